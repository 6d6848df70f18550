/*
 * Third sign-up step. It loads the courses of the sub-category passed in, then either skips ahead
 * or lets the user choose. With exactly one course it opens the board step with that course's id
 * and closes itself. With two or more it shows a scroll view holding a RecyclerView built by
 * CoursesAdapter_course. With none, or when the request fails, it shows a toast and closes.
 * mCourses is reset before the request and filled in the response callback.
 */
package com.belratec.principia.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.belratec.principia.Adapters.CoursesAdapter_course;
import com.belratec.principia.JSONSchemas.CourseSchema;
import com.belratec.principia.Models.Course;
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

public class SignUpActivity_course extends AppCompatActivity {
    private ProgressBar progressBar;
    private RecyclerView recyclerViewForCourses = null;
    ScrollView scrollViewForUserData;
    private ArrayList<Course> mCourses = new ArrayList<>();
    String sel_class="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_course);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        initProgressBar();
        // init hides the scroll view before the request, so only the progress bar shows while
        // loading.
        init();
        sub_category_wise_course();
    }

    private void init(){
        recyclerViewForCourses = findViewById(R.id.recyclerViewForCourses);
        scrollViewForUserData = findViewById(R.id.scrollViewForUserData);
        // INVISIBLE keeps the scroll view's layout space while hidden. It becomes visible only
        // when there are several courses to choose from.
        scrollViewForUserData.setVisibility(View.INVISIBLE);

    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());

    }

    /**
     * True only when the stored "userValidity" int is 1. A missing value reads as 0.
     */
    private boolean isLoggedIn(){
        return getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getInt("userValidity", 0) == 1;
    }

    /**
     * Defers to the superclass back handling, like the system back key.
     */
    public void handleBackButton(View view){
        super.onBackPressed();
    }

    private void  sub_category_wise_course(){
        progressBar.setVisibility(ProgressBar.VISIBLE);
        Retrofit retrofit =  new Retrofit.Builder()
                .baseUrl("https://edu-portal.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        mCourses = new ArrayList<>();
        // The "sub_category_id" extra must be a String holding a decimal integer. Integer.parseInt
        // throws on null or non-numeric text, before any request is sent.
        retrofit2.Call<List<CourseSchema>> call = api.sub_category_wise_course(Integer.parseInt(getIntent().getStringExtra("sub_category_id")));
        call.enqueue(new Callback<List<CourseSchema>>() {
            @Override
            public void onResponse(retrofit2.Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {
                List<CourseSchema> courses = response.body();
                // A null body, as on an error HTTP status, leaves mCourses empty, which leads to
                // the "No Courses.." branch below.
                if (courses != null) {
                    for (CourseSchema course : courses)
                    {
                        // Copies the eleven reply fields into Course in the order its constructor
                        // takes them.
                        mCourses.add(new Course(course.getId(), course.getTitle(), course.getThumbnail(), course.getPrice(),
                                course.getInstructorName(), course.getRating(), course.getNumberOfRatings(), course.getTotalEnrollment(), course.getShareableLink(),
                                course.getCourseOverviewProvider(), course.getCourseOverviewUrl()));
                    }
                }

                // a single course goes straight to the board step
                if (mCourses.size() >= 1) {
                    if (mCourses.size() == 1) {
                        Intent intent = new Intent(getApplicationContext(), SignUpActivity_Board.class);
                        // The "" + turns the id into a String, because the board screen reads it
                        // with getStringExtra, which returns null for an extra of another type.
                        // For example, id 42 is sent as "42".
                        intent.putExtra("course_id", ""+mCourses.get(0).getId());
                        Log.e("course_idsignCourse",mCourses.get(0).getId()+"@");
                        startActivity(intent);
                        // Finishing removes this list from the back stack, so going back from the
                        // board step skips it.
                        finish();
                    } else {
                        // For example, with three courses the scroll view is shown and three rows
                        // are listed.
                        initFilteredCourseRecyclerView();
                    }
                }
                else {
                    Toast.makeText(SignUpActivity_course.this, "No Courses..", Toast.LENGTH_SHORT).show();
                    finish();
                }
                // Uses GONE here rather than INVISIBLE, so the progress bar also gives up its
                // layout space.
                progressBar.setVisibility(ProgressBar.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<List<CourseSchema>> call, Throwable t) {
                // A network or conversion failure ends this step the same way as an empty list.
                progressBar.setVisibility(ProgressBar.GONE);
                Toast.makeText(SignUpActivity_course.this, "No Courses..", Toast.LENGTH_SHORT).show();
                finish();

            }
        });
    }

    /**
     * Must run after mCourses is filled, because the adapter is given that same list.
     */
    private void initFilteredCourseRecyclerView() {
        scrollViewForUserData.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        CoursesAdapter_course adapter = new CoursesAdapter_course(this, mCourses);
        recyclerViewForCourses.setAdapter(adapter);
        recyclerViewForCourses.setLayoutManager(layoutManager);

    }
}
