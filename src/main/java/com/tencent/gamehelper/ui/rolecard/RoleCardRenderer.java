package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.qhyx.R;

import org.json.JSONObject;

/**
 * Fills the parts every card shows: the role's name and whether it is online.
 */
public class RoleCardRenderer {

    private int onlineRes;
    private int offlineRes;

    /**
     * Every card renders the same for its owner and for others.
     */
    public RoleCardRenderer(Context context, boolean owner) {
    }

    public void setStatusIcons(int onlineRes, int offlineRes) {
        this.onlineRes = onlineRes;
        this.offlineRes = offlineRes;
    }

    public void render(View rootView, JSONObject roleData) {
        ((TextView) rootView.findViewById(R.id.role_name)).setText(roleData.optString("roleName"));
        ((ImageView) rootView.findViewById(R.id.role_status)).setImageResource(
                roleData.optBoolean("online") ? onlineRes : offlineRes);
    }
}
