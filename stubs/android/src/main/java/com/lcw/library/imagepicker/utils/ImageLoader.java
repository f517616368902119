/* Stand-in for the lcw ImagePicker (com.lcw.library.imagepicker.utils): the image loader the app hands to ImagePicker. The stand-in's picker uses the system's own UI, so it keeps the loader but does not call it. Not the library's code. */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
