/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): told of group text messages sent by other users. Not the vendor's code. */
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }
}
