/*
 * Signs a user in by phone number and password, and also starts a password reset by phone number.
 * Both paths send a Retrofit request whose UserSchema reply carries a validity value. Validity 0
 * means the number is not accepted. Any other value stores the user's token, id, validity, names,
 * role, status and device id in SHARED_PREF, then opens OTPActivity. Other screens read those
 * keys, for example "userToken" in QuizSubListActivity and "userValidity" in SignUpActivity. The
 * reset dialog writes the number into ph_pw before forgot_pw_get_otp reads it, and both request
 * paths use the progress bar set up in onCreate.
 */
package com.belratec.principia.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.belratec.principia.JSONSchemas.UserSchema;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignInActivity extends AppCompatActivity {
    private static final String TAG = SignInActivity.class.getSimpleName();
    private ProgressBar progressBar;
    Button signInButton;
    EditText phoneNumberForLogin,passwordForLogin;
    int stID=0;
    String ph_pw="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // FLAG_LAYOUT_NO_LIMITS together with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the layout
        // draw under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        init();
        initProgressBar();
    }
    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity with a "signback" extra. CLEAR_TOP closes any screens
        // stacked above an existing MainActivity, and finish() drops this screen as well.
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.putExtra("signback","signback");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    private void init() {
        phoneNumberForLogin = findViewById(R.id.emailAddressForLogin);
        passwordForLogin = findViewById(R.id.passwordForLogin);
        signInButton = findViewById(R.id.signInButton);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check counts characters only: 10 or more of any kind pass. For example, a
                // 9-digit entry gets the toast and no request is sent.
                if (phoneNumberForLogin.length() > 9) {
                    logIn();
                } else {
                    Toast.makeText(SignInActivity.this, "Please enter a valid number", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }
    public void signUp(View view){
        Intent signupIntent = new Intent(getApplicationContext(), SignUpActivity_category.class);
        startActivity(signupIntent);
    }
    public void logIn(){

        progressBar.setVisibility(View.VISIBLE);

        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api-host.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api mApi = mRetrofit.create(Api.class);

        // The Editable objects from both fields are passed as they are, not converted to strings
        // here.
        Call<UserSchema> call = mApi.getUserDetails(phoneNumberForLogin.getText(), passwordForLogin.getText());

        call.enqueue(new Callback<UserSchema>() {


            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                UserSchema userSchema = response.body();

                // A null body (an error status) shows the error message. Validity 0 means the
                // number is not registered, so sign-up opens and nothing is saved. Any other value
                // saves the user before OTPActivity starts. apply() updates the in-memory
                // preferences at once, so later reads in this process already see the values.
                if (userSchema == null) {
                    Toast.makeText(SignInActivity.this, "An Error Occured", Toast.LENGTH_SHORT).show();
                }
                else if (userSchema.getValidity() == 0){
                    Toast.makeText(SignInActivity.this, "Please register first..", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), SignUpActivity_category.class);
                    startActivity(intent);
                }
                else {
                    saveUserDataOnSharedPreference(userSchema);
                    Intent intent = new Intent(getApplicationContext(), OTPActivity.class);
                    // The number is read from the field when the reply arrives, so it is the text
                    // shown at that moment.
                    intent.putExtra("pn", phoneNumberForLogin.getText().toString());
                    Log.e("pn from-->",""+phoneNumberForLogin.getText().toString());
                    startActivity(intent);
                }
                progressBar.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                Toast.makeText(SignInActivity.this, "An Error Occured", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
    private void saveUserDataOnSharedPreference(UserSchema userSchema){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // These keys must match the names that other screens read back, such as "userToken" for
        // API calls and "userValidity", where 1 counts as logged in.
        editor.putString("userToken", userSchema.getToken());
        editor.putInt("userId", userSchema.getUserId());
        editor.putInt("userValidity", userSchema.getValidity());
        editor.putString("userFirstName", userSchema.getFirstName());
        editor.putString("userLastName", userSchema.getLastName());
        editor.putString("userRole", userSchema.getRole());
        editor.putString("status", userSchema.getStatus());
        editor.putString("device_id", userSchema.getDevice_id());
        editor.apply();
    }
    /**
     * Removes each stored user key with its own synchronous commit, clears "mycourseID" from
     * SHARED_mycourse, and then opens MainActivity.
     */
    private void clearAllTheSharedPreferencesValues() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        sharedPreferences.edit().remove("userId").commit();
        sharedPreferences.edit().remove("userValidity").commit();
        sharedPreferences.edit().remove("userFirstName").commit();
        sharedPreferences.edit().remove("userLastName").commit();
        sharedPreferences.edit().remove("userRole").commit();
        sharedPreferences.edit().remove("userToken").commit();
        sharedPreferences.edit().remove("status").commit();
        sharedPreferences.edit().remove("device_id").commit();
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE);
        pref.edit().remove("mycourseID").commit();
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
    }
    //forgot Password
    public void forgot_password(View view) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter Your Phone number");
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        final View alertLayout = getLayoutInflater().inflate(R.layout.alert_forgot_pw, null);
        alert.setView(alertLayout);

        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The field is looked up in the inflated layout when Submit is pressed, so it
                // holds the text the user typed.
                EditText et_phone = alertLayout.findViewById(R.id.et_phone_fp);
                ph_pw = et_phone.getText().toString();
                // Only emptiness is checked here, unlike the 10-character rule for sign-in. For
                // example, "123" is sent.
                if (!(ph_pw.equals(""))) {
                    forgot_pw_get_otp();
                } else {
                    Toast.makeText(SignInActivity.this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                }

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.create().show();

    }


    //FORGOR PASSWORD CALL

    public void forgot_pw_get_otp() {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api-host.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api mApi = mRetrofit.create(Api.class);
        // ANDROID_ID is the Settings.Secure device identifier, sent together with the number in
        // the reset request.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("device_id-->",android_id);

        Call<UserSchema> call = mApi.getForgotPassword(ph_pw, android_id);

        call.enqueue(new Callback<UserSchema>() {


            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                UserSchema userSchema = response.body();

                // A null body (an error status) shows no message here. Only the progress bar is
                // hidden.
                if(userSchema != null){
                    if (userSchema.getValidity() == 0) {
                        Toast.makeText(getApplicationContext(), "Check the Phone number..", Toast.LENGTH_SHORT).show();
                    } else {
                        // On a valid reply the user data is stored exactly as in logIn, before
                        // OTPActivity starts.
                        saveUserDataOnSharedPreference(userSchema);
                        Intent intent = new Intent(getApplicationContext(), OTPActivity.class);
                        // The "fgt" extra is passed instead of the "pn" number that logIn passes.
                        intent.putExtra("fgt", "fgt");
                        startActivity(intent);
                    }                }

                progressBar.setVisibility(View.INVISIBLE);

            }


            public void onFailure(Call<UserSchema> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "An Error Occured", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

    }

}
