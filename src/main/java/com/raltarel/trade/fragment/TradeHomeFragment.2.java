package com.raltarel.trade.fragment;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.DensityUtils;
import com.alrevel.quote2.LifecycleListener;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.quote.fragment.CommQuoteFragment;
import com.raltarel.trade.vo.ContractVo;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.widget.MScrollView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Trade home screen. It holds the account summary, a collapsible quote header, price and quantity
 * entry with a custom keyboard, the order book, buy, sell and close actions, and bottom tabs for
 * positions, orders and trading.
 */
public class TradeHomeFragment extends BaseFragment implements LifecycleListener {
    private static final String TAG = TradeHomeFragment.class.getSimpleName();
    //页面title
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private TextView titleText, subtitleText;
    private ImageView closeIcon;
    private FrameLayout flContainer;
    private TextView hintText;
    private TextView eqiupText, availableText, responseRatioText;
    public MScrollView scrollView;
    private ImageView goTopButton;
    public int scrollY;
    public boolean atTop;
    public boolean atBottom;
    //行情
    private View overlayView;
    private LinearLayout titleBar;
    private TextView quoteTitleText, quoteNewPriceText, quoteChangeText, quoteChangeRateText;
    private ImageView upArrowButton;
    private CommQuoteFragment quoteFragment;
    //价格输入区
    private LinearLayout mPriceLayout;
    private TextView contractNameText;
    private EditText priceEdit;
    private ImageView priceSubtractButton, priceAddButton;
    private TextView limitUpText, limitDownText;
    private EditText quantityInput;
    private ImageView numberAddButton, numberSubtractButton;
    TextWatcher priceWatcher;
    TextWatcher numberWatcher;
    //委托盘
    private TextView buyTopPriceText, buyBottomText;
    private TextView sellTopPriceText, sellBottomText;
    private TextView closeTopPriceText, closeBottomText;
    private LinearLayout buyLayout, sellLayout, closeLayout;
    private TextView changeText;
    private LinearLayout buy1Layout, buy2Layout, sell1Layout, sell2Layout, newPriceLayout;
    private TextView buy1PriceText, buy1NumberText;
    private TextView buy2PriceText, buy2NumberText;
    private TextView sell1PriceText, sell1NumberText;
    private TextView sell2PriceText, sell2NumberText;
    private TextView lastPriceText, newTotalText;
    //与底部tab相关
    private LinearLayout bottomTabLayout;
    private FrameLayout tab1Layout, tab2Layout, tab3Layout;
    private TextView tab1Text, tab2Text;
    private ImageView cursor1, cursor2;
    private TradePositionFragment tab1Fragment;
    private Fragment currentFragment;
    //外层View
    private ViewGroup contentView;
    private static final int REQ_TRADE_TYPE = 2;
    private static final int REQUEST_CODE_TRADE = 101;
    //缓存管理
    private com.alrevel.common.storage.CacheManager cacheManager;
    //合约列表
    private List<ContractVo> contractList = new ArrayList<>();
    private ContractVo currentContract;
    //悬浮框
    private PopupWindow popupWindow;
    //点击行情层外时是否隐藏行情图
    private AtomicBoolean showQuoteTip = new AtomicBoolean(true);
    //Tip锚点位置
    private int[] anchorLocation;//悬浮框
    private int[] priceEditLocation;//价格输入框
    //Tip跳转源
    private SkipSourceVo skipSource;

    private TextView tabTextThird;
    private ImageView tabIconThird;


