/*
 * Binds the home-page key quotation card: an image, a title and body, and either a countdown to
 * publication or the forecast and published values. setQuotation fills the views and, when no
 * published value exists, starts a once-per-second countdown. Each tick posts a message to
 * CountdownHandler, which subtracts a second and calls updateCountdown again until the time
 * reaches zero. The handler holds the view holder weakly, and release cancels pending ticks.
 */
package com.raltarel.home.adapter2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.home.model.KeyQuotation;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;

import java.lang.ref.WeakReference;

public class KeyQuotationViewHolder extends HomeItemBase
{

    LinearLayout parentLayout;

    RelativeLayout contentLayout;

    SimpleDraweeView imageView;

    TextView titleView;

    TextView contentView;

    TextView hoursView;

    TextView minutesView;

    TextView secondsView;

    LinearLayout unpublishLayout;

    LinearLayout estimatedLayout;
    //预期值
    TextView estimatedValueView;

    TextView publishValueView;

    /**
     * Created on first bind and reused; release sets it to null, after which the next setQuotation
     * creates a new one.
     */
    private CountdownHandler countdownHandler;

    /**
     * Last bound quotation, compared by reference.
     */
    private KeyQuotation quotation;

    public KeyQuotationViewHolder(Context context, View itemView)
    {
        super(context);

        parentLayout = itemView.findViewById(R.id.llKeyQuotesParent);

        parentLayout = itemView.findViewById(R.id.llKeyQuotesParent);
        contentLayout = itemView.findViewById(R.id.rlKeyQuotesContent);
        imageView = itemView.findViewById(R.id.imgKeyQuotes);
        titleView = itemView.findViewById(R.id.tvKeyQuotesTitle);
        contentView = itemView.findViewById(R.id.tvKeyQuotesContent);
        hoursView = itemView.findViewById(R.id.tvKeyQuotesHours);
        minutesView = itemView.findViewById(R.id.tvKeyQuotesMintues);
        secondsView = itemView.findViewById(R.id.tvKeyQuotesSeconds);
        unpublishLayout = itemView.findViewById(R.id.llKeyQuotesUnpublish);
        estimatedLayout = itemView.findViewById(R.id.llKeyQuotesEstimated);
        estimatedValueView = itemView.findViewById(R.id.tvKeyQuotesEstimatedValue);
        publishValueView = itemView.findViewById(R.id.tvKeyQuotesPublishValue);
    }

