/*
 * Shows a combo offer described by a JSON string from the launching intent, lets the user apply a
 * coupon, and takes the payment through Razorpay Checkout before recording it with the course
 * server. onCreate finds the views through init, then combo_offer_details fills in the price, the
 * user's contact details and the Razorpay key from the intent extra. A coupon click calls
 * apply_coupon, which can lower pay_course_amount and set coupon_id. A pay click turns that amount
 * into paise and calls startPayment. Razorpay reports the result to onPaymentSuccess, which sends
 * the payment ID, course, package type and coupon ID to savePaymentInfo and returns to
 * MainActivity when the server replies with a success status.
 */
package com.belratec.principia.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.card.MaterialCardView;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.belratec.principia.Activities.MainActivity;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements Razorpay's PaymentResultListener, so a checkout opened from this activity reports its
 * outcome to onPaymentSuccess and onPaymentError.
 */
public class PaymentActivity_offer extends Activity implements PaymentResultListener {
    private static final String TAG = PaymentActivity_offer.class.getSimpleName();

    TextView tv_pay_item_course, tv_pay_amount_course;

    String razorpay_api_key;
    String pay_amount;
    /**
     * pay_course_amount is in whole rupees. It starts as payable_amount from the intent, is
     * replaced by offer_price after a valid coupon, and is the value charged when the pay button
     * is pressed.
     */
    int userId,pay_course_amount;
    String auth_token;
    /**
     * Sent as the package type to both server calls. Both click handlers set it back to "2" before
     * using it.
     */
    String package_type = "2";
    String typetext;
    String userFirstName, userPhone, userEmail;
    int mycourseID;
    String mycourseName;
    String videoID = "0";
    /**
     * Stays "0" unless apply_coupon accepts a coupon, so a payment without a coupon is saved with
     * coupon ID "0".
     */
    String coupon_id = "0";
    String course_amount, course_discount;
    String course_name;

    TextView tv_amount_full_course, tv_amount_save_course, tv_coupon_status_course;
    EditText et_apply_coupon_course;
    Button btn_apply_coupon_course;

    String coupon_code ;
    String type_coupon ;

