/*
 * Stand-in for UniversalVideoView (com.universalvideoview): an android.widget.VideoView (real
 * playback through the framework) that reports to a VideoViewCallback: onStart when playback
 * starts (once prepared; a start() before that is reported when the prepared video starts),
 * onPause on pause(), onBufferingStart/End from the player's buffering info, and onScaleChange
 * when its UniversalMediaController's full-screen button is toggled (layout changes are left to
 * the callback). A tap shows or hides the controller. Not the library's code.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private UniversalMediaController controller;
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (preparedListener != null) preparedListener.onPrepared(mp);
                if (controller != null) controller.update();
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) callback.onBufferingStart(mp);
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) callback.onBufferingEnd(mp);
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        if (controller != null) controller.setVideoView(this);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        mediaPlayer = null;
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        super.start();
        if (callback != null && mediaPlayer != null) callback.onStart(mediaPlayer);
        if (controller != null) controller.update();
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) callback.onPause(mediaPlayer);
        if (controller != null) controller.update();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        mediaPlayer = null;
        if (controller != null) controller.update();
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    /** Records the full-screen state and tells the callback; sizing the layout is the callback's job. */
    void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (callback != null) callback.onScaleChange(fullscreen);
        if (controller != null) controller.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && controller != null) {
            controller.setVisibility(controller.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
        return true;
    }
}
