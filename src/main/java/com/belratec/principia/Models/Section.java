/*
 * Models one section and keeps the parsed LessonSchema list instead of a list type of its own. The
 * constructor stores the reference it receives, and getLessons returns that same reference, so
 * changes to the list show through.
 */
package com.belratec.principia.Models;

import com.belratec.principia.JSONSchemas.LessonSchema;

import java.util.List;

public class Section {
    private int id;
    private String title;
    private List<LessonSchema> lessons;
    private int completedLessonNumber;
    private String totalDuration;
    /**
     * These two counters, like id and totalDuration, are stored but have no getter. Only the
     * title, the lessons and the completed count are readable.
     */
    private int lessonCounterStarts, lessonCounterEnds;

    public Section(int id, String title, List<LessonSchema> lessons, int completedLessonNumber, String totalDuration,
                   int lessonCounterStarts, int lessonCounterEnds) {
        this.id = id;
        this.title = title;
        this.lessons = lessons;
        this.completedLessonNumber = completedLessonNumber;
        this.totalDuration = totalDuration;
        this.lessonCounterStarts = lessonCounterStarts;
        this.lessonCounterEnds = lessonCounterEnds;
    }

    public String getTitle() { return title; }
    public List<LessonSchema> getLessons() { return lessons; }
    public int getCompletedLessonNumber() { return completedLessonNumber; }
}
