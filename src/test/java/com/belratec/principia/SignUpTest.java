package com.belratec.principia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belratec.principia.Activities.SignUpActivity_SubCategory;
import com.belratec.principia.Activities.SignUpActivity_category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 6: sign-up in steps and the registration form, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Before
    public void backend() throws Exception {
        Harness.startBackend();
    }

    @After
    public void stop() throws Exception {
        Harness.stopBackend();
    }

    @Test
    public void categoryStepShowsTheBackendsCategoriesAndOpensSubCategories() throws Exception {
        SignUpActivity_category activity = Robolectric.buildActivity(SignUpActivity_category.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewForCategories);
        Harness.await(() -> list.getAdapter() != null);
        Harness.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("School", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity_SubCategory.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("category_id"));
    }
}
