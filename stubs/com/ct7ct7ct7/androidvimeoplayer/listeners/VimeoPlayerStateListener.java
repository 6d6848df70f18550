// Stand-in for the Vimeo player library's VimeoPlayerStateListener (not served by any registry).
package com.ct7ct7ct7.androidvimeoplayer.listeners;

public interface VimeoPlayerStateListener {
    void onPlaying(float seconds);

    void onPaused(float seconds);

    void onEnded(float seconds);
}
