/*
 * Shows each subject with its completed and total lesson counts. On tap, opens
 * LessonChapterListActivity with the subject's id, name and thumbnail as extras. Binding and click
 * handling come from TitleRowAdapter.
 */
package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;

import com.belratec.principia.Activities.LessonChapterListActivity;
import com.belratec.principia.Models.Subject;

import java.util.ArrayList;

/**
 * Subjects of the user's course with their lesson progress; a row opens the subject's chapters.
 */
public class SubjectAdapter extends TitleRowAdapter<Subject> {

    public SubjectAdapter(Context context, ArrayList<Subject> subjects) {
        super(context, subjects);
    }

    @Override
    void bind(ViewHolder holder, Subject subject) {
        holder.title.setText(subject.getTitle());
        // Example: 4 completed of 10 videos shows "4/10 lessons".
        holder.subtitle.setText(subject.getCompletedLessonNumber() + "/" + subject.getVideoCount() + " lessons");
    }

    @Override
    Intent next(Subject subject) {
        // Unlike the sign-up adapters, the id is sent as an int extra here.
        return new Intent(mContext, LessonChapterListActivity.class)
                .putExtra("subjectID", subject.getId())
                .putExtra("subjectName", subject.getTitle())
                .putExtra("subjectThumbnail", subject.getThumbnail());
    }
}
