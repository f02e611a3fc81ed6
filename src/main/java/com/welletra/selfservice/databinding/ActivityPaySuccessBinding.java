/*
 * Gives typed access to six views of the activity_pay_success layout, under an AutoLinearLayout
 * root: a FixedIndicatorView, a ViewPager, one button and three text views. inflate builds the
 * tree from R.layout.activity_pay_success and passes it to bind. bind looks each id up in turn and
 * throws NullPointerException naming the first one it cannot find, so a built instance never holds
 * null fields.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityPaySuccessBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvPayprice;

  @NonNull
  public final TextView tvTime;

  private ActivityPaySuccessBinding(@NonNull AutoLinearLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull Button btnBack, @NonNull TextView tvMsg, @NonNull TextView tvPayprice,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.btnBack = btnBack;
    this.tvMsg = tvMsg;
    this.tvPayprice = tvPayprice;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is asked not to attach so that it returns the layout root itself; attaching, when
    // requested, is done by the addView call, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaySuccessBinding bind(@NonNull View rootView) {
    // Updated before every lookup; when a break fires it still holds the id that failed.
    int id;
    missingId: {
      id = R.id.banner_indicator;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view of another class under banner_indicator would throw ClassCastException here rather
      // than break.
      FixedIndicatorView bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.banner_viewPager;
      ViewPager bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_payprice;
      TextView tvPayprice = ViewBindings.findChildViewById(rootView, id);
      if (tvPayprice == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only once all six lookups returned non-null; the root is cast to AutoLinearLayout.
      return new ActivityPaySuccessBinding((AutoLinearLayout) rootView, bannerIndicator,
          bannerViewPager, btnBack, tvMsg, tvPayprice, tvTime);
    }
    // getResourceName gives the full package:type/name form of the id, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
