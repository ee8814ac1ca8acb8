package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Title rows and contact rows with a check mark. A person is selected by app user id, so every row
 * of that person shows the mark; rows without an app user can't be picked.
 */
public class ContactListAdapter extends SearchResultAdapter {

    public interface ContactSelectListener {
        void onSelectionChanged(Object item, boolean selected, boolean scroll);
    }

    private final Set<Long> selectedUserIds = new HashSet<>();
    private ContactSelectListener listener;

    /**
     * roleId: the viewer's role; the rows are the same for any role.
     */
    public ContactListAdapter(Context context, List<Object> items, long roleId) {
        super(context, items);
    }

    public void setContactSelectListener(ContactSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnabled(int position) {
        return userIdOf(items.get(position)) > 0;
    }

    @Override
    protected View getContactView(final Object item, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        row.setText(nameOf(item));
        row.setChecked(selectedUserIds.contains(userIdOf(item)));
        row.setEnabled(userIdOf(item) > 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item, true);
            }
        });
        return row;
    }

    /**
     * A tap on a chip: the item is toggled without scrolling the chip strip.
     */
    public void toggleItem(Object item) {
        toggle(item, false);
    }

    private void toggle(Object item, boolean scroll) {
        long userId = userIdOf(item);
        boolean selected = !selectedUserIds.remove(userId);
        if (selected) {
            selectedUserIds.add(userId);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(item, selected, scroll);
        }
    }
}
