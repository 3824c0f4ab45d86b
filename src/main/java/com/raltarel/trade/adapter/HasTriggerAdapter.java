/*
 * Binds the list of triggered conditional orders, which is read-only with no click handling.
 * getView reuses or inflates a row, caches its eleven text views in a HasTriggerViewHolder, and
 * passes them to bindRow. bindRow copies values from HasTriggerVo, formats every price for the
 * row's contract, and picks colors and labels from the side, trigger type and forced flag.
 * setTriggers replaces the backing list and redraws.
 */
package com.raltarel.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.raltarel.trade.fragment.HasTriggerFragment;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.HasTriggerVo;
import com.dormelia.jindashi.R;

import java.util.List;

/**
 * Description : 已触发的条件单列表的适配器
 */
public class HasTriggerAdapter extends BaseAdapter {
    /**
     * Used only to resolve colors in bindRow.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<HasTriggerVo> triggers;
    /**
     * Stored but not read anywhere in this class.
     */
    private HasTriggerFragment fragment;

    public HasTriggerAdapter(Context context, List<HasTriggerVo> triggers, HasTriggerFragment fragment){
        this.context = context;
        this.triggers = triggers;
        this.fragment = fragment;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return triggers.size();
    }

    @Override
    public Object getItem(int position) {
        return triggers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HasTriggerVo vo = triggers.get(position);
        View v = convertView;
        HasTriggerViewHolder viewHolder;
        // Child lookups happen once per inflated row; recycled rows get their holder back from the
        // view tag.
        if(null == convertView){
            viewHolder = new HasTriggerViewHolder();
            // Inflated without a parent view, so the root layout parameters of the item layout are
            // not applied.
            v = inflater.inflate(R.layout.item_has_trigger_group,null);
            viewHolder.contractCodeView = (TextView) v.findViewById(R.id.tv_item_contract_code);
            viewHolder.moreLessView = (TextView) v.findViewById(R.id.tv_item_more_less_status);
            viewHolder.numberView = (TextView) v.findViewById(R.id.tv_item_number);
            viewHolder.profitLossView = (TextView) v.findViewById(R.id.tv_item_profit_Loss_status);
            viewHolder.profitPriceView = (TextView) v.findViewById(R.id.tv_item_profit_price);
            viewHolder.lossPriceView = (TextView) v.findViewById(R.id.tv_item_loss_price);
            viewHolder.triggerPriceView = (TextView) v.findViewById(R.id.tv_item_trigger_price);
            viewHolder.entrustPriceView = (TextView) v.findViewById(R.id.tv_item_entrust_price);
            viewHolder.entrustTimeView = (TextView) v.findViewById(R.id.tv_item_entrust_time);
            viewHolder.isForcedView = (TextView)v.findViewById(R.id.tv_item_isforced);
            viewHolder.thresholdView = (TextView)v.findViewById(R.id.tv_item_threshold);
            v.setTag(viewHolder);
        }else {
            viewHolder = (HasTriggerViewHolder)v.getTag();
        }
        bindRow(vo,viewHolder);

        return v;
    }

    /***
     * 绑定数据
     * @param vo    数据bean
     * @param viewHolder    view容器
     */
    private void bindRow(HasTriggerVo vo,HasTriggerViewHolder viewHolder){
        // A failure on any getter or formatter is printed and swallowed, which can leave the row
        // partly updated.
        try {
            String contractCode = vo.getContractCode();
            String bsType = vo.getBsType();
            long number = vo.getNumber();
            double profitPrice = vo.getProfitPrice();
            double lossPrice = vo.getLossPrice();
            double triggerPrice = vo.getTriggerPrice();
            double entrPrice = vo.getEntrPrice();
            String triggerTime = vo.getTriggerTime();
            int triggerType = vo.getTriggerType();
            viewHolder.contractCodeView.setText(contractCode);
            viewHolder.moreLessView.setText(bsType);
            // Only "多" and "空" set a color; any other side text keeps the color the recycled row
            // had before.
            if("多".equals(bsType)){
                viewHolder.moreLessView.setTextColor(ContextCompat.getColor(context,R.color.color_trade_duo));
            }else if("空".equals(bsType)){
                viewHolder.moreLessView.setTextColor(ContextCompat.getColor(context,R.color.color_trade_kong));
            }
            // Trigger type 1 means take profit; every other value, 0 included, is labeled stop
            // loss.
            if(triggerType == 1){
                viewHolder.profitLossView.setText("止盈");
            }else{
                viewHolder.profitLossView.setText("止损");
            }
            // Concatenating with an empty string turns the long into text, for example 3 becomes
            // "3".
            viewHolder.numberView.setText(""+number);
            // Each price goes through TradeFormat.formatPrice with the contract code, so all price
            // cells in one row use the same contract-specific format.
            String dbProfitPrice = TradeFormat.formatPrice(profitPrice,contractCode);
            viewHolder.profitPriceView.setText(dbProfitPrice);
            String dbLossPrice = TradeFormat.formatPrice(lossPrice,contractCode);
            viewHolder.lossPriceView.setText(dbLossPrice);
            String dbTrigger = TradeFormat.formatPrice(triggerPrice,contractCode);
            viewHolder.triggerPriceView.setText(dbTrigger);
            String dbEntrPrice = TradeFormat.formatPrice(entrPrice,contractCode);
            viewHolder.entrustPriceView.setText(dbEntrPrice);
            // Shows the trigger time string unchanged in the cell named for entrust time.
            viewHolder.entrustTimeView.setText(triggerTime);
            boolean isForced = vo.isForced();
            if(isForced){
                viewHolder.isForcedView.setText("强制触发");
            }else {
                viewHolder.isForcedView.setText("不强制触发");
            }

            double threshold = vo.getThreshold();
            // The threshold is formatted like a price for the same contract.
            viewHolder.thresholdView.setText(TradeFormat.formatPrice(threshold,contractCode));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setTriggers(List<HasTriggerVo> triggers) {
        // Keeps the given list itself, so the caller and the adapter share it.
        this.triggers = triggers;
        notifyDataSetChanged();
    }

    /**
     * Holds the cached child views of one row, stored as the row's tag.
     */
    static class HasTriggerViewHolder{
        TextView contractCodeView;
        TextView moreLessView;
        TextView numberView;
        TextView profitLossView;
        TextView profitPriceView;
        TextView lossPriceView;
        TextView triggerPriceView;
        TextView entrustPriceView;
        TextView entrustTimeView;
        TextView isForcedView;        //是否强制触发
        TextView thresholdView;
    }
}
