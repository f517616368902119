/* Stand-in for the Tencent live SDK (com.tencent.rtmp.ui): the view a player renders into; a plain FrameLayout here (nothing is rendered). Not the vendor's code. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
