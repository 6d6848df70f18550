// Stand-in for the Vimeo player library's VimeoPlayerView (not served by any registry): names the loaded video in text and keeps a playback clock.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

import java.util.ArrayList;
import java.util.List;

/** Without a duration the stand-in never ends by itself, so onEnded is never called. */
public class VimeoPlayerView extends FrameLayout {

    private final TextView label;
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private final List<VimeoPlayerStateListener> stateListeners = new ArrayList<>();
    private int videoId;
    private float volume = 1f;
    private float position;
    private long playingSince = -1;

    public VimeoPlayerView(Context context) {
        this(context, null);
    }

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The flag and hash key only matter to the web player, which the stand-in does not have. */
    public void initialize(boolean flag, int videoId, String hashKey) {
        this.videoId = videoId;
        showLabel();
    }

    public void loadVideo(int videoId) {
        this.videoId = videoId;
        position = 0;
        playingSince = -1;
        showLabel();
        final String title = "Vimeo video " + videoId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (VimeoPlayerReadyListener listener : new ArrayList<>(readyListeners)) {
                    listener.onReady(title, 0f, new TextTrack[0]);
                }
            }
        });
    }

    public void play() {
        if (playingSince >= 0) {
            return;
        }
        playingSince = SystemClock.uptimeMillis();
        for (VimeoPlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlaying(position);
        }
    }

    public void pause() {
        if (playingSince < 0) {
            return;
        }
        position = getCurrentTimeSeconds();
        playingSince = -1;
        for (VimeoPlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPaused(position);
        }
    }

    public void seekTo(float seconds) {
        position = seconds;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public float getCurrentTimeSeconds() {
        if (playingSince < 0) {
            return position;
        }
        return position + (SystemClock.uptimeMillis() - playingSince) / 1000f;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        showLabel();
    }

    public void setFullscreenVisibility(boolean visible) {
        // The stand-in draws no full-screen button to show or hide.
    }

    public void addErrorListener(VimeoPlayerErrorListener listener) {
        // The stand-in loads nothing over the network, so it has no player errors to report.
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addStateListener(VimeoPlayerStateListener listener) {
        stateListeners.add(listener);
    }

    private void showLabel() {
        label.setText("Vimeo video " + videoId + (volume == 0f ? " (muted)" : ""));
    }
}
