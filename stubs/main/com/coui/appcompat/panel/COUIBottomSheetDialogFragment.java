// Stand-in for the COUI UI library's COUIBottomSheetDialogFragment (no registry serves it): Material's
// bottom sheet dialog fragment hosting one main panel fragment as its child.
package com.coui.appcompat.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.support.appcompat.R;

public class COUIBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private Fragment mMainPanel;
    private boolean mDraggable = true;
    private boolean mShowInMaxHeight;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private COUIBottomSheetDialog.BottomSheetDialogAnimatorListener mAnimatorListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(requireContext(), getTheme());
        dialog.setWidth(mWidth);
        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        behavior.setDraggable(mDraggable);
        if (mShowInMaxHeight) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheet, int state) {
                if (mAnimatorListener == null) {
                    return;
                }
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    mAnimatorListener.onBottomSheetDialogExpanded();
                } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    mAnimatorListener.onBottomSheetDialogCollapsed();
                }
            }

            @Override
            public void onSlide(View sheet, float offset) {
            }
        });
        return dialog;
    }

    public COUIBottomSheetDialog getBottomSheetDialog() {
        return (COUIBottomSheetDialog) getDialog();
    }

    /** Whether the sheet may be pulled up above its first height: it opens at its full height. */
    public void setCanPullUp(boolean canPullUp) {
        mShowInMaxHeight = mShowInMaxHeight || !canPullUp;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void setWidth(int width) {
        mWidth = width;
        if (getBottomSheetDialog() != null) {
            getBottomSheetDialog().setWidth(width);
        }
    }

    public void setIsShowInMaxHeight(boolean showInMaxHeight) {
        mShowInMaxHeight = showInMaxHeight;
    }

    public void setBottomSheetDialogAnimatorListener(COUIBottomSheetDialog.BottomSheetDialogAnimatorListener listener) {
        mAnimatorListener = listener;
    }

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

    /** A dismissed panel has folded away: its host hears it as collapsed. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mAnimatorListener != null) {
            mAnimatorListener.onBottomSheetDialogCollapsed();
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
