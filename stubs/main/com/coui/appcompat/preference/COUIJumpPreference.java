// Stand-in for the COUI UI library's COUIJumpPreference (no registry serves it): a row with an arrow that
// opens another page.
package com.coui.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.support.appcompat.R;

public class COUIJumpPreference extends COUIPreference {
    public COUIJumpPreference(Context context) {
        this(context, null);
    }

    public COUIJumpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.coui_preference_widget_jump);
    }
}
