/*
 * Fetches the subjects of the saved course and either shows them as a list or forwards straight to
 * one subject's chapters. The course id comes from the SHARED_mycourse preferences and the token
 * from SHARED_PREF, which sign-in fills. getAllSubjects sends one asynchronous request. Its
 * callback turns each SubjectSchema into a Subject in mSubjects, then branches on how many there
 * are. Only the list case calls initSubjectRecyclerView, which reads the same mSubjects field.
 * onCreate must run initProgressBar before getAllSubjects, because the request path shows and
 * hides the bar.
 */
package com.belratec.principia.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.belratec.principia.Adapters.SubjectAdapter1;
import com.belratec.principia.JSONSchemas.SubjectSchema;
import com.belratec.principia.Models.Subject;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the subjects of the course saved under "mycourseID". If exactly one subject comes back,
 * the list is skipped and that subject opens directly in LessonChapterListActivity.
 */
public class QuizSubListActivity extends AppCompatActivity {
    /**
     * Replaced by a new list on each request and each response, so subjects never pile up across
     * calls.
     */
    private ArrayList<Subject> mSubjects = new ArrayList<>();
    private RecyclerView recyclerViewForSubjects = null;
    private ProgressBar progressBar;
    int mycourseID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_sub_list);
        // FLAG_SECURE blocks screenshots and screen recording of this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        recyclerViewForSubjects = findViewById(R.id.recyclerViewForCategories);
        initProgressBar();
        progressBar.setVisibility(View.INVISIBLE);
        // Read once here. The value is 0 when no course has been saved under "mycourseID", and 0
        // is then sent as the course id.
        mycourseID = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse ,MODE_PRIVATE).getInt("mycourseID", 0);
        getAllSubjects();
    }

    private void getAllSubjects() {
        progressBar.setVisibility(View.VISIBLE);
        mSubjects = new ArrayList<>();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF ,MODE_PRIVATE);
        // If no sign-in has stored a token, the literal "loggedOut" is sent as the token.
        String token = sharedPreferences.getString("userToken", "loggedOut");
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api-host.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api mApi = mRetrofit.create(Api.class);

        Call<List<SubjectSchema>> call = mApi.getAllSubjects(token, mycourseID);

        // enqueue returns at once. On Android, Retrofit delivers the callbacks on the main thread,
        // so they can touch views directly.
        call.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {
                // Overwritten on every loop pass, so it ends as the last subject's id. It is only
                // read when the list holds exactly one subject, so it is then that subject's id.
                int subjectId=0;
                mSubjects = new ArrayList<>();
                List<SubjectSchema> subjectSchemas = response.body();
                // body() is null on an error status, e.g. for an expired token.
                if (subjectSchemas == null) {
                    // Reuses the failure path, so an error status gets the same toast and hidden
                    // bar as a network error.
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }

                for(SubjectSchema subjectSchema : subjectSchemas) {
                    mSubjects.add(new Subject(subjectSchema.getId(),subjectSchema.getTitle(),subjectSchema.getThumbnail(),
                            subjectSchema.getCompletedLessonNumber(),subjectSchema.getVideoCount(),subjectSchema.getIcon(),subjectSchema.getPrice(),subjectSchema.getDiscount()));
                    subjectId = subjectSchema.getId();
                }

                // An empty list matches neither branch, so the screen stays blank with only the
                // progress bar hidden below.
                if(mSubjects.size() == 1){
                    Intent chapterListIntent = new Intent(getApplicationContext(), LessonChapterListActivity.class);
                    chapterListIntent.putExtra("subjectID", subjectId);
                    startActivity(chapterListIntent);
                    // finish() removes this screen, so going back from the chapter list skips this
                    // one-entry list.
                    finish();
                } else if(mSubjects.size() > 1){
                    initSubjectRecyclerView();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                Toast.makeText(QuizSubListActivity.this, "An Error Occured", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Reached only when more than one subject arrived.
     */
    private void initSubjectRecyclerView() {
        SubjectAdapter1 subjectAdapter = new SubjectAdapter1(getApplicationContext(), mSubjects);
        if(subjectAdapter.getItemCount() == 0){
            Toast.makeText(this, "No subjects..", Toast.LENGTH_SHORT).show();
            finish();
        }
        recyclerViewForSubjects.setAdapter(subjectAdapter);
        recyclerViewForSubjects.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        // Replaces the default spinner graphic with the spinkit MultiplePulse animation.
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }
}
