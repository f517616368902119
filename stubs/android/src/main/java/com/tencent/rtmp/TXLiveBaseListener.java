/* Stand-in for the Tencent live SDK (com.tencent.rtmp): hears the outcome of the licence check. Not the vendor's code. */
package com.tencent.rtmp;

public abstract class TXLiveBaseListener {
    /** result 0 means the licence is valid; any other value is a refusal explained by reason. */
    public void onLicenceLoaded(int result, String reason) {
    }
}
