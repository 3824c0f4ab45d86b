package com.raltarel.trade.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.storage.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.DecimalUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.fragment.TradeFragment;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.quote.fragment.CommQuoteFragment;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.StopProfitLossTimestamps;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.raltarel.trade.vo.ContractVo;
import com.raltarel.trade.vo.DefaultOpenCountVo;
import com.raltarel.trade.vo.FundsVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.talranix.base.BaseFragment;
import com.talranix.utils.NumberFormatter;
import com.talranix.widget.MScrollView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 交易首页
 */
@NBSInstrumented
public class TradeHomeFragment extends BaseFragment implements LifecycleListener {

  private static final String TAG;

  private static final int REQ_CONTRACT = 1;
  private static final int REQ_TRADE_TYPE = 2;
  private TextView hintText;
  private CacheManager cacheManager; // 缓存的对象
  private boolean stopped;
  // 可用资金
  private double canUseFund;
  private double floatProfit;

  private static final int REQUEST_CODE_TRADE = 101;

  // 可取资金
  public static double currCanGet;

  /* 选择合约 */
  private List<ContractVo> contractList = new ArrayList<ContractVo>();
  private ContractVo currentContract;
  private boolean contractSelected;
  /**
   * 1–3 are preset price modes and 0 is a typed price, matching setPriceType.
   */
  private int priceType = 1;
  private int lastPriceType = 1;

  private CommQuoteFragment quoteFragment;
  private TradePositionFragment positionFragment;
  private TextView changeText;
  private Fragment currentFragment;
  private EditText priceEdit;
  private EditText quantityInput;

  public MScrollView scrollView;
  public boolean atBottom;
  private RelativeLayout contentLayout;
  private PopupWindow popupWindow;

  private SkipSourceVo skipSource;
  private FundsVo fundsVo;
  public DefaultOpenCountVo defaultOpenCount;
  private Boolean followOrder;

  /* 净资产 */
  private TextView equityText;
  /* 可用 */
  private TextView availableText;
  /* 风险率 */
  private TextView riskRatioText;

  /* tab指示器 */
  private ImageView positionCursor;
  private ImageView entrustCursor;
  private ImageView tabIconThird;
  /* tab文字 */
  private TextView positionTabText;
  private TextView entrustTabText;
  private TextView tabTextThird;

  private TextView priceTipText;

  private ViewGroup contentView;

  private int retryCount;

