/*
 * Drives LessonActivity, LessonChapterListActivity and FullScreenLessonPlayerActivity under
 * Robolectric against a backend that Harness restarts before each test, so completion marks and
 * saved positions from one test never reach the next. Each test signs in through shared
 * preferences, builds the activity, then uses Harness.await to pump the main looper until the
 * asynchronous load lands, and Harness.idle so the RecyclerViews lay out their rows. Rows are
 * found by position through section and lesson, captions through text, and started screens through
 * next, which takes the next intent Robolectric recorded and checks its target class.
 */
package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.FullScreenLessonPlayerActivity;
import com.belratec.principia.Activities.FullScreenPdfActivity;
import com.belratec.principia.Activities.LessonActivity;
import com.belratec.principia.Activities.LessonChapterListActivity;
import com.belratec.principia.Activities.QuizActivity;
import com.belratec.principia.Utils.Helpers;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The lessons of a chapter, their players, completion and saved positions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LessonTest {
    /**
     * The lesson URLs the tests expect from the seeded chapter; saved positions live in shared
     * preferences keyed by these URLs, so the test reads them back under the same keys.
     */
    private static final String MP4 = "https://media.example/video/motion-1.mp4";
    private static final String VIMEO = "https://vimeo.com/123456789";

    /**
     * Starts a fresh backend before each test and stops it after, so completion stored on the
     * server by one test is gone in the next.
     */
    @Rule
    public final TestRule backend = Harness.backend();

    /** Chapter 1 "Motion" of course 1 as user A, as the chapter list opens it. */
    private static LessonActivity motion() throws Exception {
        // Sign-in is stored first so the token and course are already in shared preferences when
        // the activity sends its request.
        Harness.signIn("token-user-a", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class)
                .putExtra("courseID", 1).putExtra("chapterID", 1).putExtra("chapterName", "Motion");
        // setup() runs create, start and resume with a first layout; the section list is only
        // filled later, when the backend's reply is handled on the main looper.
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        RecyclerView sections = activity.findViewById(R.id.sectionRecyclerView);
        // A non-null adapter only shows the reply arrived; idle then lets the RecyclerView lay out
        // its rows, without which getChildAt finds nothing.
        Harness.await(() -> sections.getAdapter() != null);
        Harness.idle();
        return activity;
    }

    private static View section(Activity activity, int section) {
        return ((RecyclerView) activity.findViewById(R.id.sectionRecyclerView)).getChildAt(section);
    }

    /**
     * A lesson is the row-th child of the lesson list nested inside the section-th section row, so
     * lesson(activity, 1, 2) is the third lesson of the second section.
     */
    private static View lesson(Activity activity, int section, int row) {
        return ((RecyclerView) section(activity, section).findViewById(R.id.item_section_lessons)).getChildAt(row);
    }

    /**
     * Some ids name a container rather than a text view; then its first child is read, which is
     * how the Vimeo and YouTube player captions are checked through the decor view.
     */
    private static String text(View view, int id) {
        View found = view.findViewById(id);
        return ((TextView) (found instanceof ViewGroup ? ((ViewGroup) found).getChildAt(0) : found)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start; if
     * nothing was started the intent is null and the test fails on getComponent.
     */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Walks each lesson kind in the chapter: an mp4 in the inline VideoView, Vimeo and YouTube
     * players, an empty video screen, a PDF in a WebView and a quiz card, checking each one's
     * full-screen or start action.
     */
    @Test
    public void sectionsListTheirLessonsAndEachKindOfLessonShows() throws Exception {
        LessonActivity activity = motion();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.sectionRecyclerView)).getAdapter().getItemCount());
        assertEquals("0/3", text(section(activity, 0), R.id.item_section_count));
        // Before any lesson is chosen, the full-screen button starts nothing.
        activity.findViewById(R.id.fullScreenLesson).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        lesson(activity, 0, 0).performClick();
        VideoView html5 = activity.findViewById(R.id.html5Player);
        assertEquals(View.VISIBLE, html5.getVisibility());
        assertEquals(MP4, shadowOf(html5).getVideoPath());
        activity.findViewById(R.id.fullScreenLesson).performClick();
        // The full-screen intent carries the kind code "h" and the same URL the inline player was
        // given.
        Intent full = next(activity, FullScreenLessonPlayerActivity.class);
        assertEquals("h", full.getStringExtra("videoType"));
        assertEquals(MP4, full.getStringExtra("videoUrl"));

        lesson(activity, 0, 1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vimeoPlayerLib).getVisibility());
        assertEquals("Vimeo video 123456789", text(activity.getWindow().getDecorView(), R.id.vimeoPlayerLib));
        lesson(activity, 0, 2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.youtubePlayer).getVisibility());
        assertEquals("YouTube video abcDEF12345", text(activity.getWindow().getDecorView(), R.id.youtubePlayer));

        // A lesson without video shows the empty screen and hides the full-screen button.
        lesson(activity, 1, 0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyVideoScreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fullScreenLesson).getVisibility());

        lesson(activity, 1, 1).performClick();
        // The PDF is loaded through a document viewer URL that carries the file's address
        // percent-encoded in its url parameter, and the full-screen PDF screen receives that same
        // wrapped URL.
        String document = "https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fmedia.example%2Fdocs%2Fmotion-notes.pdf";
        assertEquals(document, shadowOf((WebView) activity.findViewById(R.id.pdfWebview)).getLastLoadedUrl());
        activity.findViewById(R.id.pdfFullscreenButton).performClick();
        assertEquals(document, next(activity, FullScreenPdfActivity.class).getStringExtra("url"));

        lesson(activity, 1, 2).performClick();
        assertEquals("Motion quiz", text(activity.getWindow().getDecorView(), R.id.quizTitle));
        activity.findViewById(R.id.startQuiz).performClick();
        // The quiz screen receives lesson id 6 for the last lesson of the second section.
        assertEquals(6, next(activity, QuizActivity.class).getIntExtra("lessonId", 0));
    }

    /**
     * Built with no intent extras, so there is no chapter to load and the start-quiz button ends
     * up reporting that there are no videos.
     */
    @Test
    public void aChapterWithoutSectionsShowsNoVideos() throws Exception {
        Harness.signIn("token-user-a", 1);
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class).setup().get();
        TextView start = activity.findViewById(R.id.startQuiz);
        Harness.await(() -> start.getText().toString().equals("No Videos at the moment"));
    }

    /**
     * Ticking the first lesson's check box saves completion on the backend; the progress bar going
     * away marks the reply as handled, so a fresh activity counts 1/3, and unticking there brings
     * a third activity back to 0/3.
     */
    @Test
    public void theCompletionToggleIsSavedAndTheCountsFollow() throws Exception {
        LessonActivity activity = motion();
        View progress = activity.findViewById(R.id.progressBar);
        lesson(activity, 0, 0).findViewById(R.id.item_lesson_check).performClick();
        Harness.await(() -> progress.getVisibility() == View.GONE);

        // A new activity reloads from the backend, so the checked box and the count show the mark
        // was stored there, not only in the old view.
        LessonActivity again = motion();
        assertEquals("1/3", text(section(again, 0), R.id.item_section_count));
        CheckBox done = lesson(again, 0, 0).findViewById(R.id.item_lesson_check);
        assertTrue(done.isChecked());
        done.performClick();
        View progressAgain = again.findViewById(R.id.progressBar);
        Harness.await(() -> progressAgain.getVisibility() == View.GONE);
        assertEquals("0/3", text(section(motion(), 0), R.id.item_section_count));
    }

    /**
     * Switching lessons stores the position of the one being left in shared preferences under its
     * URL: an int in milliseconds for the inline video and a float for Vimeo.
     */
    @Test
    public void positionsAreSavedPerUrlAndTheLastVideoResumesFullScreen() throws Exception {
        LessonActivity activity = motion();
        SharedPreferences saved = activity.getSharedPreferences(Helpers.SHARED_PREF, 0);
        VideoView html5 = activity.findViewById(R.id.html5Player);
        lesson(activity, 0, 0).performClick();
        html5.seekTo(4000);
        lesson(activity, 0, 1).performClick();
        assertEquals(4000, saved.getInt(MP4, 0));
        // Each switch also sends one request whose reply is logged under the tag "onResponse-->";
        // waiting for the count to grow by one keeps each step behind the previous reply.
        Harness.await(() -> ShadowLog.getLogsForTag("onResponse-->").size() == 1);
        // Runs the main looper for 3 s while the Vimeo lesson plays, so the value saved for it on
        // the next switch is at least 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        lesson(activity, 0, 0).performClick();
        assertTrue(saved.getFloat(VIMEO, 0f) >= 3f);
        assertEquals(4000, html5.getCurrentPosition());
        Harness.await(() -> ShadowLog.getLogsForTag("onResponse-->").size() == 2);
        // Seeking to 65000 is stored as 60000 when the quiz lesson is chosen, and that stored
        // value is what the resume card later starts from.
        html5.seekTo(65000);
        lesson(activity, 1, 2).performClick();
        assertEquals(60000, saved.getInt(MP4, 0));
        Harness.await(() -> ShadowLog.getLogsForTag("onResponse-->").size() == 3);

        // The chapter list shows a resume card for the last video; tapping it opens the
        // full-screen player on the mp4 at 60000.
        LessonChapterListActivity chapters = ChapterTest.chapters(1);
        View resume = chapters.findViewById(R.id.ll_lastvdo);
        Harness.await(() -> resume.getVisibility() == View.VISIBLE);
        assertEquals("Distance and displacement", text(resume, R.id.title));
        resume.performClick();
        FullScreenLessonPlayerActivity player = Robolectric.buildActivity(FullScreenLessonPlayerActivity.class,
                next(chapters, FullScreenLessonPlayerActivity.class)).setup().get();
        VideoView full = player.findViewById(R.id.fs_html5Player);
        assertEquals(MP4, shadowOf(full).getVideoPath());
        assertEquals(60000, full.getCurrentPosition());
    }
}
