/*
 * One element of the list returned by category_wise_sub_category, parsed by Gson into an id, a
 * title and a thumbnail.
 */
package com.belratec.principia.JSONSchemas;

import com.google.gson.annotations.SerializedName;

public class SubCatgeorySchema {
    @SerializedName("id") private int id;
    @SerializedName("title") private String title;
    @SerializedName("thumbnail") private String thumbnail;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getThumbnail() { return thumbnail; }
}
