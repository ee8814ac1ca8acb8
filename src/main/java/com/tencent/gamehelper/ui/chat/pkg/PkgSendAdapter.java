/*
 * Binds sent red-packet records to ListView rows, each showing time, money, the claimed-of-total
 * count, a status label and a type label. The status is chosen by priority: expired first, then
 * failed, then fully claimed, and otherwise partly claimed. Tapping a row opens the same detail
 * screen as the received list, with the record's money id and the fromRecord flag, and then
 * reports a role event. The currency name is resolved once, in the constructor.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class PkgSendAdapter extends BaseAdapter {

    private Context context;
    private List<PkgRecord> items;
    /**
     * Fixed for the adapter's lifetime, from the game that was current when the adapter was
     * constructed.
     */
    private String currencyName;
    private boolean fromRecord;

    public PkgSendAdapter(Context context, List<PkgRecord> items) {
        this.context = context;
        this.items = items;
        // A current game must be set: its id is read without a null check, so a null game info
        // throws here.
        this.currencyName = PkgMoneyUtils.getCurrencyName(
                AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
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
        PkgSendViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied; the lint check for that is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pkg_send_detail, null);
            holder = new PkgSendViewHolder();
            holder.pingIcon = (ImageView)convertView.findViewById(R.id.iv_pkg_ping);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_pkg_time);
            holder.moneyText = (TextView)convertView.findViewById(R.id.tv_pkg_money);
            holder.amountStateText = (TextView)convertView.findViewById(R.id.tv_pkg_amount_state);
            holder.stateText = (TextView)convertView.findViewById(R.id.tv_pkg_state);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_pkg_type);
            convertView.setTag(holder);
        } else {
            holder = (PkgSendViewHolder)convertView.getTag();
        }
        PkgRecord record = items.get(position);

        holder.timeText.setText(TimeUtils.formatTime(record.time));
        holder.moneyText.setText(record.currency + currencyName);
        // Claimed count over total: number 10 with leftNum 3 shows "7/10".
        holder.amountStateText.setText((record.number - record.leftNum) + "/" + record.number);
        // The branch order sets precedence: an expired record shows the expired label even when
        // its sendTime is 0 or nothing is left. Text and colour are set in every branch, so
        // recycled rows never keep stale values.
        if (record.expired) {
            holder.stateText.setText(context.getString(R.string.pkg_sent_expire));
            holder.stateText.setTextColor(context.getResources().getColor(R.color.pkg_text_gray));
        } else if (record.sendTime == 0) {
            holder.stateText.setText(context.getString(R.string.pkg_sent_failed));
            holder.stateText.setTextColor(context.getResources().getColor(R.color.pkg_red_normal));
        } else if (record.leftNum == 0) {
            holder.stateText.setText(context.getString(R.string.pkg_sent_all));
            // A fully claimed packet uses a hard-coded green rather than a colour resource.
            holder.stateText.setTextColor(Color.parseColor("#6cd04c"));
        } else {
            holder.stateText.setText(context.getString(R.string.pkg_sent_left));
            holder.stateText.setTextColor(context.getResources().getColor(R.color.pkg_red_normal));
        }

        // Receiver types 1 and 2 show the normal label without the icon. Any other value shows the
        // random label with the icon, including 0, which optInt returns when the key is absent.
        if (record.receiverType == 2 || record.receiverType == 1) {
            holder.pingIcon.setVisibility(View.GONE);
            holder.typeText.setText(context.getString(R.string.pkg_normal));
        } else {
            holder.pingIcon.setVisibility(View.VISIBLE);
            holder.typeText.setText(context.getString(R.string.pkg_random));
        }
        // The record is stored under its own tag key so that the holder in the default tag is
        // kept; the listener reads it back from this key.
        convertView.setTag(R.id.pkg_bean, record);
        convertView.setOnClickListener(itemClickListener);
        return convertView;
    }

    public void setFromRecord(boolean fromRecord) {
        this.fromRecord = fromRecord;
    }

    /**
     * Shared by all rows. It reads fromRecord at click time and reports a role event only when a
     * current role exists.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PkgRecord record = (PkgRecord)view.getTag(R.id.pkg_bean);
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
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    private static class PkgSendViewHolder {
        ImageView pingIcon;
        TextView typeText;
        TextView amountStateText;
        TextView timeText;
        TextView moneyText;
        TextView stateText;
    }
}
