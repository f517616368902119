/* Stand-in for Umeng push (com.umeng.message.api): the outcome of registering the device. Not the vendor's code. */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
