package com.raltarel.trade.fragment;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.data.CacheManager;
import com.alrevel.common.data.PreferenceStore;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.utils.DecimalUtil;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.store.QuoteStore;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.quote.fragment.CommQuoteFragment;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.ContractVo;
import com.raltarel.trade.vo.DefaultOpenCountVo;
import com.raltarel.trade.vo.FundsVo;
import com.raltarel.trade.vo.PositionVo;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.utils.NumberFormatter;
import com.talranix.widget.MScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import quote.DynaOuterClass;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@NBSInstrumented
public class TradeHomeFragment extends BaseFragment implements LifecycleListener {


    private static final String TAG = "TradeHomeFragment";


    private static final int REQUEST_CODE_TRADE = 101;

    private static final int DEFAULT_PRICE_TYPE = 1;

    private static final int REQ_TRADE_TYPE = 2;


    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView closeIcon;
    private TextView titleText;
    private TextView refreshButton;
    private FrameLayout flContainer;

    private TextView hintText;
    private TextView equityText;
    private TextView availableText;
    private TextView riskRatioText;
    private ImageView goTopButton;

    /**
     * 价格
     */
    private LinearLayout mPriceLayout;
    private TextView priceHintText;
    private EditText priceEdit;
    private ImageView priceAddButton, priceSubtractButton;

    private TextView limitUpText, limitDownText;

    /**
     * 手数
     */
    private EditText quantityInput;
    private ImageView numberAddButton, numberSubtractButton;


    /**
     * 持仓/委托/成交按钮
     */
    public MScrollView scrollView;
    private FrameLayout positionTabLayout;
    private FrameLayout entrustTabLayout;
    private FrameLayout tradingTabLayout;
    private TextView positionTabText;
    private TextView entrustTabText;
    private TextView tabTextThird;
    private ImageView positionCursor;
    private ImageView entrustCursor;
    private ImageView tabIconThird;

    private TradePositionFragment positionFragment;
    private TradeEntrustFragment entrustFragment;
    private TradeDealFragment dealFragment;

    private Fragment currentFragment;

    private PopupWindow popupWindow;

    public int scrollY;

    public boolean atTop = true;

    public boolean atBottom = false;

    private View overlayView;
    private LinearLayout titleBar;
    private TextView quoteTitleText;
    private TextView quoteNewPriceText;
    private TextView quoteChangeText;
    private TextView quoteChangeRateText;
    private ImageView upArrowButton;

    private ContractVo currentContract;
    private List<ContractVo> contractList = new ArrayList<>();

    private TextView maxCountText;
    private LinearLayout buyLayout;
    private LinearLayout sellLayout;
    private LinearLayout closeLayout;
    private TextView buyTopPriceText;
    private TextView buyTopHintText;
    private TextView buyBottomText;
    private TextView buyBottomHintText;
    private TextView closeTopText;
    private TextView closeBottomText;
    private LinearLayout buy1Layout;
    private LinearLayout buy2Layout;
    private LinearLayout sell1Layout;
    private LinearLayout sell2Layout;
    private LinearLayout newLayout;


    private int[] anchorLocation = new int[2];

    private int[] priceEditLocation = new int[2];
    private TextView buy1PriceText;
    private TextView buy1NumberText;
    private TextView buy2PriceText;
    private TextView buy2NumberText;
    private TextView sell1PriceText;
    private TextView sell1NumberText;
    private TextView sell2PriceText;
    private TextView sell2NumberText;
    private TextView lastPriceText;
    private TextView newTotalText;
    private LinearLayout bottomTabLayout;

    private int retryCount = 0;
    private boolean isRefreshing = false;

    /**
     * Price type codes: 1 counterparty, 2 queue, 3 latest, 0 typed price.
     */
    private int currentPriceType = 1;
    private int savedPriceType = 1;

    /**
     * Close modes: 1 and 2 make a two-position close button show the price; 0 and 3 show the lock
     * label.
     */
    private final int closeModeDefault = 0;
    private final int closeModeBuy = 1;
    private final int closeModeSell = 2;
    private final int closeModeAll = 3;
    private int closeMode = 0;

    private boolean hasLoaded;
    private FundsVo fundsVo = new FundsVo();
    private double limitUpPrice;
    private double limitDownPrice;

    private QuoteStore quoteStore;
    private SkipSourceVo skipSource;
    private int mTradeType;
    private Map<String, Object> paramMap;

