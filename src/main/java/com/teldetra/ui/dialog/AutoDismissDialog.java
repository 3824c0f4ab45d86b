/*
 * Dialog that can close itself after a delay: showDelayed shows it and starts an Rx timer that
 * calls dismiss on the main thread, while dismiss cancels any pending timer before closing, so a
 * manual dismiss stops the timer.
 */
package com.teldetra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alrevel.common.core.rxbus.SimpleSubscriber;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AutoDismissDialog extends Dialog {
    /**
     * Pending auto-dismiss timer; null when none was scheduled or after dismiss has cancelled it.
     */
    private Subscription subscription;

    public AutoDismissDialog(@NonNull Context context) {
        super(context);
    }

    public AutoDismissDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AutoDismissDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /** Shows the dialog and dismisses it on the main thread after the given delay. */
    public void showDelayed(long timeInMills) {
        show();
        // The emitted item only triggers the callback; delay with the main-thread scheduler makes
        // the dismissal run on the UI thread.
        this.subscription = Observable.just("").subscribeOn(Schedulers.io()).delay(timeInMills, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void call(String s) {
                dismissSelf(s);
            }

            public void dismissSelf(String s) {
                AutoDismissDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // A timer that is still pending is cancelled so it cannot call dismiss again later, and
        // the field is then cleared.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
        super.dismiss();
    }
}
