/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a group text message as kept in memory by
 * V2TIMManager. The sender's nickname and avatar are those of their profile when it was sent.
 * Not the vendor's code.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String msgID;
    private final String sender;
    private final String nickName;
    private final String faceUrl;
    private final V2TIMTextElem textElem;
    private final long timestamp;

    V2TIMMessage(String msgID, String sender, String nickName, String faceUrl, String text, long timestamp) {
        this.msgID = msgID;
        this.sender = sender;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.textElem = new V2TIMTextElem(text);
        this.timestamp = timestamp;
    }

    public String getMsgID() {
        return msgID;
    }

    /** The sender's user ID. */
    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** Send time in seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }
}
