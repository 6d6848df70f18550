/*
 * Gson target for one course record, read only through its getters. @SerializedName gives the JSON
 * key, so a Java name can differ from its key; for example, "completion" fills courseCompletion.
 * Keys absent from the reply leave ints at 0 and strings at null.
 */
package com.belratec.principia.JSONSchemas;

import com.google.gson.annotations.SerializedName;

public class CourseSchema {
    @SerializedName("id") private int id;
    @SerializedName("title") private String title;
    @SerializedName("thumbnail") private String thumbnail;
    /**
     * Price is text, not a number, as ChapterAdapter_Lesson's comparison with "0" also treats it.
     */
    @SerializedName("price") private String price;
    @SerializedName("instructor_name") private String instructorName;
    /**
     * Gson reads rating as an int, so a fractional value such as 4.5 in the reply fails parsing
     * instead of being rounded.
     */
    @SerializedName("rating") private int rating;
    @SerializedName("number_of_ratings") private int numberOfRatings;
    @SerializedName("total_enrollment") private int totalEnrollment;
    @SerializedName("shareable_link") private String shareableLink;
    @SerializedName("course_overview_provider") private String courseOverviewProvider;
    @SerializedName("course_overview_url") private String courseOverviewUrl;
    /**
     * Filled from the JSON key "completion", not "course_completion".
     */
    @SerializedName("completion") private int courseCompletion;
    @SerializedName("total_number_of_lessons") private int totalNumberOfLessons;
    /**
     * Together with totalNumberOfLessons this gives a done/total pair; for example, 6 and 20 means
     * 6 of 20 lessons.
     */
    @SerializedName("total_number_of_completed_lessons") private int totalNumberOfCompletedLessons;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getThumbnail() { return thumbnail; }
    public String getPrice() { return price; }
    public String getInstructorName() { return instructorName; }
    public int getRating() { return rating; }
    public int getNumberOfRatings() { return numberOfRatings; }
    public int getTotalEnrollment() { return totalEnrollment; }
    public String getShareableLink() { return shareableLink; }
    public String getCourseOverviewProvider() { return courseOverviewProvider; }
    public String getCourseOverviewUrl() { return courseOverviewUrl; }
    public int getCourseCompletion() { return courseCompletion; }
    public int getTotalNumberOfLessons() { return totalNumberOfLessons; }
    public int getTotalNumberOfCompletedLessons() { return totalNumberOfCompletedLessons; }
}
