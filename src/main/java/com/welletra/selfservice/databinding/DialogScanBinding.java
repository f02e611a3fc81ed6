/*
 * Binds the dialog_scan layout, exposing its root container and two image views looked up by id.
 * Inflation and binding are split, so a view that already exists can be bound directly through
 * bind. Lookups run in field order, iv_close then iv_print. The first one not found aborts binding
 * with an exception naming it.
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
import com.zhy.autolayout.AutoLinearLayout;

public final class DialogScanBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoLinearLayout dialogView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPrint;

  private DialogScanBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoLinearLayout dialogView, @NonNull ImageView ivClose,
      @NonNull ImageView ivPrint) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.ivClose = ivClose;
    this.ivPrint = ivPrint;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; passing it to inflate with attachToRoot
   * false lets it create the root's layout params without adding the view twice.
   */
  @NonNull
  public static DialogScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      AutoLinearLayout dialogView = (AutoLinearLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached only when iv_close was found; if iv_print is then missing, the error names
      // iv_print, not iv_close.
      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      return new DialogScanBinding((AutoLinearLayout) rootView, dialogView, ivClose, ivPrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
