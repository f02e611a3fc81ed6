package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ViewPagerIndicator's IndicatorViewPager (com.shizhefei, not served here): holds
 * the adapter type that gives a banner its pages and tabs.
 */
public class IndicatorViewPager {

    public abstract static class IndicatorViewPagerAdapter {
        private Runnable mObserver;

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        /**
         * Rebuilds the pages and tabs of the banner that shows this adapter.
         */
        public void notifyDataSetChanged() {
            if (mObserver != null) {
                mObserver.run();
            }
        }

        void setObserver(Runnable observer) {
            mObserver = observer;
        }
    }
}
