/* Stand-in for the Tencent live SDK (com.tencent.live2): the types players use. Not the vendor's code. */
package com.tencent.live2;

public class V2TXLiveDef {
    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFit
    }

    public enum V2TXLiveRotation {
        V2TXLiveRotation0,
        V2TXLiveRotation90
    }

    public static class V2TXLivePlayerStatistics {
        /** kbit/s */
        public int audioBitrate;
        /** kbit/s */
        public int videoBitrate;
    }
}
