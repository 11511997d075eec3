/*
 * Turns a click on one quick shortcut button into a call to the matching static handler on
 * QuickCombinationParentFragment. Each instance binds one fragment to one fixed index, so all 25
 * handlers can be reached through this one class instead of a listener class per button. What each
 * handler does is defined in the fragment. This class only maps an index to a method and passes
 * the clicked view along unchanged, without reading or changing any state of its own.
 */
package com.oplus.remotecontrol.keyboard.fragment;

import android.view.View;

public final class QuickCombinationParentClickListener implements View.OnClickListener {
    /**
     * Index of the handler to call; it is final, so a listener cannot be pointed at another
     * handler after it is built.
     */
    public final /* synthetic */ int action;
    /**
     * Fragment passed as the first argument of every handler call; the listener keeps a reference
     * to it for as long as the view holds the listener.
     */
    public final /* synthetic */ QuickCombinationParentFragment fragment;

    /**
     * Argument order is fragment first, then index, the reverse of CustomMouseTouchListener, which
     * takes the index first.
     */
    public /* synthetic */ QuickCombinationParentClickListener(QuickCombinationParentFragment quickCombinationParentFragment, int i) {
        this.action = i;
        this.fragment = quickCombinationParentFragment;
    }

    /**
     * Called by the framework on the main thread like any View click callback, so each handler
     * runs there too and must not block.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Indexes 0 to 23 each have their own case. Index 24 and every other value, including
        // out-of-range ones, reach the default handler. A new button given index 25 would
        // therefore silently run the same handler as 24 unless a case is added. The index and
        // the target must be kept in step by hand with the button order in initListen().
        switch (this.action) {
            // Each case returns right after its call, so exactly one handler runs per click and
            // none falls through into the next case.
            case 0:
                QuickCombinationParentFragment.onCopyClick(this.fragment, view);
                return;
            case 1:
                QuickCombinationParentFragment.onCutClick(this.fragment, view);
                return;
            case 2:
                QuickCombinationParentFragment.onPasteClick(this.fragment, view);
                return;
            case 3:
                QuickCombinationParentFragment.onBackClick(this.fragment, view);
                return;
            case 4:
                QuickCombinationParentFragment.onRecoverClick(this.fragment, view);
                return;
            case 5:
                QuickCombinationParentFragment.onSaveClick(this.fragment, view);
                return;
            case 6:
                QuickCombinationParentFragment.onFinishClick(this.fragment, view);
                return;
            case 7:
                QuickCombinationParentFragment.onQueryClick(this.fragment, view);
                return;
            case 8:
                QuickCombinationParentFragment.onAllChooseClick(this.fragment, view);
                return;
            case 9:
                QuickCombinationParentFragment.onSwitchWindowClick(this.fragment, view);
                return;
            case 10:
                QuickCombinationParentFragment.onHideCurrentWindowClick(this.fragment, view);
                return;
            case 11:
                QuickCombinationParentFragment.onHideAllWindowClick(this.fragment, view);
                return;
            case 12:
                QuickCombinationParentFragment.onWindowsZoomClick(this.fragment, view);
                return;
            case 13:
                QuickCombinationParentFragment.onReduceClick(this.fragment, view);
                return;
            case 14:
                QuickCombinationParentFragment.onRemoveFileClick(this.fragment, view);
                return;
            case 15:
                QuickCombinationParentFragment.onExitCurrentApplicationClick(this.fragment, view);
                return;
            case 16:
                QuickCombinationParentFragment.onCloseWindowClick(this.fragment, view);
                return;
            case 17:
                QuickCombinationParentFragment.onNewBuildClick(this.fragment, view);
                return;
            case 18:
                QuickCombinationParentFragment.onFocusSearchClick(this.fragment, view);
                return;
            case 19:
                QuickCombinationParentFragment.onChangeClick(this.fragment, view);
                return;
            case 20:
                QuickCombinationParentFragment.onCaptureScreenClick(this.fragment, view);
                return;
            case 21:
                QuickCombinationParentFragment.onJumpPreviousOneClick(this.fragment, view);
                return;
            case 22:
                QuickCombinationParentFragment.onJumpNextOneClick(this.fragment, view);
                return;
            case 23:
                QuickCombinationParentFragment.onSwitchBeforeClick(this.fragment, view);
                return;
            default:
                QuickCombinationParentFragment.onSwitchLastClick(this.fragment, view);
                return;
        }
    }
}
