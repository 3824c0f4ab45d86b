/*
 * A click listener that shows a long Snackbar on the clicked view, with enter and exit
 * instrumentation calls around it. The activity it receives is stored but never read in this
 * class.
 */
package com.raltarel;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DemoTestClickListener implements View.OnClickListener {
    final DemoTestActivity activity;

    DemoTestClickListener(DemoTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Because the action listener is null, the Snackbar hides its "Action" button and only the
        // message is shown.
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
