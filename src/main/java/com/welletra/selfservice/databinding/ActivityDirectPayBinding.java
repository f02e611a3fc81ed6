/*
 * Binds the activity_direct_pay layout, rooted at an AutoLinearLayout, to four typed child views,
 * including a KeyboardPayView and the tvInput text view. inflate creates the tree and calls bind.
 * bind looks up the children in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.view.KeyboardPayView;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityDirectPayBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final KeyboardPayView kbv;

  @NonNull
  public final TextView tvInput;

  /**
   * Private, so only bind, after its null checks, creates instances.
   */
  private ActivityDirectPayBinding(@NonNull AutoLinearLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull KeyboardPayView kbv, @NonNull TextView tvInput) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.kbv = kbv;
    this.tvInput = tvInput;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment is the separate addView step.
    View root = inflater.inflate(R.layout.activity_direct_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectPayBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still naming the absent view.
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

      id = R.id.kbv;
      KeyboardPayView kbv = ViewBindings.findChildViewById(rootView, id);
      if (kbv == null) {
        break missingId;
      }

      id = R.id.tv_input;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an AutoLinearLayout.
      return new ActivityDirectPayBinding((AutoLinearLayout) rootView, bannerIndicator,
          bannerViewPager, kbv, tvInput);
    }
    // For example, a missing kbv yields a message ending in id/kbv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
