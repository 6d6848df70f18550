package com.belratec.principia.Adapters;

import android.content.Context;

import com.belratec.principia.Models.Subject;

import java.util.ArrayList;

/**
 * The subject list of the quiz screen; it behaves exactly like SubjectAdapter.
 */
public class SubjectAdapter1 extends SubjectAdapter {

    public SubjectAdapter1(Context context, ArrayList<Subject> subjects) {
        super(context, subjects);
    }
}
