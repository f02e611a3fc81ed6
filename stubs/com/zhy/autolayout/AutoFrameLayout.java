package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AutoLayout's AutoFrameLayout (com.zhy:autolayout, not served here): a plain
 * FrameLayout that keeps the sizes its layout gives, without scaling them to the screen.
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
