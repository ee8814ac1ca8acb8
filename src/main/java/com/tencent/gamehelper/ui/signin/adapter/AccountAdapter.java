/*
 * Shows one text cell per role, followed by a footer cell. setData fills the list of roles and
 * reset clears it. The footer text is read when the cell is drawn. getCount and getItem both count
 * the footer as the last position, and getView puts each role's name, or the footer text, in a
 * centred cell.
 */
package com.tencent.gamehelper.ui.signin.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A 90dp cell per account, showing its role's name, then a footer cell with the footer text.
 */
public class AccountAdapter extends BaseAdapter {

    private final Context context;
    private final List<Role> data = new ArrayList<>();
    private String footerText;

    /**
     * type: the kind of cells; accounts of a game are the only kind there is.
     */
    public AccountAdapter(Context context, int type) {
        // Only the context is kept, for creating cells and converting dp.
        this.context = context;
    }

    /**
     * Clears the roles and redraws, which leaves only the footer.
     */
    public void reset() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setData(List<Role> roles, int type) {
        // Replaces the held roles with the elements of the given list.
        data.clear();
        data.addAll(roles);
    }

    public List<Role> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // The extra one is the footer. For example, 2 roles give 3 cells with the footer at
        // position 2, and no roles give just the footer.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Any position past the roles maps to the footer text.
        return position < data.size() ? data.get(position) : footerText;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // A new cell is 90dp wide, converted to pixels, and takes its parent's full height.
            cell.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(context, 90),
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Object item = getItem(position);
        // The footer cell gets the current footer text, so a change to it shows on the next
        // redraw.
        cell.setText(item instanceof Role ? ((Role) item).f_roleName : footerText);
        return cell;
    }
}
