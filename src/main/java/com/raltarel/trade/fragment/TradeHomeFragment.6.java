package com.raltarel.trade.fragment;

import android.content.Intent;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alrevel.common.preference.PreferenceStore;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.QuoteObserver;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.util.TradeFormatUtils;
import com.raltarel.trade.vo.PositionVo;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.utils.ParseUtils;
import com.talranix.widget.MScrollView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Trade home screen. Every dialog here is a full-screen, focusable PopupWindow centred on
 * rootLayout, so rootLayout must be attached before any dialog method runs.
 */
@NBSInstrumented
public class TradeHomeFragment extends BaseFragment implements QuoteObserver {
    private LinearLayout rootLayout;
    private PopupWindow popupWindow;
    private TextView titleText;
    private TextView tipView;
    private SkipSourceVo skipSource;
    private Map<String, Object> orderParams;
    private int mTradeType;
    /**
     * Order price mode: 0 input, 2 queue, 3 latest, and any other value (the default 1 included)
     * is labelled counterparty price in orderParams.
     */
    private int priceType = 1;
    public MScrollView scrollView;
    public boolean atBottom;

    private void showEntrustOrderDialog(final Map<String, String> params) {
        if(!isTradeAllowed(params.get("trade_type"))){
            return;
        }
        // Closes any open popup first so two order dialogs never stack.
        dismissPopupWindows();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_entrust_order_view, null);
        String contractCode = params.get("contract_code");
        String contractName = params.get("contract_name");
        ((TextView) layout.findViewById(R.id.tv_contract_name)).setText(contractName + contractCode);
        final double price = ParseUtils.getInstance().parseDouble(params.get("trade_price"));
        String priceStr = TradeFormatUtils.formatPrice(price,contractCode);
        ((TextView) layout.findViewById(R.id.tv_entrust_price)).setText(priceStr);
        final int number = ParseUtils.getInstance().parseInt(params.get("trade_number"));
        ((TextView) layout.findViewById(R.id.tv_entrust_number)).setText(number + "手");
        final String direction = params.get("trade_direction");
        final int type = ParseUtils.getInstance().parseInt(params.get("trade_type"));

