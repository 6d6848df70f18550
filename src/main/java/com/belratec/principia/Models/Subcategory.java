/*
 * Value object set once by its constructor. The thumbnail has no getter, so only the id and the
 * title are readable.
 */
package com.belratec.principia.Models;

public class Subcategory {
    private int id;
    private String title, thumbnail;

    public Subcategory(int id, String title, String thumbnail) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
}
