/*
 * Shows an adapter's pages in the ViewPager with one indicator tab each, and auto-advances pages
 * on the main thread; unlike the library, where indicatorClickable decides whether tapping a tab
 * turns to its page, this stub ignores that argument and sets up no tab click handling.
 */
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for ViewPagerIndicator's BannerComponent (com.shizhefei, not served here): shows the
 * adapter's pages in the ViewPager with one indicator tab each, and between startAutoPlay and
 * stopAutoPlay turns to the next page every autoPlayTime ms, back to the first after the last.
 */
public class BannerComponent {
    private final Indicator mIndicator;
    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IndicatorViewPager.IndicatorViewPagerAdapter mAdapter;
    private long mAutoPlayTime = 3000;
    private boolean mAutoPlaying;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            if (mAutoPlaying && count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                mHandler.postDelayed(this, mAutoPlayTime);
            }
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        mIndicator = indicator;
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(final IndicatorViewPager.IndicatorViewPagerAdapter adapter) {
        mAdapter = adapter;
        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = adapter.getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        };
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.notifyDataSetChanged();
                updateTabs();
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        updateTabs();
    }

    private void updateTabs() {
        View[] tabs = new View[mAdapter.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = mAdapter.getViewForTab(i, null, (ViewGroup) mIndicator);
        }
        mIndicator.setTabs(tabs);
        mIndicator.setCurrentItem(mViewPager.getCurrentItem());
    }

    public void setAutoPlayTime(long autoPlayTime) {
        mAutoPlayTime = autoPlayTime;
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
        mIndicator.setCurrentItem(position);
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mNextPage);
        mAutoPlaying = true;
        mHandler.postDelayed(mNextPage, mAutoPlayTime);
    }

    public void stopAutoPlay() {
        mAutoPlaying = false;
        mHandler.removeCallbacks(mNextPage);
    }
}
