/*
 * Binds the item_gv_food layout, one cell with a picture, a sold-out image, and name, amount,
 * original amount and sold-count texts. inflate creates the cell, and bind resolves six child ids
 * in a set order. bind then reuses the root as llItemView and returns the holder. The first absent
 * id aborts binding with a NullPointerException carrying its resource name, so no half-filled
 * holder is returned. All fields are final and set once in the private constructor.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoRelativeLayout;

public final class ItemGvFoodBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView ivItemPic;

  @NonNull
  public final ImageView ivItemSoldOut;

  /**
   * Same instance as rootView; bind casts the root to AutoRelativeLayout and stores it under this
   * name too.
   */
  @NonNull
  public final AutoRelativeLayout llItemView;

  @NonNull
  public final TextView tvItemAmount;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemOriAmount;

  @NonNull
  public final TextView tvItemSoldNum;

  private ItemGvFoodBinding(@NonNull AutoRelativeLayout rootView, @NonNull ImageView ivItemPic,
      @NonNull ImageView ivItemSoldOut, @NonNull AutoRelativeLayout llItemView,
      @NonNull TextView tvItemAmount, @NonNull TextView tvItemName, @NonNull TextView tvItemOriAmount,
      @NonNull TextView tvItemSoldNum) {
    this.rootView = rootView;
    this.ivItemPic = ivItemPic;
    this.ivItemSoldOut = ivItemSoldOut;
    this.llItemView = llItemView;
    this.tvItemAmount = tvItemAmount;
    this.tvItemName = tvItemName;
    this.tvItemOriAmount = tvItemOriAmount;
    this.tvItemSoldNum = tvItemSoldNum;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGvFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, with the parent only supplying layout params; parent.addView runs only when
   * attachToParent is true, so a null parent is allowed only with false.
   */
  @NonNull
  public static ItemGvFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gv_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGvFoodBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_item_pic;
      ImageView ivItemPic = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPic == null) {
        break missingId;
      }

      id = R.id.iv_item_sold_out;
      ImageView ivItemSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSoldOut == null) {
        break missingId;
      }

      // Runs after both image lookups succeed; if the root is not an AutoRelativeLayout, the cast
      // throws ClassCastException instead of the missing-view error.
      AutoRelativeLayout llItemView = (AutoRelativeLayout) rootView;

      id = R.id.tv_item_amount;
      TextView tvItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAmount == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_ori_amount;
      TextView tvItemOriAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOriAmount == null) {
        break missingId;
      }

      id = R.id.tv_item_sold_num;
      TextView tvItemSoldNum = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSoldNum == null) {
        break missingId;
      }

      return new ItemGvFoodBinding((AutoRelativeLayout) rootView, ivItemPic, ivItemSoldOut,
          llItemView, tvItemAmount, tvItemName, tvItemOriAmount, tvItemSoldNum);
    }
    // For example, with both images and tv_item_amount found but tv_item_name absent, id holds
    // R.id.tv_item_name and the later lookups are skipped. The message then names that id, like
    // package:id/tv_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