    /*
    初始化View
     */
    @Override
    protected void initView(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.trade_home_root_lay);
        contentLayout = (RelativeLayout) view.findViewById(R.id.trade_home_title_lay);
        titleText = (TextView) view.findViewById(R.id.trade_home_title_tv);
        closeIcon = (ImageView) view.findViewById(R.id.trade_org_logo);
        subtitleText = (TextView) contentLayout.findViewById(R.id.trade_refresh_tv);
        flContainer = (FrameLayout) contentLayout.findViewById(R.id.trade_menu_tv);
        hintText = (TextView) contentLayout.findViewById(R.id.tv_red_circle);
        scrollView = (MScrollView) view.findViewById(R.id.trade_scroll_view);
        goTopButton = (ImageView) view.findViewById(R.id.ib_go_top);
        goTopButton.setOnClickListener(this);
        //权益、可用、使用率
        eqiupText = (TextView) view.findViewById(R.id.tv_equity);
        availableText = (TextView) view.findViewById(R.id.tv_aviliable);
        responseRatioText = (TextView) view.findViewById(R.id.tv_utilization);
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
        contractNameText = (TextView) view.findViewById(R.id.tv_contract_name);
        priceEdit = (EditText) view.findViewById(R.id.et_trade_price);
        priceEdit.addTextChangedListener(priceWatcher);
        priceSubtractButton = (ImageView) view.findViewById(R.id.tv_price_subtract);
        priceAddButton = (ImageView) view.findViewById(R.id.tv_price_add);
        limitUpText = (TextView) view.findViewById(R.id.tv_price_limit_up);
        limitDownText = (TextView) view.findViewById(R.id.tv_price_limit_down);
        quantityInput = (EditText) view.findViewById(R.id.et_trade_number);
        quantityInput.addTextChangedListener(numberWatcher);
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
        sellTopPriceText = (TextView) view.findViewById(R.id.tv_top_price_sell);
        closeTopPriceText = (TextView) view.findViewById(R.id.tv_top_price_close);
        buyBottomText = (TextView) view.findViewById(R.id.tv_bottom_txt_buy);
        sellBottomText = (TextView) view.findViewById(R.id.tv_bottom_txt_sell);
        closeBottomText = (TextView) view.findViewById(R.id.tv_bottom_txt_close);
        //底部Tab
        bottomTabLayout = (LinearLayout) view.findViewById(R.id.bottom_tab_lay);
        tab1Layout = (FrameLayout) view.findViewById(R.id.fl_tab_position);//持仓
        tab1Text = (TextView) view.findViewById(R.id.tv_tab_position);
        cursor1 = (ImageView) view.findViewById(R.id.iv_cursor_image1);
        tab2Layout = (FrameLayout) view.findViewById(R.id.fl_tab_entrust);//委托
        tab2Text = (TextView) view.findViewById(R.id.tv_tab_entrust);
        cursor2 = (ImageView) view.findViewById(R.id.iv_cursor_image2);
        tab3Layout = (FrameLayout) view.findViewById(R.id.fl_tab_trading);
        tabTextThird = (TextView) view.findViewById(R.id.tv_tab_trading);
        tabIconThird = (ImageView) view.findViewById(R.id.iv_cursor_image3);
        //使用activity的content
        contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        //禁用输入法
        disableSoftKeyboard();
        //取消EditText focus
        clearEditFocus();
        priceEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every non-UP event is consumed, so the field never starts its own touch
                // handling; only the final UP reaches the EditText, after the custom keyboard
                // opens. The system soft keyboard is turned off above.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // While a popup is showing, the tap is swallowed so it cannot open a second
                    // keyboard on top of it.
                    if (popupWindow != null && popupWindow.isShowing()) return true;
                    showPriceKeyboard();
                    priceEdit.requestFocus();
                    priceEdit.setCursorVisible(true);
                    // skipSource must be set before the user can tap here, or this line throws.
                    tracker.trackEvent(skipSource.getLocalSource(), "输入价格");
                    // Returning false lets the EditText still handle this UP, for example placing
                    // the cursor where it was tapped.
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
                    showNumberKeyboard();
                    quantityInput.requestFocus();
                    quantityInput.setCursorVisible(true);
                    tracker.trackEvent(skipSource.getLocalSource(), "输入手数");
                    return false;
                }
                return true;
            }
        });


        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16. On older devices the
                // listener stays and resizes the tab area on every layout pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The bottom tab area is made exactly one scroll-view viewport tall. Its content
                // then fills the screen once the page is scrolled down to it.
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
        // The height comes from the screen width, not the height. A 1080 px wide screen gives
        // (int)(1080 × 0.33) = 356 px.
        params2.height = (int) (width * 0.33);
        overlayView.setLayoutParams(params2);
    }

    @Override
    protected void initData() {
        //初始化行情头部
        showQuoteFragment();
        if (quoteFragment != null) {
            quoteFragment.setCallback(new CommQuoteFragment.ValueCallback2() {
                @Override
                public void onValuesUpdated(Map<String, SpannableString> data) {
                    // The keys match the view ids used in the quote header layout. A missing key
                    // sets null text.
                    quoteTitleText.setText(data.get("tv_title"));
                    quoteNewPriceText.setText(data.get("tv_new_price"));
                    quoteChangeText.setText(data.get("tv_zde"));
                    quoteChangeRateText.setText(data.get("tv_zdf"));
                }
            });
        }
        String account = com.raltarel.trade.manager.TradeManager.getInstance().getAccount();
        int serverType = com.raltarel.trade.manager.TradeManager.getInstance().getServerType();
        if (!TextUtils.isEmpty(account)) {
            titleText.setText(account);
        }

        // Server types other than 1, 4 and 5 leave the layout's default logo.
        if (serverType == 1) {
            closeIcon.setImageResource(R.drawable.logo_sjr);
        } else if (serverType == 4) {
            closeIcon.setImageResource(R.drawable.logo_gjs);
        } else if (serverType == 5) {
            closeIcon.setImageResource(R.drawable.logo_nbcb);
        }

        updateTabState(0);
        // A fragment that is already added is only shown again, because adding it a second time
        // would throw.
        if (tab1Fragment.isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .show(tab1Fragment)
                    .commit();
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.tab_content_view, tab1Fragment)
                    .commit();
        }
        currentFragment = tab1Fragment;

        String showTip = com.alrevel.common.storage.PreferenceStore.getInstance().getString("tip_show_tradehome", "");
        // An empty or "0" flag means the guide has not been finished yet, so it is shown after a
        // one-second delay. Otherwise the order panel opens only when the login skip asked for it.
        if (!TextUtils.isEmpty(showTip) && !"0".equals(showTip)) {
            if (skipSource != null && "login_skip_trade_delegate".equals(skipSource.getSkipTarget())) {
                showEntrust(skipSource);
            }
        } else {
            // The delay gives the layout time to settle so the highlight can measure ll_buy1_lay.
            // The fragment may be hidden by the time it runs, which is why showGuideTip checks
            // isVisible first.
            buy1Layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideTip();
                }
            }, 1000);
        }
        try {
            // The cached list is preferred. The bundled asset is read only when the cache is null
            // or empty.
            contractList = (List<ContractVo>) cacheManager.get("tradecontract");
            if (contractList == null || contractList.isEmpty()) {
                try {
                    Gson gson = new Gson();
                    String content = com.alrevel.common.utils.FileUtils.streamToString(getResources().getAssets().open("quote" + File.separator + "trade_contract.json"));
                    Type type = new TypeToken<List<ContractVo>>() {
                    }.getType();
                    contractList = gson.fromJson(content, type);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            String contractCode = com.alrevel.common.storage.PreferenceStore.getInstance().getString("contract_on_exit", "");
            // The loop has no break, so if codes repeat, the last matching contract wins.
            for (ContractVo contract : contractList) {
                if (contract.getCode().equals(contractCode)) {
                    currentContract = contract;
                }
            }
            // When no contract matches the saved code, including when nothing was saved, the first
            // contract is used. If the list is still null or empty, this throws, the catch below
            // swallows it, and currentContract stays null.
            if (currentContract == null) {
                currentContract = contractList.get(0);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showQuoteFragment() {
        // quoteFragment is dereferenced here, so it must already be assigned when initData runs.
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
        if (!isVisible()) return;
        try {
            final com.alrevel.common.widgets.highlight.HighlightBuilder builder = new com.alrevel.common.widgets.highlight.HighlightBuilder(getActivity()).setAnchor(getActivity().findViewById(R.id.ll_home_parent))
                    .addHighlight(
                            R.id.ll_buy1_lay,//五档行情
                            R.layout.tip_trade1,
                            new com.alrevel.common.widgets.highlight.HighlightBuilder.HighlightCallback() {
                                @Override
                                public void getPosition(float left, float top, RectF rect, com.alrevel.common.widgets.highlight.HighlightBuilder.HighlightParams params) {
                                    // The tip hangs just below the highlighted row and is pushed
                                    // right by half its width plus 20 px.
                                    params.topMargin = rect.bottom;
                                    params.leftMargin = rect.width() / 2 + 20;
                                    // 5 has the value of Gravity.RIGHT in android.view.Gravity.
                                    params.gravity = 5;
                                }
                            }
                    )
                    .addTipLayout(R.layout.tip_next, new com.alrevel.common.widgets.highlight.HighlightBuilder.HighlightCallback() {
                        @Override
                        public void getPosition(float left, float top, RectF rect, com.alrevel.common.widgets.highlight.HighlightBuilder.HighlightParams params) {
                            params.bottomMargin = 100;
                            // 81 has the value of Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (0x50
                            // | 0x01).
                            params.gravity = 81;
                        }
                    });

            builder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        builder.remove();
                        // The flag is saved before the next tip is chained. That way, even if
                        // showFirstTip throws, this guide is not shown again.
                        com.alrevel.common.storage.PreferenceStore.getInstance().putString("tip_show_tradehome", "1");
                        // This hands the guide over to the position tab's own first tip.
                        tab1Fragment.showFirstTip();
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

    @Override
    protected void initListener() {
        flContainer.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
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
        subtitleText.setOnClickListener(this);
        //滑动滚动条处理箭头显示
        scrollView.setOnScrollListener(new MScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                TradeHomeFragment.this.scrollY = scrollY;
                // A tolerance of 5 px counts the view as at the top even when it settles a few
                // pixels off zero.
                atTop = (TradeHomeFragment.this.scrollY <= 5);
                // The go-top button appears only after scrolling more than 300 px.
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

            @Override public void touch(MotionEvent event) {
                int action = event.getAction();
                // ACTION_MASK strips the pointer-index bits, so a multi-touch UP is matched too.
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    float rawx = event.getRawX();
                    float rawy = event.getRawY();
                    //隐藏行情
                    if (overlayView.getVisibility() == View.VISIBLE) {
                        Rect overlayViewRect = new Rect();
                        // getDrawingRect gives the view's own size. It is moved to screen
                        // coordinates below so it can be compared with getRawX/getRawY. The top is
                        // pulled up by a further 28dp, so taps in that band above the overlay also
                        // count as inside.
                        overlayView.getDrawingRect(overlayViewRect);
                        int[] location = new int[2];
                        overlayView.getLocationOnScreen(location);
                        overlayViewRect.left = location[0];
                        overlayViewRect.top = (location[1] - densityHelper.dp2px(getContext(), 28f));
                        overlayViewRect.right += location[0];
                        overlayViewRect.bottom += location[1];
                        if (!overlayViewRect.contains((int) rawx, (int) rawy)
                                && showQuoteTip.getAndSet(false)) {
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
        String value = keyView.getText().toString();
        // "--" is the placeholder for no quote, so no tip is shown for it.
        if (TextUtils.isEmpty(value) || "--".equals(value)) {
            return;
        }
        // anchorLocation and priceEditLocation must already be int arrays of length 2 or more,
        // since getLocationOnScreen writes into them.
        keyView.getLocationOnScreen(anchorLocation);
        int x = anchorLocation[0];
        int y = anchorLocation[1];
        priceEdit.getLocationOnScreen(priceEditLocation);
        int keyWidth = priceEdit.getWidth();
        int keyHeight = priceEdit.getHeight();
        // The tip sits a third of the way across and a fifth of the way down the price field. For
        // a field at (40, 600) that is 300 × 100, the tip lands at (140, 620).
        int tipX = priceEditLocation[0] + keyWidth / 3;
        int tipY = priceEditLocation[1] + keyHeight / 5;
        // The key view's tag must hold an Integer colour; a missing tag or another type throws
        // here.
        int color = (int) keyView.getTag();
        showFloatingText(value, x, y, tipX, tipY, color);
        setPriceType(0);
    }

}
