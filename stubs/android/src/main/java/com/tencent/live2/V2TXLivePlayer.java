/* Stand-in for the Tencent live SDK (com.tencent.live2): a live stream player. Methods return 0 on success, else an error code. Not the vendor's code. */
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {
    int setRenderView(TXCloudVideoView view);

    int startLivePlay(String url);

    int stopPlay();

    int setObserver(V2TXLivePlayerObserver observer);

    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);
}
