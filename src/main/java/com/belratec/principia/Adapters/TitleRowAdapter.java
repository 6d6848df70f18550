/*
 * Base for lists whose rows use the item_title layout. A subclass fills the row in bind and builds
 * the next screen's Intent in next. onBindViewHolder calls bind and then sets a click listener
 * that starts next(item) through the stored context with FLAG_ACTIVITY_NEW_TASK added. The
 * abstract members are package-private, so subclasses must sit in this package.
 */
package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.R;

import java.util.ArrayList;

/**
 * Rows of a title and a sub-line (item_title); a tap opens the item's next screen. Some lists are
 * built with the application context, so every start carries FLAG_ACTIVITY_NEW_TASK.
 */
abstract class TitleRowAdapter<T> extends RecyclerView.Adapter<TitleRowAdapter.ViewHolder> {
    /**
     * Used for every start and, in ChapterAdapter_Lesson, for preferences; it may be an
     * application context.
     */
    final Context mContext;
    /**
     * Kept as passed in; positions index straight into this list.
     */
    final ArrayList<T> mItems;

    TitleRowAdapter(Context context, ArrayList<T> items) {
        mContext = context;
        mItems = items;
    }

    abstract void bind(ViewHolder holder, T item);

    abstract Intent next(T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final T item = mItems.get(position);
        // Holders are reused, so bind has to set everything its row shows on each call.
        bind(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // next runs at tap time, not at bind time, so values it reads then, such as
                // ChapterAdapter_Lesson's course preference, are current. NEW_TASK is required
                // when mContext is not an Activity.
                mContext.startActivity(next(item).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, subtitle;

        /**
         * Looks up the two text views once per holder, so bind does not repeat findViewById.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
        }
    }
}
