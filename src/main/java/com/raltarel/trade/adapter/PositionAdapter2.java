/*
 * Backs an expandable list of open positions. Each PositionVo is one group row showing its code,
 * side, quantities, prices, surplus values and any stop entries for that contract and side, and
 * each group has exactly one child row of action buttons. The buttons forward the row's PositionVo
 * to TradeHomeFragment to add to it, close it at market, open the backhand popup or set stop
 * profit/loss. setStopProfitLosses indexes stop entries by "code:side", and getGroupView looks
 * them up with the same key. Every inflated child row is kept in childLayouts so that setOffset
 * can slide them all to one shared x offset.
 */
package com.raltarel.trade.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.Logger;
import com.raltarel.model.StopProfitLossVO;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.fragment.TradeHomeFragment;
import com.raltarel.trade.vo.PositionVo;
import com.raltarel.trade.widget.StopProfitInPositionLinearLayout;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.talranix.utils.NumberFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PositionAdapter2 extends BaseExpandableListAdapter {
    private List<PositionVo> positions;
    /**
     * Stop entries keyed by contract code, a colon and the side text 多 or 空; filled only by
     * setStopProfitLosses.
     */
    private Map<String, List<StopProfitLossVO>> stopProfitsByKey = new HashMap<>();
    private LayoutInflater inflater;
    private TradeHomeFragment fragment;

    public Context context;

    /**
     * Horizontal x position in pixels applied to every child row; rows inflated later take the
     * current value.
     */
    private int offset;

    /**
     * Every child row inflated so far, so setOffset can reach rows that are not being rebound;
     * entries are only ever added.
     */
    private List<LinearLayout> childLayouts = new ArrayList<>();

    /**
     * -1 means no group is highlighted.
     */
    private int selectedPosition = -1;

    /**
     * Stores the index only; callers must refresh the adapter for the highlight to be redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public PositionAdapter2(Context context, List<PositionVo> data, TradeHomeFragment fragment) {
        this.context = context;
        positions = data;
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Children carry no data; the constant is a placeholder, and the child row reads its group's
     * PositionVo instead.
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
        final PositionVo vo = positions.get(groupPosition);

        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            // Inflating against the parent without attaching it gives the root layout params, so
            // getLayoutParams below is non-null and can be resized.
            convertView = inflater.inflate(R.layout.item_position_list_child, parent, false);
            holder.layout = (LinearLayout) convertView;
            holder.addButton = (Button) convertView.findViewById(R.id.item_add_position_btn);
            holder.closeButton = (Button) convertView.findViewById(R.id.item_close_position_btn);
            holder.backhandLayout = (FrameLayout) convertView.findViewById(R.id.item_backhand_lay);
            holder.backhandButton = (Button) convertView.findViewById(R.id.item_backhand_btn);
            holder.stopPlLayout = (FrameLayout) convertView.findViewById(R.id.item_stop_pl_lay);
            holder.stopPlButton = (Button) convertView.findViewById(R.id.item_stop_pl_btn);

            convertView.setTag(holder);

            // The row is made as wide as the screen, whatever the list's own width, and each
            // column gets a quarter of what is left after padding; e.g. a 1080 px screen with 20
            // px padding on each side gives (1080-40)/4 = 260 px per column, with any remainder
            // dropped by integer division.
            ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
            params.width = DensityUtils.getScreenWidth(context);
            holder.layout.setLayoutParams(params);

            int width = params.width - holder.layout.getPaddingLeft() - holder.layout.getPaddingRight();
            // the row is split into four equal columns
            int itemWidth = width / 4;

            //重新设置children item的宽度
            for (int i = 0; i < holder.layout.getChildCount(); i++) {
                View view = holder.layout.getChildAt(i);
                ViewGroup.LayoutParams p = view.getLayoutParams();
                p.width = itemWidth;
                view.setLayoutParams(p);
            }

            // New rows start at the current offset, so they line up with rows that setOffset has
            // already moved.
            setLayoutX(holder.layout, offset);
            childLayouts.add(holder.layout);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }


        // Visibility is first taken from the permission helper; the server type check further down
        // then overrides it for types 1, 4 and 5, and other types keep the permission result.
        if (!IndexPermissionHelper.getInstance().isZyzsVisible()) {
            holder.stopPlLayout.setVisibility(View.GONE);
        } else {
            holder.stopPlLayout.setVisibility(View.VISIBLE);
        }

        //设置点击事件的监听
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each click forwards the PositionVo captured at bind time, which is the item at
                // this group position when the row was last bound.
                fragment.addPosition(vo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                fragment.closePositionAtMarket(vo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.backhandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                fragment.showBackhandPopup(vo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Server types 1 and 4 show the stop button and wire it to the fragment with true as the
        // second argument; type 5 hides it.
        int serverType = TradeManager.getInstance().getServerType();
        if (serverType == 1 || serverType == 4) {
            holder.stopPlLayout.setVisibility(View.VISIBLE);
            holder.stopPlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    fragment.setStopProfitLoss(vo, true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (serverType == 5) {
            holder.stopPlLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return positions.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return positions.size();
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

            convertView = inflater.inflate(R.layout.item_position_list_group, null);
            holder.wrapper = (LinearLayout) convertView.findViewById(R.id.position_wrapper);
            holder.stopProfitItem = (StopProfitInPositionLinearLayout) convertView.findViewById(R.id.stop_profit_lose_item);
            holder.contractCode = (TextView) convertView.findViewById(R.id.tv_item_contract_code);
            holder.positionType = (TextView) convertView.findViewById(R.id.tv_item_position_type);
            holder.currentPosition = (TextView) convertView.findViewById(R.id.tv_item_curr_position);
            holder.usablePosition = (TextView) convertView.findViewById(R.id.tv_item_avil_position);
            holder.openPosPrice = (TextView) convertView.findViewById(R.id.tv_item_open_posi_price);
            holder.openPrice = (TextView) convertView.findViewById(R.id.tv_open_price);
            holder.holdPosPrice = (TextView) convertView.findViewById(R.id.tv_item_hold_posi_price);
            holder.floatSurplus = (TextView) convertView.findViewById(R.id.tv_float_surplus);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Selected rows get the menu-selected background with all text white; others get a
        // transparent background with black text, which later steps may recolour by side or by
        // sign.
        if (selectedPosition == groupPosition) {
            holder.wrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.zbs_menu_selected));
            holder.contractCode.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.positionType.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.currentPosition.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.usablePosition.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.openPosPrice.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.openPrice.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.holdPosPrice.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            holder.floatSurplus.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
        } else {
            holder.wrapper.setBackgroundColor(ContextCompat.getColor(context, com.teldetra.R.color.transparent));
            holder.contractCode.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.positionType.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.currentPosition.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.usablePosition.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.openPosPrice.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.openPrice.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.holdPosPrice.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
            holder.floatSurplus.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
        }

        PositionVo vo = positions.get(groupPosition);


        // The lookup key must match the one built in setStopProfitLosses, so code X on side 多
        // reads "X:多". A missing key passes null to setData, together with whether this row is
        // selected.
        holder.stopProfitItem.setData(stopProfitsByKey.get(vo.getCode() + ":" + vo.getPositionType()), selectedPosition == groupPosition);


        holder.contractCode.setText(vo.getCode());

        // positionType is shown as given; when the row is not selected, 多 picks the long colour
        // and any other value picks the short colour.
        String positionType = vo.getPositionType();
        if (selectedPosition == groupPosition) {
            holder.positionType.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
        } else {
            if ("多".equals(positionType)) {
                holder.positionType.setTextColor(ContextCompat.getColor(context, R.color.color_trade_duo));
            } else {
                holder.positionType.setTextColor(ContextCompat.getColor(context, R.color.color_trade_kong));
            }
        }
        holder.positionType.setText(positionType);

        holder.currentPosition.setText(vo.getCurrentPosition());
        holder.usablePosition.setText(vo.getUsablePosition());

        // The average opening price is parsed by NumberFormatter and printed with two decimals, so
        // "3456.789" shows as "3456.79"; an empty or null value shows "--".
        String openPosPrice = vo.getOpenAvgPrice();

        if (!TextUtils.isEmpty(openPosPrice)) {
            holder.openPosPrice.setText(String.format(Locale.CHINA, "%.2f", NumberFormatter.getInstance().toDouble(openPosPrice)));
        } else {
            holder.openPosPrice.setText("--");
        }

        // getFloatSurplus is shown as received in the openPrice view and coloured by its sign: the
        // long colour above zero, the short colour below zero and black at zero, while a selected
        // row stays white. An empty value shows "--" with the colour set earlier.
        String floatSurplus = vo.getFloatSurplus();

        if (!TextUtils.isEmpty(floatSurplus)) {
            holder.openPrice.setText(floatSurplus);

            double f = NumberFormatter.getInstance().toDouble(floatSurplus);
            if (selectedPosition == groupPosition) {
                holder.openPrice.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            } else {
                if (f > 0) {
                    holder.openPrice.setTextColor(ContextCompat.getColor(context, R.color.color_trade_duo));
                } else if (f < 0) {
                    holder.openPrice.setTextColor(ContextCompat.getColor(context, R.color.color_trade_kong));
                } else {
                    holder.openPrice.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
                }
            }

        } else {
            holder.openPrice.setText("--");
        }

        // The holding average price follows the same two-decimal rule as the opening price.
        String holdPosPrice = vo.getPostAvgPrice();
        if (!TextUtils.isEmpty(holdPosPrice)) {
            holder.holdPosPrice.setText(String.format(Locale.CHINA, "%.2f", NumberFormatter.getInstance().toDouble(holdPosPrice)));
        } else {
            holder.holdPosPrice.setText("--");
        }
        // getPositionSurplus goes into the floatSurplus view with the same sign colouring; e.g.
        // "-12.5" shows in the short colour when the row is not selected.
        String floatPrice = vo.getPositionSurplus();
        if (!TextUtils.isEmpty(floatPrice)) {
            holder.floatSurplus.setText(floatPrice);
            double f = NumberFormatter.getInstance().toDouble(floatPrice);

            if (selectedPosition == groupPosition) {
                holder.floatSurplus.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.white));
            } else {
                if (f > 0) {
                    holder.floatSurplus.setTextColor(ContextCompat.getColor(context, R.color.color_trade_duo));
                } else if (f < 0) {
                    holder.floatSurplus.setTextColor(ContextCompat.getColor(context, R.color.color_trade_kong));
                } else {
                    holder.floatSurplus.setTextColor(ContextCompat.getColor(context, com.teldetra.R.color.black));
                }
            }
        } else {
            holder.floatSurplus.setText("--");
        }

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
     * Replaces the list and redraws at once; stop entries are kept and matched to the new rows by
     * key.
     */
    public void setPositions(List<PositionVo> positions) {
        this.positions = positions;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the stop-entry index from scratch, so entries missing from data disappear; entries
     * sharing a key keep the order they have in data.
     */
    public void setStopProfitLosses(@Nullable List<StopProfitLossVO> data) {
        Logger.log("====", "SetStopProfitLoseList -> Size:" + (data == null ? 0 : data.size()));
        stopProfitsByKey.clear();
        // Null or empty input leaves the index empty and returns before notifyDataSetChanged, so
        // rows change only on their next bind.
        if (data == null || data.size() == 0) {
            return;
        }

        for (StopProfitLossVO entity : data) {

            // Buy flag B maps to 空 and every other flag to 多, the same side text that getGroupView
            // uses in its key; two entries for one contract and side end up in one list.
            String key = entity.getContractCode() + ":" + (entity.getBuyFlag().equals(RaltarelTradeConfigProto.BracketSetEnum.B) ? "空" : "多");
            if (stopProfitsByKey.containsKey(key)) {
                stopProfitsByKey.get(key).add(entity);
            } else {
                List<StopProfitLossVO> newList = new ArrayList<>();
                newList.add(entity);
                stopProfitsByKey.put(key, newList);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Cached views of a group row, kept in the row's tag.
     */
    public static class GroupHolder {
        LinearLayout wrapper;
        TextView contractCode;
        TextView positionType;
        TextView currentPosition;
        TextView usablePosition;
        TextView openPosPrice;
        TextView openPrice;
        TextView holdPosPrice;
        TextView floatSurplus;
        StopProfitInPositionLinearLayout stopProfitItem;
    }

    /**
     * Cached views of the action row; layout is the row root itself, used for sizing and offset.
     */
    public static class ChildHolder {
        LinearLayout layout;
        Button addButton;
        Button closeButton;
        FrameLayout backhandLayout;
        Button backhandButton;
        FrameLayout stopPlLayout;
        public Button stopPlButton;
    }

    /**
     * Moves every child row inflated so far, bound or not, and stores the value for rows inflated
     * later.
     */
    public void setOffset(int offset) {
        this.offset = offset;

        for (LinearLayout layout : childLayouts) {
            setLayoutX(layout, this.offset);
        }
    }

    /**
     * setX places the row's left edge offset pixels from its parent's left, so a negative offset
     * slides it left.
     */
    private static void setLayoutX(LinearLayout l, int offset) {
        l.setX(offset);
    }
}
