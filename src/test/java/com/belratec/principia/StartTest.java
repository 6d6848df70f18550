/*
 * Robolectric tests of the way into the app. MainActivity without a session sends the user to
 * sign-in, and after sign-in and the code, the dashboard intent opens a MainActivity that stays
 * open. A second test follows the intent that Back on sign-in starts and checks that a
 * MainActivity built from it finishes without starting anything.
 */
package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belratec.principia.Activities.MainActivity;
import com.belratec.principia.Activities.OTPActivity;
import com.belratec.principia.Activities.SignInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start: sign-in first, the dashboard after the code, Back leaves. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestRule backend = Harness.backend();

    @Test
    public void firstStartOpensSignInAndAfterTheCodeShowsTheDashboard() throws Exception {
        // The device id is set first so the code screen binds device-1, and the dashboard is then
        // expected not to warn about another device.
        SignInTest.setDeviceId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start the activity hands straight on to sign-in.
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        Intent otp = SignInTest.signIn(signIn, "9876543210", "");
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        Intent dash = SignInTest.confirmCode(otp, "9876543210");

        MainActivity shown = Robolectric.buildActivity(MainActivity.class, dash).setup().get();
        // Idles so the checks the dashboard runs after start have finished before the toast and
        // layout are asserted.
        Harness.idle();
        assertFalse(ShadowToast.showedToast("This account is already logged in other device..."));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.homePageLayout).getVisibility());
        assertFalse(shown.isFinishing());
    }

    @Test
    public void backFromSignInLeavesTheApp() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.onBackPressed();
        Intent back = shadowOf(signIn).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // Built from the Back intent, MainActivity finishes at once and opens nothing.
        assertTrue(main.isFinishing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
