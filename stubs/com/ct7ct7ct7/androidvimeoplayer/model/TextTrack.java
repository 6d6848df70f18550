// Stand-in for the Vimeo player library's TextTrack (not served by any registry): a caption track; the stand-in has none.
package com.ct7ct7ct7.androidvimeoplayer.model;

public class TextTrack {
}
