/*
 * Stand-in for the previewlibrary (com.previewlibrary): starts GPreviewActivity with the images'
 * URLs as a String ArrayList extra (GPreviewActivity.EXTRA_URLS) and the index to show first
 * (GPreviewActivity.EXTRA_INDEX). setSingleFling(true) makes a single tap close the preview;
 * drag and the indicator type are accepted but the preview always shows an "n/m" counter.
 * Not the library's code.
 */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType {
        Dot
    }

    private final Activity activity;
    private final ArrayList<String> urls = new ArrayList<>();
    private int currentIndex;
    private boolean singleFling;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        urls.clear();
        if (data != null) {
            for (IThumbViewInfo info : data) urls.add(info.getUrl());
        }
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        currentIndex = index;
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        this.singleFling = singleFling;
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, GPreviewActivity.class)
                .putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls)
                .putExtra(GPreviewActivity.EXTRA_INDEX, currentIndex)
                .putExtra(GPreviewActivity.EXTRA_SINGLE_FLING, singleFling);
        activity.startActivity(intent);
    }
}
