/*
 * Shows a gold bean charge history list in which each item is either a detail row or a "no more"
 * footer row, chosen by the item's type string. getItemViewType picks the row kind and getView
 * builds it. Footer items (type "-1") only inflate the footer layout. Every other item gets a
 * recycled ViewHolder filled with a label, a time and a signed amount, all derived from one parsed
 * type code.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.GoldBeanChargeHistory;
import com.dormelia.jindashi.R;

public class GoldBeanHistoryAdapter extends SelectableArrayAdapter<GoldBeanChargeHistory> {
    /**
     * Tag for Logger output in this adapter.
     */
    private final String TAG = "MyGoldBeanHistoryAdapter";

    public GoldBeanHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // Kind 0 is a detail row and kind 1 is the footer, matching the values getItemViewType
        // returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 类型为 "-1" 的条目是底部"没有更多"
        return TextUtils.equals("-1", getItem(position).getType()) ? 1:0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        int itemViewType = getItemViewType(position);
        Logger.log(TAG, "itemViewType:" + itemViewType);

        // Stays 0 when the item's type is empty, so neither label nor sign is chosen and both fall
        // back to their "unknown" texts.
        int typeFlag = 0;
        switch (itemViewType) {
            case 0:
                // A recycled view of kind 0 already carries its holder in its tag, so lookups run
                // only when the row is first inflated.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_my_gold_bean_history, parent, false);

                    viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_gold_bean_history_type);
                    viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_gold_bean_history_time);
                    viewHolder.amountText = (TextView) convertView.findViewById(R.id.tv_gold_bean_history_account);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                GoldBeanChargeHistory item = getItem(position);

                String type = "未知类型";
                String flag = item.getType();
                if (!TextUtils.isEmpty(flag)) {
                    // The parsed code picks the label here and, further down, the amount sign: 1
                    // is a charge, 2 is a gift purchase, and any other number keeps "未知类型".
                    typeFlag = Integer.parseInt(flag);
                    if (typeFlag == 1) {
                        type = "金币充值";
                    } else if (typeFlag == 2) {
                        type = "礼物购买";
                    }
                }
                viewHolder.typeText.setText(type);

                String time = item.getCreate_time();
                viewHolder.timeText.setText(TextUtils.isEmpty(time) ? "未知时间" : time);

                String account = "未知数目";
                String amount = item.getBean_amount();

                // The amount is reparsed so it prints as a plain integer. For example, type "2"
                // with amount "030" shows "-30". A non-numeric amount is caught and logged and
                // leaves "未知数目".
                if (!TextUtils.isEmpty(amount)) {
                    try {
                        int amountInt = Integer.parseInt(amount);
                        if (typeFlag == 1) {
                            account =  "+" + amountInt;

                        } else if (typeFlag == 2) {
                            account = "-" + amountInt;
                        }
                    } catch (Exception e) {
                        Logger.log(TAG, "e:" + e);
                    }
                }
                viewHolder.amountText.setText(account);
                break;

            case 1:
                if (convertView == null) {
                    // The footer has no holder or data; a recycled footer view is returned as it
                    // is.
                    convertView = inflater.inflate(R.layout.foot_nomore_gold_bean_history, parent, false);
                }
                break;
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView typeText;
        private TextView timeText;
        private TextView amountText;
    }
}
