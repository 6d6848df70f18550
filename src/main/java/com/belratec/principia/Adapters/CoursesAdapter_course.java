/*
 * Shows each course by title only. On tap, opens the board step with the course id as the String
 * extra "course_id".
 */
package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belratec.principia.Activities.SignUpActivity_Board;
import com.belratec.principia.Models.Course;

import java.util.ArrayList;

/**
 * Courses of the chosen sub-category; a row opens the board step for it.
 */
public class CoursesAdapter_course extends TitleRowAdapter<Course> {

    public CoursesAdapter_course(Context context, ArrayList<Course> courses) {
        super(context, courses);
    }

    @Override
    void bind(ViewHolder holder, Course course) {
        holder.title.setText(course.getTitle());
        // GONE also removes the sub-line's space, so the row holds just the title.
        holder.subtitle.setVisibility(View.GONE);
    }

    @Override
    Intent next(Course course) {
        return new Intent(mContext, SignUpActivity_Board.class).putExtra("course_id", String.valueOf(course.getId()));
    }
}
