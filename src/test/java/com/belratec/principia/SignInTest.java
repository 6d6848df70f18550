/*
 * Robolectric tests of the sign-in screen, its forgot-password dialog and the code screen, run
 * with the backend rule so each click makes a real request. Replies land later, so results are
 * polled with Harness.await or the next helper instead of being checked at once. The
 * package-private helpers here (signIn, confirmCode, next, type, setDeviceId, prefs) are also used
 * by the sign-up and start tests, which chain sign-in, code entry and the dashboard.
 */
package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.belratec.principia.Activities.MainActivity;
import com.belratec.principia.Activities.OTPActivity;
import com.belratec.principia.Activities.SignInActivity;
import com.belratec.principia.Activities.SignUpActivity_category;
import com.belratec.principia.Utils.Helpers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in, forgot password and the one-time code. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final TestRule backend = Harness.backend();

    @Test
    public void registeredPhoneIsSavedAndGetsTheCode() throws Exception {
        Intent otp = signIn(null, "9123456780", "secret1");
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9123456780", otp.getStringExtra("pn"));
        // The seeded user behind this phone is expected to carry token-user-b, and the screen
        // stores that token along with a validity of 1.
        assertEquals("token-user-b", prefs().getString("userToken", null));
        assertEquals(1, prefs().getInt("userValidity", 0));
    }

    @Test
    public void shortNumberSendsNothingAndUnknownOneMustRegister() throws Exception {
        // Nine digits, 987654321, fail the screen's own check: a toast, a progress bar left
        // invisible and no started screen show that no request went out.
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.emailAddressForLogin, "987654321");
        a.findViewById(R.id.signInButton).performClick();
        assertEquals("Please enter a valid number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A well-formed but unregistered number is sent on to the first sign-up step, and
        // userValidity stays at its default of 0.
        Intent next = signIn(null, "9000000000", "");
        assertEquals(SignUpActivity_category.class.getName(), next.getComponent().getClassName());
        assertEquals("Please register first..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("userValidity", 0));
    }

    @Test
    public void anErrorStatusShowsAnError() throws Exception {
        // Every call from here on gets 503 with an empty body.
        Harness.replyWith(503, "");
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.emailAddressForLogin, "9123456780");
        a.findViewById(R.id.signInButton).performClick();
        // The toast only comes after the failed reply, so it is polled for; its text is matched
        // exactly as the screen spells it.
        Harness.await(() -> "An Error Occured".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordChecksTheNumberThenOpensTheCodeScreen() throws Exception {
        setDeviceId();
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // An empty number is rejected inside the dialog itself, so that toast is there at once.
        forgot(a, "");
        assertEquals("Enter a valid number", ShadowToast.getTextOfLatestToast());
        forgot(a, "9000000000");
        // An unknown number is only reported after the reply, hence the wait.
        Harness.await(() -> "Check the Phone number..".equals(ShadowToast.getTextOfLatestToast()));
        forgot(a, "9123456780");
        Intent otp = next(a);
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("fgt", otp.getStringExtra("fgt"));
        assertEquals("token-user-b", prefs().getString("userToken", null));
        // The backend must have printed a code for this phone, because later tests read the code
        // from that line and enter it.
        assertNotNull(Harness.lastOutput("SMS to 9123456780: "));
    }

    @Test
    public void recordedCodeBindsThisDeviceAndWrongOneStays() throws Exception {
        setDeviceId();
        // Signing in here both builds the code screen's intent and makes the backend issue a fresh
        // code for this phone.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, signIn(null, "9876543210", "")).setup().get();
        enterCode(otp, "");
        assertEquals("Enter the code", ShadowToast.getTextOfLatestToast());
        // 0000 lies below the 1000 to 9999 range LocalBackend draws codes from, so it can never
        // match; the screen must stay open and start nothing.
        enterCode(otp, "0000");
        Harness.await(() -> "Invalid code..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // The code entered is the one last logged for this phone.
        enterCode(otp, Harness.lastOutput("SMS to 9876543210: "));
        assertEquals(MainActivity.class.getName(), next(otp).getComponent().getClassName());
        assertTrue(otp.isFinishing());
        // The ANDROID_ID set at the start of the test is what the screen is expected to store as
        // device_id.
        assertEquals("device-1", prefs().getString("device_id", null));
    }

    /** Signs in on a sign-in screen (built from start, or plain) and returns the screen it opens. */
    static Intent signIn(Intent start, String phone, String password) throws InterruptedException {
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class, start).setup().get();
        type(a, R.id.emailAddressForLogin, phone);
        type(a, R.id.passwordForLogin, password);
        a.findViewById(R.id.signInButton).performClick();
        // Returns only once the click has started a screen, polling through next.
        return next(a);
    }

    /** Enters the code the backend sent to phone on the code screen and returns the screen it opens. */
    static Intent confirmCode(Intent otpIntent, String phone) throws InterruptedException {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        enterCode(otp, Harness.lastOutput("SMS to " + phone + ": "));
        return next(otp);
    }

    static Intent next(Activity a) throws InterruptedException {
        // A one-slot array lets the lambda hand out the intent it finds. getNextStartedActivity
        // removes that intent from the shadow's queue, so a second call would miss it.
        Intent[] next = new Intent[1];
        Harness.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void enterCode(OTPActivity otp, String code) {
        // The verify button reads the field, so the text is set before the click.
        type(otp, R.id.otp_code, code);
        otp.findViewById(R.id.otp_verify).performClick();
    }

    private static void forgot(SignInActivity a, String phone) {
        // The click handler is called directly with a null view; it builds the dialog that
        // getLatestAlertDialog then returns.
        a.forgot_password(null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_phone_fp)).setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's click handling and any posted work run before the caller checks
        // toasts.
        Harness.idle();
    }

    /** ANDROID_ID as a device has it (null under Robolectric otherwise). */
    static void setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    static SharedPreferences prefs() {
        // Opens the preference file the app writes under Helpers.SHARED_PREF, so tests read what
        // the screens stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
    }
}
