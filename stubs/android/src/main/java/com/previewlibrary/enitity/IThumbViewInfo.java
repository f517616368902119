/* Stand-in for the previewlibrary (com.previewlibrary.enitity): one image to preview, as given to GPreviewBuilder.setData. App beans implement it. Not the library's code. */
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    /** The image's URL (or local path). */
    String getUrl();
}