  /**
   * API 10 and lower have no way to hide the keyboard on focus, so input is disabled with
   * TYPE_NULL. Newer versions call the method by reflection under two possible names. Each name
   * has its own try, so a missing first name does not skip the second.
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
   * Flies a label from the start point to the end point over 500 ms. When the animation ends, the
   * label is removed and its text is written into the price field.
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
    // Measures with 0 specs (MeasureSpec.UNSPECIFIED) so the label gets its natural size before
    // animating.
    tx.measure(0, 0);

    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator xa = ObjectAnimator.ofFloat(tx, "translationX", startX, endX);
    final ObjectAnimator ya = ObjectAnimator.ofFloat(tx, "translationY", startY, endY);
    ObjectAnimator sa = ObjectAnimator.ofFloat(tx, "scaleX", .6F, 1.2F);
    ObjectAnimator sba = ObjectAnimator.ofFloat(tx, "scaleY", .6F, 1.2F);
    // Only the vertical motion decelerates, so the path curves instead of moving in a straight
    // line.
    ya.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(500);

    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Removing here keeps each call from leaving a stray TextView in the content root.
        contentView.removeView(tx);
        priceEdit.setText(text);
      }

      @Override
      public void onAnimationStart(Animator animation) {}
    });
    animatorSet.playTogether(xa, ya, sa, sba);
    animatorSet.start();
  }

  @Override
  protected void loadData() {
    applyContract(currentContract);
    queryContracts();
    queryDefaultOpenCount();
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("交易首页");

    if (PreferenceStore.getInstance().getBoolean("trade_set_red_flag", false)) {
      hintText.setVisibility(View.GONE);
    } else {
      hintText.setVisibility(View.VISIBLE);
    }

    // Funds and quotes are refreshed only while the trade tab is the one on screen.
    if (HomeActivity.getCurrentFragment() != null
        && HomeActivity.getCurrentFragment() instanceof TradeFragment) {
      onStop2();
      queryFunds();
      quoteFragment.refreshQuote();

    }
    // With no source given, entry is recorded as coming from the bottom trade tab.
    if (skipSource == null || TextUtils.isEmpty(skipSource.getLocalSource())) {
      skipSource = new SkipSourceVo();
      skipSource.setLocalSource("底部交易tab入口");
    }
    // Only an empty price field is reset. setPriceType clears the text for types 1–3, so doing
    // this unconditionally would wipe a typed price.
    if (TextUtils.isEmpty(priceEdit.getText())) {
      setPriceType(PreferenceStore.getInstance().getInt("user_last_selected_price_type", 1));
    }
    if (StopProfitLossTimestamps.needsRefresh()) {
      positionFragment.refreshPositions();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("交易首页");
    onStart2();
  }

  @Override
  public void onStop() {
    super.onStop();
    dismissPopup();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Read back by queryContracts as the preferred contract. currentContract must be set by this
    // point.
    PreferenceStore.getInstance().putString("contract_on_exit", currentContract.getCode());
  }

  public boolean isQuoteAdded() {
    return quoteFragment != null && quoteFragment.isAdded();
  }

  /**
   * The reference is cleared even when the popup is not showing, so a later show starts fresh.
   */
  private void dismissPopup() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    popupWindow = null;
  }

  private void clearInputFocus() {
    priceEdit.clearFocus();
    priceEdit.setCursorVisible(false);
    quantityInput.clearFocus();
    quantityInput.setCursorVisible(false);
  }



  /** 切换面板 */
  private void switchTabFragment(Fragment target, int selected) {
    if (currentFragment == null) {
      return;
    }

    if (currentFragment == target) {
      return;
    }

    updateTabIndicator(selected);

    if (!target.isAdded()) { // 先判断是否被add过
      // commitAllowingStateLoss avoids an exception if this runs after the state has been saved.
      getChildFragmentManager().beginTransaction().hide(currentFragment)
          .add(R.id.tab_content_view, target).commitAllowingStateLoss();
    } else {
      getChildFragmentManager().beginTransaction().hide(currentFragment).show(target)
          .commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
    }
    currentFragment = target;
  }

  /**
   * selected indexes the three tabs (0–2). Any other value leaves all of them unselected.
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
   * Types 1–3 are preset price modes. They clear the typed price and are remembered in
   * lastPriceType. Type 0 means a typed price and leaves both the text and lastPriceType
   * untouched, so the preset can be restored later. Any other value changes nothing.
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
    return result > 0 ? result : 0;
  }

  /**
   * 查询资金
   */
  private void queryFunds() {

    RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildFundQuery();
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
          // A non-zero code shows the server's message and leaves the displayed funds as they
          // were.
          if (code == 0) { // 请求成功
            // A null unwrap result skips the update silently.
            RaltarelBaseProto.BaseMsg loginPwd = MessageBuilder.unwrap(baseMsg);
            if (loginPwd != null) {
              RaltarelTradeProto.TradeRspFundQuery.RspFundQuery fundQuery =
                  RaltarelTradeProto.TradeRspFundQuery
                      .parseFrom(loginPwd.getBody().getMsgData()).getFundQuery(0);
              if (fundQuery != null) {
                floatProfit = fundQuery.getFloatSurplus();
                double currBal = fundQuery.getCurrBal();
                // Dynamic equity is the balance plus the floating P&L.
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
                // Above 999999.99 the decimals are dropped to keep the number short.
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

                if (equity > 0) {
                  // The ratio is rounded to 2 decimals before scaling, so the risk moves in
                  // whole-percent steps. For example, margin 3000 and equity 2000 give 1.50, then
                  // 150, which shows red.
                  double risk = DecimalUtils.multiply(DecimalUtils.divide(marginFund, equity, 2), 100);
                  risk = Math.abs(risk);
                  int rink = (int) DecimalUtils.round(risk, 0);
                  String warning =
                      getResources().getString(R.string.risk_warning);
                  // 100 ~150 黄色，大于 150 红色
                  if (rink >= 100 && rink < 150) {
                    riskRatioText.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.color_d6a502));
                    showRiskWarning(rink, Html.fromHtml(
                        String.format(warning, "<font color='#d6a502'>" + rink + "%</font>")));
                  } else if (rink >= 150) {
                    riskRatioText.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.red));
                    showRiskWarning(rink, Html.fromHtml(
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
                  showRiskWarning(100, Html.fromHtml(
                      String.format(warning, "<font color='#d6a502'>" + 100 + "%</font>")));
                  riskRatioText.setTextColor(
                      ContextCompat.getColor(getActivity(), R.color.color_d6a502));
                } else {
                  riskRatioText.setText("0%");
                  riskRatioText.setTextColor(
                      ContextCompat.getColor(getActivity(), R.color.text_color_5c5f66));
                }
                // Must run after canUseFund and floatProfit are updated above, because
                // getMaxBuyCount reads them.
                updateMaxQuantity();
              }
            }
          } else {
            toastUtils.showToast(getActivity(), message);// 服务器的提示信息
          }
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }

      @Override
      public void onCompleted() {
        hideLoading();
      }

      @Override
      public void onError(Throwable throwable) {
        Logger.error(TAG, "onError", throwable);
        hideLoading();
        // retryCount is shared by every call of this method. After three failures in total, no
        // further retry is scheduled, and none is scheduled once the fragment is stopped.
        // Exceptions thrown while parsing are caught in handleResponse, so they never reach this
        // retry path.
        retryCount++;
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
    RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildContractQuery();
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

            // An empty list changes nothing, including the current contract.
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
                  // Every contract is tagged with the SGE market. getMaxBuyCount looks up its
                  // static code as code + ".SGE".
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
              // The same list instance is refilled rather than replaced, so holders of
              // contractList see the new contents. An empty or failed response leaves the old list
              // in place.
              contractList.clear();
              contractList.addAll(tempList);
              // A failed cache write does not stop the contract from being applied.
              try {
                cacheManager.put("tradecontract", contractList);
              } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
              }
              // No saved match and no earlier choice: fall back to the first active contract. The
              // list is non-empty here because of the size check above.
              if (currentContract == null) {
                currentContract = contractList.get(0);
              }
              applyContract(currentContract);
              onStop2();
            }
          }
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }

      @Override
      public void onCompleted() {
        hideLoading();
      }

      @Override
      public void onError(Throwable throwable) {
        Logger.error(TAG, "onError", throwable);
        handleError(throwable);
        hideLoading();
        // Allows the saved contract to be reselected by the next successful query.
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
      // Pre-fills the quantity from changeText. A value of 0 or less leaves the field empty.
      int curCount = NumberFormatter.getInstance().toInt(changeText.getText()); // 买入数量
      quantityInput.setText(curCount > 0 ? String.valueOf(curCount) : "");
    }
    RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildDefaultOpenCountQuery();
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
            if (rspDefaultOpenCountList != null && rspDefaultOpenCountList.size() > 0) {
              for (int i = 0; i < rspDefaultOpenCountList.size(); i++) {
                RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet.RspDefaultOpenCount
                    rspDefaultOpenCount = rspDefaultOpenCountList.get(i);
                // Only these three contract codes are recognized, and any other code is ignored.
                // If a code repeats, the later entry wins.
                if (rspDefaultOpenCount.getContractCode().equals("Au(T+D)")) {
                  defaultOpenCount.mAuTD = rspDefaultOpenCount.getDefaultNum();
                } else if (rspDefaultOpenCount.getContractCode().equals("mAu(T+D)")) {
                  defaultOpenCount.mMAuTD = rspDefaultOpenCount.getDefaultNum();
                } else if (rspDefaultOpenCount.getContractCode().equals("Ag(T+D)")) {
                  defaultOpenCount.mAgTD = rspDefaultOpenCount.getDefaultNum();
                }
              }
              // Runs only when the server returned at least one entry.
              refreshOpenCount();
            }
          }

        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }

      @Override
      public void onCompleted() {
        hideLoading();
      }

      @Override
      public void onError(Throwable throwable) {
        Logger.error(TAG, "onError", throwable);
        handleError(throwable);
        hideLoading();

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
            refreshOpenCount();
          }
        }));
  }

}
