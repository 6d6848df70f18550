package com.belratec.principia.Utils;

import android.content.res.Resources;

public class Helpers {
    /** Preference file of the signed-in user (token, names, validity, device_id, saved positions). */
    public static final String SHARED_PREF = "user_pref";
    /** Preference file of the user's course ("mycourseID"). */
    public static final String SHARED_mycourse = "mycourse_pref";

    public static int convertDpToPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
