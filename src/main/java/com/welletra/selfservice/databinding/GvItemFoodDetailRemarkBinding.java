/*
 * Binds one item layout, gv_item_food_detail_remark, which holds a remark text inside a root
 * container. bind treats the root as llItemView and looks up only tv_remark. When that child is
 * absent, bind throws an exception naming the id instead of returning a partial binding. Each
 * inflate or bind call creates a new holder.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class GvItemFoodDetailRemarkBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the root to both, so click or style changes made here
   * apply to the whole item.
   */
  @NonNull
  public final AutoLinearLayout llItemView;

  @NonNull
  public final TextView tvRemark;

  private GvItemFoodDetailRemarkBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoLinearLayout llItemView, @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.llItemView = llItemView;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvItemFoodDetailRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent the item gets layout params from that parent, while staying detached
   * unless attachToParent requests addView.
   */
  @NonNull
  public static GvItemFoodDetailRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gv_item_food_detail_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvItemFoodDetailRemarkBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      AutoLinearLayout llItemView = (AutoLinearLayout) rootView;

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      return new GvItemFoodDetailRemarkBinding((AutoLinearLayout) rootView, llItemView, tvRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
