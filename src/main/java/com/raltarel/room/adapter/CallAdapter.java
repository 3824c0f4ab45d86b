/*
 * Binds trade call records to list rows, each with an open section and, for records whose if_close
 * is "1", a close section below it. getView inflates a row once and caches its subviews in a
 * ViewHolder stored as the row's tag. It then restyles and refills every field on each call, so a
 * recycled row keeps nothing from the item it showed before. The tradeEnabled flag decides whether
 * the visible trade button appears. Both trade buttons pass only the row position to the single
 * OnTradeClickListener.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.Call;
import com.raltarel.room.util.TimeUtils2;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CallAdapter extends SelectableArrayAdapter<Call> {

    /**
     * Read on every getView call, so a change shows only after the rows are bound again; false
     * hides both trade buttons.
     */
    private boolean tradeEnabled = false;
    /**
     * May be null; trade button taps are then ignored.
     */
    private OnTradeClickListener clickListener;


    public CallAdapter(Context context) {
        super(context);
    }

    public void setTradeEnabled(boolean tradeEnabled) {
        this.tradeEnabled = tradeEnabled;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Call item = getItem(position);
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag, so the findViewById lookups
        // below run only once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.listview_item_call, parent, false);

            holder = new ViewHolder();

            holder.openLayout = convertView.findViewById(R.id.listview_item_call_open);
            holder.openType = (TextView) convertView.findViewById(R.id.listview_item_call_open_type);
            holder.openPrice = (TextView) convertView.findViewById(R.id.listview_item_call_open_price);
            holder.openPosition = (TextView) convertView.findViewById(R.id.listview_item_call_open_position);
            holder.openTime = (TextView) convertView.findViewById(R.id.listview_item_call_open_time);
            holder.openButton = (TextView) convertView.findViewById(R.id.listview_item_call_open_button);

            holder.closeLayout = convertView.findViewById(R.id.listview_item_call_close);
            holder.closeType = (TextView) convertView.findViewById(R.id.listview_item_call_close_type);
            holder.closePrice = (TextView) convertView.findViewById(R.id.listview_item_call_close_price);
            holder.closePosition = (TextView) convertView.findViewById(R.id.listview_item_call_close_position);
            holder.closeTime = (TextView) convertView.findViewById(R.id.listview_item_call_close_time);
            holder.closeButton = (TextView) convertView.findViewById(R.id.listview_item_call_close_button);

            holder.profit = (TextView) convertView.findViewById(R.id.listview_item_call_profit);
            holder.loss = (TextView) convertView.findViewById(R.id.listview_item_call_loss);
            holder.id = (TextView) convertView.findViewById(R.id.listview_item_call_id);

            convertView.setTag(holder);
        }

        // 设置开仓
        if ("1".equals(item.getIf_close())) {

            // 改变 开仓类型 开仓背景
            holder.openType.setBackgroundResource(R.drawable.call_ref_bg);
            // This branch runs when if_close equals "1". The open section is greyed whatever the
            // category, its trade button is hidden, and the close section and its button are
            // shown. Visibility is set in both branches because a recycled row keeps the settings
            // of the item it showed last.
            holder.openType.setTextColor(context.getResources().getColor(R.color.color_stop_loss));
            holder.openLayout.setBackgroundColor(getResources().getColor(R.color.color_dbdbdb));

            // 隐藏 开仓交易
            holder.openButton.setVisibility(View.GONE);
            // 显示 平仓交易
            holder.closeButton.setVisibility(tradeEnabled ? View.VISIBLE : View.GONE);
            // 显示 平仓层
            holder.closeLayout.setVisibility(View.VISIBLE);
        } else {
            // 改变 开仓类型
            holder.openType.setBackgroundResource("1".equals(item.getCategory()) ? R.drawable.call_buy_bg : R.drawable.call_sell_bg);
            // Category "1" selects the buy drawable, colour and corner background; any other
            // value, null included, gets the sell styling. For example, category "2" gives
            // call_sell_bg, color_call_sell and sell_corner.
            holder.openType.setTextColor("1".equals(item.getCategory()) ? getResources().getColor(R.color.color_call_buy) : getResources().getColor(R.color.color_call_sell));
            // 改变 背景
            holder.openLayout.setBackgroundResource("1".equals(item.getCategory()) ? R.drawable.red_corner : R.drawable.sell_corner);

            // 显示 开仓交易
            holder.openButton.setVisibility(tradeEnabled ? View.VISIBLE : View.GONE);
            // 隐藏 平仓交易
            holder.closeButton.setVisibility(View.GONE);
            // 隐藏 平仓层
            holder.closeLayout.setVisibility(View.GONE);
        }

        // 开仓类型
        holder.openType.setText("1".equals(item.getCategory()) ? "买多" : "卖空");
        // 开仓价
        holder.openPrice.setText(item.getDeal_variety_name() + "\n" + item.getPrice());
        // 开仓位
        holder.openPosition.setText("仓位" + "\n" + item.getPosition() + "%");
        // 开仓时间
        holder.openTime.setText(TimeUtils2.formatMonthDayTime(item.getCreate_time()));
        // 开仓交易
        holder.openButton.setText("交易");

        // 平仓类型
        holder.closeType.setText("平仓");
        // The close section is filled for every item, even when its layout was set to GONE above;
        // in that case the values are simply not shown.
        holder.closeType.setTextColor(getResources().getColor(R.color.color_call_closeout));
        holder.closeType.setBackgroundResource(R.drawable.call_close_out_bg);
        // 平仓价
        holder.closePrice.setText(item.getDeal_variety_name() + "\n" + item.getClose_price());
        // 平仓位
        holder.closePosition.setText("仓位" + "\n" + item.getPosition() + "%");
        // 平仓时间
        holder.closeTime.setText(TimeUtils2.formatMonthDayTime(item.getClose_time()));
        // 平仓背景
        holder.closeLayout.setBackgroundResource(R.drawable.close_out_corner);
        // 平仓交易
        holder.closeButton.setText("交易");

        // 开仓止盈
        holder.profit.setText("止盈: " + item.getStop_profit_price());
        // 开仓止损
        holder.loss.setText("止损: " + item.getStop_loss_price());
        // 开仓编号
        holder.id.setText("编号: " + item.getId());

        // Listeners are attached again on each bind because the anonymous class captures this
        // call's position; a recycled row would otherwise report an old position. At most one of
        // the two buttons is visible in a row, and the listener gets only the position, not which
        // button was tapped.
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instrumentation enter and exit calls bracket the callback.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Replaces any earlier listener; null turns trade taps into no-ops.
     */
    public void setClickListener(OnTradeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the adapter position of the tapped row; getItem(position) gives the Call.
     */
    public interface OnTradeClickListener {
        void onClick(int position);
    }

    /**
     * Row subviews cached in the row's tag, so rebinding a recycled row needs no further lookups.
     */
    public static class ViewHolder {
        public View openLayout;
        public TextView openType;
        public TextView openPrice;
        public TextView openPosition;
        public TextView openTime;
        public TextView openButton;
        public View closeLayout;
        public TextView closeType;
        public TextView closePrice;
        public TextView closePosition;
        public TextView closeTime;
        public TextView closeButton;
        public TextView profit;
        public TextView loss;
        public TextView id;
    }
}
