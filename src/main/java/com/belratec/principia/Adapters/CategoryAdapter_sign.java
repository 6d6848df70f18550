/*
 * Binds each category row to its name and course count. On tap, opens the sub-category step with
 * the category id as the String extra "category_id". Row inflation and click handling come from
 * TitleRowAdapter.
 */
package com.belratec.principia.Adapters;

import android.content.Context;
import android.content.Intent;

import com.belratec.principia.Activities.SignUpActivity_SubCategory;
import com.belratec.principia.Models.Category;

import java.util.ArrayList;

/**
 * Categories of the first sign-up step; a row opens its sub-categories.
 */
public class CategoryAdapter_sign extends TitleRowAdapter<Category> {

    public CategoryAdapter_sign(Context context, ArrayList<Category> categories) {
        super(context, categories);
    }

    @Override
    void bind(ViewHolder holder, Category category) {
        holder.title.setText(category.getName());
        // Example: a count of 12 shows "12 courses".
        holder.subtitle.setText(category.getNumberOfCourses() + " courses");
    }

    @Override
    Intent next(Category category) {
        // The id is sent as a String, so id 7 arrives as "7", not as an int extra.
        return new Intent(mContext, SignUpActivity_SubCategory.class)
                .putExtra("category_id", String.valueOf(category.getId()));
    }
}
