/*
 * Stand-in for the previewlibrary (com.previewlibrary.loader): the image loader the app registers
 * with ZoomMediaLoader.getInstance().init(...). GPreviewActivity calls displayImage for each image
 * it shows and clearMemory when it closes. Implement it with any image library (e.g. Glide).
 * Not the library's code.
 */
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    /** Loads the image at path (a URL or a local path) into view. */
    void displayImage(ImageView view, String path);

    /** Frees cached images; called when the preview closes. */
    void clearMemory(Context context);
}
