/*
 * Lists a subject's chapters with their lesson count and, when not free, their price. The label
 * and the tap target both depend on whether getPrice() equals the string "0". Free chapters open
 * LessonActivity with the stored course id and the chapter's id and title; all others open
 * PaymentActivity. getItemId exposes chapter ids.
 */
package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;

import com.belratec.principia.Activities.LessonActivity;
import com.belratec.principia.Models.Subject;
import com.belratec.principia.Utils.Helpers;
import com.belratec.principia.payment.PaymentActivity;

import java.util.ArrayList;

/**
 * Chapters of a subject. A chapter with price "0" opens its lessons; any other opens its payment.
 * Item ids are the chapter ids.
 */
public class ChapterAdapter_Lesson extends TitleRowAdapter<Subject> {

    public ChapterAdapter_Lesson(Context context, ArrayList<Subject> chapters) {
        super(context, chapters);
    }

    @Override
    void bind(ViewHolder holder, Subject chapter) {
        holder.title.setText(chapter.getTitle());
        // Example: 8 videos priced "499" show "8 lessons   ₹ 499", while price "0" shows "8
        // lessons". A null or "0.00" price is not "0", so it counts as paid.
        holder.subtitle.setText(chapter.getVideoCount() + " lessons"
                + ("0".equals(chapter.getPrice()) ? "" : "   ₹ " + chapter.getPrice()));
    }

    @Override
    Intent next(Subject chapter) {
        if ("0".equals(chapter.getPrice())) {
            // courseID comes from the "mycourseID" preference (0 when unset), not from the
            // chapter, and is read at tap time.
            return new Intent(mContext, LessonActivity.class)
                    .putExtra("courseID", mContext.getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).getInt("mycourseID", 0))
                    .putExtra("chapterID", chapter.getId())
                    .putExtra("chapterName", chapter.getTitle());
        }
        return new Intent(mContext, PaymentActivity.class).putExtra("videoID", String.valueOf(chapter.getId()));
    }

    @Override
    public long getItemId(int position) {
        // Returns the chapter id widened to long.
        return mItems.get(position).getId();
    }
}
