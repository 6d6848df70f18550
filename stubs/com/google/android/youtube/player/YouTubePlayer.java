// Stand-in for the YouTube player API's YouTubePlayer (not served by any registry): the player and its listener types.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String apiKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
