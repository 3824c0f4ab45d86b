/*
 * Shows the account's fund figures and adds one text row per position, summing the positions'
 * floating profit and loss as it goes. Equity is derived as balance plus that sum, so it covers
 * only the positions listed in the funds object. When the extra is missing or empty, the method
 * returns before any figure is set.
 */
package com.raltarel.trade.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.utils.DecimalUtils;
import com.dormelia.jindashi.R;
import com.raltarel.trade.fragment.TradeHomeFragment;
import com.raltarel.trade.vo.FundsVo;
import com.raltarel.trade.vo.PositionVo;
import com.talranix.utils.NumberFormatter;

/**
 * 个人资产: the funds of the trade account (extra funds_info) with the floating P&L of each
 * position.
 */
public class PersonalAssetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_asset);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FundsVo funds = (FundsVo) getIntent().getSerializableExtra("funds_info");
        if (funds == null || funds.isEmpty()) {
            return;
        }
        // Sum of every position's floatSurplus. Rows of 120.5 and -20 give 100.5, so a balance of
        // 10000 yields equity 10100.5 before formatting.
        double floatProfit = 0;
        LinearLayout positionsLayout = (LinearLayout) findViewById(R.id.ll_positions);
        if (funds.getPositionList() != null) {
            for (PositionVo vo : funds.getPositionList()) {
                // The surplus arrives as text and is parsed so the total stays numeric.
                double surplus = NumberFormatter.getInstance().toDouble(vo.getFloatSurplus());
                floatProfit += surplus;
                TextView row = new TextView(this);
                // Padding is given in raw pixels, not dp.
                row.setPadding(0, 8, 0, 8);
                row.setText(vo.getTitle() + " " + vo.getCode() + "  " + vo.getPositionType() + " "
                        + vo.getCurrentPosition() + "手  浮动盈亏 " + DecimalUtils.format(surplus, 2));
                positionsLayout.addView(row);
            }
        }
        setText(R.id.tv_equity, DecimalUtils.add(funds.getBalance(), floatProfit));
        setText(R.id.tv_balance, funds.getBalance());
        setText(R.id.tv_can_use, funds.getCanUse());
        // The withdrawable amount comes from the static TradeHomeFragment.currCanGet rather than
        // the funds extra, so it shows whatever that field last held.
        setText(R.id.tv_can_get, TradeHomeFragment.currCanGet);
        setText(R.id.tv_margin, funds.getMarginFund());
        setText(R.id.tv_blocked, funds.getBlockedFund());
        setText(R.id.tv_float_profit, floatProfit);
    }

    /**
     * Every figure goes through DecimalUtils.format with two decimal places.
     */
    private void setText(int id, double value) {
        ((TextView) findViewById(id)).setText(DecimalUtils.format(value, 2));
    }
}
