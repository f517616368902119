/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): connection events, all empty and overridable. Not the vendor's code. */
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }
}
