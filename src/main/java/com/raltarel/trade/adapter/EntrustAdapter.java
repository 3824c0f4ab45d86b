/*
 * Binds the order-list rows and turns the status cell of cancellable orders into a cancel button.
 * getView reuses or inflates a row, caches its views in an EntrustViewHolder, fills them through
 * bindRow, and attaches a fresh click listener to the status cell. Tapping that cell passes the
 * contract, order number and row position to the owning TradeEntrustFragment, which shows the
 * confirm dialog. setEntrusts swaps in a whole new list and redraws.
 */
package com.raltarel.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.raltarel.trade.fragment.TradeEntrustFragment;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.EntrustVo;
import com.dormelia.jindashi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 委托列表的适配器
 */
public class EntrustAdapter extends BaseAdapter{
    /**
     * Used to resolve colors while binding rows.
     */
    private Context context;
    /**
     * Receives cancel requests through showConfirmDialog.
     */
    private TradeEntrustFragment fragment;
    private LayoutInflater inflater;
    /**
     * Backing list, read by index in getCount, getItem and getView; it is replaced, not copied, by
     * setEntrusts.
     */
    private List<EntrustVo> entrusts;

    public EntrustAdapter(Context context, List<EntrustVo> entrusts, TradeEntrustFragment fragment){
        this.context = context;
        this.entrusts = entrusts;
        this.fragment = fragment;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return entrusts.size();
    }

