/*
 * Holds typed references to the views of the activity_choose_food layout so callers need no
 * findViewById calls. An instance comes only from inflate, which builds the layout and hands its
 * root to bind, or from bind called on a root inflated elsewhere. bind looks up twelve child ids
 * in a fixed order and returns an instance only when every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a RelativeLayout, and the rl
 * field refers to that same root object.
 */
package com.welletra.selfservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.welletra.selfservice.R;
import com.welletra.selfservice.module.view.NoScrollViewPager;
import com.zhy.autolayout.AutoLinearLayout;

public final class ActivityChooseFoodBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FixedIndicatorView bannerIndicator;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView ivMenuIcon;

  @NonNull
  public final AutoLinearLayout llMyOrderBottom;

  @NonNull
  public final ListView lvChooseFood;

  @NonNull
  public final ListView lvMyChooseFood;

  /**
   * Not looked up by id: bind fills it with the root view itself, so rl and getRoot() return the
   * same object.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvSaveAmount;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalNumber;

  @NonNull
  public final NoScrollViewPager vpChooseFood;

  /**
   * Private, so bind is the only way to build an instance; it receives views already checked for
   * null and only stores them.
   */
  private ActivityChooseFoodBinding(@NonNull RelativeLayout rootView,
      @NonNull FixedIndicatorView bannerIndicator, @NonNull ViewPager bannerViewPager,
      @NonNull TextView btnCancel, @NonNull Button btnOk, @NonNull ImageView ivMenuIcon,
      @NonNull AutoLinearLayout llMyOrderBottom, @NonNull ListView lvChooseFood,
      @NonNull ListView lvMyChooseFood, @NonNull RelativeLayout rl, @NonNull TextView tvSaveAmount,
      @NonNull TextView tvTotalAmount, @NonNull TextView tvTotalNumber,
      @NonNull NoScrollViewPager vpChooseFood) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.ivMenuIcon = ivMenuIcon;
    this.llMyOrderBottom = llMyOrderBottom;
    this.lvChooseFood = lvChooseFood;
    this.lvMyChooseFood = lvMyChooseFood;
    this.rl = rl;
    this.tvSaveAmount = tvSaveAmount;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalNumber = tvTotalNumber;
    this.vpChooseFood = vpChooseFood;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToRoot false, so the inflater can build the root's layout
    // parameters from parent without attaching it; the explicit addView below attaches it when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseFoodBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a break leaves the labeled block, it still
    // names the view that came back null, and the code after the block reports that id.
    int id;
    missingId: {
      id = R.id.banner_indicator;
      // Each lookup searches the views under rootView for the id. The order of the checks decides
      // which id is reported when several are missing.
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
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_menu_icon;
      ImageView ivMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuIcon == null) {
        break missingId;
      }

      id = R.id.ll_my_order_bottom;
      AutoLinearLayout llMyOrderBottom = ViewBindings.findChildViewById(rootView, id);
      if (llMyOrderBottom == null) {
        break missingId;
      }

      id = R.id.lv_choose_food;
      ListView lvChooseFood = ViewBindings.findChildViewById(rootView, id);
      if (lvChooseFood == null) {
        break missingId;
      }

      id = R.id.lv_my_choose_food;
      ListView lvMyChooseFood = ViewBindings.findChildViewById(rootView, id);
      if (lvMyChooseFood == null) {
        break missingId;
      }

      // The root is taken as rl without a lookup. If rootView is not a RelativeLayout, this cast
      // throws ClassCastException after the first eight lookups have passed.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tv_save_amount;
      TextView tvSaveAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_number;
      TextView tvTotalNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNumber == null) {
        break missingId;
      }

      id = R.id.vp_choose_food;
      NoScrollViewPager vpChooseFood = ViewBindings.findChildViewById(rootView, id);
      if (vpChooseFood == null) {
        break missingId;
      }

      // All twelve lookups succeeded, so every field of the new instance is non-null.
      return new ActivityChooseFoodBinding((RelativeLayout) rootView, bannerIndicator,
          bannerViewPager, btnCancel, btnOk, ivMenuIcon, llMyOrderBottom, lvChooseFood,
          lvMyChooseFood, rl, tvSaveAmount, tvTotalAmount, tvTotalNumber, vpChooseFood);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // name, so a layout lacking btn_ok gives a message ending in id/btn_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
