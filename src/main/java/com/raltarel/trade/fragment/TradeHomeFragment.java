/*
 * Runs the trading panel for the contracts keyed in the quote cache as code plus ".SGE". The
 * contract list comes from the cache, the bundled JSON and then the server, and the panel keeps
 * funds, risk ratio and the buyable lot count current. It turns the price and lot fields and the
 * buy, sell and close buttons into order requests, each sent over a new short socket proxy. Live
 * quotes arrive as RxBus events that onStop2 registers and onStart2 drops; lifecycle callbacks,
 * tab visibility, contract responses and reconnects call these two. Price entry moves between
 * three quote-derived types and a typed price through setPriceType and priceWatcher, and
 * refreshPriceTexts puts the chosen price on the buttons. Every order passes
 * showEntrustOrderDialog, which also rebuilds orderParams for the analytics sent once the response
 * arrives.
 */
package com.raltarel.trade.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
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
import android.widget.Toast;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.DecimalUtils;
import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.NetworkUtil;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.MmpEntry;
import com.alrevel.quote2.data.QueueHistory;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.kline.CommQuoteHelper;
import com.alrevel.quote2.model.StaticCodeVo;
import com.dormelia.jindashi.R;
import com.google.common.base.Objects;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.fragment.TradeFragment;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.mine.activity.TradeSettingsActivity;
import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.quote.fragment.CommQuoteFragment;
import com.raltarel.trade.activity.PersonalAssetActivity;
import com.raltarel.trade.activity.ShareDoodleActivity;
import com.raltarel.trade.activity.StopProfitLossActivity;
import com.raltarel.trade.activity.StopProfitLossListActivity;
import com.raltarel.trade.activity.StopProfitLossProtoActivity;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.adapter.ContractAdapter;
import com.raltarel.trade.helper.StopPLPermissionHelper;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.StopProfitLossTimestamps;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.raltarel.trade.vo.ContractVo;
import com.raltarel.trade.vo.DefaultOpenCountVo;
import com.raltarel.trade.vo.FundsVo;
import com.raltarel.trade.vo.PositionVo;
import com.raltarel.trade.vo.StopPLPermissionVo;
import com.talranix.base.BaseFragment;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ScreenUtils;
import com.talranix.widget.MScrollView;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.brisatia.mobile.utils.BitmapUtils;

import quote.DynaOuterClass;
import quote.Service;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Trade home screen. It holds the account summary, a collapsible quote header, price and quantity
 * entry with a custom keyboard, the order book, buy, sell and close actions, and bottom tabs for
 * positions, orders and trading. Every dialog is a full-screen, focusable PopupWindow centred on
 * rootLayout.
 */
@NBSInstrumented
public class TradeHomeFragment extends BaseFragment implements LifecycleListener {


    private static final String TAG = "TradeHomeFragment";

    private static final int REQ_CONTRACT = 1;

    /**
     * Request code 101; the stop-profit-loss flows pass the literal 101 to startActivityForResult,
     * the same value as this constant.
     */
    private static final int REQUEST_CODE_TRADE = 101;

    /**
     * Starting value of priceType, so the counterparty price is used until onResume or
     * updateContract restores the saved choice through setPriceType.
     */
    private static final int DEFAULT_PRICE_TYPE = 1;

    private static final int REQ_TRADE_TYPE = 2;


    /**
     * Anchor for showAtLocation. The keyboards and the contract picker open at its bottom, and the
     * dialogs open at its centre.
     */
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView closeIcon;
    private TextView titleText;
    private TextView refreshButton;
    /**
     * Holds the view found under the menu id. showMenuWindow drops the menu from it, and its
     * height sets the vertical offset of that menu.
     */
    private FrameLayout flContainer;

    /**
     * Red dot on the menu. onResume hides it once trade_set_red_flag is true, and that flag is set
     * when the settings entry is opened.
     */
    private TextView hintText;
    /* 净资产 */
    private TextView equityText;
    /* 可用 */
    private TextView availableText;
    /* 风险率 */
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

    /**
     * Last offset reported by the scroll listener. Like atTop and atBottom it is public, so code
     * outside this class can read the scroll state.
     */
    public int scrollY;

    /**
     * True while the offset is 5 or less, so a few pixels of overscroll still count as the top.
     */
    public boolean atTop = true;

    /**
     * Mirrors the MScrollView bottom callback. Nothing in this class reads it back.
     */
    public boolean atBottom = false;

    private View overlayView;
    private LinearLayout titleBar;
    private TextView quoteTitleText;
    private TextView quoteNewPriceText;
    private TextView quoteChangeText;
    private TextView quoteChangeRateText;
    private ImageView upArrowButton;

    /**
     * The contract that every quote lookup, label and order here uses. It is null until initData
     * or queryContracts assigns one, and most refresh methods dereference it without a check.
     */
    private ContractVo currentContract;
    /**
     * queryContracts refills this list in place with clear and addAll, while initData replaces the
     * reference outright. The quote subscription writers and the contract picker read whatever
     * list the field holds at that moment.
     */
    private List<ContractVo> contractList = new ArrayList<>();
    /**
     * Set when the user picks a contract in the picker. While it is true, queryContracts stops
     * switching back to the code saved on exit. An error in that query resets it.
     */
    private boolean contractSelected;

    /* 可买数量 */
    private TextView changeText;
    private LinearLayout buyLayout;
    private LinearLayout sellLayout;
    private LinearLayout closeLayout;
    private TextView buyTopPriceText; //上方买入价
    private TextView buyTopHintText;
    private TextView buyBottomText;
    /**
     * Despite its name, this is the label on the sell button. Sell orders and the closing of a
     * long position take their price from it.
     */
    private TextView buyPriceText;    //卖出价
    private TextView buyBottomHintText;
    private TextView sellBottomText;
    private TextView closeTopPriceText;   //上方平仓价
    private TextView closeBottomText;
    private LinearLayout buy1Layout;
    private LinearLayout buy2Layout;
    private LinearLayout sell1Layout;
    private LinearLayout sell2Layout;
    private LinearLayout newPriceLayout;


    /**
     * Scratch arrays for getLocationOnScreen, reused by every showValueTip call to avoid
     * allocating new ones.
     */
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

    /**
     * Counts failed fund queries. It is only incremented, so across the fragment's life queryFunds
     * schedules at most two retries.
     */
    private int retryCount = 0;
    /**
     * Set by the refresh button. updateContract then keeps the contract header, clears the flag
     * and shows the success toast when the contract query completes.
     */
    private boolean isRefreshing = false;
    private boolean stopped;

    /**
     * Price type codes: 1 counterparty, 2 queue, 3 latest, 0 typed price. 1–3 are remembered in
     * lastPriceType, matching setPriceType.
     */
    private int priceType = DEFAULT_PRICE_TYPE;
    /**
     * Remembers the last quote-derived type, 1 to 3. setPriceType(0) leaves it unchanged, so
     * clearing a typed price lets priceWatcher fall back to this type.
     */
    private int lastPriceType = 1;

    /**
     * 0--无持仓弹窗，1--点击【买多】或【多仓】，2--点击【卖空】或【空仓】. With two positions on a contract, the
     * close button shows the price only for 1 or 2; otherwise it shows the lock label.
     */
    private int mPositionDirection; //持仓方向标识符

    private boolean hasLoaded;
    /**
     * Filled by queryFunds with balance, available, margin and frozen funds. The asset menu entry
     * adds the positions and passes it on in an intent.
     */
    private FundsVo fundsVo = new FundsVo();
    // 可用资金
    private double canUseFund;
    /**
     * A negative value is deducted from the available funds in getMaxBuyCount, so a floating loss
     * lowers the buyable count.
     */
    private double floatProfit;
    private double limitUpPrice;
    private double limitDownPrice;

    /**
     * Static quote store from QuoteDataManager. It sends the SubOn and SubOff requests and
     * supplies the tick queues read by refreshVolume.
     */
    private CommQuoteHelper quoteSender;
    private EventTracker tracker;
    //启动source  主要用于埋点统计
    private SkipSourceVo skipSource;
    /**
     * Records which action opened the order dialog: 1 is the three-key buy, 2 the three-key sell,
     * 3 the three-key close, 4 adding to a position and 5 closing a position at market. Only the
     * analytics labels in showEntrustOrderDialog depend on it.
     */
    private int mTradeType;
    //委托参数
    private Map<String, Object> orderParams;

    /**
     * True while the quote overlay may be hidden. getAndSet(false) lets only the first hide
     * request after a show start the fade-out, and animateOverlay sets it back to true on each
     * show.
     */
    private AtomicBoolean quoteTipPending = new AtomicBoolean(true);

    /**
     * Set by handleSkipSource for a follow order. applyOrderPreset consumes it once, so the follow
     * quantity is not replaced by the default lot count, and queryDefaultOpenCount skips its
     * prefill while it is set.
     */
    private Boolean followOrder = false;

    /**
     * Activity content frame that hosts the temporary label animated by showFloatingText.
     */
    private ViewGroup contentView;
    private CommQuoteFragment quoteFragment;
    /**
     * 可取资金. Static, so the value is shared by every instance of this fragment.
     */
    public static double currCanGet;
    private CacheManager cacheManager; // 缓存的对象

    /**
     * Default lot counts for the three preset contracts. A value of 0 means there is no preset,
     * and applyOrderPreset then leaves the quantity alone.
     */
    public DefaultOpenCountVo defaultOpenCount = new DefaultOpenCountVo();

    // 价格输入变化时同步三键按钮上的价格，清空时按所选价格类型恢复提示
    TextWatcher priceWatcher = new TextWatcher() {
        // Moves the cursor to the end, because the keypads only append or trim characters at the
        // end. A typed price goes onto the buy and sell labels. The close label receives it for
        // one position, or for two positions only when a side has been chosen through setPosition.
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            String text = priceEdit.getText().toString();
            priceEdit.setSelection(text.length());
            if (!TextUtils.isEmpty(text)) {
                buyTopPriceText.setText(text);
                buyPriceText.setText(text);
                // getPositionsByCode may return null. A null list, an empty one or one with more
                // than two entries all fall through to 无仓位.
                List<PositionVo> list = positionFragment.getPositionsByCode(currentContract.getCode());
                if (list != null && list.size() == 1) {
                    closeTopPriceText.setText(text);
                } else if (list != null && list.size() == 2) {
                    if (mPositionDirection != 1 && mPositionDirection != 2) {
                        closeTopPriceText.setText("锁仓");
                    } else {
                        closeTopPriceText.setText(text);
                    }
                } else {
                    closeTopPriceText.setText("无仓位");
                }
            } else {
                // An emptied price field falls back to the saved price type: 3 is latest price, 2
                // is queue price, anything else is counterparty price (1). priceType
                // follows so the order uses that type instead of a typed price.
                if (lastPriceType == 3) {
                    priceEdit.setHint("最新价");
                    priceType = 3;
                } else if (lastPriceType == 2) {
                    priceEdit.setHint("排队价");
                    priceType = 2;
                } else {
                    priceEdit.setHint("对手价");
                    priceType = 1;
                }
                // Redraws the button words and, through refreshPriceTexts, fills the button prices
                // for the restored type.
                refreshPositionButtons();
            }
        }

        // Greys the minus icon at zero or below and keeps the buyable count in step with the
        // price. An empty field falls back to the last price through updateMaxQuantity, while a
        // typed price is passed directly to getMaxBuyCount.
        @Override
        public void afterTextChanged(Editable editable) {
            if (!"0".equals(editable.toString()) && !"0.00".equals(editable.toString())) {
                priceSubtractButton.setImageResource(R.drawable.sub_trade);
            } else {
                priceSubtractButton.setImageResource(R.drawable.sub_trade_grey);
            }
            if (TextUtils.isEmpty(editable.toString())) {
                priceSubtractButton.setImageResource(R.drawable.sub_trade);
                updateMaxQuantity();
            } else {
                double price = NumberFormatter.getInstance().toDouble(editable);
                if (price <= 0.0) {
                    priceSubtractButton.setImageResource(R.drawable.sub_trade_grey);
                } else {
                    priceSubtractButton.setImageResource(R.drawable.sub_trade);
                }
                // The count uses the typed price rather than the last price. For example, 98000
                // available against 400 × 1000 × 0.1005 per lot gives 2.
                changeText.setText(String.valueOf(getMaxBuyCount(price)));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    };

    /**
     * Keeps the cursor at the end and greys the minus icon once the count is not above zero. This
     * matches adjustQuantity and the keypad minus key, neither of which lowers a count below one.
     */
    TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            String text = quantityInput.getText().toString();
            quantityInput.setSelection(text.length());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text that does not parse as a positive count, an empty field included, shows the
            // grey icon.
            if (getNumberFormatter().toInt(editable) > 0) {
                numberSubtractButton.setImageResource(R.drawable.sub_trade);
            } else {
                numberSubtractButton.setImageResource(R.drawable.sub_trade_grey);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    };



    /**
     * Dispatches the clicks registered in initListeners and initViews. Each order button runs the
     * price and lot checks before the confirmation dialog. Tab cases set the target fragment's
     * first-load flag before switching to it. Most cases also record a tracker event and an
     * analytics event code.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_trade_buy:
                // Set before the checks. showEntrustOrderDialog later reads it to choose the
                // cancel or confirm analytics label.
                mTradeType = 1;
                // The buy price comes from buyTopPriceText. refreshPriceTexts fills it with the
                // first ask for type 1, the first bid for type 2 or the last price for type 3; a
                // typed price is copied there by priceWatcher.
                if (checkBuyPrice(buyTopPriceText) && checkTradeNumber()) {
                    submitOrder(1);
                }

                tracker.trackTradeClick(skipSource.getLocalSource(), "买多（三键）");
                MobclickAgent.onEvent(getActivity(), "030109");
                break;
            case R.id.ll_trade_close:
                mTradeType = 3;
                // closePosition picks the side and the lot count from the held positions and the
                // close label, and runs its own checks.
                closePosition();
                MobclickAgent.onEvent(getActivity(), "030115");

                break;
            case R.id.ll_trade_sell:
                mTradeType = 2;
                // The sell price comes from the label named buyPriceText, which is the one on the
                // sell button.
                if (checkBuyPrice(buyPriceText) && checkTradeNumber()) {
                    submitOrder(2);
                }

                tracker.trackTradeClick(skipSource.getLocalSource(), "卖空（三键）");
                MobclickAgent.onEvent(getActivity(), "030112");
                break;
            case R.id.fl_tab_position:
                // Each tab case sets the target fragment's first-load flag before switch;
                // switching to the tab that is already current changes nothing else.
                positionFragment.firstLoad = true;
                switchTabFragment(positionFragment, 0);


                tracker.trackSeeTrade("持仓");
                MobclickAgent.onEvent(getActivity(), "030117");
                break;
            case R.id.fl_tab_entrust:
                entrustFragment.isFirstLoad = true;
                switchTabFragment(entrustFragment, 1);
                tracker.trackSeeTrade("委托");
                MobclickAgent.onEvent(getActivity(), "030121");

                break;
            case R.id.fl_tab_trading:
                dealFragment.firstLoad = true;
                switchTabFragment(dealFragment, 2);

                tracker.trackSeeTrade("成交");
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
                // Without a network the button does nothing but record its event. Otherwise it is
                // disabled for two seconds to block repeated taps. The contract query that
                // refreshCurrentFragment starts then ends in updateContract, which shows the
                // success toast.
                if (isNetworkAvailable()) {
                    refreshButton.setClickable(false);
                    showToast("刷新中请稍等");
                    isRefreshing = true;
                    // The position list's bracket check flag is raised before the reload starts.
                    positionFragment.bracketCheckPending = true;
                    refreshCurrentFragment();
                    // delay emits on RxJava's computation scheduler by default, so observeOn
                    // brings the re-enable back to the main thread before the view is touched.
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
                // adjustPrice switches to a typed price before stepping, so the button prices then
                // follow the field.
                adjustPrice(true);

                tracker.trackTradeClick(skipSource.getLocalSource(), "增加价格");
                MobclickAgent.onEvent(getActivity(), "030104");
                break;
            case R.id.tv_price_subtract:
                adjustPrice(false);
                tracker.trackTradeClick(skipSource.getLocalSource(), "减小价格");
                MobclickAgent.onEvent(getActivity(), "030105");
                break;
            case R.id.tv_number_add:
                adjustQuantity(true);
                tracker.trackTradeClick(skipSource.getLocalSource(), "增加手数");
                MobclickAgent.onEvent(getActivity(), "030107");

                break;
            case R.id.tv_number_subtract:
                adjustQuantity(false);
                tracker.trackTradeClick(skipSource.getLocalSource(), "减小手数");
                MobclickAgent.onEvent(getActivity(), "030108");
                break;
            case R.id.ll_new_lay:
                // Tapping the last price or a bid or ask level animates that value into the price
                // field. showValueTip ignores empty and "--" values.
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
                // Routed through the main-thread scheduler, which queues the scroll behind the
                // current click. The button hides at once, and the scroll listener shows it again
                // past 300.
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
                // The arrow toggles the quote overlay. A hidden overlay fades in. A shown one
                // fades out only if quoteTipPending is still true, so repeated taps during a
                // fade-out do nothing.
                if (overlayView.getVisibility() == View.GONE) {
                    animateOverlay(View.VISIBLE, true);
                } else {
                    if (quoteTipPending.getAndSet(false)) {
                        animateOverlay(View.GONE, true);
                    }
                }
                break;
            case R.id.lay_title:
                // With isTrade false, animateOverlay ignores the state and opens the quote
                // fragment's contract picker instead.
                animateOverlay(View.GONE, false);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }





    /**
     * Steps the price by one tick and switches to a typed price. An empty field is first seeded
     * with the last price, so the first press moves from the market; without a quote the step
     * starts from zero. Ag(T+D) moves in whole units: 4321.6 + 1 becomes 4322.6, shown as 4322.
     * Other contracts move by 0.01 and show two places, so 380.25 − 0.01 becomes 380.24.
     * Subtracting at zero leaves the price unchanged.
     */
    private void adjustPrice(boolean add) {
        // setPriceType(0) keeps the existing text, so any price already typed is the starting
        // point.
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
            String priceStr = DecimalUtils.format(price, 2);
            priceEdit.setText(priceStr);
        }
    }