    @Override
    public Object getItem(int position) {
        return entrusts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than any order
        // field.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched before the view is prepared so the click listener below can capture this row's
        // data.
        final EntrustVo vo = entrusts.get(position);
        View v = convertView;
        EntrustViewHolder viewHolder;
        // Inflate and look up child views only when no recycled row is offered; a recycled row
        // brings its holder back through its tag.
        if(convertView == null){
            viewHolder = new EntrustViewHolder();
            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied.
            v = inflater.inflate(R.layout.item_entrust_list_data,null);
            viewHolder.contractCodeView = (TextView)v.findViewById(R.id.tv_item_contract_code);
            viewHolder.statusView = (TextView)v.findViewById(R.id.tv_item_entrust_status);
            viewHolder.unmatchedView = (TextView)v.findViewById(R.id.tv_item_unmatch_entrust);
            viewHolder.priceView = (TextView)v.findViewById(R.id.tv_item_entrust_price);
            viewHolder.positionTypeView = (TextView)v.findViewById(R.id.tv_item_position_type);
            viewHolder.entrustTypeView = (TextView)v.findViewById(R.id.tv_item_entrust_type);
            viewHolder.entrustTimeView = (TextView)v.findViewById(R.id.tv_item_entrust_time);
            v.setTag(viewHolder);
        }else{
            viewHolder  = (EntrustViewHolder)v.getTag();
        }
        bindRow(vo,viewHolder);

        // A new listener is set on every bind, replacing the one a recycled row carried, so it
        // always captures the current vo and position.
        viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvStatus = (TextView) v;
                // The button state is read from the displayed text: bindRow writes "撤销" only for
                // statuses o and p, and taps on any other status do nothing.
                String s = tvStatus.getText().toString();
                if("撤销".equals(s)){
                    String contractCode = vo.getContractCode();
                    String contractName = vo.getContractName();
                    String orderNo = vo.getOrderNo();
                    // server type 5 revokes by the local order number
                    if(TradeManager.getInstance().getServerType() == 5){
                        orderNo = vo.getLocalOrderNo();
                    }
                    // Taken from the row data at tap time, not parsed from the "revoke/entrust"
                    // text shown in the row.
                    long revokeAmt = vo.getRevokeAmt();
                    // Without a contract code or an order number nothing can be identified, so the
                    // tap is ignored. For example, a contract named X with revokeAmt 3 produces
                    // "X，可撤单3手，是否撤销？".
                    if(!TextUtils.isEmpty(contractCode) && !TextUtils.isEmpty(orderNo)){
                        String message = contractName+"，可撤单"+revokeAmt+"手，是否撤销？";
                        fragment.showConfirmDialog(message,contractCode,orderNo,position);
                    }
                }
            }
        });


        return v;
    }

    /**
     * 绑定数据
     * @param vo    委托数据
     * @param viewHolder    view容器
     */
    private void bindRow(EntrustVo vo, EntrustViewHolder viewHolder){
        // Any exception while binding is printed and swallowed, so a bad row can be left partly
        // filled instead of crashing the list.
        try {
            String contractCode = vo.getContractCode();
            viewHolder.contractCodeView.setText(contractCode);     //合约code
            String entrustStatus = vo.getEntrustStatus();
            String orderNo = vo.getOrderNo();
            viewHolder.statusView.setTag(orderNo);          //委托状态

            // Resets the background first, because a recycled row may still carry the rounded
            // button background from an earlier cancellable order.
            viewHolder.statusView.setBackgroundColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            //部分成交和已报入状态显示撤销按钮，否则显示委托状态
            if("o".equals(entrustStatus) || "p".equals(entrustStatus)){
                viewHolder.statusView.setText("撤销");
                viewHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.tv_revoke_entrust));
                long revokeAmt = vo.getRevokeAmt();
                long entrustAmt = vo.getEntrustAmt();
                // Shows cancellable quantity over entrusted quantity; for example, revokeAmt 2 and
                // entrustAmt 5 show "2/5".
                viewHolder.unmatchedView.setText(revokeAmt+"/"+entrustAmt);
                if(orderNo == null || orderNo.equals(viewHolder.statusView.getTag())){
                    viewHolder.statusView.setBackgroundResource(R.drawable.round_bg_for_trade3);
                }
            }else {
                String statusText = getStatusText(entrustStatus);
                viewHolder.statusView.setText(statusText);
                viewHolder.statusView.setTextColor(ContextCompat.getColor(context,R.color.tv_entrust_status));
                // Finished or inactive orders always show 0 in front of the entrusted quantity.
                viewHolder.unmatchedView.setText("0/"+vo.getEntrustAmt());    //未成交
            }

            double entrustPrice = vo.getEntrustPrice();
            // The price is formatted per contract code, so the number of decimals can differ
            // between contracts.
            String dbPrice = TradeFormat.formatPrice(entrustPrice,contractCode);
            viewHolder.priceView.setText(dbPrice);       // 委托价
            // Only the four codes in getBsName have a label; any other code clears the cell.
            String bsName = getBsName(vo.getBs());
            if(!TextUtils.isEmpty(bsName)){
                viewHolder.positionTypeView.setText(bsName);        //委托类型
                if("开多".equals(bsName)){
                    viewHolder.positionTypeView.setTextColor(ContextCompat.getColor(context,R.color.color_trade_duo));
                }else if ("开空".equals(bsName)){
                    viewHolder.positionTypeView.setTextColor(ContextCompat.getColor(context,R.color.color_trade_kong));
                }
                else {
                    viewHolder.positionTypeView.setTextColor(ContextCompat.getColor(context,com.teldetra.R.color.black));
                }
            }else {
                viewHolder.positionTypeView.setText("");
            }
            String tradeType = vo.getTradeType();
            // Only codes 0, 1 and 2 set text here; for other codes the cell keeps whatever it
            // already showed.
            if("0".equals(tradeType)){
                viewHolder.entrustTypeView.setText("开仓");
            }else if ("1".equals(tradeType)){
                viewHolder.entrustTypeView.setText("平仓");
            }else if("2".equals(tradeType)){
                viewHolder.entrustTypeView.setText("强平");
            }

            String entrustTime = vo.getEntrustTime();
            // Strings longer than nine characters lose their first five; for example, a
            // 19-character timestamp shows its last 14. Shorter or null values are shown
            // unchanged.
            if (entrustTime != null && entrustTime.length() > 9) {
                viewHolder.entrustTimeView.setText(entrustTime.substring(5));
            } else {
                viewHolder.entrustTimeView.setText(entrustTime);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private String getBsName(String bs) {
        // Builds a new map on every call and returns null for an unknown code, which bindRow
        // treats as empty.
        Map<String, String> map = new HashMap<>();
        map.put("4041", "开多");
        map.put("4042", "开空");
        map.put("4043", "平多");
        map.put("4044", "平空");
        return map.get(bs);
    }

    //根据委托状态显示
    private String getStatusText(String entrustStatus) {
        // An unknown status code yields an empty string, which blanks the status cell.
        String statusText = "";
        if ("1".equals(entrustStatus)) {
            statusText = "正在申报";
        } else if ("2".equals(entrustStatus)) {
            statusText = "无效";
        } else if ("3".equals(entrustStatus)) {
            statusText = "部成部撤";
        } else if ("c".equals(entrustStatus)) {
            statusText = "全部成交";
        } else if ("d".equals(entrustStatus)) {
            statusText = "已撤销";
        } else if ("o".equals(entrustStatus)) {
            statusText = "已报入";
        } else if ("p".equals(entrustStatus)) {
            statusText = "部分成交";
        } else if ("s".equals(entrustStatus)) {
            statusText = "系统撤销";
        }
        return statusText;
    }

    /**
     * 替换数据
     * @param entrusts  数据
     */
    public void setEntrusts(List<EntrustVo> entrusts) {
        // The new list is used directly and redrawn at once; later changes to that same list need
        // another notifyDataSetChanged.
        this.entrusts = entrusts;
        notifyDataSetChanged();
    }

    /**
     * view 容器
     */
    static class EntrustViewHolder{
        /**
         * Cached child views of one row, stored as the row's tag.
         */
        TextView contractCodeView,
                statusView,
                unmatchedView,
                priceView,
                positionTypeView,
                entrustTypeView,
                entrustTimeView;
    }
}
