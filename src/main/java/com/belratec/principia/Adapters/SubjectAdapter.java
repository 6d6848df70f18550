package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.LessonChapterListActivity;
import com.belratec.principia.Models.Subject;
import com.belratec.principia.R;

import java.util.ArrayList;

/**
 * Subjects of the user's course with their lesson progress; a row opens the subject's chapters.
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Subject> mSubjects;

    public SubjectAdapter(Context context, ArrayList<Subject> subjects) {
        mContext = context;
        mSubjects = subjects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Subject subject = mSubjects.get(position);
        holder.title.setText(subject.getTitle());
        holder.subtitle.setText(subject.getCompletedLessonNumber() + "/" + subject.getVideoCount() + " lessons");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LessonChapterListActivity.class);
                intent.putExtra("subjectID", subject.getId());
                intent.putExtra("subjectName", subject.getTitle());
                intent.putExtra("subjectThumbnail", subject.getThumbnail());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSubjects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, subtitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
        }
    }
}
