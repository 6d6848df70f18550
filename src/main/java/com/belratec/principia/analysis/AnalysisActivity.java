package com.belratec.principia.analysis;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belratec.principia.R;

/**
 * Analysis screen opened from the dashboard; it only shows its title.
 */
public class AnalysisActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText("Analysis");
    }
}
