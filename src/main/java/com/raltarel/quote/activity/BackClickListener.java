package com.raltarel.quote.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/** Title-bar back button: behaves like the back key of its screen. */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Routes through onKeyDown, so any back handling the screen puts there also runs for this
        // button.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
