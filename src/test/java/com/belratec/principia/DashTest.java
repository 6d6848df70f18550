/*
 * Robolectric tests of the dashboard shown by MainActivity. Each test sets the device's
 * ANDROID_ID, writes a user into the preference file and builds MainActivity. It then waits on
 * views, because the backend replies arrive asynchronously. The tests cover the subject list and
 * course header, the one-device rule that signs the user out, and the update prompt for an older
 * version. They also cover hiding the notice and last-video card when there are none, resuming a
 * saved video, and where each icon, drawer item, tile and card leads.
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
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.ChangeCourseActivity;
import com.belratec.principia.Activities.ComingSoonActivity;
import com.belratec.principia.Activities.FullScreenLessonPlayerActivity;
import com.belratec.principia.Activities.LessonActivity;
import com.belratec.principia.Activities.LessonChapterListActivity;
import com.belratec.principia.Activities.MainActivity;
import com.belratec.principia.Activities.NotiListActivity;
import com.belratec.principia.Activities.QuizListActivity;
import com.belratec.principia.Activities.QuizSubListActivity;
import com.belratec.principia.Activities.SignInActivity;
import com.belratec.principia.Network.Api;
import com.belratec.principia.Utils.Helpers;
import com.belratec.principia.analysis.AnalysisActivity;
import com.belratec.principia.chat.ChatHomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** The dashboard in MainActivity, signed in, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashTest {
    /**
     * The test application whose preferences and content resolver are seeded before MainActivity
     * reads them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Applied around each test, so the backend is ready before dash() builds the activity.
     */
    @Rule
    public final TestRule backend = Harness.backend();

    /** Stores the user as SignInActivity and OTPActivity do (bound to "device-1") and opens the dashboard. */
    private MainActivity dash(String token, String androidId) {
        // ANDROID_ID is set apart from the stored device_id. Any value other than "device-1" makes
        // the two differ, which the sign-out test relies on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // Commit writes synchronously, unlike apply, so the values are in place when MainActivity
        // reads them during setup().
        app.getSharedPreferences(Helpers.SHARED_PREF, 0).edit().putString("userToken", token)
                .putInt("userValidity", 1).putString("userFirstName", "F").putString("userLastName", "L")
                .putString("device_id", "device-1").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes started intents in order until one targets the given screen, and fails if the queue
     * runs out. Intents skipped on the way are used up, so a later call cannot find them.
     */
    private static Intent started(Activity a, Class<?> screen) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /**
     * An adapter on the subject list marks the subjects reply as handled.
     */
    private static RecyclerView subjectsLoaded(Activity a) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.recyclerViewForCategories);
        Harness.await(() -> list.getAdapter() != null);
        return list;
    }

    /** Gives the notice and last-video answers, requested after the subjects, time to arrive. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle plus 20 ms each give about 400 ms. Nothing can be awaited here
        // because the state under test is that nothing becomes visible.
        for (int i = 0; i < 20; i++) {
            Harness.idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void dashboardShowsTheUsersCourseAndOpensASubject() throws Exception {
        MainActivity main = dash("token-user-a", "device-1");
        View notice = main.findViewById(R.id.mc_scroll);
        RecyclerView list = subjectsLoaded(main);
        Harness.await(() -> notice.getVisibility() == View.VISIBLE);
        Harness.idle();
        assertEquals("Asha Nair", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        // Glide stores its request target in this tag once a load starts, so a non-null tag shows
        // the profile image was requested.
        assertNotNull(main.findViewById(R.id.displayImageView).getTag(R.id.glide_custom_view_target_tag));
        assertEquals("Class 10", ((TextView) main.findViewById(R.id.courseName)).getText().toString());
        // The course id 1 is saved in the separate course preference file, not in the user's file.
        assertEquals(1, app.getSharedPreferences(Helpers.SHARED_mycourse, 0).getInt("mycourseID", 0));
        TextSwitcher subject = main.findViewById(R.id.simpleTextSwitcher_subject);
        assertEquals("Physics", ((TextView) subject.getCurrentView()).getText().toString());
        // This is the token the dashboard should register. The await compares it with what
        // Harness.lastOutput gives after the prefix for user 1.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        Harness.await(() -> token.equals(Harness.lastOutput("Notification token for user 1: ")));
        // No dialog appears, because the installed version is not older here, unlike in the
        // update-prompt test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // There are two subjects. Clicking the first opens its chapters with its id, name and
        // thumbnail as extras.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent chapters = started(main, LessonChapterListActivity.class);
        assertEquals(1, chapters.getIntExtra("subjectID", 0));
        assertEquals("Physics", chapters.getStringExtra("subjectName"));
        assertEquals("https://media.example/img/subject-1.png", chapters.getStringExtra("subjectThumbnail"));

        // Once the dashboard's view is gone, its notices stop rotating.
        Fragment dash = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // CommitNow detaches at once, so the dashboard's view is gone before the clock moves.
        main.getSupportFragmentManager().beginTransaction().detach(dash).commitNow();
        // Four seconds of main-looper time would change the switcher if it were still rotating. It
        // keeps its first text instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Physics", ((TextView) subject.getCurrentView()).getText().toString());
    }

    @Test
    public void anotherDeviceLogsTheUserOutAndLeadsToSignIn() throws Exception {
        // "device-2" differs from the stored "device-1", which triggers the sign-out.
        MainActivity main = dash("token-user-a", "device-2");
        assertEquals("This account is already logged in other device...", ShadowToast.getTextOfLatestToast());
        // Both the token and the validity are removed from the user's preferences.
        assertFalse(app.getSharedPreferences(Helpers.SHARED_PREF, 0).contains("userToken"));
        assertFalse(app.getSharedPreferences(Helpers.SHARED_PREF, 0).contains("userValidity"));
        // MainActivity is restarted with the extra idcheck. With no token stored, building that
        // intent leads on to SignInActivity.
        Intent back = started(main, MainActivity.class);
        assertEquals("idcheck", back.getStringExtra("idcheck"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        started(again, SignInActivity.class);
    }

    @Test
    public void olderVersionShowsTheUpdatePromptWhoseCancelReopensMain() throws Exception {
        // Setting the installed versionName to "0.9" makes this build older than the version the
        // backend accepts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        MainActivity main = dash("token-user-a", "device-1");
        Harness.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // A prompt that cannot be cancelled is not closed by back or by a touch outside it, only
        // by its buttons.
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals(R.layout.update_prompt, shadowOf(prompt).getView().getSourceLayoutResId());
        // The negative button closes the prompt and starts MainActivity again with
        // FLAG_ACTIVITY_CLEAR_TOP.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.idle();
        assertFalse(prompt.isShowing());
        Intent reopen = started(main, MainActivity.class);
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void noticesAndLastVideoStayHiddenWhenTheBackendHasNone() throws Exception {
        // User b's token has no notices and no saved last video, so both views should stay hidden.
        MainActivity main = dash("token-user-b", "device-1");
        subjectsLoaded(main);
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.mc_scroll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_last_vdo_new).getVisibility());
    }

    @Test
    public void savedLastVideoShowsTheCardThatOpensThePlayer() throws Exception {
        // A separate Retrofit with the scalars converter matches save_last_video's Call<String>.
        // Execute runs it synchronously, so the saved lesson is in place before the dashboard asks
        // for it.
        Api api = new Retrofit.Builder().baseUrl("https://coursehub.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(Api.class);
        // Saves lesson "2" with progress 30 for user a.
        assertTrue(api.save_last_video("token-user-a", "2", 30).execute().isSuccessful());
        MainActivity main = dash("token-user-a", "device-1");
        View card = main.findViewById(R.id.ll_last_vdo_new);
        subjectsLoaded(main);
        Harness.await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Speed and velocity", ((TextView) main.findViewById(R.id.lastvdo_title)).getText().toString());
        assertEquals("00:04:30", ((TextView) main.findViewById(R.id.lastvdo_duration)).getText().toString());
        // The card passes the lesson's video type, URL and ids to the player, along with "resume".
        card.performClick();
        Intent player = started(main, FullScreenLessonPlayerActivity.class);
        assertEquals("v", player.getStringExtra("videoType"));
        assertEquals("https://vimeo.com/123456789", player.getStringExtra("videoUrl"));
        assertEquals("2", player.getStringExtra("lessonID"));
        assertEquals(1, player.getIntExtra("chapterID", 0));
        assertEquals(1, player.getIntExtra("courseID", 0));
        assertEquals("Motion", player.getStringExtra("chapterName"));
        assertEquals("resume", player.getStringExtra("resume"));
    }

    @Test
    public void iconsDrawerTilesAndCardsOpenTheirScreens() throws Exception {
        // A stored "new_noti" value makes the notification icon pulse when the dashboard opens.
        app.getSharedPreferences(Helpers.SHARED_PREF, 0).edit().putString("new_noti", "new_noti").commit();
        // Frames wait for the clock while paused, so the pulse can be seen under way.
        ShadowChoreographer.setPaused(true);
        MainActivity main = dash("token-user-a", "device-1");
        Harness.idle();
        Harness.idle();
        // A scale above 1 shows the pulse has already started enlarging the icon.
        assertTrue(main.findViewById(R.id.menu_noti).getScaleX() > 1f);
        // Frames are resumed so the animations do not hold back the clicks and the drawer slide
        // that follow.
        ShadowChoreographer.setPaused(false);
        Harness.idle();
        subjectsLoaded(main);

        DrawerLayout dl = main.findViewById(R.id.dl);
        // The analysis icon opens the drawer instead of starting a screen.
        main.findViewById(R.id.menu_analysis).performClick();
        // Nothing draws under Robolectric, so the drawer's slide is run frame by frame here.
        for (int i = 0; i < 10 && !dl.isDrawerOpen(GravityCompat.START); i++) {
            Harness.idle();
            dl.computeScroll();
        }
        assertTrue(dl.isDrawerOpen(GravityCompat.START));

        NavigationView nv = main.findViewById(R.id.nv);
        // Each drawer item is paired with the screen it should start, and they are checked in this
        // order.
        int[] items = {R.id.nav_item_analysis, R.id.nav_item_change_course, R.id.nav_item_noti};
        Class<?>[] picked = {AnalysisActivity.class, ChangeCourseActivity.class, NotiListActivity.class};
        for (int k = 0; k < items.length; k++) {
            nv.getMenu().performIdentifierAction(items[k], 0);
            started(main, picked[k]);
        }
        // Share wraps a text intent in a chooser, and the text carries the app's package id.
        nv.getMenu().performIdentifierAction(R.id.nav_item_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.belratec.principia"));

        // Each view is paired by position with the screen it opens. The sixth tile is left out
        // because it starts nothing.
        int[] views = {R.id.menu_noti, R.id.llt1, R.id.llt2, R.id.llt3, R.id.llt4, R.id.llt5};
        Class<?>[] opened = {NotiListActivity.class, ComingSoonActivity.class, QuizListActivity.class,
                ChatHomeActivity.class, QuizSubListActivity.class, AnalysisActivity.class};
        for (int k = 0; k < views.length; k++) {
            main.findViewById(views[k]).performClick();
            started(main, opened[k]);
        }
        // This tile only shows a toast and starts no screen.
        main.findViewById(R.id.llt6).performClick();
        assertEquals("No data..", ShadowToast.getTextOfLatestToast());
        // All four cards open the same lesson list, with course 1, chapter 5 and the same chapter
        // name.
        for (int card : new int[] {R.id.mcv_dash1, R.id.mcv_dash2, R.id.mcv_dash3, R.id.mcv_dash4}) {
            main.findViewById(card).performClick();
            Intent lesson = started(main, LessonActivity.class);
            assertEquals(1, lesson.getIntExtra("courseID", 0));
            assertEquals(5, lesson.getIntExtra("chapterID", 0));
            assertEquals("MCM - PART 5", lesson.getStringExtra("chapterName"));
        }
    }
}
