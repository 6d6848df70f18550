/*
 * Shows each sub-category by title only. On tap, opens the course step with the sub-category id as
 * the String extra "sub_category_id".
 */
package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belratec.principia.Activities.SignUpActivity_course;
import com.belratec.principia.Models.Subcategory;

import java.util.ArrayList;

/**
 * Sub-categories of the chosen category; a row opens its courses.
 */
public class SubCategoryAdapter_sign extends TitleRowAdapter<Subcategory> {

    public SubCategoryAdapter_sign(Context context, ArrayList<Subcategory> subcategories) {
        super(context, subcategories);
    }

    @Override
    void bind(ViewHolder holder, Subcategory subcategory) {
        holder.title.setText(subcategory.getTitle());
        // The sub-line is hidden, so the row shows only the title.
        holder.subtitle.setVisibility(View.GONE);
    }

    @Override
    Intent next(Subcategory subcategory) {
        return new Intent(mContext, SignUpActivity_course.class)
                .putExtra("sub_category_id", String.valueOf(subcategory.getId()));
    }
}
