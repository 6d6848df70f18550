/*
 * Shows one chapter's lessons and plays or opens the one the user picks. onCreate binds the views
 * and starts an asynchronous fetch of the chapter's sections. When the fetch returns, the sections
 * fill a list whose adapter calls back into PassLesson. PassLesson routes each lesson by type to
 * one of these: an HTML5 VideoView, a Vimeo library player, a YouTube player, a document viewer in
 * a WebView, or a quiz launcher. The isVideoSession and isVideoSessionV flags, with their saved
 * URLs, decide which player's position is stored on pause, back, full screen and lesson switch.
 * Positions live in shared preferences keyed by video URL, and each save also reports the current
 * lessonID to the server.
 */
package com.belratec.principia.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.card.MaterialCardView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.belratec.principia.Adapters.LessonAdapter_video;
import com.belratec.principia.Adapters.SectionAdapter_video;
import com.belratec.principia.JSONSchemas.LessonCompletionSchema;
import com.belratec.principia.JSONSchemas.LessonSchema;
import com.belratec.principia.JSONSchemas.SectionSchema;
import com.belratec.principia.Models.CourseDetails;
import com.belratec.principia.Models.Section;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;
import com.belratec.principia.Utils.VideoConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Extends YouTubeBaseActivity because the YouTube player library needs its YouTubePlayerView
 * hosted in that activity type. It also implements the section adapter's callback so that lesson
 * picks and completion toggles come back here.
 */
public class LessonActivity extends YouTubeBaseActivity implements SectionAdapter_video.PassLessonToActivity {

    private ProgressBar progressBar;

    /**
     * Replaced with a new list on every sections response and handed to the section adapter, so a
     * reload never appends to stale sections.
     */
    private ArrayList<Section> mSections = new ArrayList<>();
    private ArrayList<CourseDetails> mEachCourseDetail = new ArrayList<>();

    private TextView    courseCompletionNumberOutOfTotal;
    private ProgressBar courseCompletionProgressBar;
    private TextView    courseTitle;

    private ProgressBar progressBarForVideoPlayer;

    /**
     * Read from the launching intent only when it carries "courseID"; otherwise the previous
     * values stay, which is 0 on the first fetch. courseId is also forwarded to the full-screen
     * player.
     */
    int courseId    = 0;
    int chapterID   = 0;
    /**
     * The picked lesson's id as text. It stays empty until the first pick, is sent by
     * saveLastVideo, and is parsed back to int when a Vimeo video ends.
     */
    String lessonID ="";

    private static final String TAG = "LessonAct";
    RecyclerView sectionRecyclerView;
    /**
     * The lesson passed in last; null until the first pick. The full-screen button, the document
     * WebView client and the document full-screen button read it when they fire, not when they are
     * created.
     */
    LessonSchema mLesson;
    VideoView html5VideoPlayer;
    WebView vimeoWebViewPlayer;
    YouTubePlayerView youTubePlayerView;
    /**
     * Assigned only in onInitializationSuccess, so it stays null until the player has initialized;
     * playYouTubeVideo calls it directly.
     */
    YouTubePlayer youTubePlayer;
    ImageButton fullScreenLessonBtn;
    ImageView emptyVideoScreen;
    Spinner moreButton;
    TextView attachmentTitle, tv_video_title;
    RelativeLayout quizStuffs;
    FrameLayout pdfViewArea;
    LinearLayout pdfViewLayout;
    RelativeLayout pdfProgressBarLayout;
    WebView pdfWebview;
    ProgressBar pdfProgressBar;
    Button startQuiz;
    TextView quizTitle;
    YouTubePlayer.OnInitializedListener mOnInitializedListener;
    Button pdfFullscreenButton;

    MaterialCardView mcv_share,mcv_wa;

    VimeoPlayerView vimeoPlayerLib;

    String chapterName;
    String lessonName;
    String userFirstName;
    /**
     * Both pairs open the same preferences file, so HTML5 positions (int milliseconds) and Vimeo
     * positions (float seconds) share one key space whose keys are video URLs.
     */
    SharedPreferences preferences,preferencesV;
    SharedPreferences.Editor editor,editorV;

    /**
     * True while the HTML5 player holds the current video; isVideoSessionV is the same for the
     * Vimeo library player. Each play method leaves at most one of them true, and the YouTube path
     * clears both, so YouTube positions are never stored.
     */
    boolean isVideoSession  = false;
    boolean isVideoSessionV = false;
    /**
     * The URL of the current HTML5 or Vimeo video, used as the preference key when its position is
     * saved or restored.
     */
    String  videoUrlForSave = "";
    String  videoUrlForSaveV = "";

