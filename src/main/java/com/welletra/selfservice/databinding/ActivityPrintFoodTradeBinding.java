/*
 * Holds the back button and the message text view of the activity_print_food_trade layout, along
 * with its AutoLinearLayout root. inflate builds the tree and forwards it to bind, which resolves
 * btn_back, then tv_msg, and throws on the first one missing.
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
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityPrintFoodTradeBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView tvMsg;

  private ActivityPrintFoodTradeBinding(@NonNull AutoLinearLayout rootView, @NonNull Button btnBack,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintFoodTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintFoodTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout root, which bind needs; the separate
    // addView does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_print_food_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintFoodTradeBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block past the return, so control lands on the throw
    // with id set to the failed view.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The unchecked cast fails with ClassCastException if the layout root is not an
      // AutoLinearLayout.
      return new ActivityPrintFoodTradeBinding((AutoLinearLayout) rootView, btnBack, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
