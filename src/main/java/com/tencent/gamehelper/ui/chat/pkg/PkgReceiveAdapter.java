/*
 * Binds a list of received red-packet records to ListView rows and opens the packet detail screen
 * when a row is tapped. Each row shows the receiver's name, server, area, level, job, time and
 * amount, plus an icon for one ping type. The currency name is resolved once, in the constructor,
 * from the current game. The click listener reads the fromRecord flag when a row is tapped, so
 * setFromRecord affects every tap made after it is called.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.statistics.StatReporter;
import com.tencent.gamehelper.utils.TimeUtils;

import java.util.List;

public class PkgReceiveAdapter extends BaseAdapter {

    private Context context;
    private List<PkgReceiveRecord> items;
    /**
     * Left padding for the server text, read once from a dimension resource; it is applied only
     * when an area name is shown before the server.
     */
    private int indentPx;
    /**
     * Fixed for the adapter's lifetime; switching game afterwards does not change the name shown
     * in rows.
     */
    private String currencyName;
    /**
     * Sent as the FROM_RECORD extra to the detail screen.
     */
    private boolean fromRecord;

    public PkgReceiveAdapter(Context context, List<PkgReceiveRecord> items) {
        this.context = context;
        this.items = items;
        // A current game must be set: its id is read without a null check, so a null game info
        // throws here.
        this.currencyName = PkgMoneyUtils.getCurrencyName(
                AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
        indentPx = (int)context.getResources().getDimension(R.dimen.pkg_5dp);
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
        // The position doubles as the id, so an id is not stable when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PkgReceiveViewHolder holder;
        // New row views are inflated once and their children cached in the tag holder; recycled
        // rows reuse the holder and skip the lookups.
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied; the lint check for that is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pkg_receive_detail, null);
            holder = new PkgReceiveViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_pkg_name);
            holder.serverText = (TextView)convertView.findViewById(R.id.tv_pkg_server);
            holder.areaText = (TextView) convertView.findViewById(R.id.tv_pkg_area);
            holder.levelText = (TextView)convertView.findViewById(R.id.tv_pkg_level);
            holder.jobText = (TextView)convertView.findViewById(R.id.tv_pkg_job);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_pkg_time);
            holder.moneyText = (TextView)convertView.findViewById(R.id.tv_pkg_money);
            holder.pingIcon = (ImageView)convertView.findViewById(R.id.iv_pkg_ping);
            convertView.setTag(holder);
        } else {
            holder = (PkgReceiveViewHolder)convertView.getTag();
        }
        PkgReceiveRecord record = items.get(position);
        holder.nameText.setText(record.name);
        holder.serverText.setText(record.server);
        holder.areaText.setText(record.areaName);
        // The level gets a prefix, so level 45 shows as "Lv45".
        holder.levelText.setText("Lv" + record.level);
        holder.jobText.setText(record.job);
        holder.timeText.setText(TimeUtils.formatTime(record.time));
        // The amount is joined to the currency name with no space.
        holder.moneyText.setText(record.amount + currencyName);
        // Padding is set in both branches because a recycled row would otherwise keep the previous
        // record's padding.
        if (TextUtils.isEmpty(record.areaName)) {
            holder.serverText.setPadding(0, 0, 0, 0);
        } else {
            holder.serverText.setPadding(indentPx, 0, 0, 0);
        }
        // Only ping type 3 shows the icon. Visibility is set in both branches so that a recycled
        // row never keeps a stale icon.
        if (record.pingType == 3) {
            holder.pingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.pingIcon.setVisibility(View.GONE);
        }
        // The record is stored under its own tag key so that the holder in the default tag is not
        // overwritten; the shared listener reads it back from this key.
        convertView.setTag(R.id.pkg_bean, record);
        // One listener instance serves every row, and it tells rows apart only by the tagged
        // record.
        convertView.setOnClickListener(itemClickListener);
        return convertView;
    }

    public void setFromRecord(boolean fromRecord) {
        this.fromRecord = fromRecord;
    }

    /**
     * Opens the detail screen for the tapped record's money id. A role event is reported only when
     * a current role exists.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PkgReceiveRecord record = (PkgReceiveRecord) view.getTag(R.id.pkg_bean);
            Intent intent = new Intent(context, PkgReceiveDetailActivity.class);
            intent.putExtra("FROM_RECORD", fromRecord);
            intent.putExtra("PKG_MONEY_ID", record.moneyId);
            // NEW_TASK lets startActivity succeed when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                StatReporter.reportRoleEvent(role.f_gameId, role.f_roleId);
            }
        }
    };

    /**
     * Caches a row's child views so that getView does not repeat findViewById on recycled rows.
     */
    private static class PkgReceiveViewHolder {
        TextView nameText;
        TextView serverText;
        TextView areaText;
        TextView levelText;
        TextView jobText;
        TextView timeText;
        TextView moneyText;
        ImageView pingIcon;
    }
}
