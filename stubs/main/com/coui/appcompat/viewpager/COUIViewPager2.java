// Stand-in for the COUI UI library's COUIViewPager2 (no registry serves it): a frame around AndroidX's
// ViewPager2 (a final class), which is its first child.
package com.coui.appcompat.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class COUIViewPager2 extends FrameLayout {
    private final ViewPager2 mPager;

    public COUIViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager2(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mPager.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return mPager.getAdapter();
    }

    public void setCurrentItem(int item) {
        mPager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mPager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    public void setOffscreenPageLimit(int limit) {
        mPager.setOffscreenPageLimit(limit);
    }

    public int getOffscreenPageLimit() {
        return mPager.getOffscreenPageLimit();
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        mPager.registerOnPageChangeCallback(callback);
    }

    /** Page-change animation length and curve: ViewPager2 keeps its own, so these are not applied. */
    public void setDuration(int duration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }
}
