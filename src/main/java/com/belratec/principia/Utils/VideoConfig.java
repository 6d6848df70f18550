package com.belratec.principia.Utils;

import android.net.Uri;

import java.util.List;

public class VideoConfig {
    /** The YouTube Data API key: none is issued to this build, so it stays empty. */
    private static final String YOUTUBE_API_KEY = "";

    public static String getApiKey() {
        return YOUTUBE_API_KEY;
    }

    /** The numeric id of a Vimeo URL, e.g. "https://vimeo.com/76979871" or ".../video/76979871?h=x". */
    public static String extractVimeoId(String videoUrl) {
        List<String> segments = Uri.parse(videoUrl).getPathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (segments.get(i).matches("\\d+")) {
                return segments.get(i);
            }
        }
        return "";
    }

    /** The id of a YouTube URL: watch?v=ID, youtu.be/ID, embed/ID or shorts/ID. */
    public static String extractYoutubeId(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        String v = uri.getQueryParameter("v");
        if (v != null) {
            return v;
        }
        String last = uri.getLastPathSegment();
        return last == null ? "" : last;
    }
}
