/*
 * Stand-in for the Tencent live SDK (com.tencent.live2.impl): a player that plays nothing. It keeps
 * its settings and the URL asked for, but without a valid licence (never given here) startLivePlay
 * returns -5, and no statistics are ever reported to the observer. startLivePlay with an empty URL
 * returns -2. Not the vendor's code.
 */
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private final Context context;
    private TXCloudVideoView renderView;
    private V2TXLivePlayerObserver observer;
    private V2TXLiveDef.V2TXLiveFillMode fillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
    private V2TXLiveDef.V2TXLiveRotation rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private String url;

    public V2TXLivePlayerImpl(Context context) {
        this.context = context;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return 0;
    }

    @Override
    public int startLivePlay(String url) {
        if (url == null || url.isEmpty()) return -2;
        this.url = url;
        return -5; // the licence check always refuses in this stand-in (see TXLiveBase)
    }

    @Override
    public int stopPlay() {
        url = null;
        return 0;
    }

    @Override
    public int setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        fillMode = mode;
        return 0;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        this.rotation = rotation;
        return 0;
    }
}
