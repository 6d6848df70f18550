/*
 * Immutable after construction because it has no setters. The thumbnail has no getter, so only the
 * id, the name and the course count can be read back.
 */
package com.belratec.principia.Models;

public class Category {
    private int id;
    private String name, thumbnail;
    private int numberOfCourses;

    public Category(int id, String name, String thumbnail, int numberOfCourses) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.numberOfCourses = numberOfCourses;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getNumberOfCourses() { return numberOfCourses; }
}