    private ScrollView sv_data;
    MaterialCardView mcv_course,mcv_section;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_offer);
        // Preloads Razorpay Checkout resources so that the later co.open call in startPayment has
        // less work to do.
        Checkout.preload(getApplicationContext());
        // Lets the layout extend under the system bars, and the next line keeps the decor view
        // laid out as fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The progress bar and views must be bound before combo_offer_details writes into the
        // TextViews and before either network call toggles the progress bar.
        initProgressBar();
        init();
        combo_offer_details();
        Button btn_pay_course = findViewById(R.id.btn_pay_course);
        btn_pay_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                package_type = "2";
                typetext = " Combo ";
                // Converts whole rupees to paise by appending two zeros as text, so 499 becomes
                // "49900". A coupon applied earlier is already reflected in pay_course_amount.
                pay_amount = pay_course_amount+"00";
                Log.e("pay_amount-->","@-->" + pay_amount);
                // The key comes from optString, which returns the text "null" for a JSON null
                // value, so that case is skipped here as well as a Java null.
                if (razorpay_api_key != null && !razorpay_api_key.equals("null")) {
                    try {
                        startPayment();
                    } catch (Exception e) {
                        Log.e("razorpay_api_key-->","@-->" + razorpay_api_key);
                    }
                }
            }
        });

        TextView tv_privacy_policy = findViewById(R.id.txt_privacy_policy);
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browser opens only when the running package name matches this exact
                // application ID.
                if("com.belratec.principia".equals(getApplicationContext().getPackageName()))
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://razorpay.com/sample-application/"));
                    startActivity(browserIntent);
                }
            }
        });

    }

    public void init(){
        // Course ID and name come from the course preferences, and the user ID, first name and
        // token come from the general app preferences. The course ID and token are later sent in
        // both Retrofit calls.
        SharedPreferences mycourseSpref = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE);
        mycourseID = mycourseSpref.getInt("mycourseID", 0);
        mycourseName = mycourseSpref.getString("mycourseName", getApplicationContext().getResources().getString(R.string.app_name));

        SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        userId = sharedPreferences.getInt("userId", 0);
        userFirstName = sharedPreferences.getString("userFirstName", "");
        auth_token = sharedPreferences.getString("userToken", "");

        tv_pay_item_course = findViewById(R.id.tv_pay_item_course);
        tv_pay_amount_course = findViewById(R.id.tv_pay_amount_course);

        YoYo.with(Techniques.FadeIn)
                .duration(1800)
                .playOn(findViewById(R.id.btn_pay_course));

        mcv_course = findViewById(R.id.mcv_course);
        mcv_section = findViewById(R.id.mcv_section);
        sv_data = findViewById(R.id.sv_data);
        // Kept invisible until combo_offer_details has filled in the offer values.
        sv_data.setVisibility(View.INVISIBLE);

        tv_amount_full_course = findViewById(R.id.tv_amount_full_course);
        tv_amount_save_course = findViewById(R.id.tv_amount_save_course);

        tv_coupon_status_course = findViewById(R.id.tv_coupon_status_course);
        et_apply_coupon_course = findViewById(R.id.et_apply_coupon_course);
        btn_apply_coupon_course = findViewById(R.id.btn_apply_coupon_course);
        btn_apply_coupon_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected, so a code made of spaces is still sent to the
                // server. type_coupon "0" is the only type that apply_coupon acts on.
                if (!et_apply_coupon_course.getText().toString().equals("")) {
                    coupon_code = et_apply_coupon_course.getText().toString();
                    type_coupon = "0";
                    package_type = "2";
                    apply_coupon();
                } else {
                    Toast.makeText(PaymentActivity_offer.this, "Enter a valid coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * This method contains the payment details and sends the details to the Razorpay payment page
     */
    public void startPayment() {
        /**
         * You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setImage(R.drawable.icon);
        // razorpay_api_key was read from the intent JSON by combo_offer_details.
        co.setKeyID(razorpay_api_key);

        try {
            JSONObject options = new JSONObject();
            options.put("name", ""+ getApplicationContext().getResources().getString(R.string.app_name));
            options.put("description", getApplicationContext().getResources().getString(R.string.app_name) + " " + typetext +" Payment");
            options.put("currency", "INR");
            // amount is the paise string built in the pay click handler, and currency is fixed to
            // INR.
            options.put("amount", pay_amount);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "" + userEmail);
            preFill.put("contact", userPhone);
            // Email and contact prefill the Razorpay form. userEmail has already been replaced by
            // a fallback address when the intent gave an empty or "null" value.
            preFill.put("userFirstName", userFirstName);

            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Payment could not start..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The name of the function has to be
     * onPaymentSuccess
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Log.e(TAG, "razorpayPaymentID--> " + razorpayPaymentID);
            Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
            // The payment has already succeeded at Razorpay at this point, so the server save is
            // the only step left.
            savePaymentInfo(razorpayPaymentID);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * The name of the function has to be
     * onPaymentError
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Log.e(TAG, "code--> " + code);
            Log.e(TAG, "response--> " + response);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    public void savePaymentInfo(String razorpayPaymentID){
        progressBar.setVisibility(View.VISIBLE);
        // With the scalars converter the response body arrives as a raw String, which is then
        // parsed by hand with JSONObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://courses.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // The course ID is sent as a string, along with the fixed videoID, the current
        // package_type and the coupon_id from a successful coupon call (or "0").
        Call<String> call = api.save_payment_info(auth_token, ""+mycourseID, videoID, package_type, razorpayPaymentID, coupon_id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("onResponse-->", "call-->" + call.request().toString());
                Log.e("onResponse-->", "response-->" + response.toString());

                // Stays empty when the body is null, is not JSON or has no status field, so those
                // cases fall into the failure branch below.
                String status = "";
                try {
                    status = new JSONObject(response.body()).getString("status");
                } catch (Exception e) {
                    Log.e("save status-->", e.toString());
                }
                if (response.isSuccessful() && status.equals("success")) {
                    Toast.makeText(getApplicationContext(), "Payment Successful !!",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // NEW_TASK is needed because the intent is started from the application
                    // context. CLEAR_TOP removes activities above an existing MainActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("sign", "sign");
                    startActivity(intent);
                } else {
                    Log.e("respisSuccessful-->", "failed");
                    // The Razorpay payment ID is shown so the user still has a record of a charge
                    // the server did not store.
                    Toast.makeText(getApplicationContext(), "Payment not saved.. Payment ID: " + razorpayPaymentID, Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
                Toast.makeText(getApplicationContext(), "Payment not saved.. Payment ID: " + razorpayPaymentID, Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    public void combo_offer_details() {
        try {
            // A missing extra makes requireNonNull throw, and that exception, like any missing
            // JSON field, is caught below, shows "No plans..", and finishes the activity.
            JSONObject jsonObject = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("jsonObject_data")));
            userPhone = jsonObject.getString("phone");
            userEmail = jsonObject.getString("email");
            // Replaces an empty or "null" email with a fixed billing address so the Checkout
            // prefill always has a value.
            if (userEmail.equals("") || userEmail.equals("null")) {
                userEmail ="billing@payments.example";
            }
            razorpay_api_key = jsonObject.optString("razorpay_api_key");
            Log.e("razorpay_api_key-->","@--> "+razorpay_api_key);
            course_amount = jsonObject.getString("payable_amount");
            course_discount = jsonObject.getString("discount");
            course_name = jsonObject.getString("offer_title");
            tv_pay_item_course.setText("" + course_name);
            // payable_amount must be a plain integer string; a value like "499.50" throws
            // NumberFormatException and ends in the catch block.
            pay_course_amount = Integer.parseInt(course_amount);

            // The strike-through full price and the savings line are filled only for a non-zero
            // discount; otherwise these views keep their layout text.
            if (!course_discount.equals("0")) {
                tv_amount_save_course.setText("You save ₹ " + course_discount);
                tv_amount_full_course.setText("₹ " + jsonObject.getString("total_amount"));
                tv_amount_full_course.setPaintFlags(tv_amount_full_course.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            tv_pay_amount_course.setText("₹ " + pay_course_amount);
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"No plans..",Toast.LENGTH_SHORT).show();
            finish();
        }
        // Runs after both success and failure; on failure finish has only been requested, so the
        // activity is still on screen until it closes.
        sv_data.setVisibility(View.VISIBLE);
    }
    private void initProgressBar () {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    public void apply_coupon() {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://courses.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // Takes the same course, video and package values as save_payment_info, but the auth token
        // goes last here instead of first.
        Call<String> call = api.apply_coupon("" + mycourseID, videoID, package_type, coupon_code, auth_token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("request-->", call.request().toString());
                        Log.e("Response body-->", response.body().toString());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String status_coupon = object.getString("status");
                            if (status_coupon.equals("success")) {
                                // The price changes only when status is "success" and valid is
                                // "1". Any other combination shows "Coupon Not valid.." and hides
                                // the status line.
                                if (object.getString("valid").equals("1")) {
                                    if (type_coupon.equals("0")) {
                                        // Replaces the payable amount with the server's
                                        // offer_price, so for example 999 with an offer_price of
                                        // "799" makes the next payment "79900" paise.
                                        pay_course_amount = Integer.parseInt(object.getString("offer_price"));
                                        tv_pay_amount_course.setText("₹ " + pay_course_amount);
                                        tv_coupon_status_course.setText("Coupon code applied successfully !!! You saved " + object.getString("discount_applied")+"% of total amount : ₹ "+object.getString("price"));
                                        coupon_id = object.getString("coupon_id");
                                        tv_coupon_status_course.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                                    tv_coupon_status_course.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                                tv_coupon_status_course.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("onEmptyResponse", "Returned empty body");
                    }
                } else {
                    Log.e("respisSuccessful-->", "failed");
                }
                // Hides the progress bar on every response path, including unsuccessful status
                // codes and empty bodies, which are only logged.
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
