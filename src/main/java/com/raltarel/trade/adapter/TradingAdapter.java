/*
 * Fills each row of a trade list from a TradingVo with the contract code, a type label, the
 * quantity, the formatted price and the time. The type label comes from a fixed code-to-label
 * table, and the label picks the text colour. The table is a static map shared by all instances
 * and filled again by each constructor call; putting the same four keys again leaves its contents
 * the same.
 */
package com.raltarel.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.raltarel.mine.picture.BaseListAdapter;
import com.raltarel.mine.picture.BaseViewHolder;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.TradingVo;
import com.dormelia.jindashi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 委托成交
 *
 */

public class TradingAdapter extends BaseListAdapter<TradingVo> {
    /**
     * Keys are exchange type codes as carried in TradingVo; values are the labels shown in the
     * type column.
     */
    private static final Map<String, String> TYPE_NAMES = new HashMap<>();

    public TradingAdapter(Context context, List<TradingVo> list, int resLayId) {
        super(context, list, resLayId);
        initTypeNames();
    }

    private void initTypeNames() {
        TYPE_NAMES.put("4041", "开多");
        TYPE_NAMES.put("4042", "开空");
        TYPE_NAMES.put("4043", "平多");
        TYPE_NAMES.put("4044", "平空");
    }

    @Override
    public void bindItem(BaseViewHolder holder, TradingVo tv) {

        String code = tv.getContractCode();
        holder.setText(R.id.tv_item_contract_code, code);

        String type = tv.getExchType();
        TextView tvType = (TextView) holder.getView(R.id.tv_item_trading_type);
        // An empty or null type leaves the type view's text and colour as they were.
        if (!TextUtils.isEmpty(type)) {
            String tName = getTypeName(type);
            tvType.setText(tName);
            // Colour follows the label, not the code: 4041 gets the first colour and 4042 the
            // second. Every other code, including unknown ones that map to an empty label, gets
            // black.
            if ("开多".equals(tName)) {
                tvType.setTextColor(ContextCompat.getColor(context, R.color.color_trade_duo));
            } else if ("开空".equals(tName)) {
                tvType.setTextColor(ContextCompat.getColor(context, R.color.color_trade_kong));
            } else {
                //平多 平空
                tvType.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            }
        }

        holder.setText(R.id.tv_item_trading_num, tv.getTradingNum());
        // The price string is parsed to double before formatting for the contract code, so it must
        // hold a number such as "3500.5"; a non-numeric or null value throws here.
        holder.setText(R.id.tv_item_trading_price, TradeFormat.formatPrice(Double.parseDouble(tv.getTradingPrice()), code));
        holder.setText(R.id.tv_item_trading_time, tv.getTradingTime());
    }

    /**
     * Codes missing from the table give the empty string rather than null, so setText and the
     * colour checks always receive a non-null value.
     */
    private String getTypeName(String type) {
        String typeName = TYPE_NAMES.get(type);
        if (TextUtils.isEmpty(typeName)) {
            return "";
        }
        return typeName;
    }
}
