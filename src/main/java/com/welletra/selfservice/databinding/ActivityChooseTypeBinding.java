/*
 * Gives typed access to the views of the activity_choose_type layout, whose root must be a
 * LinearLayout. inflate creates the layout and passes its root to bind, and bind can also be
 * called on a root inflated elsewhere. bind checks eleven child ids in a fixed order and returns a
 * new instance only when all are found. Otherwise it throws a NullPointerException naming the
 * first missing id. The private constructor only stores the checked views, and getRoot returns the
 * root passed to bind.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoRelativeLayout;

public final class ActivityChooseTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivDirectPayment;

  @NonNull
  public final ImageView ivTangshi;

  @NonNull
  public final ImageView ivWaidai;

  @NonNull
  public final ImageView ivWait;

  @NonNull
  public final AutoRelativeLayout rlDirectPayment;

  @NonNull
  public final AutoRelativeLayout rlEat;

  @NonNull
  public final AutoRelativeLayout rlGoTo;

  @NonNull
  public final AutoRelativeLayout rlWait;

  @NonNull
  public final TextView tvVersion;

  /**
   * Typed as plain View, so bind accepts any view class under the v_manager id.
   */
  @NonNull
  public final View vManager;

  /**
   * Only bind calls this, after confirming that each argument is non-null.
   */
  private ActivityChooseTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivDirectPayment, @NonNull ImageView ivTangshi,
      @NonNull ImageView ivWaidai, @NonNull ImageView ivWait,
      @NonNull AutoRelativeLayout rlDirectPayment, @NonNull AutoRelativeLayout rlEat,
      @NonNull AutoRelativeLayout rlGoTo, @NonNull AutoRelativeLayout rlWait,
      @NonNull TextView tvVersion, @NonNull View vManager) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivDirectPayment = ivDirectPayment;
    this.ivTangshi = ivTangshi;
    this.ivWaidai = ivWaidai;
    this.ivWait = ivWait;
    this.rlDirectPayment = rlDirectPayment;
    this.rlEat = rlEat;
    this.rlGoTo = rlGoTo;
    this.rlWait = rlWait;
    this.tvVersion = tvVersion;
    this.vManager = vManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach: the root is created detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent. The parent only shapes the root's layout
    // parameters, and addView below attaches the root when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the failing
    // resource, which skips the return and reaches the throw.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_direct_payment;
      ImageView ivDirectPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivDirectPayment == null) {
        break missingId;
      }

      id = R.id.iv_tangshi;
      ImageView ivTangshi = ViewBindings.findChildViewById(rootView, id);
      if (ivTangshi == null) {
        break missingId;
      }

      id = R.id.iv_waidai;
      ImageView ivWaidai = ViewBindings.findChildViewById(rootView, id);
      if (ivWaidai == null) {
        break missingId;
      }

      id = R.id.iv_wait;
      ImageView ivWait = ViewBindings.findChildViewById(rootView, id);
      if (ivWait == null) {
        break missingId;
      }

      id = R.id.rl_direct_payment;
      AutoRelativeLayout rlDirectPayment = ViewBindings.findChildViewById(rootView, id);
      if (rlDirectPayment == null) {
        break missingId;
      }

      id = R.id.rl_eat;
      AutoRelativeLayout rlEat = ViewBindings.findChildViewById(rootView, id);
      if (rlEat == null) {
        break missingId;
      }

      id = R.id.rl_go_to;
      AutoRelativeLayout rlGoTo = ViewBindings.findChildViewById(rootView, id);
      if (rlGoTo == null) {
        break missingId;
      }

      id = R.id.rl_wait;
      AutoRelativeLayout rlWait = ViewBindings.findChildViewById(rootView, id);
      if (rlWait == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.v_manager;
      View vManager = ViewBindings.findChildViewById(rootView, id);
      if (vManager == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root is another
      // type, even when every child was found.
      return new ActivityChooseTypeBinding((LinearLayout) rootView, ivBg, ivDirectPayment,
          ivTangshi, ivWaidai, ivWait, rlDirectPayment, rlEat, rlGoTo, rlWait, tvVersion,
          vManager);
    }
    // getResourceName gives the full package:type/entry name of the id; for example, a missing
    // tv_version yields a message ending in id/tv_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
