package com.belratec.principia.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belratec.principia.R;

/**
 * Notifications screen opened from the dashboard; it only shows its title.
 */
public class NotiListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText("Notifications");
    }
}
