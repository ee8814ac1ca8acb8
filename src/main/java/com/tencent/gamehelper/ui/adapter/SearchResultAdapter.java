/*
 * Base ListView adapter over a mixed list of section titles and contact items; subclasses replace
 * getContactView or getView and reuse the static nameOf and userIdOf helpers to read either
 * contact type.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;

import java.util.List;

/**
 * A String item is a section title row; a Contact or AppContact a row with its name.
 */
public class SearchResultAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Kept by reference, not copied: callers change this list and then call notifyDataSetChanged.
     */
    protected final List<Object> items;

    public SearchResultAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled title views and contact views apart, so getContactView only
        // receives a convertView that it created itself.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof String) {
            TextView title = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            title.setBackgroundColor(Color.LTGRAY);
            title.setText((String) item);
            return title;
        }
        return getContactView(item, convertView, parent);
    }

    /**
     * An override must return the same kind of view for every contact row, since convertView comes
     * from that row type's pool.
     */
    protected View getContactView(Object item, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(nameOf(item));
        return row;
    }

    public static String nameOf(Object item) {
        if (item instanceof Contact) {
            return ((Contact) item).f_roleName;
        }
        // Anything else, such as a title String, shows as String.valueOf, so a null item shows as
        // the text null.
        return item instanceof AppContact ? ((AppContact) item).f_nickname : String.valueOf(item);
    }

    public static long userIdOf(Object item) {
        if (item instanceof Contact) {
            return ((Contact) item).f_userId;
        }
        // 0 marks items with no app user; ContactListAdapter disables such rows.
        return item instanceof AppContact ? ((AppContact) item).f_userId : 0;
    }
}
