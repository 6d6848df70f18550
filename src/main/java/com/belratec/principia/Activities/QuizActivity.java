package com.belratec.principia.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belratec.principia.R;

/**
 * Quiz screen of a quiz lesson; it only shows its title and the "lessonId" it was handed.
 */
public class QuizActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText("Quiz " + getIntent().getIntExtra("lessonId", 0));
    }
}
