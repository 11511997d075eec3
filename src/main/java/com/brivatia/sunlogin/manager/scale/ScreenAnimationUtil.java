/*
 * Moves each Rect edge linearly between two endpoints using a decelerating fraction that runs from
 * 0 to 1. Calling start cancels any earlier animation first, so only one runs per instance. The
 * endpoint fields are read on every frame, so calling attachAdjustRect during a run redirects the
 * run partway through.
 */
package com.brivatia.sunlogin.manager.scale;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.brivatia.sunlogin.manager.scale.listener.IAnimationListener;

/**
 * Animates the desktop rect from one rect to another (snap back after a pan or zoom): change(rect)
 * on every frame, end(rect) with the target rect once done. Runs on the calling thread's looper.
 */
public class ScreenAnimationUtil {
    public static final long DURATION_MS = 200;

    private final Rect from = new Rect();
    private final Rect to = new Rect();
    private final Rect current = new Rect();
    private IAnimationListener listener;
    private ValueAnimator animator;

    public void attachAdjustRect(Rect fromRect, Rect toRect) {
        // A null fromRect becomes an empty all-zero rect. A null toRect copies from, so the
        // animation then stands still.
        from.set(fromRect == null ? new Rect() : fromRect);
        to.set(toRect == null ? from : toRect);
    }

    public void setAnimationListener(IAnimationListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void start() {
        stop();
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(DURATION_MS);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Each edge is rounded on its own; for example, left going from 0 to 100 at f=0.5
            // gives 50. The listener gets a fresh copy, because current is reused on every frame.
            current.set(lerp(from.left, to.left, f), lerp(from.top, to.top, f),
                    lerp(from.right, to.right, f), lerp(from.bottom, to.bottom, f));
            if (listener != null) {
                listener.change(new Rect(current));
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            // Android follows cancel with onAnimationEnd, so this flag is what stops a cancelled
            // run from reporting end.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.end(new Rect(to));
                }
            }
        });
        animator = a;
        a.start();
    }

    /** Stops a running animation where it is; end() is not called. */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private static int lerp(int a, int b, float f) {
        // Rounds to the nearest pixel; for example, a=10, b=20, f=0.25 gives 12.5, which rounds to
        // 13.
        return Math.round(a + (b - a) * f);
    }
}
