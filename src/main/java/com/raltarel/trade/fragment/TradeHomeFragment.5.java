package com.raltarel.trade.fragment;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alrevel.common.utils.DoubleUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.trade.adapter.ContractAdapter;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.ContractVo;
import com.raltarel.trade.vo.FundsVo;
import com.raltarel.trade.vo.PositionVo;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.utils.NumberFormatter;
import com.talranix.widget.MScrollView;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quote.DynaOuterClass;

// The trade home screen: shows the selected contract, positions, prices and quantities,
// and the popups used to pick a contract or enter a price, quantity or order.
// Members used here that are declared elsewhere in the class:
//   void refreshOrderBook()
//   void refreshLastPrice()
//   void refreshVolume()
//   void refreshPositionButtons()
//   void loadDefaultOpenCounts()
//   void loadFundInfo()
//   void dismissPopup()
//   void clearEditFocus()
//   void switchTabFragment(Fragment fragment, int index)
//   int calcMaxOrderCount(double price)
//   void showEntrustOrderDialog(Map params)
//   class NumberKeyListener implements View.OnClickListener
//   class PriceKeyListener implements View.OnClickListener
public class TradeHomeFragment extends BaseFragment implements LifecycleListener {
    private static final String TAG = TradeHomeFragment.class.getSimpleName();
    private static final int REQUEST_CODE_TRADE = 101;
    private static final int DEFAULT_PRICE_TYPE = 1;

    private FrameLayout flContainer;
    private TextView hintText;
    private TextView equityText;
    private TextView availableText;
    private TextView riskRatioText;
    private TextView instrumentNameText;
    private TextView buyTopPriceText;
    private EditText priceEdit;
    private TextView buyPriceText;
    private TextView limitUpText;
    private TextView limitDownText;
    private EditText quantityInput;
    public MScrollView scrollView;
    private TradePositionFragment positionFragment;
    private TradeEntrustFragment entrustFragment;
    private List<ContractVo> contractList = new ArrayList<>();
    private PopupWindow popupWindow;
    private LinearLayout rootLayout;
    private ContractVo currentContract;
    private TextView titleText;
    private TextView closeTopPriceText;
    private TextView changeText;
    private TextView lastPriceText;
    private ImageView closeIcon;
    private RelativeLayout contentLayout;
    private SkipSourceVo skipSource;
    /**
     * 0--无持仓弹窗，1--点击【买多】或【多仓】，2--点击【卖空】或【空仓】
     */
    private int mPositionDirection; //持仓方向标识符
    private FundsVo fundsVo;
    public boolean atBottom;
    private Boolean followOrder;

    //选中持仓，为空时清除持仓方向
    public void setPosition(final PositionVo vo) {
        if(vo == null) {
            mPositionDirection = 0;
            refreshPositionButtons();

            double lastPrice = 0;
            // Quotes are keyed by contract code plus ".SGE". If there is no quote entry, the
            // quantity field is left as it was.
            DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
            if (dyna != null) {
                lastPrice = dyna.getLastPrice();
                // A positive last price prefills the largest order count it allows. A zero or
                // negative price clears the field instead.
                if(lastPrice > 0)
                    quantityInput.setText(String.valueOf(calcMaxOrderCount(lastPrice)));
                else
                    quantityInput.setText("");
            }
            return;
        }

        String type = vo.getPositionType();
        // Any type other than "多" or "空" leaves mPositionDirection at its previous value.
        if("多".equals(type)) {
            mPositionDirection = 1;
        }
        if("空".equals(type)) {
            mPositionDirection = 2;
        }

        String contractCode = currentContract.getCode();
        String positionsCode = vo.getCode();
        // The contract switches only when the position belongs to another contract. If no contract
        // in contractList has that code, currentContract stays unchanged, but the fields below are
        // still refreshed and the price is cleared.
        if(!contractCode.equals(positionsCode)) {
            for (ContractVo contractVo : contractList) {
                if (positionsCode.equals(contractVo.getCode())) {
                    currentContract = contractVo;
                    break;
                }
            }
            updateContractInfo();
            updateMaxQuantity();
            priceEdit.setText("");
        }

        // The usable (closable) amount of the position replaces any maximum count written by
        // updateMaxQuantity just above.
        quantityInput.setText(vo.getUsablePosition()); //设置可平量
        refreshOrderBook();
        refreshLastPrice();
        refreshVolume();
        refreshPositionButtons();

        // Relies on skipSource being non-null by this point.
        statTracker.o(skipSource.getLocalSource(), "选择一个持仓方向");
    }

