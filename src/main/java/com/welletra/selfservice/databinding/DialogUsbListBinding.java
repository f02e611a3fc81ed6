/*
 * Binds the dialog_usb_list layout, whose plain LinearLayout root holds one ListView. inflate
 * creates the tree, and bind checks that lvUsbDevices is present, throwing with its resource name
 * if not.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;

public final class DialogUsbListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvUsbDevices;

  private DialogUsbListBinding(@NonNull LinearLayout rootView, @NonNull ListView lvUsbDevices) {
    this.rootView = rootView;
    this.lvUsbDevices = lvUsbDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUsbListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and attaches afterward only on request, so the parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static DialogUsbListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_usb_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUsbListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.lvUsbDevices;
      // The search covers views below rootView; a root that itself carried this id would not
      // satisfy it.
      ListView lvUsbDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvUsbDevices == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a different root type throws
      // ClassCastException even though the list was found.
      return new DialogUsbListBinding((LinearLayout) rootView, lvUsbDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
