/*
 * Checks QuizSubListActivity against a backend restarted for each test: the signed-in course
 * decides which subjects come back, and the screen either lists them, opens the only subject's
 * chapters itself and finishes, or shows an error toast.
 */
package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.LessonChapterListActivity;
import com.belratec.principia.Activities.QuizSubListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The quiz subjects of the user's course. */
@RunWith(RobolectricTestRunner.class)
public class QuizSubjectsTest {
    @Rule
    public final TestRule backend = Harness.backend();

    @Test
    public void twoSubjectsAreListedAndATapOpensItsChapters() throws Exception {
        // User A on course 1 gets two subjects; tapping the first passes its id and name to
        // LessonChapterListActivity.
        Harness.signIn("token-user-a", 1);
        QuizSubListActivity activity = Robolectric.buildActivity(QuizSubListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewForCategories);
        Harness.await(() -> list.getAdapter() != null);
        Harness.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Chemistry", ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonChapterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("subjectID", 0));
        assertEquals("Physics", next.getStringExtra("subjectName"));
    }

    @Test
    public void exactlyOneSubjectOpensItsChaptersDirectly() throws Exception {
        // User B on course 2 has one subject, id 3, so the screen starts its chapter list itself
        // and finishes without waiting for a tap.
        Harness.signIn("token-user-b", 2);
        QuizSubListActivity activity = Robolectric.buildActivity(QuizSubListActivity.class).setup().get();
        Harness.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonChapterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("subjectID", 0));
    }

    @Test
    public void anExpiredTokenShowsAnError() throws Exception {
        // With a token the backend does not accept, the screen reports the failure with a generic
        // toast.
        Harness.signIn("expired-token", 1);
        Robolectric.buildActivity(QuizSubListActivity.class).setup();
        Harness.await(() -> "An Error Occured".equals(ShadowToast.getTextOfLatestToast()));
    }
}
