package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for ViewPagerIndicator's FixedIndicatorView (com.shizhefei, not served here): the tabs
 * side by side, the current one selected.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabs(View[] tabs) {
        removeAllViews();
        for (View tab : tabs) {
            addView(tab);
        }
    }

    @Override
    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
