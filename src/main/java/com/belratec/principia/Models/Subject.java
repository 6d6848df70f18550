/*
 * Value object whose constructor takes the same values in the same order as SubjectSchema's
 * fields. Icon and discount have no getters, so only the other six values can be read back.
 */
package com.belratec.principia.Models;

/** A subject of a course, or a chapter of a subject (price "0" when free or bought). */
public class Subject {
    private int id;
    private String title, thumbnail;
    private int completedLessonNumber, videoCount;
    private String icon, price, discount;

    public Subject(int id, String title, String thumbnail, int completedLessonNumber, int videoCount, String icon,
                   String price, String discount) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.completedLessonNumber = completedLessonNumber;
        this.videoCount = videoCount;
        this.icon = icon;
        this.price = price;
        this.discount = discount;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getThumbnail() { return thumbnail; }
    public int getCompletedLessonNumber() { return completedLessonNumber; }
    public int getVideoCount() { return videoCount; }
    /**
     * Returned as the raw string, so comparing it with a number needs a parse first.
     */
    public String getPrice() { return price; }
}
