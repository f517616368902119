/*
 * Stand-in for the previewlibrary (com.previewlibrary): a full-screen preview showing one image at a
 * time, loaded with the loader registered with ZoomMediaLoader, with an "n/m" counter. A horizontal
 * fling goes to the next or previous image; with EXTRA_SINGLE_FLING a single tap closes it. Views
 * are built in code (no resources). Must be declared in the app's manifest. Not the library's code.
 */
package com.previewlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.loader.IZoomMediaLoader;

import java.util.ArrayList;

public class GPreviewActivity extends Activity {
    public static final String EXTRA_URLS = "com.previewlibrary.urls";
    public static final String EXTRA_INDEX = "com.previewlibrary.index";
    public static final String EXTRA_SINGLE_FLING = "com.previewlibrary.singleFling";

    private ArrayList<String> urls;
    private int index;
    private ImageView imageView;
    private TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) urls = new ArrayList<>();
        index = savedInstanceState != null ? savedInstanceState.getInt(EXTRA_INDEX)
                : getIntent().getIntExtra(EXTRA_INDEX, 0);
        final boolean tapCloses = getIntent().getBooleanExtra(EXTRA_SINGLE_FLING, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // This is a plain ImageView. It has no pinch zoom, no drag-to-close and no enter or exit
        // transition from the thumbnail, all of which the library's preview page has.
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        counterParams.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(counter, counterParams);
        setContentView(root);

        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // A fling jumps straight to the next or previous image, and show clamps it at
                // either end. The library pages through a ViewPager instead.
                show(velocityX < 0 ? index + 1 : index - 1);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapCloses) finish();
                return tapCloses;
            }
        });
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        show(index);
    }

    private void show(int position) {
        if (urls.isEmpty()) {
            counter.setText("0/0");
            return;
        }
        index = Math.max(0, Math.min(position, urls.size() - 1));
        counter.setText((index + 1) + "/" + urls.size());
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) loader.displayImage(imageView, urls.get(index));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_INDEX, index);
    }

    @Override
    protected void onDestroy() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) loader.clearMemory(this);
        super.onDestroy();
    }
}
