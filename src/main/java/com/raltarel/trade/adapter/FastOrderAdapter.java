/*
 * Renders held positions in a quick-order list, with at most one row marked as selected. convert
 * casts each item to PositionVo and passes it to bindRow, which fills code, side, quantities,
 * average open price and floating profit, then applies selection colors. The selected row is
 * tracked only by its index, which setSelectedIndex and getSelectedIndex share with the caller.
 */
package com.raltarel.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.base.BaseListAdapter;
import com.raltarel.trade.vo.PositionVo;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;

import java.util.List;

public class FastOrderAdapter extends BaseListAdapter {
    /**
     * -1 matches no row because positions start at 0, so the list starts with nothing selected.
     */
    private int selectedIndex = -1;

    @Override
    public void convert(ViewHolder holder, int position, Object item) {
        // Items in the list passed to the constructor must be PositionVo, or this cast throws.
        PositionVo data = (PositionVo) item;

        this.bindRow(holder, position, data);
    }

    public FastOrderAdapter(Context context, int layoutResId, List list) {
        super(context, layoutResId, list);
    }

    // 设置选中的index
    public void setSelectedIndex(int index) {
        // Stores the index only; rows change color the next time they are bound, so the caller has
        // to trigger a refresh.
        this.selectedIndex = index;
    }

    // 获取选中的index
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void bindRow(ViewHolder holder, int position, PositionVo data) {

        LinearLayout layoutView = (LinearLayout) holder.getView(R.id.fast_order_list_lay);

        TextView tvContractCode = (TextView) holder.getView(R.id.tv_contract_code);
        TextView tvPositionType = (TextView) holder.getView(R.id.tv_position_type);
        TextView tvNumber = (TextView) holder.getView(R.id.tv_number);
        TextView tvUsable = (TextView) holder.getView(R.id.tv_usable);
        TextView tvOpenPrice = (TextView) holder.getView(R.id.tv_open_price);
        TextView tvFloatSurplus = (TextView) holder.getView(R.id.tv_float_surplus);

        // 合约code
        tvContractCode.setText(data.getCode());

        // 开仓类型
        String positionType = data.getPositionType();
        tvPositionType.setText(positionType);
        // Any type other than "多" gets the short color.
        if ("多".equals(positionType)) {
            tvPositionType.setTextColor(ContextCompat.getColor(mContext, R.color.color_trade_duo));
        } else {
            tvPositionType.setTextColor(ContextCompat.getColor(mContext, R.color.color_trade_kong));
        }

        //数量
        tvNumber.setText(data.getCurrentPosition());
        // 可用
        tvUsable.setText(data.getUsablePosition());
        //开仓均价
        tvOpenPrice.setText(data.getOpenAvgPrice());

        //浮动盈亏
        String floatSurplus = data.getFloatSurplus();
        if (!TextUtils.isEmpty(floatSurplus)) {
            tvFloatSurplus.setText(floatSurplus);
            // Green for positive, the short color for negative, and black for exactly zero.
            double dbSurplus = NumberFormatter.getInstance().toDouble(floatSurplus);
            if (dbSurplus > 0) {
                tvFloatSurplus.setTextColor(ContextCompat.getColor(mContext, R.color.color_trade_duo));
            } else if (dbSurplus < 0) {
                tvFloatSurplus.setTextColor(ContextCompat.getColor(mContext, R.color.color_trade_kong));
            } else {
                tvFloatSurplus.setTextColor(ContextCompat.getColor(mContext, com.teldetra.R.color.black));
            }
        } else {
            // No profit value gives a placeholder, and the text color is left as it was.
            tvFloatSurplus.setText("--");
        }

        //判断是否选中
        if(this.selectedIndex == position){
            layoutView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zbs_menu_selected));

            tvContractCode.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.white));
            tvPositionType.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.white));
            tvNumber.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.white));
            tvUsable.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.white));
            tvOpenPrice.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.white));
            tvFloatSurplus.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.white));
        }else{
            // When the row is not selected, position type and floating profit keep the colors
            // chosen above by side and sign, and only the neutral cells go back to black.
            layoutView.setBackgroundColor(ContextCompat.getColor(mContext, com.teldetra.R.color.transparent));

            tvContractCode.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.black));
            tvNumber.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.black));
            tvUsable.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.black));
            tvOpenPrice.setTextColor(ContextCompat.getColor(mContext,com.teldetra.R.color.black));
        }
    }


}
