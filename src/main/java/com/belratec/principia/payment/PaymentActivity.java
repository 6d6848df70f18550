/*
 * Shows the purchase plans for the stored course and an optional video, lets the user apply
 * coupons, takes payment through Razorpay Checkout and records the result on the backend. onCreate
 * runs initProgressBar and init before plans_by_auth_token, because that request needs the
 * progress bar, the stored course ID and the videoID extra. The plans response fills in the
 * prices, the contact details and the Razorpay key. A pay button then sets package_type and the
 * amount in paise and calls startPayment. Checkout calls back into onPaymentSuccess, which passes
 * the payment ID to savePaymentInfo, while apply_coupon can lower either price and record the
 * coupon ID sent with that later save.
 */
package com.belratec.principia.payment;

import android.app.Activity;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements PaymentResultListener so Checkout can report the outcome of co.open back to this
 * activity; the fields below are shared state written by the network callbacks and read by the
 * click handlers.
 */
public class PaymentActivity extends Activity implements PaymentResultListener {

    private static final String TAG = PaymentActivity.class.getSimpleName();



    /**
     * Cards for the course package and the section package; each card is hidden when the plans
     * response marks its package with the status-0 object.
     */
    MaterialCardView mcv_course, mcv_section;
    TextView tv_pay_item_subject, tv_pay_amount_subject, tv_pay_item_course, tv_pay_amount_course,
            tv_amount_full_course, tv_amount_save_course, tv_amount_full_subject, tv_amount_save_subject, tv_coupon_status_course, tv_coupon_status_subject;
    EditText et_apply_coupon_course, et_apply_coupon_subject;
    Button btn_apply_coupon_course, btn_apply_coupon_subject;
    /**
     * package_type is "0" for the course and "1" for the section package; each pay or coupon tap
     * overwrites it, and savePaymentInfo sends whatever value the last tap left. pay_amount holds
     * paise as text.
     */
    String package_type, pay_amount, course_amount, course_discount, subject_amount, subject_discount,
            course_name, subject_name, razorpay_api_key;
    int mycourseID;
    String mycourseName;

    /**
     * Prices to charge in whole rupees, after any discount or coupon; they stay 0 until the plans
     * response sets them.
     */
    int pay_subject_amount, pay_course_amount, userId, pay_combo_amount;
    /**
     * userEmail and userPhone come from the plans response and are used only to prefill the
     * Checkout form.
     */
    String userEmail, userFirstName, userPhone;
    private ScrollView sv_data;
    /**
     * Optional video identifier, sent with the course ID in every request.
     */
    String videoID;
    String typetext;
    String coupon_code, type_coupon, auth_token; // 0 for course & 1 for subject
    /**
     * Coupon ID from the last valid coupon response; "0" means none, and "0" is what the save
     * request receives when no matching coupon applies.
     */
    String coupon_id = "0";
    /**
     * Starts empty, so it matches neither "0" nor "1" until a coupon is accepted.
     */
    String coupon_type = ""; // the package coupon_id was applied to

    // ProgressBar
    private ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        /**
         * Preload Checkout
         */
        Checkout.preload(getApplicationContext());

        /**
         * Lay the window out behind the system bars
         */
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // ProgressBar
        initProgressBar();

        // init must run before the plans request, which reads mycourseID and videoID and writes
        // into the views that init looks up.
        init();

        // Starts the asynchronous plans load; until it succeeds razorpay_api_key is null, so taps
        // on the pay buttons do nothing.
        plans_by_auth_token();

