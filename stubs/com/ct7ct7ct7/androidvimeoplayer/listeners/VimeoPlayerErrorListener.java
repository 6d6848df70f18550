// Stand-in for the Vimeo player library's VimeoPlayerErrorListener (not served by any registry).
package com.ct7ct7ct7.androidvimeoplayer.listeners;

public interface VimeoPlayerErrorListener {
    void onError(String message, String method, String name);
}
