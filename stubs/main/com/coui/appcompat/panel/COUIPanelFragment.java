// Stand-in for the COUI UI library's COUIPanelFragment (no registry serves it): a bottom-sheet page with
// a drag handle, a toolbar, a title and a content frame that subclasses fill in initView.
package com.coui.appcompat.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.coui.appcompat.toolbar.COUIToolbar;
import com.support.appcompat.R;

public class COUIPanelFragment extends Fragment {
    private View mPanelView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPanelView = inflater.inflate(R.layout.coui_panel_fragment, container, false);
        return mPanelView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View panelView) {
    }

    /** Called by the bottom sheet each time it shows this page. */
    public void onShow(Boolean isShowOnFirstPanel) {
    }

    public COUIToolbar getToolbar() {
        return mPanelView == null ? null : mPanelView.findViewById(R.id.coui_panel_toolbar);
    }

    public View getTitleView() {
        return mPanelView == null ? null : mPanelView.findViewById(R.id.coui_panel_title);
    }

    public View getDragView() {
        return mPanelView.findViewById(R.id.coui_panel_drag_bar);
    }

    /** The frame that holds the page's own content. */
    public View getContentView() {
        return mPanelView == null ? null : mPanelView.findViewById(R.id.coui_panel_content);
    }

    public int getContentResId() {
        return R.id.coui_panel_content;
    }
}
