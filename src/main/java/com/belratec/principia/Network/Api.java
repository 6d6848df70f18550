/*
 * Retrofit builds an implementation of this interface. Each method only returns a Call, and
 * nothing reaches the network until the caller runs execute or enqueue on it. The paths have no
 * leading slash, so they resolve under the base URL, which must end in "/". The typed calls need a
 * JSON converter to produce the schema classes. The Call<String> calls need a scalars converter,
 * as the dashboard test builds. Most calls carry the user's auth_token.
 */
package com.belratec.principia.Network;

import android.text.Editable;

import com.belratec.principia.JSONSchemas.CategorySchema;
import com.belratec.principia.JSONSchemas.CourseSchema;
import com.belratec.principia.JSONSchemas.LessonCompletionSchema;
import com.belratec.principia.JSONSchemas.SectionSchema;
import com.belratec.principia.JSONSchemas.StatusSchema;
import com.belratec.principia.JSONSchemas.SubCatgeorySchema;
import com.belratec.principia.JSONSchemas.SubjectSchema;
import com.belratec.principia.JSONSchemas.UserSchema;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's REST calls, relative to ".../course/api/". Reads are GET with query parameters,
 * writes are form-encoded POSTs.
 */
public interface Api {

    /**
     * The parameters are Editable rather than String. Retrofit's default field converter uses
     * toString, which for an Editable gives its current text, so the form carries whatever was
     * typed.
     */
    @FormUrlEncoded
    @POST("login")
    Call<UserSchema> getUserDetails(@Field("phone") Editable phone, @Field("password") Editable password);

    @FormUrlEncoded
    @POST("forgot_password")
    Call<UserSchema> getForgotPassword(@Field("phone") String phone, @Field("device_id") String deviceId);

    /**
     * Here auth_token is a form field, under the same name the GET calls use as a query key. The
     * device id is sent along with the OTP.
     */
    @FormUrlEncoded
    @POST("verify_otp")
    Call<UserSchema> verifyOtp(@Field("auth_token") String authToken, @Field("otp") String otp, @Field("device_id") String deviceId);

    /**
     * The two sign-up forms differ. Signup takes separate first and last names, email, school,
     * place and a password, while signup_mobile takes one name and a board and no password. Both
     * answer with a StatusSchema only, so neither returns a token.
     */
    @FormUrlEncoded
    @POST("signup")
    Call<StatusSchema> signUpMobile(@Field("first_name") String firstName, @Field("last_name") String lastName,
                                    @Field("email") String email, @Field("phone") String phone,
                                    @Field("school") String school, @Field("course_id") String courseId,
                                    @Field("district") String district, @Field("place") String place,
                                    @Field("password") String password);

    @FormUrlEncoded
    @POST("signup_mobile")
    Call<StatusSchema> signUpMobileNew(@Field("name") String name, @Field("phone") String phone,
                                       @Field("board") String board, @Field("course_id") String courseId,
                                       @Field("district") String district);

    @GET("filter_course")
    Call<List<CourseSchema>> getFilteredCourses(@Query("selected_category") String category,
                                                @Query("selected_price") String price,
                                                @Query("selected_level") String level,
                                                @Query("selected_language") String language,
                                                @Query("selected_rating") String rating,
                                                @Query("auth_token") String authToken);

    @GET("categories")
    Call<List<CategorySchema>> getCategories();

    /**
     * Category_id is a String here, while sub_category_id below is an int. Retrofit writes both as
     * text, so they look the same on the wire.
     */
    @GET("category_wise_sub_category")
    Call<List<SubCatgeorySchema>> category_wise_sub_category(@Query("category_id") String categoryId);

    @GET("sub_category_wise_course")
    Call<List<CourseSchema>> sub_category_wise_course(@Query("sub_category_id") int subCategoryId);

    @GET("my_courses")
    Call<List<CourseSchema>> getMyCourses(@Query("auth_token") String authToken);

    @GET("userdata")
    Call<UserSchema> getUserProfileInfo(@Query("auth_token") String authToken);

    /**
     * These three calls walk down one course. Subjects are asked for by course_id, chapters by
     * course_id and subject_id, and sections by course_id and chapter_id. Each step takes an id
     * picked from the list before it.
     */
    @GET("subjects")
    Call<List<SubjectSchema>> getAllSubjects(@Query("auth_token") String authToken, @Query("course_id") int courseId);

    @GET("chapters")
    Call<List<SubjectSchema>> getAllChapterBySubject(@Query("auth_token") String authToken, @Query("course_id") int courseId,
                                                     @Query("subject_id") int subjectId);

    @GET("sections")
    Call<List<SectionSchema>> getAllSections_lesson(@Query("auth_token") String authToken, @Query("course_id") int courseId,
                                                    @Query("chapter_id") int chapterId);

    /**
     * This sends lesson_id as an int, whereas save_last_video sends it as a String. Both reach the
     * form as the same digits.
     */
    @FormUrlEncoded
    @POST("save_course_progress")
    Call<LessonCompletionSchema> saveCourseProgress(@Field("auth_token") String authToken, @Field("lesson_id") int lessonId,
                                                    @Field("progress") int progress);

    /**
     * The reply is taken as raw text, so any parsing is left to the caller. The dashboard test
     * calls this with execute to save a last video before the dashboard opens.
     */
    @FormUrlEncoded
    @POST("save_last_video")
    Call<String> save_last_video(@Field("auth_token") String authToken, @Field("lesson_id") String lessonId,
                                 @Field("progress") int progress);

    @GET("get_last_video")
    Call<String> get_last_video(@Query("auth_token") String authToken);

    /**
     * Unlike get_last_video, which answers for the whole account, this narrows the answer to one
     * subject_id.
     */
    @GET("get_last_video_by_subject")
    Call<String> get_last_video_by_subjectID(@Query("auth_token") String authToken, @Query("subject_id") int subjectId);

    @GET("check_app_version")
    Call<String> CheckAppVersion(@Query("version") String version);

    @GET("scroll_text")
    Call<String> get_scroll_text(@Query("auth_token") String authToken);

    /**
     * The device's notification token goes in the "token" field. The user's own token goes in
     * "auth_token".
     */
    @FormUrlEncoded
    @POST("add_notification_token")
    Call<String> add_notification_token(@Field("token") String token, @Field("auth_token") String authToken);

    /**
     * In the payment calls, course_id and video_id are Strings, while the content calls above use
     * int ids.
     */
    @GET("plans")
    Call<String> plans_by_auth_token(@Query("course_id") String courseId, @Query("video_id") String videoId,
                                     @Query("auth_token") String authToken);

    @FormUrlEncoded
    @POST("apply_coupon")
    Call<String> apply_coupon(@Field("course_id") String courseId, @Field("video_id") String videoId,
                              @Field("package_type") String packageType, @Field("coupon_code") String couponCode,
                              @Field("auth_token") String authToken);

    /**
     * Save_payment_info sends a coupon_id, whereas apply_coupon sends the coupon_code that the
     * user typed.
     */
    @FormUrlEncoded
    @POST("save_payment_info")
    Call<String> save_payment_info(@Field("auth_token") String authToken, @Field("course_id") String courseId,
                                   @Field("video_id") String videoId, @Field("package_type") String packageType,
                                   @Field("payment_id") String paymentId, @Field("coupon_id") String couponId);

    /**
     * Returns the offer for a course as raw text, which the caller has to parse as JSON itself.
     */
    @GET("combo_offer")
    Call<String> combo_offer(@Query("auth_token") String authToken, @Query("course_id") int courseId);
}
