package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.SignUpActivity_course;
import com.belratec.principia.Models.Subcategory;
import com.belratec.principia.R;

import java.util.ArrayList;

/**
 * Sub-categories of the chosen category; a row opens its courses.
 */
public class SubCategoryAdapter_sign extends RecyclerView.Adapter<SubCategoryAdapter_sign.ViewHolder> {
    private Context mContext;
    private ArrayList<Subcategory> mSubcategories;

    public SubCategoryAdapter_sign(Context context, ArrayList<Subcategory> subcategories) {
        mContext = context;
        mSubcategories = subcategories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Subcategory subcategory = mSubcategories.get(position);
        holder.title.setText(subcategory.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SignUpActivity_course.class);
                intent.putExtra("sub_category_id", String.valueOf(subcategory.getId()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSubcategories.size();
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
