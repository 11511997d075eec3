package com.oplus.remotecontrol.keyboard.fragment;

import android.view.View;

/**
 * A single listener type backs all quick-combination buttons of QuickCombinationParentFragment.
 * Each button gets its own instance carrying the index of the handler it triggers.
 */
public final class QuickCombinationParentClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ QuickCombinationParentFragment fragment;

    /**
     * Both fields are final, so an instance stays bound to one fragment and one handler for its
     * whole life. Rebinding a button means creating a new listener.
     */
    public /* synthetic */ QuickCombinationParentClickListener(QuickCombinationParentFragment quickCombinationParentFragment, int i) {
        this.action = i;
        this.fragment = quickCombinationParentFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        QuickCombinationParentFragment quickCombinationParentFragment = this.fragment;
        // Indexes 0 to 23 each have their own case. Index 24 and every other value, including
        // out-of-range ones, reach the default handler. A new button given index 25 would
        // therefore silently run the same handler as 24 unless a case is added. The index and
        // the target must be kept in step by hand with the button order in initListen().
        switch (i) {
            case 0:
                QuickCombinationParentFragment.onCopyClick(quickCombinationParentFragment, view);
                return;
            case 1:
                QuickCombinationParentFragment.onCutClick(quickCombinationParentFragment, view);
                return;
            case 2:
                QuickCombinationParentFragment.onPasteClick(quickCombinationParentFragment, view);
                return;
            case 3:
                QuickCombinationParentFragment.onBackClick(quickCombinationParentFragment, view);
                return;
            case 4:
                QuickCombinationParentFragment.onRecoverClick(quickCombinationParentFragment, view);
                return;
            case 5:
                QuickCombinationParentFragment.onSaveClick(quickCombinationParentFragment, view);
                return;
            case 6:
                QuickCombinationParentFragment.onFinishClick(quickCombinationParentFragment, view);
                return;
            case 7:
                QuickCombinationParentFragment.onQueryClick(quickCombinationParentFragment, view);
                return;
            case 8:
                QuickCombinationParentFragment.onAllChooseClick(quickCombinationParentFragment, view);
                return;
            case 9:
                QuickCombinationParentFragment.onSwitchWindowClick(quickCombinationParentFragment, view);
                return;
            case 10:
                QuickCombinationParentFragment.onHideCurrentWindowClick(quickCombinationParentFragment, view);
                return;
            case 11:
                QuickCombinationParentFragment.onHideAllWindowClick(quickCombinationParentFragment, view);
                return;
            case 12:
                QuickCombinationParentFragment.onWindowsZoomClick(quickCombinationParentFragment, view);
                return;
            case 13:
                QuickCombinationParentFragment.onReduceClick(quickCombinationParentFragment, view);
                return;
            case 14:
                QuickCombinationParentFragment.onRemoveFileClick(quickCombinationParentFragment, view);
                return;
            case 15:
                QuickCombinationParentFragment.onExitCurrentApplicationClick(quickCombinationParentFragment, view);
                return;
            case 16:
                QuickCombinationParentFragment.onCloseWindowClick(quickCombinationParentFragment, view);
                return;
            case 17:
                QuickCombinationParentFragment.onNewBuildClick(quickCombinationParentFragment, view);
                return;
            case 18:
                QuickCombinationParentFragment.onFocusSearchClick(quickCombinationParentFragment, view);
                return;
            case 19:
                QuickCombinationParentFragment.onChangeClick(quickCombinationParentFragment, view);
                return;
            case 20:
                QuickCombinationParentFragment.onCaptureScreenClick(quickCombinationParentFragment, view);
                return;
            case 21:
                QuickCombinationParentFragment.onJumpPreviousOneClick(quickCombinationParentFragment, view);
                return;
            case 22:
                QuickCombinationParentFragment.onJumpNextOneClick(quickCombinationParentFragment, view);
                return;
            case 23:
                QuickCombinationParentFragment.onSwitchBeforeClick(quickCombinationParentFragment, view);
                return;
            default:
                QuickCombinationParentFragment.onSwitchLastClick(quickCombinationParentFragment, view);
                return;
        }
    }
}
