/*
 * Shows MineFragment as the whole content of the activity.
 */
package com.raltarel.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.raltarel.home.fragment.MineFragment;

/**
 * 我的: hosts MineFragment, whose back image closes it.
 */
public class MyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the fragment manager brings back its own fragment, so adding another one
        // here would put a second MineFragment on the screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MineFragment()).commit();
        }
    }
}
