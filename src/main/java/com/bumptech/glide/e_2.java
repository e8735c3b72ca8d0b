package com.bumptech.glide;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Static view helpers.
 */
public final class e_2 {
    private e_2() {
    }

    /** Starts the "twinkle" of a list of loading placeholders: each row fades out and in until stopped. */
    public static void C(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            AlphaAnimation twinkle = new AlphaAnimation(1f, 0.3f);
            twinkle.setDuration(600);
            twinkle.setRepeatMode(Animation.REVERSE);
            twinkle.setRepeatCount(Animation.INFINITE);
            list.getChildAt(i).startAnimation(twinkle);
        }
    }

    /** Stops the twinkle of a list's rows. */
    public static void E(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            row.clearAnimation();
        }
    }
}
