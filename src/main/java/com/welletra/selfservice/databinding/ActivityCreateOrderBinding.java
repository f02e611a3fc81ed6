/*
 * Binds the activity_create_order layout, rooted at a LinearLayout, to thirteen typed child views.
 * inflate builds the view tree and delegates to bind, which looks up each child id in the order
 * the fields are declared. bind either returns a fully populated instance or throws a
 * NullPointerException naming the first id it could not find. The private constructor only stores
 * those checked references. The food list is a ScrollviewListView, which always measures with an
 * AT_MOST height of Integer.MAX_VALUE >> 2, so it lays out every row.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.view.ScrollviewListView;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityCreateOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final AutoLinearLayout llMember;

  @NonNull
  public final AutoLinearLayout llPayFace;

  @NonNull
  public final AutoLinearLayout llPostpaid;

  @NonNull
  public final AutoLinearLayout llScan;

  /**
   * Declared as ScrollviewListView, so if lv_my_food_list names a plain ListView, bind fails with
   * ClassCastException instead of a null result.
   */
  @NonNull
  public final ScrollviewListView lvMyFoodList;

  @NonNull
  public final TextView tvBagCost;

  @NonNull
  public final TextView tvMember;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * vwDiv and vwDivPostpaid are typed View, so any view class with these ids passes bind.
   */
  @NonNull
  public final View vwDiv;

  @NonNull
  public final View vwDivPostpaid;

  /**
   * Private: instances exist only through bind, which has already rejected any missing view.
   */
  private ActivityCreateOrderBinding(@NonNull LinearLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull Button btnNo, @NonNull AutoLinearLayout llMember, @NonNull AutoLinearLayout llPayFace,
      @NonNull AutoLinearLayout llPostpaid, @NonNull AutoLinearLayout llScan,
      @NonNull ScrollviewListView lvMyFoodList, @NonNull TextView tvBagCost,
      @NonNull TextView tvMember, @NonNull TextView tvTotalAmount, @NonNull View vwDiv,
      @NonNull View vwDivPostpaid) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.btnNo = btnNo;
    this.llMember = llMember;
    this.llPayFace = llPayFace;
    this.llPostpaid = llPostpaid;
    this.llScan = llScan;
    this.lvMyFoodList = lvMyFoodList;
    this.tvBagCost = tvBagCost;
    this.tvMember = tvMember;
    this.tvTotalAmount = tvTotalAmount;
    this.vwDiv = vwDiv;
    this.vwDivPostpaid = vwDivPostpaid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the new root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters. Attaching happens separately
    // through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateOrderBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the latest lookup, so a break out of this block leaves it pointing
    // at the missing view.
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

      id = R.id.btn_no;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.ll_member;
      AutoLinearLayout llMember = ViewBindings.findChildViewById(rootView, id);
      if (llMember == null) {
        break missingId;
      }

      id = R.id.ll_pay_face;
      AutoLinearLayout llPayFace = ViewBindings.findChildViewById(rootView, id);
      if (llPayFace == null) {
        break missingId;
      }

      id = R.id.ll_postpaid;
      AutoLinearLayout llPostpaid = ViewBindings.findChildViewById(rootView, id);
      if (llPostpaid == null) {
        break missingId;
      }

      id = R.id.ll_scan;
      AutoLinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.lv_my_food_list;
      // The assignment casts the found view to ScrollviewListView; a null result means the id is
      // absent under rootView.
      ScrollviewListView lvMyFoodList = ViewBindings.findChildViewById(rootView, id);
      if (lvMyFoodList == null) {
        break missingId;
      }

      id = R.id.tv_bag_cost;
      TextView tvBagCost = ViewBindings.findChildViewById(rootView, id);
      if (tvBagCost == null) {
        break missingId;
      }

      id = R.id.tv_member;
      TextView tvMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.vw_div;
      View vwDiv = ViewBindings.findChildViewById(rootView, id);
      if (vwDiv == null) {
        break missingId;
      }

      id = R.id.vw_div_postpaid;
      View vwDivPostpaid = ViewBindings.findChildViewById(rootView, id);
      if (vwDivPostpaid == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the layout's top view is
      // another type.
      return new ActivityCreateOrderBinding((LinearLayout) rootView, bannerIndicator,
          bannerViewPager, btnNo, llMember, llPayFace, llPostpaid, llScan, lvMyFoodList, tvBagCost,
          tvMember, tvTotalAmount, vwDiv, vwDivPostpaid);
    }
    // Only reached by a break. The message carries the resource name, for example one ending in
    // id/tv_bag_cost when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
