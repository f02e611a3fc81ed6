/*
 * Holds the views of gv_item_food_detail_spec, a root container with one spec text. The inflate
 * overloads produce the tree. bind pairs the root, reused as llItemView, with the tv_spec child
 * found beneath it. A missing tv_spec ends binding with a NullPointerException naming that id.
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

public final class GvItemFoodDetailSpecBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoLinearLayout llItemView;

  @NonNull
  public final TextView tvSpec;

  private GvItemFoodDetailSpecBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoLinearLayout llItemView, @NonNull TextView tvSpec) {
    this.rootView = rootView;
    this.llItemView = llItemView;
    this.tvSpec = tvSpec;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvItemFoodDetailSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvItemFoodDetailSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gv_item_food_detail_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere; it only looks up children and casts the root, never
   * inflating anything itself.
   */
  @NonNull
  public static GvItemFoodDetailSpecBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      AutoLinearLayout llItemView = (AutoLinearLayout) rootView;

      id = R.id.tv_spec;
      TextView tvSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvSpec == null) {
        break missingId;
      }

      return new GvItemFoodDetailSpecBinding((AutoLinearLayout) rootView, llItemView, tvSpec);
    }
    // Only tv_spec can be missing here, so the message always names that id; getResourceName
    // throws its own exception if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
