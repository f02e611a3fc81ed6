/*
 * Holds the views of the dialog_loading layout: the root container and one animated GIF image
 * view. inflate builds the tree and passes it to bind, which checks that iv_loading_new exists
 * before creating the holder. If it is absent, bind throws with that id's resource name.
 * dialogView and getRoot refer to the same root frame.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoFrameLayout;

import pl.droidsonroids.gif.GifImageView;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AutoFrameLayout dialogView;

  @NonNull
  public final GifImageView ivLoadingNew;

  private DialogLoadingBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoFrameLayout dialogView, @NonNull GifImageView ivLoadingNew) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.ivLoadingNew = ivLoadingNew;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout_ attributes on the XML root get no params from any
   * container.
   */
  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    int id;
    missingId: {
      // The root must be an AutoFrameLayout; this cast runs before any child lookup, so a wrong
      // root type fails first with ClassCastException.
      AutoFrameLayout dialogView = (AutoFrameLayout) rootView;

      id = R.id.iv_loading_new;
      GifImageView ivLoadingNew = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingNew == null) {
        break missingId;
      }

      return new DialogLoadingBinding((AutoFrameLayout) rootView, dialogView, ivLoadingNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
