// Stand-in for the YouTube player API's YouTubePlayerView (not served by any registry): names the loaded video in text, offers a full-screen button.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * initialize ignores the API key and always reports success later on the main thread, passing this
 * view and its inner player. loadVideo only sets the label text. A full-screen request only
 * notifies the listener when true, and the shown button makes that request. The flags are ignored.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView label;
    private final Button fullscreenButton;
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new Button(context);
        fullscreenButton.setText("Full screen");
        fullscreenButton.setVisibility(View.GONE);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setFullscreen(true);
            }
        });
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    public void initialize(String apiKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    private class Player implements YouTubePlayer {

        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            label.setText("YouTube video " + videoId);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreen && fullscreenListener != null) {
                fullscreenListener.onFullscreen(true);
            }
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            fullscreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            // The stand-in changes no system UI, so there is nothing for the flags to control.
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
