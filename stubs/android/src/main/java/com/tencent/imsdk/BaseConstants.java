/*
 * Stand-in for the Tencent IM SDK's error code constants: only the code that the app reads. The
 * V2TIMManager stand-in lets a member join a group again, so it never answers this code.
 * Not the vendor's code.
 */
package com.tencent.imsdk;

public class BaseConstants {
    public static final int ERR_SVR_GROUP_ALLREADY_MEMBER = 10013;
}
