/*
 * Shows the end-of-round results as a full-screen, focusable popup: the total bonus, the number of
 * winners, and a ranked list that MRDRankAdapter draws from the bean's person list and bonus. The
 * close button dismisses it.
 */
package com.teldetra.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetra.R;
import com.teldetra.model.MRDWdEndBean;
import com.teldetra.ui.adapter.MRDRankAdapter;

import java.util.Locale;

/**
 * 幸运揭晓，中奖排名列表
 */

public class MRDRankListPopupWindow extends PopupWindow {

    @BindView(R.id.tv_total_bonus) TextView mTvTotalBonus;
    @BindView(R.id.tv_winner_quantity) TextView mTvWinnerQuantity;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    public MRDRankListPopupWindow(Context context, MRDWdEndBean mrdWdEndBean) {
        // A width and height of -1 mean MATCH_PARENT, and true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.mrd_popup_rank_list, null), -1, -1, true);
        // Binding must come before the setText and RecyclerView calls below, because they use the
        // bound fields.
        ButterKnife.bind(this,this.getContentView());
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.RankListAnimation);
        // Lets the popup extend beyond the screen bounds instead of being clipped to them.
        setClippingEnabled(false);

        // Formats with two decimals under the CHINA locale, so a total of 1234.5 shows as 1234.50.
        mTvTotalBonus.setText(String.format(Locale.CHINA, "%.2f", mrdWdEndBean.getTotal_bonus()));
        mTvWinnerQuantity.setText(String.format(Locale.CHINA, "%d",mrdWdEndBean.getSuccess_persons()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.mrd_divider_light_white));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(new MRDRankAdapter(context,mrdWdEndBean.getPerson_list(), mrdWdEndBean.getBonus()));
    }

    @OnClick(R.id.ibt_close)
    public void close() {
        dismiss();
    }
}
