/*
 * A ViewPager whose swiping can be switched off. Either flag blocks it: isCanScroll set to false
 * or noScroll set to true. Touch handling is refused in both intercept and touch callbacks, while
 * code can still change pages.
 */
package com.welletra.selfservice.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;
    private boolean isCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Returning false without calling super means the pager never starts a drag from this
        // gesture.
        if (!isCanScroll) {
            return false;
        }else if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches with the child views of the current page.
        if (!isCanScroll) {
            return false;
        }else if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Plain setCurrentItem always jumps with no animation; the two-argument version keeps the
        // caller's choice.
        super.setCurrentItem(item, false);
    }

}
