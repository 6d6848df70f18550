/*
 * Drives PaymentActivity, PaymentActivity_offer and LessonChapterListActivity under Robolectric
 * against a backend restarted for each test, with user A on course 1 signed in before every test.
 * A payment screen is built from its videoID or offer JSON extra, loaded waits until its data view
 * shows, coupon fills a field and taps its button, and checkoutAmount taps a pay button and reads
 * the amount from the Checkout screen it starts. Razorpay's callbacks are called directly with
 * onPaymentSuccess and onPaymentError, and results are read from the next started activity, the
 * latest toast, or the backend's output through Harness.lastOutput.
 */
package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.LessonActivity;
import com.belratec.principia.Activities.LessonChapterListActivity;
import com.belratec.principia.Activities.MainActivity;
import com.belratec.principia.payment.PaymentActivity;
import com.belratec.principia.payment.PaymentActivity_offer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chapter payment and combo offer payment, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * A fresh backend per test, so a payment recorded in one test neither unlocks chapters nor
     * hides the offer card in another.
     */
    @Rule
    public final TestRule backend = Harness.backend();

    /**
     * Runs before each test; every test here pays as the same user and course.
     */
    @Before
    public void signedIn() {
        Harness.signIn("token-user-a", 1);
    }

    /**
     * Chapter row 1 is priced, so tapping it opens PaymentActivity with videoID as the string "2";
     * once the payment is recorded, the same tap opens its lessons instead.
     */
    @Test
    public void pricedChapterIsPaidThenOpensItsLessons() throws Exception {
        LessonChapterListActivity list = chapters();
        row(list, 1).performClick();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, next(list)).setup().get();
        assertEquals("2", pay.getIntent().getStringExtra("videoID"));
        loaded(pay);
        assertEquals("Force and laws of motion", text(pay, R.id.tv_pay_item_course));
        assertEquals("₹ 39", text(pay, R.id.tv_pay_amount_course));
        assertEquals("₹ 49", text(pay, R.id.tv_amount_full_course));
        // The full price is drawn struck through, and the saving is its difference from the offer
        // price: 49 - 39 = 10.
        assertTrue((((TextView) pay.findViewById(R.id.tv_amount_full_course)).getPaintFlags()
                & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("You save ₹ 10", text(pay, R.id.tv_amount_save_course));
        assertEquals("Physics - all chapters", text(pay, R.id.tv_pay_item_subject));
        assertEquals("₹ 99", text(pay, R.id.tv_pay_amount_subject));
        // The subject plan has no full price to compare with, so its saving line stays empty.
        assertEquals("", text(pay, R.id.tv_amount_save_subject));
        // Checkout amounts are in paise, so ₹ 39 becomes "3900".
        assertEquals("3900", checkoutAmount(pay, R.id.btn_pay_course));

        // Calls the Razorpay success callback directly; the screen then opens MainActivity with
        // the "sign" extra, and the backend prints the payment line that lastOutput reads.
        pay.onPaymentSuccess("pay_1");
        Intent main = next(pay);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("sign", main.getStringExtra("sign"));
        // The save reaches the backend asynchronously; waiting on its output line makes sure the
        // chapter list is reloaded only after the payment is stored.
        Harness.await(() -> "pay_1 by user 1".equals(Harness.lastOutput("Payment ")));

        list = chapters();
        // Once paid, the row shows its lesson count and opens LessonActivity for chapter 2.
        assertEquals("1 lessons", ((TextView) row(list, 1).findViewById(R.id.item_subtitle)).getText().toString());
        row(list, 1).performClick();
        Intent lessons = next(list);
        assertEquals(LessonActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals(2, lessons.getIntExtra("chapterID", 0));
    }

    /**
     * An id with only a subject plan hides the course card, one with only a course plan hides the
     * subject card, and an id with no plans closes the screen with a toast.
     */
    @Test
    public void plansTheBackendLacksHideTheirCardsAndNoPlansCloses() throws Exception {
        PaymentActivity pay = loaded(payment("1"));
        assertEquals(View.GONE, pay.findViewById(R.id.mcv_course).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mcv_section).getVisibility());
        pay = loaded(payment("3"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mcv_course).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.mcv_section).getVisibility());
        assertEquals("₹ 29", text(pay, R.id.tv_pay_amount_course));
        // Not passed through loaded, since its data view never shows; the test waits for finishing
        // instead.
        PaymentActivity none = payment("99");
        Harness.await(none::isFinishing);
        assertEquals("No plans..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsSetTheOfferPriceAndAnErrorCallChangesNothing() throws Exception {
        PaymentActivity pay = loaded(payment("2"));
        // An empty code is refused at once with a toast, while a wrong code needs a backend reply,
        // hence the await after it.
        coupon(pay, R.id.et_apply_coupon_course, R.id.btn_apply_coupon_course, "");
        assertEquals("Enter a valid coupon code", ShadowToast.getTextOfLatestToast());
        coupon(pay, R.id.et_apply_coupon_course, R.id.btn_apply_coupon_course, "NOPE");
        Harness.await(() -> "Coupon Not valid..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pay.findViewById(R.id.tv_coupon_status_course).getVisibility());

        // With SAVE10 the course card shows ₹ 36 and Checkout gets 3600; the subject card shows ₹
        // 90 and Checkout gets 9000.
        coupon(pay, R.id.et_apply_coupon_course, R.id.btn_apply_coupon_course, "SAVE10");
        Harness.await(() -> text(pay, R.id.tv_pay_amount_course).equals("₹ 36"));
        assertEquals("Coupon code applied successfully !!! You saved 10% of total amount : ₹ 39",
                text(pay, R.id.tv_coupon_status_course));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_coupon_status_course).getVisibility());
        assertEquals("3600", checkoutAmount(pay, R.id.btn_pay_course));
        coupon(pay, R.id.et_apply_coupon_subject, R.id.btn_apply_coupon_subject, "SAVE10");
        Harness.await(() -> text(pay, R.id.tv_pay_amount_subject).equals("₹ 90"));
        assertEquals("9000", checkoutAmount(pay, R.id.btn_pay_subject));

        // A cancelled payment starts nothing and sends nothing to the backend, so no "Payment "
        // line appears.
        pay.onPaymentError(0, "Payment Cancelled");
        Harness.idle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertNull(Harness.lastOutput("Payment "));
    }

    /**
     * A success callback whose save is not confirmed must show the not-saved toast with the
     * payment id and start nothing; this holds for a fail status, for a 500 with an empty body,
     * and for the offer screen.
     */
    @Test
    public void aPaymentTheServerDoesNotSaveIsNotShownAsSuccessful() throws Exception {
        PaymentActivity pay = loaded(payment("2"));
        // Pay is tapped first, as in a real checkout, before the success callback is sent; the
        // returned amount is ignored here.
        checkoutAmount(pay, R.id.btn_pay_course);
        // replyWith puts a server in the backend's place that answers every call the same way, so
        // the save request gets a fail status.
        Harness.replyWith(200, "{\"status\":\"fail\"}");
        pay.onPaymentSuccess("pay_3");
        Harness.await(() -> "Payment not saved.. Payment ID: pay_3".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        Harness.replyWith(500, "");
        pay.onPaymentSuccess("pay_4");
        Harness.await(() -> "Payment not saved.. Payment ID: pay_4".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());

        // The offer screen reads its whole offer from one JSON string extra, so it is built here
        // without going through the chapter list; its save then reaches the 500 server.
        Intent intent = new Intent().putExtra("jsonObject_data", new JSONObject().put("offer_title", "Combo")
                .put("payable_amount", "149").put("discount", "0").put("phone", "9876543210").put("email", "")
                .put("razorpay_api_key", "rzp_test_placeholder").toString());
        PaymentActivity_offer offer = Robolectric.buildActivity(PaymentActivity_offer.class, intent).setup().get();
        offer.onPaymentSuccess("pay_5");
        Harness.await(() -> "Payment not saved.. Payment ID: pay_5".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(offer).getNextStartedActivity());
    }

    /**
     * The combo card shows on the chapter list only after its data arrives, hence the await;
     * tapping it passes course 1 and the signed-in token to the offer screen.
     */
    @Test
    public void comboOfferCardIsPaidWithItsCoupon() throws Exception {
        LessonChapterListActivity list = chapters();
        View card = list.findViewById(R.id.ll_offer);
        Harness.await(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        Intent intent = next(list);
        assertEquals(1, intent.getIntExtra("course_id", 0));
        assertEquals("token-user-a", intent.getStringExtra("auth_token"));
        PaymentActivity_offer offer = Robolectric.buildActivity(PaymentActivity_offer.class, intent).setup().get();
        assertEquals("Class 10 full course", text(offer, R.id.tv_pay_item_course));
        assertEquals("₹ 149", text(offer, R.id.tv_pay_amount_course));
        assertEquals("₹ 199", text(offer, R.id.tv_amount_full_course));
        // The saving is 199 - 149 = 50.
        assertEquals("You save ₹ 50", text(offer, R.id.tv_amount_save_course));
        // COMBO20 brings the offer from ₹ 149 to ₹ 120, which Checkout receives as 12000 paise.
        coupon(offer, R.id.et_apply_coupon_course, R.id.btn_apply_coupon_course, "COMBO20");
        Harness.await(() -> text(offer, R.id.tv_pay_amount_course).equals("₹ 120"));
        assertEquals("12000", checkoutAmount(offer, R.id.btn_pay_course));

        offer.onPaymentSuccess("pay_2");
        assertEquals("sign", next(offer).getStringExtra("sign"));
        Harness.await(() -> "pay_2 by user 1".equals(Harness.lastOutput("Payment ")));
        // After the offer is paid, chapter row 1 shows its lesson count and the offer card is
        // hidden.
        list = chapters();
        assertEquals("1 lessons", ((TextView) row(list, 1).findViewById(R.id.item_subtitle)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.ll_offer).getVisibility());
    }

    @Test
    public void missingOrBrokenOfferClosesAndBadCouponsAreRefused() throws Exception {
        // Both an absent extra and an offer JSON lacking its other fields must close the screen
        // with the no-plans toast.
        for (String data : new String[] {null, "{\"offer_title\":\"x\"}"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity_offer.class);
            if (data != null) intent.putExtra("jsonObject_data", data);
            // The screen is already finishing after setup, so this check needs no await.
            assertTrue(Robolectric.buildActivity(PaymentActivity_offer.class, intent).setup().get().isFinishing());
            assertEquals("No plans..", ShadowToast.getTextOfLatestToast());
        }
        Intent intent = new Intent().putExtra("jsonObject_data", new JSONObject().put("offer_title", "Combo")
                .put("payable_amount", "149").put("discount", "0").put("phone", "9876543210").put("email", "")
                .put("razorpay_api_key", "rzp_test_placeholder").toString());
        PaymentActivity_offer offer = Robolectric.buildActivity(PaymentActivity_offer.class, intent).setup().get();
        // With a discount of "0" the saving line stays empty.
        assertEquals("", text(offer, R.id.tv_amount_save_course));
        coupon(offer, R.id.et_apply_coupon_course, R.id.btn_apply_coupon_course, "");
        assertEquals("Enter a valid coupon code", ShadowToast.getTextOfLatestToast());
        // SAVE10, accepted on chapter payments, is refused for the offer.
        coupon(offer, R.id.et_apply_coupon_course, R.id.btn_apply_coupon_course, "SAVE10");
        Harness.await(() -> "Coupon Not valid..".equals(ShadowToast.getTextOfLatestToast()));
        offer.onPaymentError(0, "Payment Cancelled");
        Harness.idle();
        assertNull(shadowOf(offer).getNextStartedActivity());
        assertNull(Harness.lastOutput("Payment "));
    }

    /**
     * Opens subject 1 "Physics", waits for the chapter adapter, then idles so rows are laid out
     * for row.
     */
    private static LessonChapterListActivity chapters() throws Exception {
        Intent intent = new Intent().putExtra("subjectID", 1).putExtra("subjectName", "Physics");
        LessonChapterListActivity list = Robolectric.buildActivity(LessonChapterListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerViewForCategories);
        Harness.await(() -> rv.getAdapter() != null);
        Harness.idle();
        return list;
    }

    private static View row(LessonChapterListActivity list, int i) {
        return ((RecyclerView) list.findViewById(R.id.recyclerViewForCategories)).getChildAt(i);
    }

    /**
     * videoID goes in as a string, the same type the chapter list's intent carries.
     */
    private static PaymentActivity payment(String videoID) {
        Intent intent = new Intent().putExtra("videoID", videoID);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /**
     * Waits for the sv_data view to turn visible, which these tests take as the sign that the
     * plans have loaded.
     */
    private static PaymentActivity loaded(PaymentActivity pay) throws Exception {
        Harness.await(() -> pay.findViewById(R.id.sv_data).getVisibility() == View.VISIBLE);
        return pay;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the code, then taps the apply button; the outcome shows as a toast or as changed price
     * text.
     */
    private static void coupon(Activity a, int field, int button, String code) {
        ((EditText) a.findViewById(field)).setText(code);
        a.findViewById(button).performClick();
    }

    /**
     * The one-element array lets the lambda keep the intent it took, since each
     * getNextStartedActivity call removes it.
     */
    private static Intent next(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        Harness.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the pay button; the Checkout screen it starts carries its options as JSON, without the session token. */
    private static String checkoutAmount(Activity a, int button) throws Exception {
        // The amount is read with getString, so a number in the options comes back as its text,
        // for example "3900".
        a.findViewById(button).performClick();
        Intent checkout = next(a);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        assertFalse(options.toString().contains("token-user-a"));
        return options.getString("amount");
    }
}
