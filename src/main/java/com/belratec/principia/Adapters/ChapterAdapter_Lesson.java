package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.LessonActivity;
import com.belratec.principia.Models.Subject;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;
import com.belratec.principia.payment.PaymentActivity;

import java.util.ArrayList;

/**
 * Chapters of a subject. A chapter with price "0" opens its lessons; any other opens its payment.
 * Item ids are the chapter ids.
 */
public class ChapterAdapter_Lesson extends RecyclerView.Adapter<ChapterAdapter_Lesson.ViewHolder> {
    private Context mContext;
    private ArrayList<Subject> mChapters;

    public ChapterAdapter_Lesson(Context context, ArrayList<Subject> chapters) {
        mContext = context;
        mChapters = chapters;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Subject chapter = mChapters.get(position);
        final boolean open = "0".equals(chapter.getPrice());
        holder.title.setText(chapter.getTitle());
        holder.subtitle.setText(chapter.getVideoCount() + " lessons" + (open ? "" : "   ₹ " + chapter.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (open) {
                    intent = new Intent(mContext, LessonActivity.class);
                    intent.putExtra("courseID", mContext.getSharedPreferences(Helpers.SHARED_mycourse, 0).getInt("mycourseID", 0));
                    intent.putExtra("chapterID", chapter.getId());
                    intent.putExtra("chapterName", chapter.getTitle());
                } else {
                    intent = new Intent(mContext, PaymentActivity.class);
                    intent.putExtra("videoID", String.valueOf(chapter.getId()));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return mChapters.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return mChapters.size();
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
