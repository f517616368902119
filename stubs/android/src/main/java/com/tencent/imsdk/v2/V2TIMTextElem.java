/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the text part of a message. Not the vendor's code. */
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    private final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
