/*
 * Backs an expandable list in which each NotTriggerVo is one group row showing its contract, side,
 * quantity, stop prices, threshold and forced flag. Each group has exactly one child row with edit
 * and delete actions. Edit passes the row's item to EditStopProfitLossActivity, started through
 * the owning fragment with request code 1, and adds the serialized bracket rule for its contract
 * when rules are set. Delete opens a full-screen confirm popup anchored on parentView and, on
 * confirm, hands the group position to the OnDeleteListener. The items list, rule map and selected
 * index are set from outside and read on each bind.
 */
package com.raltarel.trade.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltarel.trade.activity.EditStopProfitLossActivity;
import com.raltarel.trade.fragment.NotTriggerFragment;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.NotTriggerVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class NotTriggerAdapter extends BaseExpandableListAdapter {
    /**
     * Group data read directly by getGroupCount and getGroup, so a change in its size must be
     * followed by notifyDataSetChanged before the list asks for rows again.
     */
    private List<NotTriggerVo> items;
    private LayoutInflater inflater;
    private OnDeleteListener deleteListener;

    /**
     * Anchor view for the delete confirm popup; showAtLocation needs it attached to a window when
     * the popup opens.
     */
    private View parentView;
    /**
     * The edit screen is started through this fragment, so the result for request code 1 is
     * delivered to the fragment's onActivityResult.
     */
    private final NotTriggerFragment fragment;

    public Context context;

    /**
     * Rules keyed by contract code; while this is null, the edit intent carries no rule at all.
     */
    private Map<String, RaltarelTradeConfigProto.TradeBracketsThresholdRule> bracketRules;

    /**
     * -1 means no group is highlighted; getGroupView only tests equality, so any index outside the
     * list has the same effect.
     */
    private int selectedPosition = -1;
    /**
     * Only stores the index; the caller must refresh the adapter for the highlight to be redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * The inflater comes from the given context and is reused for both group and child rows.
     */
    public NotTriggerAdapter(Context context, List<NotTriggerVo> items, NotTriggerFragment fragment, View parentView) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.parentView = parentView;
        this.fragment = fragment;
    }

    /**
     * Must be set before a delete is confirmed, because the confirm button calls the listener
     * without a null check.
     */
    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Children carry no data of their own; the constant 1 is a placeholder, and the child row
     * reads its group's item instead.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_not_trigger_child, null);
            holder.editButton = (TextView) convertView.findViewById(R.id.tv_item_edit);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The item is looked up at click time from the captured group position, so it
                // reflects the list as it is then.
                NotTriggerVo vo = (NotTriggerVo) getGroup(groupPosition);
                Intent intent = new Intent(context, EditStopProfitLossActivity.class);
                intent.putExtra("not_trigger_vo", vo);
                // When rules are set, the map must hold an entry for this contract, since the
                // result of get is serialized without a null check; the activity receives the rule
                // as protobuf bytes.
                if (bracketRules != null) {
                    intent.putExtra("rule", bracketRules.get(vo.getContractCode()).toByteArray());
                }
                fragment.startActivityForResult(intent, 1);
                MobclickAgent.onEvent(context, "030312");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This click only opens the confirm popup; the deletion itself happens in the
                // popup's confirm handler.
                showDeleteConfirm("确认删除该止盈止损？", groupPosition);
                MobclickAgent.onEvent(context, "030313");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the edit/delete action row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_not_trigger_group, null);
            holder.contractCode = (TextView) convertView.findViewById(R.id.tv_item_contract_code);
            holder.positionType = (TextView) convertView.findViewById(R.id.tv_item_position_type);
            holder.positionNum = (TextView) convertView.findViewById(R.id.tv_item_position_num);
            holder.stopProfit = (TextView) convertView.findViewById(R.id.tv_item_stop_profit);
            holder.stopLoss = (TextView) convertView.findViewById(R.id.tv_item_stop_loss);
            holder.threshold = (TextView) convertView.findViewById(R.id.tv_item_threshold);
            holder.forcedText = (TextView) convertView.findViewById(R.id.tv_item_isforced);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Selected rows get the menu-selected background with all text white; others get a
        // transparent background with black text, which the side text below may recolour.
        if (selectedPosition == groupPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.zbs_menu_selected));
            holder.contractCode.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.positionType.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.positionNum.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.stopProfit.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.stopLoss.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.threshold.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.forcedText.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, com.teldetra.R.color.transparent));
            holder.contractCode.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.positionType.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.positionNum.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.stopProfit.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.stopLoss.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.threshold.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.forcedText.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
        }

        NotTriggerVo vo = (NotTriggerVo) getGroup(groupPosition);
        holder.contractCode.setText(vo.getContractCode());

        String positionType = vo.getPositionType();
        // The side text comes from positionType: "S" shows 多, and any other value, including null,
        // shows 空. When the row is not selected, this also replaces the black set above with the
        // colour for that side.
        if (selectedPosition == groupPosition) {
            if ("S".equals(positionType)) {
                holder.positionType.setText("多");
                holder.positionType.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            } else {
                holder.positionType.setText("空");
                holder.positionType.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            }
        } else {
            if ("S".equals(positionType)) {
                holder.positionType.setText("多");
                holder.positionType.setTextColor(ContextCompat.getColor(context, R.color.color_trade_duo));
            } else {
                holder.positionType.setText("空");
                holder.positionType.setTextColor(ContextCompat.getColor(context, R.color.color_trade_kong));
            }
        }

        holder.positionNum.setText(vo.getPositionNum());

        // A stop price of zero or less is shown as the literal "0" rather than formatted; e.g.
        // stopProfit 0.0 gives "0", while a positive value is formatted with the contract's price
        // rules through TradeFormat.
        double stopProfit = vo.getStopProfit();
        String stopProfitString = "0";
        if (stopProfit > 0)
            stopProfitString = TradeFormat.formatPrice(stopProfit, vo.getContractCode());
        holder.stopProfit.setText(stopProfitString);

        double stopLoss = vo.getStopLoss();
        String stopLossString = "0";
        if (stopLoss > 0)
            stopLossString = TradeFormat.formatPrice(stopLoss, vo.getContractCode());
        holder.stopLoss.setText(stopLossString);



        // Unlike the stop prices, the threshold is always formatted, even when it is zero or
        // negative.
        holder.threshold.setText(TradeFormat.formatPrice(vo.getThreshold(), vo.getContractCode()));

        holder.forcedText.setText(vo.isForced()?"强制触发":"不强制触发");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list without notifying; use updateItems when the view must redraw at once.
     */
    public void setItems(List<NotTriggerVo> items) {
        this.items = items;
    }

    public void updateItems(List<NotTriggerVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }


     /**
      * Stores the map as given; edit clicks read from it at click time, so later changes to the
      * map are seen.
      */
     public void setBracketRules(Map<String, RaltarelTradeConfigProto.TradeBracketsThresholdRule> bracketRules) {
         this.bracketRules = bracketRules;
     }

    /**
     * The adapter itself removes nothing; the implementer must update items and refresh the
     * adapter, for example through updateItems, for the row to disappear.
     */
    public interface OnDeleteListener {
        void onDeleteItem(int groupPosition);
    }

    /**
     * Shows a modal confirm dialog as a full-screen PopupWindow centred over parentView, with the
     * message as its body, a fixed title, confirm on the left button and cancel on the right.
     */
    public void showDeleteConfirm(String message, final int groupPosition) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_common_dialog_view2, null);
        TextView title = (TextView) layout.findViewById(R.id.tv_dialog_title);
        TextView content = (TextView) layout.findViewById(R.id.tv_dialog_content);
        Button btn1 = (Button) layout.findViewById(R.id.btn_dialog_left);
        Button btn2 = (Button) layout.findViewById(R.id.btn_dialog_right);

        title.setVisibility(View.VISIBLE);
        content.setText(message);
        title.setText("删除提示");
        btn1.setText("确认");
        btn2.setText("取消");
        // Passing true as the focusable flag lets the popup take touch and key input while it is
        // open, so the back key reaches it rather than the list.
        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener runs before the popup is dismissed; groupPosition was captured when
                // the popup opened, so it must still index the same item.
                deleteListener.onDeleteItem(groupPosition);
                popup.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popup.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        popup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Cached views of a group row, stored in the row's tag.
     */
    public static class GroupHolder {
        TextView contractCode;
        TextView positionType;
        TextView positionNum;
        TextView stopProfit;
        TextView stopLoss;
        TextView threshold;
        TextView forcedText;
    }

    public static class ChildHolder {
        TextView editButton;
        TextView deleteButton;
    }
}