    public void reset() {
        mPositionDirection = 0;
        refreshPositionButtons();
        refreshLastPrice();
    }

    public void refresh() {
        loadFundInfo();
    }

    private void updateContractInfo() {
        try{
            if(contractList == null || contractList.isEmpty())
                return;

            for(ContractVo vo : contractList) {
                String code = vo.getCode();
                // The lookup uses currentContract, not vo. The loop only writes when the current
                // contract's code appears in contractList. Otherwise the name and limit labels
                // keep their old text.
                StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(currentContract.getCode() + ".SGE");
                if(staticCodeVo != null && currentContract.getCode().equals(code)) {
                    instrumentNameText.setText(staticCodeVo.getInstrumentName());
                    limitUpText.setText(TradeFormat.formatPrice(staticCodeVo.getUpperLimitPrice(), code));
                    limitDownText.setText(TradeFormat.formatPrice(staticCodeVo.getLowerLimitPrice(), code));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按跳转参数切换合约，跟单时填入跟单数量
    public void handleSkipSource(SkipSourceVo skipSourceVo) {
        // Only the "login_skip_trade_order" target with a parameter map is handled. Every other
        // jump is ignored and skipSource is not replaced.
        if (skipSourceVo == null
                || skipSourceVo.getOtherParam() == null
                || !"login_skip_trade_order".equals(skipSourceVo.getSkipTarget()))
            return;

        // Stored before the empty check, so an empty parameter map still replaces skipSource.
        skipSource = skipSourceVo;
        Map kv = skipSource.getOtherParam();
        if (kv == null || kv.isEmpty()) {
            return;
        }
        Logger.e(TAG, "跟单参数--合约代码:" + kv.get("code") +
                ",跟单类型: " + kv.get("order_type") +
                ",跟单仓位：" + kv.get("position"));
        try{
            String code = getNumberFormatter().toStr(kv.get("code"));
            int orderType = getNumberFormatter().toInt(kv.get("order_type"));
            if(TextUtils.isEmpty(code))
                return;

            ContractVo contractVo = null;
            for(ContractVo vo : contractList) {
                if (code.equals(vo.getCode())) {
                    contractVo = vo;
                    break;
                }
            }
            if(contractVo == null)
                return;

            // Returns before the follow-order quantity is applied when the jump targets the
            // contract already shown. In that case followOrder and the quantity field are
            // untouched.
            if (currentContract!= null && currentContract.getCode().equals(contractVo.getCode()))
                return; //就是当前商品
            currentContract = contractVo;

            priceEdit.setText("");
            updateContractInfo();
            mPositionDirection = 0;
            positionFragment.refreshAdapter();
            refreshOrderBook();
            refreshLastPrice();
            refreshPositionButtons();

            // Must run after refreshLastPrice, because it reads lastPriceText. The follow-order
            // branch below reads the changeText this writes.
            updateMaxQuantity(); //根据最新价计算最大买入数量

            if(orderType == 1) {
                followOrder = true;
                // The position is a fraction of the maximum count. For example, 0.3 with a maximum
                // of 17 gives floor(5.1) = 5, so a fraction of 1 or less never exceeds the
                // maximum.
                float curPos = getNumberFormatter().toFloat(kv.get("position")); //分数
                if(!"--".equals(changeText.getText())) {
                    int max = getNumberFormatter().toInt(changeText.getText());
                    int realVol = (int) Math.floor(curPos * max);
                    Logger.e(TAG, "跟单数量：" + realVol);
                    quantityInput.setText(realVol + "");
                }else{
                    // When the maximum is unknown ("--"), no follow quantity can be derived, so
                    // the field is cleared.
                    quantityInput.setText("");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    //切换到委托页
    public void showEntrust(SkipSourceVo vo) {
        try {
            // Set before the switch so the flag is already in place when the entrust tab is shown.
            entrustFragment.isFirstLoad = true;
            switchTabFragment(entrustFragment,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新资金
     * @param value ，变更的值
     */
    public void updateBalance(double value) {
        String b = equityText.getText().toString();
        // A zero change or an equity label still showing "--" leaves the display unchanged.
        if(value == 0 || "--".equals(b))
            return;

        double sum = 0.00d;
        // The sum is built from fundsVo's balance, not from the label, and is not written back.
        // Each call is therefore relative to that balance, not to earlier calls. For example, a
        // balance of 1000.00 and a value of -12.5 shows 987.50.
        sum = getNumberFormatter().toDouble(fundsVo.getBalance()) + value;
        equityText.setText(DoubleUtils.format(sum, 2));
    }

    private void updateMaxQuantity() {
        String lastPrice = lastPriceText.getText().toString();
        // Empty text leaves changeText as it was. "--" below is copied through so the maximum
        // reads as unknown too.
        if(TextUtils.isEmpty(lastPrice))
            return;

        if("--".equals(lastPrice)) {
            changeText.setText("--");
            return;
        }

        double price = NumberFormatter.getInstance().toDouble(lastPrice);
        int max = calcMaxOrderCount(price);
        changeText.setText(String.valueOf(max));
    }

    /**
     * 弹出合约选择框
     */
    private void showContractPopup() {
        statTracker.o(skipSource.getLocalSource(), "选择合约箭头");

        // Any open popup is closed first, because popupWindow holds only one window at a time and
        // is overwritten below.
        dismissPopup();
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_contract_view, null);
        ImageView closeImg = linearLayout.findViewById(R.id.iv_close_girdlist);
        GridView gridView = linearLayout.findViewById(R.id.gv_select_contract);

        final ContractAdapter adapter = new ContractAdapter(getActivity(), R.layout.item_select_contract, contractList);
        gridView.setAdapter(adapter);

        // Created focusable, so it takes key input and dismisses on outside touches once a
        // background is set below.
        popupWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        //设置动画弹出底部
        popupWindow.setAnimationStyle(R.style.select_image_popwin_anim_style);  //设置动画

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the selection is applied, so the grid closes even when the same
                // contract is tapped again.
                popupWindow.dismiss();
                String code = ((ContractVo) adapter.getItem(position)).getCode();
                // Tapping the current contract changes no state. Only the analytics below still
                // fire.
                if(!currentContract.getCode().equals(code)) {
                    currentContract = (ContractVo) adapter.getItem(position);
                    priceEdit.setText("");
                    updateContractInfo();
                    mPositionDirection = 0;
                    refreshOrderBook();
                    refreshVolume();
                    refreshLastPrice();
                    refreshPositionButtons();
                    positionFragment.refreshAdapter();
                    loadDefaultOpenCounts();
                    // Runs after refreshLastPrice, since it derives the maximum from
                    // lastPriceText.
                    updateMaxQuantity();

                    // The maximum is prefilled only when it is a known, non-zero count.
                    if(!"--".equals(changeText.getText()) && !"0".equals(changeText.getText()))
                        quantityInput.setText(changeText.getText());
                    else
                        quantityInput.setText("");
                }
                // Analytics are keyed by contract code and fire on every tap, including repeat
                // taps on the current contract.
                if("Au(T+D)".equals(code)) {
                    statTracker.o(skipSource.getLocalSource(), "黄金延期");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(), "030140");
                }else if("mAu(T+D)".equals(code)) {
                    statTracker.o(skipSource.getLocalSource(), "迷你黄金延期");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(), "030141");
                }else if("Ag(T+D)".equals(code)) {
                    statTracker.o(skipSource.getLocalSource(), "白银延期");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(), "030142");
                }
            }
        });

        //透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // If showing the window throws (for example while the activity window is not attached),
        // the exception is printed and no popup appears.
        try {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击价格弹出自定义键盘
     */
    private void showPriceKeyboard() {
        dismissPopup();
        //自定义键盘
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_price_keybord_view, null);

        PriceKeyListener keyListener = new PriceKeyListener();

        //对手价、排队价、最新价
        TextView tvRivalPrice = linearLayout.findViewById(R.id.tv_price_key_rival_price);
        tvRivalPrice.setOnClickListener(keyListener);
        TextView tvQueuePrice = linearLayout.findViewById(R.id.tv_price_key_queue_price);
        tvQueuePrice.setOnClickListener(keyListener);
        TextView tvNewPrice = linearLayout.findViewById(R.id.tv_price_key_new_price);
        tvNewPrice.setOnClickListener(keyListener);

        //数字区域
        LinearLayout linClose = linearLayout.findViewById(R.id.ll_close_keybord);
        linClose.setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_1).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_2).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_3).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_4).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_5).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_6).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_7).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_8).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_9).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_0).setOnClickListener(keyListener);
        TextView tvDot = linearLayout.findViewById(R.id.tv_price_key_dot);
        tvDot.setOnClickListener(keyListener);
        // Ag(T+D) prices have no decimal key, so they can only be typed as whole numbers.
        if("Ag(T+D)".equals(currentContract.getCode())) {
            tvDot.setVisibility(View.GONE);
        }
        linearLayout.findViewById(R.id.tv_price_key_delete).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_add).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_price_key_subtract).setOnClickListener(keyListener);

        popupWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        //设置动画弹出底部
        popupWindow.setAnimationStyle(R.style.select_image_popwin_anim_style);  //设置动画

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On every dismissal, including outside touches, the typed price is normalised and
                // copied to the buy and close labels.
                clearEditFocus();
                String price = priceEdit.getText().toString();
                if (TextUtils.isEmpty(price)){
                }else {
                    // Expects the field to hold text that Double.parseDouble accepts.
                    double pVal = Double.parseDouble(price);
                    // Formatting follows the contract code, so the same value can render
                    // differently per contract.
                    String newPrice = TradeFormat.formatPrice(pVal, currentContract.getCode());
                    priceEdit.setText(newPrice); //设置买入多价
                    buyTopPriceText.setText(newPrice);
                    buyPriceText.setText(newPrice);

                    List<PositionVo> list = positionFragment.getPositionsByCode(currentContract.getCode());
                    // The close price label shows "无仓位" when the contract has no position. It
                    // shows "锁仓" when both long and short positions exist and no direction is
                    // chosen (mPositionDirection 0). Otherwise it shows the new price.
                    if(list == null || list.isEmpty()) {
                        closeTopPriceText.setText("无仓位");
                    }else {
                        //多空双向持仓且未选方向时显示锁仓
                        if(list.size() == 2) {
                            if(mPositionDirection == 1||mPositionDirection == 2) {
                                closeTopPriceText.setText(newPrice);
                            }else {
                                closeTopPriceText.setText("锁仓");
                            }
                        }else {
                            closeTopPriceText.setText(newPrice);
                        }
                    }
                }
            }
        });

        //透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Focus is set again here after the constructor's focusable flag. Both leave the popup
        // focusable.
        popupWindow.setFocusable(true);

        try {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onEvent(getActivity(), "030103");
    }


    /**
     * 点击数量弹出自定义键盘
     */
    private void showNumberKeyboard() {
        dismissPopup();
        //自定义键盘
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_number_keybord_view, null);
        NumberKeyListener keyListener = new NumberKeyListener();

        TextView tvKeyMaxSellNum = linearLayout.findViewById(R.id.tv_number_key_max_sell_num);
        // Shows the current maximum exactly as displayed, including "--" when it is unknown.
        tvKeyMaxSellNum.setText(changeText.getText());

        //数字区域
        LinearLayout linClose = linearLayout.findViewById(R.id.ll_close_keybord);
        linClose.setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_1).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_2).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_3).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_4).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_5).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_6).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_7).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_8).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_9).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_0).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_delete).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_add).setOnClickListener(keyListener);
        linearLayout.findViewById(R.id.tv_number_key_subtract).setOnClickListener(keyListener);

        popupWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // 设置监听事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearEditFocus();
                String quantity = quantityInput.getText().toString();
                if(TextUtils.isEmpty(quantity))
                    return;
                // Strips leading zeros, so "007" becomes "7" and "0" stays "0". Text that does not
                // parse as an int would throw here.
                if(quantity.startsWith("0")) {
                    int qtl = Integer.parseInt(quantity);
                    quantityInput.setText(qtl + "");
                }
            }
        });

        //设置动画弹出底部
        popupWindow.setAnimationStyle(R.style.select_image_popwin_anim_style);  //设置动画

        //透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        try {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onEvent(getActivity(), "030106");
    }

    private void showDialog(String content) {
        dismissPopup();

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view1, null);

        TextView tvTitle = linearLayout.findViewById(R.id.tv_dialog_title);
        Button btnConfirm = linearLayout.findViewById(R.id.btn_confirm);

        tvTitle.setText(content);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Fills the whole screen and is centred, so it covers the trade form until confirmed.
        popupWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 显示发单确认对话框
     */
    private void showSendEntrustDialog(String content, final Map<String, String> params) {
        // Replaces any open popup, since popupWindow tracks only one window.
        dismissPopup();

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_send_entrust_view, null);

        TextView tvInfo = linearLayout.findViewById(R.id.tv_message_info);
        Button btnCancel = linearLayout.findViewById(com.teldetra.R.id.btn_cancel);
        Button btnConfirm = linearLayout.findViewById(R.id.btn_confirm);

        tvInfo.setText(content);

        popupWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation window is closed before the order step begins. params is passed
                // through unchanged.
                popupWindow.dismiss();
                showEntrustOrderDialog(params);
            }
        });

        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
