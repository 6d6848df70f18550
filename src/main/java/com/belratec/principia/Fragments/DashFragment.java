/*
 * Builds the home screen: a navigation drawer, shortcut tiles, the user's name and photo, the
 * enrolled course with its subjects, a rotating notice card and a card that resumes the last
 * video. onCreateView finds and wires every view, then the userValidity flag in SHARED_PREF
 * decides between loggedInView and opening SignInActivity. loggedInView checks the stored device
 * id and then starts separate Retrofit calls. getMyCourses chains into getAllSubjects, and a
 * loaded subject list in turn starts get_scroll_text and getLastVideo. The course id is shared
 * through the mycourseID field and the SHARED_mycourse preferences, and all callbacks write into
 * view fields that onCreateView must have set first.
 */
package com.belratec.principia.Fragments;

import static com.belratec.principia.Utils.Helpers.SHARED_PREF;
import static com.belratec.principia.Utils.Helpers.SHARED_mycourse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.belratec.principia.Activities.ChangeCourseActivity;
import com.belratec.principia.Activities.ComingSoonActivity;
import com.belratec.principia.Activities.FullScreenLessonPlayerActivity;
import com.belratec.principia.Activities.LessonActivity;
import com.belratec.principia.Activities.MainActivity;
import com.belratec.principia.Activities.NotiListActivity;
import com.belratec.principia.Activities.QuizListActivity;
import com.belratec.principia.Activities.QuizSubListActivity;
import com.belratec.principia.Activities.SignInActivity;
import com.belratec.principia.Adapters.SubjectAdapter;
import com.belratec.principia.JSONSchemas.CourseSchema;
import com.belratec.principia.JSONSchemas.SubjectSchema;
import com.belratec.principia.JSONSchemas.UserSchema;
import com.belratec.principia.Models.MyCourse;
import com.belratec.principia.Models.Subject;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;
import com.belratec.principia.analysis.AnalysisActivity;
import com.belratec.principia.chat.ChatHomeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DashFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView. Every preference read, Intent, Toast and
     * dialog in this class goes through it.
     */
    private Context mContext;
    private static final String TAG = "Course";

    /**
     * Gets its adapter only in initSubjectRecyclerView, so it stays empty until the subject list
     * arrives.
     */
    private RecyclerView recyclerViewForSubjects = null;

    /**
     * Replaced by a new list at the start of each getAllSubjects call, so a reload does not append
     * to old entries; the adapter is handed this same instance.
     */
    private ArrayList<Subject> mSubjects = new ArrayList<>();
    TextView userName, courseName, lastvdo_title, lastvdo_duration;
    CircleImageView displayImageView;
    private ProgressBar progressBar;
    RelativeLayout signInPlaceholder;
    LinearLayout homePageLayout, llt1, llt2, llt3, llt4, llt5, llt6, ll_last_vdo_new;
    Button signInButton;
    ImageView menu_analysis;
    ImageView iv_noti;
    /**
     * Id of the enrolled course. getMyCourses sets it, getAllSubjects sends it, and the resume
     * card passes it on. It stays 0 until a course list has loaded in this fragment instance.
     */
    int mycourseID;

    private DrawerLayout dl;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView nv;

    /**
     * Filled with the installed versionName in loggedInView just before CheckAppVersion sends it.
     */
    String app_ver = "";
    TextSwitcher simpleTextSwitcher_subject, simpleTextSwitcher_title;
    /**
     * Parallel lists filled by get_scroll_text: index i of each list belongs to the same notice.
     * The timer relies on this when it reads both lists with one currentIndex.
     */
    ArrayList<String> subList;
    ArrayList<String> titleList;
    /**
     * Index of the notice on screen. -1 means none shown yet, so the first onTick lands on 0.
     */
    int currentIndex = -1;
    /**
     * Rotates the notices; cancelled when the view is destroyed.
     */
    CountDownTimer noticeTimer;
    /**
     * Set when onCreateView has just opened sign-in, so the onResume that follows does not open it again.
     */
    boolean signInOpened;
    MaterialCardView mcv_notice, mcv_dash1, mcv_dash2, mcv_dash3, mcv_dash4;
    /**
     * Firebase instance token. It stays empty until the token task succeeds, and
     * add_notification_token sends whatever value it holds.
     */
    String fb_token = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.dash_fragment, container, false);
        recyclerViewForSubjects = v.findViewById(R.id.recyclerViewForCategories);

        dl = v.findViewById(R.id.dl);
        // The toggle is added as a drawer listener so its indicator follows later drawer moves;
        // syncState then matches it to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), dl, R.string.open, R.string.close);
        dl.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        nv = v.findViewById(R.id.nv);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each selection toggles the drawer: it closes if open, otherwise it opens. This
                // happens before the chosen screen starts.
                if (dl.isDrawerOpen(GravityCompat.START)) {
                    dl.closeDrawer(GravityCompat.START);
                } else {
                    dl.openDrawer(GravityCompat.START);
                }
                // Items not listed here fall through with no action. The method still returns
                // true, so the item shows as selected.
                switch (item.getItemId()) {
                    case R.id.nav_item_analysis:
                        Intent intent1 = new Intent(mContext, AnalysisActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.nav_item_change_course:
                        Intent intent2 = new Intent(mContext, ChangeCourseActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.nav_item_noti:
                        Intent intent3 = new Intent(mContext, NotiListActivity.class);
                        startActivity(intent3);
                        break;
                    case R.id.nav_item_share:
                        String mainPackage = "com.belratec.principia";
                        // The share sheet is offered only when the running package name equals
                        // this literal; under any other application id the item does nothing.
                        if (mainPackage.equals(getActivity().getPackageName())) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                            // The text starts with the app label from getApplicationName, so the
                            // share message follows the installed label.
                            String text = " " + getApplicationName(mContext) + " - the App that offers explicit guidance on how to better help students learn and develop.";
                            shareIntent.putExtra(Intent.EXTRA_TEXT, text + "\n\nhttps://play.google.com/store/apps/details?id=com.belratec.principia" + "\n\n");
                            startActivity(Intent.createChooser(shareIntent, "Share Via"));
                        }
                        break;

                }
                return true;
            }

        });

        menu_analysis = v.findViewById(R.id.menu_analysis);
        // This icon only opens or closes the drawer. Screen launches go through the drawer items.
        menu_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dl.isDrawerOpen(GravityCompat.START)) {
                    dl.closeDrawer(GravityCompat.START);
                } else {
                    dl.openDrawer(GravityCompat.START);
                }
            }
        });

        iv_noti = v.findViewById(R.id.menu_noti);
        iv_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotiListActivity.class);
                startActivity(intent);
            }
        });

        signInPlaceholder = v.findViewById(R.id.signInPlaceHolder);
        signInButton = v.findViewById(R.id.signInButton);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignInActivity.class);
                startActivity(intent);

            }
        });

        mcv_dash1 = v.findViewById(R.id.mcv_dash1);
        mcv_dash2 = v.findViewById(R.id.mcv_dash2);
        mcv_dash3 = v.findViewById(R.id.mcv_dash3);
        mcv_dash4 = v.findViewById(R.id.mcv_dash4);
        // All four dash cards start the same lesson screen: chapter 5 of the stored course, with
        // the same chapter title. Each reads the course id from SHARED_mycourse at click time
        // rather than from the field, so a value saved in an earlier session is used before
        // getMyCourses answers. If nothing was ever saved, the id is 0.
        mcv_dash1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences prefs1 = mContext.getSharedPreferences(SHARED_mycourse, Context.MODE_PRIVATE);
                        int mycourseID = prefs1.getInt("mycourseID", 0);
                        Intent intent = new Intent(mContext, LessonActivity.class);
                        intent.putExtra("courseID", mycourseID);
                        intent.putExtra("chapterID", 5);
                        intent.putExtra("chapterName", "MCM - PART 5");
                        // FLAG_ACTIVITY_NEW_TASK lets mContext start an activity even when
                        // mContext is not an Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    }
                });
        mcv_dash2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences prefs1 = mContext.getSharedPreferences(SHARED_mycourse, Context.MODE_PRIVATE);
                        int mycourseID = prefs1.getInt("mycourseID", 0);
                        Intent intent = new Intent(mContext, LessonActivity.class);
                        intent.putExtra("courseID", mycourseID);
                        intent.putExtra("chapterID", 5);
                        intent.putExtra("chapterName", "MCM - PART 5");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    }
                });
        mcv_dash3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences prefs1 = mContext.getSharedPreferences(SHARED_mycourse, Context.MODE_PRIVATE);
                        int mycourseID = prefs1.getInt("mycourseID", 0);
                        Intent intent = new Intent(mContext, LessonActivity.class);
                        intent.putExtra("courseID", mycourseID);
                        intent.putExtra("chapterID", 5);
                        intent.putExtra("chapterName", "MCM - PART 5");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    }
                });
        mcv_dash4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences prefs1 = mContext.getSharedPreferences(SHARED_mycourse, Context.MODE_PRIVATE);
                        int mycourseID = prefs1.getInt("mycourseID", 0);
                        Intent intent = new Intent(mContext, LessonActivity.class);
                        intent.putExtra("courseID", mycourseID);
                        intent.putExtra("chapterID", 5);
                        intent.putExtra("chapterName", "MCM - PART 5");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    }
                });

        homePageLayout = v.findViewById(R.id.homePageLayout);
        displayImageView = v.findViewById(R.id.displayImageView);
        userName = v.findViewById(R.id.userName);
        courseName = v.findViewById(R.id.courseName);
        simpleTextSwitcher_subject = v.findViewById(R.id.simpleTextSwitcher_subject);
        simpleTextSwitcher_title = v.findViewById(R.id.simpleTextSwitcher_title);
        mcv_notice = v.findViewById(R.id.mc_scroll);
        // Hidden until get_scroll_text finds at least one entry.
        mcv_notice.setVisibility(View.GONE);

        llt1 = v.findViewById(R.id.llt1);
        llt2 = v.findViewById(R.id.llt2);
        llt3 = v.findViewById(R.id.llt3);
        llt4 = v.findViewById(R.id.llt4);
        llt5 = v.findViewById(R.id.llt5);
        llt6 = v.findViewById(R.id.llt6);

        // Tiles one to five each start their own screen, with no extras passed.
        llt1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ComingSoonActivity.class);
                        startActivity(intent);
                    }
                });
        llt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuizListActivity.class);
                startActivity(intent);
            }
        });
        llt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatHomeActivity.class);
                startActivity(intent);
            }
        });
        llt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuizSubListActivity.class);
                startActivity(intent);
            }
        });
        llt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AnalysisActivity.class);
                startActivity(intent);
            }
        });

        llt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile only shows a short Toast and opens nothing.
                Toast.makeText(mContext, "No data..", Toast.LENGTH_SHORT).show();
            }
        });

        ll_last_vdo_new = v.findViewById(R.id.ll_last_vdo_new);
        // Hidden until getLastVideo parses a saved video. A fresh view therefore shows no resume
        // card while that request is pending.
        ll_last_vdo_new.setVisibility(View.GONE);
        lastvdo_title = v.findViewById(R.id.lastvdo_title);
        lastvdo_duration = v.findViewById(R.id.lastvdo_duration);

        // Must run before the login branch, because the network callbacks started from
        // loggedInView show and hide progressBar.
        initProgressBar(v);

        // isLoggedIn is true only when the stored userValidity is exactly 1.
        if (isLoggedIn()) {

            loggedInView();
            check_noti();
        } else {
            loggedOutView();
            // Tells the onResume that follows that sign-in was just opened.
            signInOpened = true;
        }


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreateView, so on first show check_noti and the
        // last-video lookup can run twice. Each run replaces the card's click listener with the
        // newest values. Sign-in is not opened a second time then.
        if (isLoggedIn()) {
            check_noti();
            getLastVideo();
        } else if (signInOpened) {
            signInOpened = false;
        } else {
            // Logged out, and sign-in was not just opened by onCreateView: sign-in is opened
            // again, for example when the user comes back from it without logging in.
            loggedOutView();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no notice list ever loaded. Cancelling stops onTick from writing into
        // switchers of a view that no longer exists.
        if (noticeTimer != null) {
            noticeTimer.cancel();
        }
    }

    /**
     * Uses the label's string resource when labelRes is set. A labelRes of 0 means the label was
     * given as a literal, so nonLocalizedLabel is read instead.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * A missing key reads as 0, so a user who never signed in counts as logged out. Any value
     * other than 1 also counts as logged out.
     */
    private boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        int userValidity = sharedPreferences.getInt("userValidity", 0);
        return userValidity == 1;
    }

    /**
     * Allows one device per account: the device_id saved at sign-in must equal this device's
     * ANDROID_ID. A missing saved id reads as "0", so that case also takes the mismatch branch
     * unless the device id is literally "0".
     */
    private void loggedInView() {
        //get_device_id_from_device
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("device_id-->", androidId);
        //get_device_id_from_sharedpref
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String device_id = sharedPreferences.getString("device_id", "0");
        Log.e("device_id_fetch-->", device_id + "");

        // On a mismatch, the login and course keys are removed and MainActivity starts with an
        // "idcheck" extra. The home layout's visibility is not changed here.
        if (!androidId.equals(device_id)) {
            Log.e("id check-->", "device_id NOT matches !!");
            Toast.makeText(mContext, "This account is already logged in other device...", Toast.LENGTH_LONG).show();
            clearAllTheSharedPreferencesValues();
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("idcheck", "idcheck");
            startActivity(intent);
        } else {
            Log.e("id check-->", "device_id matches !!");
            // Any exception while reading the version skips CheckAppVersion only. The profile,
            // course and token steps below still run.
            try {
                app_ver = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                Log.e("app_version-->", app_ver);
                CheckAppVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These two requests run at the same time and may finish in either order; each writes
            // to its own views. getMyCourses also starts the subject load.
            getUserDetails();
            getMyCourses();

            // The token arrives asynchronously on the main thread, after this method has returned.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    fb_token = task.getResult().getToken();
                    Log.e(TAG, "TOKEN---comp--" + fb_token);
                    // An empty token is not sent, so the server gets no registration on that run.
                    if (!fb_token.equals("")) {
                        add_notification_token();
                    }
                }
            });

            // The home layout is shown at once, before any of the requests above has answered.
            signInPlaceholder.setVisibility(View.GONE);
            homePageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the home layout. The sign-in placeholder keeps whatever visibility it has.
     */
    private void hideHomePage() {
        homePageLayout.setVisibility(View.GONE);
    }

    /**
     * Starts SignInActivity and hides the home layout. The sign-in placeholder, with its button,
     * keeps the visibility set in the layout.
     */
    private void loggedOutView() {
        Intent intent = new Intent(mContext, SignInActivity.class);
        startActivity(intent);
        homePageLayout.setVisibility(View.GONE);
    }


    /**
     * Checks the login flag again before the request. If it is not 1, only a Toast shows.
     */
    private void getUserDetails() {
        if (isLoggedIn()) {
            getUserDataFromAPI();
        } else {
            Toast.makeText(mContext, "Please Login First", Toast.LENGTH_SHORT).show();
        }
    }

    private void getUserDataFromAPI() {


        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // When no token is stored, the literal "loggedOut" is sent as the token.
        String authToken = sharedPreferences.getString("userToken", "loggedOut");

        // progressBar is shared by several requests running at once, so whichever callback
        // finishes first may hide it while others are still pending.
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://coursehub.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<UserSchema> call = api.getUserProfileInfo(authToken);
        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                progressBar.setVisibility(View.INVISIBLE);
                UserSchema userSchema = response.body();

                // Only a non-null body whose status is exactly "success" fills the views. An HTTP
                // error gives a null body, and the only effect is that the bar is hidden.
                if (userSchema != null && userSchema.getStatus().equals("success")) {
                    initViewElementsWithUserInfo(userSchema);
                }
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Glide loads asynchronously, so the bar shown here is hidden again in the same call, before
     * the photo arrives.
     */
    private void initViewElementsWithUserInfo(UserSchema userSchema) {

        progressBar.setVisibility(View.VISIBLE);


      // Disk and memory caches are both skipped, so a photo changed at the same address is fetched
      // again on every load.
      Glide.with(mContext)
                .asBitmap()
                .load(userSchema.getImage())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(displayImageView);
        // The full name is the first and last name joined by one space.
        userName.setText(userSchema.getFirstName()+ " " + userSchema.getLastName());
        progressBar.setVisibility(View.GONE);

    }


    /**
     * Gives the shared bar an animated pulse drawable in place of the default spinner.
     */
    private void initProgressBar(View parentView) {
        progressBar = parentView.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    /**
     * Requests the subjects of mycourseID. It is called only from getMyCourses, after that field
     * and SHARED_mycourse hold the same id.
     */
    private void getAllSubjects() {

        progressBar.setVisibility(View.VISIBLE);
        mSubjects = new ArrayList<>();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken", "loggedOut");
        Log.e("authToken-->", "--->" + (authToken.equals("loggedOut") ? "loggedOut" : "present"));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://coursehub.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<SubjectSchema>> call = api.getAllSubjects(authToken, mycourseID);


        call.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {
                List<SubjectSchema> subjects = response.body();


                // A null body, such as from an HTTP error, leaves the list empty and skips
                // initSubjectRecyclerView. Notices and the last video are then not loaded on this
                // path.
                if (subjects != null) {
                    for (SubjectSchema subject : subjects) {
                        mSubjects.add(
                                new Subject(
                                        subject.getId(),
                                        subject.getTitle(),
                                        subject.getThumbnail(),
                                        subject.getCompletedLessonNumber(),
                                        subject.getVideoCount(),
                                        subject.getIcon(),
                                        subject.getPrice(),
                                        subject.getDiscount()
                                )
                        );
                    }

                    initSubjectRecyclerView();
                }

                progressBar.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }


    /**
     * A GridLayoutManager with span count 1 lays the subjects out in a single column. The notice
     * and last-video requests start only from here, so they wait for a non-null subject list.
     */
    private void initSubjectRecyclerView() {

        SubjectAdapter subjectAdapter = new SubjectAdapter(getActivity(), mSubjects);
        recyclerViewForSubjects.setAdapter(subjectAdapter);
        recyclerViewForSubjects.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        get_scroll_text();
        getLastVideo();

    }

    private void getMyCourses() {
        // Collects the courses locally; only the id and title leave this method, through the
        // field, the preferences and courseName.
        ArrayList<MyCourse> mMyCourse = new ArrayList<>();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken", "loggedOut");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://coursehub.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<CourseSchema>> call = api.getMyCourses(authToken);


        call.enqueue(new Callback<List<CourseSchema>>() {
            @Override
            public void onResponse(Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {

                List<CourseSchema> courses = response.body();


                if (courses != null) {
                    for (CourseSchema course : courses) {
                        // Each pass overwrites the id and the title, so the last course wins. With
                        // courses 12 and 30, the field ends as 30 and courseName shows the second
                        // title.
                        mycourseID = course.getId();
                        mMyCourse.add(new MyCourse(
                                course.getId(),
                                course.getTitle(),
                                course.getThumbnail(),
                                course.getPrice(),
                                course.getInstructorName(),
                                course.getRating(),
                                course.getNumberOfRatings(),
                                course.getTotalEnrollment(),
                                course.getCourseCompletion(),
                                course.getTotalNumberOfLessons(),
                                course.getTotalNumberOfCompletedLessons(),
                                course.getShareableLink(),
                                course.getCourseOverviewProvider(),
                                course.getCourseOverviewUrl()
                        ));
                        courseName.setText(course.getTitle());
                    }
                    // commit writes synchronously, so the id is saved before getAllSubjects runs.
                    // With an empty list, the field keeps its current value (0 on a first load),
                    // and that value is saved and used for the subject request.
                    SharedPreferences prefs = mContext.getSharedPreferences(SHARED_mycourse, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("mycourseID", mycourseID);
                    editor.commit();
                    Log.e("mycourseIDSub", mycourseID + "@");

                    progressBar.setVisibility(View.INVISIBLE);

                    getAllSubjects();
                }

            }

            @Override
            public void onFailure(Call<List<CourseSchema>> call, Throwable t) {
                Log.e(TAG, "my Course Fetched Failed");
                Log.e(TAG, t.toString() + "");
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Sends the version name and parses the body as JSON. Only status 1 shows the update dialog.
     * Any other status, a missing key or an unparsable body does nothing.
     */
    private void CheckAppVersion() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://coursehub.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.CheckAppVersion(app_ver);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    return;
                }
                Log.e("CheckAppVersion : ", response.body().toString());
                String result = response.body().toString();
                try {
                    JSONObject jobj = new JSONObject(result);
                    int status = jobj.getInt("status");
                    if (status == 1) {
                        //update
                        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(mContext);
                        View mView = layoutInflaterAndroid.inflate(R.layout.update_prompt, null);
                        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(mContext);
                        alertDialogBuilderUserInput.setView(mView);
                        alertDialogBuilderUserInput
                                .setCancelable(false)
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogBox, int id) {
                                        // Opens the store page built from this app's own package
                                        // name with ACTION_VIEW.
                                        startActivity(
                                                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()))
                                        );
                                    }
                                })

                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogBox, int id) {
                                                // Cancel closes the dialog and starts MainActivity
                                                // with CLEAR_TOP, which removes any activities above
                                                // an existing MainActivity in the task.
                                                dialogBox.cancel();
                                                Intent i = new Intent(mContext, MainActivity.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);

                                            }
                                        });
                        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                        alertDialogAndroid.show();
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
            }
        });
    }

    /**
     * Loads the notices and, when there is at least one, starts the timer that rotates them
     * through the two switchers. The token default is "loggedOut", as in the other requests.
     */
    private void get_scroll_text() {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String userToken = sharedPreferences.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://coursehub.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.get_scroll_text(userToken);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Concatenation turns a null body into the text "null". JSONArray rejects it, and
                // the catch below hides the card.
                String sc_msg = "" + response.body();

                // Only exactly 200 is handled. Any other code leaves the lists, card and timer as
                // they were.
                if (response.code() == 200) {
                    // Fresh lists are built on each call. A timer still running reads the fields
                    // on each tick, so it switches to the new lists.
                    subList = new ArrayList<>();
                    titleList = new ArrayList<>();
                    try {
                        JSONArray jarr = new JSONArray(sc_msg);
                        for (int i = 0; i < jarr.length(); i++) {

                            Log.e("get_scroll_text : ", "entered loop " + i + "");


                            JSONObject jobj = jarr.getJSONObject(i);
                            // getString throws if either key is missing. That abandons the whole
                            // list and hides the card in the catch.
                            subList.add(jobj.getString("subject"));
                            titleList.add(jobj.getString("title"));


                        }


                        if (subList.size() >= 1) {
                            mcv_notice.setVisibility(View.VISIBLE);
                            simpleTextSwitcher_subject.setFactory(new ViewSwitcher.ViewFactory() {
                                @Override
                                public View makeView() {
                                    // create new textView and set the properties like colour, size etc
                                    TextView myText = new TextView(mContext);
                                    myText.setGravity(Gravity.TOP);
                                    myText.setTextSize(18);
                                    myText.setTypeface(Typeface.DEFAULT_BOLD);
                                    myText.setTextColor(mContext.getResources().getColor(R.color.white));
                                    return myText;
                                }
                            });

                            simpleTextSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {
                                @Override
                                public View makeView() {
                                    // create new textView and set the properties like colour, size etc
                                    TextView myText = new TextView(mContext);
                                    myText.setGravity(Gravity.TOP);
                                    myText.setTextSize(13);

                                    myText.setTextColor(mContext.getResources().getColor(R.color.white));
                                    return myText;
                                }
                            });

                            // Declare in and out animations and load them using AnimationUtils class
                            Animation in = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
                            Animation out = AnimationUtils.loadAnimation(mContext, R.anim.slide_down);
                            // set the animation type to textSwitcher
                            simpleTextSwitcher_subject.setInAnimation(in);
                            simpleTextSwitcher_subject.setOutAnimation(out);


                            simpleTextSwitcher_title.setInAnimation(in);
                            simpleTextSwitcher_title.setOutAnimation(out);

                            // 1,000,000,000 ms is about 11.6 days, ticking every 4000 ms for
                            // roughly 250,000 ticks, so the notice keeps rotating for the life of
                            // the view. CountDownTimer calls onTick once right at start, which
                            // moves currentIndex from -1 to 0 and shows the first entry at once.
                            // onDestroyView cancels the timer; a new view keeps currentIndex.
                            noticeTimer = new CountDownTimer(1000000000, 4000) {

                                // Example with 3 notices: ticks move currentIndex -1 to 0, then 1,
                                // then 2, then 3, which wraps to 0.
                                public void onTick(long millisUntilFinished) {

                                    currentIndex++;

                                    //NOTE: reset the index (a newer list may be shorter)
                                    if (currentIndex >= subList.size())
                                        currentIndex = 0;


                                    simpleTextSwitcher_subject.setText(subList.get(currentIndex));
                                    simpleTextSwitcher_title.setText(titleList.get(currentIndex));

                                }

                                public void onFinish() {
                                }
                            }.start();


                        } else {
                            // An empty array hides the card, and no timer is started.
                            mcv_notice.setVisibility(View.GONE);
                        }


                    } catch (JSONException e) {
                        mcv_notice.setVisibility(View.GONE);
                        Log.e("JSONException-->", e.toString());
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
            }
        });
    }

    /**
     * Each key is removed with its own commit. The course id lives in the separate SHARED_mycourse
     * file and is cleared there too.
     */
    private void clearAllTheSharedPreferencesValues() {

        SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        sp.edit().remove("userId").commit();
        sp.edit().remove("userValidity").commit();
        sp.edit().remove("userFirstName").commit();
        sp.edit().remove("userLastName").commit();
        sp.edit().remove("userRole").commit();
        sp.edit().remove("userToken").commit();
        sp.edit().remove("status").commit();
        sp.edit().remove("device_id").commit();

        SharedPreferences prefs_mycourse = mContext.getSharedPreferences(SHARED_mycourse, Context.MODE_PRIVATE);
        prefs_mycourse.edit().remove("mycourseID").commit();

    }

    /**
     * Fetches the last watched video and, when one exists, fills and shows the resume card. Called
     * after the subject list loads and on each onResume while logged in.
     */
    public void getLastVideo() {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String userToken = sharedPreferences.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://coursehub.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<String> call = api.get_last_video(userToken);


        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        // A null body or the literal "[]" counts as no saved video. The card keeps
                        // its current visibility.
                        if (response.body() != null && !(response.body().equals("[]"))) {

                            Log.e("ResponseNNN code-->", response.code() + "");
                            Log.e("getLastVideoNNN body-->", response.body().toString() + "");

                            try {
                                String result = response.body().toString();
                                // The body must be a single JSON object. getString throws on any
                                // missing key, which skips the card update; progress uses optInt
                                // and falls back to 0.
                                JSONObject obj = new JSONObject(result);
                                String title, chapter_id, chapter, lesson_id, video_type, video_url, subject;
                                int progress;

                                title = obj.getString("title");
                                subject = obj.getString("subject");
                                chapter = obj.getString("chapter");
                                String duration = obj.getString("duration");
                                video_type = obj.getString("video_type");
                                video_url = obj.getString("video_url");
                                chapter_id = obj.getString("chapter_id");
                                lesson_id = obj.getString("lesson_id");
                                progress = obj.optInt("progress");

                                lastvdo_title.setText(title);
                                lastvdo_duration.setText(duration);
                                ll_last_vdo_new.setVisibility(View.VISIBLE);

                                // Setting the listener replaces any earlier one, so the card
                                // always opens the most recently parsed video.
                                ll_last_vdo_new.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mContext, FullScreenLessonPlayerActivity.class);
                                        intent.putExtra("videoType", video_type);
                                        intent.putExtra("videoUrl", video_url);
                                        intent.putExtra("lessonID", lesson_id);
                                        // chapter_id is turned into an int when the card is
                                        // tapped. The lesson id, the video url and the video type
                                        // are each sent under two keys.
                                        intent.putExtra("chapterID", Integer.parseInt(chapter_id));
                                        intent.putExtra("title", title);
                                        // Reads the field when the card is tapped, so it carries
                                        // the course id loaded by then, or 0 if none has loaded.
                                        intent.putExtra("courseID", mycourseID);
                                        intent.putExtra("chapterName", chapter);
                                        intent.putExtra("lessonId", lesson_id);
                                        intent.putExtra("video_url", video_url);
                                        intent.putExtra("video_type", video_type);
                                        intent.putExtra("resume", "resume");

                                        startActivity(intent);
                                    }
                                });


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Log.e("onEmptyResponse", "Returned empty body");
                        }

                    } else {
                        Log.e("respisSuccessful-->", "failed");
                        Log.e("ResponseNNNel code-->", response.code() + "");
                        Log.e("ResponseNNNel body-->", response.body() + "");
                    }
                } catch (Exception e) {
                    Log.e("Exception-->", e.toString());

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
                // Only a transport failure hides the card. A non-success HTTP response leaves it
                // as it was.
                ll_last_vdo_new.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the Firebase token together with the user token so the server can target this device.
     * Called only from the token callback in loggedInView, once fb_token is non-empty.
     */
    private void add_notification_token() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://coursehub.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String userToken = sharedPreferences.getString("userToken", "loggedOut");

        Api api = retrofit.create(Api.class);
        Call<String> call = api.add_notification_token(fb_token, userToken);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    Log.e("onResponse-->", "add_notification_token success");
                } else {
                    Log.e("onResponse-->", "add_notification_token fail");
                }
                // This callback also hides the shared progress bar, whatever state the other
                // requests are in.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The icon is made visible on every path. Only the stored value "new_noti" adds a pulse
     * animation, repeated 10 times. A missing key reads as "new_noti_no".
     */
    public void check_noti() {
        try {
            SharedPreferences prefs_new_noti = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
            String new_noti = prefs_new_noti.getString("new_noti", "new_noti_no");
            Log.e("new_noti-->", new_noti + "");
            if (new_noti.equals("new_noti")) {
                try {
                    iv_noti.setVisibility(View.VISIBLE);
                    // The animation runs on the icon itself. An error here is logged, and the icon
                    // stays visible.
                    YoYo.with(Techniques.Pulse)
                            .repeat(10)
                            .playOn(iv_noti);
                } catch (Exception e) {
                    Log.e("new_notiExcee-->", "" + e.toString());
                }
            } else {
                iv_noti.setVisibility(View.VISIBLE);
                Log.e("new_noti_else", "--->new_live_no");
            }

        } catch (Exception e) {

            iv_noti.setVisibility(View.VISIBLE);
            Log.e("new_notiException-->", "" + e.toString());
        }
    }


}
