/* Stand-in for the Tencent live SDK (com.tencent.live2): player events, empty and overridable. Not the vendor's code. */
package com.tencent.live2;

public abstract class V2TXLivePlayerObserver {
    public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
    }
}
