package com.raltarel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dormelia.jindashi.R;

/**
 * Developer demo: a button that shows a Snackbar.
 */
public class DemoTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_test);
        // The layout must contain a view with id fab; the listener gets this activity.
        findViewById(R.id.fab).setOnClickListener(new DemoTestClickListener(this));
    }
}
