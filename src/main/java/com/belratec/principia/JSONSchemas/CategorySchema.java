/*
 * Gson target for one category record. Each field takes the JSON key named in its @SerializedName,
 * and a key missing from the reply leaves 0 or null.
 */
package com.belratec.principia.JSONSchemas;

import com.google.gson.annotations.SerializedName;

public class CategorySchema {
    @SerializedName("id") private int id;
    @SerializedName("name") private String name;
    @SerializedName("thumbnail") private String thumbnail;
    @SerializedName("number_of_courses") private int numberOfCourses;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getThumbnail() { return thumbnail; }
    public int getNumberOfCourses() { return numberOfCourses; }
}
