/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): SDK options; the in-process stand-in has none to set. Not the vendor's code. */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
