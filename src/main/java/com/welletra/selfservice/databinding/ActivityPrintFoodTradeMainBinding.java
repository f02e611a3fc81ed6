/*
 * Exposes two image views of the activity_print_food_trade_main layout and its root, which here is
 * an AutoRelativeLayout rather than a linear layout. inflate builds the tree and passes it to
 * bind, which checks iv_main_bg, then iv_print, and throws naming the first that is absent.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoRelativeLayout;

public final class ActivityPrintFoodTradeMainBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView ivMainBg;

  @NonNull
  public final ImageView ivPrint;

  private ActivityPrintFoodTradeMainBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView ivMainBg, @NonNull ImageView ivPrint) {
    this.rootView = rootView;
    this.ivMainBg = ivMainBg;
    this.ivPrint = ivPrint;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintFoodTradeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams and
    // the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintFoodTradeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_print_food_trade_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintFoodTradeMainBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw after this block; id then still holds the failed id, which
    // getResourceName turns into a readable name.
    missingId: {
      id = R.id.iv_main_bg;
      ImageView ivMainBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMainBg == null) {
        break missingId;
      }

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      // If the layout's root element is changed to another class, this cast throws
      // ClassCastException.
      return new ActivityPrintFoodTradeMainBinding((AutoRelativeLayout) rootView, ivMainBg, ivPrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
