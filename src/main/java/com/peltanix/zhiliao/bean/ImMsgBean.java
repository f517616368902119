/*
 * Serializable message record with a face URL, a nickname, text and a flag, all Strings.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class ImMsgBean implements Serializable {
    /**
     * The first three fields start with a capital letter. Binding by field name therefore uses
     * FaceUrl, NickName and Text, while the bean accessors expose faceUrl, nickName and text.
     */
    private String FaceUrl;
    private String NickName;

    private String Text;
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
