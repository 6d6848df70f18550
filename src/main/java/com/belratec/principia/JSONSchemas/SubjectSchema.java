/*
 * Api's getAllSubjects and getAllChapterBySubject both parse their list elements into this class,
 * so it carries every field either list may fill. A key that a reply leaves out stays null for a
 * String, or 0 for an int.
 */
package com.belratec.principia.JSONSchemas;

import com.google.gson.annotations.SerializedName;

/** A subject of a course, or a chapter of a subject: both lists share this shape. */
public class SubjectSchema {
    @SerializedName("id") private int id;
    @SerializedName("title") private String title;
    @SerializedName("thumbnail") private String thumbnail;
    @SerializedName("completed_lesson_number") private int completedLessonNumber;
    @SerializedName("video_count") private int videoCount;
    @SerializedName("icon") private String icon;
    /**
     * Price and discount are kept as the raw strings sent, and nothing here turns them into
     * numbers. Any arithmetic on them needs a parse step first.
     */
    @SerializedName("price") private String price;
    @SerializedName("discount") private String discount;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getThumbnail() { return thumbnail; }
    public int getCompletedLessonNumber() { return completedLessonNumber; }
    public int getVideoCount() { return videoCount; }
    public String getIcon() { return icon; }
    public String getPrice() { return price; }
    public String getDiscount() { return discount; }
}
