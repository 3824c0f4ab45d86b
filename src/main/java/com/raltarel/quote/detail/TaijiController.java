/*
 * Runs the Taiji cycle indicator on a quote details screen: it takes views from the activity,
 * listens on RxBus for permission changes and RSI values, and switches the screen between locked,
 * standard and flagship states. The permission that TJXHIndexHelper reports for the current quote
 * code decides, mainly in refreshTaijiState, which upgrade banner, labels and side view show, and
 * it sets the chart flags tjxhEnabled and tjxhSubEnabled. Buying goes through the select popup,
 * which tags the upgrade buttons with a tier. onClick then reads that tag, fetches the permission
 * again and calls the apply service only when that tier is not already held. Each long-lived
 * subscription is registered with the activity through addSubscription.
 */
package com.raltarel.quote.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrevel.common.config.CrmUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.Logger;
import com.talranix.utils.ToastUtils;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.common.account.AccountManager;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.quote.api.ZhibiaoApi;
import com.raltarel.quote.controller.TJXHIndexHelper;
import com.raltarel.quote.value.FloatValue;
import com.raltarel.quote.widget.KLineChartView;
import com.raltarel.quote.widget.indicator.Resettable;
import com.raltarel.smalltaiji.widget.FullTaijiView;
import com.raltarel.smalltaiji.widget.SimpleMarketMoodView;
import com.raltarel.smalltaiji.widget.SimpleTaijiView;
import com.raltarel.trade.manager.TradeManager;
import com.dormelia.jindashi.R;
import com.talranix.widget.dialog.AgreementDialog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import quote.Service;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener, so one onClick serves the Taiji side view and both upgrade
 * buttons, told apart by view id.
 */
public class TaijiController implements View.OnClickListener {
  /**
   * Set from ToastUtils.getInstance() in the constructor; only its dp2px is used here, for the
   * select popup size, the tip margins and the side view width.
   */
  private ToastUtils densityHelper; //尺寸转换工具

  /**
   * Supplies every view lookup, the quote code, the main handler, the subscription registry and
   * the period and label callbacks; it is held for the controller's whole life.
   */
  private QuoteDetailsNewActivity activity;
  //专业、旗舰版选择popup 普通版开通+切换popup
  private PopupWindow selectPopup;

  /**
   * 太极循环选择 1用于竖屏 2用于横屏
   */
  private LinearLayout tjxhSelectLayout;
  /**
   * Shown or hidden by updateHorVisibility, under the same rule that refreshTjxhVisibility applies
   * to the portrait selector.
   */
  private LinearLayout tjxhHorLayout;


  /**
   * 竖屏 开通升级布局
   */
  private RelativeLayout klineUpdateLayout;
  /**
   * 横屏 开通升级布局
   */
  private RelativeLayout klineUpdateLayoutH;

  //竖屏 开通按钮
  private TextView btnUpdate;
  //横屏 开通按钮
  private TextView btnUpdateH;

  //太极圈
  private SimpleTaijiView taijiView;
  /**
   * Gets the same RSI values as taijiView, from the constructor's RxBus subscription and from
   * refreshTaijiState; its height is set in setTaijiLayout.
   */
  private SimpleMarketMoodView marketMoodView;
  /**
   * Its state holds the taiji and mood bounds, the latest RSI and the tjxhEnabled and
   * tjxhSubEnabled flags that this controller writes.
   */
  private KLineChartView klineChartView;

  /**
   * Obtained per activity through getInstance; it answers getPermission for a quote code and
   * stores the selected period.
   */
  private TJXHIndexHelper tjxhIndexHelper;


  /**
   * 太极视图
   */
  private View taijiSubView;

  //免责声明
  private AgreementDialog disclaimerDialog;
  //太极详情弹窗
  private PopupWindow taijiPopup;

  public LinearLayout getTjxhSelectLayout() {
    return tjxhSelectLayout;
  }

  public LinearLayout getTjxhHorLayout() {
    return tjxhHorLayout;
  }

  public SimpleTaijiView getTaijiView() {
    return taijiView;
  }

  /**
   * The activity's layout must already be inflated: every view is found here, and btnUpdate,
   * btnUpdateH, taijiSubView and both banners get listeners at once, so a missing id would throw.
   * taijiSubView must be found before taijiView and marketMoodView, because those two are looked
   * up inside it.
   */
  public TaijiController(final QuoteDetailsNewActivity activity) {
    this.activity = activity;
    densityHelper = ToastUtils.getInstance();
    tjxhSelectLayout = (LinearLayout) activity.findViewById(R.id.ll_select_tjxh);
    tjxhHorLayout = (LinearLayout) activity.findViewById(R.id.ll_select_tjxh_hor);
    klineUpdateLayout = (RelativeLayout) activity.findViewById(R.id.rl_kline_tjxh_updata);
    klineUpdateLayoutH = (RelativeLayout) activity.findViewById(R.id.rl_kline_tjxh_updata_h);
    btnUpdate = (TextView) activity.findViewById(R.id.btn_updata);
    btnUpdateH = (TextView) activity.findViewById(R.id.btn_updata_h);
    taijiSubView = activity.findViewById(R.id.taiji_sub_view);
    taijiView = (SimpleTaijiView) taijiSubView.findViewById(R.id.simple_taiji);
    marketMoodView = (SimpleMarketMoodView) taijiSubView.findViewById(R.id.simple_market_mood);
    klineChartView = activity.getKLineChartView();
    // Each time the chart reports a height change, the taiji and mood views are resized from chart
    // state. For example, taijiTop 100, taijiBottom 300 and moodBottom 380 give a top margin of
    // 100, a taiji height of 200 and a mood height of 80.
    klineChartView.setMklinechartheightchangelistener(new Resettable() {
      @Override public void reset() {
        setTaijiLayout((int) klineChartView.state.taijiTop,
            (int) (klineChartView.state.taijiBottom - klineChartView.state.taijiTop),
            (int) (klineChartView.state.moodBottom - klineChartView.state.taijiBottom));
      }
    });
    tjxhIndexHelper = TJXHIndexHelper.getInstance(activity);
    // Has the helper reload permission, then sets the current quote code on it, so later
    // getPermission calls refer to this quote.
    tjxhIndexHelper.refreshPermission();
    tjxhIndexHelper.setCurrentCode(activity.getQuoteCode());
    //监听权限等级变化
    activity.addSubscription(RxBus.getInstance()
        .toObservable(TJXHIndexHelper.PermissionChangedEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          @Override public void onNext(Object o) {
            onPermissionChanged((TJXHIndexHelper.PermissionChangedEvent) o);
          }

          @Override public void onError(Throwable e) {
            Logger.e(e.toString());
          }

          public void onPermissionChanged(TJXHIndexHelper.PermissionChangedEvent event) {
            refreshTjxhVisibility();
          }

          @Override public void onCompleted() {

          }
        }));

