// Stand-in for the YouTube player API's YouTubeInitializationResult (not served by any registry): why a player could not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    INTERNAL_ERROR
}
