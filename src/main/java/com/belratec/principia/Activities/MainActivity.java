package com.belratec.principia.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belratec.principia.Fragments.DashFragment;
import com.belratec.principia.R;

/**
 * Launcher: shows the dashboard fragment. Started with "signback" (Back from sign-in) it closes
 * instead, so the app is left.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("signback")) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new DashFragment())
                    .commit();
        }
    }
}
