/*
 * Value object set once by a fourteen-argument constructor. It declares no getters, so nothing
 * outside the class can read its fields back.
 */
package com.belratec.principia.Models;

/** A course the signed-in user is enrolled in, with the user's progress in it. */
public class MyCourse {
    private int id;
    private String title, thumbnail, price, instructorName;
    /**
     * The completion value is stored beside the two lesson counts and is not derived from them.
     * Nothing checks that completed ≤ total or that the three agree.
     */
    private int rating, numberOfRatings, totalEnrollment, courseCompletion, totalNumberOfLessons,
            totalNumberOfCompletedLessons;
    private String shareableLink, courseOverviewProvider, courseOverviewUrl;

    /**
     * The first eight parameters match Course's constructor in order. The three progress ints come
     * next, and the three link strings come last.
     */
    public MyCourse(int id, String title, String thumbnail, String price, String instructorName, int rating,
                    int numberOfRatings, int totalEnrollment, int courseCompletion, int totalNumberOfLessons,
                    int totalNumberOfCompletedLessons, String shareableLink, String courseOverviewProvider,
                    String courseOverviewUrl) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.price = price;
        this.instructorName = instructorName;
        this.rating = rating;
        this.numberOfRatings = numberOfRatings;
        this.totalEnrollment = totalEnrollment;
        this.courseCompletion = courseCompletion;
        this.totalNumberOfLessons = totalNumberOfLessons;
        this.totalNumberOfCompletedLessons = totalNumberOfCompletedLessons;
        this.shareableLink = shareableLink;
        this.courseOverviewProvider = courseOverviewProvider;
        this.courseOverviewUrl = courseOverviewUrl;
    }
}
