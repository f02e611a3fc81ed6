/*
 * Inflates the dialog_edit_printer layout, or wraps an existing view, and holds typed, non-null
 * references to the AutoLinearLayout root and twenty children found by ID. These children are a
 * button, EditTexts, an ImageView, radio buttons and groups, spinners, a TextView and three
 * AutoLinearLayout containers. Both inflate overloads end in bind, which looks up the children by
 * ID in a fixed order and calls the private constructor only when all are found. One more field,
 * dialogView, is not looked up at all but is the root itself, so it and getRoot return the same
 * object. The first missing ID stops the lookups and is named in the thrown exception.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class DialogEditPrinterBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final Button btnSave;

  /**
   * Same object as rootView: bind assigns it from the root cast, not from an ID lookup, so it can
   * never be the missing view.
   */
  @NonNull
  public final AutoLinearLayout dialogView;

  @NonNull
  public final EditText etBaudRate;

  @NonNull
  public final EditText etCopies;

  @NonNull
  public final EditText etDataport;

  @NonNull
  public final EditText etFeedLines;

  @NonNull
  public final EditText etIp;

  @NonNull
  public final ImageView ivClose;

  /**
   * llComPrinter, llEthernetPrinter and llUsbPrinter are AutoLinearLayout containers found by ID
   * under the root. Unlike dialogView, none of them is the root itself.
   */
  @NonNull
  public final AutoLinearLayout llComPrinter;

  @NonNull
  public final AutoLinearLayout llEthernetPrinter;

  @NonNull
  public final AutoLinearLayout llUsbPrinter;

  @NonNull
  public final RadioButton rbComPrinter;

  @NonNull
  public final RadioButton rbEthernetPrinter;

  @NonNull
  public final RadioButton rbPrinter58;

  @NonNull
  public final RadioButton rbPrinter80;

  @NonNull
  public final RadioButton rbUsbPrinter;

  @NonNull
  public final RadioGroup rdgPrinterGroup;

  @NonNull
  public final RadioGroup rdgPrinterTypeGroup;

  @NonNull
  public final Spinner spPortName;

  @NonNull
  public final Spinner spType;

  @NonNull
  public final TextView tvUsbName;

  /**
   * Takes the root plus twenty-one views, in the same order as the fields. Several parameters
   * share a type: five EditText, five RadioButton, two RadioGroup and two Spinner. Swapping two of
   * the same type still compiles but binds the wrong views, so bind's argument list must stay
   * aligned with this signature.
   */
  private DialogEditPrinterBinding(@NonNull AutoLinearLayout rootView, @NonNull Button btnSave,
      @NonNull AutoLinearLayout dialogView, @NonNull EditText etBaudRate,
      @NonNull EditText etCopies, @NonNull EditText etDataport, @NonNull EditText etFeedLines,
      @NonNull EditText etIp, @NonNull ImageView ivClose, @NonNull AutoLinearLayout llComPrinter,
      @NonNull AutoLinearLayout llEthernetPrinter, @NonNull AutoLinearLayout llUsbPrinter,
      @NonNull RadioButton rbComPrinter, @NonNull RadioButton rbEthernetPrinter,
      @NonNull RadioButton rbPrinter58, @NonNull RadioButton rbPrinter80,
      @NonNull RadioButton rbUsbPrinter, @NonNull RadioGroup rdgPrinterGroup,
      @NonNull RadioGroup rdgPrinterTypeGroup, @NonNull Spinner spPortName, @NonNull Spinner spType,
      @NonNull TextView tvUsbName) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.dialogView = dialogView;
    this.etBaudRate = etBaudRate;
    this.etCopies = etCopies;
    this.etDataport = etDataport;
    this.etFeedLines = etFeedLines;
    this.etIp = etIp;
    this.ivClose = ivClose;
    this.llComPrinter = llComPrinter;
    this.llEthernetPrinter = llEthernetPrinter;
    this.llUsbPrinter = llUsbPrinter;
    this.rbComPrinter = rbComPrinter;
    this.rbEthernetPrinter = rbEthernetPrinter;
    this.rbPrinter58 = rbPrinter58;
    this.rbPrinter80 = rbPrinter80;
    this.rbUsbPrinter = rbUsbPrinter;
    this.rdgPrinterGroup = rdgPrinterGroup;
    this.rdgPrinterTypeGroup = rdgPrinterTypeGroup;
    this.spPortName = spPortName;
    this.spType = spType;
    this.tvUsbName = tvUsbName;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached against parent so that layout params can be generated. The addView below
    // performs the attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edit_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPrinterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // This cast runs after only the btn_save lookup, so a root that is not an AutoLinearLayout
      // throws ClassCastException here before any remaining ID is checked. For such a root, the
      // missing-view message can only ever name btn_save.
      AutoLinearLayout dialogView = (AutoLinearLayout) rootView;

      id = R.id.et_baud_rate;
      EditText etBaudRate = ViewBindings.findChildViewById(rootView, id);
      if (etBaudRate == null) {
        break missingId;
      }

      id = R.id.et_copies;
      EditText etCopies = ViewBindings.findChildViewById(rootView, id);
      if (etCopies == null) {
        break missingId;
      }

      id = R.id.et_dataport;
      EditText etDataport = ViewBindings.findChildViewById(rootView, id);
      if (etDataport == null) {
        break missingId;
      }

      id = R.id.et_feed_lines;
      EditText etFeedLines = ViewBindings.findChildViewById(rootView, id);
      if (etFeedLines == null) {
        break missingId;
      }

      id = R.id.et_ip;
      EditText etIp = ViewBindings.findChildViewById(rootView, id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_com_printer;
      AutoLinearLayout llComPrinter = ViewBindings.findChildViewById(rootView, id);
      if (llComPrinter == null) {
        break missingId;
      }

      id = R.id.ll_ethernet_printer;
      AutoLinearLayout llEthernetPrinter = ViewBindings.findChildViewById(rootView, id);
      if (llEthernetPrinter == null) {
        break missingId;
      }

      id = R.id.ll_usb_printer;
      AutoLinearLayout llUsbPrinter = ViewBindings.findChildViewById(rootView, id);
      if (llUsbPrinter == null) {
        break missingId;
      }

      id = R.id.rb_com_printer;
      RadioButton rbComPrinter = ViewBindings.findChildViewById(rootView, id);
      if (rbComPrinter == null) {
        break missingId;
      }

      id = R.id.rb_ethernet_printer;
      RadioButton rbEthernetPrinter = ViewBindings.findChildViewById(rootView, id);
      if (rbEthernetPrinter == null) {
        break missingId;
      }

      id = R.id.rb_printer58;
      RadioButton rbPrinter58 = ViewBindings.findChildViewById(rootView, id);
      if (rbPrinter58 == null) {
        break missingId;
      }

      id = R.id.rb_printer80;
      RadioButton rbPrinter80 = ViewBindings.findChildViewById(rootView, id);
      if (rbPrinter80 == null) {
        break missingId;
      }

      // Example: a layout lacking both rb_usb_printer and sp_type stops here. id was set to
      // R.id.rb_usb_printer just before this lookup, and sp_type is never searched.
      id = R.id.rb_usb_printer;
      RadioButton rbUsbPrinter = ViewBindings.findChildViewById(rootView, id);
      if (rbUsbPrinter == null) {
        break missingId;
      }

      id = R.id.rdg_printer_group;
      RadioGroup rdgPrinterGroup = ViewBindings.findChildViewById(rootView, id);
      if (rdgPrinterGroup == null) {
        break missingId;
      }

      id = R.id.rdg_printer_type_group;
      RadioGroup rdgPrinterTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (rdgPrinterTypeGroup == null) {
        break missingId;
      }

      id = R.id.sp_port_name;
      Spinner spPortName = ViewBindings.findChildViewById(rootView, id);
      if (spPortName == null) {
        break missingId;
      }

      id = R.id.sp_type;
      Spinner spType = ViewBindings.findChildViewById(rootView, id);
      if (spType == null) {
        break missingId;
      }

      id = R.id.tv_usb_name;
      TextView tvUsbName = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbName == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as dialogView, after all twenty lookups
      // have succeeded.
      return new DialogEditPrinterBinding((AutoLinearLayout) rootView, btnSave, dialogView,
          etBaudRate, etCopies, etDataport, etFeedLines, etIp, ivClose, llComPrinter,
          llEthernetPrinter, llUsbPrinter, rbComPrinter, rbEthernetPrinter, rbPrinter58,
          rbPrinter80, rbUsbPrinter, rdgPrinterGroup, rdgPrinterTypeGroup, spPortName, spType,
          tvUsbName);
    }
    // id still holds the ID whose lookup returned null. getResourceName gives it in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
