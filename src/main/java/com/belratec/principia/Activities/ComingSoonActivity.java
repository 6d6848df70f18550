package com.belratec.principia.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belratec.principia.R;

/**
 * Placeholder for a feature not offered yet; it only shows "Coming soon".
 */
public class ComingSoonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText("Coming soon");
    }
}
