/*
 * Inflates the activity_scan_table layout, or wraps a view that is already inflated, and keeps
 * typed references to its AutoLinearLayout root and three children: an indicator, a ViewPager and
 * a button. Both inflate overloads end in bind. bind looks up each child by ID and calls the
 * private constructor only when all three are found, so every instance holds non-null views from
 * one view tree. A missing child makes bind throw rather than return a partial binding.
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
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityScanTableBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final Button btnCancelOrder;

  /**
   * Private, so instances come only from bind, which has already checked that all three children
   * are non-null.
   */
  private ActivityScanTableBinding(@NonNull AutoLinearLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull Button btnCancelOrder) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.btnCancelOrder = btnCancelOrder;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build the root's layout params from
    // parent without adding it. The addView below does the attaching and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanTableBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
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

      id = R.id.btn_cancel_order;
      Button btnCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrder == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root that is not an
      // AutoLinearLayout throws ClassCastException here, not the missing-view message.
      return new ActivityScanTableBinding((AutoLinearLayout) rootView, bannerIndicator,
          bannerViewPager, btnCancelOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
