/*
 * A registration form. On start it loads every course into the class spinner, then posts the form
 * to signUpMobile. The class spinner's listener writes the chosen course id into sel_class, and
 * the district spinner's listener writes its selected item into district. signUp then reads both
 * fields. If no selection has happened yet, each is still "". The button checks the required
 * fields in a fixed order before calling signUp. A "success" reply clears the form and sends the
 * user to SignInActivity. onCreate runs initProgressBar first because signUp shows and hides the
 * bar.
 */
package com.belratec.principia.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.Circle;
import com.google.android.material.textfield.TextInputEditText;
import com.belratec.principia.JSONSchemas.CourseSchema;
import com.belratec.principia.JSONSchemas.StatusSchema;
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

public class SignUpActivity extends AppCompatActivity{


    /**
     * tv_email is cleared after success but never checked or sent: signUp passes the phone text in
     * two argument positions.
     */
    private TextInputEditText tv_f_name, tv_l_name, tv_email, tv_phone, tv_school, tv_place, tv_password;

    private Spinner classSpinner;
    Spinner spn_class, spn_district;
    ArrayAdapter<Course> classAdapter;
    /**
     * Holds the district spinner's current item text, and "" until its listener first runs.
     */
    String district = "";
    /**
     * The selected course id as a string, for example "7", and "" until a course is selected. It
     * is sent as the class argument.
     */
    String sel_class = "";
    private String selectedClass;

    private ProgressBar progressBar;

    private ArrayList<Course> mCourses = new ArrayList<>();

