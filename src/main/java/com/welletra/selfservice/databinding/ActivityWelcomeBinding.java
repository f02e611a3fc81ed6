/*
 * Inflates the activity_welcome layout, or wraps an existing view, and exposes typed, non-null
 * references to six of its children plus the AutoFrameLayout root. Creation always runs through
 * bind: both inflate overloads call it, and it calls the private constructor only once every
 * lookup has found a view. The lookups run in a fixed order. The first ID not found ends the
 * search and is the one named in the thrown exception.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoFrameLayout;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final RelativeLayout rlNoLogin;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvDescription;

  private ActivityWelcomeBinding(@NonNull AutoFrameLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull Button btnExit, @NonNull RelativeLayout rlNoLogin, @NonNull TextView tv,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.btnExit = btnExit;
    this.rlNoLogin = rlNoLogin;
    this.tv = tv;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true, so the addView below is the
    // only step that attaches it. If parent is null and attachToParent is true, parent.addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of the labeled block leaves
    // id holding exactly the ID that was not found. For example, if btn_exit is absent,
    // banner_indicator and banner_viewPager pass, id ends as R.id.btn_exit, and the lookups for
    // rl_no_login, tv and tv_description never run.
    missingId: {
      id = R.id.banner_indicator;
      FixedIndicatorView bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.banner_viewPager;
      ViewPager bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.rl_no_login;
      RelativeLayout rlNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlNoLogin == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      return new ActivityWelcomeBinding((AutoFrameLayout) rootView, bannerIndicator, bannerViewPager,
          btnExit, rlNoLogin, tv, tvDescription);
    }
    // getResourceName turns the int ID into a readable package:type/entry name, so in the case
    // above the message ends in id/btn_exit rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