        final Button btn_pay_subject = findViewById(R.id.btn_pay_subject);
        btn_pay_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the section package, so savePaymentInfo and its coupon check use "1" for
                // this purchase.
                package_type = "1";
                // typetext goes into the Checkout description. The amount is built by appending
                // "00" to the rupee value as text, so 799 becomes "79900" paise.
                typetext = " All Chapter ";
                // amount in paise
                pay_amount = pay_subject_amount + "00";
                Log.e("pay_amount-->", "@-->" + pay_amount);
                // Checkout is opened only after the plans response has supplied a key; the literal
                // text "null" is refused as well.
                if (razorpay_api_key != null && !razorpay_api_key.equals("null")) {
                    try {
                        // An exception thrown while opening Checkout is logged with the key and
                        // otherwise swallowed, so the tap simply has no effect.
                        startPayment();
                    } catch (Exception e) {
                        Log.e("razorpay_api_key-->", "@-->" + razorpay_api_key);
                    }
                }
            }
        });

        final Button btn_pay_course = findViewById(R.id.btn_pay_course);
        btn_pay_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Course package: the same flow as the section button, but with package_type "0"
                // and pay_course_amount, so 1499 rupees is sent as "149900".
                package_type = "0";
                typetext = " Chapter ";
                // amount in paise
                pay_amount = pay_course_amount + "00";
                Log.e("pay_amount-->", "@-->" + pay_amount);
                if (razorpay_api_key != null && !razorpay_api_key.equals("null")) {
                    try {
                        startPayment();
                    } catch (Exception e) {
                        Log.e("razorpay_api_key-->", "@-->" + razorpay_api_key);
                    }
                }
            }
        });

        TextView txt_privacy_policy = findViewById(R.id.txt_privacy_policy);
        txt_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens only when the running app's package name equals this exact ID;
                // under any other application ID the tap does nothing.
                if ("com.belratec.principia".equals(getApplicationContext().getPackageName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://razorpay.com/sample-application/"));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Reads the stored course and user data, binds the views and wires both coupon buttons; it
     * must run before any network method, because those methods read mycourseID, videoID and these
     * view fields.
     */
    public void init() {
        // Get stored data in Shared Preferences
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE);
        // 0 is the fallback when no course was stored, and it is still sent to the backend as "0".
        mycourseID = sharedPreferences.getInt("mycourseID", 0);
        mycourseName = sharedPreferences.getString("mycourseName", getApplicationContext()
                .getResources().getString(R.string.app_name));

        SharedPreferences userPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // userFirstName is used only in the Checkout prefill; the network methods read the token
        // again themselves, with a different default.
        userId = userPreferences.getInt("userId", 0);
        userFirstName = userPreferences.getString("userFirstName", "");
        auth_token = userPreferences.getString("userToken", "");

        tv_pay_item_subject = findViewById(R.id.tv_pay_item_subject);
        tv_pay_amount_subject = findViewById(R.id.tv_pay_amount_subject);
        tv_pay_item_course = findViewById(R.id.tv_pay_item_course);
        tv_pay_amount_course = findViewById(R.id.tv_pay_amount_course);

        YoYo.with(Techniques.FadeIn).duration(1800).playOn(findViewById(R.id.btn_pay_subject));
        YoYo.with(Techniques.FadeIn).duration(1800).playOn(findViewById(R.id.btn_pay_course));

        if (getIntent().hasExtra("videoID")) {
            videoID = getIntent().getStringExtra("videoID");
            Log.e("videoID-->", "@-->" + videoID);
        }

        mcv_course = findViewById(R.id.mcv_course);
        mcv_section = findViewById(R.id.mcv_section);

        sv_data = findViewById(R.id.sv_data);
        // Kept invisible until the plans response has been handled, so prices and buttons are
        // never shown as zero.
        sv_data.setVisibility(View.INVISIBLE);

        tv_amount_full_course = findViewById(R.id.tv_amount_full_course);
        tv_amount_save_course = findViewById(R.id.tv_amount_save_course);
        tv_amount_full_subject = findViewById(R.id.tv_amount_full_subject);
        tv_amount_save_subject = findViewById(R.id.tv_amount_save_subject);

        tv_coupon_status_course = findViewById(R.id.tv_coupon_status_course);
        tv_coupon_status_subject = findViewById(R.id.tv_coupon_status_subject);

        et_apply_coupon_course = findViewById(R.id.et_apply_coupon_course);
        et_apply_coupon_subject = findViewById(R.id.et_apply_coupon_subject);

        btn_apply_coupon_course = findViewById(R.id.btn_apply_coupon_course);
        btn_apply_coupon_subject = findViewById(R.id.btn_apply_coupon_subject);

        // Course coupon: blank input only shows a toast; otherwise type_coupon and package_type
        // both become "0" before apply_coupon reads them.
        btn_apply_coupon_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is refused; a code made of spaces is sent as typed.
                if (!et_apply_coupon_course.getText().toString().equals("")) {
                    coupon_code = et_apply_coupon_course.getText().toString();
                    type_coupon = "0";
                    package_type = "0";
                    apply_coupon();
                } else {
                    Toast.makeText(PaymentActivity.this, "Enter a valid coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The section coupon mirrors the course one with "1"; because package_type also changes, a
        // later save uses "1" until a pay button overwrites it.
        btn_apply_coupon_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_apply_coupon_subject.getText().toString().equals("")) {
                    coupon_code = et_apply_coupon_subject.getText().toString();
                    type_coupon = "1";
                    package_type = "1";
                    apply_coupon();
                } else {
                    Toast.makeText(PaymentActivity.this, "Enter a valid coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Builds the Checkout options from the fields set by the plans response and the pay button,
     * then opens the Razorpay form over this activity; the result arrives later through
     * onPaymentSuccess or onPaymentError.
     */
    public void startPayment() {
        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setImage(R.drawable.icon);
        // The key comes from the plans response; the click handlers ensure it is not null by the
        // time this runs.
        co.setKeyID(razorpay_api_key);

        try {
            JSONObject options = new JSONObject();
            options.put("name", getApplicationContext().getResources().getString(R.string.app_name) + "");
            // With typetext " Chapter " and an app name X, the description reads "X  Chapter
            // Payment", double spaces included.
            options.put("description", getApplicationContext().getResources().getString(R.string.app_name) + " " + typetext + " Payment");
            options.put("currency", "INR");
            // The amount is the paise string prepared by the pay button; the currency is fixed to
            // INR to match.
            options.put("amount", pay_amount);

            JSONObject preFill = new JSONObject();
            // Appending "" turns a null email into the text "null" rather than leaving it null.
            preFill.put("email", userEmail + "");
            preFill.put("contact", userPhone);
            preFill.put("userFirstName", userFirstName);

            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the options or opening Checkout ends here with a toast,
            // and no payment callback follows.
            Toast.makeText(activity, "Payment could not start..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called by Checkout after a successful payment; the ID is forwarded to savePaymentInfo so the
     * backend can record the purchase under the current package_type.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Log.e(TAG, "razorpayPaymentID--> " + razorpayPaymentID);
            Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show();
            savePaymentInfo(razorpayPaymentID);

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Failures and cancellations from Checkout are only logged; the screen stays as it is, so the
     * user can tap a pay button again.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Log.e(TAG, "code--> " + code);
            Log.e(TAG, "response--> " + response);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }


    /**
     * Records a completed payment on the backend by sending the token, course ID, videoID,
     * package_type, payment ID and a coupon ID; on success it brings MainActivity to the front
     * with a cleared stack.
     */
    public void savePaymentInfo(String razorpayPaymentID) {
        // ProgressBar
        progressBar.setVisibility(View.VISIBLE);

        //retrofit code
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // The token is read again at call time; "loggedOut" is sent when none is stored.
        String token = sharedPreferences.getString("userToken", "loggedOut");

        // A new Retrofit instance is built for each call; the scalars converter delivers the body
        // as a raw String, which is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        final Api api = retrofit.create(Api.class);

        // The coupon goes with the payment only for the package it was applied to.
        Call<String> call = api.save_payment_info(token, "" + mycourseID, videoID, package_type, razorpayPaymentID,
                coupon_type.equals(package_type) ? coupon_id : "0");

        // For example, if a coupon was accepted for the course (coupon_type "0") but the section
        // is bought (package_type "1"), "0" is sent instead of coupon_id. Both callbacks hide the
        // progress bar.
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                Log.e("onResponse-->", "entereon response save");
                String status = "";
                try {
                    // A body that is null or not JSON leaves status empty, which sends control to
                    // the failure branch even on HTTP 200.
                    status = new JSONObject(response.body()).getString("status");
                } catch (Exception e) {
                    Log.e("save status-->", e.toString());
                }
                // Success requires both an HTTP 2xx code and a "success" status in the body.
                if (response.isSuccessful() && status.equals("success")) {
                    Toast.makeText(getApplicationContext(), "Payment Successful !!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // With CLEAR_TOP, an existing MainActivity in the task is brought forward and
                    // every activity above it, this one included, is closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("sign", "sign");
                    startActivity(intent);
                } else {
                    Log.e("respisSuccessful-->", "failed");
                    // The payment ID is shown so the user can quote it, since Checkout reported
                    // success but the backend did not confirm the record.
                    Toast.makeText(getApplicationContext(), "Payment not saved.. Payment ID: " + razorpayPaymentID, Toast.LENGTH_LONG).show();
                }

                // ProgressBar
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
                // A network error gets the same message with the payment ID; nothing retries the
                // save.
                Toast.makeText(getApplicationContext(), "Payment not saved.. Payment ID: " + razorpayPaymentID, Toast.LENGTH_LONG).show();

                // ProgressBar
                progressBar.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Loads the plans for the stored course and videoID, fills in both cards and the payment
     * details, and closes the activity on any failure; init must have run first.
     */
    public void plans_by_auth_token() {
        // ProgressBar
        progressBar.setVisibility(View.VISIBLE);

        //retrofit code
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String token = sharedPreferences.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        final Api api = retrofit.create(Api.class);

        // The argument order here differs from the other two requests: the token comes last.
        Call<String> call = api.plans_by_auth_token("" + mycourseID, videoID, token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("request-->", call.request().toString());
                        Log.e("Response body-->", response.body().toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            // Any status other than "success" ends the activity with a toast.
                            if (jsonObject.getString("status").equals("success")) {
                                userPhone = jsonObject.getString("phone");
                                userEmail = jsonObject.getString("email");
                                // An empty email is replaced with a fixed fallback value, so the
                                // prefill always has an email.
                                if (userEmail.equals("")) {
                                    userEmail = "billing@store.example";
                                }

                                // optString returns an empty string when the key is missing, so
                                // razorpay_api_key is then not null.
                                razorpay_api_key = jsonObject.optString("razorpay_api_key");
                                Log.e("razorpay_api_key-->", "@--> " + razorpay_api_key);

                                if (jsonObject.getJSONObject("course_price") != null) {
                                    // A package whose object is exactly {"status":0} is not
                                    // offered and its card is hidden; the comparison is on the
                                    // serialized text, so any other field or order counts as a
                                    // real price.
                                    if (!jsonObject.getJSONObject("course_price").toString().equals("{\"status\":0}")) {
                                        JSONObject coursePrice = jsonObject.getJSONObject("course_price");
                                        course_amount = coursePrice.getString("price");
                                        course_discount = coursePrice.getString("discount");
                                        course_name = coursePrice.getString("title");

                                        tv_pay_item_course.setText("" + course_name);
                                        tv_pay_amount_course.setText("₹ " + course_amount);

                                        // Course
                                        if (course_discount.equals("0")) {
                                            // Prices are whole numbers sent as text; a non-numeric
                                            // value throws, and the catch below closes the
                                            // activity.
                                            pay_course_amount = Integer.parseInt(course_amount);
                                        } else {
                                            tv_amount_full_course.setText("₹ " + course_amount);
                                            tv_amount_full_course.setPaintFlags(tv_amount_full_course.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            tv_amount_save_course.setText("You save ₹ " + course_discount);
                                            // With price "999" and discount "200", 799 is charged
                                            // and displayed, while 999 appears struck through.
                                            pay_course_amount = Integer.parseInt(course_amount) - Integer.parseInt(course_discount);
                                        }
                                        // The charged amount overwrites the list price set a few
                                        // lines above.
                                        tv_pay_amount_course.setText("₹ " + pay_course_amount);

                                    } else {
                                        mcv_course.setVisibility(View.GONE);
                                    }
                                } else {
                                    Log.e("--", "getJSONObject(\"course_price\")=null");
                                }

                                // The section package gets the same handling, feeding
                                // pay_subject_amount and the section card.
                                if (jsonObject.getJSONObject("section_price") != null) {
                                    if (!jsonObject.getJSONObject("section_price").toString().equals("{\"status\":0}")) {
                                        JSONObject sectionPrice = jsonObject.getJSONObject("section_price");
                                        subject_amount = sectionPrice.getString("price");
                                        subject_discount = sectionPrice.getString("discount");
                                        subject_name = sectionPrice.getString("title");

                                        tv_pay_item_subject.setText("" + subject_name);
                                        tv_pay_amount_subject.setText("₹ " + subject_amount);

                                        // Subject
                                        if (subject_discount.equals("0")) {
                                            pay_subject_amount = Integer.parseInt(subject_amount);
                                        } else {
                                            tv_amount_full_subject.setText("₹ " + subject_amount);
                                            tv_amount_full_subject.setPaintFlags(tv_amount_full_subject.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            tv_amount_save_subject.setText("You save ₹ " + subject_discount);
                                            // For example, price "500" with discount "50" charges
                                            // 450.
                                            pay_subject_amount = Integer.parseInt(subject_amount) - Integer.parseInt(subject_discount);
                                        }
                                        tv_pay_amount_subject.setText("₹ " + pay_subject_amount);

                                    } else {
                                        mcv_section.setVisibility(View.GONE);
                                    }
                                } else {
                                    Log.e("--", "getJSONObject(\"section_price\")=null");
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "No plans..", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } catch (Exception e) {
                            // A missing field, a value that is not an object, or a bad number
                            // lands here and closes the activity.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "No plans..", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        // Reached after the parse attempt even when finish() was called, because
                        // finish() takes effect only after this callback returns.
                        sv_data.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("onEmptyResponse", "Returned empty body");
                        Toast.makeText(getApplicationContext(), "No plans..", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Log.e("respisSuccessful-->", "failed");

                    Toast.makeText(getApplicationContext(), "No plans..", Toast.LENGTH_SHORT).show();
                    finish();
                }

                // ProgressBar
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No plans..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());

                // ProgressBar
                progressBar.setVisibility(View.GONE);
                // A network failure also closes the screen, since nothing can be bought without
                // plans.
                finish();
            }
        });

    }


    /**
     * Progress Bar Initiate
     */
    private void initProgressBar() {
        // Must run before plans_by_auth_token, which shows this progress bar straight away.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }


    /**
     * Asks the backend to validate coupon_code for the package chosen by the coupon button; a
     * valid reply replaces the charged price with offer_price and records coupon_id and
     * coupon_type for the later save.
     */
    public void apply_coupon() {
        // ProgressBar
        progressBar.setVisibility(View.VISIBLE);
        //retrofit code
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String token = sharedPreferences.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/course/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        final Api api = retrofit.create(Api.class);

        // package_type and coupon_code were set by the coupon button just before this call.
        Call<String> call = api.apply_coupon("" + mycourseID, videoID, package_type, coupon_code, token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("request-->", call.request().toString());
                        Log.e("Response body-->", response.body().toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            if (jsonObject.getString("status").equals("success")) {
                                // valid must be the text "1"; anything else is treated as a
                                // rejected coupon.
                                if (jsonObject.getString("valid").equals("1")) {
                                    // type_coupon rather than package_type picks the price to
                                    // change; only the coupon buttons write type_coupon.
                                    if (type_coupon.equals("0")) {
                                        // offer_price becomes the new amount; an offer_price of
                                        // "600", for example, makes the course button charge
                                        // "60000" paise.
                                        pay_course_amount = Integer.parseInt(jsonObject.getString("offer_price"));
                                        tv_pay_amount_course.setText("₹ " + pay_course_amount);
                                        tv_coupon_status_course.setText("Coupon code applied successfully !!! You saved " + jsonObject.getString("discount_applied") + "% of total amount : ₹ " + jsonObject.getString("price"));
                                        coupon_id = jsonObject.getString("coupon_id");
                                        // Remembering the package lets savePaymentInfo send
                                        // coupon_id only with a payment for that same package; a
                                        // later coupon for the other package replaces both values,
                                        // so only one coupon is kept at a time.
                                        coupon_type = type_coupon;
                                        tv_coupon_status_course.setVisibility(View.VISIBLE);
                                        // Both status views are shown, though only this package's
                                        // text was set; the other view keeps any earlier text.
                                        tv_coupon_status_subject.setVisibility(View.VISIBLE);

                                    } else if (type_coupon.equals("1")) {
                                        pay_subject_amount = Integer.parseInt(jsonObject.getString("offer_price"));
                                        tv_pay_amount_subject.setText("₹ " + pay_subject_amount);
                                        tv_coupon_status_subject.setText("Coupon code applied successfully !!! You saved " + jsonObject.getString("discount_applied") + "% of total amount : ₹ " + jsonObject.getString("price"));
                                        coupon_id = jsonObject.getString("coupon_id");
                                        coupon_type = type_coupon;
                                        tv_coupon_status_course.setVisibility(View.VISIBLE);
                                        tv_coupon_status_subject.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A rejection hides both status views but leaves any earlier
                                    // offer price and coupon_id in place.
                                    Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                                    tv_coupon_status_course.setVisibility(View.GONE);
                                    tv_coupon_status_subject.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                                tv_coupon_status_course.setVisibility(View.GONE);
                                tv_coupon_status_subject.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse or number errors report an invalid coupon without touching the
                            // status views or the prices.
                            Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Empty bodies and HTTP errors are only logged; the user sees no message,
                        // and the prices stay as they were.
                        Log.e("onEmptyResponse", "Returned empty body");
                    }
                } else {
                    Log.e("respisSuccessful-->", "failed");
                }

                // ProgressBar
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures are only logged, leaving the prices and any earlier coupon
                // unchanged.
                Log.e("onFailure--> ", t.toString());

                // ProgressBar
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
