/*
 * Lists a chapter's sections; each row has a title, a completed/total count and a nested
 * RecyclerView of its lessons. Each bind gives the nested list a new LessonAdapter_video that
 * shares this adapter's PassLessonToActivity and showCompletion. Lesson taps and toggles from
 * every section therefore reach the same receiver. The Context passed to the constructor is not
 * kept.
 */
package com.belratec.principia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.JSONSchemas.LessonSchema;
import com.belratec.principia.Models.Section;
import com.belratec.principia.R;

import java.util.ArrayList;

/**
 * Sections of a chapter, each with its completed count and a nested list of its lessons. Lesson
 * picks and completion toggles go to the PassLessonToActivity given.
 */
public class SectionAdapter_video extends RecyclerView.Adapter<SectionAdapter_video.ViewHolder> {

    /**
     * Receiver of lesson events: PassLesson gets row taps, and ToggleLessonCompletionStatus gets
     * the box state after a click. LessonAdapter_video discards the int result.
     */
    public interface PassLessonToActivity {
        void PassLesson(LessonSchema eachLesson, LessonAdapter_video.ViewHolder holder);

        int ToggleLessonCompletionStatus(LessonSchema eachLesson, boolean lessonCompletionStatus);
    }

    private ArrayList<Section> mSections;
    private PassLessonToActivity pass;
    private boolean showCompletion;

    public SectionAdapter_video(Context context, ArrayList<Section> sections, PassLessonToActivity pass, boolean showCompletion) {
        mSections = sections;
        this.pass = pass;
        this.showCompletion = showCompletion;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Section section = mSections.get(position);
        holder.title.setText(section.getTitle());
        // Example: 3 completed out of 5 lessons shows "3/5". getLessons() must not be null here or
        // in the adapter below.
        holder.count.setText(section.getCompletedLessonNumber() + "/" + section.getLessons().size());
        // A new lesson adapter per bind replaces the one left from whichever section the recycled
        // holder showed before.
        holder.lessons.setAdapter(new LessonAdapter_video(section.getLessons(), pass, showCompletion));
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, count;
        RecyclerView lessons;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_section_title);
            count = itemView.findViewById(R.id.item_section_count);
            lessons = itemView.findViewById(R.id.item_section_lessons);
            // Set once per holder, because a RecyclerView lays out nothing without a layout
            // manager.
            lessons.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
