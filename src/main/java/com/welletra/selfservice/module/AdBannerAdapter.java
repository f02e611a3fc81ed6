/*
 * Supplies the pages and indicator tabs for a banner built on IndicatorViewPager. setAd swaps in
 * the ad list and refreshes the pager. Each page is a full-size, center-cropped ImageView that
 * Glide fills from the entry's picture URL. Taps are passed to an optional listener with the page
 * position and its entry.
 */
package com.welletra.selfservice.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.net.AdItemEntity;

import java.util.ArrayList;
import java.util.List;

public class AdBannerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
  private LayoutInflater inflate;
  /**
   * Stays null until setAd runs, so getCount reports 0 pages before then.
   */
  private List<AdItemEntity> mImages;

  private Context mContext;
  public AdBannerAdapter(Context mContext) {
    this.mContext = mContext;
    inflate = LayoutInflater.from(mContext.getApplicationContext());
  }

  /**
   * A null or empty list is replaced by one blank AdItemEntity, so the banner still shows a single
   * empty page. Otherwise the caller's list is used as given.
   */
  public void setAd(List<AdItemEntity> data) {
    if (data != null && data.size() > 0) {
      mImages = data;
    } else {
      mImages = new ArrayList<>();
      mImages.add(new AdItemEntity());
    }
    notifyDataSetChanged();
  }
  @Override
  public int getCount() {
    return mImages == null ? 0 : mImages.size();
  }

  /**
   * Every indicator tab is the same inflated layout. It is created only when no recycled view is
   * offered and is never bound to data.
   */
  @Override
  public View getViewForTab(int position, View convertView, ViewGroup container) {
    if (convertView == null) {
      convertView = inflate.inflate(R.layout.view_sf_movie_bannel_tab_guide, container, false);
    }
    return convertView;
  }

  @Override
  public View getViewForPage(final int position, View convertView, final ViewGroup container) {
    ImageView imageView;
    // A reused page view can be cast to ImageView because this method is the only place that
    // creates page views.
    if (convertView == null) {
      imageView = new ImageView(mContext.getApplicationContext());
      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    } else {
      imageView = (ImageView) convertView;
    }
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    // The blank placeholder entry may have no picture, so the null check leaves the image view
    // empty, a reused one cleared, rather than loading nothing.
    String url = mImages.get(position).getAdPic();
    if (url != null) {
      Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    } else {
      Glide.clear(imageView);
      imageView.setImageDrawable(null);
    }

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tap is reported only when a listener is set and the list holds entries. It passes
        // the position this page was built for and the entry at that index at tap time.
        if (mListener != null) {
          if (!CollectionUtil.isEmpty(mImages)) {
            mListener.OnItemClick(position, mImages.get(position));
          }
        }
      }
    });
    return imageView;
  }

  private OnItemClickListener mListener;

  public void setOnItemClickListener(OnItemClickListener mListener) {
    this.mListener = mListener;
  }

  public interface OnItemClickListener {
    void OnItemClick(int position, AdItemEntity adItemEntity);
  }
}
