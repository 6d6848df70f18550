/*
 * Robolectric tests for a subject's chapter list. Each test stores a signed-in user through
 * Harness and opens LessonChapterListActivity with a subject id. It then waits with Harness.await,
 * because the replies arrive asynchronously. The first test checks the list, the struck-through
 * combo price and where each click leads. The second checks the singular count text and the two
 * ways the screen closes.
 */
package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.LessonActivity;
import com.belratec.principia.Activities.LessonChapterListActivity;
import com.belratec.principia.payment.PaymentActivity;
import com.belratec.principia.payment.PaymentActivity_offer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chapters of a subject, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTest {
    /**
     * As a JUnit rule, the backend from Harness is set up around each test before any activity is
     * built.
     */
    @Rule
    public final TestRule backend = Harness.backend();

    /**
     * Runs the activity through create, start and resume with setup(), passing the two extras it
     * reads. The name is always "Physics", whichever id is given.
     */
    static LessonChapterListActivity chapters(int subjectId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonChapterListActivity.class)
                .putExtra("subjectID", subjectId).putExtra("subjectName", "Physics");
        return Robolectric.buildActivity(LessonChapterListActivity.class, intent).setup().get();
    }

    @Test
    public void chaptersOpenTheirLessonsOrPaymentAndTheComboOfferOpensItsPayment() throws Exception {
        Harness.signIn("token-user-a", 1);
        LessonChapterListActivity activity = chapters(1);
        RecyclerView list = activity.findViewById(R.id.recyclerViewForCategories);
        View offer = activity.findViewById(R.id.ll_offer);
        // The test waits for both the list adapter and the visible offer before any assertion
        // reads them.
        Harness.await(() -> list.getAdapter() != null && offer.getVisibility() == View.VISIBLE);
        Harness.idle();
        assertEquals("2 chapters", ((TextView) activity.findViewById(R.id.tv_chapter_count)).getText().toString());
        // Item ids follow chapter ids, so position 1 has id 2.
        assertEquals(2, list.getAdapter().getItemId(1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_lastvdo).getVisibility());
        TextView total = activity.findViewById(R.id.offer_total_amount);
        // The full price is padded with spaces and struck through, while the payable price has no
        // padding.
        assertEquals(" ₹ 199 ", total.getText().toString());
        assertTrue((total.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("₹ 149", ((TextView) activity.findViewById(R.id.offer_payable_amount)).getText().toString());

        offer.performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity_offer.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("course_id", 0));
        assertEquals("token-user-a", pay.getStringExtra("auth_token"));
        // The offer reaches the payment screen as a JSON string, so the test looks for the payable
        // amount's key and value in that text.
        assertTrue(pay.getStringExtra("jsonObject_data").contains("\"payable_amount\":\"149\""));

        // Chapter 1 opens its lessons. Chapter 2 leads to PaymentActivity instead, and its id is
        // passed as the String extra videoID.
        list.getChildAt(0).performClick();
        Intent lessons = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals(1, lessons.getIntExtra("courseID", 0));
        assertEquals(1, lessons.getIntExtra("chapterID", 0));
        assertEquals("Motion", lessons.getStringExtra("chapterName"));
        list.getChildAt(1).performClick();
        Intent chapterPay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), chapterPay.getComponent().getClassName());
        assertEquals("2", chapterPay.getStringExtra("videoID"));
    }

    @Test
    public void oneChapterIsCountedNoChaptersOrAFailingReplyCloses() throws Exception {
        Harness.signIn("token-user-a", 1);
        LessonChapterListActivity one = chapters(2);
        TextView count = one.findViewById(R.id.tv_chapter_count);
        // Waiting for any text keeps the assertion from running before the count is written.
        Harness.await(() -> count.getText().length() > 0);
        // One chapter gives the singular form, against "2 chapters" in the test above.
        assertEquals("1 chapter", count.getText().toString());

        Harness.signIn("token-user-b", 2);
        LessonChapterListActivity none = chapters(3);
        // An empty chapter list ends the screen with a toast.
        Harness.await(none::isFinishing);
        assertEquals("No Chapters..", ShadowToast.getTextOfLatestToast());

        // A token the backend does not recognise makes the reply fail. The screen still closes,
        // but with a different toast.
        Harness.signIn("unknown", 1);
        LessonChapterListActivity failing = chapters(1);
        Harness.await(failing::isFinishing);
        assertEquals("Please try again..", ShadowToast.getTextOfLatestToast());
    }
}
