/*
 * Shows the chapter list for one subject of the user's course, plus a card to resume the last
 * watched video and a combo-offer banner. onCreate reads the course ID from shared preferences and
 * the subject from the launching intent, binds the views, and hides the resume card and offer
 * banner. It then starts three independent asynchronous Retrofit requests. Each callback fills
 * only its own views and reveals them on success. getLastVideo runs again in onResume so the
 * resume card shows fresh progress after returning from the player, and all three requests read
 * mycourseID and subjectID, so those must be set first.
 */
package com.belratec.principia.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.belratec.principia.Adapters.ChapterAdapter_Lesson;
import com.belratec.principia.JSONSchemas.SubjectSchema;
import com.belratec.principia.Models.Subject;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;
import com.belratec.principia.payment.PaymentActivity_offer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LessonChapterListActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Replaced with a new list at the start of each getAllChapters call, and handed as-is to the
     * adapter once the response has filled it.
     */
    private ArrayList<Subject> mChapters = new ArrayList<>();
    private  RecyclerView recyclerViewForChapters = null;
    /**
     * Defaults to 0 when the preference was never stored. It is sent with the chapter and offer
     * requests and passed to the player and payment screens.
     */
    int mycourseID;
    /**
     * Stays 0 when the intent has no "subjectID" extra, and requests are still made with that 0.
     */
    int subjectID;
    String subjectName="",subjectThumbnail="";
    TextView tv_subject,tv_chapter_count;
    ImageView iv;

    /**
     * Filled from the last-video response. The click handler uses the local strings from that
     * response rather than reading these views back.
     */
    TextView tv_title,tv_subchap,tv_duration,tv_type,tv_vdo_url,tv_lesson_id,tv_chapter_id,tv_resume;
    LinearLayout llvdo;
    Intent intent;

    LinearLayout ll_offer;
    TextView offer_title,offer_desc,offer_payable_amount,offer_total_amount;
    /**
     * Set from the response's "progress" field, which becomes 0 when that field is absent.
     */
    ProgressBar pb_last_vdo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_chapter_list);

        // FLAG_SECURE blocks screenshots and showing this window on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Each setSystemUiVisibility call replaces the whole flag set, so after the next line only
        // HIDE_NAVIGATION is in effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); //hide navbar

        recyclerViewForChapters = findViewById(R.id.recyclerViewForCategories);
        tv_chapter_count=findViewById(R.id.tv_chapter_count);

        // Must run before getAllChapters, which shows progressBar immediately.
        initProgressBar();
        progressBar.setVisibility(View.INVISIBLE);

        // The course ID lives in a separate preferences file from the user token read later.
        SharedPreferences sharedPreferencesmycourse = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE);
        mycourseID = sharedPreferencesmycourse.getInt("mycourseID", 0);


        intent=getIntent();
        // Without this extra the subject header text is never set and iv is never bound, leaving
        // it null.
        if (intent.hasExtra("subjectID")) {
            subjectID = intent.getIntExtra("subjectID", 0);
            subjectName = intent.getStringExtra("subjectName");
            tv_subject=findViewById(R.id.categoriesLabel);
            tv_subject.setText(subjectName);

            iv=findViewById(R.id.iv);
            subjectThumbnail = intent.getStringExtra("subjectThumbnail");
        }


        tv_title=findViewById(R.id.title);
        tv_subchap=findViewById(R.id.sub_chap);
        tv_duration=findViewById(R.id.duration);
        tv_type=findViewById(R.id.video_type);
        tv_vdo_url=findViewById(R.id.video_url);
        tv_lesson_id=findViewById(R.id.lesson_id);
        tv_chapter_id=findViewById(R.id.chapter_id);
        llvdo=findViewById(R.id.ll_lastvdo);
        // The resume card and its label stay hidden until getLastVideo parses a complete response.
        llvdo.setVisibility(View.GONE);
        tv_resume=findViewById(R.id.resume_text);
        tv_resume.setVisibility(View.GONE);

        pb_last_vdo=findViewById(R.id.pb_last_vdo);



        ll_offer=findViewById(R.id.ll_offer);
        // The offer banner and the struck-through total stay hidden until get_combo_offer gets
        // status "1".
        ll_offer.setVisibility(View.GONE);
        offer_title=findViewById(R.id.offer_title);
        offer_desc=findViewById(R.id.offer_desc);
        offer_payable_amount=findViewById(R.id.offer_payable_amount);
        offer_total_amount=findViewById(R.id.offer_total_amount);
        offer_total_amount.setVisibility(View.GONE);

        // The three calls run concurrently, and their callbacks arrive on the main thread in any
        // order. On first launch getLastVideo is also called again by onResume.
        getAllChapters();
        getLastVideo();
        get_combo_offer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the resume card and its progress bar after returning from the player.
        getLastVideo();
    }

    /**
     * Loads the subject's chapters, converts each schema into a Subject and shows them. It closes
     * the screen when the server gives a non-200 code or an empty list.
     */
    private void getAllChapters() {
        progressBar.setVisibility(View.VISIBLE);
        // A fresh list keeps a repeated call from appending duplicates to the previous results.
        mChapters = new ArrayList<>();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // When no token is stored, the literal "loggedOut" is sent as the token.
        String authToken = sharedPreferences.getString("userToken", "loggedOut");

        // Gson converts the JSON array into List<SubjectSchema>. The other two requests use the
        // scalars converter to get the raw body as a String.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://edu-portal.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<List<SubjectSchema>> call = api.getAllChapterBySubject(authToken,mycourseID,subjectID);
        call.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {
                // Only exactly 200 counts as success; 201 or 401, for example, both show the retry
                // toast and close the screen. A 200 with a null body shows nothing, but the screen
                // stays open.
                if(response.code()==200) {
                    List<SubjectSchema> chapterSchemas = response.body();
                    if (chapterSchemas != null) {
                        for (SubjectSchema chapterSchema : chapterSchemas) {
                            // The fourth Subject argument is always 0 here, and the other fields
                            // are copied from the schema in order.
                            mChapters.add(new Subject(chapterSchema.getId(),chapterSchema.getTitle(),chapterSchema.getThumbnail(),0,chapterSchema.getVideoCount(),chapterSchema.getIcon(),chapterSchema.getPrice(),chapterSchema.getDiscount()));
                        }

                        // An empty array, such as a body of [], closes the screen after a toast.
                        if (mChapters.size() >= 1)
                            initChapterRecyclerView();
                        else {
                            Toast.makeText(LessonChapterListActivity.this,"No Chapters..",Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
                }
                else
                {
                    Toast.makeText(LessonChapterListActivity.this,"Please try again..",Toast.LENGTH_SHORT).show();
                    finish();
                }
                // Reached on every response path, so the spinner never stays visible after an
                // answer.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                // A network or parse failure only hides the spinner, leaving an empty list with no
                // message.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Attaches a vertical list of mChapters and writes the chapter count label.
     */
    private void initChapterRecyclerView() {
        ChapterAdapter_Lesson chapterListAdapter = new ChapterAdapter_Lesson(getApplicationContext(), mChapters);
        chapterListAdapter.setHasStableIds(true);
        if(chapterListAdapter.getItemCount()==0)
        {
            Toast.makeText(this,"No Chapters..",Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            recyclerViewForChapters.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerViewForChapters.setAdapter(chapterListAdapter);
            // Chooses singular or plural, so 1 gives "1 chapter" and 3 gives "3 chapters".
            if(chapterListAdapter.getItemCount()==1)tv_chapter_count.setText(chapterListAdapter.getItemCount()+" chapter");
            else tv_chapter_count.setText(chapterListAdapter.getItemCount()+" chapters");

        }
    }

    /**
     * Fetches the last watched video for subjectID as a raw string and, if it parses, fills and
     * shows the resume card with a click handler that opens the player.
     */
    public void getLastVideo(){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken", "loggedOut");


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://edu-portal.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.get_last_video_by_subjectID(authToken,subjectID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        // A body of exactly "[]" is treated as no last video, and the card keeps
                        // its current visibility.
                        if (response.body() != null && !response.body().equals("[]")) {
                            try {
                                String responseBody = response.body().toString();
                                // getString throws JSONException if any required key is missing.
                                // Because the views are set only after all reads succeed, a
                                // partial response changes nothing on screen.
                                JSONObject jsonObject = new JSONObject(responseBody);
                                String title = jsonObject.getString("title");
                                // The value is discarded, but the key is still required, because a
                                // missing "subject" aborts the whole update.
                                jsonObject.getString("subject");
                                String chapter = jsonObject.getString("chapter");
                                String duration = jsonObject.getString("duration");
                                String video_type = jsonObject.getString("video_type");
                                String video_url = jsonObject.getString("video_url");
                                String chapter_id = jsonObject.getString("chapter_id");
                                String lesson_id = jsonObject.getString("lesson_id");
                                // optInt yields 0 when "progress" is missing or not numeric, so
                                // the bar shows empty instead of failing.
                                int progress = jsonObject.optInt("progress");

                                tv_title.setText(title);
                                tv_subchap.setText(chapter);
                                tv_duration.setText(duration);
                                tv_type.setText(video_type);
                                tv_vdo_url.setText(video_url);
                                tv_chapter_id.setText(chapter_id);
                                tv_lesson_id.setText(lesson_id);

                                pb_last_vdo.setProgress(progress);
                                llvdo.setVisibility(View.VISIBLE);
                                tv_resume.setVisibility(View.VISIBLE);
                                // The listener captures this response's values, and each
                                // successful refresh replaces it with one holding the newer
                                // values.
                                llvdo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent Intent_video = new Intent(getApplicationContext(), FullScreenLessonPlayerActivity.class);
                                        // Several values go out under two key spellings each, such
                                        // as "lessonID" and "lessonId", and "videoUrl" and
                                        // "video_url".
                                        Intent_video.putExtra("videoType", video_type);
                                        Intent_video.putExtra("videoUrl", video_url);
                                        Intent_video.putExtra("lessonID", lesson_id);
                                        Intent_video.putExtra("chapterID",Integer.parseInt(chapter_id));
                                        Intent_video.putExtra("title", title);
                                        Intent_video.putExtra("courseID",mycourseID);
                                        Intent_video.putExtra("chapterName",chapter);
                                        Intent_video.putExtra("lessonId",lesson_id);
                                        Intent_video.putExtra("video_url", video_url);
                                        Intent_video.putExtra("video_type", video_type);
                                        // The "resume" extra marks this launch as coming from the
                                        // resume card rather than from the chapter list.
                                        Intent_video.putExtra("resume", "resume");
                                        startActivity(Intent_video);
                                    }
                                });
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Log.e("onEmptyResponse", "Returned empty body");
                        }
                    } else {
                        Log.e("respisSuccessful-->", "failed");
                    }
                }
                catch (Exception e){
                    Log.e("Exception-->",e.toString());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
            }
        });
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    /**
     * Calls the superclass back handling directly, bypassing any onBackPressed override in this
     * class.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }


    /**
     * Fetches a course-wide combo offer. It shows the banner only when the status is "1", and a
     * tap opens the payment screen with the offer data.
     */
    public void get_combo_offer() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String authToken = sharedPreferences.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://edu-portal.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.combo_offer(authToken,mycourseID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null && !response.body().equals("[]")) {
                            Log.e("get_combo_offer call-->", "-->" + call.request());
                            Log.e("get_combo_offer code-->", "-->" + response.code());
                            Log.e("get_combo_offer body-->", "-->" + response.body());
                            try {
                                String responseBody = response.body();
                                JSONObject jsonObject = new JSONObject(responseBody);
                                // optString returns "" for a missing status, so anything but the
                                // string "1" hides the banner.
                                if(jsonObject.optString("status").equals("1")){
                                    JSONObject  jsonObject_data= jsonObject.getJSONObject("data");


                                    offer_title.setText(jsonObject_data.getString("offer_title"));
                                    offer_desc.setText(jsonObject_data.getString("description"));
                                    offer_payable_amount.setText("₹ "+jsonObject_data.getString("payable_amount"));
                                    // The comparison is on strings, so "0" keeps the old total
                                    // hidden, while "0.00" or "5" shows it struck through.
                                    if(!jsonObject_data.getString("discount").equals("0")) {
                                        offer_total_amount.setText(" ₹ " + jsonObject_data.getString("total_amount") + " ");
                                        // OR-ing keeps the view's existing paint flags and adds
                                        // only the strikethrough.
                                        offer_total_amount.setPaintFlags(offer_total_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        offer_total_amount.setVisibility(View.VISIBLE);
                                    }

                                    ll_offer.setVisibility(View.VISIBLE);

                                    ll_offer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent Intent_Payment = new Intent(getApplicationContext(), PaymentActivity_offer.class);
                                            Intent_Payment.putExtra("course_id", mycourseID);
                                            // The token captured from the enclosing method is
                                            // passed along so the payment screen does not read
                                            // preferences again.
                                            Intent_Payment.putExtra("auth_token", authToken);
                                            // The offer's data object is passed as a JSON string,
                                            // so the payment screen receives every field the
                                            // server sent.
                                            Intent_Payment.putExtra("jsonObject_data",jsonObject_data.toString());
                                            startActivity(Intent_Payment);
                                        }
                                    });

                                }
                                else  ll_offer.setVisibility(View.GONE);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Log.e("onEmptyResponse", "Returned empty body");
                        }
                    } else {
                        Log.e("respisSuccessful-->", "failed");
                    }
                }
                catch (Exception e){
                    Log.e("Exception-->",e.toString());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
            }
        });



    }


}
