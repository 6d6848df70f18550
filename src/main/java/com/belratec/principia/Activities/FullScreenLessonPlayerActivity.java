/*
 * Picks one of three player views from the "videoType" extra and plays "videoUrl" full screen in
 * it. onCreate sets the window flags and layout, reads both extras and the app's shared
 * preferences, then calls at most one play method, which makes only its own view visible. The
 * HTML5 player resumes from an int of milliseconds stored under the URL as key. Vimeo resumes from
 * a float of seconds, taken from the "progress" extra or else from that same key. YouTube gets no
 * start position. An unknown or missing type calls no play method, so no view is made visible
 * here.
 */
package com.belratec.principia.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;
import com.belratec.principia.Utils.VideoConfig;

/**
 * Plays "videoUrl" full screen in the player "videoType" names ("h"/"html5", "v" Vimeo,
 * "y"/"YouTube"), starting from the position saved for that URL (Vimeo: the "progress" extra first).
 */
public class FullScreenLessonPlayerActivity extends YouTubeBaseActivity {
    private static final String TAG = "FullScreenPlayer";
    /**
     * The three player views from the layout; each play method shows only the one it drives.
     */
    VideoView html5Player;
    VimeoPlayerView vimeoPlayer;
    YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFlags with the same value as flag and mask sets only that bit, so this call and the
        // FLAG_SECURE call below do not undo each other.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays
        // while the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_full_screen_lesson_player);

        // These lookups need the layout set just above; before setContentView they would return
        // null.
        html5Player = findViewById(R.id.fs_html5Player);
        vimeoPlayer = findViewById(R.id.fs_vimeoPlayer);
        youTubePlayerView = findViewById(R.id.fs_youtubePlayer);

        // Either extra may be absent and come back null; the comparisons below call equals on the
        // literals, so a null type matches no branch instead of throwing.
        String videoType = getIntent().getStringExtra("videoType");
        String videoUrl = getIntent().getStringExtra("videoUrl");
        SharedPreferences preferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);

        if ("h".equals(videoType) || "html5".equals(videoType)) {
            // A URL with nothing saved yields 0, so playback starts at the beginning.
            playHTML5Video(videoUrl, preferences.getInt(videoUrl, 0));
        } else if ("v".equals(videoType)) {
            // hasExtra is checked because getFloatExtra alone cannot tell a missing extra from a
            // sent 0. A "progress" of 0f that was sent still wins over a saved position.
            playVimeoVideo(videoUrl, getIntent().hasExtra("progress")
                    ? getIntent().getFloatExtra("progress", 0f) : preferences.getFloat(videoUrl, 0f));
        } else if ("y".equals(videoType) || "YouTube".equals(videoType)) {
            playYouTubeVideo(videoUrl);
        }
    }

    /**
     * Attaches standard media controls anchored to the VideoView, sets the path, seeks to
     * positionMs milliseconds and starts. For example, a saved 90000 resumes at 1:30.
     */
    private void playHTML5Video(String videoUrl, int positionMs) {
        html5Player.setVisibility(View.VISIBLE);
        MediaController mediaController = new MediaController(this);
        html5Player.setMediaController(mediaController);
        mediaController.setAnchorView(html5Player);
        html5Player.setVideoPath(videoUrl);
        html5Player.seekTo(positionMs);
        html5Player.start();
    }

    /**
     * The numeric id is parsed from the URL. If extraction gives null or non-digits, parseInt
     * throws NumberFormatException, which is only logged, leaving the shown view empty. Seeking
     * and play run in onReady, once the player reports the video loaded, and positionSeconds is in
     * seconds (12.5f is 0:12.5).
     */
    private void playVimeoVideo(String videoUrl, final float positionSeconds) {
        vimeoPlayer.setVisibility(View.VISIBLE);
        try {
            int vimeoVideoId = Integer.parseInt(VideoConfig.extractVimeoId(videoUrl));
            vimeoPlayer.initialize(true, vimeoVideoId, "");
            vimeoPlayer.loadVideo(vimeoVideoId);
            vimeoPlayer.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String title, float duration, TextTrack[] textTracks) {
                    vimeoPlayer.seekTo(positionSeconds);
                    vimeoPlayer.play();
                }

                @Override
                public void onInitFailed() {
                    Log.e(TAG, "Vimeo player failed to start");
                }
            });
        } catch (NumberFormatException e) {
            Log.e(TAG, "No Vimeo id in " + videoUrl);
        }
    }

    /**
     * initialize is asynchronous. The YouTube id is extracted from the URL only after the player
     * starts, and a failure is only logged with its result code.
     */
    private void playYouTubeVideo(final String videoUrl) {
        youTubePlayerView.setVisibility(View.VISIBLE);
        youTubePlayerView.initialize(VideoConfig.getApiKey(), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                player.loadVideo(VideoConfig.extractYoutubeId(videoUrl));
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Log.e(TAG, "YouTube player failed to start: " + result);
            }
        });
    }
}
