/*
 * Robolectric tests of the step-by-step sign-up (category, sub-category, course, then a
 * name-and-phone step) and of the long registration form, each run against the backend rule. Lists
 * fill only after a reply, so list() waits for an adapter before any row is clicked. Each started
 * screen is rebuilt from the intent the previous one sent, which carries its extras forward.
 * Backend state matters within a test: a phone registered once is refused the second time, and a
 * newly registered phone can sign in through SignInTest's helpers.
 */
package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.OTPActivity;
import com.belratec.principia.Activities.SignInActivity;
import com.belratec.principia.Activities.SignUpActivity;
import com.belratec.principia.Activities.SignUpActivity_Board;
import com.belratec.principia.Activities.SignUpActivity_SubCategory;
import com.belratec.principia.Activities.SignUpActivity_category;
import com.belratec.principia.Activities.SignUpActivity_course;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-up in steps and the registration form, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public final TestRule backend = Harness.backend();

    @Test
    public void stepsLeadToSignInWhereTheNewPhoneSignsIn() throws Exception {
        SignUpActivity_category category = Robolectric.buildActivity(SignUpActivity_category.class).setup().get();
        RecyclerView categories = list(category, R.id.recyclerViewForCategories);
        // Two categories are expected, with School first.
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("School", ((TextView) categories.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        Intent sub = click(category, categories, 0);
        assertEquals(SignUpActivity_SubCategory.class.getName(), sub.getComponent().getClassName());
        SignUpActivity_SubCategory subStep = Robolectric.buildActivity(SignUpActivity_SubCategory.class, sub).setup().get();
        // Row 0 of the sub-categories leads to the course step.
        Intent course = click(subStep, list(subStep, R.id.recyclerViewForSubcategory), 0);
        SignUpActivity_course courseStep = Robolectric.buildActivity(SignUpActivity_course.class, course).setup().get();
        RecyclerView courses = list(courseStep, R.id.recyclerViewForCourses);
        assertEquals(2, courses.getAdapter().getItemCount());
        // With more than one course, both the course list and the user-data area are shown.
        assertEquals(View.VISIBLE, courseStep.findViewById(R.id.scrollViewForUserData).getVisibility());
        Intent board = click(courseStep, courses, 1);
        // The second row is expected to carry course id "2" as a string extra.
        assertEquals("2", board.getStringExtra("course_id"));

        SignUpActivity_Board boardStep = Robolectric.buildActivity(SignUpActivity_Board.class, board).setup().get();
        SignInTest.type(boardStep, R.id.tv_name, "Asha");
        SignInTest.type(boardStep, R.id.tv_phone, "9000000001");
        boardStep.findViewById(R.id.signUpBtn).performClick();
        // A successful sign-up goes back to the sign-in screen, and that intent is reused further
        // down.
        Intent signIn = SignInTest.next(boardStep);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The same name and phone a second time must now be refused, since the backend already
        // holds this phone.
        boardStep.findViewById(R.id.signUpBtn).performClick();
        awaitToast("This phone number is already registered..");
        // The new phone signs in on the screen the sign-up opened and reaches the code screen.
        Intent otp = SignInTest.signIn(signIn, "9000000001", "");
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
    }

    @Test
    public void oneCourseGoesStraightOnNoneCloses() throws Exception {
        // Sub-category 2 is expected to hold exactly one course, id 3, so the step forwards to the
        // board step without showing a list and finishes.
        SignUpActivity_course one = courseStep("2");
        Intent board = SignInTest.next(one);
        assertEquals(SignUpActivity_Board.class.getName(), board.getComponent().getClassName());
        assertEquals("3", board.getStringExtra("course_id"));
        assertTrue(one.isFinishing());
        // Sub-category 3 holds no course: the step finishes on its own with a toast, so the wait
        // is on isFinishing.
        SignUpActivity_course none = courseStep("3");
        Harness.await(none::isFinishing);
        assertEquals("No Courses..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boardStepNeedsNameAndPhone() {
        Intent intent = new Intent().putExtra("course_id", "1");
        SignUpActivity_Board board = Robolectric.buildActivity(SignUpActivity_Board.class, intent).setup().get();
        // Both checks happen before any request, so the toasts can be read at once.
        board.findViewById(R.id.signUpBtn).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        SignInTest.type(board, R.id.tv_name, "Asha");
        board.findViewById(R.id.signUpBtn).performClick();
        assertEquals("Please enter a valid number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationFormListsClassesFlagsTheFirstEmptyFieldAndSignsUp() throws Exception {
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Spinner classes = form.findViewById(R.id.spn_class);
        // The class spinner is filled from a reply, so its adapter is awaited; three classes are
        // expected, with Class 10 selected first.
        Harness.await(() -> classes.getAdapter() != null);
        assertEquals(3, classes.getAdapter().getCount());
        assertEquals("Class 10", classes.getSelectedItem().toString());

        fill(form, "9000000002");
        // Clearing only the school field checks that the error lands there and not on the first
        // name.
        SignInTest.type(form, R.id.tv_school, "");
        form.findViewById(R.id.signUpBtn).performClick();
        assertEquals("Please fill this field..", ((EditText) form.findViewById(R.id.tv_school)).getError());
        assertNull(((EditText) form.findViewById(R.id.tv_f_name)).getError());
        SignInTest.type(form, R.id.tv_school, "GHS");
        form.findViewById(R.id.signUpBtn).performClick();
        assertEquals(SignInActivity.class.getName(), SignInTest.next(form).getComponent().getClassName());
        // After a successful sign-up the form clears its phone field.
        assertEquals("", ((EditText) form.findViewById(R.id.tv_phone)).getText().toString());

        // Filling the form again with the same phone must be refused; the expected toast names the
        // mail ID and is matched as the screen spells it.
        fill(form, "9000000002");
        form.findViewById(R.id.signUpBtn).performClick();
        awaitToast("This mail ID is already registered..");
    }

    @Test
    public void errorStatusesAskToTryAgain() throws Exception {
        // All calls now answer 503.
        Harness.replyWith(503, "");
        Intent intent = new Intent().putExtra("course_id", "1");
        SignUpActivity_Board board = Robolectric.buildActivity(SignUpActivity_Board.class, intent).setup().get();
        SignInTest.type(board, R.id.tv_name, "Asha");
        SignInTest.type(board, R.id.tv_phone, "9000000003");
        board.findViewById(R.id.signUpBtn).performClick();
        awaitToast("Please try again..");

        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Building the form already fails its class request, which gives this toast.
        awaitToast("Some error occurred");
        fill(form, "9000000003");
        form.findViewById(R.id.signUpBtn).performClick();
        awaitToast("Please try again..");
    }

    private static RecyclerView list(Activity a, int id) throws InterruptedException {
        RecyclerView list = a.findViewById(id);
        Harness.await(() -> list.getAdapter() != null);
        // Idles after the adapter arrives so rows are laid out and getChildAt can return them.
        Harness.idle();
        return list;
    }

    private static Intent click(Activity a, RecyclerView list, int row) {
        // Clicks the laid-out row and takes the started intent off the queue, giving null if the
        // click started nothing.
        list.getChildAt(row).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static SignUpActivity_course courseStep(String subCategoryId) {
        Intent intent = new Intent().putExtra("sub_category_id", subCategoryId);
        return Robolectric.buildActivity(SignUpActivity_course.class, intent).setup().get();
    }

    private static void fill(Activity form, String phone) {
        int[] ids = {R.id.tv_f_name, R.id.tv_l_name, R.id.tv_school, R.id.tv_place, R.id.tv_password};
        // Sets the five text fields to "x" so only the phone varies between calls.
        for (int id : ids) SignInTest.type(form, id, "x");
        SignInTest.type(form, R.id.tv_phone, phone);
    }

    private static void awaitToast(String text) throws InterruptedException {
        Harness.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
