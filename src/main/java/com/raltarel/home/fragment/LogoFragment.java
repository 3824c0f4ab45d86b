/*
 * Runs the launch screen: a countdown starts at once while a splash record is fetched from the
 * CMS. Depending on that record and a cached copy under start_pic_obj, it either shows the splash
 * image and restarts the countdown, or moves on at once. Leaving by timeout, skip or request
 * outcome goes through goToHome, which clears queued countdown messages and either posts the guide
 * fragment name on RxBus or starts HomeActivity, copying push data from the launch intent. Tapping
 * a shown image opens WebActivity instead. LogoHandler drives tickCountdown one message per
 * second, holding the fragment only weakly, and onDestroyView clears its queue and recycles the
 * background bitmap.
 */
package com.raltarel.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.api.HomeApi;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.Logger;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.model.Splash;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ResponseParser;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

import rx.Subscriber;

@NBSInstrumented
public class LogoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout logoParent;
    private SimpleDraweeView adImage;
    private TextView skipText;
    /**
     * Seconds remaining in the countdown; tickCountdown decrements it once per second and leaves
     * at zero, and showSplash resets it to 3 when the image appears.
     */
    private int secondsLeft = 3;//闪屏显示秒数
    /**
     * Created with the fragment, so its queue can take the first countdown message as soon as
     * onCreateView runs.
     */
    private LogoHandler handler = new LogoHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_logo, container, false);
        initViews(rootView);
        // initData only starts the request; the countdown message sent next is a fallback, so if
        // no splash image is set within about three seconds the ticks reach zero and goToHome
        // runs.
        initData(savedInstanceState);
        // 开始倒计时
        handler.sendEmptyMessage(MSG_COUNTDOWN);
        Log.e("LogoFragment", "onCreateView");
        return rootView;
    }

    @Override
    protected void initViews(View e) {
        logoParent = e.findViewById(R.id.llLogoParemt);
        adImage = e.findViewById(R.id.imgAdvertisement);
        skipText = e.findViewById(R.id.tvSurplusSeconds);
        skipText.setOnClickListener(this);

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fetches the splash record with argument "1" from the CMS base URL; the subscription is
        // registered through addSubscription on the base fragment.
        HomeApi webApis = new RetrofitProxy().createWithBaseUrl(HomeApi.class, CmsUrls.getCmsBaseUrl());
        addSubscription(webApis.getSplash("1")
                .subscribe(new Subscriber<WebGsonResult<Splash>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any request failure skips the splash; the inner catch keeps an exception
                        // from goToHome out of the subscriber.
                        Logger.error(TAG, "", e);
                        try {
                            goToHome();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onNext(WebGsonResult<Splash> webGsonResult) {
                        try {
                            // Only a result code of 1 counts as success; any other code goes
                            // straight to home.
                            if (webGsonResult.getCode() == 1) {
                                final Splash splash = webGsonResult.getResult();
                                // If the fragment is detached, getActivity() is null here and the
                                // exception lands in the catch below, whose goToHome then returns
                                // early for the same reason.
                                final CacheManager cacheManager = CacheManager.getInstance(getActivity().getApplicationContext());
                                // An empty id means no splash is configured: queued ticks are
                                // dropped, the cached record is removed so the next launch starts
                                // fresh, and the app moves on.
                                if (TextUtils.isEmpty(splash.getId())) {
                                    if (handler != null) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    cacheManager.remove("start_pic_obj");
                                    goToHome();
                                } else {
                                    // With no cached record, or a frequency of "3", the splash is
                                    // shown without checking when it last appeared.
                                    if (cacheManager.getAsObject("start_pic_obj") == null || "3".equals(splash.getFrequency())) {
                                        showSplash(splash, cacheManager);
                                    } else {
                                        Splash localSplash = (Splash) cacheManager.getAsObject("start_pic_obj");
                                        // lastShowTime is written by showSplash when the image
                                        // finishes loading, so it marks the last time a splash was
                                        // actually displayed.
                                        Date lastDate = new Date(localSplash.getLastShowTime());
                                        Date currentDate = new Date(System.currentTimeMillis());
                                        int dayDiff = ToastUtils.getInstance().daysBetween(lastDate, currentDate);
                                        // The splash shows again only when its id differs from the
                                        // cached one and daysBetween reports at least one day
                                        // since the last show; a different id on the same day
                                        // gives dayDiff 0 and goes home.
                                        if (splash.getId().equals(localSplash.getId()) || dayDiff <= 0) {
                                            goToHome();
                                        } else {
                                            showSplash(splash, cacheManager);
                                        }
                                    }
                                }
                            } else {
                                goToHome();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while deciding, such as a null result, falls back to
                            // home so launch does not stall on bad data.
                            goToHome();
                        }
                    }
                }));
    }

    /**
     * Acts only once the final image is set; until then the countdown started in onCreateView
     * keeps running and can still end the screen.
     */
    private void showSplash(final Splash splash, final CacheManager cacheManager) {
        ImageLoader2.displayUrl(adImage, splash.getImage(), new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // The record is cached with lastShowTime set to now; frequency "2" passes
                // getAdIntervalDays as an extra argument to put, any other value stores it without
                // one.
                if (handler != null) {
                    splash.setLastShowTime(System.currentTimeMillis());
                    if ("2".equals(splash.getFrequency())) {
                        cacheManager.put("start_pic_obj", splash, getAdIntervalDays());
                    } else {
                        cacheManager.put("start_pic_obj", splash);
                    }
                    //图片获取成功,开始倒计时
                    handler.removeCallbacksAndMessages(null);
                    // Clearing the queue before resetting to 3 stops ticks already in flight, so
                    // the image gets a full three seconds rather than what was left of the first
                    // countdown.
                    secondsLeft = 3;
                    skipText.setVisibility(View.VISIBLE);
                    skipText.setText(secondsLeft + "S 跳过");
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                    // Fades the image in from transparent over 300 ms.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(300);
                    adImage.setAnimation(alphaAnimation);
                    alphaAnimation.startNow();
                    // Tapping the image stops the countdown first so no tick can call goToHome
                    // while the web page opens; the tracked label is the title, or the id when the
                    // title is empty.
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            if (!TextUtils.isEmpty(splash.getTitle())) {
                                statsHelper.trackStartPage(splash.getTitle());
                            } else {
                                statsHelper.trackStartPage(splash.getId() + "");
                            }
                            jumpToWeb(null, splash.getDirect_url());
                        }
                    });
                } else {
                    goToHome();
                }
            }

        });
    }

    /**
     * Value passed as the extra argument when caching frequency "2" records, taken from
     * ToastUtils.getCacheDays.
     */
    private int getAdIntervalDays() {
        return ToastUtils.getInstance().getCacheDays();
    }


    /**
     * 跳转到webView
     *
     * @param title
     * @param requestUrl
     */
    private void jumpToWeb(String title, String requestUrl) {
        // Opens the target URL in WebActivity with is_home set, then finishes this activity, so
        // leaving the web page does not return to the splash.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("page_url", requestUrl);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", true);
        intent.putExtra("is_share", true);
        intent.putExtra("is_home", true);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        getActivity().finish();
    }

    /**
     * 倒计时的run
     */
    private void tickCountdown() {
        // Runs once per handler message: at zero it stops and leaves, otherwise it decrements and
        // schedules the next message a second later. From 3, ticks at about 0, 1, 2 and 3 seconds
        // take the value to 2, 1, 0 and then leave.
        if (secondsLeft <= 0) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            goToHome();
        } else {
            secondsLeft--;
            // The label update sits in the delayed runnable, so the shown number changes one
            // second after the field; the message it sends triggers the next tick.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipText.setText(secondsLeft + "S 跳过");
                    Message message = handler.obtainMessage();
                    message.arg1 = secondsLeft;
                    handler.sendMessage(message);
                }
            }, 1000);
        }
    }

    /**
     * Dropping queued ticks first keeps a later tick from navigating a second time.
     */
    private void goToHome() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Returns when detached, since each branch below needs the activity.
        if (getActivity() == null) {
            return;
        }
        String isFirstInstall = PreferenceStore.getInstance().getString("is_first_install_v2", "");
        // An empty or "Y" is_first_install_v2 value routes to the guide by posting the
        // GuideFragment class name on RxBus instead of starting an activity, and this activity is
        // not finished here.
        if (TextUtils.isEmpty(isFirstInstall) || "Y".equals(isFirstInstall)) {
            RxBus.getInstance().post("com.raltarel.home.fragment.GuideFragment");
        } else {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            // fromPush from the launch intent is forwarded, defaulting to false.
            intent.putExtra("fromPush", getActivity().getIntent().getBooleanExtra("fromPush", false));
            //插入华为推送链接处理
            try {
                if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
                    Uri uri = getActivity().getIntent().getData();
                    String message = getActivity().getIntent().getData().toString();
                    Logger.debug(TAG, "" + message);
                    // Only launch URIs with the huaweipush scheme are parsed for push data here.
                    if (!TextUtils.isEmpty(message) && "huaweipush".equals(uri.getScheme())) {
                        // The JSON is cut from the first { to the last } inclusive; for a?{"k":1}
                        // this gives {"k":1}. With no { the start index is -1, substring throws,
                        // and the catch sets PUSH_PAGE to empty.
                        String jsonExtra = message.substring(message.indexOf("{"), message.lastIndexOf("}") + 1);
                        if (!TextUtils.isEmpty(jsonExtra)) {
                            Logger.debug(TAG, jsonExtra);
                            Map<String, Object> dataMap = NumberFormatter.getInstance().toMap(ResponseParser.getInstance().parseValue(jsonExtra));
                            String goToPage = NumberFormatter.getInstance().toStr(dataMap.get("goto_page2"));
                            String title = NumberFormatter.getInstance().toStr(dataMap.get("content"));
                            if (TextUtils.isEmpty(goToPage)) {
                                // goto_page2 is preferred; goto_page is read only when it is
                                // empty.
                                goToPage = NumberFormatter.getInstance().toStr(dataMap.get("goto_page"));
                            }
                            //统计推送到达
                            com.alrevel.constant.statistic.event.EventTracker.getInstance(getActivity()).trackNotificationReceive("", title, "华为");
                            // The target page, the content as message and the raw JSON travel to
                            // HomeActivity as extras; the message key is set only when content is
                            // non-empty.
                            intent.putExtra("PUSH_PAGE", goToPage);
                            Bundle data = new Bundle();
                            if (!TextUtils.isEmpty(title)) {
                                data.putString("cn.jpush.android.MESSAGE", title);
                            }
                            data.putString("cn.jpush.android.EXTRA", jsonExtra);
                            intent.putExtras(data);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parsing failures still open HomeActivity, with an empty PUSH_PAGE.
                intent.putExtra("PUSH_PAGE", "");
                Logger.debug(TAG, "华为推送解析服务端数据失败" + e.getMessage());
            }
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Finishing removes the launch screen from the back stack.
            getActivity().finish();
        }
    }

    public static final int MSG_COUNTDOWN = 1;

    @Override
    public void onClick(View v) {
        // Only the skip label is handled here; adImage gets its own listener in showSplash.
        if (v == skipText && handler != null) {
            goToHome();
        }

    }

    /**
     * Decodes a raw resource as RGB_565, two bytes per pixel instead of four for ARGB_8888, and
     * wraps it; returns null if reading fails with IOException.
     */
    public BitmapDrawable loadBitmapDrawable(int resId) {
        BitmapDrawable drawable = null;
        InputStream is = null;
        Bitmap img = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            is = getResources().openRawResource(resId);
            img = NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
            is.close();
            drawable = new BitmapDrawable(getResources(), img);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Detaches the background before recycling its bitmap so the view does not draw a recycled
     * bitmap; a background that is not a BitmapDrawable makes the cast throw, which is caught with
     * nothing recycled.
     */
    public void recycleBackground() {
        try {
            BitmapDrawable drawable = (BitmapDrawable) logoParent.getBackground();
            logoParent.setBackgroundResource(0);
            if (drawable != null) {
                drawable.setCallback(null);
                drawable.getBitmap().recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the queue stops delayed runnables that would otherwise set text on skipText and
        // navigate after the views are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        recycleBackground();
    }

    /**
     * Holds the fragment through a WeakReference so queued messages don't keep it reachable; each
     * message, whatever its contents, runs one tickCountdown on the Looper of the thread that
     * built the fragment.
     */
    static class LogoHandler extends Handler {
        WeakReference<LogoFragment> fragmentRef;

        public LogoHandler(LogoFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null) return;
            LogoFragment fragment = fragmentRef.get();
            // Messages arriving after the fragment was collected are dropped.
            if (fragment == null) return;
            fragment.tickCountdown();

        }
    }
}
