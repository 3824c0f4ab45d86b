/*
 * Runs the trade-account screen in one of two modes, chosen by whether an account number is
 * already stored: a login form for a bound account, or a bind form that takes an account number, a
 * password and an institution. A tap on the main button first checks the app login. It then makes
 * sure an AES key, IV and expiry are cached, fetching them from the passport service when any is
 * missing or expired, and waits for a device fingerprint. After that it either logs in over the
 * trade socket or verifies the typed trade number over HTTP. A successful verification opens a
 * confirm popup whose confirm button binds the account, after which the screen redraws itself in
 * login mode. The fields tradeNo, tradePwd, tradeToken, selectedOrg and useAesLogin carry state
 * between these asynchronous steps, and every request's Subscription goes through addSubscription.
 */
package com.raltarel.trade.fragment;

import com.alrevel.constant.statistic.event.EventTracker;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.ByteString;
import com.alrevel.common.api.UserApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.TradeEvent;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.SignUtils;
import com.raltarel.mine.view.ClearableEditText;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.view.CommonAlertDialog;
import com.raltarel.model.User;
import com.raltarel.trade.activity.OpenAccountActivity;
import com.raltarel.trade.adapter.OpenOrgAdapter;
import com.raltarel.trade.helper.StopPLPermissionHelper;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.message.AesCipher;
import com.raltarel.trade.message.DeviceFingerprint;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.raltarel.trade.vo.OpenOrgVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.talranix.base.BaseFragment;
import com.talranix.permissions.PermissionCheckUtil;
import com.talranix.utils.Md5Hasher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The root layout uses this class as its touch listener so touches reach the host activity. Clicks
 * arrive through onClick, registered on several views in initListeners.
 */
public class TradeLoginFragment extends BaseFragment implements View.OnTouchListener {

    private static final String TAG = "TradeLoginFragment";

    /**
     * Passed to startActivityForResult when the open-account page is launched.
     */
    private static final int REQUEST_OPEN_ACCOUNT = 0x77;
    /**
     * onActivityResult compares this against the result code, not the request code, so any
     * returning activity that sets this result code triggers verifyLoginToken.
     */
    private static final int REQUEST_VERIFY_TOKEN = 0x88;

    private RelativeLayout rootLayout;
    private TextView titleView;

    /**
     * Login-mode views; initData shows this group or bindLayout, never both.
     */
    private LinearLayout loginLayout;
    private TextView loginAcctView;
    private ClearableEditText loginPwdEdit;
    private ToggleButton loginPwdToggle;
    private LinearLayout loginOrgLayout;
    private ImageView loginOrgLogo;
    private TextView loginOrgName;
    private ImageView loginSwitchOrgButton;

    /**
     * Bind-mode views; the account and password fields share bindTextWatcher.
     */
    private LinearLayout bindLayout;
    private ClearableEditText bindAcctEdit;
    private ClearableEditText bindPwdEdit;
    private ToggleButton bindPwdToggle;
    private LinearLayout bindOrgLayout;
    private ImageView bindOrgLogo;
    private TextView bindOrgName;
    private ImageView bindSwitchOrgButton;

    /**
     * Two copies of the same hint; the one-shot layout check in initViews keeps only one of them
     * visible.
     */
    private TextView hintFloatView;
    private TextView hintScrollView;

    private Button loginButton;
    private TextView forgetPwdView;
    private LinearLayout openAcctLayout;
    private TextView openAcctView;

    /**
     * The single popup currently tracked: a tip, a confirm dialog or the institution list. Every
     * show method calls dismissPopup first and then replaces this field, so an older popup is
     * never left showing while untracked.
     */
    private PopupWindow popupWindow;

    /**
     * Mode for showConfirmDialog: it picks the button labels and what the right button does,
     * either bind the account or log out and go to LoginActivity.
     */
    private static final int MODE_BIND_CONFIRM = 1;
    private static final int MODE_RELOGIN = 2;

    /**
     * Filled by checkTradePwdInput or checkAccountInput just before a request, then read later by
     * doTradeLogin or verifyTradeNo, which may run only after the key fetch and the fingerprint
     * callbacks.
     */
    private String tradePwd;
    /**
     * Token taken from a successful verifyTradeNo response; it stays only in memory until
     * bindTradeAccount stores it.
     */
    private String tradeToken;

    /**
     * Decides which form initData builds; it is set in initData, in reloadAccountState and after a
     * successful bind.
     */
    private boolean isAccountBound = false;
    /**
     * Chosen institution. Bind mode sets it to the first list entry, the popup sets it on
     * selection, and doTradeLogin fills it by name when it is still null.
     */
    private OpenOrgVo selectedOrg;
    /**
     * Must be assigned before fetchAesKey is called, because its response handler reads this flag
     * only after the network round trip.
     */
    private boolean useAesLogin = true;//用来标识获取完秘钥要做什么操作，true登录，false校验交易编号

    /**
     * The bound account number in login mode, or the trimmed number typed in the bind form once
     * checkAccountInput has run.
     */
    public String tradeNo;



    @Override
    protected void initLayout() {
        lazyLoad = true;
        setContentLayout(R.layout.fragment_trade_login);

        // Observes UserEvents on the main thread. Only the event code tested below rebuilds the
        // page through reloadAccountState; all other codes are ignored.
        Subscription userSubscription = RxBus.getInstance().toObservable(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserEvent>() {
                    @Override
                    public void call(UserEvent event) {
                        if (event.matchesEvent(24578)) {
                            Logger.i(TAG, "App logout success, reset trade login page layout.");
                            reloadAccountState();
                        }
                    }
                });

        // Kept through addSubscription, like every request subscription in this class.
        addSubscription(userSubscription);
    }

