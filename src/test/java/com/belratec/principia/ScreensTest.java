/*
 * Robolectric tests that build each screen straight from an intent and check what it shows. The
 * full-screen player gets a Vimeo link and then a YouTube link, and the document screen gets a
 * viewer link. Six plain screens and the quiz screen are checked for their title text. No backend
 * rule is used, so every assertion rests on intent extras and on preferences written before a
 * screen is built.
 */
package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belratec.principia.Activities.ChangeCourseActivity;
import com.belratec.principia.Activities.ComingSoonActivity;
import com.belratec.principia.Activities.FullScreenLessonPlayerActivity;
import com.belratec.principia.Activities.FullScreenPdfActivity;
import com.belratec.principia.Activities.NotiListActivity;
import com.belratec.principia.Activities.QuizActivity;
import com.belratec.principia.Activities.QuizListActivity;
import com.belratec.principia.Utils.Helpers;
import com.belratec.principia.analysis.AnalysisActivity;
import com.belratec.principia.chat.ChatHomeActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen player and document, and the plain screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Sets the component on the caller's intent so its extras are kept, then runs the full create,
     * start and resume cycle before handing back the activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Expects the view with this id to be a ViewGroup whose first child is a TextView; the player
     * views are checked through that label.
     */
    private static String label(Activity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void fullScreenPlaysTheHandedVideoFromItsSavedPositionAndLoadsTheHandedDocument() {
        String vimeo = "https://vimeo.com/123456789";
        // Stores 12.5 seconds under the video URL itself as the key, so the player is expected to
        // resume from there rather than from zero.
        RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, 0).edit()
                .putFloat(vimeo, 12.5f).apply();
        FullScreenLessonPlayerActivity player = open(FullScreenLessonPlayerActivity.class,
                new Intent().putExtra("videoType", "v").putExtra("videoUrl", vimeo));
        // Idles so work the player posted has finished before its view is inspected.
        Harness.idle();
        VimeoPlayerView view = player.findViewById(R.id.fs_vimeoPlayer);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The expected label ends in the number after the last slash of the link, 123456789.
        assertEquals("Vimeo video 123456789", label(player, R.id.fs_vimeoPlayer));
        assertTrue(view.getCurrentTimeSeconds() >= 12.5f);

        FullScreenLessonPlayerActivity youTube = open(FullScreenLessonPlayerActivity.class, new Intent()
                .putExtra("videoType", "YouTube").putExtra("videoUrl", "https://www.youtube.com/watch?v=abcDEF12345"));
        Harness.idle();
        // Here the id comes from the v= query parameter, abcDEF12345.
        assertEquals("YouTube video abcDEF12345", label(youTube, R.id.fs_youtubePlayer));

        String document = "https://docs.google.com/gview?embedded=true&url=https://media.example/docs/motion-notes.pdf";
        FullScreenPdfActivity pdf = open(FullScreenPdfActivity.class, new Intent().putExtra("url", document));
        // The WebView must load the handed link unchanged, viewer prefix included.
        assertEquals(document, shadowOf((WebView) pdf.findViewById(R.id.fs_pdfWebview)).getLastLoadedUrl());
    }

    @Test
    public void plainScreensShowTheirTitles() {
        // Titles and screens are index-aligned: titles[i] belongs to screens[i].
        String[] titles = {"Coming soon", "Quizzes", "Notifications", "Change course", "Analysis", "Chat"};
        Class<?>[] screens = {ComingSoonActivity.class, QuizListActivity.class, NotiListActivity.class,
                ChangeCourseActivity.class, AnalysisActivity.class, ChatHomeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i].asSubclass(Activity.class), new Intent());
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.plain_title)).getText().toString());
        }
        // The lesson id goes in as an int extra, and 6 is expected to appear in the title.
        Activity quiz = open(QuizActivity.class, new Intent().putExtra("lessonId", 6));
        assertEquals("Quiz 6", ((TextView) quiz.findViewById(R.id.plain_title)).getText().toString());
    }
}
