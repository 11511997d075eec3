// Stand-in for the COUI UI library's COUIFragmentStateAdapter (no registry serves it): AndroidX's
// FragmentStateAdapter.
package com.coui.appcompat.viewpager.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class COUIFragmentStateAdapter extends FragmentStateAdapter {
    public COUIFragmentStateAdapter(FragmentActivity activity) {
        super(activity);
    }
}