    @Override
    protected void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.ll_trade_login_root);
        // Lets a tap on empty space reach the activity through onTouch.
        rootLayout.setOnTouchListener(this);

        titleView = (TextView) view.findViewById(com.teldetra.R.id.tv_title);

        loginLayout = (LinearLayout) view.findViewById(R.id.ll_login_lay);
        loginAcctView = (TextView) loginLayout.findViewById(R.id.tv_trade_login_acct);
        loginPwdEdit = (ClearableEditText) loginLayout.findViewById(R.id.et_trade_login_pwd);
        loginPwdToggle = (ToggleButton) loginLayout.findViewById(R.id.tb_trade_login_toggle);
        loginOrgLayout = (LinearLayout) loginLayout.findViewById(R.id.login_org_lay);
        loginOrgLogo = (ImageView) loginLayout.findViewById(R.id.login_org_logo);
        loginOrgName = (TextView) loginLayout.findViewById(R.id.login_org_name);
        loginSwitchOrgButton = (ImageView) loginLayout.findViewById(R.id.login_switch_org_btn);

        bindLayout = (LinearLayout) view.findViewById(R.id.ll_bind_lay);
        bindAcctEdit = (ClearableEditText) bindLayout.findViewById(R.id.et_trade_bind_acct);
        bindPwdEdit = (ClearableEditText) bindLayout.findViewById(R.id.et_trade_bind_pwd);
        bindPwdToggle = (ToggleButton) bindLayout.findViewById(R.id.tb_trade_bind_toggle);
        bindOrgLayout = (LinearLayout) bindLayout.findViewById(R.id.bind_org_lay);
        bindOrgLogo = (ImageView) bindLayout.findViewById(R.id.bind_org_logo);
        bindOrgName = (TextView) bindLayout.findViewById(R.id.bind_org_name);
        bindSwitchOrgButton = (ImageView) bindLayout.findViewById(R.id.bind_switch_org_btn);

        loginButton = (Button) view.findViewById(R.id.trade_login_btn);
        forgetPwdView = (TextView) view.findViewById(R.id.tv_forget_pwd);
        openAcctLayout = (LinearLayout) view.findViewById(R.id.ll_open_acct_lay);
        openAcctView = (TextView) openAcctLayout.findViewById(R.id.open_acct_tv);

        hintFloatView = (TextView) view.findViewById(R.id.hint_float);
        hintScrollView = (TextView) view.findViewById(R.id.hint_scroll);

        // Runs once, after the first layout pass, when the screen positions are known. If the
        // bottom of the open-account link reaches below the top of the floating hint, the floating
        // hint is hidden and the scrolling copy is shown instead. Example: the link's top is at
        // y=1500 with height 120, so its bottom is at 1620; the hint's top is at 1600; 1620 >
        // 1600, so the views switch.
        hintFloatView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location1 = new int[2];
                openAcctView.getLocationOnScreen(location1);
                int[] location2 = new int[2];
                hintFloatView.getLocationOnScreen(location2);
                int btnBottom = location1[1] + openAcctView.getHeight();
                if (btnBottom > location2[1]) {
                    // INVISIBLE rather than GONE keeps the floating hint's space in the layout, so
                    // the views around it do not move.
                    hintFloatView.setVisibility(View.INVISIBLE);
                    hintScrollView.setVisibility(View.VISIBLE);
                }
                // Removed whether or not a switch happened, so later layout passes never toggle
                // the hints back and forth.
                hintFloatView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

        });
    }

    @Override
    protected void initData() {
        // An empty or null account from TradeManager means nothing is bound, so the bind form is
        // built instead.
        tradeNo = TradeManager.getInstance().getAccount();
        isAccountBound = !TextUtils.isEmpty(tradeNo);
        if (isAccountBound) {
            loginLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            openAcctLayout.setVisibility(View.GONE);

            titleView.setText("交易登录");
            loginButton.setText("登 录");
            loginAcctView.setText(tradeNo);

            // Written only while the flag is still at its default true; later calls leave it
            // untouched.
            if (PreferenceStore.getInstance().getBoolean("app_first_install", true)) {
                PreferenceStore.getInstance().putBoolean("app_first_install", false);
            }

            // The login form always shows this fixed institution name and logo, not selectedOrg.
            // doTradeLogin later matches this displayed name against the stored list to find the
            // server type.
            loginOrgName.setText("广西金融电子结算中心");
            loginOrgLogo.setImageResource(R.drawable.logo_gjs);

            // Changes the button background to the active selector only while the password field
            // has text.
            loginPwdEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(TextUtils.isEmpty((loginPwdEdit.getText().toString()))){
                        loginButton.setBackgroundResource(R.drawable.trade_login_bg_default);
                    }else {
                        loginButton.setBackgroundResource(R.drawable.enter_expre_bg_selector);
                    }
                }
            });

            // Switches the password between visible and masked input types.
            loginPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        loginPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        // 密码可见
                    } else {
                        // 密码不可见
                        loginPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    loginPwdEdit.postInvalidate();
                    // Changing the input type can move the cursor, so it is placed back at the end
                    // of any existing text.
                    String mPwdString = loginPwdEdit.getText().toString();
                    if (!TextUtils.isEmpty(mPwdString)) {
                        loginPwdEdit.setSelection(mPwdString.length());
                    }
                }
            });

        } else {
            loginLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            openAcctLayout.setVisibility(View.VISIBLE);

            // The fields are cleared before the watcher is attached, so the clearing itself does
            // not fire it.
            bindAcctEdit.setText("");
            bindPwdEdit.setText("");
            // One watcher on both fields, because the button's look depends on the two values
            // together.
            bindAcctEdit.addTextChangedListener(bindTextWatcher);
            bindPwdEdit.addTextChangedListener(bindTextWatcher);

            titleView.setText("绑定交易账户");
            loginButton.setText("绑 定");

            // getOpenOrgList falls back to a one-entry default, so an empty or missing stored list
            // still gives get(0) an element.
            selectedOrg = getOpenOrgList().get(0);

            bindOrgName.setText(selectedOrg.getName());
            bindOrgLogo.setImageResource(selectedOrg.getLogo());

            bindPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Same visible/masked switch as in login mode, applied to the bind
                        // password.
                        bindPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        // 密码可见
                    } else {
                        // 密码不可见
                        bindPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    bindPwdEdit.postInvalidate();
                    String mPwdString = bindPwdEdit.getText().toString();
                    if (!TextUtils.isEmpty(bindPwdEdit.getText())) {
                        bindPwdEdit.setSelection(mPwdString.length());
                    }
                }
            });

        }
        // Both modes start with the inactive background; the text watchers change it once input
        // arrives.
        loginButton.setBackgroundResource(R.drawable.trade_login_bg_default);
    }

    @Override
    protected void initListeners() {
        // Both institution layouts are registered, but only the one in the visible form can
        // receive taps.
        loginButton.setOnClickListener(this);
        loginOrgLayout.setOnClickListener(this);
        openAcctView.setOnClickListener(this);
        bindAcctEdit.setOnClickListener(this);
        bindPwdEdit.setOnClickListener(this);
        bindOrgLayout.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Refreshes the stored institution list. The result goes only into preferences, so a form
        // that is already drawn keeps its current labels until the list is read again.
        queryOpenOrgs();
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_org_lay:
                    // Opens the list under the login form; the popup's dismiss listener turns the
                    // arrow back down.
                    showOrgSwitchPopup(0);
                    loginSwitchOrgButton.setImageResource(R.drawable.switch_org_arrow_up);
                    break;
                case R.id.open_acct_tv:
                    if (isNetworkAvailable()) {
                        // Disabling the link for the delay stops a second tap from starting
                        // OpenAccountActivity twice.
                        openAcctView.setEnabled(false);
                        openAcctView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openAcctView.setEnabled(true);
                            }
                        }, 1500);
                        //一次点击时间小于1.5秒，内不会重复响应
                        Intent i = new Intent(getActivity(), OpenAccountActivity.class);
                        startActivityForResult(i, REQUEST_OPEN_ACCOUNT);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        EventTracker.getInstance(RaltaRelApplication.getInstance()).trackOpenAccount("交易模块");
                    }
                    // Logged on every tap, including when the network check fails and nothing
                    // opens.
                    MobclickAgent.onEvent(getActivity(), "070105");
                    break;
                case R.id.et_trade_bind_pwd:
                    // Tapping the bind password field makes the button clickable again even if its
                    // 2-second lock has not expired yet.
                    loginButton.setClickable(true);
                    MobclickAgent.onEvent(getActivity(), "070102");
                    break;
                case R.id.et_trade_bind_acct:
                    MobclickAgent.onEvent(getActivity(), "070101");
                    break;
                case R.id.bind_org_lay:
                    showOrgSwitchPopup(1);
                    bindSwitchOrgButton.setImageResource(R.drawable.switch_org_arrow_up);
                    break;
                // Three outcomes. App not logged in: go to LoginActivity. Bound: log in. Not
                // bound: verify the typed number. Example: app logged in, account bound, password
                // "abc", cached key expiry still in the future; the fingerprint starts, and its
                // success callback calls doTradeLogin. If the key has expired, useAesLogin becomes
                // true and the key response handler calls doTradeLogin instead.
                case R.id.trade_login_btn:
                    if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
                        if (isAccountBound) {
                            if (checkTradePwdInput() && isNetworkAvailable()) {
                                EventTracker.getInstance(RaltaRelApplication.getInstance()).trackLoginTradeUserId(tradeNo);
                                showLoading("正在登录金交所");
                                //按钮点击停顿
                                loginButton.setClickable(false);
                                loginButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginButton.setClickable(true);
                                    }
                                }, 2000);
                                if (isAesKeyExpired()) {
                                    useAesLogin = true;
                                    fetchAesKey();
                                } else {
                                    // Only a successful fingerprint leads to the login request. On
                                    // failure the loading view is closed and a failure toast is
                                    // shown.
                                    DeviceFingerprint.initWithCallback(getContext(), new DeviceFingerprint.FingerprintCallback() {
                                        @Override
                                        public void onSuccess() {
                                            doTradeLogin();
                                        }

                                        @Override
                                        public void onFailure() {
                                            dismissLoading();
                                            toastHelper.showToast(getActivity(), "登录失败");
                                        }
                                    });
                                }

                            }
                        } else {
                            // Requires a non-empty account and password; checkAccountInput also
                            // copies the trimmed values into tradeNo and tradePwd, which
                            // verifyTradeNo reads.
                            if (checkAccountInput() && isNetworkAvailable()) {
                                showLoading("正在校验");
                                //按钮点击停顿
                                loginButton.setClickable(false);
                                loginButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginButton.setClickable(true);
                                    }
                                }, 2000);
                                if (isAesKeyExpired()) {
                                    // false sends fetchAesKey's handler to verifyTradeNo instead
                                    // of doTradeLogin.
                                    useAesLogin = false;
                                    fetchAesKey();
                                } else {
                                    DeviceFingerprint.initWithCallback(getContext(), new DeviceFingerprint.FingerprintCallback() {
                                        @Override
                                        public void onSuccess() {
                                            verifyTradeNo();
                                        }

                                        @Override
                                        public void onFailure() {
                                            dismissLoading();
                                            toastHelper.showToast(getActivity(), "登录失败");
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // Without an app login the trade manager is disabled before the user is
                        // sent to log in; no result is awaited from that activity.
                        TradeManager.getInstance().setEnabled(false);
                        toastHelper.showToast(getActivity(), R.string.login_jindashi_zh);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    // Logged for every tap on the button, whatever branch ran.
                    MobclickAgent.onEvent(getActivity(), "070103");
                    break;
                case R.id.tv_forget_pwd:
                    showServicePhoneDialog();
                    break;
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("交易登录");
        // Runs on every resume, so a password typed earlier never survives leaving and returning
        // to the page.
        resetInputFocus();
    }

    /**
     * The null checks cover a call made before initViews has found the fields. In bind mode only
     * the password is cleared and the account text is kept; because the account field requests
     * focus last, focus ends on it.
     */
    private void resetInputFocus() {
        if (isAccountBound) {
            if (loginPwdEdit != null) {
                loginPwdEdit.setText("");
                loginPwdEdit.clearFocus();
                loginPwdEdit.requestFocus();
            }
        } else {
            if (bindPwdEdit != null && bindAcctEdit != null) {
                bindPwdEdit.clearFocus();
                bindPwdEdit.requestFocus();
                bindPwdEdit.setText("");
                bindAcctEdit.clearFocus();
                bindAcctEdit.requestFocus();
            }
        }
    }

    /**
     * Called after a logout event and after verifyLoginToken stores a trade account. initData then
     * reassigns tradeNo and isAccountBound from TradeManager, so the final mode follows
     * TradeManager's account. The form is rebuilt and the inputs reset.
     */
    public void reloadAccountState() {
        tradeNo = PreferenceStore.getInstance().getString("trade_account", "");
        isAccountBound = !TextUtils.isEmpty(tradeNo);
        initData();
        resetInputFocus();
    }

    /**
     * Reads both fields on every change rather than using s, since the edit may come from either
     * field.
     */
    TextWatcher bindTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String acct = bindAcctEdit.getText().toString();
            String pwd = bindPwdEdit.getText().toString();
            // Active background only when both account and password are non-empty; clearing either
            // one turns it back.
            if (!TextUtils.isEmpty(acct) && !TextUtils.isEmpty(pwd)) {
                loginButton.setBackgroundResource(R.drawable.enter_expre_bg_selector);
            } else {
                loginButton.setBackgroundResource(R.drawable.trade_login_bg_default);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed, so the root layout's normal touch handling
        // still runs after the activity sees it.
        getActivity().onTouchEvent(motionEvent);
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Token verification runs whatever the request code was, as long as the result code
        // matches.
        if (resultCode == REQUEST_VERIFY_TOKEN) {
            verifyLoginToken();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("交易登录");
        // Closes any open popup so it is not left attached while the page is paused.
        dismissPopup();
    }

    /**
     * Sends the login request over the default socket endpoint and stores the returned token on
     * success. selectedOrg is usually null in login mode, because only the bind form and the popup
     * set it. It is then matched by the displayed name. Example: the label shows the fixed name,
     * and the stored list has an entry with that name and serverType 4, so TradeManager gets 4.
     * With no match the server type is left unchanged.
     */
    private void doTradeLogin() {
        if (selectedOrg == null) {
            for (OpenOrgVo vo : getOpenOrgList()) {
                if (vo.getName().equals(loginOrgName.getText())) {
                    selectedOrg = vo;
                    break;
                }
            }
        }
        if (selectedOrg != null) {
            TradeManager.getInstance().setServerType(selectedOrg.getServerType());
        }
        // Uses tradePwd as checkTradePwdInput captured it, untrimmed.
        RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildLoginMsg(tradeNo, tradePwd);
        Subscription subscription = new SocketClientShortProxy().createProxy(TradeService.class)
                .request(baseMsg)
                .subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the loading view again in case the key fetch has already closed
                        // the one opened in onClick.
                        showLoading("正在登录金交所");
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError", e);
                        dismissLoading();
                        handleError(e);
                    }

                    @Override
                    public void onNext(RaltarelBaseProto.BaseMsg baseMsg) {
                        handleMsg(baseMsg);
                    }

                    // A head error is shown as the server's message. Otherwise the message is
                    // decrypted and its body parsed as a login response, and code 0 means success.
                    // A null result from decryptMsg ends here with no toast.
                    public void handleMsg(RaltarelBaseProto.BaseMsg baseMsg) {
                        try {
                            if (baseMsg.hasHead()) {
                                if (baseMsg.getHead().hasError()) {
                                    long code = baseMsg.getHead().getError().getCode();
                                    String msg = baseMsg.getHead().getError().getMessage();
                                    Logger.i(TAG, "交易登录：" + code + "/" + msg);
                                    toastHelper.showToast(getActivity(), msg);
                                } else {
                                    RaltarelBaseProto.BaseMsg bm = MessageBuilder.decryptMsg(baseMsg);
                                    if (bm != null) {
                                        ByteString bs = bm.getBody().getMsgData();
                                        RaltarelTradeProto.TradeRspLogin rspLogin = RaltarelTradeProto.TradeRspLogin.parseFrom(bs);
                                        long ret = rspLogin.getHead().getHRspCode();
                                        String msg = rspLogin.getHead().getHRspMsg();

                                        if (0L == ret) {
                                            // The password is cleared only on success; a failed
                                            // login keeps it for another try.
                                            loginPwdEdit.setText("");

                                            String token = bm.getHead().getToken();
                                            TradeManager.getInstance().setEnabled(true)
                                                    .setAccount(tradeNo)
                                                    .setToken(token);
                                            // The token is stored under "trade_token" plus the
                                            // account, e.g. "trade_token1001" for account 1001, so
                                            // each account keeps its own token.
                                            PreferenceStore.getInstance().putString("trade_account", tradeNo);
                                            PreferenceStore.getInstance().putString("trade_token" + tradeNo, token);
                                            StopPLPermissionHelper.getInstance().clearCache();

                                            // Sent after TradeManager and preferences are updated,
                                            // so subscribers reading them see the new login.
                                            RxBus.getInstance().post(new TradeEvent(12289));

                                            // Both follow-up requests run without waiting for each
                                            // other, and neither affects the login result.
                                            fetchTransferLimit();

                                            recordTradeLogin();
                                            return;
                                        } else {
                                            toastHelper.showToast(getActivity(), msg);
                                            // A rejected login also drops any stored token for
                                            // this account, both in preferences and in
                                            // TradeManager.
                                            PreferenceStore.getInstance().putString("trade_token" + tradeNo, null);
                                            TradeManager.getInstance().setToken(null);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Parse and decrypt failures are only printed; the user gets no toast,
                            // and the loading view is closed by onCompleted.
                            ex.printStackTrace();
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Asks the config host, not the trade host, for deposit and withdrawal limits. It stores them
     * under a preference key equal to the account number itself. Failures are only logged and
     * never reach the user.
     */
    private void fetchTransferLimit() {
        RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildTransferFundLimitMsg();
        Subscription subscription = new SocketClientShortProxy()
                .setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort())
                .createProxy(TradeService.class)
                .request(baseMsg)
                .subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "出入金限额请求超时", e);
                    }

                    @Override
                    public void onNext(RaltarelBaseProto.BaseMsg baseMsg) {
                        handleMsg(baseMsg);
                    }

                    public void handleMsg(RaltarelBaseProto.BaseMsg baseMsg) {
                        try {
                            RaltarelTradeConfigProto.TradeRspTransferFundLimit msg = RaltarelTradeConfigProto.TradeRspTransferFundLimit.parseFrom(baseMsg.getBody().getMsgData());
                            // Only response code number 1 is handled; every other code is ignored.
                            switch (msg.getHead().getHRspCode().getNumber()) {
                                case 1:
                                    RaltarelTradeConfigProto.TradeRspTransferFundLimit.RspTransferFundLimit transferFundLimit = msg.getFundLimit();
                                    if (transferFundLimit.getIsLimit()) {
                                        double limitNumIn = transferFundLimit.getLimitNumIn();//获取到转入金额的数量
                                        double limitNumOut = transferFundLimit.getLimitNumOut();//获取到转出金额的数量
                                        // The casts truncate toward zero. Example: in 50000.9 and
                                        // out 20000.0 are stored as "50000/20000".
                                        int limitIn = (int) limitNumIn;
                                        int limitOut = (int) limitNumOut;
                                        PreferenceStore.getInstance().putString(TradeManager.getInstance().getAccount(), limitIn + "/" + limitOut);
                                    } else {
                                        Logger.e(TAG, "出入金无限额");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                });

        addSubscription(subscription);
    }

    /**
     * True when the key, the IV or the expiry is missing, or when the expiry time in milliseconds
     * is not later than now. Example: expiry 1000 with now 999 gives false; with now 1000 it gives
     * true. The stored expiry must be decimal digits, because Long.parseLong throws on anything
     * else.
     */
    private boolean isAesKeyExpired() {
        String aesKey = PreferenceStore.getInstance().getString("aes_key", "");
        String aesIv = PreferenceStore.getInstance().getString("aes_iv_parameter", "");
        String aesExpire = PreferenceStore.getInstance().getString("aes_expire_time", "");
        if (TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(aesIv) || TextUtils.isEmpty(aesExpire)) {
            return true;
        } else {
            long expiredMillis = Long.parseLong(aesExpire);
            if (expiredMillis <= System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets a new AES key, IV and expiry for the app token, caches all three and loads them into
     * AesCipher. It then continues with the step chosen by useAesLogin. Unlike the other requests,
     * this one is sent unsigned with only the token.
     */
    private void fetchAesKey() {
        Map<String, String> params = new HashMap<>();

        String token = AccountManager.getInstance(getActivity()).getToken();
        params.put("token", token);

        addSubscription(new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .getSecretKey(params)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted runs after onNext, so the loading view closes once the
                        // response is handled, even though the next step may still be running.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        Logger.e(TAG, "onError", e);
                        toastHelper.showToast(getActivity(), getResources().getString(R.string.network_timeout));
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            String json = responseBody.string();
                            JSONObject object = new JSONObject(json);
                            int code = object.getInt("code");
                            if (code == 0) {
                                JSONObject result = object.getJSONObject("result");
                                String aesKey = result.getString("key");
                                String aesIv = result.getString("ivParameter");
                                String aesExpire = result.getString("keyExpire");

                                // All three values must be non-empty. Otherwise nothing is cached
                                // and the next step never starts; only the loading view closes.
                                if (!TextUtils.isEmpty(aesKey) && !TextUtils.isEmpty(aesIv)
                                        && !TextUtils.isEmpty(aesExpire)) {
                                    PreferenceStore.getInstance().putString("aes_key", aesKey);
                                    PreferenceStore.getInstance().putString("aes_iv_parameter", aesIv);
                                    PreferenceStore.getInstance().putString("aes_expire_time", aesExpire);

                                    AesCipher.getInstance().setKeyAndIv(aesKey, aesIv);

                                    // The login branch waits for the fingerprint, but
                                    // verifyTradeNo is called directly here, without that wait.
                                    if (useAesLogin) {
                                        DeviceFingerprint.initWithCallback(getContext(), new DeviceFingerprint.FingerprintCallback() {
                                            @Override
                                            public void onSuccess() {
                                                doTradeLogin();
                                            }

                                            @Override
                                            public void onFailure() {
                                            }
                                        });
                                    } else {
                                        verifyTradeNo();
                                    }
                                }
                            } else {
                                Logger.e(TAG, "交易秘钥获取失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Sends the typed account and a hash of the password, and receives an encrypted login
     * response. On success it keeps the token in memory and asks the user to confirm the bind.
     * Nothing is persisted here; that happens only in bindTradeAccount after the confirm popup.
     */
    private void verifyTradeNo() {
        Map<String, String> params = new HashMap<>();

        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("version", "v2.0.5.415");
        params.put("device", DeviceConfig.getDeviceId(RaltaRelApplication.getInstance()));
        params.put("appType", "1");
        params.put("tradeNo", tradeNo);

        String token = AccountManager.getInstance(getActivity()).getToken();
        params.put("token", token);
        // String.getBytes() uses the platform default charset, so the hash depends on that
        // encoding for non-ASCII passwords.
        params.put("tradePwd", Md5Hasher.hash(tradePwd.getBytes()));

        params.put("source", "android");
        String serialNo = MessageBuilder.buildSerialNo(tradeNo);
        params.put("serialNo", serialNo);

        params.put("reqId", String.valueOf(MessageBuilder.parseSerialToMillis(tradeNo)));
        // selectedOrg comes from the bind form: the first list entry, or whatever the user picked
        // in the popup.
        params.put("serverType", selectedOrg.getServerType() + "");

        params.put("appCate", "1");

        // The signature covers every entry added so far; anything DeviceFingerprint.putTokenKey
        // adds afterwards is not part of it.
        String sign = SignUtils.sign(AccountUrls.getSignKey(), params);
        params.put("sign", sign);

        DeviceFingerprint.putTokenKey(params);

        addSubscription(new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .checkTradeNo(params)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError", e);
                        dismissLoading();
                        toastHelper.showToast(getActivity(), "交易编号校验失败");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        // code and message start with defaults so a failure while reading the JSON
                        // still leaves them set; the catch block shows its own fixed toast.
                        int code = 1;
                        String message = "";
                        try {
                            String json = responseBody.string();
                            JSONObject object = new JSONObject(json);
                            code = object.getInt("code");
                            message = object.getString("message");

                            // Three checks must all pass: the HTTP code in the JSON, the error
                            // code in the decrypted message head, and the response code inside the
                            // login body. Each failing level shows its own message.
                            if (code == 0) {
                                JSONObject result = object.getJSONObject("result");
                                int serverType = result.getInt("serverType");
                                String msgData = result.getString("baseMsg");

                                // The result carries the trade message as Base64 text, so it is
                                // decoded to protobuf bytes before parsing and decryption.
                                byte[] buf = Base64.decode(msgData, Base64.DEFAULT);

                                RaltarelBaseProto.BaseMsg baseMsg = RaltarelBaseProto.BaseMsg.parseFrom(buf);
                                RaltarelBaseProto.BaseMsg bm = MessageBuilder.decryptMsg(baseMsg);

                                if (bm != null) {
                                    long retCode = bm.getHead().getError().getCode();
                                    String retMsg = bm.getHead().getError().getMessage();

                                    if (retCode == 0) {
                                        ByteString bs = bm.getBody().getMsgData();
                                        RaltarelTradeProto.TradeRspLogin rspLogin = RaltarelTradeProto.TradeRspLogin.parseFrom(bs);
                                        long ret = rspLogin.getHead().getHRspCode();
                                        String msg = rspLogin.getHead().getHRspMsg();

                                        if (0L == ret) {
                                            tradeToken = bm.getHead().getToken();

                                            // The server type from this response, not from
                                            // selectedOrg, is what bindTradeAccount later sends.
                                            TradeManager.getInstance().setServerType(serverType);

                                            // The app account is shown by mobile number, or by
                                            // user name when no mobile is stored.
                                            String accountName = AccountManager.getInstance(getActivity()).getMobile();
                                            if (TextUtils.isEmpty(accountName)) {
                                                accountName = AccountManager.getInstance(getActivity()).getUserName();
                                            }

                                            Logger.e(TAG, "宏远帐号：" + accountName + " ,券商类型：" + serverType);

                                            showConfirmDialog("您的宏远帐号" + accountName + "将与交易账户" + tradeNo + "绑定", MODE_BIND_CONFIRM);
                                        } else {
                                            toastHelper.showToast(getActivity(), msg);
                                        }
                                    } else {
                                        toastHelper.showToast(getActivity(), retMsg);
                                    }
                                }
                            } else {
                                toastHelper.showToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            toastHelper.showToast(getActivity(), "交易编号校验失败");
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Binds tradeNo to the app account with no password; it relies on the server type and
     * tradeToken that verifyTradeNo left behind. On success it persists the account and token and
     * switches the page to login mode.
     */
    private void bindTradeAccount() {
        Map<String, String> params = new HashMap<>();

        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("version", "v2.0.5.415");
        params.put("device", DeviceConfig.getDeviceId(RaltaRelApplication.getInstance()));
        params.put("appType", "1");
        params.put("tradeNo", tradeNo);

        String token = AccountManager.getInstance(getActivity()).getToken();
        params.put("token", token);

        params.put("serverType", TradeManager.getInstance().getServerType() + "");

        params.put("appCate", "1");

        String sign = SignUtils.sign(AccountUrls.getSignKey(), params);
        params.put("sign", sign);

        addSubscription(new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .bindTradeNo(params)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading("正在处理");
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError", e);
                        dismissLoading();
                        toastHelper.showToast(getActivity(), getResources().getString(R.string.network_timeout));
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            String json = responseBody.string();
                            JSONObject object = new JSONObject(json);
                            int code = object.getInt("code");
                            String message = object.getString("message");

                            if (code == 0) {
                                toastHelper.showToast(getActivity(), "绑定成功");

                                // Same preference keys the login path writes, so a later login and
                                // this bind keep the account and token in the same place.
                                PreferenceStore.getInstance().putString("trade_account", tradeNo);
                                PreferenceStore.getInstance().putString("trade_token" + tradeNo, tradeToken);

                                TradeManager.getInstance().setEnabled(true)
                                        .setAccount(tradeNo)
                                        .setToken(tradeToken);

                                RxBus.getInstance().post(new TradeEvent(12289));

                                AccountManager am = AccountManager.getInstance(getActivity());
                                // The cached user also gets the trade number, so later reads of
                                // the user see it bound.
                                am.getUser().setTradeNo(tradeNo);
                                am.updateUser(am.getUser());

                                isAccountBound = true;
                                // initData reads the account just set on TradeManager, finds it
                                // non-empty and rebuilds the page as the login form.
                                initData();
                            } else {
                                toastHelper.showToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            toastHelper.showToast(getActivity(), "绑定失败");
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Reports a successful trade login to the passport service. It runs without waiting, and its
     * result is only logged. Unlike verify and bind, it sends no appCate entry.
     */
    private void recordTradeLogin() {
        Map<String, String> params = new HashMap<>();

        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("version", "v2.0.5.415");
        params.put("device", DeviceConfig.getDeviceId(RaltaRelApplication.getInstance()));
        params.put("appType", "1");
        params.put("tradeNo", tradeNo);

        String token = AccountManager.getInstance(getActivity()).getToken();
        params.put("token", token);

        params.put("serverType", TradeManager.getInstance().getServerType() + "");

        String sign = SignUtils.sign(AccountUrls.getSignKey(), params);
        params.put("sign", sign);

        // only parameter names are logged, the token stays out of the log
        Logger.i(TAG, "记录交易登录--->" + params.keySet());

        addSubscription(new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .recordActiveUser(params)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "记录交易登录失败", e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            String json = responseBody.string();
                            JSONObject object = new JSONObject(json);

                            Logger.e(TAG, "记录交易登录结果：" + object.toString());

                            int code = object.getInt("code");
                            if (code == 0) {
                                Logger.e(TAG, "记录交易登录成功");
                            } else {
                                Logger.e(TAG, "记录交易登录失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Runs only when both the app user id and the token are non-empty. It refreshes the user from
     * the server, logs that user in again, and switches the page to login mode when the user
     * already has a trade number.
     */
    private void verifyLoginToken() {

        Map<String, String> params = new HashMap<>();

        String userId = AccountManager.getInstance(getActivity()).getUserId();
        String userToken = AccountManager.getInstance(getActivity()).getToken();

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
            params.put("token", userToken);
            addSubscription(new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                    .authTokenForm(params)
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(TAG, "校验token失败", e);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            handleResponse(responseBody);
                        }

                        public void handleResponse(ResponseBody responseBody) {
                            try {
                                String json = responseBody.string();
                                JSONObject object = new JSONObject(json);
                                int code = object.getInt("code");

                                if (code == 0) {
                                    JSONObject result = object.getJSONObject("result");
                                    User user = JsonUtils2.fromJson(result.toString(), User.class);

                                    // The refreshed user replaces the one AccountManager holds
                                    // before the trade number is checked.
                                    AccountManager.getInstance(getActivity()).login(user, null);

                                    // This local variable hides the field; the field is set
                                    // afterwards by reloadAccountState.
                                    String tradeNo = user.getTradeNo();
                                    if (!TextUtils.isEmpty(tradeNo)) {
                                        PreferenceStore.getInstance().putString("trade_account", tradeNo);
                                        reloadAccountState();
                                    }
                                } else {
                                    Logger.e(TAG, "校验token失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }
    }

    /**
     * Fetches the institutions the user can trade with and caches them as JSON under
     * "trade_org_list", which getOpenOrgList reads back. The account number is sent only when one
     * is known. Failures keep the previous cached list.
     */
    private void queryOpenOrgs() {
        Map<String, String> params = new HashMap<>();

        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("version", "v2.0.5.415");
        params.put("device", DeviceConfig.getDeviceId(RaltaRelApplication.getInstance()));
        params.put("appType", "1");

        if (!TextUtils.isEmpty(tradeNo)) {
            params.put("tradeNo", tradeNo);
        }

        String token = AccountManager.getInstance(getActivity()).getToken();
        params.put("token", token);

        String sign = SignUtils.sign(AccountUrls.getSignKey(), params);
        params.put("sign", sign);

        addSubscription(new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .queryServerTypes(params)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "查询交易机构失败", e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            String json = responseBody.string();
                            JSONObject object = new JSONObject(json);
                            int code = object.getInt("code");

                            if (code == 0) {
                                JSONArray results = object.getJSONArray("result");
                                List<OpenOrgVo> l = JsonUtils2.fromJson(results.toString(), new TypeToken<List<OpenOrgVo>>() {
                                }.getType());
                                // Logos are assigned locally by server type: 1, 4 and 5 each get a
                                // drawable. Any other type keeps whatever logo value the JSON gave
                                // it.
                                for (OpenOrgVo vo : l) {
                                    if (vo.getServerType() == 1) {
                                        vo.setLogo(R.drawable.logo_sjr);
                                    } else if (vo.getServerType() == 4) {
                                        vo.setLogo(R.drawable.logo_gjs);
                                    } else if (vo.getServerType() == 5) {
                                        vo.setLogo(R.drawable.logo_nbcb);
                                    }
                                }
                                PreferenceStore.getInstance().putString("trade_org_list", JsonUtils2.toJson(l));
                            } else {
                                Logger.e(TAG, "查询交易机构失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private boolean checkTradePwdInput() {
        // The login password is taken exactly as typed, while the bind form trims its inputs.
        tradePwd = loginPwdEdit.getText().toString();
        if (TextUtils.isEmpty(tradePwd)) {
            toastHelper.showToast(getActivity().getApplicationContext(), "请输入交易密码");
            return false;
        }

        return true;
    }

    private boolean checkAccountInput() {
        // Both fields are written even when validation fails; the next successful check overwrites
        // them.
        tradeNo = bindAcctEdit.getText().toString().trim();
        tradePwd = bindPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tradeNo)) {
            toastHelper.showToast(getActivity().getApplicationContext(), "请输入交易编码");
            return false;
        }

        if (TextUtils.isEmpty(tradePwd)) {
            toastHelper.showToast(getActivity().getApplicationContext(), "请输入交易密码");
            return false;
        }

        return true;
    }

    /**
     * Shows the stored service phone number as the title and dials it on confirm. An empty stored
     * number gives an empty title and a bare "tel:" URI.
     */
    private void showServicePhoneDialog() {
        CommonAlertDialog dialog = CommonAlertDialog.create(getActivity());
        dialog.setTitle(PreferenceStore.getInstance().getString(
                "custom_service.service_phone", ""));
        dialog.setMessage(R.string.service_time_zh);
        dialog.setLeftButton("取消", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "050108");
            }
        });
        dialog.setRightButton("拨打", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PreferenceStore
                        .getInstance().getString("custom_service.service_phone", "")));
                // Without the CALL_PHONE permission the call button starts nothing and no event is
                // logged.
                if (PermissionCheckUtil.hasPermission("android.permission.CALL_PHONE")) {
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "050107");
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Full-screen, focusable popup with one text line and one button that dismisses it.
     */
    private void showTipDialog(String tip) {
        dismissPopup();

        LinearLayout container = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view1, null);
        TextView tv = (TextView) container.findViewById(R.id.tv_dialog_title);
        Button btn = (Button) container.findViewById(R.id.btn_confirm);

        tv.setText(tip);

        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Full-screen, focusable popup with a content line and two buttons. The left button only
     * dismisses it; the right button dismisses it and then acts according to mode.
     */
    private void showConfirmDialog(String tip, final int mode) {
        dismissPopup();

        LinearLayout container = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view2, null);
        TextView tv1 = (TextView) container.findViewById(R.id.tv_dialog_title);
        TextView tv2 = (TextView) container.findViewById(R.id.tv_dialog_content);
        Button btn1 = (Button) container.findViewById(R.id.btn_dialog_left);
        Button btn2 = (Button) container.findViewById(R.id.btn_dialog_right);

        // The title is hidden and the whole tip goes into the content view.
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.VISIBLE);

        btn1.setVisibility(View.VISIBLE);

        if (mode == MODE_BIND_CONFIRM) {
            btn1.setText("取消");
            btn2.setText("确定");
        } else if (mode == MODE_RELOGIN) {
            btn1.setText("返回更改");
            btn2.setText("重新登录");
        }

        tv2.setText(tip);

        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the action, so the bind request's loading view or
                // the login screen does not open behind it.
                popupWindow.dismiss();
                if (mode == MODE_BIND_CONFIRM) {
                    bindTradeAccount();
                } else if (mode == MODE_RELOGIN) {
                    //用户退出
                    AccountManager.getInstance(RaltaRelApplication.getInstance()).logout(true);

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds a new list on each call, so callers can keep it or change it freely. Example: an
     * empty stored string, or a stored "[]" that parses to nothing, both give the one-entry
     * default.
     */
    private List<OpenOrgVo> getOpenOrgList() {
        String serializedList = PreferenceStore.getInstance().getString("trade_org_list", "");
        List<OpenOrgVo> results = Lists.newArrayList();

        if (!TextUtils.isEmpty(serializedList)) {
            results.addAll(JsonUtils2.fromJson(serializedList, new TypeToken<List<OpenOrgVo>>() {
            }.getType()));
        }

        if (results.isEmpty()) {
            results.addAll(getDefaultOrgList());
        }

        return results;
    }

    /**
     * One entry with server type 4 and its logo, used whenever nothing usable is cached.
     */
    private List<OpenOrgVo> getDefaultOrgList() {
        List<OpenOrgVo> lv = Lists.newArrayList();

        OpenOrgVo v5 = new OpenOrgVo("广西金融电子结算中心", 4, R.drawable.logo_gjs);
        lv.add(v5);

        return lv;
    }

    /**
     * type 0 anchors the list under the login form's institution row, and any other value anchors
     * it under the bind form's row. A pick updates selectedOrg and that form's label and logo,
     * then closes the popup.
     */
    private void showOrgSwitchPopup(final int type) {
        dismissPopup();

        LinearLayout container = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.switch_org_list_view, null);
        ListView lv = (ListView) container.findViewById(R.id.open_org_list_view);

        String currentOrgName = "";

        if (type == 0) {
            currentOrgName = loginOrgName.getText().toString();
        } else {
            currentOrgName = bindOrgName.getText().toString();
        }

        // Kept final so the click listener indexes the same list the adapter shows, keeping
        // positions aligned.
        final List<OpenOrgVo> orgs = getOpenOrgList();

        // The current name is passed so the adapter can mark the institution already shown.
        lv.setAdapter(new OpenOrgAdapter(getActivity(), R.layout.switch_org_list_item, orgs, currentOrgName));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectedOrg = orgs.get(position);

                    if (type == 0) {
                        loginOrgName.setText(selectedOrg.getName());
                        loginOrgLogo.setImageResource(selectedOrg.getLogo());
                    } else {
                        bindOrgName.setText(selectedOrg.getName());
                        bindOrgLogo.setImageResource(selectedOrg.getLogo());
                    }


                    // Dismissal fires the listener below, which turns the arrow on the matching
                    // form back down.
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Full width and content height, so it drops down as a list rather than covering the
        // screen.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (type == 0) {
                    loginSwitchOrgButton.setImageResource(R.drawable.switch_org_arrow_down);
                } else {
                    bindSwitchOrgButton.setImageResource(R.drawable.switch_org_arrow_down);
                }
            }
        });

        if (type == 0) {
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Placed 2 dp below the anchor row, converted to pixels for the device density.
            popupWindow.showAsDropDown(loginOrgLayout, 0, DensityUtils.dp2px(getActivity(), 2.0F));
        } else {
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.showAsDropDown(bindOrgLayout, 0, DensityUtils.dp2px(getActivity(), 2.0F));
        }
    }

    /**
     * Dismisses the popup if it is showing, and always clears the field so a stale popup is never
     * dismissed twice.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the base behavior runs; the form and popup are not touched when the page is hidden
        // or shown.
        super.onHiddenChanged(hidden);
    }
}
