/*
 * Fills rows of the current-positions list through the base list adapter's bindItem hook. For each
 * PositionVo it shows code and side, current quantity, two average prices rounded to two decimals,
 * and two profit figures. Each profit figure is colored by its sign and shown as "--" when empty.
 */
package com.raltarel.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.raltarel.mine.picture.BaseListAdapter;
import com.raltarel.mine.picture.BaseViewHolder;
import com.raltarel.trade.vo.PositionVo;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;

import java.util.List;

/**
 * Description : 当前持仓列表的适配器
 */
public class PositionAdapter extends BaseListAdapter<PositionVo> {
    public PositionAdapter(Context context, List<PositionVo> datas, int itemLayout) {
        super(context, datas, itemLayout);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, PositionVo data) {
        viewHolder.setText(R.id.tv_item_contract_code, data.getCode());
        TextView tvType = (TextView)viewHolder.getView(R.id.tv_item_position_type);
        String positionType = data.getPositionType();
        tvType.setText(positionType);
        // Two separate checks; for a side that is neither "多" nor "空", the color is not set here.
        if("多".equals(positionType)){
            tvType.setTextColor(ContextCompat.getColor(context,R.color.color_trade_duo));
        }
        if("空".equals(positionType)){
            tvType.setTextColor(ContextCompat.getColor(context,R.color.color_trade_kong));
        }
        viewHolder.setText(R.id.tv_item_curr_position, data.getCurrentPosition());
        String postAvgPrice = data.getPostAvgPrice();
        // Formatted with two decimals in the default locale, whatever the contract, for example
        // 3.14159 becomes "3.14".
        viewHolder.setText(R.id.tv_item_hold_posi_price, String.format("%.2f",NumberFormatter.getInstance().toDouble(postAvgPrice)));
        TextView tvSurplus = (TextView)viewHolder.getView(R.id.tv_float_surplus);
        String positionSurplus = data.getPositionSurplus();
        // An empty position profit shows "--" and the text color stays as it was.
        if(!TextUtils.isEmpty(positionSurplus)){
            tvSurplus.setText(positionSurplus);
            double dbSurplus = NumberFormatter.getInstance().toDouble(positionSurplus);
            // Positive values use the long color, negative values the short color, and zero uses
            // black.
            if(dbSurplus > 0){
                tvSurplus.setTextColor(ContextCompat.getColor(context,R.color.color_trade_duo));
            }else if(dbSurplus < 0){
                tvSurplus.setTextColor(ContextCompat.getColor(context,R.color.color_trade_kong));
            }else {
                tvSurplus.setTextColor(ContextCompat.getColor(context,com.teldetra.R.color.black));
            }
        }else {
            tvSurplus.setText("--");
        }
        String openAvgPrice = data.getOpenAvgPrice();
        viewHolder.setText(R.id.tv_item_open_posi_price, String.format("%.2f",NumberFormatter.getInstance().toDouble(openAvgPrice)));
        // The view with id tv_open_price shows the floating profit from getFloatSurplus, colored
        // by the same sign rule as the position profit.
        TextView tvSurplusRate = (TextView)viewHolder.getView(R.id.tv_open_price);
        String floatSurplus = data.getFloatSurplus();
        if(!TextUtils.isEmpty(floatSurplus)){
            tvSurplusRate.setText(floatSurplus);
            double dbFloat = NumberFormatter.getInstance().toDouble(floatSurplus);
            if(dbFloat > 0){
                tvSurplusRate.setTextColor(ContextCompat.getColor(context,R.color.color_trade_duo));
            }else if(dbFloat < 0){
                tvSurplusRate.setTextColor(ContextCompat.getColor(context,R.color.color_trade_kong));
            }else {
                tvSurplusRate.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            }
        }else {
            tvSurplusRate.setText("--");
        }
    }
}
