/*
 * Stand-in for the imgsel library (com.yuyh.library.imgsel): toCameraActivity opens ISCameraActivity,
 * which takes a photo with the system camera (MediaStore.ACTION_IMAGE_CAPTURE) and finishes with
 * RESULT_OK and the photo's file path as the String extra ISCameraActivity.INTENT_RESULT ("result"),
 * or RESULT_CANCELED. With needCrop the photo is centre-cropped to the aspect ratio and scaled to
 * the output size automatically (there is no crop screen). Not the library's code.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        imageLoader = loader;
    }

    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        Intent intent = new Intent(activity, ISCameraActivity.class)
                .putExtra(ISCameraActivity.EXTRA_NEED_CROP, config.needCrop)
                .putExtra(ISCameraActivity.EXTRA_CROP_SIZE, new int[]{config.aspectX, config.aspectY, config.outputX, config.outputY});
        activity.startActivityForResult(intent, requestCode);
    }
}