    // 价格输入变化时同步三键按钮上的价格，清空时按所选价格类型恢复提示
    TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            String text = priceEdit.getText().toString();
            // Moves the caret to the end so programmatic setText calls, as in adjustPrice, do not
            // leave it mid-number.
            priceEdit.setSelection(text.length());
            if (!TextUtils.isEmpty(text)) {
                buyTopPriceText.setText(text);
                buyBottomText.setText(text);
                List<PositionVo> list = positionFragment.getPositions(currentContract.getCode());
                if (list != null && list.size() == 1) {
                    closeTopText.setText(text);
                } else if (list != null && list.size() == 2) {
                    // With two positions on this contract, the close button shows the price only
                    // in close mode 1 or 2; otherwise it shows the lock label.
                    if (closeMode != 1 && closeMode != 2) {
                        closeTopText.setText("锁仓");
                    } else {
                        closeTopText.setText(text);
                    }
                } else {
                    closeTopText.setText("无仓位");
                }
            } else {
                // An emptied price field falls back to the saved price type: 3 is latest price, 2
                // is queue price, anything else is counterparty price (1). currentPriceType
                // follows so the order uses that type instead of a typed price.
                if (savedPriceType == 3) {
                    priceEdit.setHint("最新价");
                    currentPriceType = 3;
                } else if (savedPriceType == 2) {
                    priceEdit.setHint("排队价");
                    currentPriceType = 2;
                } else {
                    priceEdit.setHint("对手价");
                    currentPriceType = 1;
                }
                refreshPositionButtons();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!"0".equals(editable.toString()) && !"0.00".equals(editable.toString())) {
                priceSubtractButton.setImageResource(R.drawable.sub_trade);
            } else {
                priceSubtractButton.setImageResource(R.drawable.sub_trade_grey);
            }
            // An empty field recomputes the maximum through updateMaxQuantity; a typed price
            // computes it directly from that price.
            if (TextUtils.isEmpty(editable.toString())) {
                priceSubtractButton.setImageResource(R.drawable.sub_trade);
                updateMaxQuantity();
            } else {
                double price = NumberFormatter.getInstance().toDouble(editable);
                // A price of zero or less greys the subtract button. This check overrides the
                // "0"/"0.00" text check above.
                if (price <= 0.0) {
                    priceSubtractButton.setImageResource(R.drawable.sub_trade_grey);
                } else {
                    priceSubtractButton.setImageResource(R.drawable.sub_trade);
                }
                maxCountText.setText(String.valueOf(calcMaxOrderCount(price)));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    };

    TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            String text = quantityInput.getText().toString();
            quantityInput.setSelection(text.length());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The subtract button is greyed while the quantity is not positive.
            if (getNumberFormatter().toInt(editable) > 0) {
                numberSubtractButton.setImageResource(R.drawable.sub_trade);
            } else {
                numberSubtractButton.setImageResource(R.drawable.sub_trade_grey);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    };



    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_trade_buy:
                // mTradeType is set before validation, so it changes even when the order is not
                // submitted. The click statistics below are also sent either way.
                mTradeType = 1;
                if (checkBuyPrice(buyTopPriceText) && checkTradeNumber()) {
                    submitOrder(1);
                }

                TradeStatTracker.trackTradeClick(skipSource.getLocalSource(), "买多（三键）");
                MobclickAgent.onEvent(getActivity(), "030109");
                break;
            case R.id.ll_trade_close:
                mTradeType = 3;
                closePositions();
                MobclickAgent.onEvent(getActivity(), "030115");

                break;
            case R.id.ll_trade_sell:
                mTradeType = 2;
                if (checkBuyPrice(buyBottomText) && checkTradeNumber()) {
                    submitOrder(2);
                }

                TradeStatTracker.trackTradeClick(skipSource.getLocalSource(), "卖空（三键）");
                MobclickAgent.onEvent(getActivity(), "030112");
                break;
            case R.id.fl_tab_position:
                // The tab flag is set before switching, so the child sees it when it is shown.
                positionFragment.tabSelected = true;
                switchTabFragment(positionFragment, 0);


                TradeStatTracker.trackTabClick("持仓");
                MobclickAgent.onEvent(getActivity(), "030117");
                break;
            case R.id.fl_tab_entrust:
                entrustFragment.tabSelected = true;
                switchTabFragment(entrustFragment, 1);
                TradeStatTracker.trackTabClick("委托");
                MobclickAgent.onEvent(getActivity(), "030121");

                break;
            case R.id.fl_tab_trading:
                dealFragment.tabSelected = true;
                switchTabFragment(dealFragment, 2);

