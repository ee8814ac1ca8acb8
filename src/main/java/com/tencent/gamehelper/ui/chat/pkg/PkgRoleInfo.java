/*
 * Holds a role's profile fields and formats them into a one-line summary.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.text.TextUtils;

public class PkgRoleInfo {

    public String title;
    public String avatarUrl;
    public int source;
    public String roleName;
    public String detail;
    public int rank;
    public int friendCount;
    public String headUrl;
    public String nickname;
    public int gender;
    public String serverName;
    public String areaName;
    public String signature;
    public int level;
    public String jobName;
    public long lastLoginTime;
    public int fightPower;
    public String guildName;
    public int vipLevel;

    public int status;
    public String note;
    public long updateTime;
    public long createTime;
    public String remark;

    /**
     * Each non-empty part is followed by a space and the trailing space is trimmed at the end. The
     * level is always included. For example, name "A", no server, level 30 and job "B" give "A
     * LV.30 B".
     */
    public String getRoleDescription() {
        String des = "";
        if (roleName != null && !TextUtils.isEmpty(roleName)) {
            des += roleName + " ";
        }
        if (serverName != null && !TextUtils.isEmpty(serverName)) {
            des += serverName + " ";
        }
        des += "LV." + level + " ";
        if (jobName != null && !TextUtils.isEmpty(jobName)) {
            des += jobName + " ";
        }
        return des.trim();
    }
}
