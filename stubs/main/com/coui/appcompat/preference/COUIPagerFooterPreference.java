// Stand-in for the COUI UI library's COUIPagerFooterPreference (no registry serves it): the note at the
// foot of a page (its summary).
package com.coui.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.support.appcompat.R;

public class COUIPagerFooterPreference extends COUIPreference {
    public COUIPagerFooterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.coui_preference_footer);
        setSelectable(false);
    }
}
