/*
 * Plain value object set once through its eleven-argument constructor, with no setters. Outside
 * code can read back only the id and the title.
 */
package com.belratec.principia.Models;

/** A course offered for sign-up; the class spinner shows it by its title. */
public class Course {
    private int id;
    private String title, thumbnail, price, instructorName;
    private int rating, numberOfRatings, totalEnrollment;
    private String shareableLink, courseOverviewProvider, courseOverviewUrl;

    /**
     * The parameters are stored field by field in the order they are declared. Rating is an int,
     * so a fractional rating cannot be held here.
     */
    public Course(int id, String title, String thumbnail, String price, String instructorName, int rating,
                  int numberOfRatings, int totalEnrollment, String shareableLink, String courseOverviewProvider,
                  String courseOverviewUrl) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.price = price;
        this.instructorName = instructorName;
        this.rating = rating;
        this.numberOfRatings = numberOfRatings;
        this.totalEnrollment = totalEnrollment;
        this.shareableLink = shareableLink;
        this.courseOverviewProvider = courseOverviewProvider;
        this.courseOverviewUrl = courseOverviewUrl;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }

    /**
     * Adapters that label items through toString, such as ArrayAdapter, show whatever this
     * returns. Changing it therefore changes the visible label of every course.
     */
    @Override
    public String toString() { return title; }
}