    // Streams RSI values to both small views. onBackpressureLatest drops older values when the
    // main thread falls behind, so only the newest one gets drawn.
    activity.addSubscription(RxBus.getInstance()
        .toObservable(FloatValue.class)
        .onBackpressureLatest()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          @Override public void onNext(Object o) {
            onRsiChanged((FloatValue) o);
          }

          @Override public void onError(Throwable e) {
            Logger.e(e.toString());
          }

          public void onRsiChanged(FloatValue floatValue) {
            // The null checks guard events that arrive while either view is missing from the
            // layout.
            if (taijiView != null) {
              taijiView.setRsi(floatValue.value);
            }
            if (marketMoodView != null) {
              marketMoodView.setRsi(floatValue.value);
            }
          }

          @Override public void onCompleted() {

          }
        }));

    btnUpdate.setOnClickListener(this);
    btnUpdateH.setOnClickListener(this);
    taijiSubView.setOnClickListener(this);
    // Read once here; showSelectTip and showSubTip return early when their flag is true, and set
    // it when the user taps the tip.
    tipShownTj = PreferenceStore.getInstance().getBoolean("tip_show_quote_tj", false);
    tipShownTjSub = PreferenceStore.getInstance().getBoolean("tip_show_quote_tj_sub", false);

    // The listener returns true for every event, so the banner takes all touches that reach it. A
    // double tap is passed to the chart's onDoubleTapped, and single or triple taps do nothing.
    klineUpdateLayout.setOnTouchListener(new LongPressTouchListener() {

      // count is the number of taps closer together than the listener's delay; see
      // LongPressTouchListener.
      @Override public void onMultiTap(View v, MotionEvent event, int count) {
        if (count == 2) {
          activity.getKLineChartView().onDoubleTapped();
        }

      }
    });

    klineUpdateLayoutH.setOnTouchListener(new LongPressTouchListener() {

      @Override public void onMultiTap(View v, MotionEvent event, int count) {
        if (count == 2) {
          activity.getKLineChartView().onDoubleTapped();
        }
      }
    });
  }

  /**
   * Any click other than the side view or the two upgrade buttons is ignored.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.taiji_sub_view) {
      showTaijiDetail();
    } else if (v.getId() == R.id.btn_updata || v.getId() == R.id.btn_updata_h) {
      // Only a logged-in user can apply; otherwise the else branch starts LoginActivity.
      if (AccountManager.getInstance(activity).isLoggedIn()) {
        // Kept final because the flatMap callbacks below use it after this method has returned.
        final String token = AccountManager.getInstance(activity).getToken();
        // The tag is compared by identity with the enum constant. It is set only by the select
        // popup's handlers, so a button that was never tagged runs neither tier branch and the
        // click does nothing.
        if (btnUpdate.getTag() == TJXHIndexHelper.TJXHPermission.VISI_1) {
          EventTracker.getInstance(activity).trackOpenTJ(activity.getQuoteCode(), "点击开通标准");
          // Fetches permission again before applying. The filter ends the chain early (returns
          // false) when the tier is already held, and in that case it also updates the UI as a
          // successful opening would. Otherwise the value moves on to the apply request.
          tjxhIndexHelper.fetchPermission(activity.getQuoteCode())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .filter(new Func1<TJXHIndexHelper.TJXHPermission, Boolean>() {
                @Override public Boolean call(TJXHIndexHelper.TJXHPermission permission) {
                  // For the standard tier, holding either VISI_1 or VISI_2 counts as already
                  // opened; the flagship branch below accepts only VISI_2.
                  if (permission == TJXHIndexHelper.TJXHPermission.VISI_1
                      || permission == TJXHIndexHelper.TJXHPermission.VISI_2) {
                    klineUpdateLayout.setVisibility(View.GONE);
                    klineUpdateLayoutH.setVisibility(View.GONE);
                    ToastUtils.showToast(activity, "您已成功开通标准版");
                    tjxhIndexHelper.setPeriod(Service.PeriodType.Min15);
                    refreshTaijiState();
                    showDisclaimer();
                    return false;
                  }
                  return true;
                }
              })
              .flatMap(new Func1<TJXHIndexHelper.TJXHPermission, Observable<ResponseBody>>() {
                @Override public Observable<ResponseBody> call(TJXHIndexHelper.TJXHPermission b) {
                  // Builds a new Retrofit service on the CRM base URL on each click, and sends the
                  // user token with a fixed tier code.
                  return new RetrofitProxy().createWithBaseUrl(ZhibiaoApi.class, CrmUrls.getCrmBaseUrl())
                      .applyIndex(token, "20001");
                }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<ResponseBody>() {
                @Override public void onNext(ResponseBody s) {
                  showMessage(s);
                }

                @Override public void onError(Throwable e) {
                  Logger.e(e.toString());
                }

                // Reads the body as a string, which can throw IOException; that is caught and only
                // printed. The server's message field is shown as a toast. Only code 1 hides the
                // banners and reloads permission; getIntValue reads a missing code as 0, so such a
                // reply counts as not applied.
                public void showMessage(ResponseBody responseBody) {
                  try {
                    String s = responseBody.string();
                    Logger.log("=====", s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    ToastUtils.showToast(activity, jsonObject.getString("message"));
                    if (jsonObject.getIntValue("code") == 1) {
                      setKlineLayoutVisible(false);
                      tjxhIndexHelper.refreshPermission();
                    }
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }

                @Override public void onCompleted() {

                }
              });
        }
        // A separate if rather than else-if; the tag holds a single value, so at most one branch
        // runs per click.
        if (btnUpdate.getTag() == TJXHIndexHelper.TJXHPermission.VISI_2) {
          EventTracker.getInstance(activity).trackOpenTJ(activity.getQuoteCode(), "点击开通旗舰");
          tjxhIndexHelper.fetchPermission(activity.getQuoteCode())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .filter(new Func1<TJXHIndexHelper.TJXHPermission, Boolean>() {
                @Override public Boolean call(TJXHIndexHelper.TJXHPermission permission) {
                  if (permission == TJXHIndexHelper.TJXHPermission.VISI_2) {
                    klineUpdateLayout.setVisibility(View.GONE);
                    klineUpdateLayoutH.setVisibility(View.GONE);
                    ToastUtils.showToast(activity, "您已成功开通旗舰版");
                    tjxhIndexHelper.setPeriod(Service.PeriodType.Min15);
                    refreshTaijiState();
                    showDisclaimer();
                    return false;
                  }
                  return true;
                }
              })
              .flatMap(new Func1<TJXHIndexHelper.TJXHPermission, Observable<ResponseBody>>() {
                @Override public Observable<ResponseBody> call(TJXHIndexHelper.TJXHPermission b) {
                  return new RetrofitProxy().createWithBaseUrl(ZhibiaoApi.class, CrmUrls.getCrmBaseUrl())
                      .applyIndex(token, "20002");
                }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<ResponseBody>() {

                @Override public void onNext(ResponseBody s) {
                  showMessage(s);
                }

                @Override public void onError(Throwable e) {
                  Logger.e(e.toString());
                }

                public void showMessage(ResponseBody responseBody) {
                  try {
                    String s = responseBody.string();
                    Logger.log("=====", s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    ToastUtils.showToast(activity, jsonObject.getString("message"));
                    if (jsonObject.getIntValue("code") == 1) {
                      setKlineLayoutVisible(false);
                      tjxhIndexHelper.refreshPermission();
                    }
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }

                @Override public void onCompleted() {

                }
              });
        }
      } else {

        // Before LoginActivity opens, the trade-login flag is cleared, and 1001 is the request
        // code the activity receives back.
        Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        TradeManager.getInstance().setLoginFromTrade(false);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 1001);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        // When the chart is full screen, the same onDoubleTapped call made by the banner's double
        // tap is made before the login screen shows.
        if (klineChartView.isFullScreen()) {
          klineChartView.onDoubleTapped();
        }
      }
    }
  }

  /**
   * 显示太极详情弹窗
   */
  public void showTaijiDetail() {
    // Dismissing any earlier popup first keeps a single instance; that popup's dismiss listener
    // also ends its RSI subscription.
    dismissTaijiDetail();
    View popView;
    // Full screen uses the landscape detail layout, otherwise the portrait one; both must contain
    // close, tv_taiji_guide and full_taiji.
    if (klineChartView.isFullScreen()) {
      popView = LayoutInflater.from(activity).inflate(R.layout.popup_taiji_detail_h, null);
    } else {
      popView = LayoutInflater.from(activity).inflate(R.layout.popup_taiji_detail, null);
    }
    taijiPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    taijiPopup.setBackgroundDrawable(new BitmapDrawable());
    taijiPopup.setFocusable(true);
    taijiPopup.setOutsideTouchable(true);
    popView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (taijiPopup != null && taijiPopup.isShowing()) {
          taijiPopup.dismiss();
        }
      }
    });
    popView.findViewById(R.id.tv_taiji_guide).setVisibility(View.GONE);
    final FullTaijiView fullTaiji = (FullTaijiView) popView.findViewById(R.id.full_taiji);
    // A zero reading is shown as 50, so a chart with no RSI yet draws the dial at its middle
    // rather than at 0.
    float rsi = (float) activity.getKLineChartView().state.rsi.get();
    if (rsi == 0) {
      fullTaiji.setRsi(50);
    } else {
      fullTaiji.setRsi(rsi);
    }
    // Also cancelled here, in case a subscription from an earlier popup is still live.
    if (rsiSubscription != null && !rsiSubscription.isUnsubscribed()) {
      rsiSubscription.unsubscribe();
    }

    // Sends later RSI values to the full dial while the popup is open; fullTaiji is captured final
    // for this purpose.
    rsiSubscription = RxBus.getInstance()
        .toObservable(FloatValue.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          @Override public void onNext(Object o) {
            onRsiChanged((FloatValue) o);
          }

          @Override public void onError(Throwable e) {
            Logger.e(e.toString());
          }

          public void onRsiChanged(FloatValue floatValue) {
            if (fullTaiji != null) {
              fullTaiji.setRsi(floatValue.value);
            }
          }

          @Override public void onCompleted() {

          }
        });
    // Also registered with the activity, which keeps a handle to it beyond the popup's dismiss
    // listener.
    activity.addSubscription(rsiSubscription);

    // Closing records a landscape or portrait event, chosen by the full-screen state at close
    // time, then stops the dial's RSI updates.
    taijiPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        if (klineChartView.isFullScreen()) {
          EventTracker.getInstance(activity).trackTjCompassHorizontalClose(activity.getQuoteCode());
        } else {
          EventTracker.getInstance(activity).trackTjCompassClose(activity.getQuoteCode());
        }
        if (rsiSubscription != null && !rsiSubscription.isUnsubscribed()) {
          rsiSubscription.unsubscribe();
        }
      }
    });
    // Shown at the bottom of the decor view; with MATCH_PARENT in both directions it covers the
    // window.
    taijiPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    // VISI_1 is tracked with the standard label; any other permission, INVISI included, is tracked
    // with the flagship label.
    EventTracker.getInstance(activity).trackViewTjContactGraph(tjxhIndexHelper.getPermission(activity.getQuoteCode())
        == TJXHIndexHelper.TJXHPermission.VISI_1 ? "标准15分钟" : "旗舰15分钟", activity.getQuoteCode());
  }

  public void dismissTaijiDetail() {
    if (taijiPopup != null && taijiPopup.isShowing()) {
      taijiPopup.dismiss();
    }
  }

  /**
   * Builds and shows a popup only when none is showing, so calls made while it is open do nothing.
   * The type decides which rows and icons appear, and each row's click handler switches on the
   * same type.
   */
  private void showTjxhPopup(final TJXHIndexHelper.TJXHPOPUPType type) {
    if (selectPopup == null || !selectPopup.isShowing()) {
      // Dismissing clears the dim that is switched on after showing.
      selectPopup = new PopupWindow(activity);
      selectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override public void onDismiss() {
          activity.setBackgroundDim(false);
        }
      });
      selectPopup.setBackgroundDrawable(new BitmapDrawable());
      View popView = LayoutInflater.from(activity).inflate(R.layout.layout_quote_select_tjxh, null);
      popView.setFocusable(true);
      popView.setFocusableInTouchMode(true);
      TextView textView15k = (TextView) popView.findViewById(R.id.tv_five_m_k);
      TextView textView30k = (TextView) popView.findViewById(R.id.tv_one_thirty_k);
      ImageView iv = (ImageView) popView.findViewById(R.id.iv_up);
      RelativeLayout tvFiveMRl = (RelativeLayout) popView.findViewById(R.id.tv_five_m_rl);
      RelativeLayout tvOneThirtyRl = (RelativeLayout) popView.findViewById(R.id.tv_thirty_rl);
      View line2 = popView.findViewById(R.id.line_2);
      View line1 = popView.findViewById(R.id.line_1);
      ImageView tvFiveMImg = (ImageView) popView.findViewById(R.id.tv_five_m_img);
      ImageView tvOneThirtyImg = (ImageView) popView.findViewById(R.id.tv_thirty_img);
      ImageView BottomImg = (ImageView) popView.findViewById(R.id.top_img);
      // SWITCH shows one 15-minute row with one icon. SWITCHANDOPEN shows the same row with
      // another icon, plus the up image and its divider. OPENINDEX shows a standard row and a
      // flagship row, both marked not opened, plus the top image.
      switch (type) {
        case SWITCH:
          iv.setVisibility(View.GONE);
          line2.setVisibility(View.GONE);
          line1.setVisibility(View.GONE);
          tvOneThirtyRl.setVisibility(View.GONE);
          tvFiveMRl.setVisibility(View.VISIBLE);
          textView15k.setText("15分钟");
          tvFiveMImg.setVisibility(View.VISIBLE);
          tvFiveMImg.setImageResource(R.drawable.icon_tjxh_excul);
          tvOneThirtyImg.setVisibility(View.GONE);
          BottomImg.setVisibility(View.GONE);
          break;
        case SWITCHANDOPEN:
          iv.setVisibility(View.VISIBLE);
          line2.setVisibility(View.VISIBLE);
          line1.setVisibility(View.GONE);
          tvOneThirtyRl.setVisibility(View.GONE);
          tvFiveMRl.setVisibility(View.VISIBLE);
          textView15k.setText("15分钟");
          tvFiveMImg.setVisibility(View.VISIBLE);
          tvFiveMImg.setImageResource(R.drawable.icon_tjxh_top);
          tvOneThirtyImg.setVisibility(View.GONE);
          BottomImg.setVisibility(View.GONE);
          break;
        case OPENINDEX:
          iv.setVisibility(View.GONE);
          line2.setVisibility(View.GONE);
          line1.setVisibility(View.VISIBLE);
          tvOneThirtyRl.setVisibility(View.VISIBLE);
          tvFiveMRl.setVisibility(View.VISIBLE);
          textView15k.setText("标准版(未开通)");
          textView30k.setText("旗舰版(未开通)");
          tvFiveMImg.setVisibility(View.GONE);
          tvOneThirtyImg.setVisibility(View.GONE);
          BottomImg.setVisibility(View.VISIBLE);
          break;
      }
      // First row. For the switch types, the 15-minute view is tracked (again in landscape when
      // full screen), the Min15 period is chosen and the state is refreshed. For OPENINDEX, it
      // arms the standard purchase flow.
      tvFiveMRl.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
          klineUpdateLayout.setVisibility(View.GONE);
          klineUpdateLayoutH.setVisibility(View.GONE);
          switch (type) {
            case SWITCHANDOPEN:
            case SWITCH:
              EventTracker.getInstance(activity)
                  .trackViewTjContactGraph(
                      tjxhIndexHelper.getPermission(activity.getQuoteCode()) == TJXHIndexHelper.TJXHPermission.VISI_1 ? "标准15分钟"
                          : "旗舰15分钟", activity.getQuoteCode());
              if (klineChartView.isFullScreen()) {
                EventTracker.getInstance(activity)
                    .trackViewTjContactHGraph(tjxhIndexHelper.getPermission(activity.getQuoteCode())
                            == TJXHIndexHelper.TJXHPermission.VISI_1 ? "标准15分钟" : "旗舰15分钟",
                        activity.getQuoteCode());
              }
              tjxhIndexHelper.setPeriod(Service.PeriodType.Min15);
              refreshTaijiState();
              break;
            case OPENINDEX:
              // These tags are what onClick reads to choose the standard apply request.
              btnUpdate.setTag(TJXHIndexHelper.TJXHPermission.VISI_1);
              btnUpdateH.setTag(TJXHIndexHelper.TJXHPermission.VISI_1);
              btnUpdate.setBackgroundResource(R.color.taiji_btn_color_blue);//开通按钮背景色
              // Only the banner for the current mode is shown, with the background that matches
              // this tier.
              if (klineChartView.isFullScreen()) {
                klineUpdateLayoutH.setVisibility(View.VISIBLE);
                klineUpdateLayout.setVisibility(View.GONE);
                klineUpdateLayoutH.setBackgroundResource(R.drawable.tj_open_standard_h);
              } else {
                klineUpdateLayoutH.setVisibility(View.GONE);
                klineUpdateLayout.setVisibility(View.VISIBLE);
                klineUpdateLayout.setBackgroundResource(R.drawable.tj_open_standard);
              }
              // The activity is told about the choice after the banner is already visible.
              activity.onOpenStandardSelected();
              break;
          }
          // The popup closes on every path, which also undims the background.
          selectPopup.dismiss();
        }
      });
      // Second row, visible only in OPENINDEX. It tags both buttons VISI_2, so the flagship apply
      // request runs when they are clicked.
      tvOneThirtyRl.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          klineUpdateLayout.setVisibility(View.GONE);
          switch (type) {
            case SWITCHANDOPEN:

            case SWITCH:

              EventTracker.getInstance(activity)
                  .trackViewTjContactGraph(
                      tjxhIndexHelper.getPermission(activity.getQuoteCode()) == TJXHIndexHelper.TJXHPermission.VISI_1 ? "标准15分钟"
                          : "旗舰15分钟", activity.getQuoteCode());
              if (klineChartView.isFullScreen()) {
                EventTracker.getInstance(activity)
                    .trackViewTjContactHGraph(tjxhIndexHelper.getPermission(activity.getQuoteCode())
                            == TJXHIndexHelper.TJXHPermission.VISI_1 ? "标准15分钟" : "旗舰15分钟",
                        activity.getQuoteCode());
              }
              tjxhIndexHelper.setPeriod(Service.PeriodType.Min15);
              refreshTaijiState();
              break;
            case OPENINDEX:
              btnUpdate.setTag(TJXHIndexHelper.TJXHPermission.VISI_2);
              btnUpdateH.setTag(TJXHIndexHelper.TJXHPermission.VISI_2);
              btnUpdate.setBackgroundResource(R.color.taiji_btn_color_yellow);//开通按钮背景色
              if (klineChartView.isFullScreen()) {
                klineUpdateLayoutH.setVisibility(View.VISIBLE);
                klineUpdateLayout.setVisibility(View.GONE);
                klineUpdateLayoutH.setBackgroundResource(R.drawable.tj_open_special_h);
              } else {
                klineUpdateLayoutH.setVisibility(View.GONE);
                klineUpdateLayout.setVisibility(View.VISIBLE);
                klineUpdateLayout.setBackgroundResource(R.drawable.tj_open_special);
              }
              activity.onOpenSpecialSelected();
              break;
          }
          selectPopup.dismiss();
        }
      });
      // The up image is visible only in SWITCHANDOPEN, which trackQuoteView uses for VISI_1
      // holders. It arms the flagship flow in the same way as the second row, then records the
      // applying event.
      iv.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View view) {
          klineUpdateLayout.setVisibility(View.GONE);
          klineUpdateLayoutH.setVisibility(View.GONE);
          btnUpdate.setTag(TJXHIndexHelper.TJXHPermission.VISI_2);
          btnUpdateH.setTag(TJXHIndexHelper.TJXHPermission.VISI_2);
          btnUpdate.setBackgroundResource(R.color.taiji_btn_color_yellow);
          if (klineChartView.isFullScreen()) {
            klineUpdateLayoutH.setVisibility(View.VISIBLE);
            klineUpdateLayout.setVisibility(View.GONE);
            klineUpdateLayoutH.setBackgroundResource(R.drawable.tj_open_special_h);
          } else {
            klineUpdateLayoutH.setVisibility(View.GONE);
            klineUpdateLayout.setVisibility(View.VISIBLE);
            klineUpdateLayout.setBackgroundResource(R.drawable.tj_open_special);
          }
          activity.onOpenSpecialSelected();
          selectPopup.dismiss();
          EventTracker.getInstance(activity).trackTjStartPageApplying(activity.getQuoteCode(), "旗舰15分钟");
        }
      });
      // The popup keeps focus but ignores outside touches, so it closes through a row or image
      // click, or through the Back key.
      selectPopup.setFocusable(true); // 设置PopupWindow可获得焦点
      selectPopup.setOutsideTouchable(false); // 设置PopupWindow外部不可触摸
      selectPopup.setContentView(popView);
      selectPopup.setAnimationStyle(R.style.popAnimation);

      //设置弹出窗体的宽和高
      selectPopup.setHeight(densityHelper.dp2px(activity, 160));
      selectPopup.setWidth(densityHelper.dp2px(activity, 120));
      // In portrait it drops from the selector arrow, shifted 85 dp left and 10 dp down; full
      // screen uses the landscape anchor with its own offsets.
      if (!klineChartView.isFullScreen()) {
        selectPopup.showAsDropDown(activity.findViewById(R.id.iv_select_arrow_tjxh),
            DensityUtils.dp2px(activity, -85),
            DensityUtils.dp2px(activity, 10));
      } else {
        selectPopup.showAsDropDown(activity.findViewById(R.id.img_fifteen_m_k_h_sel),
            DensityUtils.dp2px(activity, -10),
            DensityUtils.dp2px(activity, 30));
      }
      //修改背景 变暗
      activity.setBackgroundDim(true);
    }
  }

  /**
   * Hides both banners, chooses Min15 and refreshes, without checking the current permission
   * first.
   */
  public void resetToStandard() {
    klineUpdateLayout.setVisibility(View.GONE);
    klineUpdateLayoutH.setVisibility(View.GONE);
    tjxhIndexHelper.setPeriod(Service.PeriodType.Min15);
    refreshTaijiState();
  }

  /**
   * The Taiji question icon shows only when isTj is true and the quote's permission is VISI_1 or
   * VISI_2; every other case restores the default background and hides the view.
   */
  public void updateQuestionIcon(boolean isTj) {
    TextView tv_kline_question = activity.getQuestionView();
    if (isTj && (tjxhIndexHelper.getPermission(activity.getQuoteCode()) == TJXHIndexHelper.TJXHPermission.VISI_1
        || tjxhIndexHelper.getPermission(activity.getQuoteCode()) == TJXHIndexHelper.TJXHPermission.VISI_2)) {
      tv_kline_question.setText("");
      tv_kline_question.setBackgroundResource(R.drawable.taiji_use_question);
      tv_kline_question.setVisibility(View.VISIBLE);
    } else {
      tv_kline_question.setText("");
      tv_kline_question.setBackgroundResource(R.drawable.kline_question_img);
      tv_kline_question.setVisibility(View.GONE);
    }
  }

  /**
   * top becomes taijiView's top margin, t its height, and m the mood view's height. Both views'
   * layout params must be LinearLayout params, or the casts throw.
   */
  private void setTaijiLayout(int top, int t, int m) {
    LinearLayout.LayoutParams lprt = (LinearLayout.LayoutParams) taijiView.getLayoutParams();
    lprt.height = t;
    lprt.setMargins(0, top, 0, 0);
    taijiView.setLayoutParams(lprt);
    LinearLayout.LayoutParams lprm = (LinearLayout.LayoutParams) marketMoodView.getLayoutParams();
    lprm.height = m;
    marketMoodView.setLayoutParams(lprm);
  }

  /**
   * Opens the select popup that fits the permission: INVISI gives OPENINDEX, VISI_1 gives
   * SWITCHANDOPEN, VISI_2 gives SWITCH. Any other value shows nothing. The view event is then
   * recorded.
   */
  public void trackQuoteView() {
    switch (tjxhIndexHelper.getPermission(activity.getQuoteCode())) {
      case INVISI:
        showTjxhPopup(TJXHIndexHelper.TJXHPOPUPType.OPENINDEX);
        break;
      case VISI_1:
        showTjxhPopup(TJXHIndexHelper.TJXHPOPUPType.SWITCHANDOPEN);
        break;
      case VISI_2:
        showTjxhPopup(TJXHIndexHelper.TJXHPOPUPType.SWITCH);
        break;
    }
    try {
      // Orientation 1 is tracked with the portrait label and 2 with the landscape label; other
      // values record nothing. Any exception from the tracking values is printed and swallowed, so
      // the popup above is unaffected.
      if (klineChartView.getOrientation() == 1) {
        EventTracker.getInstance(activity)
            .trackViewContactGraph("竖屏", klineChartView.state.quoteName, klineChartView.state.quoteCode, "太极循环",
                klineChartView.getMainIndexType().toParamString(), klineChartView.getIndexType().toParamString(), "",
                "",
                "");
      } else if (klineChartView.getOrientation() == 2) {
        EventTracker.getInstance(activity)
            .trackViewContactGraph("横屏", klineChartView.state.quoteName, klineChartView.state.quoteCode, "太极循环",
                klineChartView.getMainIndexType().toParamString(), klineChartView.getIndexType().toParamString(), "",
                "",
                "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns when a dialog is already showing or the chart is full screen. Otherwise the dialog
   * shows until its confirm button stores the preference flag, so closing it any other way lets it
   * return on a later call.
   */
  public void showDisclaimer() {
    if ((disclaimerDialog != null && disclaimerDialog.isShowing()) || klineChartView.isFullScreen()) {
      return;
    }
    if (!PreferenceStore.getInstance().getBoolean("key_tjxh_disclaimer", false)) {
      disclaimerDialog = new AgreementDialog(activity).builder(true)
          .setTitle("太极循环指标免责声明")
          .setWebViewUrl("http://hd.quote-app.example/special/disclaimer.html")
          .setConfirmButton("我知道了", new View.OnClickListener() {
            @Override public void onClick(View v) {
              PreferenceStore.getInstance().putBoolean("key_tjxh_disclaimer", true);
            }
          });
      disclaimerDialog.show();
    }
  }

  /**
   * 刷新太极、分钟可见情况
   */
  public void refreshTjxhVisibility() {

    if (TJXHIndexHelper.isPreciousMetal(activity.getQuoteCode())
        && tjxhIndexHelper.getPermission(activity.getQuoteCode()) != TJXHIndexHelper.TJXHPermission.GONE) {
      klineChartView.state.tjxhEnabled = true;
      tjxhSelectLayout.setVisibility(View.VISIBLE);
      activity.getMinuteSelectView().setVisibility(View.GONE);
      activity.getMinuteTextView().setText("其他");
    } else {
      tjxhSelectLayout.setVisibility(View.GONE);
      activity.getMinuteSelectView().setVisibility(View.VISIBLE);
      activity.getMinuteTextView().setText("分钟");
      klineChartView.state.tjxhEnabled = false;
    }
    if (TJXHIndexHelper.isPreciousMetal(activity.getQuoteCode()) && (tjxhIndexHelper.getPermission(activity.getQuoteCode())
        == TJXHIndexHelper.TJXHPermission.VISI_1
        || tjxhIndexHelper.getPermission(activity.getQuoteCode()) == TJXHIndexHelper.TJXHPermission.VISI_2)) {
      showDisclaimer();
    }
  }

  /**
   * Landscape counterpart of the selector rule in refreshTjxhVisibility; it leaves the chart flags
   * and the disclaimer alone.
   */
  public void updateHorVisibility() {
    if (TJXHIndexHelper.isPreciousMetal(activity.getQuoteCode())
        && tjxhIndexHelper.getPermission(activity.getQuoteCode()) != TJXHIndexHelper.TJXHPermission.GONE) {
      tjxhHorLayout.setVisibility(View.VISIBLE);
    } else {
      tjxhHorLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Applies the quote's permission to the labels, chart flags, side view and banners. A GONE
   * permission matches no case, so those are left as they were. The layout and RSI update is
   * posted, and the period is pushed to the activity at the end.
   */
  public void refreshTaijiState() {

    switch (tjxhIndexHelper.getPermission(activity.getQuoteCode())) {
      // Locked: the side view is hidden and collapsed and the buy banner shows. The chart flags
      // are not changed here.
      case INVISI:
        taijiSubView.setVisibility(View.GONE);
        setSubViewWidth(false);
        setKlineLayoutVisible(true);
        activity.getTjxhTextView().setText("太极循环");
        activity.getTjxhTextViewH().setText("太极循环");
        break;
      // Standard: the chart draws Taiji, but the side view gets 0 width, since tjxhSubEnabled is
      // false.
      case VISI_1:
        activity.getTjxhTextView().setText("15分钟");
        activity.getTjxhTextViewH().setText("15分钟");
        klineChartView.state.tjxhEnabled = true;
        klineChartView.state.tjxhSubEnabled = false;
        setSubViewWidth(false);
        updateQuestionIcon(true);
        setKlineLayoutVisible(false);
        break;
      // Flagship: the side view shows at full width. showSubTip runs after tjxhEnabled is set,
      // because it returns early while that flag is false.
      case VISI_2:
        activity.getTjxhTextView().setText("15分钟");
        activity.getTjxhTextViewH().setText("15分钟");
        klineChartView.state.tjxhEnabled = true;
        klineChartView.state.tjxhSubEnabled = true;
        taijiSubView.setVisibility(View.VISIBLE);
        setSubViewWidth(true);
        updateQuestionIcon(true);
        showSubTip();
        setKlineLayoutVisible(false);
        break;
    }

    // Runs on a later main-thread message, after the width and visibility changes above. It then
    // sizes the views from the chart state and pushes the current RSI to both views.
    taijiSubView.post(new Runnable() {
      @Override public void run() {
        setTaijiLayout((int) klineChartView.state.taijiTop,
            (int) (klineChartView.state.taijiBottom - klineChartView.state.taijiTop),
            (int) (klineChartView.state.moodBottom - klineChartView.state.taijiBottom));
        float rsi = (float) klineChartView.state.rsi.get();
        taijiView.setRsi(rsi);
        marketMoodView.setRsi(rsi);
      }
    });

    switch (tjxhIndexHelper.getPermission(activity.getQuoteCode())) {
      case VISI_1:
        updateQuestionIcon(true);
        break;
    }
    // Pushes the helper's period to the activity on every call, including when permission is GONE.
    activity.setPeriodType(tjxhIndexHelper.getPeriod());
  }

  /**
   * Loaded from preferences in the constructor and set to true when the matching tip is tapped, so
   * each tip is shown at most once per install.
   */
  private boolean tipShownTj;
  private boolean tipShownTjSub;
  /**
   * The RSI subscription of the open detail popup; it is null until the first popup and is
   * cancelled on dismiss or when the popup is replaced.
   */
  private Subscription rsiSubscription;

  /**
   * Shows only in portrait, while Taiji is enabled, and before the tip has been tapped. The tip
   * sits 30 dp below the selector's top, right-aligned. Tapping it stores the flag and removes the
   * highlight.
   */
  public void showSelectTip() {
    if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
      return;
    }
    if (!klineChartView.state.tjxhEnabled) {
      return;
    }
    if (tipShownTj) {
      return;
    }
    HighlightBuilder builder = new HighlightBuilder(activity).anchor(activity.findViewById(R.id.linearlayout1))
        .addHighlight(R.id.ll_select_tjxh, R.layout.tip_quote_taiji_tab, new HighlightBuilder.HighlightCallback() {
          @Override public void onPosition(float contentMinWidth, float contentMinHeight, RectF rectF, HighlightBuilder.HighlightParams params) {
            params.topMargin = rectF.top + densityHelper.dp2px(activity, 30);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
          }
        });
    builder.setClickCallback(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PreferenceStore.getInstance().putBoolean("tip_show_quote_tj", true);
        tipShownTj = true;
        builder.remove();
      }
    }).show();
  }

  /**
   * Same guards as showSelectTip, but for the side view. The tip is placed 55 dp from the left,
   * with its bottom margin set to the target's top plus 20 dp, measured from the bottom.
   */
  public void showSubTip() {
    if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
      return;
    }
    if (!klineChartView.state.tjxhEnabled) {
      return;
    }
    if (tipShownTjSub) {
      return;
    }
    HighlightBuilder builder = new HighlightBuilder(activity).anchor(activity.findViewById(R.id.linearlayout1))
        .addHighlight(R.id.taiji_sub_view, R.layout.tip_quote_taiji_sub, new HighlightBuilder.HighlightCallback() {
          @Override public void onPosition(float contentMinWidth, float contentMinHeight, RectF rectF, HighlightBuilder.HighlightParams params) {
            params.leftMargin = densityHelper.dp2px(activity, 55);
            params.bottomMargin = rectF.top + densityHelper.dp2px(activity, 20);
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
          }
        });
    builder.setClickCallback(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PreferenceStore.getInstance().putBoolean("tip_show_quote_tj_sub", true);
        tipShownTjSub = true;
        builder.remove();
      }
    }).show();
  }

  /**
   * Sets both chart flags to the same value, unlike refreshTaijiState, which can set them apart.
   */
  public void setTjxhEnabled(boolean flag) {
    klineChartView.state.tjxhEnabled = flag;
    klineChartView.state.tjxhSubEnabled = flag;
  }

  /**
   * true gives the side view 96 dp; false gives 0 width, which collapses it even when it stays
   * VISIBLE. The height always fills the parent, and the params must be RelativeLayout params.
   */
  public void setSubViewWidth(boolean fullVertical) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) taijiSubView.getLayoutParams();
    if (fullVertical) {
      layoutParams.width = densityHelper.dp2px(activity, 96);
    } else {
      layoutParams.width = 0;
    }
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    taijiSubView.setLayoutParams(layoutParams);
  }

  public TJXHIndexHelper getTjxhIndexHelper() {
    return tjxhIndexHelper;
  }

  public View getTaijiSubView() {
    return taijiSubView;
  }

  /**
   * Delegates to the helper, so the period returned here is the one refreshTaijiState pushes to
   * the activity.
   */
  public Service.PeriodType getPeriodType() {
    return tjxhIndexHelper.getPeriod();
  }

  /**
   * true shows only the banner for the current mode (landscape when full screen, otherwise
   * portrait); false hides both.
   */
  public void setKlineLayoutVisible(boolean flag) {
    if (flag) {
      if (klineChartView.isFullScreen()) {
        klineUpdateLayoutH.setVisibility(View.VISIBLE);
        klineUpdateLayout.setVisibility(View.GONE);
      } else {
        klineUpdateLayoutH.setVisibility(View.GONE);
        klineUpdateLayout.setVisibility(View.VISIBLE);
      }
    } else {
      klineUpdateLayoutH.setVisibility(View.GONE);
      klineUpdateLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 统计连续点击次数，最后一次抬起后延时回调
   */
  public abstract class LongPressTouchListener implements View.OnTouchListener {
    /**
     * Time of the latest ACTION_UP. A pending runnable fires only if its captured time still
     * equals this value, that is, if no later tap followed it.
     */
    private long lastTouchTime = 0;
    /**
     * Counts ACTION_UPs since the last callback; it goes back to 0 only after a callback fires.
     */
    private AtomicInteger tapCount = new AtomicInteger(0);
    private Runnable pendingRunnable = null;

    /**
     * Removes the queued callback from the activity's main handler, so a tap that comes before the
     * delay ends stops the earlier tap's callback from firing.
     */
    public void cancelPending() {
      if (pendingRunnable != null) {
        activity.getMainHandler().removeCallbacks(pendingRunnable);
        pendingRunnable = null;
      }
    }

    /**
     * Example: taps at 0 ms and 250 ms. The first raises the count to 1 and posts a callback for
     * 400 ms. The second cancels that callback, raises the count to 2 and posts one for 650 ms,
     * which calls onMultiTap with 2 and resets the count. Taps more than 400 ms apart fire with
     * count 1 each. Returning true for every event, ACTION_DOWN included, keeps the later
     * ACTION_UP coming to this listener.
     */
    @Override public boolean onTouch(final View v, final MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        final long now = lastTouchTime = System.currentTimeMillis();
        tapCount.incrementAndGet();
        cancelPending();
        pendingRunnable = new Runnable() {
          @Override
          public void run() {
            // A second guard beside cancelPending: a callback that escaped removal sees that a
            // newer tap changed lastTouchTime and does nothing.
            if (now == lastTouchTime) {
              LongPressTouchListener.this.onMultiTap(v, event, tapCount.get());
              tapCount.set(0);
            }
          }
        };
        activity.getMainHandler().postDelayed(pendingRunnable, getDelayMillis());
      }
      return true;
    }

    public abstract void onMultiTap(View v, MotionEvent event, int count);

    /**
     * The tap window in milliseconds; a subclass can override it to allow slower or faster
     * multi-taps.
     */
    protected int getDelayMillis() {
      return 400;
    }
  }

  /**
   * Hides both banners first, then picks one by comparing the labels' text with the standard and
   * flagship edition names. A match shows the landscape banner when isOrientationLandscape is true
   * and the portrait one otherwise. Both backgrounds are set together, and any other label text
   * leaves both banners hidden.
   */
  public void updateKlineButtons(boolean isOrientationLandscape){
    if(!isOrientationLandscape){
      klineUpdateLayoutH.setVisibility(View.GONE);
      klineUpdateLayout.setVisibility(View.GONE);
      if(activity.getTjxhTextView().getText().toString().equals("标准版") || activity.getTjxhTextViewH().getText().toString().equals("标准版")){
        klineUpdateLayoutH.setVisibility(View.GONE);
        klineUpdateLayout.setVisibility(View.VISIBLE);
        klineUpdateLayoutH.setBackgroundResource(R.drawable.tj_open_standard_h);
        klineUpdateLayout.setBackgroundResource(R.drawable.tj_open_standard);
      }
      else if(activity.getTjxhTextView().getText().toString().equals("旗舰版") || activity.getTjxhTextViewH().getText().toString().equals("旗舰版")){
        klineUpdateLayoutH.setVisibility(View.GONE);
        klineUpdateLayout.setVisibility(View.VISIBLE);
        klineUpdateLayoutH.setBackgroundResource(R.drawable.tj_open_special_h);
        klineUpdateLayout.setBackgroundResource(R.drawable.tj_open_special);
      }
    } else {
      klineUpdateLayoutH.setVisibility(View.GONE);
      klineUpdateLayout.setVisibility(View.GONE);
      if(activity.getTjxhTextView().getText().toString().equals("标准版") || activity.getTjxhTextViewH().getText().toString().equals("标准版")){
        klineUpdateLayoutH.setVisibility(View.VISIBLE);
        klineUpdateLayout.setVisibility(View.GONE);
        klineUpdateLayoutH.setBackgroundResource(R.drawable.tj_open_standard_h);
        klineUpdateLayout.setBackgroundResource(R.drawable.tj_open_standard);
      }
      else if(activity.getTjxhTextView().getText().toString().equals("旗舰版") || activity.getTjxhTextViewH().getText().toString().equals("旗舰版")){
        klineUpdateLayoutH.setVisibility(View.VISIBLE);
        klineUpdateLayout.setVisibility(View.GONE);
        klineUpdateLayoutH.setBackgroundResource(R.drawable.tj_open_special_h);
        klineUpdateLayout.setBackgroundResource(R.drawable.tj_open_special);
      }
    }

  }
}
