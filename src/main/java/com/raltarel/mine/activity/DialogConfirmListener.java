package com.raltarel.mine.activity;

import android.view.View;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.TradeEvent;
import com.raltarel.trade.manager.TradeManager;

/**
 * Logs out of the trade account (event 12290, the trade tab then shows its login) and closes the
 * settings.
 */
class DialogConfirmListener implements View.OnClickListener {
    private final TradeSettingsActivity activity;

    DialogConfirmListener(TradeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        // The account is reset before the event is posted, so listeners handle the event after the
        // trade state is already cleared.
        TradeManager.getInstance().reset();
        RxBus.getInstance().post(new TradeEvent(12290));
        activity.finish();
    }
}
