// Stand-in for the COUI UI library's COUIPopupListWindow (no registry serves it): a PopupWindow holding a
// single-choice list of PopupListItem rows.
package com.coui.appcompat.poplist;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class COUIPopupListWindow extends PopupWindow {
    private final ListView mList;

    public COUIPopupListWindow(Context context) {
        super(context);
        mList = new ListView(context);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(mList);
        setWidth((int) (200 * context.getResources().getDisplayMetrics().density));
        setHeight(-2);
        setFocusable(true);
    }

    public void setItemList(List<PopupListItem> items) {
        List<String> titles = new ArrayList<>();
        for (PopupListItem item : items) {
            titles.add(item.getTitle());
        }
        mList.setAdapter(new ArrayAdapter<>(mList.getContext(),
                android.R.layout.simple_list_item_single_choice, titles));
        for (int i = 0; i < items.size(); i++) {
            mList.setItemChecked(i, items.get(i).isChecked());
        }
    }

    public void setDismissTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void show(View anchor) {
        if (anchor != null) {
            showAsDropDown(anchor);
        }
    }
}
