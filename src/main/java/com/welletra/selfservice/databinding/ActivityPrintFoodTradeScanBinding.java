/*
 * Holds the cancel button and an animated GIF view of the activity_print_food_trade_scan layout,
 * plus its AutoLinearLayout root. inflate builds the tree from
 * R.layout.activity_print_food_trade_scan and calls bind. bind resolves btn_cancel_scan and then
 * iv_print, throwing NullPointerException with the resource name of the first id not found.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityPrintFoodTradeScanBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final Button btnCancelScan;

  /**
   * Typed as the GIF library's GifImageView, so the view under iv_print in this layout must be of
   * that class or a subclass.
   */
  @NonNull
  public final GifImageView ivPrint;

  private ActivityPrintFoodTradeScanBinding(@NonNull AutoLinearLayout rootView,
      @NonNull Button btnCancelScan, @NonNull GifImageView ivPrint) {
    this.rootView = rootView;
    this.btnCancelScan = btnCancelScan;
    this.ivPrint = ivPrint;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintFoodTradeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintFoodTradeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout root even when parent is given;
    // attaching is left to addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_print_food_trade_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintFoodTradeScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel_scan;
      Button btnCancelScan = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelScan == null) {
        break missingId;
      }

      id = R.id.iv_print;
      // The generic lookup casts on assignment, so a plain ImageView here would throw
      // ClassCastException instead of reaching the null check.
      GifImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      return new ActivityPrintFoodTradeScanBinding((AutoLinearLayout) rootView, btnCancelScan,
          ivPrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
