/*
 * Gives typed access to the lineup screen's views: the banner indicator, the banner pager, the
 * cancel button and the category list. Both inflate overloads end in bind, which looks up each
 * view by ID under the root and keeps them in final fields. bind also casts the root to
 * AutoLinearLayout for getRoot. If any lookup returns null, bind stops and throws naming that ID.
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
import com.welletra.selfservice.common.view.ScrollviewListView;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityLineupBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ScrollviewListView slvCategory;

  private ActivityLineupBinding(@NonNull AutoLinearLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull Button btnCancel, @NonNull ScrollviewListView slvCategory) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.btnCancel = btnCancel;
    this.slvCategory = slvCategory;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the root gets no layout parameters from
   * a parent.
   */
  @NonNull
  public static ActivityLineupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lineup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id left at that view's ID.
    // Later views are not searched, so a layout missing both btn_cancel and slv_category reports
    // only btn_cancel.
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

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.slv_category;
      ScrollviewListView slvCategory = ViewBindings.findChildViewById(rootView, id);
      if (slvCategory == null) {
        break missingId;
      }

      // Each argument has a distinct type, so reordering them here fails to compile instead of
      // binding the wrong view.
      return new ActivityLineupBinding((AutoLinearLayout) rootView, bannerIndicator, bannerViewPager,
          btnCancel, slvCategory);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
