package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.SignUpActivity_Board;
import com.belratec.principia.Models.Course;
import com.belratec.principia.R;

import java.util.ArrayList;

/**
 * Courses of the chosen sub-category; a row opens the board step for it.
 */
public class CoursesAdapter_course extends RecyclerView.Adapter<CoursesAdapter_course.ViewHolder> {
    private Context mContext;
    private ArrayList<Course> mCourses;

    public CoursesAdapter_course(Context context, ArrayList<Course> courses) {
        mContext = context;
        mCourses = courses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Course course = mCourses.get(position);
        holder.title.setText(course.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SignUpActivity_Board.class);
                intent.putExtra("course_id", String.valueOf(course.getId()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            itemView.findViewById(R.id.item_subtitle).setVisibility(View.GONE);
        }
    }
}
