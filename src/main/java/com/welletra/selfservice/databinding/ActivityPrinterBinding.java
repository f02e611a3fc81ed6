/*
 * Gives typed access to the add-printer and back buttons and the printer ListView of the
 * activity_printer layout, whose root is a LinearLayout. Either inflate overload builds the tree
 * and ends in bind, which can also wrap a tree inflated elsewhere. bind looks up
 * btn_add_new_printer, btn_back and lv_printer in that order and throws on the first missing, so
 * every field of an instance is non-null.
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

public final class ActivityPrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddNewPrinter;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final ListView lvPrinter;

  private ActivityPrinterBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAddNewPrinter, @NonNull Button btnBack, @NonNull ListView lvPrinter) {
    this.rootView = rootView;
    this.btnAddNewPrinter = btnAddNewPrinter;
    this.btnBack = btnBack;
    this.lvPrinter = lvPrinter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root for bind; parent, when given, only
    // supplies LayoutParams, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still set to the failed lookup, skipping the return and
    // reaching the throw.
    missingId: {
      id = R.id.btn_add_new_printer;
      Button btnAddNewPrinter = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewPrinter == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.lv_printer;
      ListView lvPrinter = ViewBindings.findChildViewById(rootView, id);
      if (lvPrinter == null) {
        break missingId;
      }

      return new ActivityPrinterBinding((LinearLayout) rootView, btnAddNewPrinter, btnBack,
          lvPrinter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
