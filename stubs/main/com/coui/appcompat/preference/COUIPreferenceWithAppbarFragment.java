// Stand-in for the COUI UI library's COUIPreferenceWithAppbarFragment (no registry serves it): a
// COUIPreferenceFragment whose page has a title.
package com.coui.appcompat.preference;

public class COUIPreferenceWithAppbarFragment extends COUIPreferenceFragment {
    /** The page title for the toolbar; subclasses give theirs. */
    public String getTitle() {
        return "";
    }
}
