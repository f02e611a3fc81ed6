package com.shizhefei.view.indicator;

import android.view.View;

/**
 * Stand-in for ViewPagerIndicator's Indicator (com.shizhefei, not served here): the row of tabs,
 * one per page, that marks the current page.
 */
public interface Indicator {

    void setTabs(View[] tabs);

    void setCurrentItem(int position);
}
