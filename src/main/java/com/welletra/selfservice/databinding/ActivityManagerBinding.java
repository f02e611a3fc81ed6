/*
 * Gives typed access to the nine buttons of the activity_manager layout and to its
 * AutoLinearLayout root, so callers need no findViewById or casts. Both inflate overloads build
 * the view tree from R.layout.activity_manager and then call bind, which can also be used on a
 * tree inflated elsewhere. bind resolves the button ids one by one and throws on the first absent
 * one, so any instance that exists has every field set.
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

public final class ActivityManagerBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnOpenAvoid;

  @NonNull
  public final Button btnPhoneNumberInput;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnPrinter;

  @NonNull
  public final Button btnPrinterType;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnShiftAccount;

  @NonNull
  public final Button btnTableScan;

  /**
   * Private so instances come only from bind, after every lookup has succeeded; each field is set
   * once here and is final.
   */
  private ActivityManagerBinding(@NonNull AutoLinearLayout rootView, @NonNull Button btnLogout,
      @NonNull Button btnOpenAvoid, @NonNull Button btnPhoneNumberInput, @NonNull Button btnPrint,
      @NonNull Button btnPrinter, @NonNull Button btnPrinterType, @NonNull Button btnRefresh,
      @NonNull Button btnShiftAccount, @NonNull Button btnTableScan) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnOpenAvoid = btnOpenAvoid;
    this.btnPhoneNumberInput = btnPhoneNumberInput;
    this.btnPrint = btnPrint;
    this.btnPrinter = btnPrinter;
    this.btnPrinterType = btnPrinterType;
    this.btnRefresh = btnRefresh;
    this.btnShiftAccount = btnShiftAccount;
    this.btnTableScan = btnTableScan;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout_ attributes have no parent to build
    // LayoutParams from, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return parent rather than
    // the layout root, and bind would search the wrong tree. parent is still passed so the root
    // gets LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.activity_manager, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManagerBinding bind(@NonNull View rootView) {
    // Keeps the id of the latest lookup so the message below names the view that was not found.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return; lookups go in the
    // order written, so if btn_logout and btn_print are both absent only btn_logout is reported.
    missingId: {
      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_open_avoid;
      Button btnOpenAvoid = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAvoid == null) {
        break missingId;
      }

      id = R.id.btn_phone_number_input;
      Button btnPhoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneNumberInput == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_printer;
      Button btnPrinter = ViewBindings.findChildViewById(rootView, id);
      if (btnPrinter == null) {
        break missingId;
      }

      id = R.id.btn_printer_type;
      Button btnPrinterType = ViewBindings.findChildViewById(rootView, id);
      if (btnPrinterType == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_shift_account;
      Button btnShiftAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftAccount == null) {
        break missingId;
      }

      id = R.id.btn_table_scan;
      Button btnTableScan = ViewBindings.findChildViewById(rootView, id);
      if (btnTableScan == null) {
        break missingId;
      }

      return new ActivityManagerBinding((AutoLinearLayout) rootView, btnLogout, btnOpenAvoid,
          btnPhoneNumberInput, btnPrint, btnPrinter, btnPrinterType, btnRefresh, btnShiftAccount,
          btnTableScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
