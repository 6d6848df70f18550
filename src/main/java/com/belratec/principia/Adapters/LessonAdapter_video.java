/*
 * Binds lesson rows (title, duration and a completion box) for one section and forwards their
 * events to the PassLessonToActivity given by SectionAdapter_video. A row tap calls PassLesson
 * with the lesson and its holder. A click on the box calls ToggleLessonCompletionStatus with the
 * box's new state. The list is kept as passed in, not copied.
 */
package com.belratec.principia.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.JSONSchemas.LessonSchema;
import com.belratec.principia.R;

import java.util.List;

/**
 * Lessons of one section. A row tap passes the lesson on; the check box, shown only with
 * showCompletion, toggles its completion.
 */
public class LessonAdapter_video extends RecyclerView.Adapter<LessonAdapter_video.ViewHolder> {
    private List<LessonSchema> mLessons;
    private SectionAdapter_video.PassLessonToActivity pass;
    /**
     * When false the check box is hidden, so toggles cannot be sent.
     */
    private boolean showCompletion;

    public LessonAdapter_video(List<LessonSchema> lessons, SectionAdapter_video.PassLessonToActivity pass, boolean showCompletion) {
        mLessons = lessons;
        this.pass = pass;
        this.showCompletion = showCompletion;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final LessonSchema lesson = mLessons.get(position);
        holder.title.setText(lesson.getTitle());
        holder.duration.setText(lesson.getDuration());
        // Visibility and checked state are set on every bind because holders are recycled.
        // Otherwise a holder reused from a completed lesson would keep its tick.
        holder.checkBox.setVisibility(showCompletion ? View.VISIBLE : View.GONE);
        // Only getIsCompleted() == 1 counts as done; 0 or any other value leaves the box
        // unchecked.
        holder.checkBox.setChecked(lesson.getIsCompleted() == 1);
        // A click listener, unlike a checked-change listener, is not fired by setChecked above, so
        // binding reports no toggles. At click time isChecked already holds the new state. The int
        // the callback returns is not read.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass.ToggleLessonCompletionStatus(lesson, holder.checkBox.isChecked());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed along with the lesson, giving the receiver this row's
                // views.
                pass.PassLesson(lesson, holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLessons.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, duration;
        CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_lesson_title);
            duration = itemView.findViewById(R.id.item_lesson_duration);
            checkBox = itemView.findViewById(R.id.item_lesson_check);
        }
    }
}