        Button btnCancel = (Button) layout.findViewById(com.teldetra.R.id.btn_cancel);
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
        // Rebuilt on every dialog, so it only describes the most recent order shown. The click
        // listeners use the captured locals, not this map.
        orderParams = new HashMap<String, Object>();
        orderParams.put("trade_contract", contractCode);
        orderParams.put("trade_price", price);
        if(priceType == 0){
            orderParams.put("price_type","输入价");
        }else if(priceType == 2){
            orderParams.put("price_type","排队价");
        }else if(priceType == 3){
            orderParams.put("price_type","最新价");
        }else{
            orderParams.put("price_type","对手价");
        }
        orderParams.put("trade_number", number);
        // 交易标记
        if (type == 0) {
            if ("b".equals(direction)) {
                btnConfirm.setText("确定买开");
                btnConfirm.setBackgroundResource(R.drawable.order_buy_bg);
                orderParams.put("turnover_flag","买入");
                orderParams.put("turnover_type","买开");
            }
            if ("s".equals(direction)) {
                btnConfirm.setText("确定卖开");
                btnConfirm.setBackgroundResource(R.drawable.order_sell_bg);
                orderParams.put("turnover_flag","卖出");
                orderParams.put("turnover_type","卖开");
            }
        } else if (1 == type) {
            if ("b".equals(direction)) {
                btnConfirm.setText("确定买平");
                orderParams.put("turnover_flag","买入");
                orderParams.put("turnover_type","买平");
            }
            if ("s".equals(direction)) {
                btnConfirm.setText("确定卖平");
                orderParams.put("turnover_flag","卖出");
                orderParams.put("turnover_type","卖平");
            }
            // Buy-close and sell-close share one background; only open orders are coloured by
            // direction.
            btnConfirm.setBackgroundResource(R.drawable.order_close_bg);
        }
        // -1 is MATCH_PARENT for width and height; true makes the popup focusable so it takes
        // input ahead of the screen behind it.
        popupWindow = new PopupWindow(layout, -1, -1, true);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(mTradeType==1){
                    tracker.trackOrderDialog(skipSource.getLocalSource(), "取消（三键买多）");
                    MobclickAgent.onEvent(getActivity(),"030111");
                }else if(mTradeType==2){
                    tracker.trackOrderDialog(skipSource.getLocalSource(), "取消（三键卖空）");
                    MobclickAgent.onEvent(getActivity(),"030114");
                }else if(mTradeType==3){
                    // For close types, "b" closes a short position and "s" closes a long one,
                    // which is why the labels are inverted relative to the direction.
                    if ("b".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "取消（三键平空）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "取消（三键平多）");
                    }
                }else if(mTradeType==4){
                    if ("b".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "取消（持仓加多）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "取消（持仓加空）");
                    }
                }else if(mTradeType==5){
                    if ("b".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "取消（持仓平空）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "取消（持仓平多）");
                    }
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is already dismissed, so a refused submit gives no dialog feedback.
                // Analytics below are recorded whether or not the order was sent.
                if (canSubmitOrder()) {
                    submitOrder(contractCode,direction,String.valueOf(type),price,number);
                }
                if(mTradeType==1){
                    tracker.trackOrderDialog(skipSource.getLocalSource(), "确定（三键买多）");
                    MobclickAgent.onEvent(getActivity(),"030110");
                }else if(mTradeType==2){
                    tracker.trackOrderDialog(skipSource.getLocalSource(), "确定（三键卖空）");
                    MobclickAgent.onEvent(getActivity(),"030113");
                }else if(mTradeType==3){
                    if ("b".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "确定（三键平空）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "确定（三键平多）");
                    }
                    MobclickAgent.onEvent(getActivity(),"030116");
                }else if(mTradeType==4){
                    if ("b".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "确定（持仓加多）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "确定（持仓加空）");
                    }
                }else if(mTradeType==5){
                    if ("b".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "确定（持仓平空）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackOrderDialog(skipSource.getLocalSource(), "确定（持仓平多）");
                    }
                }
            }
        });
        // A failed show is only logged, so the order dialog silently does not appear.
        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Does nothing unless the stop-profit/loss feature is visible, or the set is null or empty.
     */
    public void showStopOrderNoPositionDialog(Set<String> needRemindStopSet) {
        if (!IndexPermissionHelper.getInstance().isZyzsVisible()) {
            return;
        }
        if (needRemindStopSet == null || needRemindStopSet.isEmpty()) {
            return;
        }
        for(String str : needRemindStopSet) {
            // Entries are "code-direction". Anything that does not split into exactly two parts,
            // including a code that itself contains '-', is skipped.
            String[] codeAndDirection = str.split("-");
            if (codeAndDirection.length != 2) {
                continue;
            }
            String code = codeAndDirection[0];
            // "B" is reported as a short position; any other suffix as long.
            String direction = "B".equals(codeAndDirection[1]) ? "空" : "多";

            // Codes outside the three listed keep an empty group, so the message starts with the
            // separator.
            String group = "";
            if ("Au(T+D)".equals(code)) {
                group = "黄金延期" + code;
            } else if ("mAu(T+D)".equals(code)) {
                group = "迷你黄金延期" + code;
            } else if ("Ag(T+D)".equals(code)) {
                group = "白银延期" + code;
            }

            String content = group + "，" + direction + "仓，止盈止损单目前暂无对应仓位存在，建议删除以避免风险。";

            // One popup per entry; several stale stop orders produce stacked dialogs, and the last
            // one shown is on top.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.pop_common_dialog_view2, null);
            final TextView tvDialogTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
            TextView tvDialogContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
            final LinearLayout layoutLeft = (LinearLayout) layout.findViewById(R.id.ll_dialog_left);
            View layoutVIndicator = layout.findViewById(R.id.view_vline);
            Button btnRight = (Button) layout.findViewById(R.id.btn_dialog_right);

            layoutLeft.setVisibility(View.GONE);
            // Zero weight with the left side gone lets the right button take the full width.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutLeft.getLayoutParams();
            layoutParams.weight = 0.0f;
            layoutLeft.setLayoutParams(layoutParams);
            layoutVIndicator.setVisibility(View.GONE);
            tvDialogTitle.setVisibility(View.VISIBLE);
            tvDialogTitle.setText("风险提醒");
            tvDialogContent.setText(content);
            btnRight.setText("确定删除");

            final PopupWindow popup = new PopupWindow(layout, -1, -1, true);
            // This button only closes the popup; the stop order itself is not removed here.
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            try {
                popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Same visibility gate as the stop-order reminder; stopTip is shown as given.
     */
    public void showPositionRiskDialog(String stopTip, final PositionVo positionVo) {
        if (!IndexPermissionHelper.getInstance().isZyzsVisible()) {
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view2, null);
        TextView tv_dialog_title = (TextView) layout.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = (TextView) layout.findViewById(R.id.tv_dialog_content);
        Button btn_left = (Button) layout.findViewById(R.id.btn_dialog_left);
        Button btn_right = (Button) layout.findViewById(R.id.btn_dialog_right);

        tv_dialog_title.setVisibility(View.VISIBLE);
        tv_dialog_content.setText(stopTip);
        tv_dialog_title.setText("风险提醒");
        btn_left.setText("忽略");
        btn_right.setText("查看");

        final PopupWindow popup = new PopupWindow(layout, -1, -1, true);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tracker.trackRiskDialog("忽略");
                MobclickAgent.onEvent(getActivity(),"030340");
                popup.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tracker.trackRiskDialog("查看");
                MobclickAgent.onEvent(getActivity(),"030341");
                popup.dismiss();
                // Dismissed first so the stop-profit/loss screen for this position is not covered
                // by the risk dialog.
                setStopProfitLoss(positionVo, false);
            }
        });
        try {
            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 风险资金不足入金提醒
     */
    public void showInsufficientFundsDialog(int level, Spanned tip) {
        if (tip == null) {
            return;
        }
        // Levels below 100 never prompt.
        if(level<100){
            return;
        }
        // Two tiers, each with its own preference key. For example, level 120 uses key suffix 100
        // and level 180 uses suffix 150, so crossing 150 later on the same day can remind again.
        int threshold = 100;
        if (level >= 150) {
            threshold = 150;
        }
        StaticCodeVo staticCode = QuoteDataManager.getInstance().getStaticCode("Ag(T+D).SGE");
        long tradingDay = staticCode != null ? staticCode.getTradingDay() : 0L;

        // 同一交易日内同一档位只提醒一次
        long lastTradingDay = PreferenceStore.getInstance().getLong("tip_show_trade_risk_warning" + threshold, 0L);
        // A stored 0 counts as never shown. When the Ag(T+D).SGE static code is missing,
        // tradingDay is 0, so this once-per-day limit never applies and the tip shows on every
        // call.
        if (lastTradingDay != 0L && lastTradingDay == tradingDay) {
            return;
        }
        // The day is recorded before the popup is shown, so a failed show still uses up that
        // tier's reminder for the day.
        PreferenceStore.getInstance().putLong("tip_show_trade_risk_warning" + threshold, tradingDay);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view2, null);
        TextView tv_dialog_title = (TextView) layout.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = (TextView) layout.findViewById(R.id.tv_dialog_content);
        Button btn_left = (Button) layout.findViewById(R.id.btn_dialog_left);
        Button btn_right = (Button) layout.findViewById(R.id.btn_dialog_right);

        tv_dialog_title.setVisibility(View.VISIBLE);
        tv_dialog_title.setText("风险提示");
        tv_dialog_content.setText(tip);
        btn_right.setText("立即入金");
        btn_left.setText("忽略");

        final PopupWindow popup = new PopupWindow(layout, -1, -1, true);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TransferActivity.class));
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        try {
            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
