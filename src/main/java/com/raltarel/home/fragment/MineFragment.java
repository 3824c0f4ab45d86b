/*
 * Drives the account tab screen. It binds the layout's views, routes every registered tap through
 * one click handler, and keeps the header (avatar and nickname), score balance, cache size and
 * trade-account binding row in step with the signed-in session. State reaches the views from
 * AccountManager, from event-bus subscriptions registered in initData, and from token-based or
 * signed network calls whose handlers end in updateUserViews, scoreNumberText or
 * updateBindAccountState. Actions that need a login first start LoginActivity with a request code,
 * and onActivityResult resumes the intended action. The bindPending field links the binding row to
 * tab visibility, so a pending review is queried again when the tab is shown.
 */
package com.raltarel.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.api.CommonApi;
import com.alrevel.common.api.UserApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.TradeEvent;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.SignUtils;
import com.talranix.utils.ToastUtils;
import com.alrevel.constant.AppConfig;
import com.alrevel.quote2.SocketManager;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.model.BindAccount;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.home.model.UserScoreTotal;
import com.raltarel.mine.activity.AboutActivity;
import com.raltarel.mine.activity.BindTradeAccountActivity;
import com.raltarel.mine.activity.FeedbackActivity;
import com.raltarel.mine.activity.FontSizeActivity;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.activity.MessageCenterActivity;
import com.raltarel.mine.activity.PersonInfoActivity;
import com.raltarel.mine.activity.PushSettingsActivity;
import com.raltarel.mine.activity.TradeSettingsActivity;
import com.raltarel.mine.cache.CacheManager;
import com.raltarel.mine.redpoint.RedPointHandler;
import com.raltarel.mine.redpoint.RedPointHandlerImpl;
import com.raltarel.mine.redpoint.RedPointListener;
import com.raltarel.mine.view.CommonAlertDialog;
import com.raltarel.mine.view.UserLevelViewHolder;
import com.raltarel.model.User;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.raltarel.trade.activity.OpenAccountActivity;
import com.raltarel.trade.manager.TradeManager;
import com.dormelia.jindashi.R;
import com.talranix.permissions.PermissionCheckUtil;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

import mobi.brisatia.mobile.sdk.share.SocialShareProvider;
import mobi.brisatia.mobile.utils.DeviceInfo;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的 Tab Fragment
 */
