/*
 * Binds the activity_date_print layout, whose root must be an AutoLinearLayout, to five typed
 * child views: a banner pager with its indicator, two buttons and a calendar. inflate creates the
 * tree and calls bind. bind finds each id in order and either returns an instance holding all five
 * or throws a NullPointerException naming the first missing id.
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

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityDatePrintBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final Button btnPrintCancel;

  @NonNull
  public final Button btnPrintOk;

  @NonNull
  public final MaterialCalendarView calendarView;

  /**
   * Stores views that bind has already checked; being private, it cannot receive unchecked nulls
   * from elsewhere.
   */
  private ActivityDatePrintBinding(@NonNull AutoLinearLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull Button btnPrintCancel, @NonNull Button btnPrintOk,
      @NonNull MaterialCalendarView calendarView) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.btnPrintCancel = btnPrintCancel;
    this.btnPrintOk = btnPrintOk;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDatePrintBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root returns detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDatePrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters. The addView call below
    // attaches the root when requested.
    View root = inflater.inflate(R.layout.activity_date_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDatePrintBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup leaves id set to the missing view's id for the message after this
    // block.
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

      id = R.id.btn_print_cancel;
      Button btnPrintCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintCancel == null) {
        break missingId;
      }

      id = R.id.btn_print_ok;
      Button btnPrintOk = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintOk == null) {
        break missingId;
      }

      id = R.id.calendarView;
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The cast requires the root to be an AutoLinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDatePrintBinding((AutoLinearLayout) rootView, bannerIndicator,
          bannerViewPager, btnPrintCancel, btnPrintOk, calendarView);
    }
    // Converts the numeric id to its package:type/entry name; for example, a missing calendarView
    // gives a message ending in id/calendarView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
