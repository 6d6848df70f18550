/*
 * First sign-up step. It fetches all categories and lists them in a vertical RecyclerView through
 * CategoryAdapter_sign. onCreate looks up the progress bar and the RecyclerView before starting
 * the request, because the response callback uses both. An empty list is still shown as an empty
 * RecyclerView. A missing reply body only hides the progress bar.
 */
package com.belratec.principia.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.belratec.principia.Adapters.CategoryAdapter_sign;
import com.belratec.principia.JSONSchemas.CategorySchema;
import com.belratec.principia.Models.Category;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;
import com.belratec.principia.Utils.Helpers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpActivity_category extends AppCompatActivity {
    private static final String TAG = "SignUpActivity_category";
    private ProgressBar progressBar;
    private RecyclerView recyclerViewForCategories = null;
    private ArrayList<Category> mCategory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_category);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        initProgressBar();
        init();
        getCategories();

    }
    private void init(){
        recyclerViewForCategories = findViewById(R.id.recyclerViewForCategories);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }
    /**
     * True only when the stored "userValidity" int is 1. A missing value reads as 0, giving false.
     */
    private boolean isLoggedIn(){
        return getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getInt("userValidity", 0) == 1;
    }
    /**
     * Defers to the superclass back handling, like the system back key.
     */
    public void handleBackButton(View view){
        super.onBackPressed();
    }

    private void getCategories() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        // A fresh list per fetch, so entries are never added twice.
        mCategory = new ArrayList<>();
        Retrofit retrofit =  new Retrofit.Builder()
                .baseUrl("https://edu-portal.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        retrofit2.Call<List<CategorySchema>> call = api.getCategories();
        call.enqueue(new Callback<List<CategorySchema>>() {
            @Override
            public void onResponse(retrofit2.Call<List<CategorySchema>> call, Response<List<CategorySchema>> response) {
                List<CategorySchema> categories = response.body();
                if (categories != null) {
                    for (CategorySchema category : categories) {
                        // Each entry keeps its id, name, thumbnail and course count.
                        mCategory.add(new Category(category.getId(), category.getName(), category.getThumbnail(), category.getNumberOfCourses()));
                    }
                    // Called even when the reply is an empty list, which leaves the RecyclerView
                    // empty.
                    initCategoryListRecyclerView();
                    Log.d("Done"," category done");
                }
                // Runs whether or not the body was null. With a null body, as on an error HTTP
                // status, nothing else happens.
                progressBar.setVisibility(ProgressBar.INVISIBLE);
            }

            @Override
            public void onFailure(retrofit2.Call<List<CategorySchema>> call, Throwable t) {
                // Only logs. The screen stays open with no list.
                Log.e(TAG, "CategorySchema Fetching Failed");
                progressBar.setVisibility(ProgressBar.INVISIBLE);
            }
        });
    }

    private void initCategoryListRecyclerView(){
        // Uses the application context rather than the activity. The adapter receives the list
        // filled in the callback.
        CategoryAdapter_sign adapter = new CategoryAdapter_sign(getApplicationContext(),mCategory);
        recyclerViewForCategories.setAdapter(adapter);
        recyclerViewForCategories.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }
    /**
     * Sets a minimum height of 10 dp padding plus 90 dp per item, converted with
     * Helpers.convertDpToPixel. For example, 3 items give 10 + 90 × 3 = 280 dp before conversion.
     * requestLayout applies the new minimum on the next layout pass.
     */
    private void setHeight(int itemCount) {
        int heightForOneItem = 90;
        int padding = 10;
        int totalHeight = padding + (heightForOneItem * itemCount);
        totalHeight = Helpers.convertDpToPixel(totalHeight);
        recyclerViewForCategories.setMinimumHeight(totalHeight);
        recyclerViewForCategories.requestLayout();

    }
}
