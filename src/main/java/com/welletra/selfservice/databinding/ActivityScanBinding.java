/*
 * Gives typed access to eight views of the activity_scan layout under its AutoLinearLayout root: a
 * FixedIndicatorView and a ViewPager, a cancel button, an image view, two AutoLinearLayouts named
 * for Alipay and WeChat, a price text view and a plain View. inflate builds the tree from
 * R.layout.activity_scan and hands it to bind, which resolves the ids in declaration order. The
 * first id that finds nothing ends bind with a NullPointerException carrying its resource name, so
 * no instance is built with a null field.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final Button btnCancelOrder;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final AutoLinearLayout llPayTypeAlipay;

  @NonNull
  public final AutoLinearLayout llPayTypeWechat;

  @NonNull
  public final TextView tvPayprice;

  /**
   * Typed only as View, so the layout may use any view class for v_pay_type without breaking the
   * lookup.
   */
  @NonNull
  public final View vPayType;

  private ActivityScanBinding(@NonNull AutoLinearLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull Button btnCancelOrder, @NonNull ImageView ivPrint,
      @NonNull AutoLinearLayout llPayTypeAlipay, @NonNull AutoLinearLayout llPayTypeWechat,
      @NonNull TextView tvPayprice, @NonNull View vPayType) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.btnCancelOrder = btnCancelOrder;
    this.ivPrint = ivPrint;
    this.llPayTypeAlipay = llPayTypeAlipay;
    this.llPayTypeWechat = llPayTypeWechat;
    this.tvPayprice = tvPayprice;
    this.vPayType = vPayType;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value the layout root; when attachToParent is true,
    // addView attaches it instead, and parent must not be null.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds exactly the id that came back null.
    int id;
    // Breaks jump past the return to the throw; with eight lookups in order, if both
    // btn_cancel_order and tv_payprice were absent, only btn_cancel_order would be named.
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

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.ll_pay_type_alipay;
      // Both pay-type containers are cast to AutoLinearLayout on assignment, so a different
      // container class in the layout throws ClassCastException.
      AutoLinearLayout llPayTypeAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llPayTypeAlipay == null) {
        break missingId;
      }

      id = R.id.ll_pay_type_wechat;
      AutoLinearLayout llPayTypeWechat = ViewBindings.findChildViewById(rootView, id);
      if (llPayTypeWechat == null) {
        break missingId;
      }

      id = R.id.tv_payprice;
      TextView tvPayprice = ViewBindings.findChildViewById(rootView, id);
      if (tvPayprice == null) {
        break missingId;
      }

      id = R.id.v_pay_type;
      View vPayType = ViewBindings.findChildViewById(rootView, id);
      if (vPayType == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new ActivityScanBinding((AutoLinearLayout) rootView, bannerIndicator, bannerViewPager,
          btnCancelOrder, ivPrint, llPayTypeAlipay, llPayTypeWechat, tvPayprice, vPayType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
