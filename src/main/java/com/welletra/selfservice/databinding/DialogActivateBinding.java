/*
 * Inflates the dialog_activate layout, or wraps an existing view, and holds typed references to
 * its two buttons, one EditText and four TextViews, along with the AutoRelativeLayout root. Both
 * inflate methods delegate to bind, which finds each child by ID in a fixed order and passes them
 * to the private constructor. The result is immutable and every field is non-null. bind throws on
 * the first absent child rather than return a partial binding.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoRelativeLayout;

public final class DialogActivateBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etProductKey;

  @NonNull
  public final TextView tvMenuName;

  @NonNull
  public final TextView tvProductDesc;

  @NonNull
  public final TextView tvProductIntro;

  @NonNull
  public final TextView tvProductKey;

  private DialogActivateBinding(@NonNull AutoRelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull EditText etProductKey, @NonNull TextView tvMenuName,
      @NonNull TextView tvProductDesc, @NonNull TextView tvProductIntro,
      @NonNull TextView tvProductKey) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etProductKey = etProductKey;
    this.tvMenuName = tvMenuName;
    this.tvProductDesc = tvProductDesc;
    this.tvProductIntro = tvProductIntro;
    this.tvProductKey = tvProductKey;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to generate layout params from, so the
    // root's layout_ attributes are not applied until whoever adds the root supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The order of the lookups below decides which ID is reported when several are missing. If
    // both et_product_key and tv_product_key are absent, the message names et_product_key because
    // it is checked first.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_product_key;
      EditText etProductKey = ViewBindings.findChildViewById(rootView, id);
      if (etProductKey == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      TextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      id = R.id.tv_product_desc;
      TextView tvProductDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDesc == null) {
        break missingId;
      }

      id = R.id.tv_product_intro;
      TextView tvProductIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvProductIntro == null) {
        break missingId;
      }

      id = R.id.tv_product_key;
      TextView tvProductKey = ViewBindings.findChildViewById(rootView, id);
      if (tvProductKey == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point. The cast to AutoRelativeLayout runs last,
      // so a root of another type fails with ClassCastException rather than the missing-view
      // message.
      return new DialogActivateBinding((AutoRelativeLayout) rootView, btnCancel, btnSave,
          etProductKey, tvMenuName, tvProductDesc, tvProductIntro, tvProductKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