    Button signUpBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        initProgressBar();
        init();
        AllCourse();

    }

    private void init() {
        tv_f_name = findViewById(R.id.tv_f_name);
        tv_l_name = findViewById(R.id.tv_l_name);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        tv_password = findViewById(R.id.tv_password);
        tv_school = findViewById(R.id.tv_school);
        tv_place = findViewById(R.id.tv_place);
        spn_class = findViewById(R.id.spn_class);
        spn_district = findViewById(R.id.spn_district);
        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item's toString() value is what gets sent, so it must be the text the server
                // expects.
                district = spn_district.getSelectedItem().toString();
                Log.e("district-->", district);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        signUpBtn = findViewById(R.id.signUpBtn);
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in this order: first name, last name, school, place,
                // phone, password. The first empty one gets focus and an error, and later ones are
                // not checked. Only exact emptiness fails, so a single space passes.
                if(!tv_f_name.getText().toString().equals("")) {
                    if(!tv_l_name.getText().toString().equals("")) {
                        if(!tv_school.getText().toString().equals("")) {
                            if(!tv_place.getText().toString().equals("")) {
                                if(!tv_phone.getText().toString().equals("")) {
                                    if(!tv_password.getText().toString().equals("")) {
                                        signUp();
                                    }else{
                                        tv_password.requestFocus();
                                        tv_password.setError("Please fill this field..");
                                    }

                                }else {
                                    tv_phone.requestFocus();
                                    tv_phone.setError("Please fill this field..");
                                }
                            }else {
                                tv_place.requestFocus();
                                tv_place.setError("Please fill this field..");
                            }
                        }else {
                            tv_school.requestFocus();
                            tv_school.setError("Please fill this field..");
                        }
                    }else {
                        tv_l_name.requestFocus();
                        tv_l_name.setError("Please fill this field..");
                    }
                }else {
                    tv_f_name.requestFocus();
                    tv_f_name.setError("Please fill this field..");
                }
            }
        });
    }
    private void signUp() {
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String token = sharedPreferences.getString("userToken", "loggedOut");
        progressBar.setVisibility(View.VISIBLE);
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api-host.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();



        Api mApi = mRetrofit.create(Api.class);

        // The argument order must match the Api.signUpMobile declaration. Both spinner values go
        // in as strings, possibly "".
        Call<StatusSchema> call = mApi.signUpMobile(tv_f_name.getText().toString(), tv_l_name.getText().toString(), tv_phone.getText().toString(), tv_phone.getText().toString(), tv_school.getText().toString(),
                sel_class, district, tv_place.getText().toString(), tv_password.getText().toString());

        call.enqueue(new Callback<StatusSchema>() {
            @Override
            public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                // The bar is hidden before any branch, so it is cleared on every reply.
                progressBar.setVisibility(View.INVISIBLE);
                StatusSchema statusSchema;
                statusSchema = response.body();


                // body() is null on an error status. Only "success" and "fail" get a reaction; any
                // other status shows nothing.
                if(statusSchema == null) {
                    Toast.makeText(SignUpActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                }
                else if("success".equals(statusSchema.getStatus())) {
                    Toast.makeText(SignUpActivity.this, "Sign Up Successful", Toast.LENGTH_SHORT).show();
                    // The fields are cleared before navigating, so returning to this screen shows
                    // an empty form.
                    tv_f_name.setText("");
                    tv_l_name.setText("");
                    tv_email.setText("");
                    tv_phone.setText("");
                    tv_school.setText("");
                    tv_place.setText("");
                    tv_password.setText("");

                    Intent loginIntent = new Intent(getApplicationContext(), SignInActivity.class);
                    // If a SignInActivity is already in the task, CLEAR_TOP closes the screens
                    // above it, including this one. This screen does not call finish() itself.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                }
                else if("fail".equals(statusSchema.getStatus())) {
                    Toast.makeText(SignUpActivity.this, "This mail ID is already registered..", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<StatusSchema> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(SignUpActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void signIn(View view) {
        Intent loginIntent = new Intent(getApplicationContext(), SignInActivity.class);
        startActivity(loginIntent);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new Circle());


    }

    /**
     * Counts a user as logged in only when the stored "userValidity" is exactly 1. A missing key
     * reads as 0 and gives false.
     */
    private boolean isLoggedIn() {
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF ,MODE_PRIVATE);
        int userValidity = sharedPreferences.getInt("userValidity", 0);
        if(userValidity == 1) {
            return true;
        }
        return false;
    }

    public void handleBackButton(View backButtonView) {
        // Runs the default back handling, the same as the system back key.
        super.onBackPressed();
    }

    private void AllCourse() {

        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api-host.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api mApi = mRetrofit.create(Api.class);
        mCourses = new ArrayList<>();
        // Sends "all" for each of the first five filters and "" for the last, so the spinner gets
        // whatever the server returns for that query.
        Call<List<CourseSchema>> call = mApi.getFilteredCourses("all", "all", "all", "all", "all", "");

        call.enqueue(new Callback<List<CourseSchema>>() {
            @Override
            public void onResponse(Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {

                List<CourseSchema> courseSchemas = response.body();
                // body() is null on an error status.
                if(courseSchemas == null) {
                    // Routes an error status through onFailure, so both cases show the same toast.
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                for(CourseSchema courseSchema : courseSchemas) {
                    mCourses.add(new Course(courseSchema.getId(), courseSchema.getTitle(), courseSchema.getThumbnail(), courseSchema.getPrice(),
                            courseSchema.getInstructorName(), courseSchema.getRating(), courseSchema.getNumberOfRatings(), courseSchema.getTotalEnrollment(),
                            courseSchema.getShareableLink(), courseSchema.getCourseOverviewProvider(), courseSchema.getCourseOverviewUrl()));
                }
                // With no courses the spinner gets no adapter, so sel_class keeps "" and is sent
                // that way.
                if(mCourses.size() >= 1) {
                    initializeClassSpinner(mCourses);
                }
                else{
                    Toast.makeText(SignUpActivity.this, "No Course fetched", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<CourseSchema>> call, Throwable t) {
                Toast.makeText(SignUpActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The parameter hides the field of the same name. The list passed in is the one the adapter
     * shows and the listener indexes.
     */
    private void initializeClassSpinner(final ArrayList<Course> mCourses) {
        classSpinner = findViewById(R.id.spn_class);
        // ArrayAdapter shows each Course by its toString() text in the simple spinner layouts.
        classAdapter = new ArrayAdapter<Course>(this, android.R.layout.simple_spinner_item, mCourses);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classAdapter);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match list indexes, because the adapter was built from this
                // same list.
                getSelectedClass(mCourses.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    public void getSelectedClass(Course selectedCourse) {

        // The id is stored in two forms. Only sel_class is sent by signUp. For example, id 7 gives
        // "7" in both.
        selectedClass = Integer.toString(selectedCourse.getId());
        sel_class = ""+selectedCourse.getId();
        Log.e("sel_course--->", ""+"@"+selectedCourse.getId());
    }
}
