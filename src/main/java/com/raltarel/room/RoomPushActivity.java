package com.raltarel.room;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.raltarel.room.fragment.RoomPushFragment;

/**
 * The pop-up of a pushed strategy call (RoomPushFragment); the push's extras are its arguments.
 */
public class RoomPushActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager brings the pop-up back, and
        // adding it again would show two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    Fragment.instantiate(this, RoomPushFragment.class.getName(), getIntent().getExtras())).commit();
        }
    }
}
