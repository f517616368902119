/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): result callback carrying a value. Not the vendor's code. */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
