package com.tencent.gamehelper.utils;

import android.text.TextUtils;

public class LoginTypeUtils {

    /**
     * A QQ uin is a number; a WeChat one is not.
     */
    public static boolean isQQAccount(String uin) {
        return !TextUtils.isEmpty(uin) && TextUtils.isDigitsOnly(uin);
    }
}
