/*
 * Inflates the dialog_food_detail layout, or wraps an existing view, and keeps typed references to
 * its AutoRelativeLayout root and seven children: a button, a GridView, an ImageView, an
 * AutoLinearLayout and three TextViews. Both inflate overloads delegate to bind. bind searches for
 * each child by ID and builds the immutable binding only when every lookup succeeds. Otherwise it
 * throws, naming the first ID it could not find.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public final class DialogFoodDetailBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final GridView gvSpec;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final AutoLinearLayout llRemark;

  @NonNull
  public final TextView tvMenuName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSpecTitle;

  /**
   * Private, so the non-null guarantee on every field rests on bind having checked each argument
   * before calling it.
   */
  private DialogFoodDetailBinding(@NonNull AutoRelativeLayout rootView, @NonNull Button btnOk,
      @NonNull GridView gvSpec, @NonNull ImageView ivPic, @NonNull AutoLinearLayout llRemark,
      @NonNull TextView tvMenuName, @NonNull TextView tvPrice, @NonNull TextView tvSpecTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.gvSpec = gvSpec;
    this.ivPic = ivPic;
    this.llRemark = llRemark;
    this.tvMenuName = tvMenuName;
    this.tvPrice = tvPrice;
    this.tvSpecTitle = tvSpecTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFoodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFoodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only to build the root's layout params. Attaching is left to the addView
    // below, which runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_food_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFoodDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is overwritten before each lookup. If gv_spec is missing, btn_ok has already passed, id
    // equals R.id.gv_spec at the break, and the lookups from iv_pic to tv_spec_title are never
    // run.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.gv_spec;
      GridView gvSpec = ViewBindings.findChildViewById(rootView, id);
      if (gvSpec == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ll_remark;
      AutoLinearLayout llRemark = ViewBindings.findChildViewById(rootView, id);
      if (llRemark == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      TextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_spec_title;
      TextView tvSpecTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecTitle == null) {
        break missingId;
      }

      // The root cast follows all seven lookups, so a root of another type throws
      // ClassCastException instead of the missing-view NullPointerException.
      return new DialogFoodDetailBinding((AutoRelativeLayout) rootView, btnOk, gvSpec, ivPic,
          llRemark, tvMenuName, tvPrice, tvSpecTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