                TradeStatTracker.trackTabClick("成交");
                MobclickAgent.onEvent(getActivity(), "030123");
                break;
            case R.id.select_contract_lay:
                showContractPopup();
                MobclickAgent.onEvent(getActivity(), "030102");
                break;
            case R.id.trade_menu_tv:
                showMenuWindow();
                MobclickAgent.onEvent(getActivity(), "030125");
                break;
            case R.id.trade_refresh_tv:
                if (isNetworkConnected()) {
                    // The button stays disabled for 2 seconds and is re-enabled on the main
                    // thread. isRefreshing lets updateContract show the success toast once the
                    // data arrives.
                    refreshButton.setClickable(false);
                    showToast("刷新中请稍等");
                    isRefreshing = true;
                    // Marks the position tab's next load as user-triggered.
                    positionFragment.manualRefresh = true;
                    refreshCurrentFragment();
                    Observable.just(1).delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
                        @Override
                        public void call(Object o) {
                            enableRefresh((Integer) o);
                        }

                        public void enableRefresh(Integer o) {
                            refreshButton.setClickable(true);
                        }
                    });
                }

                MobclickAgent.onEvent(getActivity(), "030124");
                break;
            case R.id.tv_price_add:
                adjustPrice(true);

                TradeStatTracker.trackTradeClick(skipSource.getLocalSource(), "增加价格");
                MobclickAgent.onEvent(getActivity(), "030104");
                break;
            case R.id.tv_price_subtract:
                adjustPrice(false);
                TradeStatTracker.trackTradeClick(skipSource.getLocalSource(), "减小价格");
                MobclickAgent.onEvent(getActivity(), "030105");
                break;
            case R.id.tv_number_add:
                adjustQuantity(true);
                TradeStatTracker.trackTradeClick(skipSource.getLocalSource(), "增加手数");
                MobclickAgent.onEvent(getActivity(), "030107");

                break;
            case R.id.tv_number_subtract:
                adjustQuantity(false);
                TradeStatTracker.trackTradeClick(skipSource.getLocalSource(), "减小手数");
                MobclickAgent.onEvent(getActivity(), "030108");
                break;
            case R.id.ll_new_lay:
                showValueTip(lastPriceText);
                break;
            case R.id.ll_buy1_lay:
                showValueTip(buy1PriceText);
                break;
            case R.id.ll_sell1_lay:
                showValueTip(sell1PriceText);
                break;
            case R.id.ll_buy2_lay:
                showValueTip(buy2PriceText);
                break;
            case R.id.ll_sell2_lay:
                showValueTip(sell2PriceText);
                break;
            case R.id.ib_go_top:
                // Posted through the main-thread scheduler so the scroll runs after the current
                // click handling.
                Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                scrollToTop(aBoolean);
                            }


                            public void scrollToTop(Boolean aBoolean) {
                                scrollView.fullScroll(View.FOCUS_UP);
                                goTopButton.setVisibility(View.GONE);
                            }
                        });


                break;
            case R.id.iv_up_arrow:
                if (overlayView.getVisibility() == View.GONE) {
                    animateOverlay(View.VISIBLE, true);
                } else {
                    // The overlay is hidden with animation only once per fragment instance:
                    // getAndSet(false) lets the first click through, and later clicks while the
                    // overlay is visible do nothing.
                    if (quoteTipPending.getAndSet(false)) {
                        animateOverlay(View.GONE, true);
                    }
                }
                break;
            case R.id.lay_title:
                // A title click hides the overlay with the second argument false, unlike the
                // arrow, and does not touch quoteTipPending.
                animateOverlay(View.GONE, false);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private AtomicBoolean quoteTipPending = new AtomicBoolean(true);




    private void adjustPrice(boolean add) {
        // Any step switches to a typed price (type 0), so the hint-based price types no longer
        // apply.
        setPriceType(0);

        String code = currentContract.getCode();
        if (TextUtils.isEmpty(priceEdit.getText())) {
            DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(code + ".SGE");

            if (dyna != null) {
                double lastPrice = dyna.getLastPrice();
                priceEdit.setText(TradeFormat.formatNonNegative(lastPrice, code));
            }
        }
        double price = NumberFormatter.getInstance().toDouble(priceEdit.getText());
        // Ag(T+D) steps by whole units and drops decimals, e.g. 4123.7 + 1 gives "4124". Other
        // codes step by 0.01 at two decimals, e.g. 385.20 - 0.01 gives "385.19". Subtracting only
        // happens while the price is above zero.
        if ("Ag(T+D)".equals(code)) {
            if (add) {
                price += 1;
            } else if (price > 0) {
                price -= 1;
            }
            // 去除小数部分
            int priceInt = (int) Math.floor(price);
            priceEdit.setText(String.valueOf(priceInt));
        } else {
            if (add) {
                price += 0.01;
            } else if (price > 0) {
                price -= 0.01;
            }
            String priceStr = DecimalUtil.format(price, 2);
            priceEdit.setText(priceStr);
        }
    }

    /**
     * 调整手数
     *
     * @param add
     */
    private void adjustQuantity(boolean add) {
        int number = NumberFormatter.getInstance().toInt(quantityInput.getText());
        // Decrementing stops at 1, so 1 stays 1. A value of 0 stays 0 and is shown as an empty
        // field, while adding from empty gives 1.
        if (add) {
            number = number + 1;
        } else if (number > 1) {
            number = number - 1;
        }
        if (number == 0) {
            quantityInput.setText("");
        } else {
            quantityInput.setText(String.valueOf(number));
        }
    }

    private void updateContract(ContractVo vo) {
        if (vo != null) {
            try {
                // During a manual refresh the contract info is rebuilt only if the price hint is
                // empty, which keeps the current display.
                if (!isRefreshing || TextUtils.isEmpty(priceHintText.getText())) {
                    updateContractInfo();
                }
                // Restores the last chosen price type, defaulting to 1 (counterparty).
                setPriceType(PreferenceStore.getInstance().getInt("user_last_selected_price_type", 1));
                refreshLastPrice();
                refreshOrderBook();
                refreshPositionButtons();
                loadFundInfo();
                refreshVolume();
                // The success toast and the reset of isRefreshing happen only if every step above
                // finished; an exception skips the rest and leaves isRefreshing set.
                if (isRefreshing) {
                    isRefreshing = false;
                    ToastUtil.show(getActivity(), "刷新成功");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    /**
     * One-shot flag: when set, the next applyOrderPreset keeps the current quantity and clears the
     * flag.
     */
    private Boolean followOrder = false;

    /**
     * 根据品种来重置手数，有预设手数先用预设手数，无则保持当前手数不变
     */
    private void applyOrderPreset() {
        if (followOrder) {
            followOrder = false;
            return;
        }

        // Only these three codes have presets. A preset of zero or less leaves the quantity
        // unchanged.
        if ("Au(T+D)".equals(currentContract.getCode())) {
            if (defaultOpenCount.mAuTD > 0) {
                quantityInput.setText(String.valueOf(defaultOpenCount.mAuTD));
            }
        } else if ("mAu(T+D)".equals(currentContract.getCode())) {
            if (defaultOpenCount.mMAuTD > 0) {
                quantityInput.setText(String.valueOf(defaultOpenCount.mMAuTD));
            }
        } else if ("Ag(T+D)".equals(currentContract.getCode())) {
            if (defaultOpenCount.mAgTD > 0) {
                quantityInput.setText(String.valueOf(defaultOpenCount.mAgTD));
            }
        }

    }

    /**
     * Only the visible tab is refreshed, then the contract list is reloaded. Exceptions are
     * printed and swallowed.
     */
    private void refreshCurrentFragment() {
        try {
            if (currentFragment instanceof TradePositionFragment) {
                ((TradePositionFragment) currentFragment).refresh();
            } else if (currentFragment instanceof TradeEntrustFragment) {
                ((TradeEntrustFragment) currentFragment).refresh();
            } else if (currentFragment instanceof TradeDealFragment) {
                ((TradeDealFragment) currentFragment).refresh();
            }

            loadContracts();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }


    @Override
    protected void initParams() {
        // With lazy loading on, data loading waits until the fragment is shown. Child tab
        // fragments are created once here and reused across tab switches.
        lazyLoad = true;
        setContentLayout(R.layout.fragment_trade_home);

        cacheManager = CacheManager.getInstance(getActivity());
        positionFragment = new TradePositionFragment();
        entrustFragment = new TradeEntrustFragment();
        dealFragment = new TradeDealFragment();
        cacheManager = CacheManager.getInstance(getActivity());
        quoteStore = QuoteDataManager.getInstance().getStaticStore();
        quoteFragment = new CommQuoteFragment();
    }


    private ViewGroup contentView;
    private CommQuoteFragment quoteFragment;
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static double currCanGet;
    private CacheManager cacheManager;

    public DefaultOpenCountVo defaultOpenCount = new DefaultOpenCountVo();

}
