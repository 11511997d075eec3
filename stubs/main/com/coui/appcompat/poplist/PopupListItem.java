// Stand-in for the COUI UI library's PopupListItem (no registry serves it): one row of a popup list.
package com.coui.appcompat.poplist;

public class PopupListItem {
    private final String mTitle;
    private boolean mChecked;

    private PopupListItem(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public static class Builder {
        private String mTitle;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public PopupListItem build() {
            return new PopupListItem(mTitle);
        }
    }
}