    /**
     * Filled from the last section of each response; in the code shown they are written to the
     * log.
     */
    int completedLessonNumber;
    int totalLessonNumber;
    /**
     * Chat text built when a video lesson is picked; it is URL-encoded into the messaging link, so
     * it can hold line breaks.
     */
    String msg = "";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Must come before init, which looks up views in this layout.
        setContentView( R.layout.activity_lesson );
        // FLAG_SECURE stops screenshots and keeps the window off non-secure displays and screen
        // recordings while lessons are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // setStatusBarColor exists only from API 21, hence the version check; onResume repeats it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.black));  //make status / Navigation bar content black
        }

        // init must run before getAllSections, because getAllSections shows progressBar, which
        // initProgressBar in init assigns.
        init();

        // The request is enqueued, so this returns at once and the rest of onCreate runs before
        // any response arrives.
        getAllSections();

        // Stretch the window to the full screen size
        DisplayMetrics dm = new DisplayMetrics();
        // The window is sized to the display's pixel width and height so the activity fills the
        // screen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        getWindow().setLayout(screenWidth,screenHeight);

        // Center the window
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // The gravity change takes effect only once the edited attributes are written back on the
        // next line.
        wlp.gravity = Gravity.CENTER;

        getWindow().setAttributes(wlp);

        // On success the player is kept in the field for later loadVideo calls; on failure nothing
        // happens and the field stays null.
        mOnInitializedListener = new YouTubePlayer.OnInitializedListener()
        {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b)
            {
                LessonActivity.this.youTubePlayer = youTubePlayer;
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
            {
            }
        };

        // Starts asynchronous player setup with the key from VideoConfig; the listener above
        // receives the result.
        youTubePlayerView.initialize( VideoConfig.getApiKey(), mOnInitializedListener );

        fullScreenLessonBtn.setVisibility(View.VISIBLE);

        fullScreenLessonBtn.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The button shows before any lesson is picked; it does nothing until then.
                if ( mLesson != null )
                {
                    fullScreenTheLesson( mLesson );
                }
            }
        } );

        // Set before any network callback can run, since Retrofit on Android delivers callbacks on
        // the main thread after onCreate returns; the save and check helpers rely on these fields.
        preferences =  getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF,MODE_PRIVATE);
        editor = preferences.edit();
        // Same file as preferences; a separate editor is kept for Vimeo saves, though both save
        // methods create a fresh editor each time.
        preferencesV =  getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF,MODE_PRIVATE);
        editorV = preferencesV.edit();
    }

    /**
     * Binds every view the activity drives and wires the two share cards; it must run before any
     * method that touches these fields.
     */
    private void init()
    {
        courseTitle = findViewById( R.id.courseTitle );
        courseCompletionNumberOutOfTotal = findViewById( R.id.courseCompletionNumberOutOfTotal );
        courseCompletionProgressBar = findViewById( R.id.courseCompletionProgressBar );
        sectionRecyclerView = findViewById( R.id.sectionRecyclerView );
        html5VideoPlayer = findViewById( R.id.html5Player );
        youTubePlayerView = findViewById( R.id.youtubePlayer );
        vimeoWebViewPlayer = findViewById( R.id.videoPlayerWebView );
        fullScreenLessonBtn = findViewById( R.id.fullScreenLesson );
        emptyVideoScreen = findViewById( R.id.emptyVideoScreen );
        attachmentTitle = findViewById( R.id.attachmentTitle );
        moreButton = findViewById( R.id.moreButton );
        quizTitle = findViewById( R.id.quizTitle );
        startQuiz = findViewById( R.id.startQuiz );
        quizStuffs = findViewById( R.id.quizStuffs );
        pdfViewArea = findViewById( R.id.pdfViewArea );
        pdfViewLayout = findViewById( R.id.pdfViewLayout );
        pdfWebview = findViewById( R.id.pdfWebview );
        pdfProgressBarLayout = findViewById( R.id.pdfProgressBarLayout );
        pdfFullscreenButton = findViewById( R.id.pdfFullscreenButton );
        vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);

        // Sets up the loaders before getAllSections makes progressBar visible.
        initProgressBar();

        mcv_share = findViewById(R.id.mcv_share);
        mcv_wa = findViewById(R.id.mcv_wa);
        // Opens a chat with a fixed recipient, pre-filled with msg, in the messaging app if it is
        // installed.
        mcv_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = LessonActivity.this.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // the catch below handles the not-installed case and nothing opens.
                    if (packageManager.getPackageInfo("com.whatsapp",  PackageManager.GET_META_DATA) != null) {

                        String toNumber = "910000000000"; // mobile phone number without + or leading zeroes
                        Log.e("toNumber-->",toNumber);
                        Intent sendIntent = new Intent("android.intent.action.VIEW");

                        // URLEncoder.encode with a named charset declares
                        // UnsupportedEncodingException, which the generic catch below logs.
                        String url = "https://api.whatsapp.com/send?phone="+toNumber +"&text=" + URLEncoder.encode(msg, "UTF-8");
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.setData(Uri.parse(url));
                        // Starting only when some activity resolves the intent avoids
                        // ActivityNotFoundException.
                        if (sendIntent.resolveActivity(packageManager) != null) {
                            startActivity(sendIntent);
                        }

                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                catch (Exception e){
                    Log.e("error-->",e.toString());
                }
            }
        });

        // Sends a plain-text invitation through the system chooser. It does this only when the
        // running package name matches the one compared below; otherwise the click does nothing.
        mcv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if ("com.belratec.principia".equals(getApplicationContext().getPackageName())) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplicationName(LessonActivity.this));
                        share.putExtra(android.content.Intent.EXTRA_TEXT, " "+getApplicationName(LessonActivity.this)+" - the App that offers explicit guidance on how to better help students learn and develop.");
                        startActivity(Intent.createChooser(share, "Share Via"));

                    }


            }
        });


        // Hidden until PassLesson sets a title and slides it in.
        tv_video_title = findViewById(R.id.tv_video_title);
        tv_video_title.setVisibility(View.GONE);

    }

    /**
     * labelRes is 0 when the label was given as literal text instead of a string resource, so
     * nonLocalizedLabel is read. Otherwise the resource is resolved in the current locale.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Fetches the chapter's sections and builds the list from them. It runs once from onCreate and
     * again after a Vimeo video ends, which refreshes the completion counts.
     */
    private void getAllSections()
    {

        // The spinner is hidden in both onResponse and onFailure.
        progressBar.setVisibility( View.VISIBLE );
        SharedPreferences pref = getSharedPreferences( Helpers.SHARED_PREF, MODE_PRIVATE );
        // "loggedOut" is sent when no token was saved, so the request still goes out.
        final String authToken = pref.getString( "userToken", "loggedOut" );

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( "https://learning-api.example/course/api/" )
                .addConverterFactory( GsonConverterFactory.create() )
                .build();

        Api api = retrofit.create( Api.class );

        // Extras are read on every call, so a reload sends the same course and chapter as the
        // first fetch.
        if(getIntent().hasExtra("courseID")){
            courseId = getIntent().getIntExtra("courseID",0);
            chapterID = getIntent().getIntExtra("chapterID",0);
            chapterName = getIntent().getStringExtra("chapterName");

            Log.e("courseId intent-->",courseId+"");
            Log.e("chapterID intent-->",chapterID+"");
            Log.e("chapterName intent-->",chapterName+"");
        }

        Call<List<SectionSchema>> call = api.getAllSections_lesson (authToken, courseId, chapterID );

        call.enqueue( new Callback<List<SectionSchema>>()
        {
            @Override
            public void onResponse( Call<List<SectionSchema>> call, Response<List<SectionSchema>> response )
            {
                mSections = new ArrayList<>();

                // The body is null on an HTTP error; that then falls through to the empty branch
                // and shows the no-videos message.
                List<SectionSchema> sectionList = response.body();

                if ( sectionList != null )
                {
                    for ( SectionSchema eachSectionSchema : sectionList )
                    {
                        mSections.add
                                (
                                        new Section (

                                                eachSectionSchema.getId(),
                                                eachSectionSchema.getTitle(),
                                                eachSectionSchema.getLessons(),
                                                eachSectionSchema.getCompletedLessonNumber(),
                                                eachSectionSchema.getTotalDuration(),
                                                eachSectionSchema.getLessonCounterStarts(),
                                                eachSectionSchema.getLessonCounterEnds()
                                        )
                                );

                        // Overwritten on each pass, so after the loop this and totalLessonNumber hold the
                        // last section's values.
                        completedLessonNumber = eachSectionSchema.getCompletedLessonNumber();
                        Log.e("completedLessonNumber-->",completedLessonNumber+"");

                        // Example: a section counting lessons 1 to 10 gives 10 - (1 - 1) = 10. A
                        // section counting lessons 11 to 20 takes the other branch and gives 20 -
                        // 11 = 9.
                        if(eachSectionSchema.getLessonCounterStarts() == 1){
                            totalLessonNumber = eachSectionSchema.getLessonCounterEnds()-(eachSectionSchema.getLessonCounterStarts()-1);
                        }else{
                            totalLessonNumber = eachSectionSchema.getLessonCounterEnds()-eachSectionSchema.getLessonCounterStarts();
                        }

                        Log.e("totalLessonNumber-->",totalLessonNumber+"");


                    }
                }

                // With at least one section the adapter is built; otherwise the player areas are
                // hidden and the quiz panel is reused to show a message.
                if ( mSections.size() >= 1 )
                {
                    initSectionRecyclerView();
                }
                else
                {
                    progressBarForVideoPlayer.setVisibility( View.GONE );
                    emptyVideoScreen.setVisibility( View.GONE );
                    html5VideoPlayer.setVisibility( View.GONE );
                    quizStuffs.setVisibility( View.VISIBLE );
                    startQuiz.setText("No Videos at the moment");
                }

                progressBar.setVisibility( View.GONE );

            }

            @Override
            public void onFailure( Call<List<SectionSchema>> call, Throwable t )
            {
                progressBar.setVisibility( View.GONE );
                Log.e( "t -->", t.toString() + "@" );
            }
        } );

    }

    /**
     * Finds the three loaders and gives them animated drawables from the spinner library.
     */
    private void initProgressBar()
    {
        progressBar = findViewById( R.id.progressBar );
        // One MultiplePulse instance is shared by progressBar and pdfProgressBar, and the video
        // loader gets its own Wave.
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable( multiplePulse );

        progressBarForVideoPlayer = findViewById( R.id.loadingVideoPlayer );
        progressBarForVideoPlayer.setIndeterminateDrawable( new Wave() );

        pdfProgressBar = findViewById( R.id.pdfProgressBar );
        pdfProgressBar.setIndeterminateDrawable( multiplePulse );
    }

    /*
    *******************************************************************
    **************** Setting Up Section Recycler View *****************
    ********************************************************************
    */


    private void initSectionRecyclerView()
    {
        // The adapter gets this activity as its callback, so taps on lessons reach PassLesson and
        // ToggleLessonCompletionStatus.
        SectionAdapter_video adapter = new SectionAdapter_video( getApplicationContext(), mSections, this,true);
        sectionRecyclerView.setAdapter( adapter );
        // A vertical linear layout manager shows the sections as a single scrolling column.
        sectionRecyclerView.setLayoutManager( new LinearLayoutManager( getApplicationContext() ) );
    }


    // Back button of the toolbar

    public void handleBackButton( View view )
    {
        // Pauses the Vimeo player inside a try block so that a player error cannot stop the
        // position saves below.
        try{
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib--onBac>","pausereset");
        }
        catch(Exception e){
            Log.e("Exception--onBac>",""+e.toString());
        }

        Log.e("CurrentPositionOnBacV>","--V-->"+vimeoPlayerLib.getCurrentTimeSeconds());
        Log.e("CurrentPositionOnBacH>","--H-->"+html5VideoPlayer.getCurrentPosition());
        // Both positions are saved whatever the session flags say; each save also triggers a
        // saveLastVideo request.
        saveVideoProgressVimeo(videoUrlForSaveV,vimeoPlayerLib.getCurrentTimeSeconds());
        saveVideoProgress(videoUrlForSave,html5VideoPlayer.getCurrentPosition());

        // super.onBackPressed is the Activity implementation, not this class's override, so the
        // saves are not repeated.
        super.onBackPressed();
    }

    // Inbuilt callback onBackPressed function

    @Override
    public void onBackPressed(){

        // Same pause-then-save sequence as handleBackButton, run for the system back key.
        try{
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib--onBac>","pausereset");
        }
        catch(Exception e){
            Log.e("Exception--onBac>",""+e.toString());
        }

        Log.e("CurrentPositionOnBacV>","--V-->"+vimeoPlayerLib.getCurrentTimeSeconds());
        Log.e("CurrentPositionOnBacH>","--H-->"+html5VideoPlayer.getCurrentPosition());
        saveVideoProgressVimeo(videoUrlForSaveV,vimeoPlayerLib.getCurrentTimeSeconds());
        saveVideoProgress(videoUrlForSave,html5VideoPlayer.getCurrentPosition());

        super.onBackPressed();
    }

    /*
    *******************************************************************
    **************************** Callbacks *****************************
    ******************** from SectionAdapter *************************
    ********************************************************************
    */

    // Callback from the adapter of a section view

    @Override
    public void PassLesson( final LessonSchema eachLesson, LessonAdapter_video.ViewHolder holder )
    {
        // Set first so the full-screen button and document client work on the new lesson.
        mLesson = eachLesson;
        courseTitle.setText( eachLesson.getTitle() );
        tv_video_title.setText( eachLesson.getTitle() );
        tv_video_title.setVisibility(View.VISIBLE);
        // slide the text
        YoYo.with(Techniques.SlideInRight)
             .duration(1000)
             .playOn(findViewById(R.id.tv_video_title));

        // new Handler() binds to the main looper here, so the slide-out animation runs on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideOutLeft)
                 .duration(1000)
                 .playOn(findViewById(R.id.tv_video_title));
            }
        },5000);

        // Save the position of the video that was playing before this pick. The session flags,
        // stored URLs and lessonID still describe the previous lesson until they are replaced, so
        // this must run before lessonID is set and before the branches below.
        if(isVideoSessionV){
            Log.e("CurrentPosition--paVV>",""+vimeoPlayerLib.getCurrentTimeSeconds());
            saveVideoProgressVimeo(videoUrlForSaveV,vimeoPlayerLib.getCurrentTimeSeconds());
        }
        if(isVideoSession){
            Log.e("CurrentPosition--paHT>",""+html5VideoPlayer.getCurrentPosition());
            saveVideoProgress(videoUrlForSave,html5VideoPlayer.getCurrentPosition());
        }
        lessonID = eachLesson.getId()+"";

        // Only "video", "other" and "quiz" are handled; any other type changes just the title and
        // lessonID.
        if ( eachLesson.getLessonType().equals( "video" ) )
        {
            // Pauses the Vimeo player before switching so its audio does not continue under the
            // new lesson; errors are only logged.
            try {
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib-->","pause()");
            } catch (Exception e) {
                Log.e("vimeoPlayerLib-->","pause()"+e.toString());
            }
            Log.e("lessonID-->","@"+lessonID);
            Log.e("vdo-url-->",eachLesson.getVideoUrl());

            fullScreenLessonBtn.setVisibility( View.VISIBLE );

            // Type "h" plays even with an empty URL, while "html5", "v" and "y" also need a
            // non-empty URL. For example, type "v" with an empty URL falls to the else branch.
            if ( eachLesson.getVideoType().equals( "h" ) || (eachLesson.getVideoType().equals( "html5" ) && !eachLesson.getVideoUrl().equals("")) )
            {
                playHTML5Video( eachLesson.getVideoUrl() );
            }
            else if ( eachLesson.getVideoType().equals( "v" ) && !eachLesson.getVideoUrl().equals("") )
            {
                playVimeoOnLib( eachLesson.getVideoUrl() );
            }
            else if ( eachLesson.getVideoType().equals( "y" ) && !eachLesson.getVideoUrl().equals("") )
            {
                playYouTubeVideo( eachLesson.getVideoUrl() );
            }
            else
            {
                fullScreenLessonBtn.setVisibility( View.GONE );
                Log.e("else error-->","Proper Video URL is Missing");
                html5VideoPlayer.setVisibility( View.GONE );
                youTubePlayerView.setVisibility( View.GONE );
                quizStuffs.setVisibility( View.GONE );
                vimeoWebViewPlayer.setVisibility( View.GONE );
                emptyVideoScreen.setVisibility( View.VISIBLE );
                vimeoPlayerLib.setVisibility(View.GONE);
            }
            // Read from preferences with "student" as the default when no name was saved.
            userFirstName = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF,
                    MODE_PRIVATE).getString("userFirstName","student");
            lessonName = eachLesson.getTitle();
            // The share message is built only for video lessons. Until one is picked, msg is empty
            // and the messaging button opens the chat without text.
            msg = "Hi.."+"\n"+ "I've a doubt in :"+"\n"+"Chapter : "+chapterName+"\n"+"Video : "+lessonName;
        }
        else if( eachLesson.getLessonType().equals( "other" ) )
        {
            html5VideoPlayer.setVisibility( View.GONE );
            emptyVideoScreen.setVisibility( View.GONE );
            youTubePlayerView.setVisibility( View.GONE );
            vimeoWebViewPlayer.setVisibility( View.GONE );
            quizStuffs.setVisibility( View.GONE );
            pdfViewArea.setVisibility( View.VISIBLE );
            vimeoPlayerLib.setVisibility(View.GONE);

            // The viewer page needs JavaScript to render.
            pdfWebview.getSettings().setJavaScriptEnabled(true);
            // Reloads the document viewer when it finishes too quickly, as it then usually shows nothing
            class PdfWebviewClient extends WebViewClient{

                /**
                 * Taken once when the client is built and never reset, so later reloads measure
                 * time since construction, not since each load.
                 */
                long startTime;

                /**
                 * Hides the document and full-screen button and shows the loader until a load is
                 * judged complete.
                 */
                public PdfWebviewClient() {
                    fullScreenLessonBtn.setVisibility(View.GONE);
                    pdfViewLayout.setVisibility(View.GONE);
                    pdfProgressBarLayout.setVisibility(View.VISIBLE);
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    long endTime = System.currentTimeMillis();
                    // Example: finishing 2500 ms after construction gives 2.5, which is under 4,
                    // so the viewer URL is loaded again. Once 4 s or more have passed since
                    // construction, the document is shown and the loader hidden.
                    float pageLoadTime = (float) (endTime - startTime)/1000 ;
                    if(pageLoadTime < 4){
                        String u = "https://docs.google.com/gview?embedded=true&url=";
                        // The attachment URL is URI-encoded so it survives as one query parameter
                        // of the viewer URL.
                        pdfWebview.loadUrl(u+Uri.encode(mLesson.getAttachmentUrl()));
                    }else {
                        pdfProgressBarLayout.setVisibility(View.GONE);
                        pdfViewLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            PdfWebviewClient webViewClient = new PdfWebviewClient();
            pdfWebview.setWebViewClient(webViewClient);

            String u = "https://docs.google.com/gview?embedded=true&url=";
            // Kicks off the first load; onPageFinished above decides whether to reload or show.
            pdfWebview.loadUrl(u+ Uri.encode(mLesson.getAttachmentUrl()));

            // Re-registered on each document pick; the click sends the full-screen activity the
            // same viewer URL for the lesson current at click time.
            pdfFullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LessonActivity.this, FullScreenPdfActivity.class)
                            .putExtra("url",u+Uri.encode(mLesson.getAttachmentUrl())));

                }
            });
        }

        else if( eachLesson.getLessonType().equals( "quiz" ) )
        {
            // The video loader is shown and hidden within this same call, after the quiz panel is
            // set up.
            progressBarForVideoPlayer.setVisibility( View.VISIBLE );
            fullScreenLessonBtn.setVisibility( View.GONE );
            emptyVideoScreen.setVisibility( View.GONE );
            html5VideoPlayer.setVisibility( View.GONE );
            pdfViewArea.setVisibility( View.GONE );
            quizStuffs.setVisibility( View.VISIBLE );
            quizTitle.setText(eachLesson.getTitle());
            // The listener captures this lesson, so Start Quiz opens the quiz for the lesson
            // picked last, passing its id as "lessonId".
            startQuiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LessonActivity.this, QuizActivity.class);
                    intent.putExtra("lessonId",eachLesson.getId());
                    startActivity(intent);
                }
            });
            progressBarForVideoPlayer.setVisibility( View.GONE );
        }
    }

    /*
    *****************************************************************
    ************ Implementation of the interface callback ***********
    ************* of the activity, from the adapter *****************
    ************ For marking completion of lesson *******************
    ********************** on respective toggles ********************
    *****************************************************************
    * */

    @Override
    public int ToggleLessonCompletionStatus( LessonSchema eachLesson, final boolean lessonCompletionStatus )
    {

        // Posts the toggled status as 1 or 0 for the lesson. It returns 12 right away, before the
        // request completes, so the return value never reflects the server result.
        progressBar.setVisibility( View.VISIBLE );
        SharedPreferences pref = getSharedPreferences( Helpers.SHARED_PREF, MODE_PRIVATE );
        final String authToken = pref.getString( "userToken", "loggedOut" );

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( "https://learning-api.example/course/api/" )
                .addConverterFactory( GsonConverterFactory.create() )
                .build();

        Api api = retrofit.create( Api.class );

        Log.e("eachLesson.getId()",eachLesson.getId()+"@");
        Log.e( "courseProgress-->", ( lessonCompletionStatus ? 1 : 0)+"@");

        Call<LessonCompletionSchema> call = api.saveCourseProgress
                (
                        authToken,
                        eachLesson.getId(),
                        lessonCompletionStatus ? 1 : 0
                );

        call.enqueue( new Callback<LessonCompletionSchema>()
        {

            @Override
            public void onResponse( Call<LessonCompletionSchema> call, Response<LessonCompletionSchema> response )
            {
                progressBar.setVisibility( View.GONE );

                // Any HTTP response, including error codes, lands in onResponse, so these log
                // lines do not confirm that the server stored the change.
                if ( lessonCompletionStatus )
                {
                    Log.e( "lessonComplStatus-->", "Marked as Completed" );

                }
                else
                {
                    Log.e( "lessonComplStatus-->","Marked as Incomplete" );
                }

            }

            @Override
            public void onFailure( Call<LessonCompletionSchema> call, Throwable t )
            {
                // Network failure only hides the spinner; the caller is not told.
                progressBar.setVisibility( View.GONE );

            }
        } );

        return 12;
    }

    /*
     *****************************************************************
     ************ Marks a lesson as completed or incomplete **********
     ************ once its video has ended, then reloads *************
     ********************** the sections *****************************
     *****************************************************************
     * */

    public int ToggleLessonCompletionStatusOnVideoComplete(int lessonId, final boolean lessonCompletionStatus )
    {

        // Same request as ToggleLessonCompletionStatus but takes a bare id. On a response it shows
        // a toast and reloads the sections so the list reflects the new status.
        Log.e("lessonId-->","ToggleLessonCompletionStatusOnVideoComplete--lessonId-->"+(lessonId));

        progressBar.setVisibility( View.VISIBLE );
        SharedPreferences pref = getSharedPreferences( Helpers.SHARED_PREF, MODE_PRIVATE );
        final String authToken = pref.getString( "userToken", "loggedOut" );

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( "https://learning-api.example/course/api/" )
                .addConverterFactory( GsonConverterFactory.create() )
                .build();

        Api api = retrofit.create( Api.class );

        Log.e( "lessonId-->", "@"+(lessonId));
        Log.e( "courseProgress-->", "@"+( lessonCompletionStatus ? 1 : 0) );

        Call<LessonCompletionSchema> call = api.saveCourseProgress
                (
                        authToken,
                        lessonId,
                        lessonCompletionStatus ? 1 : 0
                );

        call.enqueue( new Callback<LessonCompletionSchema>()
        {

            @Override
            public void onResponse( Call<LessonCompletionSchema> call, Response<LessonCompletionSchema> response )
            {
                progressBar.setVisibility( View.GONE );

                if ( lessonCompletionStatus )
                {
                    // Shown for any HTTP response, since Retrofit calls onResponse for error codes
                    // too.
                    Toast.makeText( LessonActivity.this, "Lesson Completed", Toast.LENGTH_LONG ).show();

                }
                else
                {
                    Toast.makeText( LessonActivity.this, "Marked as Incomplete", Toast.LENGTH_LONG ).show();

                }

                // Runs another sections request, which rebuilds mSections and the adapter from
                // scratch.
                getAllSections();

            }

            @Override
            public void onFailure( Call<LessonCompletionSchema> call, Throwable t )
            {
                progressBar.setVisibility( View.GONE );

            }
        } );

        return 12;
    }


    /*
    ****************************************************************************************
    ******************************************* HTML5 Player *******************************
    **********************************************************************************
    */

    // Playing HTML5 video

    private void playHTML5Video( final String videoUrl )
    {
        // Shows the HTML5 player and hides the others, then marks an HTML5 session so that pause,
        // back, full screen and lesson switch save this URL's position.
        fullScreenLessonBtn.setVisibility( View.VISIBLE );
        pdfViewArea.setVisibility( View.GONE );
        emptyVideoScreen.setVisibility( View.GONE );
        progressBarForVideoPlayer.setVisibility( View.VISIBLE );
        emptyVideoScreen.setVisibility( View.GONE );
        html5VideoPlayer.setVisibility( View.VISIBLE );
        quizStuffs.setVisibility( View.GONE );
        isVideoSession = true;
        videoUrlForSave = videoUrl;
        vimeoPlayerLib.setVisibility(View.GONE);
        // The Vimeo flag is cleared so later saves target only this player.
        isVideoSessionV = false;

        // When the media is prepared, a size-change listener is attached. Each size report
        // installs a fresh MediaController and hides the loader, so the loader stays up until the
        // first frame size is known.
        html5VideoPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnVideoSizeChangedListener( new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                        MediaController mc = new MediaController(LessonActivity.this);
                        html5VideoPlayer.setMediaController(mc);
                        mc.setAnchorView(html5VideoPlayer);
                        progressBarForVideoPlayer.setVisibility( View.GONE );
                    }
                });
            }
        });

        Log.e("HTML5videoUrl-->","-->>"+videoUrl);

        html5VideoPlayer.setVideoPath( videoUrl );

        // A controller is also attached now so playback controls exist before the size callback
        // fires.
        MediaController mediaController = new MediaController( this );
        html5VideoPlayer.setMediaController( mediaController );
        mediaController.setAnchorView( html5VideoPlayer );

        try{
            // Resumes from the stored millisecond position; checkVideoProgress returns 0 when none
            // is stored or the read fails, and any exception here also falls back to 0.
            html5VideoPlayer.seekTo(checkVideoProgress(videoUrl));
            Log.e("checkVideoProg-->",""+checkVideoProgress(videoUrl));
        }
        catch (Exception e){
            html5VideoPlayer.seekTo(0);
        }

        html5VideoPlayer.start();
        // At the end the video is rewound and 0 is stored, so reopening this URL starts from the
        // beginning; the save also sends a saveLastVideo request.
        html5VideoPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("VDOURLLLL-",videoUrl);
                html5VideoPlayer.seekTo(0);
                saveVideoProgress(videoUrl,0);
            }
        });

        // Buffering start shows the loader; buffering end and first rendered frame hide it.
        // Returning true marks those codes handled, and other codes return false.
        MediaPlayer.OnInfoListener listener =   new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        progressBarForVideoPlayer.setVisibility( View.GONE );
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        progressBarForVideoPlayer.setVisibility( View.VISIBLE );
                        return true;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        progressBarForVideoPlayer.setVisibility( View.GONE );
                        return true;
                }
                return false;
            }
        };
        html5VideoPlayer.setOnInfoListener(listener);



    }

    //******************** End HTML5 *******************


    // PLaying YouTube Video

    private void playYouTubeVideo( final String videoUrl )
    {
        // Both flags are cleared, so no position is saved or restored for YouTube videos.
        isVideoSession = false;
        isVideoSessionV = false;
        vimeoPlayerLib.setVisibility(View.GONE);

        fullScreenLessonBtn.setVisibility( View.GONE );
        progressBarForVideoPlayer.setVisibility( View.GONE );
        html5VideoPlayer.setVisibility( View.GONE );
        quizStuffs.setVisibility( View.GONE );
        pdfViewArea.setVisibility( View.GONE );
        emptyVideoScreen.setVisibility( View.GONE );
        vimeoWebViewPlayer.setVisibility( View.GONE );
        // VideoConfig turns the stored URL into the id that loadVideo needs.
        final String videoId = VideoConfig.extractYoutubeId( videoUrl );
        youTubePlayerView.setVisibility( View.VISIBLE );
        // youTubePlayer is set only after the player initialized successfully in onCreate.
        youTubePlayer.loadVideo(videoId);
        youTubePlayer.setFullscreen(false);
        youTubePlayer.setShowFullscreenButton(true);
        youTubePlayer.setFullscreenControlFlags(8);
        // Any full-screen change, entering or leaving, opens the full-screen activity with type
        // "YouTube" and the original URL.
        youTubePlayer.setOnFullscreenListener( new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                startActivity( new Intent( LessonActivity.this,FullScreenLessonPlayerActivity.class )
                        .putExtra( "videoType","YouTube" )
                        .putExtra( "videoUrl",videoUrl ) );
            }
        } );

    }

    // Playing Vimeo video through the player library

    private void playVimeoOnLib( final String videoUrl )
    {
        // Marks a Vimeo session and stores its URL as the key that onReady, onPause, onResume and
        // the save paths use.
        isVideoSession = false;
        isVideoSessionV = true;
        videoUrlForSaveV = videoUrl;
        progressBarForVideoPlayer.setVisibility( View.GONE );
        html5VideoPlayer.setVisibility( View.GONE );
        youTubePlayerView.setVisibility( View.GONE );
        quizStuffs.setVisibility( View.GONE );
        pdfViewArea.setVisibility( View.GONE );
        emptyVideoScreen.setVisibility( View.GONE );
        // The id must be numeric; parseInt throws otherwise, the catch below logs it, and no
        // listeners are added for that video.
        final String vimeoVideoId = VideoConfig.extractVimeoId( videoUrl );
        Log.e("videoUrl-->",videoUrl+"");
        Log.e("vimeoVideoId-->",vimeoVideoId+"");
        vimeoPlayerLib.setVisibility(View.VISIBLE);
        try {
            vimeoPlayerLib.initialize(true, Integer.parseInt(vimeoVideoId),"");
            vimeoPlayerLib.loadVideo(Integer.parseInt(vimeoVideoId));
            // Player errors are only logged.
            vimeoPlayerLib.addErrorListener(new VimeoPlayerErrorListener() {
                @Override
                public void onError(String message, String method, String name) {
                    Log.e("message-->",message+"");
                    Log.e("method-->",method+"");
                    Log.e("name-->",name+"");
                }
            });
            // When the video is ready it seeks to the saved seconds for the current Vimeo URL. It
            // plays only if the window is on screen; otherwise it pauses, mutes and redraws the
            // player, so a video that becomes ready in the background stays silent.
            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String title, float duration, TextTrack[] textTracks) {
                    Log.e("title-->",title+"");
                    Log.e("duration-->",duration+"");
                    try{
                        vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));

                        // isShown is true only when the view and all its ancestors are visible and
                        // attached to a window.
                        if (getWindow().getDecorView().getRootView().isShown()){
                            vimeoPlayerLib.play();
                            Log.e("isShown-->","isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");
                        }
                        else {
                            Log.e("isShown-->","isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
                            vimeoPlayerLib.pause();
                            vimeoPlayerLib.setVolume(0);
                            vimeoPlayerLib.invalidate();
                        }
                        Log.e("CVPro-->",""+checkVideoProgressV(videoUrlForSaveV));
                    }
                    catch (Exception e){
                        // Any exception from the seek or play calls falls back to the start of the
                        // video.
                        vimeoPlayerLib.seekTo(0);
                        Log.e("Exception-->",""+e.toString());
                    }
                }

                @Override
                public void onInitFailed() {
                    Log.e("onInitFailed-->","");
                }
            });

            vimeoPlayerLib.addStateListener(new VimeoPlayerStateListener() {
                @Override
                public void onPlaying(float v) {

                }

                @Override
                public void onPaused(float v) {

                }

                // On end the player rewinds, stores 0 for this URL and marks the lesson complete
                // on the server.
                @Override
                public void onEnded(float v) {
                    Log.e("VDOURLLLL-onEnded",videoUrl);
                    vimeoPlayerLib.seekTo(0);
                    saveVideoProgress(videoUrl,0);
                    // lessonID is the lesson selected at the moment playback ends. It is kept as
                    // text, so it is parsed back to int, and the completion callback then reloads
                    // the sections.
                    ToggleLessonCompletionStatusOnVideoComplete(Integer.parseInt(lessonID), true );

                }
            });
            vimeoPlayerLib.setFullscreenVisibility(false);
        }
        catch(Exception e){
            Log.e("Exception-->",""+e.toString());
        }


        // Shown even when setup threw, since it sits outside the try block.
        fullScreenLessonBtn.setVisibility( View.VISIBLE );

    }

    // Playing Vimeo Video

    private void playVimeoOnWebView( final String videoUrl )
    {

        progressBarForVideoPlayer.setVisibility( View.GONE );
        html5VideoPlayer.setVisibility( View.GONE );
        youTubePlayerView.setVisibility( View.GONE );
        quizStuffs.setVisibility( View.GONE );
        pdfViewArea.setVisibility( View.GONE );
        emptyVideoScreen.setVisibility( View.GONE );

        final String vimeoVideoId = VideoConfig.extractVimeoId( videoUrl );

        Log.e("vimeoVideoId-->",vimeoVideoId);

        vimeoWebViewPlayer.setVisibility( View.VISIBLE );
        // The embedded player needs JavaScript, DOM storage and web databases; its cache and
        // databases go under the app's files directory.
        vimeoWebViewPlayer.getSettings().setJavaScriptEnabled( true );

        vimeoWebViewPlayer.getSettings().setDomStorageEnabled(true);
        vimeoWebViewPlayer.getSettings().setAppCacheEnabled(true);
        vimeoWebViewPlayer.getSettings().setAppCachePath(getApplicationContext().getFilesDir().getAbsolutePath()+"/cache");
        vimeoWebViewPlayer.getSettings().setDatabaseEnabled(true);
        vimeoWebViewPlayer.getSettings().setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath()+"/databases");
        vimeoWebViewPlayer.getSettings().setPluginState(WebSettings.PluginState.ON);
        vimeoWebViewPlayer.getSettings().setDomStorageEnabled(true);
        // Lets autoplay start without a user tap.
        vimeoWebViewPlayer.getSettings().setMediaPlaybackRequiresUserGesture(false);


        vimeoWebViewPlayer.loadUrl( "https://player.vimeo.com/video/" + vimeoVideoId
                        + "?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1&transparent=0" );

        fullScreenLessonBtn.setVisibility( View.VISIBLE );

    }


    //********************************* End Vimeo Video **********************************

    /*
    ************************************************************************************************
    ***************************************** Full Screen Buttons **********************************
    **************************************************************************************
    */

    public void fullScreenTheLesson( LessonSchema eachLesson )
    {

        // eachLesson is the picked lesson; the button's listener skips the call until one is picked.
        Intent fullScreen = new Intent( LessonActivity.this, FullScreenLessonPlayerActivity.class );

        // The full-screen activity receives the video type, URL, lesson id as text and the course
        // id.
        fullScreen.putExtra( "videoType", eachLesson.getVideoType() );

        fullScreen.putExtra("videoUrl", eachLesson.getVideoUrl() );
        fullScreen.putExtra("lessonID", eachLesson.getId()+"" );
        fullScreen.putExtra("courseId", courseId );

        Log.e("videoType-->",eachLesson.getVideoType());
        Log.e("videoUrl-->",eachLesson.getVideoUrl());
        Log.e("lessonID-->","@"+eachLesson.getId());
        Log.e("courseId-->","@"+courseId);

        // For Vimeo the current second is sent as "progress" and also saved locally. For HTML5 the
        // position is saved only when the video is playing and is not passed as an extra.
        if(isVideoSessionV){
            fullScreen.putExtra("progress",vimeoPlayerLib.getCurrentTimeSeconds());
            Log.e("taime-->",""+vimeoPlayerLib.getCurrentTimeSeconds());
            Log.e("CurrentPosition--fulls>",""+vimeoPlayerLib.getCurrentTimeSeconds());
            saveVideoProgressVimeo(videoUrlForSaveV,vimeoPlayerLib.getCurrentTimeSeconds());
        }
        if(isVideoSession){
            if(html5VideoPlayer.isPlaying()){
                Log.e("CurrentPosition--full>",""+html5VideoPlayer.getCurrentPosition());
                saveVideoProgress(videoUrlForSave,html5VideoPlayer.getCurrentPosition());
            }
        }
        // Pauses the inline Vimeo player so it does not keep playing behind the full-screen
        // activity.
        vimeoPlayerLib.pause();
        startActivity( fullScreen );

    }


    //Method to save the progress of the Vimeo video
    //progress time is saved in sharedpreference

    public void saveVideoProgressVimeo(String videoUrl, float progress){
        Log.e("sVideoProgVimeoLib-->",""+progress);
        Log.e("savingVimeoLib-->",""+progress);
        // A fresh editor is made each call. apply updates the in-memory preferences at once and
        // writes to disk in the background.
        editorV = preferencesV.edit();
        editorV.putFloat(videoUrl, progress);
        editorV.apply();
        // Always reports progress 1 for Vimeo, regardless of the position saved.
        saveLastVideo(1);
    }


    //Method to get the saved progress of the Vimeo video

    public float checkVideoProgressV(String videoUrl){
        // Returns 0.0 seconds when nothing is stored under this URL.
        float progress = preferencesV.getFloat(videoUrl, 0.0f);
        Log.e("checkVideoProgressV-->",""+progress);
        return progress;
    }

    //Method to report the last watched lesson to the server

    public void saveLastVideo(int progress){
        // Reports the current lessonID with a progress value. The scalars converter returns the
        // body as a plain string, which is only logged.
        SharedPreferences pref = getSharedPreferences( Helpers.SHARED_PREF, MODE_PRIVATE );
        final String authToken = pref.getString( "userToken", "loggedOut" );
        // A separate Retrofit instance with the scalars converter lets the response arrive as a
        // raw String instead of parsed JSON.
        Api apiInterface = new Retrofit.Builder().baseUrl("https://learning-api.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build().create(Api.class);
        // Sends the current lessonID, which is still empty when no lesson has been picked.
        Call<String> call = apiInterface.save_last_video(authToken,lessonID, progress);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("onResponse-->","entereon response save");
                if(response.isSuccessful()) {
                    if(response.body() != null)
                    {
                        Log.e("Response body-->",response.body().toString());
                    }
                    else {
                        Log.e("onEmptyResponse","Returned empty body");
                    }
                }
                else {
                    Log.e("respisSuccessful-->","failed");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ",t.toString());
            }
        });
    }
    /*
    *************************************************************
    ********************* Activity Lifecycles *******************
    *************************************************************
    */

    @Override
    protected void onPause()
    {

        // Saves the active player's position so onResume can seek back to it.
        super.onPause();

        try{
            // The Vimeo player is paused first, in a try block so an error here does not block the
            // saves below.
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib-->","pause()in onPause");
        }
        catch (Exception e){
            Log.e("vimeoPlayerLib-->","pause()"+e.toString());
        }

        // Both branches save the current HTML5 position; they differ only in what they log.
        if(isVideoSession){
            if(html5VideoPlayer.isPlaying()){
                saveVideoProgress(videoUrlForSave,html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-->",""+html5VideoPlayer.getCurrentPosition());
            }
            else {
                saveVideoProgress(videoUrlForSave,html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-else-->",""+html5VideoPlayer.getCurrentPosition());
            }
        }

        if(isVideoSessionV){
            try{
                Log.e("CurrentPosition--fulls>",""+vimeoPlayerLib.getCurrentTimeSeconds());
                saveVideoProgressVimeo(videoUrlForSaveV,vimeoPlayerLib.getCurrentTimeSeconds());
            }
            catch (Exception e){
                Log.e("Exception-->",""+e.toString());
            }
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reapplies the black status bar after returning from other screens.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.black));  //make status / Navigation bar content black
        }

        // Seeks to the stored position, rewound by up to 5 s, and resumes playing. On the first
        // onResume after onCreate both flags are false, so nothing happens.
        if(isVideoSession){
            html5VideoPlayer.seekTo(checkVideoProgress(videoUrlForSave));
            html5VideoPlayer.start();
        }

        if(isVideoSessionV){
            // The Vimeo player is only repositioned here, not started.
            vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));
        }

    }

    //Method to get the saved progress of html5 videoTrack

    public int checkVideoProgress(String videoUrl){
        // Reads the stored millisecond position for this URL. A missing key gives 0, and any read
        // exception, such as a non-int value stored under the key, is logged and also gives 0.
        Log.e("chekVDoProgvideoUrl-->",""+videoUrl);
        int progress = 0;
        try{
            progress = preferences.getInt(videoUrl, 0);
            Log.e("checkVideoProgress-->",""+progress);
        }
        catch (Exception e){
            Log.e("eee-->",""+e.toString());
        }
        Log.e("progress return-->",""+progress);
        return progress;
    }

    //Method to save the progress of html5 videoTrack, rewound by 5 seconds
    //progress time is saved in sharedpreference

    public void saveVideoProgress(String videoUrl,int progress){
        Log.e("savevideourl-->","--HTML--"+videoUrl);
        Log.e("saveVideoProgress-->","--HTML--"+progress);
        // Stores the position 5 s earlier so that resuming replays a little context. For example,
        // 12000 ms is saved as 7000, while 5000 and below are saved unchanged.
        if(progress > 5000){
            progress = progress-5000;
            Log.e("saving-->","--HTML--"+progress);
        }
        editor = preferences.edit();
        editor.putInt(videoUrl, progress);
        editor.apply();
        // The adjusted millisecond value is sent to the server as progress along with the current
        // lessonID.
        saveLastVideo(progress);
    }

}
