package com.peltanix.zhiliao.utils;

import com.peltanix.zhiliao.MyApp;

public class TokenUtil {

    /**
     * True when a login token is stored under SP_TOKEN. Login stores it there and a 401 response
     * empties it (JSONUtils), so this is the logged-in test.
     */
    public static boolean isToken() {
        return !StringUtil.isEmpty(SPHelper.getString(MyApp.getInstance(), "SP_TOKEN"));
    }
}
