/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): what a history query asks for (group, count, direction). Not the vendor's code. */
package com.tencent.imsdk.v2;

public class V2TIMMessageListGetOption {
    /** Older messages from the (here: in-process) cloud store. The only direction the stand-in serves. */
    public static final int V2TIM_GET_CLOUD_OLDER_MSG = 1;

    int getType = V2TIM_GET_CLOUD_OLDER_MSG;
    int count;
    String groupID;

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