    public void setQuotation(final KeyQuotation keyQuotation)
    {

        // The same object skips all work, including restarting the countdown; an equal but
        // distinct object is bound again.
        if (quotation == keyQuotation)
        {
            return;
        }
        quotation = keyQuotation;
        // Cancels ticks from the previous quotation so two countdowns never run on one view.
        if (countdownHandler != null)
        {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        else
        {
            countdownHandler = new CountdownHandler(this);
        }
        // An empty type hides the whole card, and no countdown is started.
        if (TextUtils.isEmpty(keyQuotation.getType()))
        {
            parentLayout.setVisibility(View.GONE);
        }
        else
        {
            parentLayout.setVisibility(View.VISIBLE);
            ImageLoader2.displayUrl(imageView, keyQuotation.getImage());
            // Initial choice of panel. The published-value check below overrides it, so a
            // non-empty published value shows the value panel whatever the remaining time.
            if (keyQuotation.getRemainder_time() <= 0 && !TextUtils.isEmpty(keyQuotation.getPublish_value()))
            {
                estimatedLayout.setVisibility(View.VISIBLE);
                unpublishLayout.setVisibility(View.GONE);
            }
            else
            {
                estimatedLayout.setVisibility(View.GONE);
                unpublishLayout.setVisibility(View.VISIBLE);
            }
            // Remaining time is in seconds; for example, 3725 shows 01, 02 and 05, because
            // 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5.
            long remainingSeconds = keyQuotation.getRemainder_time();
            hoursView.setText(formatHours(remainingSeconds));
            minutesView.setText(formatMinutes(remainingSeconds));
            secondsView.setText(formatSeconds(remainingSeconds));
            // 预测值
            estimatedValueView.setText(keyQuotation.getForecast_value());
            // 发布值
            publishValueView.setText(keyQuotation.getPublish_value());
            titleView.setText(keyQuotation.getTitle());
            contentView.setText(keyQuotation.getContent());

            if (!TextUtils.isEmpty(keyQuotation.getPublish_value()))
            {
                estimatedLayout.setVisibility(View.VISIBLE);
                unpublishLayout.setVisibility(View.GONE);
                estimatedValueView.setText(keyQuotation.getForecast_value());
                publishValueView.setText(keyQuotation.getPublish_value());
            }
            else
            {
                // Without a published value, the countdown runs from the quotation's remaining
                // time.
                updateCountdown(keyQuotation.getRemainder_time());
            }

            contentLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventTracker.getInstance(context).trackClick("重点行情", "重点行情");
                    openWebPage(null, keyQuotation.getDirect_url(), "重点行情");
                    EventTracker.getInstance(context).trackHotMarket();
                }
            });
        }
    }

    /**
     * Shows the time left and schedules the next tick one second later, carrying the same value.
     * CountdownHandler subtracts one and calls back here, so starting at 3 shows 3, 2 and 1 and
     * then reaches the zero branch.
     */
    private void updateCountdown(long remainingSeconds)
    {
        // At zero or below the ticks stop. The panel then depends on whether publishValueView has
        // text, which setQuotation filled before the countdown began.
        if (remainingSeconds <= 0)
        {
            if (countdownHandler != null)
            {
                countdownHandler.removeCallbacksAndMessages(null);
            }
            //如果没有发布值
            if (TextUtils.isEmpty(publishValueView.getText().toString()))
            {
                hoursView.setText("00");
                minutesView.setText("00");
                secondsView.setText("00");
                estimatedLayout.setVisibility(View.GONE);
                unpublishLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                estimatedLayout.setVisibility(View.VISIBLE);
                unpublishLayout.setVisibility(View.GONE);
            }
            return;
        }

        hoursView.setText(formatHours(remainingSeconds));
        minutesView.setText(formatMinutes(remainingSeconds));
        secondsView.setText(formatSeconds(remainingSeconds));

        // Pending ticks are removed before posting, so only one chain of ticks exists.
        if (countdownHandler != null)
        {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Message message = countdownHandler.obtainMessage();
                message.obj = remainingSeconds;
                countdownHandler.sendMessage(message);
            }
        }, 1000);
    }

    /**
     * Pads to two digits below 10. Hours are not capped, so 360000 seconds shows 100.
     */
    private String formatHours(long remainingSeconds)
    {
        long temp = remainingSeconds / (60 * 60);
        return (temp < 10 ? "0" : "") + temp;
    }

    private String formatMinutes(long remainingSeconds)
    {
        // Minutes within the hour: 3725 % 3600 = 125, and 125 / 60 = 2.
        long temp = remainingSeconds % (60 * 60) / 60;
        return (temp < 10 ? "0" : "") + temp;
    }

    private String formatSeconds(long remainingSeconds)
    {
        long temp = remainingSeconds % 60;
        return (temp < 10 ? "0" : "") + temp;
    }

    /**
     * Cancels queued ticks and drops the handler; a later setQuotation creates a new one.
     */
    public void release()
    {
        if (countdownHandler != null)
        {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the view holder alive; ticks
     * for a collected holder are ignored.
     */
    static class CountdownHandler extends Handler
    {

        WeakReference<KeyQuotationViewHolder> viewRef;

        public CountdownHandler(KeyQuotationViewHolder holder)
        {
            viewRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (viewRef != null && viewRef.get() != null)
            {
                // msg.obj carries the boxed seconds from the runnable; one second is subtracted
                // per tick.
                long remainingSeconds = (long) msg.obj - 1;
                viewRef.get().updateCountdown(remainingSeconds);
            }
        }
    }

}
