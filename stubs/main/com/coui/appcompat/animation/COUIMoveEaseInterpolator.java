// Stand-in for the COUI UI library's COUIMoveEaseInterpolator (no registry serves it): an ease-out curve.
package com.coui.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIMoveEaseInterpolator extends PathInterpolator {
    public COUIMoveEaseInterpolator() {
        super(0.3f, 0f, 0.1f, 1f);
    }
}
