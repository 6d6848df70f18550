package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belratec.principia.Activities.MainActivity;
import com.belratec.principia.Activities.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartWithNothingStoredOpensSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backFromSignInLeavesTheApp() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.onBackPressed();
        Intent back = shadowOf(signIn).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
