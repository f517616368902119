/*
 * Stand-in for the Tencent live SDK (com.tencent.rtmp): there is no licence service here, so every
 * licence check is refused (result -1 with a reason). The outcome goes to the listener set by
 * setListener, synchronously: at once if one is set, else to each listener set afterwards.
 * Not the vendor's code.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private static TXLiveBaseListener listener;
    private static Integer licenceResult;
    private static String licenceReason;

    private TXLiveBase() {
    }

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        TXLiveBaseListener target;
        synchronized (TXLiveBase.class) {
            licenceResult = -1;
            licenceReason = "licence refused: this build has no Tencent live licence service (url " + url + ")";
            target = listener;
        }
        if (target != null) target.onLicenceLoaded(licenceResult, licenceReason);
    }

    public static void setListener(TXLiveBaseListener l) {
        Integer result;
        String reason;
        synchronized (TXLiveBase.class) {
            listener = l;
            result = licenceResult;
            reason = licenceReason;
        }
        if (l != null && result != null) l.onLicenceLoaded(result, reason);
    }
}
