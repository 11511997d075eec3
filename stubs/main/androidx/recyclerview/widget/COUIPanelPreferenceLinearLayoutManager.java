// Stand-in for the COUI UI library's COUIPanelPreferenceLinearLayoutManager (no registry serves it): the
// vertical LinearLayoutManager a panel's preference list uses.
package androidx.recyclerview.widget;

import android.content.Context;

public class COUIPanelPreferenceLinearLayoutManager extends LinearLayoutManager {
    public COUIPanelPreferenceLinearLayoutManager(Context context) {
        super(context);
    }
}
