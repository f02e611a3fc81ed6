/*
 * Gives typed access to the dialog_single layout: a message text, a button row with left and right
 * buttons, and a divider view. bind walks five child ids in a fixed order: btn_left, btn_right,
 * ll_btn, tv_dialog_msg, vw_line. Only after all five are found does it build the holder through
 * the private constructor. Any absent id stops the walk and produces a NullPointerException
 * carrying that id's resource name; the inflate overloads just create the tree and defer to bind.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public final class DialogSingleBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final AutoFrameLayout dialogView;

  @NonNull
  public final AutoLinearLayout llBtn;

  @NonNull
  public final TextView tvDialogMsg;

  /**
   * Typed as plain View, so whatever view class the layout uses for vw_line satisfies the binding.
   */
  @NonNull
  public final View vwLine;

  private DialogSingleBinding(@NonNull AutoFrameLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull AutoFrameLayout dialogView,
      @NonNull AutoLinearLayout llBtn, @NonNull TextView tvDialogMsg, @NonNull View vwLine) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.dialogView = dialogView;
    this.llBtn = llBtn;
    this.tvDialogMsg = tvDialogMsg;
    this.vwLine = vwLine;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_left;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // The cast sits after both button lookups, so a missing btn_left or btn_right is reported
      // before a wrong root type would raise ClassCastException.
      AutoFrameLayout dialogView = (AutoFrameLayout) rootView;

      id = R.id.ll_btn;
      AutoLinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      id = R.id.vw_line;
      View vwLine = ViewBindings.findChildViewById(rootView, id);
      if (vwLine == null) {
        break missingId;
      }

      return new DialogSingleBinding((AutoFrameLayout) rootView, btnLeft, btnRight, dialogView,
          llBtn, tvDialogMsg, vwLine);
    }
    // For example, with both buttons and ll_btn present but tv_dialog_msg absent, id was last set
    // to R.id.tv_dialog_msg. getResourceName turns it into a name like package:id/tv_dialog_msg
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
