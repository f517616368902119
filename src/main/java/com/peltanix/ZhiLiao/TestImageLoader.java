package com.peltanix.ZhiLiao;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Image loader of the image preview (registered in MyApp with ZoomMediaLoader), backed by Glide.
 * Images are shown whole, fitted to the view, so nothing is cut off in the preview.
 */
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(ImageView view, String path) {
        if (view == null) return;
        Glide.with(view).load(path).fitCenter().into(view);
    }

    @Override
    public void clearMemory(Context context) {
        if (context == null) return;
        Glide.get(context).clearMemory();
    }
}