    /**
     * 调整手数
     *
     * @param add
     */
    private void adjustQuantity(boolean add) {
        // Steps the lot count by one. Adding to an empty field or to 0 gives 1. Subtracting stops
        // at 1, so 1 stays 1. A count of 0 is written as an empty field, which lets the hint show.
        int number = NumberFormatter.getInstance().toInt(quantityInput.getText());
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

    /**
     * Brings the whole panel in line with vo: contract header, restored price type, last price,
     * order book, button words, funds and volume. The price type is restored first so that
     * refreshOrderBook and refreshPositionButtons see it. An exception stops the remaining steps
     * and is only printed; a failed refresh then shows no toast and leaves isRefreshing set.
     */
    private void updateContract(ContractVo vo) {
        if (vo != null) {
            try {
                // During a manual refresh the header is redrawn only if the contract name is still
                // empty.
                if (!isRefreshing || TextUtils.isEmpty(priceHintText.getText())) {
                    updateContractInfo();
                }
                // Restoring the saved type clears any typed price, because setPriceType empties
                // the field for types 1 to 3.
                setPriceType(PreferenceStore.getInstance().getInt("user_last_selected_price_type", 1));
                refreshLastPrice();
                refreshOrderBook();
                refreshPositionButtons();
                queryFunds();
                refreshVolume();
                if (isRefreshing) {
                    isRefreshing = false;
                    showToast("刷新成功");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }



    /**
     * 根据品种来重置手数，有预设手数先用预设手数，无则保持当前手数不变
     */
    private void applyOrderPreset() {
        // followOrder is consumed here. The first call after a follow order keeps the follow
        // quantity, and later calls apply the presets again.
        if (followOrder) {
            followOrder = false;
            return;
        }

        // Only these three codes have presets. Any other contract, or a preset of 0, leaves the
        // quantity as it is.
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

    private void refreshCurrentFragment() {
        try {
            // Clears the visible tab's status views, or resets the deal tab. The contract query
            // then drives updateContract and the quote resubscription.
            if (currentFragment instanceof TradePositionFragment) {
                ((TradePositionFragment) currentFragment).hideStatusViews();
            } else if (currentFragment instanceof TradeEntrustFragment) {
                ((TradeEntrustFragment) currentFragment).hideStatusViews();
            } else if (currentFragment instanceof TradeDealFragment) {
                ((TradeDealFragment) currentFragment).resetState();
            }

            queryContracts();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }


    /**
     * Creates the three tab fragments and the quote header fragment once per instance; initData
     * attaches them later. tracker is also created here, and many click handlers dereference it.
     */
    @Override
    protected void initLayout() {
        lazyLoad = true;
        setContentLayout(R.layout.fragment_trade_home);

        positionFragment = new TradePositionFragment();
        entrustFragment = new TradeEntrustFragment();
        dealFragment = new TradeDealFragment();
        cacheManager = CacheManager.getInstance(getActivity());
        // The static store both sends the quote subscriptions and keeps the tick queues that
        // refreshVolume reads.
        quoteSender = QuoteDataManager.getInstance().getStaticStore();
        tracker = EventTracker.getInstance(getActivity());
        quoteFragment = new CommQuoteFragment();
    }

    /*
    初始化View
     */
    @Override
    protected void initViews(View view) {
        // Binds the views and takes over input. The two fields never show the system keyboard:
        // disableSoftInput suppresses it, and the touch listeners open the custom keypads instead.
        rootLayout = (LinearLayout) view.findViewById(R.id.trade_home_root_lay);
        contentLayout = (RelativeLayout) view.findViewById(R.id.trade_home_title_lay);
        titleText = (TextView) view.findViewById(R.id.trade_home_title_tv);
        closeIcon = (ImageView) view.findViewById(R.id.trade_org_logo);
        refreshButton = (TextView) contentLayout.findViewById(R.id.trade_refresh_tv);
        flContainer = (FrameLayout) contentLayout.findViewById(R.id.trade_menu_tv);
        hintText = (TextView) contentLayout.findViewById(R.id.tv_red_circle);
        scrollView = (MScrollView) view.findViewById(R.id.trade_scroll_view);
        goTopButton = (ImageView) view.findViewById(R.id.ib_go_top);
        goTopButton.setOnClickListener(this);
        //权益、可用、使用率
        equityText = (TextView) view.findViewById(R.id.tv_equity);
        availableText = (TextView) view.findViewById(R.id.tv_aviliable);
        riskRatioText = (TextView) view.findViewById(R.id.tv_utilization);
        //行情相关
        overlayView = view.findViewById(R.id.trade_quote_container);
        titleBar = (LinearLayout) view.findViewById(R.id.lay_title);
        titleBar.setOnClickListener(this);
        quoteTitleText = (TextView) view.findViewById(com.teldetra.R.id.tv_title);
        quoteNewPriceText = (TextView) view.findViewById(R.id.tv_new_price);
        quoteChangeText = (TextView) view.findViewById(R.id.tv_zde);
        quoteChangeRateText = (TextView) view.findViewById(R.id.tv_zdf);
        upArrowButton = (ImageView) view.findViewById(R.id.iv_up_arrow);
        upArrowButton.setOnClickListener(this);
        //委托key相关
        mPriceLayout = (LinearLayout) view.findViewById(R.id.select_contract_lay);
        priceHintText = (TextView) view.findViewById(R.id.tv_contract_name);
        priceEdit = (EditText) view.findViewById(R.id.et_trade_price);
        priceEdit.addTextChangedListener(priceWatcher);
        priceSubtractButton = (ImageView) view.findViewById(R.id.tv_price_subtract);
        priceAddButton = (ImageView) view.findViewById(R.id.tv_price_add);
        limitUpText = (TextView) view.findViewById(R.id.tv_price_limit_up);
        limitDownText = (TextView) view.findViewById(R.id.tv_price_limit_down);
        quantityInput = (EditText) view.findViewById(R.id.et_trade_number);
        quantityInput.addTextChangedListener(quantityWatcher);
        numberSubtractButton = (ImageView) view.findViewById(R.id.tv_number_subtract);
        numberAddButton = (ImageView) view.findViewById(R.id.tv_number_add);
        changeText = (TextView) view.findViewById(R.id.tv_max_sell_number);
        //五档行情
        buy1Layout = (LinearLayout) view.findViewById(R.id.ll_buy1_lay);
        buy2Layout = (LinearLayout) view.findViewById(R.id.ll_buy2_lay);
        sell1Layout = (LinearLayout) view.findViewById(R.id.ll_sell1_lay);
        sell2Layout = (LinearLayout) view.findViewById(R.id.ll_sell2_lay);

        buy1PriceText = (TextView) buy1Layout.findViewById(R.id.tv_buy1_price);
        buy2PriceText = (TextView) buy2Layout.findViewById(R.id.tv_buy2_price);
        buy1NumberText = (TextView) buy1Layout.findViewById(R.id.tv_buy1_number);
        buy2NumberText = (TextView) buy2Layout.findViewById(R.id.tv_buy2_number);
        sell1PriceText = (TextView) sell1Layout.findViewById(R.id.tv_sell1_price);
        sell2PriceText = (TextView) sell2Layout.findViewById(R.id.tv_sell2_price);
        sell1NumberText = (TextView) sell1Layout.findViewById(R.id.tv_sell1_number);
        sell2NumberText = (TextView) sell2Layout.findViewById(R.id.tv_sell2_number);
        newPriceLayout = (LinearLayout) view.findViewById(R.id.ll_new_lay);
        lastPriceText = (TextView) newPriceLayout.findViewById(R.id.tv_new_price);
        newTotalText = (TextView) newPriceLayout.findViewById(R.id.tv_new_total);

        buyLayout = (LinearLayout) view.findViewById(R.id.ll_trade_buy);
        sellLayout = (LinearLayout) view.findViewById(R.id.ll_trade_sell);
        closeLayout = (LinearLayout) view.findViewById(R.id.ll_trade_close);

        buyTopPriceText = (TextView) view.findViewById(R.id.tv_top_price_buy);
        buyPriceText = (TextView) view.findViewById(R.id.tv_top_price_sell);
        closeTopPriceText = (TextView) view.findViewById(R.id.tv_top_price_close);
        buyBottomText = (TextView) view.findViewById(R.id.tv_bottom_txt_buy);
        sellBottomText = (TextView) view.findViewById(R.id.tv_bottom_txt_sell);
        closeBottomText = (TextView) view.findViewById(R.id.tv_bottom_txt_close);
        //底部Tab
        bottomTabLayout = (LinearLayout) view.findViewById(R.id.bottom_tab_lay);
        positionTabLayout = (FrameLayout) view.findViewById(R.id.fl_tab_position);//持仓
        positionTabText = (TextView) view.findViewById(R.id.tv_tab_position);
        positionCursor = (ImageView) view.findViewById(R.id.iv_cursor_image1);
        entrustTabLayout = (FrameLayout) view.findViewById(R.id.fl_tab_entrust);//委托
        entrustTabText = (TextView) view.findViewById(R.id.tv_tab_entrust);
        entrustCursor = (ImageView) view.findViewById(R.id.iv_cursor_image2);
        tradingTabLayout = (FrameLayout) view.findViewById(R.id.fl_tab_trading);
        tabTextThird = (TextView) view.findViewById(R.id.tv_tab_trading);
        tabIconThird = (ImageView) view.findViewById(R.id.iv_cursor_image3);
        //使用activity的content
        contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        //禁用输入法
        disableSoftInput();
        //取消EditText focus
        clearInputFocus();
        // Only ACTION_UP opens the keypad, and only while no popup is showing, so a tap with a
        // popup up does nothing. Returning false on the up event passes it on to the EditText.
        // Every other action is consumed here.
        priceEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (popupWindow != null && popupWindow.isShowing()) return true;
                    showPriceKeyboard();
                    priceEdit.requestFocus();
                    priceEdit.setCursorVisible(true);
                    // skipSource must be non-null here; onResume and onStart2 both assign a
                    // default before the user can tap.
                    tracker.trackTradeClick(skipSource.getLocalSource(), "输入价格");
                    return false;
                }
                return true;
            }
        });
        quantityInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (popupWindow != null && popupWindow.isShowing()) return true;
                    // The keypad opens before the field takes focus, and the keypad's dismiss
                    // handler clears that focus and hides the cursor again.
                    showNumberKeyboard();
                    quantityInput.requestFocus();
                    quantityInput.setCursorVisible(true);
                    tracker.trackTradeClick(skipSource.getLocalSource(), "输入手数");
                    return false;
                }
                return true;
            }
        });


        // Runs after the first layout and gives the bottom tab area the scroll view's measured
        // height, so the tabs below the order panel fill one viewport. Below API 16 the listener
        // is never removed and runs on every layout pass.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = scrollView.getMeasuredHeight();
                ViewGroup.LayoutParams params = bottomTabLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = height;
                bottomTabLayout.setLayoutParams(params);
            }
        });
        //行情区域高度设置为屏幕的0.33
        int width = DensityUtils.getScreenWidth(getActivity());
        ViewGroup.LayoutParams params2 = overlayView.getLayoutParams();
        params2.height = (int) (width * 0.33);
        overlayView.setLayoutParams(params2);
    }

    /**
     * Attaches the quote header and the positions tab, then picks the starting contract. The list
     * comes from the cache or, failing that, from the bundled quote/trade_contract.json. The code
     * saved in onDestroyView is preferred, otherwise the first entry. A missing or empty list
     * throws inside the try, leaving currentContract null.
     */
    @Override
    protected void initData() {
        //初始化行情头部
        showQuoteFragment();
        if (quoteFragment != null) {
            // The quote fragment pushes formatted title, price, change and change-rate strings,
            // which fill the collapsed header row shown above the overlay.
            quoteFragment.setCallback(new CommQuoteFragment.ValueCallback2() {
                @Override
                public void onValuesUpdated(Map<String, SpannableString> data) {
                    quoteTitleText.setText(data.get("tv_title"));
                    quoteNewPriceText.setText(data.get("tv_new_price"));
                    quoteChangeText.setText(data.get("tv_zde"));
                    quoteChangeRateText.setText(data.get("tv_zdf"));
                }
            });
        }
        String account = TradeManager.getInstance().getAccount();
        int serverType = TradeManager.getInstance().getServerType();
        if (!TextUtils.isEmpty(account)) {
            titleText.setText(account);
        }

        // Server types 1, 4 and 5 each set their own logo; any other value keeps the image from
        // the layout.
        if (serverType == 1) {
            closeIcon.setImageResource(R.drawable.logo_sjr);
        } else if (serverType == 4) {
            closeIcon.setImageResource(R.drawable.logo_gjs);
        } else if (serverType == 5) {
            closeIcon.setImageResource(R.drawable.logo_nbcb);
        }

        updateTabIndicator(0);
        // The positions fragment may already be attached after the view is rebuilt, so it is shown
        // instead of being added a second time.
        if (positionFragment.isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .show(positionFragment)
                    .commit();
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.tab_content_view, positionFragment)
                    .commit();
        }
        currentFragment = positionFragment;

        // tip_show_tradehome stays empty or "0" until the guide is dismissed. Only after that can
        // a login redirect switch straight to the orders tab.
        String showTip = PreferenceStore.getInstance().getString("tip_show_tradehome", "");
        if (!TextUtils.isEmpty(showTip) && !"0".equals(showTip)) {
            if (skipSource != null && "login_skip_trade_delegate".equals(skipSource.getSkipTarget())) {
                showEntrust(skipSource);
            }
        } else {
            // Posted one second late through the order-book row. showGuideTip returns early if the
            // fragment is no longer visible by then.
            buy1Layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideTip();
                }
            }, 1000);
        }
        try {
            contractList = (List<ContractVo>) cacheManager.getAsObject("tradecontract");
            if (contractList == null || contractList.isEmpty()) {
                try {
                    Gson gson = new Gson();
                    String content = FileUtils.readString(getResources().getAssets().open("quote" + File.separator + "trade_contract.json"));
                    Type type = new TypeToken<List<ContractVo>>() {
                    }.getType();
                    contractList = gson.fromJson(content, type);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The saved code is matched against the loaded list. A code absent from it leaves
            // currentContract null until the fallback to the first entry.
            String contractCode = PreferenceStore.getInstance().getString("contract_on_exit", "");
            for (ContractVo contract : contractList) {
                if (contract.getCode().equals(contractCode)) {
                    currentContract = contract;
                }
            }
            if (currentContract == null) {
                currentContract = contractList.get(0);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the quote fragment into the overlay container on first use and only shows it
     * afterwards, so it is never added twice.
     */
    private void showQuoteFragment() {
        if (quoteFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().show(quoteFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.trade_quote_container, quoteFragment)
                    .commit();
        }
    }

    /*
    显示引导Tip
    */
    private void showGuideTip() {
        // Highlights the order-book row with a tip and a next button over the home parent view. A
        // tap on the guide removes it, stores tip_show_tradehome as "1" so it does not return, and
        // hands over to the positions tab's first tip.
        if (!isVisible()) return;
        try {
            final HighlightBuilder builder = new HighlightBuilder(getActivity()).anchor(getActivity().findViewById(R.id.ll_home_parent))
                    .addHighlight(
                            R.id.ll_buy1_lay,//五档行情
                            R.layout.tip_trade1,
                            new HighlightBuilder.HighlightCallback() {
                                @Override
                                public void onPosition(float left, float top, RectF rect, HighlightBuilder.HighlightParams params) {
                                    // Places the tip just below the highlighted row, shifted from
                                    // the left by half the row's width plus 20.
                                    params.topMargin = rect.bottom;
                                    params.leftMargin = rect.width() / 2 + 20;
                                    params.gravity = 5;
                                }
                            }
                    )
                    .addTip(R.layout.tip_next, new HighlightBuilder.HighlightCallback() {
                        @Override
                        public void onPosition(float left, float top, RectF rect, HighlightBuilder.HighlightParams params) {
                            params.bottomMargin = 100;
                            params.gravity = 81;
                        }
                    });

            // The stored flag and the hand-over to the positions tab both depend on this click.
            // Dismissing the guide any other way stores nothing, so it is offered again the next
            // time initData runs.
            builder.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        builder.remove();
                        PreferenceStore.getInstance().putString("tip_show_tradehome", "1");
                        positionFragment.showFirstTip();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Routes most clicks to onClick and tracks scrolling: the offset drives the go-top button and
     * atTop, the bottom callback drives atBottom, and finger lifts hide the quote overlay after
     * taps outside it.
     */
    @Override
    protected void initListeners() {
        flContainer.setOnClickListener(this);
        positionTabLayout.setOnClickListener(this);
        entrustTabLayout.setOnClickListener(this);
        tradingTabLayout.setOnClickListener(this);
        mPriceLayout.setOnClickListener(this);
        priceSubtractButton.setOnClickListener(this);
        priceAddButton.setOnClickListener(this);
        numberSubtractButton.setOnClickListener(this);
        numberAddButton.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        buy1Layout.setOnClickListener(this);
        buy2Layout.setOnClickListener(this);
        sell1Layout.setOnClickListener(this);
        sell2Layout.setOnClickListener(this);
        newPriceLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        //滑动滚动条处理箭头显示
        scrollView.setOnScrollListener(new MScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                TradeHomeFragment.this.scrollY = scrollY;
                // Five pixels of slack still count as the top. The go-top button appears only once
                // the offset passes 300.
                atTop = (TradeHomeFragment.this.scrollY <= 5);
                if (scrollY > 300) {
                    goTopButton.setVisibility(View.VISIBLE);
                } else {
                    goTopButton.setVisibility(View.GONE);
                }

            }
        });
        scrollView.setScrollBottomListener(new MScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom(boolean isScrollBottom) {
                atBottom = isScrollBottom;
            }
        });

        scrollView.setListener(new MScrollView.TouchEventListener() {

            // On each finger lift, a tap outside a visible quote overlay hides it. The hit box is
            // the overlay's screen rectangle extended 28 dp upward. For example, an overlay at y
            // 400 that is 356 px tall, with 28 dp equal to 84 px, spans y 316 to 756, so a lift at
            // y 300 hides it.
            @Override public void touch(MotionEvent event) {
                int action = event.getAction();
                // Masking drops the pointer-index bits from the action before the comparison.
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    float rawx = event.getRawX();
                    float rawy = event.getRawY();
                    //隐藏行情
                    if (overlayView.getVisibility() == View.VISIBLE) {
                        Rect overlayViewRect = new Rect();
                        // getDrawingRect gives the overlay's size at its own origin. Adding its
                        // screen location moves the box into raw screen coordinates, which getRawX
                        // and getRawY also use.
                        overlayView.getDrawingRect(overlayViewRect);
                        int[] location = new int[2];
                        overlayView.getLocationOnScreen(location);
                        overlayViewRect.left = location[0];
                        overlayViewRect.top = (location[1] - DensityUtils.dp2px(getContext(), 28f));
                        overlayViewRect.right += location[0];
                        overlayViewRect.bottom += location[1];
                        if (!overlayViewRect.contains((int) rawx, (int) rawy)
                                && quoteTipPending.getAndSet(false)) {
                            Logger.debug(TAG, "点击行情层以外的地方，隐藏行情图");
                            animateOverlay(View.GONE, true);
                        }
                    }

                }
            }
        });
    }



    /*
        显示行情悬浮框
         */
    private void showValueTip(TextView keyView) {
        // Animates a tapped quote value into the price field. The start is the tapped label's
        // screen position. The end is a third of the way across and a fifth of the way down the
        // price field, so a field at (200, 900) sized 300 × 100 gives (300, 920). The colour cast
        // needs an Integer in the label's tag; these labels are the views passed to
        // TradeFormat.applyPriceColor.
        String value = keyView.getText().toString();
        if (TextUtils.isEmpty(value) || "--".equals(value)) {
            return;
        }
        keyView.getLocationOnScreen(anchorLocation);
        int x = anchorLocation[0];
        int y = anchorLocation[1];
        priceEdit.getLocationOnScreen(priceEditLocation);
        int keyWidth = priceEdit.getWidth();
        int keyHeight = priceEdit.getHeight();
        int tipX = priceEditLocation[0] + keyWidth / 3;
        int tipY = priceEditLocation[1] + keyHeight / 5;
        int color = (int) keyView.getTag();
        showFloatingText(value, x, y, tipX, tipY, color);
        // The type switches to a typed price at once, while the value itself reaches the field
        // only when the animation ends.
        setPriceType(0);
    }

  /**
   * Stops the system keyboard from opening on the two inputs while they stay focusable and show a
   * cursor. API 10 and below clear the input type. Newer levels call the hidden setter through
   * reflection, trying both method names, and a name that does not exist is only logged.
   */
  private void disableSoftInput() {
    if (Build.VERSION.SDK_INT <= 10) {
      priceEdit.setInputType(InputType.TYPE_NULL);
      quantityInput.setInputType(InputType.TYPE_NULL);
    } else {
      try {
        final Method setShowSoftInputOnFocus =
            EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
        setShowSoftInputOnFocus.setAccessible(true);
        setShowSoftInputOnFocus.invoke(priceEdit, false);
        setShowSoftInputOnFocus.invoke(quantityInput, false);
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
      try {
        final Method setSoftInputShownOnFocus =
            EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
        setSoftInputShownOnFocus.setAccessible(true);
        setSoftInputShownOnFocus.invoke(priceEdit, false);
        setSoftInputShownOnFocus.invoke(quantityInput, false);
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  /**
   * Adds a temporary 15 sp label to the activity content and, over 500 ms, slides it from the
   * start point to the end point while scaling from 0.6 to 1.2, decelerating vertically. At the
   * end the label is removed and its text becomes the price, which fires priceWatcher and updates
   * the button prices.
   */
  @SuppressLint("NewApi")
  private void showFloatingText(final String text, final float startX, final float startY,
                                float endX, float endY, int textColor) {
    if (contentView == null) {
      contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
    }
    final TextView tx = new TextView(getActivity());
    tx.setTextColor(textColor);
    tx.setTextSize(15);
    tx.setText(text);
    tx.setGravity(Gravity.CENTER);
    contentView.addView(tx, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    // measure(0, 0) measures with unspecified bounds, so the label has a size before its first
    // layout.
    tx.measure(0, 0);

    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator xa = ObjectAnimator.ofFloat(tx, "translationX", startX, endX);
    final ObjectAnimator ya = ObjectAnimator.ofFloat(tx, "translationY", startY, endY);
    ObjectAnimator sa = ObjectAnimator.ofFloat(tx, "scaleX", .6F, 1.2F);
    ObjectAnimator sba = ObjectAnimator.ofFloat(tx, "scaleY", .6F, 1.2F);
    ya.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(500);

    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        contentView.removeView(tx);
        priceEdit.setText(text);
      }

      @Override
      public void onAnimationStart(Animator animation) {}
    });
    animatorSet.playTogether(xa, ya, sa, sba);
    animatorSet.start();
  }

  /**
   * Paints the panel from the contract chosen in initData, then requests the live contract list
   * and the default lot counts. The contract response calls updateContract again with fresh data
   * and starts the quote subscriptions.
   */
  @Override
  protected void loadData() {
    updateContract(currentContract);
    queryContracts();
    queryDefaultOpenCount();
  }

  /**
   * Shows the settings red dot until settings have been opened. Quotes are resubscribed and funds
   * re-queried only when the trade tab is the home screen's current page. The entry source
   * defaults to the bottom tab, the saved price type returns if no price is typed, and stop orders
   * reload when the timestamps ask for it.
   */
  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("交易首页");

    if (PreferenceStore.getInstance().getBoolean("trade_set_red_flag", false)) {
      hintText.setVisibility(View.GONE);
    } else {
      hintText.setVisibility(View.VISIBLE);
    }

    if (HomeActivity.getCurrentFragment() != null
        && HomeActivity.getCurrentFragment() instanceof TradeFragment) {
      // onStop2 is the call that subscribes; onPause calls onStart2, which unsubscribes.
      onStop2();
      queryFunds();
      quoteFragment.refreshQuote();

    }
    if (skipSource == null || TextUtils.isEmpty(skipSource.getLocalSource())) {
      skipSource = new SkipSourceVo();
      skipSource.setLocalSource("底部交易tab入口");
    }
    if (TextUtils.isEmpty(priceEdit.getText())) {
      setPriceType(PreferenceStore.getInstance().getInt("user_last_selected_price_type", 1));
    }
    if (StopProfitLossTimestamps.needsRefresh()) {
      positionFragment.loadStopProfitLoss();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("交易首页");
    // Unsubscribes the quotes and resets skipSource to the bottom-tab entry each time the fragment
    // pauses.
    onStart2();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Dismisses and drops the shared popupWindow. Dialogs held in local PopupWindow variables are
    // not tracked by it and stay open.
    dismissPopup();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Saves the current code so initData and queryContracts can reselect it next time.
    PreferenceStore.getInstance().putString("contract_on_exit", currentContract.getCode());
  }

  /**
   * Lets other classes check whether the quote header fragment is attached before using it.
   */
  public boolean isQuoteAdded() {
    return quoteFragment != null && quoteFragment.isAdded();
  }

  private void dismissPopup() {
    // Each popup stored in popupWindow is opened after this call, so only one of them is up at a
    // time. Setting the field to null tells the input touch listeners that no popup is showing.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    popupWindow = null;
  }

  private void clearInputFocus() {
    // Clears focus and hides the cursor on both inputs. Both keypads call this on dismiss, so
    // neither input still looks active after its keypad closes.
    priceEdit.clearFocus();
    priceEdit.setCursorVisible(false);
    quantityInput.clearFocus();
    quantityInput.setCursorVisible(false);
  }



  /** 切换面板 */
  private void switchTabFragment(Fragment target, int selected) {
    // Hides the current tab, then adds the target into tab_content_view or shows it. Choosing the
    // tab that is already current, or switching before initData has set currentFragment, does
    // nothing. commitAllowingStateLoss lets a switch requested after the state is saved still go
    // through.
    if (currentFragment == null) {
      return;
    }

    if (currentFragment == target) {
      return;
    }

    updateTabIndicator(selected);

    if (!target.isAdded()) { // 先判断是否被add过
      getChildFragmentManager().beginTransaction().hide(currentFragment)
          .add(R.id.tab_content_view, target).commitAllowingStateLoss();
    } else {
      getChildFragmentManager().beginTransaction().hide(currentFragment).show(target)
          .commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
    }
    currentFragment = target;
  }

  /**
   * selected is an index from 0 to 2 into positions, orders and deals. The chosen tab turns yellow
   * with a visible cursor; any other value greys all three.
   */
  private void updateTabIndicator(int selected) {
    // 切换指示器
    // 切换选中的文字颜色
    ImageView[] tabCursors = {positionCursor, entrustCursor, tabIconThird};
    TextView[] tabTexts = {positionTabText, entrustTabText, tabTextThird};
    for (int i = 0; i < tabTexts.length; i++) {
      if (i == selected) {
        tabTexts[i].setTextColor(
            ContextCompat.getColor(getActivity(), R.color.color_tab_yellow));
        tabCursors[i].setVisibility(View.VISIBLE);
      } else {
        tabTexts[i].setTextColor(
            ContextCompat.getColor(getActivity(), R.color.color_tab_default));
        tabCursors[i].setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Switches the price type. For types 1 to 3 the type is also remembered and the field is
   * cleared. lastPriceType is set before setText(""), so priceWatcher's empty branch restores the
   * same type and refreshes the button prices. Type 0 only changes the hint and keeps the text.
   * Any other value does nothing.
   */
  private void setPriceType(int type) {
    switch (type) {
      case 1:
        priceEdit.setHint("对手价");
        priceType = 1;
        lastPriceType = 1;
        priceEdit.setText("");
        break;
      case 2:
        priceEdit.setHint("排队价");
        priceType = 2;
        lastPriceType = 2;
        priceEdit.setText("");
        break;
      case 3:
        priceEdit.setHint("最新价");
        priceType = 3;
        lastPriceType = 3;
        priceEdit.setText("");
        break;
      case 0:
        priceEdit.setHint("价格");
        priceType = 0;
        break;
    }
  }

  /** 获取可买入数量 */
  private int getMaxBuyCount(double price) {
    // Lots affordable at price: available funds ÷ (price × trading unit × (margin ratio + fee)),
    // floored, after deducting any floating loss. For example, 100000 available, a −2000 loss,
    // price 400, unit 1000, margin 0.1 and fee 0.0005 give 98000 ÷ 40200 ≈ 2.44, so 2. A
    // non-positive input, a missing static record or any exception gives 0.
    int result = 0;
    try {
      StaticCodeVo staticVo =
          QuoteDataManager.getInstance().getStaticCode(currentContract.getCode() + ".SGE");

      double margin = currentContract.getMarginRatio();
      double commission = currentContract.getTransactionFare();
      double perValue = staticVo.getTradingUnit();
      if (price > 0 && margin > 0 && commission > 0 && perValue > 0) {
        double avialable = canUseFund;
        if (floatProfit < 0) { // 已经浮亏的时候，可用资金需要剔除浮亏的钱
          avialable += floatProfit;
        }
        result = (int) Math.floor(
            DecimalUtils.quotient(avialable, DecimalUtils.multiply(
                DecimalUtils.multiply(price, perValue), DecimalUtils.add(margin, commission))));
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    // A negative quotient, possible once a floating loss exceeds the available funds, is clamped
    // to 0.
    return result > 0 ? result : 0;
  }

  /**
   * 查询资金
   */
  private void queryFunds() {

    // Sends the fund query to the trade host. On success it updates equity, available funds, the
    // risk ratio and the buyable count. A server error code shows the server's message. A
    // transport error schedules a retry after 500 ms while retryCount is below 3, stopped is false
    // and the handler exists.
    RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildFundQueryMsg();
    TradeService fundService =
        new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(),
            ServerAddress.getTradePort()).createProxy(TradeService.class);

    Observable<RaltarelBaseProto.BaseMsg> observable = fundService.request(baseMsg);
    addSubscription(observable.subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onNext(RaltarelBaseProto.BaseMsg baseMsg) {
        handleResponse(baseMsg);
      }

      private void handleResponse(RaltarelBaseProto.BaseMsg baseMsg) {
        try {
          long code = baseMsg.getHead().getError().getCode();
          String message = baseMsg.getHead().getError().getMessage();
          if (code == 0) { // 请求成功
            // Only a successful head is decrypted. If decryptMsg returns null, the update is
            // skipped without any message.
            RaltarelBaseProto.BaseMsg loginPwd = MessageBuilder.decryptMsg(baseMsg);
            if (loginPwd != null) {
              RaltarelTradeProto.TradeRspFundQuery.RspFundQuery fundQuery =
                  RaltarelTradeProto.TradeRspFundQuery
                      .parseFrom(loginPwd.getBody().getMsgData()).getFundQuery(0);
              if (fundQuery != null) {
                floatProfit = fundQuery.getFloatSurplus();
                double currBal = fundQuery.getCurrBal();
                // Equity is balance plus floating profit: 50000 + (−1200) gives 48800.
                double equity = fundQuery.getCurrBal() + fundQuery.getFloatSurplus();
                canUseFund = fundQuery.getCurrCanUse();
                double marginFund = fundQuery.getPosiMargin(); // 保证金
                currCanGet = fundQuery.getCurrCanGet(); // 可取资金
                // 资金明细余额
                fundsVo.setBalance(fundQuery.getCurrBal());
                // 资金明细可用
                fundsVo.setCanUse(fundQuery.getCurrCanUse());
                // 资金明细保证金
                fundsVo.setMarginFund(fundQuery.getPosiMargin());
                // 资金明细冻结
                fundsVo.setBlockedFund(fundQuery.getExchFrozBal());
                fundsVo.setEmpty(false);
                Logger.info(TAG, "资金查询--动态权益：" + equity + ",余额：" + currBal + ",浮动盈亏："
                    + floatProfit);
                Logger.info(TAG, "资金查询--持仓保证金：" + marginFund);
                // Values above 999999.99 are shown without decimals so they fit the label; smaller
                // values keep two places.
                if (equity > 999999.99) {
                  equityText.setText(DecimalUtils.format(equity, 0));
                } else {
                  equityText.setText(DecimalUtils.format(equity, 2));
                }
                if (canUseFund > 999999.99) {
                  availableText.setText(DecimalUtils.format(canUseFund, 0));
                } else {
                  availableText.setText(DecimalUtils.format(canUseFund, 2));
                }

                // Risk is margin ÷ equity to two decimals, times 100, then rounded. Margin 30000
                // on equity 25000 gives 1.20, so 120%, which is the yellow band and also offers
                // the deposit dialog. Below 100 the label stays grey; 150 and above turns red.
                if (equity > 0) {
                  double risk = DecimalUtils.multiply(DecimalUtils.divide(marginFund, equity, 2), 100);
                  risk = Math.abs(risk);
                  int rink = (int) DecimalUtils.round(risk, 0);
                  String warning =
                      getResources().getString(R.string.risk_warning);
                  // 100 ~150 黄色，大于 150 红色
                  if (rink >= 100 && rink < 150) {
                    riskRatioText.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.color_d6a502));
                    showInsufficientFundsDialog(rink, Html.fromHtml(
                        String.format(warning, "<font color='#d6a502'>" + rink + "%</font>")));
                  } else if (rink >= 150) {
                    riskRatioText.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.red));
                    showInsufficientFundsDialog(rink, Html.fromHtml(
                        String.format(warning, "<font color='#ff0000'>" + rink + "%</font>")));
                  } else {
                    riskRatioText.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.text_color_5c5f66));
                  }
                  riskRatioText.setText(String.valueOf(rink + "%"));
                } else if (equity < 0) {
                  riskRatioText.setText(String.valueOf("100%"));
                  String warning =
                      getResources().getString(R.string.risk_warning);
                  showInsufficientFundsDialog(100, Html.fromHtml(
                      String.format(warning, "<font color='#d6a502'>" + 100 + "%</font>")));
                  riskRatioText.setTextColor(
                      ContextCompat.getColor(getActivity(), R.color.color_d6a502));
                } else {
                  riskRatioText.setText("0%");
                  riskRatioText.setTextColor(
                      ContextCompat.getColor(getActivity(), R.color.text_color_5c5f66));
                }
                // New available funds change what the current price can buy, so the count is
                // refreshed last.
                updateMaxQuantity();
              }
            }
          } else {
            showToast(message);// 服务器的提示信息
          }
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }

      @Override
      public void onCompleted() {
        dismissLoading();
      }

      @Override
      public void onError(Throwable throwable) {
        Logger.error(TAG, "onError", throwable);
        dismissLoading();
        retryCount++;
        // Retries stop once the fragment is marked stopped, after the third failure in total, or
        // when there is no handler.
        if (!stopped && retryCount < 3 && handler != null) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              queryFunds();
            }
          }, 500);
        }
      }
    }));
  }

  /**
   * 获取交易的合约
   */
  public void queryContracts() {
    // Fetches the contract table from the config host and keeps only active entries as ContractVo,
    // with the market set to SGE. The entries are cached under tradecontract for the next start,
    // and the saved contract is reselected unless the user has picked one. A non-empty response
    // repaints the panel and resubscribes quotes; an empty one changes nothing.
    RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildActiveContractCodeGetMsg();
    TradeService tradeService =
        new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(),
            ServerAddress.getConfigPort()).createProxy(TradeService.class);

    Observable<RaltarelBaseProto.BaseMsg> observable = tradeService.request(baseMsg);
    addSubscription(observable.subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onNext(RaltarelBaseProto.BaseMsg baseMsg) {
        handleResponse(baseMsg);
      }

      private void handleResponse(RaltarelBaseProto.BaseMsg baseMsg) {
        try {
          long code = baseMsg.getHead().getError().getCode();
          if (code == 0) { // 请求成功
            RaltarelTradeConfigProto.TradeRspActiveContractCodeGet
                contractCodeGetResponce = RaltarelTradeConfigProto.TradeRspActiveContractCodeGet
                .parseFrom(baseMsg.getBody().getMsgData());
            List<RaltarelTradeConfigProto.TradeRspActiveContractCodeGet.RspActiveContractCodeGet>
                contractList1 = contractCodeGetResponce.getActiveContractCodeGetList();
            String code11 = PreferenceStore.getInstance().getString("contract_on_exit", "");

            if (contractList1 != null && contractList1.size() > 0) {
              List<ContractVo> tempList = new ArrayList<ContractVo>();
              for (int i = 0; i < contractList1.size(); i++) {
                RaltarelTradeConfigProto.TradeRspActiveContractCodeGet.RspActiveContractCodeGet
                    contract = contractList1.get(i);
                boolean isActive = contract.getIsActive();
                if (isActive) {
                  String contractCode = contract.getContractCode();
                  String contractName = contract.getContractName();
                  double basePercent = contract.getSecurityDepositProportion();
                  double feeFactor = contract.getTransactionFare();
                  int oneHand = contract.getTradeUnit();
                  int oneTimeMax = contract.getCountLimit();


                  ContractVo vo = new ContractVo();
                  vo.setCode(contractCode);
                  vo.setMarket("SGE");
                  vo.setTitle(contractName);
                  vo.setMarginRatio(basePercent);
                  vo.setTransactionFare(feeFactor);
                  vo.setTradeUnit(oneHand);
                  vo.setCountLimit(oneTimeMax);

                  tempList.add(vo);


                  // 选择合约
                  if (!contractSelected && contractCode.equals(code11)) {
                    currentContract = vo;
                  }
                }
              }
              contractList.clear();
              contractList.addAll(tempList);
              try {
                cacheManager.put("tradecontract", contractList);
              } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
              }
              // If every entry is inactive the new list is empty, so get(0) throws and the outer
              // catch ends the update.
              if (currentContract == null) {
                currentContract = contractList.get(0);
              }
              updateContract(currentContract);
              // onStop2 resends the quote subscriptions for the refreshed list and re-registers
              // the bus listeners.
              onStop2();
            }
          }
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }

      @Override
      public void onCompleted() {
        dismissLoading();
      }

      @Override
      public void onError(Throwable throwable) {
        Logger.error(TAG, "onError", throwable);
        handleError(throwable);
        dismissLoading();
        // An error clears the user's pick, so the next successful query selects the saved code
        // again.
        contractSelected = false;
      }
    }));
  }

  /**
   * 获取默认值
   */
  public void queryDefaultOpenCount() {
    // 我的常用默认值查询
    if (!followOrder) {
      // Prefills the lots with the current buyable count unless a follow order is pending. A count
      // of 0 or less leaves the field empty.
      int curCount = NumberFormatter.getInstance().toInt(changeText.getText()); // 买入数量
      quantityInput.setText(curCount > 0 ? String.valueOf(curCount) : "");
    }
    // Requests the user's default lot counts and applies the one for the current contract when
    // they arrive. Each call also registers, through addSubscription, one more RxBus listener for
    // counts changed elsewhere.
    RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildDefaultOpenCountGetMsg();
    TradeService tradeService =
        new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(),
            ServerAddress.getConfigPort()).createProxy(TradeService.class);

    Observable<RaltarelBaseProto.BaseMsg> observable = tradeService.request(baseMsg);
    addSubscription(observable.subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onNext(RaltarelBaseProto.BaseMsg baseMsg) {
        handleResponse(baseMsg);
      }

      private void handleResponse(RaltarelBaseProto.BaseMsg baseMsg) {
        try {
          long code = baseMsg.getHead().getError().getCode();
          if (code == 0) { // 请求成功
            RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet
                rspDefaultOpenCountGet = RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet
                .parseFrom(baseMsg.getBody().getMsgData());
            List<RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet.RspDefaultOpenCount>
                rspDefaultOpenCountList = rspDefaultOpenCountGet.getOpenCountList();
            // An empty list keeps the earlier defaults and skips applyOrderPreset.
            if (rspDefaultOpenCountList != null && rspDefaultOpenCountList.size() > 0) {
              for (int i = 0; i < rspDefaultOpenCountList.size(); i++) {
                RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet.RspDefaultOpenCount
                    rspDefaultOpenCount = rspDefaultOpenCountList.get(i);
                if (rspDefaultOpenCount.getContractCode().equals("Au(T+D)")) {
                  defaultOpenCount.mAuTD = rspDefaultOpenCount.getDefaultNum();
                } else if (rspDefaultOpenCount.getContractCode().equals("mAu(T+D)")) {
                  defaultOpenCount.mMAuTD = rspDefaultOpenCount.getDefaultNum();
                } else if (rspDefaultOpenCount.getContractCode().equals("Ag(T+D)")) {
                  defaultOpenCount.mAgTD = rspDefaultOpenCount.getDefaultNum();
                }
              }
              applyOrderPreset();
            }
          }

        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }

      @Override
      public void onCompleted() {
        dismissLoading();
      }

      @Override
      public void onError(Throwable throwable) {
        Logger.error(TAG, "onError", throwable);
        handleError(throwable);
        dismissLoading();

      }
    }));

    // 接收更改默认手数后发出的通知
    addSubscription(RxBus.getInstance().toObservable(DefaultOpenCountVo.class).onBackpressureBuffer()
        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleSubscriber() {
          @Override
          public void call(Object o) {
            onCountChanged((DefaultOpenCountVo) o);
          }

          private void onCountChanged(DefaultOpenCountVo count) {
            defaultOpenCount = count;
            applyOrderPreset();
          }
        }));
  }

	/**
	 * 下单委托
	 * @param contractCode
	 * @param contractName
	 * @param turnoverFlag
	 * @param price
	 * @param num
	 */
	private void submitOrder(String contractCode, String contractName,final String turnoverFlag,double price, int num) {
		// Sends one order with the given open or close flag behind a loading indicator. A zero
		// head code is decrypted and parsed, and the inner message is shown. Inner code 0 counts
		// as success: it resets the chosen side and the lot count and sets the visible tab's
		// first-load flag. Failures and transport errors also reach handleOrderResult, except a
		// head success whose decrypt returns null.
		RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildOrderMsg(contractCode, contractName, turnoverFlag, price, num);

		SocketClientShortProxy factory = new SocketClientShortProxy();

		TradeService service = factory.setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);
		Observable<RaltarelBaseProto.BaseMsg> response = service.request(baseMsg);
		addSubscription(response.subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading("正在处理");
			}

			@Override
			public void onNext(RaltarelBaseProto.BaseMsg baseMsg) {
				handleOrderResponse( baseMsg);
			}

			@Override
			public void onCompleted() {
				dismissLoading();
			}

			@Override
			public void onError(Throwable e) {
				// A transport error counts as a failed order in the report below.
				Logger.e(TAG, "onError", e);
				dismissLoading();

				boolean orderSuccess = false;

				handleError(e);

				handleOrderResult(orderSuccess);

			}

			// Reports the order to analytics twice, once with the entry source and once with quote
			// context. The source is the web source if one is set, otherwise the local source when
			// it is a listed value (跟单入口 only with extra parameters), otherwise the bottom-tab
			// default. Missing numeric entries in orderParams throw on unboxing and only print,
			// skipping both reports.
			void handleOrderResult(boolean orderSuccess){
				String windowsSource = "底部交易tab入口";
				if (skipSource != null){
					String localFixedSource = skipSource.getLocalSource();
					if (!TextUtils.isEmpty(skipSource.getWebSource())){
						windowsSource = skipSource.getWebSource();
					}else if("底部交易tab入口".equals(localFixedSource)){
						windowsSource = "底部交易tab入口";
					}else if("跟单入口".equals(localFixedSource) && skipSource.getOtherParam() != null){
						windowsSource = "跟单入口";
					}else if("行情下单入口".equals(localFixedSource)){
						windowsSource = "行情下单入口";
					}else if("小黄条".equals(localFixedSource)){
						windowsSource = "小黄条";
					}else if("小黑条".equals(localFixedSource)){
						windowsSource = "小黑条";
					}else if("h5页入口字段".equals(localFixedSource)){
						windowsSource = "h5页入口字段";
					}
				}
				try {
					tracker.trackTrade(windowsSource,(String) orderParams.get("order_no"),(String) orderParams.get("trade_contract"),
							(String) orderParams.get("price_type"),(double)orderParams.get("trade_price"),(int)orderParams.get("trade_number"),
							(String) orderParams.get("turnover_flag"),(String) orderParams.get("turnover_type"),
							orderSuccess);
					// isFirstComer is true when the traded lots equal the contract's default, for
					// example a default of 2 with 2 lots traded.
					boolean isFirstComer = false;
					if(( (String)orderParams.get("trade_contract")).equals("Au(T+D)")){
						isFirstComer = (defaultOpenCount.mAuTD == (int)orderParams.get("trade_number"));
					}else if(( (String)orderParams.get("trade_contract")).equals("mAu(T+D)")){
						isFirstComer = (defaultOpenCount.mMAuTD == (int)orderParams.get("trade_number"));
					}else if(( (String)orderParams.get("trade_contract")).equals("Ag(T+D)")){
						isFirstComer = (defaultOpenCount.mAgTD == (int)orderParams.get("trade_number"));
					}

					DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");

					double lastPrice = 0;
					if (dyna != null) {
						lastPrice = dyna.getLastPrice();
					}

					double buySellPrice = 0;
					// A buy reports the first bid and a sell the first ask from the current
					// contract's book; without a book the price stays 0.
					DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");
					if (mmp != null) {//判断是买入操作，还是卖出操作
						if ( ((String)orderParams.get("turnover_flag")).equals("买入")) {
							buySellPrice= mmp.getBuyPrice(0);
						} else {
							buySellPrice= mmp.getSellPrice(0);
						}
					}
					tracker.trackQuickTrade((String) orderParams.get("trade_contract"),(double)orderParams.get("trade_price"),(int)orderParams.get("trade_number"),
							isFirstComer,lastPrice,buySellPrice,(String) orderParams.get("turnover_flag"),
							(String) orderParams.get("turnover_type"),orderSuccess);
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}

			}

			public void handleOrderResponse(RaltarelBaseProto.BaseMsg baseMsg){
				try {
					long returnCode = baseMsg.getHead().getError().getCode();
					String message = baseMsg.getHead().getError().getMessage();
					boolean orderSuccess = false;
					if (returnCode == 0) { // success
						RaltarelBaseProto.BaseMsg rspMsg = MessageBuilder.decryptMsg(baseMsg);
						if (rspMsg != null) {
							RaltarelTradeProto.TradeRspOrder rspOrder
									= RaltarelTradeProto.TradeRspOrder.parseFrom(rspMsg.getBody().getMsgData());

							long hRspCode = rspOrder.getHead().getHRspCode();
							String hRspMsg = rspOrder.getHead().getHRspMsg();
							showToast(hRspMsg);

							if (0 == hRspCode) {
								orderSuccess = true;
								// Only the tab in view has its status views cleared, but the
								// bracket check flag is raised on the position list whichever tab
								// is showing.
								if (currentFragment instanceof TradePositionFragment) {
									positionFragment.firstLoad = true;
									positionFragment.bracketCheckPending = true;
									((TradePositionFragment)currentFragment).hideStatusViews();
								} else if (currentFragment instanceof TradeEntrustFragment) {
									entrustFragment.isFirstLoad = true;
									positionFragment.bracketCheckPending = true;
									((TradeEntrustFragment)currentFragment).hideStatusViews();
								} else if (currentFragment instanceof TradeDealFragment) {
									dealFragment.firstLoad = true;
									positionFragment.bracketCheckPending = true;
									((TradeDealFragment)currentFragment).resetState();
								}

								//重置仓位
								mPositionDirection = 0;
								// The side selection is reset before the redraw, so a two-position
								// contract shows add on both buttons again.
								refreshPositionButtons();
								quantityInput.setText("");
								updateMaxQuantity();
								// The local order number is stored only on success, so a failed
								// order is reported without one.
								orderParams.put("order_no",rspOrder.getOrder().getLocalOrderNo());
							}
							handleOrderResult( orderSuccess);
						}
					} else { // error
						showToast(message);
						handleOrderResult( orderSuccess);
					}
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}



			}

		}));
	}

	/**
	 * 反手开平仓
	 * @param contractCode
	 * @param contractName
	 * @param price
	 * @param num
	 */
	private void reversePosition(String contractCode, String contractName, double price,int num) {

		// Closes and reopens in one step. A close order (flag "1") and an open order (flag "0")
		// with the same price and count are sent together and zipped, so a single result comes
		// once both responses are in. The result is true only if both head and inner codes are
		// zero, and each failed leg shows its own message. On success the tab reset and input
		// reset match submitOrder.
		RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildOrderMsg(contractCode, contractName, "1", price, num);
		RaltarelBaseProto.BaseMsg baseMsg2 = MessageBuilder.buildOrderMsg(contractCode, contractName, "0", price, num);
		SocketClientShortProxy factory = new SocketClientShortProxy();
		TradeService service = factory.setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);

		Observable<Boolean> zipOrderObservable = Observable.zip(service.request(baseMsg), service.request(baseMsg2), new Func2<RaltarelBaseProto.BaseMsg, RaltarelBaseProto.BaseMsg, Boolean>() {
			@Override
			public Boolean call(RaltarelBaseProto.BaseMsg closeResp, RaltarelBaseProto.BaseMsg openResp) {
				boolean closeOrderSucc = false;
				boolean openOrderSucc = false;

				try {
					// Each leg is parsed in its own try, so a failure in the close response does
					// not stop the open response from being read.
					long returnCode = closeResp.getHead().getError().getCode();
					String message = closeResp.getHead().getError().getMessage();
					if (returnCode == 0) { // success
						RaltarelBaseProto.BaseMsg rspMsg = MessageBuilder.decryptMsg(closeResp);
						if (rspMsg != null) {
							RaltarelTradeProto.TradeRspOrder rspOrder
									= RaltarelTradeProto.TradeRspOrder.parseFrom(rspMsg.getBody().getMsgData());

							long hRspCode = rspOrder.getHead().getHRspCode();
							String hRspMsg = rspOrder.getHead().getHRspMsg();
							if (0 == hRspCode) {
								closeOrderSucc = true;
								Logger.e(TAG,"反手平仓成功---->");
							}else {
								showToast(hRspMsg);
							}
						}
					} else { // error
						showToast(message);
					}
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}

				try {
					long returnCode = openResp.getHead().getError().getCode();
					String message = openResp.getHead().getError().getMessage();
					if (returnCode == 0) { // success
						RaltarelBaseProto.BaseMsg rspMsg = MessageBuilder.decryptMsg(openResp);
						if (rspMsg != null) {
							RaltarelTradeProto.TradeRspOrder rspOrder
									= RaltarelTradeProto.TradeRspOrder.parseFrom(rspMsg.getBody().getMsgData());

							long hRspCode = rspOrder.getHead().getHRspCode();
							String hRspMsg = rspOrder.getHead().getHRspMsg();
							if (0 == hRspCode) {
								openOrderSucc = true;
								Logger.e(TAG,"反手开仓成功---->");
							}else {
								showToast(hRspMsg);
							}
						}
					} else { // error
						showToast(message);
					}
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}
				return !(closeOrderSucc == false || openOrderSucc == false);
			}
		});

		// subscribeOn starts the requests on an I/O thread; observeOn brings onNext and the
		// loading dismissal back to the main thread.
		Subscription subscription = zipOrderObservable.subscribeOn(Schedulers.io())   //在新线程中执行请求
				.observeOn(AndroidSchedulers.mainThread())  //在主线程中执行回调
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						Logger.e(TAG, "onError", e);
						dismissLoading();
						// An error in either request ends the zip with a single failure toast, and
						// neither leg's own message is shown.
						showToast("处理失败");
					}

					@Override
					public void onNext(Boolean orderSucc) {
						dismissLoading();
						if(orderSucc){
							showToast("处理成功");
							Logger.e(TAG,"反手操作成功---->");

							if (currentFragment instanceof TradePositionFragment) {
								positionFragment.firstLoad = true;
								positionFragment.bracketCheckPending = true;
								((TradePositionFragment)currentFragment).hideStatusViews();
							} else if (currentFragment instanceof TradeEntrustFragment) {
								entrustFragment.isFirstLoad = true;
								positionFragment.bracketCheckPending = true;
								((TradeEntrustFragment)currentFragment).hideStatusViews();
							} else if (currentFragment instanceof TradeDealFragment) {
								dealFragment.firstLoad = true;
								positionFragment.bracketCheckPending = true;
								((TradeDealFragment)currentFragment).resetState();
							}

							mPositionDirection = 0;
							refreshPositionButtons();
							quantityInput.setText("");
							updateMaxQuantity();
						}
					}
				});
		addSubscription(subscription);

	}

	/**
	 * 检查委托手数
	 * @param turnoverFlag
	 * @return
	 */
	private boolean checkEntrustLimit(String turnoverFlag) {

		// Close orders (flag "1") skip the limit. Otherwise the typed lots must not exceed the
		// contract's single-order limit, where a limit of 0 means no limit. With a limit of 50, 50
		// lots pass and 60 lots are refused with a toast. An empty field also fails.
		if(Objects.equal(turnoverFlag,"1")){
			return true;
		}

		String currentInput = quantityInput.getText().toString();
		int maxCount = getNumberFormatter().toInt(currentContract.getCountLimit());
		if (maxCount == 0) {
			return true;
		}
		if (!TextUtils.isEmpty(currentInput) && getNumberFormatter().toInt(currentInput) <= maxCount) {
			return true;
		}

		showToast(currentContract.getTitle() + "单笔最大委托手数为" + maxCount + "手");
		return false;
	}

	/**
	 * Stores where the user came from, defaulting to the bottom-tab entry when the source is
	 * absent or blank, and tracks the entry. tracker comes from initLayout, so this must not run
	 * before it.
	 */
	public void setSkipSource(SkipSourceVo skipSource) {
		if (skipSource == null || TextUtils.isEmpty(skipSource.getLocalSource())) {
			skipSource = new SkipSourceVo();
			skipSource.setLocalSource("底部交易tab入口");
		}
		this.skipSource = skipSource;
		tracker.trackTradeClick(skipSource.getLocalSource(), "");

	}

	/**
	 * Redraws two levels per side from the current contract's book, coloured against the previous
	 * settlement price. A missing level passes price 0 and volume −1 to TradeFormat. Without a
	 * book nothing changes. Without a static record the levels are left as they are, but the
	 * button prices still refresh.
	 */
	private void refreshOrderBook() {

		DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");
		if (mmp == null) return;

		final String contractCode = currentContract.getCode();
		StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(contractCode + ".SGE");
		if(staticCodeVo!=null){
			double lastClearPrice = staticCodeVo.getPreSettlementPrice();

			sell2PriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, mmp.getSellPriceCount() > 1 ? mmp.getSellPrice(1) : 0, lastClearPrice, sell2PriceText));
			sell1PriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0, lastClearPrice, sell1PriceText));
			buy1PriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0, lastClearPrice, buy1PriceText));
			buy2PriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, mmp.getBuyPriceCount() > 1 ? mmp.getBuyPrice(1) : 0, lastClearPrice, buy2PriceText));
			sell2NumberText.setText(TradeFormat.formatVolumeSpan(getActivity(), mmp.getSellVolumeCount() > 1 ? mmp.getSellVolume(1) : -1));
			sell1NumberText.setText(TradeFormat.formatVolumeSpan(getActivity(), mmp.getSellVolumeCount() > 0 ? mmp.getSellVolume(0) : -1));
			buy1NumberText.setText(TradeFormat.formatVolumeSpan(getActivity(), mmp.getBuyVolumeCount() > 0 ? mmp.getBuyVolume(0) : -1));
			buy2NumberText.setText(TradeFormat.formatVolumeSpan(getActivity(), mmp.getBuyVolumeCount() > 1 ? mmp.getBuyVolume(1) : -1));
		}

		// Types 3 and 0 do not use the book, so the button prices are left alone here.
		if (priceType == 1 || priceType == 2)
			refreshPriceTexts();
	}

	/**
	 * Shows the last price coloured against the previous settlement and, unless a price is typed,
	 * recomputes the buyable count at that price. Without a dyna record the method returns at
	 * once.
	 */
	private void refreshLastPrice() {
		DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
		if (dyna == null) return;

		final String contractCode = currentContract.getCode();
		double lastPrice = dyna.getLastPrice();
		StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(contractCode + ".SGE");
		if(staticCodeVo!=null){
			double lastClearPrice = staticCodeVo.getPreSettlementPrice();
			lastPriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, lastPrice, lastClearPrice, lastPriceText));
		}

		// With a typed price, priceWatcher keeps the count based on the typed value, so it is not
		// overwritten here.
		if (priceType != 0) {
			int canOpenNum = getMaxBuyCount(lastPrice);
			changeText.setText(String.valueOf(canOpenNum));
		}

	}

	/**
	 * Shows the volume from the newest tick of the current contract. The queue is copied into a
	 * list so its last element can be read by index. Volumes above 99999 are divided by 10000 to
	 * two places and shown with 万, so 123456 becomes 12.3456 rounded to two places.
	 */
	private void refreshVolume() {
		try {
			Queue<Map<String,Object>> queue = (Queue<Map<String, Object>>) quoteSender.getTickMap().get(currentContract.getCode() + ".SGE");
			if(queue != null && queue.size()>0){
				List<Map<String,Object>> copy = new ArrayList<>();
				copy.addAll(queue);
				int size = copy.size();
				Map<String,Object> lastVol = copy.get(size-1);
				long vol = getNumberFormatter().toLong(lastVol.get("vol"));
				if(vol>99999){
					// Au(T+D) is passed only to choose the number format, whatever the current
					// contract is.
					String formatVol = TradeFormat.formatPrice(DecimalUtils.divide(vol, 10000.0, 2), "Au(T+D)");
					newTotalText.setText(formatVol + "万");
				}else{
					newTotalText.setText("" + vol);
				}
			}else{
				newTotalText.setText("--");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}


	/**
	 * Sets the words on the buy, sell and close buttons from the positions held in the current
	 * contract. With none they show the plain open words. With one, the held side reads as an add
	 * and the other as 锁仓. With both, the side chosen through setPosition decides (1 long, 2
	 * short), and 0 shows add on both sides. Prices then refresh.
	 */
	public void refreshPositionButtons() {
		final String contractCode = currentContract.getCode();
		List<PositionVo> positionVos = positionFragment.getPositionsByCode(contractCode);


		if (positionVos == null || positionVos.isEmpty()) {
			buyBottomText.setText("买多");
			sellBottomText.setText("卖空");
			closeBottomText.setText("平仓");
		} else if (positionVos.size() == 1) {
			PositionVo positionVo = positionVos.get(0);
			String positionType = positionVo.getPositionType();
			if ("多".equals(positionType)) {
				buyBottomText.setText("加多");
				sellBottomText.setText("锁仓");
				closeBottomText.setText("平仓");
			} else if ("空".equals(positionType)) {
				buyBottomText.setText("锁仓");
				sellBottomText.setText("加空");
				closeBottomText.setText("平仓");
			}
		} else if (positionVos.size() == 2) {
			if (mPositionDirection == 0) {
				buyBottomText.setText("加多");
				sellBottomText.setText("加空");
				closeBottomText.setText("平仓");
			} else if (mPositionDirection == 1) {
				buyBottomText.setText("加多");
				sellBottomText.setText("锁仓");
				closeBottomText.setText("平仓");
			} else if (mPositionDirection == 2) {
				buyBottomText.setText("锁仓");
				sellBottomText.setText("加空");
				closeBottomText.setText("平仓");
			}
		}

		refreshPriceTexts();
	}

	/**
	 * Fills the buy and sell button prices for the current type. Counterparty buys at the first
	 * ask and sells at the first bid, queue does the reverse, and latest uses the last price for
	 * both. A typed price (type 0) leaves them as priceWatcher set them. Missing quotes show "--".
	 * The close label copies the price of the side that would close the position.
	 */
	private void refreshPriceTexts() {
		final String contractCode = currentContract.getCode();
		List<PositionVo> positionVos = positionFragment.getPositionsByCode(contractCode);

		String buyPriceStr = "--";
		String sell1PriceStr = "--";
		String lastPriceStr = "--";
		DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(contractCode + ".SGE");
		if (mmp != null) {
			buyPriceStr = TradeFormat.formatNonNegative(mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0, contractCode);
			sell1PriceStr = TradeFormat.formatNonNegative(mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0, contractCode);
		}
		DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(contractCode + ".SGE");
		if (dyna != null) {
			lastPriceStr = TradeFormat.formatNonNegative(dyna.getLastPrice(), contractCode);
		}

		switch(priceType){
			case 1:
				buyTopPriceText.setText(sell1PriceStr);
				buyPriceText.setText(buyPriceStr);
				break;
			case 2:
				buyTopPriceText.setText(buyPriceStr);
				buyPriceText.setText(sell1PriceStr);
				break;
			case 3:
				buyTopPriceText.setText(lastPriceStr);
				buyPriceText.setText(lastPriceStr);
				break;
		}

		//拿的价格和显示买入卖出的价格设置一样
		if(mPositionDirection==0){
			// With no side chosen, a single position picks its closing side, and two positions
			// show 锁仓, which closePosition answers by asking the user to pick from the list.
			if (positionVos == null || positionVos.isEmpty()) {
				closeTopPriceText.setText("无仓位");

			} else if (positionVos.size() == 1) {
				PositionVo positionVo = positionVos.get(0);
				String positionType = positionVo.getPositionType();
				if ("多".equals(positionType)) {
					closeTopPriceText.setText(buyPriceText.getText());
				} else if ("空".equals(positionType)) {
					closeTopPriceText.setText(buyTopPriceText.getText());
				}
			} else if (positionVos.size() == 2) {
				closeTopPriceText.setText("锁仓");
			}
		}else if(mPositionDirection==1){
			closeTopPriceText.setText(buyPriceText.getText());
		}else if(mPositionDirection==2){
			closeTopPriceText.setText(buyTopPriceText.getText());
		}
	}

    //选中持仓，为空时清除持仓方向
    public void setPosition(final PositionVo vo) {
        // A null position clears the side and prefills the buyable count at the last price, or
        // empties the field when that price is not positive. Without a dyna record the lots are
        // left as they are.
        if(vo == null) {
            mPositionDirection = 0;
            refreshPositionButtons();

            double lastPrice = 0;
            DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
            if (dyna != null) {
                lastPrice = dyna.getLastPrice();
                if(lastPrice > 0)
                    quantityInput.setText(String.valueOf(getMaxBuyCount(lastPrice)));
                else
                    quantityInput.setText("");
            }
            return;
        }

        // A chosen position sets the side (多 gives 1, 空 gives 2), switches to its contract when it
        // differs, clearing the typed price, fills the usable lots and redraws. Any other type
        // string keeps the previous side.
        String type = vo.getPositionType();
        if("多".equals(type)) {
            mPositionDirection = 1;
        }
        if("空".equals(type)) {
            mPositionDirection = 2;
        }

        String contractCode = currentContract.getCode();
        String positionsCode = vo.getCode();
        // A code not found in contractList leaves currentContract as it is, while the panel is
        // still redrawn.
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

        // The usable-lot string is written as is, so the quantity matches what can be closed.
        quantityInput.setText(vo.getUsablePosition()); //设置可平量
        refreshOrderBook();
        refreshLastPrice();
        refreshVolume();
        refreshPositionButtons();

        tracker.trackTradeClick(skipSource.getLocalSource(), "选择一个持仓方向");
    }

    /**
     * Clears the chosen side and redraws the button words and the last price, leaving the typed
     * price and the lot count untouched.
     */
    public void reset() {
        mPositionDirection = 0;
        refreshPositionButtons();
        refreshLastPrice();
    }

    public void refresh() {
        // Reloads funds only; the contract and quote parts of the panel are left as they are.
        queryFunds();
    }

    private void updateContractInfo() {
        // Writes the name and the limit-up and limit-down prices from the current contract's
        // static record. The loop only finds the list entry with the matching code. With an empty
        // list or no static record, nothing changes.
        try{
            if(contractList == null || contractList.isEmpty())
                return;

            for(ContractVo vo : contractList) {
                String code = vo.getCode();
                StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(currentContract.getCode() + ".SGE");
                if(staticCodeVo != null && currentContract.getCode().equals(code)) {
                    priceHintText.setText(staticCodeVo.getInstrumentName());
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
        // Acts only on login_skip_trade_order with parameters. It switches to the requested
        // contract and, for order_type 1, fills a share of the buyable lots: a position of 0.5
        // with a count of 7 gives floor(3.5) = 3. An unknown code, or one equal to the current
        // contract, returns before anything changes.
        if (skipSourceVo == null
                || skipSourceVo.getOtherParam() == null
                || !"login_skip_trade_order".equals(skipSourceVo.getSkipTarget()))
            return;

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

            if (currentContract!= null && currentContract.getCode().equals(contractVo.getCode()))
                return; //就是当前商品
            currentContract = contractVo;

            priceEdit.setText("");
            updateContractInfo();
            mPositionDirection = 0;
            // The position list's adapter refreshes before the quote redraw.
            positionFragment.refreshAdapter();
            refreshOrderBook();
            refreshLastPrice();
            refreshPositionButtons();

            // The follow share below is taken from this freshly computed count.
            updateMaxQuantity(); //根据最新价计算最大买入数量

            if(orderType == 1) {
                // followOrder stops applyOrderPreset and queryDefaultOpenCount from overwriting
                // this quantity once.
                followOrder = true;
                float curPos = getNumberFormatter().toFloat(kv.get("position")); //分数
                // changeText reads "--" when there is no last price, and the field is then
                // cleared.
                if(!"--".equals(changeText.getText())) {
                    int max = getNumberFormatter().toInt(changeText.getText());
                    int realVol = (int) Math.floor(curPos * max);
                    Logger.e(TAG, "跟单数量：" + realVol);
                    quantityInput.setText(realVol + "");
                }else{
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
            // The first-load flag is set before the switch.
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
        // Shows balance plus value in the equity label with two decimals: a balance of 50000 and a
        // value of −1200 give 48800.00. Nothing changes for a zero value or while equity still
        // reads "--".
        String b = equityText.getText().toString();
        if(value == 0 || "--".equals(b))
            return;

        double sum = 0.00d;
        sum = getNumberFormatter().toDouble(fundsVo.getBalance()) + value;
        equityText.setText(DecimalUtils.format(sum, 2));
    }

    private void updateMaxQuantity() {
        // Recomputes the buyable count at the displayed last price. An empty label leaves the
        // count as it is, and "--" is copied across as "--".
        String lastPrice = lastPriceText.getText().toString();
        if(TextUtils.isEmpty(lastPrice))
            return;

        if("--".equals(lastPrice)) {
            changeText.setText("--");
            return;
        }

        double price = NumberFormatter.getInstance().toDouble(lastPrice);
        int max = getMaxBuyCount(price);
        changeText.setText(String.valueOf(max));
    }

    /**
     * 弹出合约选择框
     */
    private void showContractPopup() {
        // Shows the contract grid at the bottom. Picking a different contract resets the price,
        // the side and the whole panel, requests the default lots, and prefills the buyable count
        // unless it reads "--" or "0". Every pick, including the current contract, is tracked by
        // its code.
        tracker.trackTradeClick(skipSource.getLocalSource(), "选择合约箭头");

        dismissPopup();
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_contract_view, null);
        ImageView closeImg = linearLayout.findViewById(R.id.iv_close_girdlist);
        GridView gridView = linearLayout.findViewById(R.id.gv_select_contract);

        final ContractAdapter adapter = new ContractAdapter(getActivity(), R.layout.item_select_contract, contractList);
        gridView.setAdapter(adapter);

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
                popupWindow.dismiss();
                String code = ((ContractVo) adapter.getItem(position)).getCode();
                // queryDefaultOpenCount prefills from the old count, then updateMaxQuantity
                // recomputes it, and the lines below overwrite the field with the new count. A
                // default lot count arriving later can replace it again.
                if(!currentContract.getCode().equals(code)) {
                    currentContract = (ContractVo) adapter.getItem(position);
                    // Marks a manual pick so that queryContracts stops reselecting the saved code.
                    contractSelected = true;
                    priceEdit.setText("");
                    updateContractInfo();
                    mPositionDirection = 0;
                    refreshOrderBook();
                    refreshVolume();
                    refreshLastPrice();
                    refreshPositionButtons();
                    positionFragment.refreshAdapter();
                    queryDefaultOpenCount();
                    updateMaxQuantity();

                    if(!"--".equals(changeText.getText()) && !"0".equals(changeText.getText()))
                        quantityInput.setText(changeText.getText());
                    else
                        quantityInput.setText("");
                }
                if("Au(T+D)".equals(code)) {
                    tracker.trackTradeClick(skipSource.getLocalSource(), "黄金延期");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(), "030140");
                }else if("mAu(T+D)".equals(code)) {
                    tracker.trackTradeClick(skipSource.getLocalSource(), "迷你黄金延期");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(), "030141");
                }else if("Ag(T+D)".equals(code)) {
                    tracker.trackTradeClick(skipSource.getLocalSource(), "白银延期");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(), "030142");
                }
            }
        });

        //透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());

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
        // Opens the price keypad at the bottom with the three price-type keys, digits, dot, delete
        // and ±. The dot is hidden for Ag(T+D), which matches adjustPrice's whole-number steps. On
        // dismiss the field loses focus, and a typed price is reformatted for the contract and
        // copied to the buttons.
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
                clearInputFocus();
                String price = priceEdit.getText().toString();
                if (TextUtils.isEmpty(price)){
                }else {
                    // Text here comes from the keypad, adjustPrice or a tapped quote; "380."
                    // parses as 380.0 before it is reformatted.
                    double pVal = Double.parseDouble(price);
                    String newPrice = TradeFormat.formatPrice(pVal, currentContract.getCode());
                    priceEdit.setText(newPrice); //设置买入多价
                    buyTopPriceText.setText(newPrice);
                    buyPriceText.setText(newPrice);

                    List<PositionVo> list = positionFragment.getPositionsByCode(currentContract.getCode());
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
                            // One position takes the typed price; two take it only when a side is
                            // chosen.
                            closeTopPriceText.setText(newPrice);
                        }
                    }
                }
            }
        });

        //透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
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
        // Opens the lot keypad showing the current buyable count. On dismiss, leading zeros are
        // removed, so "007" becomes "7"; an empty field stays empty.
        dismissPopup();
        //自定义键盘
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_number_keybord_view, null);
        NumberKeyListener keyListener = new NumberKeyListener();

        TextView tvKeyMaxSellNum = linearLayout.findViewById(R.id.tv_number_key_max_sell_num);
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
                clearInputFocus();
                String quantity = quantityInput.getText().toString();
                if(TextUtils.isEmpty(quantity))
                    return;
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

    /**
     * One-button message dialog kept in popupWindow, so the next popup or onStop replaces or
     * closes it.
     */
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
        // Asks whether to send with a reduced lot count. Confirming passes the same params to
        // showEntrustOrderDialog, which shows the final confirmation.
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

    /**
     * Final order confirmation. It checks the lot limit, shows contract, price and lots, labels
     * the confirm button by open (0) or close (1) and by direction b or s, and rebuilds
     * orderParams. Confirm sends the order only when the network is available. Both buttons log
     * the action named by mTradeType.
     */
    private void showEntrustOrderDialog(final Map<String, String> params) {
        if(!checkEntrustLimit(params.get("trade_type"))){
            return;
        }
        dismissPopup();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_entrust_order_view, null);
        String contractCode = params.get("contract_code");
        String contractName = params.get("contract_name");
        ((TextView) layout.findViewById(R.id.tv_contract_name)).setText(contractName + contractCode);
        // Price and lots are parsed again from the strings the callers took from the labels and
        // fields.
        final double price = getNumberFormatter().toDouble(params.get("trade_price"));
        String priceStr = TradeFormat.formatPrice(price,contractCode);
        ((TextView) layout.findViewById(R.id.tv_entrust_price)).setText(priceStr);
        final int number = getNumberFormatter().toInt(params.get("trade_number"));
        ((TextView) layout.findViewById(R.id.tv_entrust_number)).setText(number + "手");
        final String direction = params.get("trade_direction");
        final int type = getNumberFormatter().toInt(params.get("trade_type"));

        Button btnCancel = (Button) layout.findViewById(com.teldetra.R.id.btn_cancel);
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
        orderParams = new HashMap<String, Object>();
        orderParams.put("trade_contract", contractCode);
        orderParams.put("trade_price", price);
        // The price type at the moment the dialog opens names the price source for analytics;
        // unknown values count as 对手价.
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
            // Close orders use one background whatever the direction.
            btnConfirm.setBackgroundResource(R.drawable.order_close_bg);
        }
        // The values -1 and -1 fill the screen both ways, like MATCH_PARENT, so taps outside the
        // dialog land on its own layout.
        popupWindow = new PopupWindow(layout, -1, -1, true);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(mTradeType==1){
                    tracker.trackTradeClick(skipSource.getLocalSource(), "取消（三键买多）");
                    MobclickAgent.onEvent(getActivity(),"030111");
                }else if(mTradeType==2){
                    tracker.trackTradeClick(skipSource.getLocalSource(), "取消（三键卖空）");
                    MobclickAgent.onEvent(getActivity(),"030114");
                }else if(mTradeType==3){
                    if ("b".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "取消（三键平空）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "取消（三键平多）");
                    }
                }else if(mTradeType==4){
                    if ("b".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "取消（持仓加多）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "取消（持仓加空）");
                    }
                }else if(mTradeType==5){
                    if ("b".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "取消（持仓平空）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "取消（持仓平多）");
                    }
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (isNetworkAvailable()) {
                    submitOrder(contractCode,direction,String.valueOf(type),price,number);
                }
                if(mTradeType==1){
                    tracker.trackTradeClick(skipSource.getLocalSource(), "确定（三键买多）");
                    MobclickAgent.onEvent(getActivity(),"030110");
                }else if(mTradeType==2){
                    tracker.trackTradeClick(skipSource.getLocalSource(), "确定（三键卖空）");
                    MobclickAgent.onEvent(getActivity(),"030113");
                }else if(mTradeType==3){
                    if ("b".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "确定（三键平空）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "确定（三键平多）");
                    }
                    MobclickAgent.onEvent(getActivity(),"030116");
                }else if(mTradeType==4){
                    if ("b".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "确定（持仓加多）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "确定（持仓加空）");
                    }
                }else if(mTradeType==5){
                    if ("b".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "确定（持仓平空）");
                    }
                    if ("s".equals(direction)) {
                        tracker.trackTradeClick(skipSource.getLocalSource(), "确定（持仓平多）");
                    }
                }
            }
        });
        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * For each entry of the form code-side, shows a risk popup naming the contract and side;
     * entries that do not split into exactly two parts on "-" are skipped. "Au(T+D)-B" gives
     * 黄金延期Au(T+D) and 空仓. Each popup is a local PopupWindow, so several can stack and dismissPopup
     * closes none of them.
     */
    public void showStopOrderNoPositionDialog(Set<String> needRemindStopSet) {
        if (!IndexPermissionHelper.getInstance().isZyzsVisible()) {
            return;
        }
        if (needRemindStopSet == null || needRemindStopSet.isEmpty()) {
            return;
        }
        for(String str : needRemindStopSet) {
            String[] codeAndDirection = str.split("-");
            if (codeAndDirection.length != 2) {
                continue;
            }
            String code = codeAndDirection[0];
            // Side B is shown as 空 and any other side as 多. An unknown code leaves the name part
            // empty.
            String direction = "B".equals(codeAndDirection[1]) ? "空" : "多";

            String group = "";
            if ("Au(T+D)".equals(code)) {
                group = "黄金延期" + code;
            } else if ("mAu(T+D)".equals(code)) {
                group = "迷你黄金延期" + code;
            } else if ("Ag(T+D)".equals(code)) {
                group = "白银延期" + code;
            }

            String content = group + "，" + direction + "仓，止盈止损单目前暂无对应仓位存在，建议删除以避免风险。";

            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.pop_common_dialog_view2, null);
            final TextView tvDialogTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
            TextView tvDialogContent = (TextView) layout.findViewById(R.id.tv_dialog_content);
            final LinearLayout layoutLeft = (LinearLayout) layout.findViewById(R.id.ll_dialog_left);
            View layoutVIndicator = layout.findViewById(R.id.view_vline);
            Button btnRight = (Button) layout.findViewById(R.id.btn_dialog_right);

            // The left button is hidden and its weight set to zero so the right button takes the
            // full width.
            layoutLeft.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutLeft.getLayoutParams();
            layoutParams.weight = 0.0f;
            layoutLeft.setLayoutParams(layoutParams);
            layoutVIndicator.setVisibility(View.GONE);
            tvDialogTitle.setVisibility(View.VISIBLE);
            tvDialogTitle.setText("风险提醒");
            tvDialogContent.setText(content);
            btnRight.setText("确定删除");

            final PopupWindow popup = new PopupWindow(layout, -1, -1, true);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button's handler closes the popup.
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
     * Shows stopTip with 忽略 and 查看. 查看 opens the stop-profit-loss flow for positionVo without the
     * usable-lot check, because isForce is false.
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
                tracker.trackStopClick("忽略");
                MobclickAgent.onEvent(getActivity(),"030340");
                popup.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tracker.trackStopClick("查看");
                MobclickAgent.onEvent(getActivity(),"030341");
                popup.dismiss();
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
        // Offers a deposit at most once per trading day per band. Levels 100 to 149 share the …100
        // key and 150 and above the …150 key, so moving from yellow to red can show it again that
        // day. The trading day comes from Ag(T+D)'s static record; without one it is 0, which is
        // stored and never matches, so the dialog returns on each fund query.
        if (tip == null) {
            return;
        }
        if(level<100){
            return;
        }
        int threshold = 100;
        if (level >= 150) {
            threshold = 150;
        }
        StaticCodeVo staticCode = QuoteDataManager.getInstance().getStaticCode("Ag(T+D).SGE");
        long tradingDay = staticCode != null ? staticCode.getTradingDay() : 0L;

        // 同一交易日内同一档位只提醒一次
        long lastTradingDay = PreferenceStore.getInstance().getLong("tip_show_trade_risk_warning" + threshold, 0L);
        if (lastTradingDay != 0L && lastTradingDay == tradingDay) {
            return;
        }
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
                // Opening the transfer screen leaves the popup up; only 忽略 closes it.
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

    /**
     * Drops the trade menu down from the menu button. Transfer, assets, the stop-order list and
     * share need a logged-in account, and the two web pages need a network. Opening settings or
     * 交易必读 sets the flag that hides its red dot.
     */
    @SuppressLint("NewApi")
    private void showMenuWindow(){
        dismissPopup();
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_trade_menu_view,null);
        TextView transfer = (TextView) menuLayout.findViewById(R.id.tv_menu_transfer);
        TextView asset = (TextView) menuLayout.findViewById(R.id.tv_menu_asset);
        LinearLayout priceGemLay = (LinearLayout) menuLayout.findViewById(R.id.item_stop_pl_lay);
        TextView stop_loss_profit = (TextView) menuLayout.findViewById(R.id.tv_menu_limit_list);
        LinearLayout settings = (LinearLayout) menuLayout.findViewById(R.id.tv_menu_settings);
        TextView set_red_flag_tv = (TextView) settings.findViewById(R.id.set_red_flag_tv);
        TextView tool = (TextView) menuLayout.findViewById(R.id.tv_trade_tool);
        LinearLayout required = (LinearLayout) menuLayout.findViewById(R.id.tv_trade_required);
        TextView must_red_flag_tv = (TextView) required.findViewById(R.id.red_flag_tv);
        TextView share = (TextView) menuLayout.findViewById(R.id.tv_share);

        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (AccountManager.getInstance(getActivity()).isLoggedIn()){
                    startActivity(new Intent(getActivity(),TransferActivity.class));
                }
                MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030101");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (AccountManager.getInstance(getActivity()).isLoggedIn()){
                    // The asset screen gets the funds from the last query together with the
                    // current positions.
                    fundsVo.setPositionList(positionFragment.getPositions());
                    fundsVo.setEmpty(false);
                    Intent intent = new Intent(getActivity(),PersonalAssetActivity.class);
                    intent.putExtra("funds_info",fundsVo);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030143");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        Logger.info(TAG, "showMenuWindow: " + TradeManager.getInstance().getServerType());

        // Shown first and hidden below when isZyzsVisible is false.
        priceGemLay.setVisibility(View.VISIBLE);

        stop_loss_profit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (AccountManager.getInstance(getActivity()).isLoggedIn()){
                    startActivity(new Intent(getActivity(),StopProfitLossListActivity.class));
                }
                MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030126");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if(!IndexPermissionHelper.getInstance().isZyzsVisible()){
            priceGemLay.setVisibility(View.GONE);
        }

        tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (NetworkUtil.isNetworkAvailable(getContext(),true)){
                    Intent intent = new Intent(TradeHomeFragment.this.getActivity(), WebActivity.class);
                    intent.putExtra("title_name", "");
                    intent.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/page/mtools.html"));
                    intent.putExtra("has_title", true);
                    intent.putExtra("show_controller", true);
                    intent.putExtra("is_share", true);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        required.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (NetworkUtil.isNetworkAvailable(getContext(),true)){
                    Intent intent = new Intent(TradeHomeFragment.this.getActivity(), WebActivity.class);
                    intent.putExtra("title_name", "交易必读");
                    intent.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/Page/mtradeintro.html"));
                    intent.putExtra("has_title", true);
                    intent.putExtra("show_controller", false);
                    intent.putExtra("is_share", true);
                    startActivity(intent);
                    PreferenceStore.getInstance().putBoolean("trade_must_red_flag", true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (!PreferenceStore.getInstance().getBoolean("trade_set_red_flag",false)){
            set_red_flag_tv.setVisibility(View.VISIBLE);
        }

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                startActivity(new Intent(getActivity(),TradeSettingsActivity.class));
                MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030127");
                PreferenceStore.getInstance().putBoolean("trade_set_red_flag", true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                try {
                    if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
                        // The screen capture is cached as bytes under screenshot-img before the
                        // share screen opens; if caching fails the screen still opens.
                        Bitmap bitmap = ScreenUtils.captureWindow(getActivity());
                        try {
                            cacheManager.put("screenshot-img", BitmapUtils.bitmap2Bytes(bitmap),true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent service = new Intent(getActivity(), ShareDoodleActivity.class);
                        service.putExtra("page_flag",2);
                        service.putExtra("product_type","SGE");
                        // Au(T+D) stands in for the contract only when the current code is empty.
                        String contract = TextUtils.isEmpty(currentContract.getCode()) ? "Au(T+D)" : currentContract.getCode();
                        service.putExtra("contract",contract);
                        startActivity(service);
                    }
                    MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030401");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        try {
            popupWindow = new PopupWindow(menuLayout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // The offset puts the menu at the title bar's bottom edge. With a 168 px title and a
            // 96 px centred button, the button ends at 132 and (168 − 96) / 2 = 36 moves the menu
            // to 168.
            int layoutHeight = flContainer.getHeight();

            int mHeight = (contentLayout.getHeight()-layoutHeight)/2;

            popupWindow.showAsDropDown(flContainer,0,mHeight);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 检查价格有效性
     * @param priceText 价格输入框
     * @return 价格大于0时返回true
     */
    private boolean checkBuyPrice(TextView priceText){
        String s = priceText.getText().toString();
        double price = NumberFormatter.getInstance().toDouble(s);
        if (price <= 0){
            showToast("请设置交易价格");
            return false;
        }
        return true;
    }

    /**
     * 检查手数有效性
     * @return 手数大于0时返回true
     */
    private boolean checkTradeNumber(){
        // The lot count must be above zero; an empty field fails with a toast.
        String number = quantityInput.getText().toString();

        int count = NumberFormatter.getInstance().toInt(number);
        if (count <= 0){
            showToast("请设置交易手数");
            return false;
        }
        return true;
    }

    /**
     * 开仓操作
     * direction == 1 买入开多  direction == 2 卖出开空
     */

    private void submitOrder(int direction){
        // Builds an open order from the current contract, the typed lots and the button price for
        // the side, then hands it to the confirmation dialog. Directions other than 1 and 2 leave
        // direction and price unset.
        Map<String,String> cmd = new HashMap<>();
        cmd.put("contract_code",currentContract.getCode());
        cmd.put("contract_name",currentContract.getTitle());
        cmd.put("trade_number",quantityInput.getText().toString());
        //开仓
        cmd.put("trade_type","0");
        if (1 == direction){
            cmd.put("trade_direction","b");
            cmd.put("trade_price",buyTopPriceText.getText().toString());
        }
        //卖出
        if (2 == direction){
            cmd.put("trade_direction","s");
            cmd.put("trade_price",buyPriceText.getText().toString());
        }

        showEntrustOrderDialog(cmd);
    }

    /**
     * 平仓
     */
    private void closePosition() {

        //上面平仓价格
        String price = closeTopPriceText.getText().toString();
        // Builds a close order from the close label and the held positions. One position closes on
        // its opposite side; with two, the chosen side closes (1 long, otherwise short). Lots are
        // capped by the usable count: 3 usable with 5 typed asks to send 3, 2 typed goes straight
        // to confirmation, and 0 usable shows a message.
        if (TextUtils.isEmpty(price))
            return;

        //无仓位
        if ("无持仓".equals(price)) {
            showDialog(currentContract.getTitle() + "，暂无持仓");
            tracker.trackTradeClick(skipSource.getLocalSource(),"平仓（无仓位）");
            return;
        }

        //锁仓
        if ("锁仓".equals(price)) {
            showDialog("您持有该合约双边持仓，请在持仓列表选择合约进行平仓操作");
            tracker.trackTradeClick(skipSource.getLocalSource(),"平仓（锁仓）");
            return;
        }

        //有仓位
        List<PositionVo> items = positionFragment.getPositionsByCode(currentContract.getCode());
        // An empty position list ends here with the no-position dialog, whatever the close label
        // reads.
        if (null == items || items.isEmpty()){
            showDialog(currentContract.getTitle() + "，暂无持仓");
            tracker.trackTradeClick(skipSource.getLocalSource(),"平仓（无仓位）");
            return;
        }
        String direction = "";
        int usablePosition = 0;
        if (items.size() == 1) {
            // A long is closed by selling (s) and a short by buying (b).
            direction = "多".equals(items.get(0).getPositionType()) ? "s" : "b";
            usablePosition = getNumberFormatter().toInt(items.get(0).getUsablePosition());
        } else if (items.size() == 2) {
            //双边持仓
            String mPosition;
            if (mPositionDirection == 1) {
                mPosition = "多";
            } else {
                mPosition = "空";
            }

            direction = "多".equals(mPosition) ? "s" : "b";
            for (PositionVo vo : items) {
                if (mPosition.equals(vo.getPositionType())) {
                    usablePosition = getNumberFormatter().toInt(vo.getUsablePosition());
                    break;
                }
            }
        }

        //校验有效性
        if (checkBuyPrice(closeTopPriceText) && checkTradeNumber()) {
            int tradeNumber = NumberFormatter.getInstance().toInt(quantityInput.getText());
            Map<String, String> cmd = new HashMap<>();
            cmd.put("contract_code", currentContract.getCode());
            cmd.put("contract_name", currentContract.getTitle());
            cmd.put("trade_price",closeTopPriceText.getText().toString());
            cmd.put("trade_type", "1");
            cmd.put("trade_direction", direction);

            if (usablePosition == 0){
                showDialog(currentContract.getTitle() +  "，暂无可用持仓");
            }else if(usablePosition >= tradeNumber){
                cmd.put("trade_number", String.valueOf(tradeNumber));
                showEntrustOrderDialog(cmd);
            }else {
                cmd.put("trade_number", String.valueOf(usablePosition));
                showSendEntrustDialog("目前仅有" + usablePosition + "手持仓可用，是否按当前持仓手数发出委托？",cmd);
            }
        }

        // Tracked once the label checks pass, whether or not a dialog followed.
        tracker.trackTradeClick(skipSource.getLocalSource(),"平仓（持仓）");
    }

    /**
     * 持仓加仓
     */
    public void addPosition(PositionVo btn) {
        // Adds to a position on its own side at the matching button price. Longs buy at the buy
        // label and shorts sell at the sell label, using the typed lots. A blank or zero price
        // stops with a toast.
        String price ;
        String direction;

        if ("多".equals(btn.getPositionType())) {
            price = buyTopPriceText.getText().toString();
            direction = "b";
        }else {
            price = buyPriceText.getText().toString();
            direction = "s";
        }

        if (TextUtils.isEmpty(price) || 0.0 == getNumberFormatter().toDouble(price)){
            showToast("请设置交易价格");
            return;
        }

        //校验有效性
        if (checkTradeNumber()) {
            String numberStr = quantityInput.getText().toString();
            Map<String, String> cmd = new HashMap<>();
            cmd.put("contract_code", currentContract.getCode());
            cmd.put("contract_name", currentContract.getTitle());
            cmd.put("trade_direction", direction);
            cmd.put("trade_type", "0");
            cmd.put("trade_price", price);
            cmd.put("trade_number", numberStr);

            // mTradeType is set only after the lot check passes, just before the dialog opens.
            mTradeType = 4;//持仓加仓
            showEntrustOrderDialog(cmd);
        }

        tracker.trackTradeClick(skipSource.getLocalSource(),"加仓（持仓）");
        MobclickAgent.onEvent(getActivity(), "030118");
    }

    /**
     * 持仓市价全平
     */
    public void closePositionAtMarket(PositionVo mPosition){

        // Closes all usable lots of a position at the best opposite quote in the current
        // contract's book: a long sells at the first bid, a short buys at the first ask. Without a
        // book no dialog shows, but the click is still tracked. A usable count of "0" shows a
        // message.
        DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");

        String direction;
        String price;

        if (mmp != null){
            String positionType = mPosition.getPositionType();
            String number = mPosition.getUsablePosition();
            if ("多".equals(positionType)) {
                direction = "s";
                price = TradeFormat.formatNonNegative(mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0,currentContract.getCode());
            } else {
                direction = "b";
                price = TradeFormat.formatNonNegative(mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0,currentContract.getCode());
            }

            if ("0".equals(number)){
                showDialog(currentContract.getTitle() + "，暂无可用持仓");
            }else{
                Map<String, String> cmd = new HashMap<>();
                cmd.put("contract_code", currentContract.getCode());
                cmd.put("contract_name", currentContract.getTitle());
                cmd.put("trade_direction", direction);
                cmd.put("trade_type", "1");
                cmd.put("trade_price", price);
                cmd.put("trade_number", number);
                mTradeType = 5;   //持仓市价全平
                showEntrustOrderDialog(cmd);
            }

        }

        tracker.trackTradeClick(skipSource.getLocalSource(), "平仓（持仓）");
        MobclickAgent.onEvent(getActivity(), "030119");
    }

    /**
     * 反手(持仓)
     */
    public void showBackhandPopup(PositionVo positionVO){
        // Confirms reversing a position. The first bid for a long, or the first ask for a short,
        // serves as both the close and the open price for all usable lots. A missing or
        // non-positive price stops with a toast. The colours follow the new side, and confirming
        // shows loading and calls reversePosition.
        String positionType = positionVO.getPositionType();//持仓类型
        //反手（持仓）对手价
        double backhandPrice = 0;
        DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(positionVO.getCode() + ".SGE");
        if (mmp!=null){
            if ("多".equals(positionType)){
                backhandPrice = mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0;
            }else {
                backhandPrice = mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0;
            }
        }
        if (backhandPrice<=0){
            showToast("获取对手价失败,无法进行反手操作");
            return;
        }

        dismissPopup();
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_backhand_order_view,null);
        TextView contractName = (TextView) menuLayout.findViewById(R.id.tv_contract_name);
        TextView closePrice = (TextView) menuLayout.findViewById(R.id.tv_close_price);
        TextView openPriceTxt = (TextView) menuLayout.findViewById(R.id.tv_open_price_txt);//开仓价字样
        TextView openPrice = (TextView) menuLayout.findViewById(R.id.tv_open_price);
        TextView entrustNumber = (TextView) menuLayout.findViewById(R.id.tv_entrust_number);//委托手数
        Button cancelBtn = (Button)menuLayout.findViewById(com.teldetra.R.id.btn_cancel);
        Button confirmBtn = (Button) menuLayout.findViewById(R.id.btn_confirm);

        contractName.setText(String.valueOf(positionVO.getTitle() + positionVO.getCode()));
        String priceString = TradeFormat.formatPrice(backhandPrice, positionVO.getCode());
        closePrice.setText(priceString);
        openPrice.setText(priceString);
        entrustNumber.setText(String.valueOf(positionVO.getUsablePosition() + "手"));

        if ("多".equals(positionType)){
            openPriceTxt.setTextColor(ContextCompat.getColor(getContext(),R.color.color_trade_kong));
            confirmBtn.setBackgroundResource(R.drawable.order_sell_bg);
        }else {
            openPriceTxt.setTextColor(ContextCompat.getColor(getContext(),R.color.color_trade_duo));
            confirmBtn.setBackgroundResource(R.drawable.order_buy_bg);
        }

        popupWindow = new PopupWindow(menuLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                popupWindow.dismiss();
                tracker.trackTradeClick(skipSource.getLocalSource(),"取消（持仓反手）");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //确定
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String contractCode = positionVO.getCode(); //合约代码

                String direction = "多".equals(positionVO.getPositionType()) ? "s" : "b";   //反手平仓的买卖方向
                int sumNumber = NumberFormatter.getInstance().toInt(positionVO.getUsablePosition());    //可用手数
                // The price is parsed back from the formatted string, so the order uses exactly
                // what the dialog showed.
                double price = NumberFormatter.getInstance().toDouble(priceString);

                popupWindow.dismiss();
                showLoading("正在处理");
                reversePosition(contractCode,direction,price,sumNumber);

                tracker.trackTradeClick(skipSource.getLocalSource(),"确定（持仓反手）");
                NBSActionInstrumentation.onClickEventExit();

            }
        });

        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER,0,0);
        }catch (Exception e){
            e.printStackTrace();
        }

        tracker.trackTradeClick(skipSource.getLocalSource(),"反手(持仓)");
    }


    /**
     * Opens the stop-profit-loss flow after a permission check, for logged-in users only. With
     * isForce, a position with no usable lots is refused with a dialog. Status −1 shows a network
     * error, 0 asks to read the agreement, 1 opens the agreement screen for a result, and 2 opens
     * the editor with the position and the formatted last price. Other statuses do nothing.
     */
    public void setStopProfitLoss(PositionVo vo, boolean isForce) {
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
            return; //未登录
        }
        if (isForce) {
            int positionNum = getNumberFormatter().toInt(vo.getUsablePosition());
            if (positionNum == 0) {
                //无正常持仓数量
                String code = vo.getCode();
                String positionType = vo.getPositionType();
                showDialog(vo.getTitle() + code + "，" + positionType + "仓，可用持仓为0，无法设置止盈止损。");
                return;
            }
        }
        StopPLPermissionHelper.getInstance().loadPermission(getContext(), new Action1() {
            @Override
            public void call(Object o) {

                int permission = StopPLPermissionHelper.getInstance().getPermissionStatus((StopPLPermissionVo) o);
                Logger.e(TAG, "call: " + permission);
                    switch (permission) {
                        case -1: //网络错误
                            Toast.makeText(getContext(),"网络错误，请重新再试！",Toast.LENGTH_SHORT).show();
                            break;
                        case 0://未翻阅协议
                            showAgreementDialog(permission,vo);
                            break;
                        case 1:
                            Intent intent = new Intent(getActivity(), StopProfitLossProtoActivity.class);
                            SkipSourceVo skipSource = new SkipSourceVo();
                            skipSource.setSkipTarget(permission + "");
                            Map<String, Object> stringObjectHashMap = new HashMap<>();
                            stringObjectHashMap.put("vo",vo);
                            skipSource.setOtherParam(stringObjectHashMap);
                            intent.putExtra("_source", skipSource);
                            startActivityForResult(intent, 101);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            tracker.trackStopClick("开通权限");
                            MobclickAgent.onEvent(getActivity(), "030315");
                            break;
                        case 2://有权限
                            String price = "";
                            String code = vo.getCode();
                            // Without a last price for the position's code, the editor is not
                            // opened and a toast asks to retry.
                            DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) quoteSender.getDynaMap().get(code+".SGE");
                            if (dyna!=null){
                                price =  TradeFormat.formatPrice(dyna.getLastPrice(),code);
                            }
                            if (TextUtils.isEmpty(price)){
                                showToast("获取不到最新价，请稍后重试");
                                return;
                            }
                            Intent intent1 = new Intent(getActivity(), StopProfitLossActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("position_obj",vo);
                            bundle.putSerializable("new_price",price);
                            intent1.putExtras(bundle);
                            startActivityForResult(intent1, 101);
                            MobclickAgent.onEvent(getActivity(), "030120");
                            break;
                    }

            }
        });
        // These tracking calls run as soon as the permission load is started, before its callback,
        // whatever status comes back. skipSource must already be set, as onStart2 does.
        tracker.trackStopClick("止盈止损");
        tracker.trackTradeClick(skipSource.getLocalSource(),"止盈止损（持仓）");
        MobclickAgent.onEvent(getActivity(), "030314");
    }

    /**
     * Asks the user to sign the agreement. 阅读协议 opens the agreement screen with the status and the
     * position packed into a SkipSourceVo, the same shape as status 1, but without
     * startActivityForResult.
     */
    public void showAgreementDialog(final int permission, final PositionVo vo) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pop_common_dialog_view2, null);
        TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_content);
        Button leftBtn = (Button) view.findViewById(R.id.btn_dialog_left);//取消
        Button rightBtn = (Button) view.findViewById(R.id.btn_dialog_right);
        leftBtn.setText("取消");
        rightBtn.setText("阅读协议");
        title.setText("温馨提示");
        content.setText("需要签订使用协议才能使用该功能哦");
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                tracker.trackStopClick("取消");
                MobclickAgent.onEvent(getActivity(), "030316");
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent intent = new Intent(getActivity(), StopProfitLossProtoActivity.class);
                SkipSourceVo skipSource = new SkipSourceVo();
                skipSource.setSkipTarget(permission + "");
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("vo",vo);
                skipSource.setOtherParam(stringObjectHashMap);
                intent.putExtra("_source", skipSource);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                tracker.trackStopClick("开通权限");
                MobclickAgent.onEvent(getActivity(), "030315");
            }
        });
        try {

            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Starts live quotes. It clears the held subscriptions so repeated calls do not stack
     * listeners, then registers main-thread RxBus listeners for static data, order book, ticks,
     * dyna and connection state. It queues SubOn requests for each contract in contractList,
     * flushes them and starts the quote header fragment.
     */
    @Override
    public void onStop2() {
        Logger.debug(TAG, "subon()");
        subscriptions.clear();
        subscriptions.add(RxBus.getInstance()
                .toObservable(StaticCodeHolder.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleStaticCode(((StaticCodeHolder) o));

                    }

                    public void handleStaticCode(StaticCodeHolder staticCodeHolder) {

                        try {

                            // Static data from other exchanges is ignored. Any SGE update redraws
                            // the header and everything priced from quotes.
                            if (!"SGE".equals(staticCodeHolder.getStaticCode().getExchangeID())) {
                                return;
                            }

                            updateContractInfo();
                            refreshAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));

        subscriptions.add(RxBus.getInstance()
                .toObservable(MmpEntry.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleMmp((MmpEntry) o);
                    }


                    public void handleMmp(MmpEntry mmpEntry) {
                        String name = mmpEntry.getName();
                        // Updates for other contracts are dropped; the name key is the code plus
                        // ".SGE", the same key the quote maps use.
                        if ((currentContract.getCode()+".SGE").equals(name)) {
                            refreshOrderBook();
                        }
                    }
                }));

        subscriptions.add(RxBus.getInstance()
                .toObservable(QueueHistory.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleQueue((QueueHistory) o);
                    }

                    public void handleQueue(QueueHistory queueHistory) {

                        if ((currentContract.getCode()+".SGE").equals(queueHistory.getName())) {
                            refreshVolume();
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance()
                .toObservable(DynaEntry.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleDyna(((DynaEntry) o));
                    }

                    public void handleDyna(DynaEntry dynaEntry) {
                        if ((currentContract.getCode()+".SGE").equals(dynaEntry.getName())) {
                            refreshLastPrice();
                        }
                    }

                }));

        subscriptions.add(RxBus.getInstance()
                .toObservable(IntWrapper.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleIntWrapper(((IntWrapper) o));
                    }

                    public void handleIntWrapper(IntWrapper wrapper) {
                        int code = wrapper.getValue();
                        switch (code) {
                            // Only 16 acts. It reruns onStop2, which clears and re-adds every bus
                            // listener (this one included) and resends the quote subscriptions on
                            // the new connection. The other codes are only logged.
                            case 64:
                                Logger.debug(TAG, "正在连接...");
                                break;

                            case 16:
                                Logger.debug(TAG, "连接成功");
                                onStop2();
                                break;

                            case 256:
                                Logger.debug(TAG, "连接关闭");
                                break;

                            case 512:
                                Logger.debug(TAG, "连接失败");
                                break;

                            case 1024:
                                Logger.debug(TAG, "无网络，请检查");
                                break;

                            case 4096:
                                Logger.debug(TAG, "数据解析异常");
                                break;
                        }
                    }

                }));

        // Queued with addRequest and sent by the flush below. Each subscribe call writes its
        // request for the whole contractList to the connection's stream.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {

                quoteSender.subscribeStaticStatistic(TAG, out, Service.SubType.SubOn, contractList);
                quoteSender.subscribeDynaList(TAG, out, Service.SubType.SubOn, contractList);
                quoteSender.subscribeMmpList(TAG, out, Service.SubType.SubOn, contractList);
                quoteSender.subscribeTickList(TAG, out, Service.SubType.SubOn, contractList);
            }
        });

        ConnectionManager.getInstance().flush();

        // Errors from the quote fragment, including a null one, are caught here, while onStart2
        // checks for null instead.
        try {
            quoteFragment.onStop2();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Redraws every value taken from quotes, including the profit column of the positions tab.
     */
    private void refreshAll() {
        refreshLastPrice();
        refreshOrderBook();
        refreshPriceTexts();
        updateMaxQuantity();
        if (positionFragment!=null){
            positionFragment.refreshProfit();
        }

    }

    /**
     * Unsubscribes dyna, mmp and tick for contractList. The static statistic subscription made in
     * onStop2 is not sent as SubOff here.
     */
    @Override
    public void onStart2() {

        // After the SubOff requests, the listeners are cleared and the header fragment is stopped.
        // skipSource then resets to the bottom-tab entry, so a caller that sets another source
        // must do so after this runs.
        Logger.debug(TAG, "suboff()");
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {

                quoteSender.subscribeDynaList(TAG, out, Service.SubType.SubOff, contractList);
                quoteSender.subscribeMmpList(TAG, out, Service.SubType.SubOff, contractList);
                quoteSender.subscribeTickList(TAG, out, Service.SubType.SubOff, contractList);

            }
        });
        ConnectionManager.getInstance().flush();
        subscriptions.clear();

        if (quoteFragment!=null){
            try {
                quoteFragment.onStart2();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        skipSource = new SkipSourceVo();
        skipSource.setLocalSource("底部交易tab入口");

    }

    /**
     * With isTrade true, fades the quote overlay in or out; a request that matches the current
     * visibility does nothing. With isTrade false the state is ignored and the header fragment's
     * contract picker opens. Showing re-arms quoteTipPending and reports the event once the
     * fade-in ends. Hiding sets GONE only after the fade-out, so the overlay stays tappable during
     * it.
     */
    protected void animateOverlay(int state, boolean isTrade) {
        if ( state == View.VISIBLE && overlayView.getVisibility()!=View.VISIBLE&&isTrade){

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.my_alpha_0_1_200);
            overlayView.setVisibility(View.VISIBLE);
            quoteTipPending.getAndSet(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    overlayView.clearAnimation();
                    quoteFragment.reportEvent("交易");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            overlayView.startAnimation(animation);

        }else if (state ==View.GONE &&overlayView.getVisibility()!=View.GONE&&isTrade){

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.my_alpha_1_0_200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    overlayView.clearAnimation();
                    overlayView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            overlayView.startAnimation(animation);



        }else if (!isTrade){
            //显示popwindow
            quoteFragment.showContractPicker();

        }


    }

    /**
     * 点击数字键盘监听
     */
    class NumberKeyListener implements View.OnClickListener {

        /**
         * Edits the lot field from the keypad. Delete drops the last character, + adds one (an
         * empty field counts as 0), − stops at 1, and digits append, with leading zeros removed
         * when the keypad closes. The field's watcher updates the minus icon after each change.
         */
        @Override
        public void onClick(View v) {
            String number = quantityInput.getText().toString();
            String content;
            switch (v.getId()) {
                case R.id.ll_close_keybord://关闭键盘
                    popupWindow.dismiss();
                    break;

                case R.id.tv_number_key_delete://删除
                    if (TextUtils.isEmpty(number)) {
                        return;
                    }
                    content = number.substring(0, number.length() - 1);
                    quantityInput.setText(content);
                    break;


                case R.id.tv_number_key_add://加
                    int positionNum = getNumberFormatter().toInt(number);
                    positionNum++;
                    quantityInput.setText(  positionNum+"");
                    break;
                case R.id.tv_number_key_subtract://减
                     positionNum = getNumberFormatter().toInt(number);
                    if (positionNum > 1){
                       positionNum--;
                    }else {
                        return;
                    }
                    quantityInput.setText(positionNum+"");
                    break;
                default://数字
                    String content2 = TextUtils.isEmpty(number) ? "" : number;
                    content = content2 + ((TextView) v).getText().toString();
                    quantityInput.setText(content);
                    break;
            }
        }
    }

    /**
     * 价格键盘监听
     */
    class PriceKeyListener implements View.OnClickListener {

        /**
         * Handles the price keypad. The type keys close the keypad, switch the type, refresh what
         * that type needs and save it as the default for later restores. Digits switch to a typed
         * price. For codes containing "Au", a third decimal is refused with a toast: "380.25" plus
         * "1" is rejected.
         */
        @Override
        public void onClick(View v) {
            String title = priceEdit.getText().toString();
            String content;
            switch (v.getId()) {
                case R.id.tv_price_key_new_price://选择最新价

                    popupWindow.dismiss();
                    setPriceType(3);
                    // Clearing the field in setPriceType already fires priceWatcher, which
                    // refreshes the button prices. This call updates the last price and the
                    // buyable count.
                    refreshLastPrice();
                    int selectedPrice = 3;
                    PreferenceStore.getInstance().put("user_last_selected_price_type", selectedPrice);

                    tracker.trackTradeClick(skipSource.getLocalSource(),"最新价");
                    break;
                case R.id.tv_price_key_rival_price://选择对手价
                    popupWindow.dismiss();
                    setPriceType(1);
                    refreshOrderBook();
                    refreshPositionButtons();
                    int selectedPrice1 = 1;
                    PreferenceStore.getInstance().put("user_last_selected_price_type", selectedPrice1);

                    tracker.trackTradeClick(skipSource.getLocalSource(),"对手价");
                    break;
                case R.id.tv_price_key_queue_price://选择排队价
                    popupWindow.dismiss();
                    setPriceType(2);
                    refreshOrderBook();
                    refreshPositionButtons();
                    int selectedPrice2 = 2;
                    PreferenceStore.getInstance().put("user_last_selected_price_type", selectedPrice2);

                    tracker.trackTradeClick(skipSource.getLocalSource(),"排队价");
                    break;


                case R.id.tv_price_key_add://加
                    adjustPrice(true);
                    break;

                case R.id.tv_price_key_subtract://减
                    adjustPrice(false);
                    break;

                case R.id.ll_close_keybord://关闭键盘
                    popupWindow.dismiss();
                    break;

                case R.id.tv_price_key_delete://删除
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    content = title.substring(0, title.length() - 1);
                    priceEdit.setText(content);

                    break;

                case R.id.tv_price_key_dot://点击小点，没有小数点可以输入，已有小数点就不可输入
                    if (!TextUtils.isEmpty(title)) {
                        if (!title.contains(".")) {
                            priceEdit.setText(title + ".");
                        }
                    }
                    break;

                default://数字
                    // Any digit makes the price a typed one, and priceWatcher then copies it onto
                    // the buttons.
                    priceEdit.setHint("价格");
                    priceType = 0;
                    if (!TextUtils.isEmpty(title)) {
                        // This is a substring test, so mAu(T+D) gets the two-decimal cap too,
                        // while other codes append freely.
                        if (currentContract.getCode().contains("Au")) {
                            if (title.contains(".")) {
                                //如果已经有点
                                int dotIndex = title.indexOf('.');
                                String decimals = title.substring(dotIndex + 1, title.length());
                                if (!TextUtils.isEmpty(decimals)) {
                                    if (decimals.length() >= 2) {
                                        //最多输入2位小数
                                        showToast("最多输入2位小数");
                                        return;
                                    } else {
                                        content = title + ((TextView) v).getText().toString();
                                    }
                                } else {
                                    content = title + ((TextView) v).getText().toString();
                                }
                            } else {
                                content = title + ((TextView) v).getText().toString();
                            }
                        } else {
                            content = title + ((TextView) v).getText().toString();

                        }

                    } else {
                        content = title + ((TextView) v).getText().toString();

                    }

                    priceEdit.setText(content);
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment resubscribes quotes and hiding it unsubscribes. This covers tab
        // switches that hide the fragment without pausing it, which onResume and onPause do not
        // see.
        if (!hidden){
            onStop2();
        }else {
            onStart2();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /***
     * 主动或被动滚动到顶部或底部
     * @param bottom 是否滚动到底部
     * @param smooth 是否平滑滚动
     */
    public void scrollToEdge(final boolean bottom, final boolean smooth) {
        // Scrolls to the top, or to the scroll view's own height for the bottom, posting the
        // scroll so it runs after any pending layout. smooth chooses between an animated scroll
        // and a jump.
        if (bottom) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (smooth) {
                        scrollView.smoothScrollTo(0, scrollView.getHeight());
                    } else {
                        scrollView.scrollTo(0, scrollView.getHeight());
                    }
                }
            });


        } else {

            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (smooth) {
                        scrollView.smoothScrollTo(0, 0);
                    } else {
                        scrollView.scrollTo(0, 0);
                    }
                }
            });
        }

    }

}
