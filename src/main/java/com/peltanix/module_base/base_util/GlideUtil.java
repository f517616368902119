package com.peltanix.module_base.base_util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jalromex.module_base.R;

/**
 * Image loading through Glide. The request is tied to the lifecycle of the view's screen, so it
 * stops when that screen goes away. A grey default shows while the image loads and where it cannot
 * be loaded.
 */
public class GlideUtil {
    private static GlideUtil mInstance;

    private GlideUtil() {
    }

    public static synchronized GlideUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GlideUtil();
        }
        return mInstance;
    }

    /**
     * Loads the url into the view as is.
     */
    public void loadImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) return;
        Glide.with(imageView).load(url).placeholder(R.drawable.light_silver_bg_5).into(imageView);
    }

    /**
     * Loads the url cropped to a circle (avatars).
     */
    public void loadCircleImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) return;
        Glide.with(imageView).load(url).placeholder(R.drawable.shape_head_default).circleCrop().into(imageView);
    }

    /**
     * Loads the url center-cropped, with corners rounded by radius pixels.
     */
    public void loadRoundImage(ImageView imageView, String url, int radius) {
        if (!canLoad(imageView)) return;
        Glide.with(imageView).load(url).placeholder(R.drawable.light_silver_bg_5).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    /**
     * Glide refuses loads for a destroyed activity, which late network callbacks can ask for, so
     * such loads are skipped.
     */
    private boolean canLoad(ImageView imageView) {
        if (imageView == null) return false;
        Context context = imageView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return !((Activity) context).isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return true;
    }
}
