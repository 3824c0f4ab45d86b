/*
 * Shows a quote screen whose header text is filled by updateHeader and whose lower panel, a
 * CommQuoteFragment inside the lay_quote container, is faded open or shut by tapping an arrow. The
 * fragment is created up front but attached only on the first open, after the fade-in ends; later
 * opens and closes show or hide that same instance. The arrow image and the fragment's visibility
 * both change in the animation end callbacks, so onClick reads quoteFragment.isVisible() as the
 * state left by the last finished fade. Analytics sessions start and stop with the activity's
 * resume and pause.
 */
package com.raltarel.quote.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.quote.fragment.CommQuoteFragment;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@NBSInstrumented
public class CommQuoteActivity extends BaseActivity {

    ImageView upArrow;
    FrameLayout quoteContainer;
    /**
     * One fragment instance serves every open; it is added to the container only when it is not
     * already added.
     */
    CommQuoteFragment quoteFragment;
    TextView titleView;
    TextView subTitleView;
    TextView newPriceView;
    TextView changeView;
    TextView changePercentView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_quote);
        upArrow = (ImageView) findViewById(R.id.iv_up_arrow);
        quoteFragment = new CommQuoteFragment();
        quoteContainer = (FrameLayout) findViewById(R.id.lay_quote);
        titleView = (TextView) findViewById(com.teldetra.R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        newPriceView = (TextView) findViewById(R.id.tv_new_price);
        changeView = (TextView) findViewById(R.id.tv_zde);
        changePercentView = (TextView) findViewById(R.id.tv_zdf);


        // Sizes the quote panel to a third of the window: for a 1920 px tall window, 1920 * 0.33 =
        // 633.6, truncated to 633 px.
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = quoteContainer.getLayoutParams();
        params.height = (int) (windowHeight * 0.33);
        quoteContainer.setLayoutParams(params);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadInitialData() {
        // The activity is its own click handler, and onClick dispatches on the view id.
        upArrow.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for the instrumentation agent, so every
        // path must reach the exit call; the switch has no early return.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.iv_up_arrow:
                // Before the first open the fragment is not added, so isVisible() is false and the
                // first tap opens the panel.
                if (quoteFragment.isVisible()) {
                    animateQuote(View.GONE);
                } else {
                    animateQuote(View.VISIBLE);
                }
                break;
            default:break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Takes View.VISIBLE or View.GONE, and any other value does nothing. It loads the fade into
     * the inherited animation field, and all state changes wait for onAnimationEnd.
     */
    private void animateQuote(int where) {
        if (where == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_alpha_0_1_200);
            // The container must be visible before the fade-in starts, because a GONE view is not
            // drawn. On close it is hidden only after the fade-out ends.
            quoteContainer.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    quoteContainer.clearAnimation();
                    upArrow.setBackgroundResource(R.drawable.arrow_up_img);
                    // isAdded separates the first open, which attaches the fragment to lay_quote,
                    // from later opens, which only show it again.
                    if (quoteFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(quoteFragment).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().add(R.id.lay_quote, quoteFragment).commit();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            quoteContainer.startAnimation(animation);

        } else if (where == View.GONE) {
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_alpha_1_0_200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    quoteContainer.clearAnimation();
                    upArrow.setBackgroundResource(R.drawable.arrow_down_img);
                    quoteContainer.setVisibility(View.GONE);
                    // A fragment that was never added needs no hide transaction.
                    if (quoteFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().hide(quoteFragment).commit();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            quoteContainer.startAnimation(animation);
        }


    }

    /**
     * Reads five keys named after the view ids. The title entries must be String and the price and
     * change entries SpannableString, or the casts throw ClassCastException. A missing key yields
     * null, which casts without error.
     */
    public void updateHeader(Map<String,Object> headerData) {
        titleView.setText((String) headerData.get("tv_title"));
        subTitleView.setText((String) headerData.get("tv_sub_title"));
        newPriceView.setText((SpannableString) headerData.get("tv_new_price"));
        changeView.setText((SpannableString) headerData.get("tv_zde"));
        changePercentView.setText((SpannableString) headerData.get("tv_zdf"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's MobclickAgent needs onResume and onPause paired for each activity to measure its
        // sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
