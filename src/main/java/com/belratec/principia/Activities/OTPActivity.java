/*
 * Checks a one-time code typed by the user against the backend. onCreate sets the prompt from the
 * "pn" extra and wires the button. A click rejects blank input; otherwise verifyOtp shows the
 * progress pulse and sends the code with the saved "userToken" and the device's ANDROID_ID. On a
 * "success" status the returned device_id is stored and MainActivity is started above a cleared
 * stack. Any other reply, or a failed call, only shows a toast and hides the progress again.
 */
package com.belratec.principia.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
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

/**
 * Checks the code sent by SMS after sign-in ("pn") or password reset ("fgt"). A confirmed code
 * binds this device: the returned device_id is saved and the dashboard opens.
 */
public class OTPActivity extends AppCompatActivity {
    /**
     * Shown when a request starts and hidden again in both callbacks.
     */
    private ProgressBar progressBar;
    EditText otpCode;
    Button verifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // FLAG_SECURE keeps the code entry out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        TextView otpInfo = findViewById(R.id.otp_info);
        // Without "pn" the prompt falls back to a generic wording.
        if (getIntent().hasExtra("pn")) {
            otpInfo.setText("Enter the code sent to " + getIntent().getStringExtra("pn"));
        } else {
            otpInfo.setText("Enter the code sent to your phone");
        }

        progressBar = findViewById(R.id.otp_progress);
        // Replaces the default spinner with SpinKit's MultiplePulse animation.
        progressBar.setIndeterminateDrawable(new MultiplePulse());

        otpCode = findViewById(R.id.otp_code);
        verifyButton = findViewById(R.id.otp_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty. The same trimmed text is
                // what verifyOtp sends.
                if (otpCode.getText().toString().trim().isEmpty()) {
                    Toast.makeText(OTPActivity.this, "Enter the code", Toast.LENGTH_SHORT).show();
                } else {
                    verifyOtp(otpCode.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Builds a fresh Retrofit client for each attempt and enqueues the call. On Android, Retrofit
     * runs the callbacks on the main thread, so they touch views and start activities directly.
     */
    private void verifyOtp(String code) {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api-host.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api mApi = mRetrofit.create(Api.class);
        final SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // When no token has been saved, the literal "loggedOut" is sent in its place.
        Call<UserSchema> call = mApi.verifyOtp(sharedPreferences.getString("userToken", "loggedOut"), code, android_id);

        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                // body() is null for a non-2xx reply or an empty body, which falls through to the
                // invalid-code toast.
                UserSchema userSchema = response.body();
                progressBar.setVisibility(View.INVISIBLE);
                if (userSchema != null && "success".equals(userSchema.getStatus())) {
                    // DashFragment compares this with ANDROID_ID on every logged-in start.
                    sharedPreferences.edit().putString("device_id", userSchema.getDevice_id()).apply();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TOP drops screens stacked above an existing MainActivity. Together
                    // with finish() below, this keeps Back from returning to code entry.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(OTPActivity.this, "Invalid code..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                // Reached on network or parse errors, not on a wrong code.
                Toast.makeText(OTPActivity.this, "An Error Occured", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