@NBSInstrumented
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private static final String LINE_SEPARATOR = "\r\n";

    /**
     * Audit states of a bound trade account, compared against BindAccount.getStatus() in
     * updateBindAccountState; STATUS_UNBOUND is also used locally to reset the row when there is
     * no session or the server reports no trade number.
     */
    public static final int STATUS_REJECTED = -1;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_PASSED = 1;
    public static final int STATUS_UNBOUND = 2;

    //相关返回码
    private static final int REQUEST_PERSON_INFO_LOGIN = 2721;
    /**
     * Each login-gated or result-driven launch uses its own code so onActivityResult can resume
     * the right action; two codes sharing a value would send one screen's result into the other's
     * branch.
     */
    private static final int REQUEST_TRADE_SETTINGS = 2722;
    private static final int REQUEST_PUSH_SETTINGS_LOGIN = 2723;
    private static final int REQUEST_OPEN_ACCOUNT = 2724;
    private static final int REQUEST_CODE_2725 = 2725;
    private static final int REQUEST_BIND_ACCOUNT_LOGIN = 2726;
    private static final int REQUEST_SCORE_LOGIN = 2727;
    private static final int REQUEST_CODE_2730 = 2730;
    /**
     * Matched in onRequestPermissionsResult, where a granted first result opens the
     * customer-service call dialog.
     */
    private static final int REQUEST_CALL_PERMISSION = 0x1;

    private static final String CODE_3701 = "3701";
    private static final String CODE_3801 = "3801";
    private static final String CODE_3803 = "3803";
    private static final String CODE_3804 = "3804";

    private RelativeLayout userInfoLayout;//顶部用户信息
    private View emptyView;
    private SimpleDraweeView headerImage;//头像
    private TextView unusedText;
    private TextView gjzqText;
    private AccountManager userSession;
    private TextView cacheSizeText;//显示缓存
    private TextView mineRedDot;
    private TextView scoreRedDot;//积分商城红点
    private TextView bindAccountRedDot;//绑定账号红点
    private RelativeLayout fastOpenAccountLayout;
    private Button fastOpenAccountButton;//极速开户按钮
    private TextView bindAccountButton;
    private TextView bindAccountDescText;
    private TextView bindAccountStateText;
    private TextView messageText;//消息中心
    private TextView messageCountText;//消息数量
    private TextView logoutText;
    private TextView loginNameText;//用户昵称
    private LinearLayout scoreLayout;
    private TextView scoreNumberText;//显示积分
    private UserLevelViewHolder headerHelper;

    /**
     * True only after updateBindAccountState last ran with STATUS_PENDING, because every call
     * clears it first; onHiddenChanged reads it to decide whether to query the audit result again.
     */
    private boolean bindPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched once per fragment instance; most login checks below read the live session
        // through this reference instead of looking the manager up again.
        userSession = AccountManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflation happens here; view lookup waits for onActivityCreated, where getView()
        // already returns this layout.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initListeners and initData dereference fields that initViews assigns, and
        // refreshScore writes into scoreNumberText, so moving any call earlier would hit null
        // views.
        initViews(getView());
        initListeners(savedInstanceState);

        initData(savedInstanceState);

        refreshScore();
    }

    @Override
    protected void initViews(View rootView) {
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.user_info_lay);
        // scoreRedDot must be found before initFragmentViews runs, because hideScoreRedDot,
        // reached from there, dereferences it.
        scoreRedDot = (TextView) findViewById(R.id.tvScoreRed);
        bindAccountRedDot = (TextView) findViewById(R.id.tv_bind_account_red);

        initFragmentViews(rootView);
        scoreLayout = (LinearLayout) rootView.findViewById(R.id.score_ll);
        scoreNumberText = (TextView) rootView.findViewById(R.id.score_number);
        cacheSizeText = (TextView) rootView.findViewById(R.id.tv_cache_size);

        fastOpenAccountLayout = (RelativeLayout) findViewById(R.id.fast_open_account_lay);
        fastOpenAccountButton = (Button) findViewById(R.id.fast_open_account_btn);
        bindAccountButton = (TextView) findViewById(R.id.bind_account_btn);
        bindAccountStateText = (TextView) findViewById(R.id.bind_account_state_text);
        bindAccountDescText = (TextView) findViewById(R.id.bind_account_desc_text);

        gjzqText = (TextView) findViewById(R.id.mine_gjzq);
        messageText = (TextView) findViewById(R.id.mine_message);
        messageCountText = (TextView) findViewById(R.id.mine_message_count);

        // Cache size is computed synchronously on the main thread; if it throws, the label keeps
        // its inflated text and view setup carries on.
        try {
            String totalCacheSize = CacheManager.getCacheSize(hostActivity);
            cacheSizeText.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initFragmentViews(View view) {
        initHeaderViews(view);
        hideScoreRedDot();
    }

    /**
     * Header setup: avatar, logged-out prompt and nickname views, plus the back button, whose tap
     * reaches onClick and calls the activity's onBackPressed.
     */
    private void initHeaderViews(View view) {
        headerImage = (SimpleDraweeView) view.findViewById(R.id.mine_user_header);
        logoutText = (TextView) view.findViewById(R.id.tvLogout);
        loginNameText = (TextView) view.findViewById(R.id.tvLoginName);
        findViewById(R.id.imgBack).setOnClickListener(this);

        // The level view holder loads through this fragment's composite subscription and child
        // fragment manager; the login and logout event branches repeat the same call to refresh
        // it.
        headerHelper = new UserLevelViewHolder(view);
        headerHelper.loadUserLevel(getCompositeSubscription(), getChildFragmentManager());
    }

    /**
     * 隐藏积分商城红点
     */
    private void hideScoreRedDot() {
        scoreRedDot.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {

        // Every view registered here funnels into onClick, which dispatches by view id.
        userInfoLayout.setOnClickListener(this);
        fastOpenAccountButton.setOnClickListener(this);
        bindAccountButton.setOnClickListener(this);

        findViewById(R.id.mine_newbie).setOnClickListener(this);
        findViewById(R.id.mine_segdetails).setOnClickListener(this);
        findViewById(R.id.mine_push_settings).setOnClickListener(this);
        findViewById(R.id.rlMineAbout).setOnClickListener(this);
        findViewById(R.id.mine_share_app).setOnClickListener(this);
        findViewById(R.id.mine_help_center).setOnClickListener(this);
        findViewById(R.id.mine_clear_cache).setOnClickListener(this);

        findViewById(R.id.score_ll).setOnClickListener(this);
        findViewById(R.id.mine_font_size).setOnClickListener(this);

        gjzqText.setOnClickListener(this);
        messageText.setOnClickListener(this);

        // mineRedDot is assigned here rather than in initViews, so initData's red-point listener
        // relies on initListeners having run first.
        mineRedDot = (TextView) findViewById(R.id.tvMineRed);
        // Both start hidden; no code in this class makes them visible again.
        fastOpenAccountLayout.setVisibility(View.GONE);
        scoreRedDot.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //更新用户头像及昵称
        updateUserViews(userSession.getUser());
        //查询绑定账号
        updateBindAccountState(STATUS_UNBOUND, "");
        // The row is first reset to the unbound look so a logged-out user sees the bind prompt at
        // once; with a session, the lookup may then overwrite it, possibly after a network reply.
        if (userSession.isLoggedIn()) {
            loadBindAccountState();
        }

        // The about red point is shared state: the listener mirrors later show and hide calls onto
        // mineRedDot, while the isShown check below covers a point raised before the listener was
        // attached.
        final RedPointHandler aboutHandler = RedPointHandlerImpl.getHandler("about");
        aboutHandler.setListener(new RedPointListener() {
            @Override
            public void onShown() {
                mineRedDot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHidden() {
                mineRedDot.setVisibility(View.GONE);
            }
        });
        if (aboutHandler.isShown()) {
            mineRedDot.setVisibility(View.VISIBLE);
        }
        //用户事件
        addSubscription(RxBus.getInstance().toObservable(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    // Both bus subscriptions observe on the main thread, so these handlers touch
                    // views directly; they are added to the composite subscription held by the
                    // base fragment.
                    @Override
                    public void call(Object o) {
                        onUserEvent((UserEvent) o);
                    }

                    public void onUserEvent(UserEvent event) {
                        // The branch logged as login reloads header, score, binding state and
                        // level badge; the level reload is wrapped so an exception there does not
                        // escape the event handler.
                        if (event.matchesEvent(24577)) {
                            Logger.debug(TAG, "login");
                            //登录
                            updateUserViews(userSession.getUser());
                            refreshScore();
                            loadBindAccountState();
                            try {
                                if (headerHelper != null) {
                                    headerHelper.loadUserLevel(getCompositeSubscription(),
                                            getChildFragmentManager());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (event.matchesEvent(24578)) {
                            // The branch logged as logout resets the binding row directly instead
                            // of querying, since loadBindAccountState does nothing without a
                            // session.
                            Logger.debug(TAG, "logout");
                            //退出
                            updateUserViews(userSession.getUser());
                            refreshScore();
                            updateBindAccountState(STATUS_UNBOUND, "");
                            if (headerHelper != null) {
                                headerHelper.loadUserLevel(getCompositeSubscription(),
                                        getChildFragmentManager());
                            }
                        } else if (event.matchesEvent(24592)) {
                            // The branch logged as update refreshes only the header; score and
                            // binding row keep their current values.
                            Logger.debug(TAG, "update");
                            //更新
                            updateUserViews(userSession.getUser());
                        }
                    }
                })
        );
        //交易事件
        addSubscription(RxBus.getInstance().toObservable(TradeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        onTradeEvent((TradeEvent) o);
                    }

                    public void onTradeEvent(TradeEvent event) {
                        // Only this event id is acted on, and it refreshes just the header views.
                        if (event.matchesEvent(12289)) {
                            updateUserViews(userSession.getUser());
                        }
                    }
                })
        );
    }

    /**
     * Shows the bind-account red dot until the user has opened the bind screen once, tracked by
     * the bind_account preference that openBindAccount sets to true. Because
     * updateBindAccountState calls this last, it can override the branch just taken: status PASSED
     * sets the dot GONE, then an unset preference makes it VISIBLE again. It also raises the
     * shared handler and attaches a listener that keeps the dot in step with later show and hide
     * calls.
     */
    private void updateBindAccountRedDot() {
        if (!PreferenceStore.getInstance().getBoolean("bind_account", false)) {
            bindAccountRedDot.setVisibility(View.VISIBLE);
            RedPointHandler scoreHandler
                    = RedPointHandlerImpl.getHandler("bind_account");
            // A null handler skips only the shared red-point update; the local dot was already
            // made visible above.
            if (scoreHandler != null) {
                scoreHandler.show();
                scoreHandler.setListener(new RedPointListener() {
                    @Override
                    public void onShown() {
                        bindAccountRedDot.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHidden() {
                        bindAccountRedDot.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "onHiddenChanged hidden:" + hidden);
        // Runs on tab switches rather than on resume, so this is where the screen refreshes when
        // the user comes back: header, cache size, score, and the binding row only while a review
        // is pending.
        if (!hidden) {
            updateUserViews(userSession.getUser());

            try {
                String totalCacheSize = CacheManager.getCacheSize(hostActivity);
                cacheSizeText.setText(totalCacheSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The signed audit query is repeated only for a pending review; other states are
            // refreshed by login events and by the bind-login result.
            if (bindPending) {
                loadBindAccountState();
            }
            refreshScore();
        }
    }

    /**
     * Safe to call from any thread because the view work is posted to the UI thread; returns
     * quietly once the fragment is detached and getActivity() is null.
     */
    private void updateUserViews(final User user) {
        Logger.debug(TAG, "updateViews user:" + user);
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The logged-in look needs a non-null user and a logged-in session; a stale user
                // object after logout still falls to the default avatar branch.
                if (user != null
                        && userSession != null
                        && userSession.isLoggedIn()) {
                    //更新用户头像信息
                    loginNameText.setVisibility(View.VISIBLE);
                    loginNameText.setText(user.getNickName());
                    logoutText.setVisibility(View.GONE);
                    ImageLoader2.displayUrl(headerImage, user.getHeadImgUrl() + "@100h_100w_0e");
                } else {
                    //由用户信息变更为默认登录头像
                    logoutText.setVisibility(View.VISIBLE);
                    loginNameText.setVisibility(View.GONE);
                    ImageLoader2.displayResource(headerImage, R.drawable.user_header_default_new);
                }
            }
        });
    }

    /**
     * Login-gated actions resume here on RESULT_OK; branches with no body accept their code and do
     * nothing, so the screen relies on the login bus event to refresh itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "requestCode=" + requestCode
                + ",resultCode=" + resultCode
                + ",data=" + data);
        if (REQUEST_PERSON_INFO_LOGIN == requestCode) {

        } else if (REQUEST_TRADE_SETTINGS == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful login alone is not enough: trade settings open only when
                // TradeManager reports trading as enabled.
                if (TradeManager.getInstance().isEnabled()) {//交易用户
                    Intent intent = new Intent(getActivity(), TradeSettingsActivity.class);
                    startActivity(intent);
                }
            }
        } else if (REQUEST_PUSH_SETTINGS_LOGIN == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getActivity(), PushSettingsActivity.class);
                startActivity(intent);
            }
        } else if (REQUEST_OPEN_ACCOUNT == requestCode) {
            // Runs the token check whatever the result code, so the session user and any stored
            // trade number are reloaded after the opening flow.
            verifyToken();
        } else if (REQUEST_CODE_2725 == requestCode) {

        } else if (REQUEST_CODE_2730 == requestCode) {

        } else if (REQUEST_BIND_ACCOUNT_LOGIN == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // A tradeNo returned by the login screen marks the row pending at once; the query
                // below then runs for any result code and exits early only if there is still no
                // session.
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    String tradeNo = bundle.getString("tradeNo");
                    if (!TextUtils.isEmpty(tradeNo)) {
                        updateBindAccountState(STATUS_PENDING, tradeNo);
                    }
                }
            }
            loadBindAccountState();

        } else if (REQUEST_SCORE_LOGIN == requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                openScoreMall();
            }
        }
    }

    /**
     * 刷新积分数据
     */
    private void refreshScore() {
        // Logged out shows 0 and stops; a session with an empty token also stops but leaves the
        // previous text in place.
        if (!userSession.isLoggedIn()) {
            scoreNumberText.setText("0");
            return;
        }

        Map<String, String> params = new HashMap<>();
        String token = AccountManager.getInstance(hostActivity).getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        CommonApi api = new RetrofitProxy().createWithBaseUrl(CommonApi.class,
                ApiUrls.getApiBaseUrl());
        addSubscription(api.getCurrentScore(token, "2.0.5.415")
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleScore((WebGsonResult) o);
                    }

                    private void handleScore(WebGsonResult<UserScoreTotal> result) {
                        UserScoreTotal scoreTotal = result.getResult();
                        // The balance is written with its label, e.g. a curScore of 120 displays
                        // as 剩余积分 120.
                        int total = scoreTotal.getCurScore();
                        scoreNumberText.setText("剩余积分 " + total);
                    }
                })
        );
    }

    /**
     * 校验token
     */
    private void verifyToken() {
        // Needs both userId and token; with either empty no request is sent and nothing changes.
        Map<String, String> params = new HashMap<>();
        String userId = AccountManager.getInstance(getActivity()).getUserId();
        String token = AccountManager.getInstance(getActivity()).getToken();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            params.put("token", token);
            UserApi api = new RetrofitProxy().createWithBaseUrl(UserApi.class,
                    AccountUrls.getPassportUrl());
            // The token is posted as a form to the passport base URL; failures are only logged and
            // leave the session untouched.
            addSubscription(api.authTokenForm(params)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(TAG, "校验token失败", e);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleToken((ResponseBody) o);
                        }

                        private void handleToken(ResponseBody body) {
                            try {
                                // ResponseBody.string() consumes the stream, so the body is read
                                // exactly once into this JSON object.
                                JSONObject rootObj = NBSJSONObjectInstrumentation.init(body.string());
                                // Only code 0 is treated as success; the result object is turned
                                // back into JSON text and parsed into a User before being handed
                                // to AccountManager.login.
                                if (rootObj.getInt("code") == 0) {
                                    JSONObject result = rootObj.getJSONObject("result");
                                    User user = JsonUtils2.fromJson(
                                            NBSJSONObjectInstrumentation.toString(result), User.class);
                                    AccountManager.getInstance(getActivity()).login(user, null);
                                    Logger.e(TAG, "----" + user.getTradeNo() + "//" + user.getHeadImgUrl());
                                    // A non-empty trade number is stored under trade_account; an
                                    // empty one leaves any earlier stored value as it was.
                                    String tradeNo = user.getTradeNo();
                                    if (!TextUtils.isEmpty(tradeNo)) {
                                        Logger.e(TAG, "刷新登录UI");
                                        //存贮交易账号tradeNo
                                        PreferenceStore.getInstance().putString("trade_account", tradeNo);
                                    }
                                } else {
                                    //展示未登录UI
                                    Logger.e(TAG, "校验token失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
            );
        }
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch; ids without a case
        // pass through it and only hit those two calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.user_info_lay:
                openPersonInfo();
                statsHelper.trackClickWithModule("金小狮账号", "");
                break;
            case R.id.fast_open_account_btn:
                Intent openAccountIntent = new Intent(getActivity(), OpenAccountActivity.class);
                SkipSourceVo skipSourceVo = new SkipSourceVo();
                skipSourceVo.setLocalSource("服务体系");
                openAccountIntent.putExtra("_source", skipSourceVo);
                // Started for result so onActivityResult can run verifyToken when the opening flow
                // returns.
                startActivityForResult(openAccountIntent, REQUEST_OPEN_ACCOUNT);
                statsHelper.trackClickWithModule("极速开户", "");
                break;
            case R.id.bind_account_btn:
                openBindAccount();
                break;
            case R.id.mine_message://消息中心
                Intent messageIntent = new Intent(getActivity(), MessageCenterActivity.class);
                startActivity(messageIntent);
                statsHelper.trackClickWithModule("消息中心", "");
                break;
            case R.id.rlMineAbout://关于
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutIntent);
                statsHelper.trackClickWithModule("关于", "");
                break;
            case R.id.mine_help_center://帮助中心
                Intent customServiceHallIntent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(customServiceHallIntent);
                statsHelper.trackClickWithModule("帮助中心", "");
                break;
            case R.id.mine_newbie: //新手学堂
                // WebActivity is configured entirely by extras: page URL, title bar, share flag,
                // controller visibility and title text.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                String page_url = CmsUrls.buildHttpCmsUrl("/jindashi/lean/arlist.html");
                intent.putExtra("page_url", page_url);
                intent.putExtra("has_title", true);
                intent.putExtra("is_share", true);
                intent.putExtra("show_controller", false);
                intent.putExtra("title_name", "新手学堂");
                startActivity(intent);

                statsHelper.trackClickWithModule("新手学堂", "");
                break;
            case R.id.mine_segdetails: //上金所介绍
                Intent camIntent = new Intent(getActivity(), WebActivity.class);
                String pageUrl1 = CmsUrls.buildHttpCmsUrl("/jindashi/page/msjslist.html");
                camIntent.putExtra("page_url", pageUrl1);
                camIntent.putExtra("has_title", true);
                camIntent.putExtra("show_controller", false);
                camIntent.putExtra("title_name", "上金所介绍");
                startActivity(camIntent);
                statsHelper.trackClickWithModule("上金所介绍", "");
                break;
            case R.id.mine_push_settings: //推送设置
                openPushSettings();
                statsHelper.trackClickWithModule("推送设置", "");
                break;
            case R.id.mine_share_app: //分享APP给好友
                shareApp();
                statsHelper.trackClickWithModule("分享APP", "");
                break;
            case R.id.score_ll: //积分商城
                // Logged-out taps go through login first, and onActivityResult opens the mall on
                // RESULT_OK.
                if (userSession.isLoggedIn()) {
                    openScoreMall();
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(loginIntent, REQUEST_SCORE_LOGIN);
                }
                break;
            case R.id.mine_font_size:
                statsHelper.trackFontSettingStart();
                Intent fontIntent = new Intent(getActivity(), FontSizeActivity.class);
                startActivity(fontIntent);
                break;
            case R.id.mine_clear_cache: //清除缓存
                showClearCacheDialog();
                statsHelper.trackClickWithModule("清除缓存", "");
                break;
            case R.id.imgBack:
                getActivity().onBackPressed();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 启动积分商城
     */
    private void openScoreMall() {
        // Marks the mall as visited and hides the shared score red point before launching, so the
        // dot stays cleared after the user returns.
        PreferenceStore.getInstance().putBoolean("user_score_redpoint", true);
        RedPointHandlerImpl.getHandler("score").hide();
        Intent intent = new Intent(getActivity(), WebActivity.class);
        String pageUrl = CmsUrls.buildHdUrl("/jfsc/");
        intent.putExtra("page_url", pageUrl);
        intent.putExtra("has_title", true);
        intent.putExtra("title_name", getResources().getString(R.string.score_mall));
        intent.putExtra("show_controller", false);
        // is_share turns sharing on in WebActivity, and share_type is passed alongside for it to
        // read.
        intent.putExtra("is_share", true);//设置一个分享的标志
        intent.putExtra("share_type", 1);//分享类型==1
        startActivity(intent);
    }

    /**
     * 显示清理缓存菜单
     */
    private void showClearCacheDialog() {
        // Builds a two-button confirm dialog; only the right button clears anything, and the left
        // one records a cancel event.
        final CommonAlertDialog dialog = CommonAlertDialog.create(hostActivity);
        dialog.setMessage("确认要清除缓存吗？");
        dialog.setRightButton("确认", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The dialog is dismissed before the work starts, so the toast below appears over
                // the plain screen.
                dialog.dismiss();
                com.alrevel.common.cache.CacheManager.getInstance(getContext()).clear();
                statsHelper.trackClickWithModule("清除缓存", "确定（清除缓存）");
                // Two caches are cleared in turn; only this module's CacheManager result decides
                // between the success and retry toasts.
                boolean clearCache = CacheManager.clearCache(hostActivity);
                if (clearCache) {
                    Toast.makeText(hostActivity, "清理成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(hostActivity, "清理失败，请重试", Toast.LENGTH_SHORT).show();
                }
                try {
                    // The size label is recomputed after clearing so it reflects what is left, and
                    // a failure leaves the old text.
                    String totalCacheSize = CacheManager.getCacheSize(hostActivity);
                    cacheSizeText.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //断开行情连接
                SocketManager.getInstance().notifyEvent("CLOSE");

                // Posted on the bus for other subscribers; this fragment's own user-event handler
                // acts on none but three other ids, so it ignores this one.
                UserEvent userEvent = new UserEvent();
                userEvent.setEventId(24582);
                RxBus.getInstance().post(userEvent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setLeftButton("取消", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                statsHelper.trackClickWithModule("清除缓存", "取消（清除缓存）");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CALL_PERMISSION == requestCode) {
            // An empty grantResults array, which the platform delivers when a request is
            // cancelled, counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCustomService();
            } else {
                showToast("您没有授权使用电话功能,无法使用此功能!");
            }
        }
    }

    private void openPushSettings() {
        // Same login gate as the other rows: with a session the screen opens directly, otherwise
        // the login result reopens it on RESULT_OK.
        if (userSession.isLoggedIn()) {
            Intent pushIntent = new Intent(getActivity(), PushSettingsActivity.class);
            startActivity(pushIntent);
        } else {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(loginIntent, REQUEST_PUSH_SETTINGS_LOGIN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void openPersonInfo() {
        // After a login started here, onActivityResult's branch for this code is empty, so the
        // info screen does not open by itself; the header refreshes through the login event
        // instead.
        if (userSession.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
            startActivity(intent);
        } else {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(loginIntent, REQUEST_PERSON_INFO_LOGIN);
        }
    }

    private void openBindAccount() {
        if (userSession.isLoggedIn()) {
            // Opening the bind screen sets the bind_account preference, so updateBindAccountRedDot
            // stops raising the dot from then on; the shared handler is hidden too so its
            // listeners follow.
            PreferenceStore.getInstance().putBoolean("bind_account", true);
            RedPointHandler scoreHandler
                    = RedPointHandlerImpl.getHandler("bind_account");
            if (scoreHandler != null) {
                scoreHandler.hide();
            }
            bindAccountRedDot.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), BindTradeAccountActivity.class);
            startActivity(intent);
        } else {
            // When logged out, the login result may carry a tradeNo that onActivityResult shows as
            // pending before querying.
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(loginIntent, REQUEST_BIND_ACCOUNT_LOGIN);
        }
    }

    private void callCustomService() {
        // Title and dial URI both read the same stored service phone preference, which defaults to
        // an empty string when unset.
        final CommonAlertDialog mAlertDialog = CommonAlertDialog.create(getActivity());
        mAlertDialog.setTitle(PreferenceStore.getInstance().getString("custom_service.service_phone", ""));
        mAlertDialog.setMessage(R.string.service_time_zh);
        mAlertDialog.setLeftButton("取消", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MobclickAgent.onEvent(getActivity(), "050108");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mAlertDialog.setRightButton("拨打", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String url = "tel:" + PreferenceStore.getInstance().getString("custom_service.service_phone", "");
                // ACTION_CALL dials straight away, so it is started only when CALL_PHONE is
                // already granted; without it the tap just closes the instrumentation bracket and
                // returns.
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                final boolean hasCallPhonePermissions =
                        PermissionCheckUtil.hasPermission(Manifest.permission.CALL_PHONE);
                if (!hasCallPhonePermissions) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "050107");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tapping outside or pressing back dismisses the dialog without firing either button's
        // handler.
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
    }

    private void shareApp() {
        // Shares the download page as a web link with the app name, a fixed tagline and the
        // launcher icon; only onResult calls reportShareResult, which may credit sharing points.
        SocialShareProvider mDemoShareImpl = new SocialShareProvider(getActivity());
        mDemoShareImpl.setShareUMWeb(CmsUrls.buildHttpCmsUrl("/jindashi/page/mdownload.html"),
                getString(com.teldetra.R.string.app_name), "让你玩赚黄金", R.drawable.launcher);
        mDemoShareImpl.share(5,
                new SocialShareProvider.CustomShareListener(getActivity()) {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        super.onStart(media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        super.onResult(media);//分享成功
                        // The server report runs before the success is recorded with the stats
                        // helper.
                        reportShareResult();
                        statsHelper.trackShareApp(media, getString(com.teldetra.R.string.app_name), "成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable error) {
                        Logger.e(TAG, "", error);
                        super.onError(media, error);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        super.onCancel(media);//取消分享
                        MobclickAgent.onEvent(getActivity(), "050115");
                        statsHelper.trackShareApp(media, getString(com.teldetra.R.string.app_name), "失败");
                    }

                    @Override
                    public void onSelect(SHARE_MEDIA media) {
                        super.onSelect(media);
                        //进行友盟埋点
                        if (media != null) {
                            // Four platforms map to their own analytics event; any other platform
                            // skips the switch but still records an unknown outcome below.
                            switch (media) {
                                case SINA:
                                    MobclickAgent.onEvent(getActivity(), "050111");
                                    break;
                                case WEIXIN:
                                    MobclickAgent.onEvent(getActivity(), "050112");
                                    break;
                                case WEIXIN_CIRCLE:
                                    MobclickAgent.onEvent(getActivity(), "050113");
                                    break;
                                case QQ:
                                    MobclickAgent.onEvent(getActivity(), "050114");
                                    break;
                            }
                            statsHelper.trackShareApp(media, getString(com.teldetra.R.string.app_name), "未知");
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page timing is opened here and closed in onPause, so every resume is paired with one
        // end call.
        MobclickAgent.onPageStart("我的");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the listeners set on the shared about and score handlers so later show and hide
        // calls no longer reach this view's dots.
        RedPointHandlerImpl.getHandler("about").clearListener();
        RedPointHandlerImpl.getHandler("score").clearListener();
    }

    private void reportShareResult() {
        // Called from the share callback, which can arrive after the fragment has lost its host;
        // nothing is shown then.
        if (hostActivity == null) {
            return;
        }

        // Logged-out users get the plain success toast and no server call; a logged-in user with
        // an empty token gets neither.
        if (!AccountManager.getInstance(hostActivity).isLoggedIn()) {
            ToastUtils.showToast(hostActivity, "分享成功");
            return;
        }

        String token = AccountManager.getInstance(hostActivity).getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        CommonApi api = new RetrofitProxy().createWithBaseUrl(CommonApi.class,
                ApiUrls.getApiBaseUrl());
        addSubscription(api.addSharingScore(token, "2.0.5.415", 1, DeviceInfo.getOS())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleShareResult((WebGsonResult) o);
                    }

                    private void handleShareResult(WebGsonResult result) {
                        // Code 1 shows the toast that mentions points, code 0 the plain one, and
                        // other codes show nothing; the score is refreshed in every case so a
                        // credited share appears in the balance.
                        if (result.getCode() == 1) {
                            ToastUtils.showToast(hostActivity, "分享成功,获取积分5分");
                        } else if (result.getCode() == 0) {
                            ToastUtils.showToast(hostActivity, "分享成功");
                        }
                        refreshScore();
                    }
                })
        );
    }

    /**
     * 查询绑定账号
     */
    private void loadBindAccountState() {
        if (userSession.isLoggedIn()) {
            // A trade number already on the session short-circuits to PASSED without any request.
            if (!TextUtils.isEmpty(userSession.getTradeNo())) {
                updateBindAccountState(STATUS_PASSED, userSession.getTradeNo());
            } else {
                Logger.debug(TAG, "init getBindAccountState");
                Map<String, String> auditParams = new HashMap<>();
                // The audit query carries timestamp, app version, device id, app type and token,
                // all of which go into the signature.
                String timestamp = System.currentTimeMillis() + "";
                String appVersion = DeviceInfo.getAppVersion(getActivity());
                String deviceId = "UNKNOWN";
                // If the device id lookup throws, UNKNOWN is sent instead so the query still goes
                // out.
                try {
                    deviceId = DeviceConfig.getDeviceId(RaltaRelApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String appType = "1";
                String token = userSession.getToken();
                auditParams.put("timestamp", timestamp);
                auditParams.put("version", appVersion);
                auditParams.put("device", deviceId);
                auditParams.put("appType", appType);
                auditParams.put("token", token);
                // The map is signed with the app secret before sign itself is added, so the
                // signature never covers its own value; any parameter added after this line would
                // be sent unsigned.
                String sign = SignUtils.sign(AppConfig.getSecretKey(), auditParams);
                auditParams.put("sign", sign);
                UserApi api = new RetrofitProxy().createWithBaseUrl(UserApi.class,
                        AccountUrls.getPassportUrl());
                addSubscription(api.queryAuditTradeNo(auditParams)
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e(TAG, "getBindAccountState onError", e);
                                // On failure the row falls back to the session: PASSED with its
                                // trade number if one has appeared since, otherwise UNBOUND.
                                if (userSession.isLoggedIn()
                                        && !TextUtils.isEmpty(userSession.getTradeNo())) {
                                    updateBindAccountState(STATUS_PASSED, userSession.getTradeNo());
                                } else {
                                    updateBindAccountState(STATUS_UNBOUND, "");
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                handleBindAccount((WebGsonResult) o);
                            }

                            private void handleBindAccount(WebGsonResult<BindAccount> result) {
                                Logger.debug(TAG, "onNext getBindAccountState");
                                // Only code 0 updates the row; other codes leave whatever state
                                // was shown before.
                                if (result.getCode() == 0) {
                                    BindAccount account = result.getResult();
                                    if (TextUtils.isEmpty(account.getTradeNo())) {
                                        updateBindAccountState(STATUS_UNBOUND, "");
                                    } else {
                                        // The server status is passed through as is, e.g. status 0
                                        // with a trade number shows the row as pending and sets
                                        // bindPending.
                                        updateBindAccountState(account.getStatus(), account.getTradeNo());
                                    }
                                }
                            }
                        })
                );
            }
        }
    }

    private void updateBindAccountState(int auditStatus, String tradeNo) {
        // Cleared first so that only the PENDING branch leaves it true; a status outside the four
        // constants also clears it and changes no view.
        bindPending = false;
        // The unbound label depends on the session: logged out, or logged in without a trade
        // number, shows 立即绑定, and logged in with a trade number shows 重新绑定.
        if (auditStatus == STATUS_UNBOUND) {
            if (!userSession.isLoggedIn()) {
                bindAccountButton.setText("立即绑定");
            } else if (!TextUtils.isEmpty(userSession.getTradeNo())) {
                bindAccountButton.setText("重新绑定");
            } else {
                bindAccountButton.setText("立即绑定");
            }

            bindAccountDescText.setText(getString(R.string.bind_trade_accout_vip));
            bindAccountStateText.setVisibility(View.GONE);
            bindAccountRedDot.setVisibility(View.GONE);
        } else if (auditStatus == STATUS_REJECTED) {
            bindAccountButton.setText("重新绑定");
            bindAccountDescText.setText(tradeNo);
            bindAccountStateText.setText("（未通过）");
            bindAccountStateText.setVisibility(View.VISIBLE);
            bindAccountStateText.setTextColor(getResources().getColor(R.color.color_ee5a5a));
            bindAccountRedDot.setVisibility(View.VISIBLE);
        } else if (auditStatus == STATUS_PASSED) {
            bindAccountButton.setText("更换交易编码");
            bindAccountDescText.setText(tradeNo);
            bindAccountStateText.setText("（已通过）");
            bindAccountStateText.setVisibility(View.VISIBLE);
            bindAccountStateText.setTextColor(getResources().getColor(R.color.color_d6a502));
            bindAccountRedDot.setVisibility(View.GONE);
        } else if (auditStatus == STATUS_PENDING) {
            bindPending = true;
            bindAccountButton.setText("重新绑定");
            bindAccountDescText.setText(tradeNo);
            bindAccountStateText.setText("（待审核）");
            bindAccountStateText.setVisibility(View.VISIBLE);
            bindAccountStateText.setTextColor(getResources().getColor(R.color.color_8f8f8f));
            bindAccountRedDot.setVisibility(View.GONE);
        }
        // Runs after every branch, so the preference-based dot can override the visibility set
        // above, for example on a first visit before the bind screen has been opened.
        updateBindAccountRedDot();
    }
}
