// Stand-in for the COUI UI library's COUIBottomSheetDialogFragment (no registry serves it): Material's
// bottom sheet dialog fragment hosting one main panel fragment as its child.
package com.coui.appcompat.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.support.appcompat.R;

public class COUIBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private Fragment mMainPanel;

    public void setMainPanelFragment(Fragment fragment) {
        mMainPanel = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.coui_bottom_sheet_container);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mMainPanel != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.coui_bottom_sheet_container, mMainPanel)
                    .commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMainPanel instanceof COUIPanelFragment) {
            ((COUIPanelFragment) mMainPanel).onShow(true);
        }
    }
}
