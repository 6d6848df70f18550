/*
 * Holds one section of a chapter as Gson parses it from the sections reply, with the section's
 * lessons nested as LessonSchema objects. Models.Section has a constructor that takes these same
 * seven values.
 */
package com.belratec.principia.JSONSchemas;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionSchema {
    @SerializedName("id") private int id;
    @SerializedName("title") private String title;
    /**
     * If the reply leaves out "lessons", this is null rather than an empty list, so callers of
     * getLessons must check before iterating.
     */
    @SerializedName("lessons") private List<LessonSchema> lessons;
    @SerializedName("completed_lesson_number") private int completedLessonNumber;
    @SerializedName("total_duration") private String totalDuration;
    @SerializedName("lesson_counter_starts") private int lessonCounterStarts;
    @SerializedName("lesson_counter_ends") private int lessonCounterEnds;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public List<LessonSchema> getLessons() { return lessons; }
    public int getCompletedLessonNumber() { return completedLessonNumber; }
    public String getTotalDuration() { return totalDuration; }
    public int getLessonCounterStarts() { return lessonCounterStarts; }
    public int getLessonCounterEnds() { return lessonCounterEnds; }
}
