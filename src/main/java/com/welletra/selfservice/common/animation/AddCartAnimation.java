/*
 * Animates copies of a dish picture flying one after another from where it sits to the cart icon.
 * Each copy is a new ImageView added to the given RelativeLayout over the original and removed
 * again when its translation ends, so the layout holds copies only while they fly.
 */
package com.welletra.selfservice.common.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Flies a copy of a dish's picture across the screen into the cart icon.
 */
public class AddCartAnimation {
    private static final long DURATION = 500;

    /**
     * @param count how many copies fly, one after another
     */
    public static void AddToCart(ImageView goodsImage, ImageView cartIcon, Context context, final RelativeLayout root, int count) {
        // All three positions are window coordinates; subtracting the root's own position below
        // places each copy over the original inside the root.
        int[] rootLocation = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        root.getLocationInWindow(rootLocation);
        goodsImage.getLocationInWindow(start);
        cartIcon.getLocationInWindow(end);
        for (int i = 0; i < count; i++) {
            final ImageView flying = new ImageView(context);
            flying.setImageDrawable(goodsImage.getDrawable());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(goodsImage.getWidth(), goodsImage.getHeight());
            params.leftMargin = start[0] - rootLocation[0];
            params.topMargin = start[1] - rootLocation[1];
            root.addView(flying, params);

            // The deltas move the copy's top-left corner onto the icon's top-left: a start of
            // (100, 400) and an end of (900, 50) translate by 800 and -350.
            TranslateAnimation animation = new TranslateAnimation(0, end[0] - start[0], 0, end[1] - start[1]);
            animation.setDuration(DURATION);
            // Each copy starts half a duration after the one before, so copies leave at 0, 250,
            // 500 ms and so on.
            animation.setStartOffset(i * DURATION / 2);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    flying.setVisibility(View.GONE);
                    // Removal is posted so it runs after this animation callback returns; setting
                    // GONE hides the copy in the meantime.
                    root.post(() -> root.removeView(flying));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            flying.startAnimation(animation);
        }
    }
}
