// Stand-in for the COUI UI library's COUIPreferenceFragment (no registry serves it): AndroidX's
// PreferenceFragmentCompat under an app bar (appbar_layout with toolbar and divider_line), its list a
// COUIPercentWidthRecyclerView.
package com.coui.appcompat.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.coui.appcompat.grid.COUIPercentWidthRecyclerView;
import com.support.appcompat.R;

public class COUIPreferenceFragment extends PreferenceFragmentCompat {
    /** Subclasses that add their preferences elsewhere (e.g. in onCreate) need not override this. */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.coui_preference_fragment, container, false);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        COUIPercentWidthRecyclerView list = new COUIPercentWidthRecyclerView(parent.getContext());
        list.setId(R.id.coui_preference_list);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(onCreateLayoutManager());
        return list;
    }
}
