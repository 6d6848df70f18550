/*
 * Second sign-up step. It reads a category id from the starting intent, fetches that category's
 * sub-categories and lists them in a vertical RecyclerView through SubCategoryAdapter_sign.
 * mSubcategories is reset before the fetch and filled in the response callback. The adapter is
 * created only once at least one item has arrived. An empty or missing reply closes the screen
 * with a toast, while a network failure leaves it open and empty.
 */
package com.belratec.principia.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.belratec.principia.Adapters.SubCategoryAdapter_sign;
import com.belratec.principia.JSONSchemas.SubCatgeorySchema;
import com.belratec.principia.Models.Subcategory;
import com.belratec.principia.Network.Api;
import com.belratec.principia.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpActivity_SubCategory extends AppCompatActivity {

    private static final String TAG = "SubCategoryActivity";
    private RecyclerView recyclerViewForSubcategory = null;
    private ArrayList<Subcategory> mSubcategories = new ArrayList<>();
    ImageView applicationLogo;
    ImageView backButton;
    String category_id;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // init and initProgressBar must run before getSubCategories, which shows the progress bar
        // at once. The RecyclerView is looked up before the request so it is ready when the reply
        // arrives.
        init();
        initProgressBar();


        this.recyclerViewForSubcategory = findViewById(R.id.recyclerViewForSubcategory);

        // The extra must be present, since concat throws on a null argument. It is passed to the
        // request unchanged.
        category_id = getIntent().getStringExtra("category_id");
        Log.e(TAG,"category_idint-->".concat(category_id));
        getSubCategories();
    }


    private void init(){
        applicationLogo=findViewById(R.id.applicationLogo);
        backButton=findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
    }


    public void handleBackButton(View view){
        super.onBackPressed();
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }



    /**
     * Builds the adapter over the already filled list. It is called only from the response
     * callback, after the loop.
     */
    private void initSubCatRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SubCategoryAdapter_sign adapter = new SubCategoryAdapter_sign(this, mSubcategories);
        recyclerViewForSubcategory.setAdapter(adapter);
        recyclerViewForSubcategory.setLayoutManager(layoutManager);
    }

    private void getSubCategories() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        // A fresh list means a repeated fetch starts empty instead of appending to earlier items.
        mSubcategories = new ArrayList<>();
        Retrofit retrofit =  new Retrofit.Builder()
                .baseUrl("https://edu-portal.example/course/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        retrofit2.Call<List<SubCatgeorySchema>> call = api.category_wise_sub_category(category_id);
        call.enqueue(new Callback<List<SubCatgeorySchema>>() {
            @Override
            public void onResponse(retrofit2.Call<List<SubCatgeorySchema>> call, Response<List<SubCatgeorySchema>> response) {
                List<SubCatgeorySchema> subcat = response.body();
                if (subcat != null) {
                    for (SubCatgeorySchema subcategory : subcat) {
                        // Keeps only the id, title and thumbnail of each reply entry.
                        mSubcategories.add(new Subcategory(subcategory.getId(), subcategory.getTitle(), subcategory.getThumbnail()));
                    }
                    // A reply of three entries shows three rows. A reply of [] takes the else
                    // branch and closes the screen.
                    if (mSubcategories.size() >= 1) {
                        initSubCatRecyclerView();
                    } else {
                        Toast.makeText(SignUpActivity_SubCategory.this, "No sub-categories", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                else {
                    // A null body, as on an error HTTP status, is handled the same way as an empty
                    // list.
                    Toast.makeText(SignUpActivity_SubCategory.this, "No sub-categories",  Toast.LENGTH_SHORT).show();
                    finish();
                }
                // Still runs after finish(), which only schedules the activity to close.
                progressBar.setVisibility(ProgressBar.INVISIBLE);
            }

            @Override
            public void onFailure(retrofit2.Call<List<SubCatgeorySchema>> call, Throwable t) {
                // Only logs. There is no toast and no finish, so the screen stays open without a
                // list.
                Log.e(TAG, "getSubCategories Fetching Failed");
                progressBar.setVisibility(ProgressBar.INVISIBLE);
            }
        });
    }

}
