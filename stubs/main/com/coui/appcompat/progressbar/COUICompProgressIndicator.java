// Stand-in for the COUI UI library's COUICompProgressIndicator (no registry serves it): a frame holding
// the looping loading animation.
package com.coui.appcompat.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieDrawable;
import com.oplus.anim.EffectiveAnimationView;
import com.support.appcompat.R;

public class COUICompProgressIndicator extends FrameLayout {
    private final EffectiveAnimationView mAnimationView;

    public COUICompProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimationView = new EffectiveAnimationView(context);
        mAnimationView.setAnimation(R.raw.coui_loading);
        mAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        addView(mAnimationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EffectiveAnimationView getAnimationView() {
        return mAnimationView;
    }
}
