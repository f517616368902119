/* Stand-in for the imgsel library (com.yuyh.library.imgsel.common): the image loader the app gives ISNav.init. The stand-in's camera screen shows no images, so it keeps the loader but does not call it. Not the library's code. */
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
