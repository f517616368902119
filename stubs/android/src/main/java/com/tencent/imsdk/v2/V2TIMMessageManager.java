/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): reads group history from the in-memory
 * store kept by V2TIMManager. Callbacks run synchronously on the caller's thread. Not the vendor's code.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    /**
     * Gives the newest {@code count} messages of the option's group, newest first, as the SDK
     * does for older messages. Needs a logged-in user, a group ID and count > 0; an unknown group is
     * an error.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (option == null || V2TIMManager.isEmpty(option.groupID) || option.count <= 0
                || option.getType != V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG) {
            V2TIMManager.error(callback, V2TIMManager.ERR_INVALID_PARAMETER,
                    "a group ID, a count > 0 and V2TIM_GET_CLOUD_OLDER_MSG are required");
            return;
        }
        List<V2TIMMessage> result = null;
        int err;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Group group = V2TIMManager.GROUPS.get(option.groupID);
            err = V2TIMManager.loginUser == null ? V2TIMManager.ERR_NOT_LOGGED_IN
                    : group == null ? V2TIMManager.ERR_GROUP_NOT_FOUND : 0;
            if (err == 0) {
                int size = group.messages.size();
                result = new ArrayList<>(group.messages.subList(Math.max(0, size - option.count), size));
                Collections.reverse(result);
            }
        }
        if (err != 0) V2TIMManager.error(callback, err, V2TIMManager.describe(err, option.groupID));
        else if (callback != null) callback.onSuccess(result);
    }
}
