/*
 * Final sign-up step. It takes a course id handed in by the previous screen and collects a name, a
 * phone number and a district, plus a board code of "1", "2" or "3". It then posts all five values
 * through Retrofit. The card and spinner listeners set in init only write into the shared fields
 * board and district. The sign-up button reads those fields and the two text boxes when it calls
 * signUp. Only a "success" reply moves on, to the sign-in screen.
 */
package com.belratec.principia.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.belratec.principia.JSONSchemas.StatusSchema;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpActivity_Board extends AppCompatActivity {

    MaterialCardView mcv1, mcv2, mcv3;
    LinearLayout ll_board, ll_name_ph;
    private ProgressBar progressBar;
    private TextInputEditText tv_name,tv_phone;
    Button signUpBtn;
    RelativeLayout rl_main;
    Spinner spn_district;

    /**
     * Values sent with the request. board starts as "1", so a request made without tapping a board
     * card still carries a board code. district stays empty until the spinner reports a selection.
     */
    String course_id="",board="1",district="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_board);

        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Lets the layout extend under the system bars, together with the fullscreen layout flag
        // set on the decor view below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // The progress bar is looked up before init wires the sign-up button, because signUp shows
        // it at once.
        initProgressBar();
        init();
    }

    private void init() {
        // Null if the starting intent has no String extra of this name. The value goes into the
        // request unchanged.
        course_id=getIntent().getStringExtra("course_id");
        Log.e("course_id-board",course_id+"@");
        mcv1=findViewById(R.id.mcv1);mcv2=findViewById(R.id.mcv2);mcv3=findViewById(R.id.mcv3);
        ll_board=findViewById(R.id.ll_board);ll_name_ph=findViewById(R.id.ll_name_ph);
        ll_name_ph.setVisibility(View.GONE);
        tv_name=findViewById(R.id.tv_name);tv_phone=findViewById(R.id.tv_phone);

        signUpBtn = findViewById(R.id.signUpBtn);
        rl_main = findViewById(R.id.rl_main);

        spn_district=findViewById(R.id.spn_district);
        // Preselects position 10. district is set only when the listener below is told of a
        // selection.
        spn_district.setSelection(10);
        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Stores the item's display text rather than its position, so the district sent is
                // exactly what the spinner shows.
                district=spn_district.getSelectedItem().toString();
                Log.e("district-->",district);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // These views, and every non-EditText descendant of rl_main, hide the soft keyboard when
        // touched.
        setupUI(signUpBtn);
        setupUI(spn_district);
        setupUI(rl_main);



        // The board panel is hidden from the start, so the user sees the name and phone form and
        // board keeps its default.
        ll_board.setVisibility(View.GONE);
        ll_name_ph.setVisibility(View.VISIBLE);
        
        // Each card records its board code and swaps the board panel for the name and phone form.
        // The three listeners differ only in that code.
        mcv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board="1";
                ll_board.setVisibility(View.GONE);
                ll_name_ph.setVisibility(View.VISIBLE);
            }
        });
        mcv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board="2";
                ll_board.setVisibility(View.GONE);
                ll_name_ph.setVisibility(View.VISIBLE);
            }
        });

        mcv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board="3";
                ll_board.setVisibility(View.GONE);
                ll_name_ph.setVisibility(View.VISIBLE);
            }
        });

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only for empty text, so a name of spaces or a phone number of any length
                // passes. The name is checked first, so when both are empty only the name toast
                // shows.
                if (!tv_name.getText().toString().isEmpty()) {
                    if (!tv_phone.getText().toString().isEmpty()) {
                        signUp();
                    } else {
                        Toast.makeText(SignUpActivity_Board.this, "Please enter a valid number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SignUpActivity_Board.this, "Please enter your name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Walks the view tree depth first and gives every non-EditText view a touch listener that
     * hides the keyboard. Tapping outside a text box closes the keyboard, while text boxes keep
     * their normal touch handling.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(SignUpActivity_Board.this);
                    // Returning false leaves the touch unconsumed, so buttons and the spinner
                    // still get their clicks after the keyboard is hidden.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // The recursion reaches containers at any depth, for example rl_main, then a
            // LinearLayout inside it, then that layout's EditText children, which get no listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {

        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus returns null and this call throws. The catch
            // below logs the exception.
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {

            Log.e("hideSoftKeyboard_err->", e.toString());
        }

    }

    /**
     * Sends the form asynchronously. The progress bar stays visible until one of the two callbacks
     * hides it.
     */
    private void signUp(){
            String userToken = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getString("userToken", "loggedOut");
            progressBar.setVisibility(ProgressBar.VISIBLE); //To show ProgressBar

            // A new Retrofit instance is built for each request, with Gson turning the JSON reply
            // into a StatusSchema.
            Retrofit retrofit =  new Retrofit.Builder()
                    .baseUrl("https://edu-portal.example/course/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            Api api = retrofit.create(Api.class);

            // The arguments are name, phone, board, course_id and district. The text boxes are
            // read at the moment the button is pressed.
            retrofit2.Call<StatusSchema> call = api.signUpMobileNew(tv_name.getText().toString(), tv_phone.getText().toString(),board,course_id,district);
            // On Android, Retrofit delivers these callbacks on the main thread, so they can show
            // toasts and start activities directly.
            call.enqueue(new Callback<StatusSchema>() {
                @Override
                public void onResponse(retrofit2.Call<StatusSchema> call, Response<StatusSchema> response) {

                    StatusSchema statusSchema = response.body();
                    // body() is null on an error status; a body without "status" shows nothing.
                    String response_status = statusSchema == null ? null : statusSchema.getStatus();
                    if(statusSchema == null){
                        Toast.makeText(SignUpActivity_Board.this, "Please try again..", Toast.LENGTH_SHORT).show();
                    }
                    else if("success".equals(response_status)){
                    Toast.makeText(SignUpActivity_Board.this, "Sign Up Successful", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(getApplicationContext(), SignInActivity.class);
                    // If a sign-in screen is already in the task, CLEAR_TOP closes every activity
                    // above it, this one included.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    }
                    else   if("fail".equals(response_status)){
                        Toast.makeText(SignUpActivity_Board.this, "This phone number is already registered..", Toast.LENGTH_LONG).show();
                    }
                    // Reached for every reply, including a status that matches neither "success"
                    // nor "fail".
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                }

                @Override
                public void onFailure(retrofit2.Call<StatusSchema> call, Throwable t) {
                    // Covers network or conversion failures. The form keeps its input so the user
                    // can press the button again.
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                    Toast.makeText(SignUpActivity_Board.this, "Please try again..", Toast.LENGTH_SHORT).show();
                }
            });

    }


    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    private boolean isLoggedIn(){
        return getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getInt("userValidity", 0) == 1;
    }
    /**
     * Defers to the superclass back handling, so it acts like the system back key.
     */
    public void handleBackButton(View view){
        super.onBackPressed();
    }

}
