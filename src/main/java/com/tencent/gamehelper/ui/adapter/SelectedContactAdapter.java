/*
 * Shows the selected items as blue chips built in code, reusing the base adapter's list and
 * nameOf.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.qhyx.R;

import java.util.List;

/**
 * One chip per selected item, with its name; the chip carries the item as tag R.id.contact.
 */
public class SelectedContactAdapter extends SearchResultAdapter {

    public SelectedContactAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    public int getViewTypeCount() {
        // One view type, since every item here becomes a chip, even a String that the base class
        // would show as a title.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView chip = (TextView) convertView;
        if (chip == null) {
            chip = new TextView(context);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(16, 8, 16, 8);
            chip.setTextColor(Color.WHITE);
            chip.setBackgroundColor(Color.rgb(0x3a, 0x7b, 0xd5));
        }
        Object item = items.get(position);
        chip.setText(nameOf(item));
        // A keyed tag needs an app resource id as its key; a click handler reads the item back
        // with getTag(R.id.contact).
        chip.setTag(R.id.contact, item);
        return chip;
    }
}
