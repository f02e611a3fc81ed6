/*
 * Wraps the views of the dialog_lineup_ok layout so callers reach its button, image and message
 * text through fields instead of lookups. Both inflate overloads create the view tree and hand it
 * to bind. bind looks up each required child and builds the holder, or throws naming the first id
 * that is absent. The root is reachable two ways, through getRoot and through dialogView.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class DialogLineupOkBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * Not a child lookup: bind sets it to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final AutoLinearLayout dialogView;

  @NonNull
  public final ImageView ivSmallProgram;

  @NonNull
  public final TextView tvLineupMsg;

  private DialogLineupOkBinding(@NonNull AutoLinearLayout rootView, @NonNull Button btnCancel,
      @NonNull AutoLinearLayout dialogView, @NonNull ImageView ivSmallProgram,
      @NonNull TextView tvLineupMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.dialogView = dialogView;
    this.ivSmallProgram = ivSmallProgram;
    this.tvLineupMsg = tvLineupMsg;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLineupOkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the view
   * by hand when asked; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static DialogLineupOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_lineup_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLineupOkBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // This cast runs only after btn_cancel is found; a root of another type throws
      // ClassCastException here rather than the missing-view error.
      AutoLinearLayout dialogView = (AutoLinearLayout) rootView;

      id = R.id.iv_small_program;
      ImageView ivSmallProgram = ViewBindings.findChildViewById(rootView, id);
      if (ivSmallProgram == null) {
        break missingId;
      }

      id = R.id.tv_lineup_msg;
      TextView tvLineupMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLineupMsg == null) {
        break missingId;
      }

      return new DialogLineupOkBinding((AutoLinearLayout) rootView, btnCancel, dialogView,
          ivSmallProgram, tvLineupMsg);
    }
    // Reports the first missing id in lookup order; for example, if iv_small_program is absent, id
    // still holds R.id.iv_small_program and the message ends with a name like
    // package:id/iv_small_program.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
