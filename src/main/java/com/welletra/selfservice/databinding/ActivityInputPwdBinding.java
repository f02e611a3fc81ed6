/*
 * Gives typed access to the password input screen's views: the banner indicator, the banner pager,
 * the password EditText and the keyboard. inflate loads the layout and hands its root to bind.
 * bind finds the four views by ID in that order and stores them in public final fields, while the
 * root stays private behind getRoot. bind throws as soon as one lookup returns null.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.view.KeyboardView;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityInputPwdBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final KeyboardView kbv;

  /**
   * Private, so instances come only from bind and every field is non-null.
   */
  private ActivityInputPwdBinding(@NonNull AutoLinearLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull EditText etInput, @NonNull KeyboardView kbv) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.etInput = etInput;
    this.kbv = kbv;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_pwd, parent, false);
    // The attaching is done here rather than by the inflater, which was passed false; the inflater
    // still uses parent for layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputPwdBinding bind(@NonNull View rootView) {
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

      id = R.id.et_input;
      // If the view under et_input is not an EditText, this assignment fails with
      // ClassCastException instead of the missing-view error below.
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.kbv;
      KeyboardView kbv = ViewBindings.findChildViewById(rootView, id);
      if (kbv == null) {
        break missingId;
      }

      return new ActivityInputPwdBinding((AutoLinearLayout) rootView, bannerIndicator,
          bannerViewPager, etInput, kbv);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null; its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
