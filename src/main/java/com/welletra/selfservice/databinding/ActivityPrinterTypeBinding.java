/*
 * Holds the back button, the printer-type ListView and the root LinearLayout of the
 * activity_printer_type layout. inflate builds the tree and passes it to bind, which looks up
 * btn_back and lv_printer_type and throws naming the first that is absent. llBg is not looked up:
 * it is the root view itself.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;

public final class ActivityPrinterTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  /**
   * Refers to the same object as rootView, so changes made through llBg apply to the root.
   */
  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final ListView lvPrinterType;

  private ActivityPrinterTypeBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull LinearLayout llBg, @NonNull ListView lvPrinterType) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llBg = llBg;
    this.lvPrinterType = lvPrinterType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_printer_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterTypeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id naming the missing view.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Taken straight from the root rather than searched for, so this step cannot break to the
      // throw; it does throw ClassCastException if the root is not a LinearLayout.
      LinearLayout llBg = (LinearLayout) rootView;

      id = R.id.lv_printer_type;
      ListView lvPrinterType = ViewBindings.findChildViewById(rootView, id);
      if (lvPrinterType == null) {
        break missingId;
      }

      return new ActivityPrinterTypeBinding((LinearLayout) rootView, btnBack, llBg, lvPrinterType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
