/*
 * Holds the logged-in User and a separately fetched RongUser for the whole app, with one instance
 * per application kept on RaltaRelApplication. Both are persisted as JSON in the AccountVerify
 * SharedPreferences, so they survive restarts. The constructor reloads them and pushes the user's
 * trade number, token and server type into TradeManager, and saveUser repeats that step on each
 * login or update. Login, logout, user updates and RongUser changes are announced on RxBus as
 * UserEvents with ids 24577, 24578, 24592 and 24595. verifyToken rechecks the stored token, then
 * logs in again or logs out; syncUserInfo refreshes the RongUser.
 */
package com.raltarel.common.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alrevel.common.api.CommonApi;
import com.alrevel.common.api.UserApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.kline.CommQuoteHelper;
import com.raltarel.RaltaRelApplication;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.model.CustomService;
import com.raltarel.model.RongUser;
import com.raltarel.model.User;
import com.raltarel.model.WebGsonResult;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.quote.controller.SelfOptionalController;
import com.raltarel.quote.controller.TJXHIndexHelper;
import com.raltarel.trade.manager.TradeManager;
import com.talranix.jpush.PushRegistrar;
import com.talranix.utils.NumberFormatter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.IOException;

import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Description: 管理登录用户信息和点世的用户信息，重要！
 */
@NBSInstrumented
public class AccountManager {

    private final static String TAG = "AccountVerify";

    /**
     * Set once in the constructor; used for push registration and for resetting the
     * TJXHIndexHelper permission on logout.
     */
    private Application application;

    /**
     * Non-null exactly while a user is logged in; isLoggedIn and most getters branch on it.
     */
    private User user;

    /**
     * Fallback profile that the token, id, nickname and avatar getters read when no user is set.
     * logout clears it; within this class only syncUserInfo fills it, through setRongUser.
     */
    private RongUser rongUser;

    private SharedPreferences prefs;

    private static final String PREFS_NAME = "AccountVerify";
    private static final String KEY_USER = "user";
    private static final String KEY_USER_ACCOUNT = "userAccount";
    private static final String KEY_RONG_USER = "rongUser";

    /**
     * Read only once, in the constructor, from the mobile number saved by saveUser. logout leaves
     * that preference in place, so after a restart getMobile can still return the last user's
     * number.
     */
    private String userAccount;

    /**
     * Private, so instances come only from getInstance. Mode 0 is Context.MODE_PRIVATE.
     */
    private AccountManager(RaltaRelApplication app) {
        application = app;
        prefs = app.getSharedPreferences(PREFS_NAME, 0);
        String cacheRongUStr = prefs.getString(KEY_RONG_USER, null);
        String cacheUStr = prefs.getString(KEY_USER, null);
        userAccount = prefs.getString(KEY_USER_ACCOUNT, null);

        // One try covers both parses. If parsing the RongUser JSON throws, the User is never
        // loaded, both stay null and the app starts as logged out.
        try {
            if (!TextUtils.isEmpty(cacheRongUStr)) {
                rongUser = JsonUtils.parserToObject(RongUser.class, cacheRongUStr, true);
            }
            Logger.i(TAG, "had saveRongUser=" + rongUser);

            if (!TextUtils.isEmpty(cacheUStr)) {
                user = JsonUtils.parserToObject(User.class, cacheUStr, true);
                // Restores the trade session. The token is looked up under "trade_token" plus the
                // trade number; for example, trade number 123 reads the key trade_token123.
                if (!TextUtils.isEmpty(user.getTradeNo())) {
                    PreferenceStore.getInstance().putString("trade_account", user.getTradeNo());
                    String token = PreferenceStore.getInstance().getString("trade_token" + user.getTradeNo(), (String) null);
                    TradeManager.getInstance().setAccount(user.getTradeNo()).setToken(token);
                }

                if (!TextUtils.isEmpty(user.getServerType())) {
                    TradeManager.getInstance().setServerType(NumberFormatter.getInstance().toInt(user.getServerType()));
                }
            }
            Logger.i(TAG, "had saveUser=" + user);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

    }

    /**
     * Creates the manager lazily and stores it on the application, so every context returns the
     * same instance. The context's application must be a RaltaRelApplication, or the cast throws
     * ClassCastException.
     */
    public static AccountManager getInstance(Context context) {
        RaltaRelApplication app = (RaltaRelApplication) context.getApplicationContext();
        if (app.getUserSession() == null) {
            app.setUserSession(new AccountManager(app));
        }
        return app.getUserSession();
    }

    //直接登录
    public void login(User user, SkipSourceVo skipSourceVo) {
        // Always notifies listeners. Silent refreshes, such as verifyToken, call loginAndNotify
        // with false instead.
        loginAndNotify(user, skipSourceVo, true);
    }

    public void loginAndNotify(User user, SkipSourceVo skipSourceVo, boolean isNotify){
        this.user = user;
        // temp_uid is written on login as well as on logout, so it keeps the last known user id
        // after the session ends.
        PreferenceStore.getInstance().putString("temp_uid", user.getId());
        saveUser(user);
        // Enables push for the new session; logout turns it off again.
        setPushEnabled(true);
        //触发事件
        EventTracker.getInstance(RaltaRelApplication.getInstance())
                .setUserProfile(user);

        //加载操作权限
        IndexPermissionHelper.getInstance().fetchPermissions();
        CommQuoteHelper.sendLogin();
        // Stores this instance in the application's session slot, the same slot getInstance reads.
        RaltaRelApplication.getInstance().setUserSession(this);

        if(isNotify) {
            // Event 24577 carries skipSourceVo as an extra, which can be null, as it is when
            // verifyToken calls this method.
            UserEvent userEvent = new UserEvent(24577);
            userEvent.putExtra("skipSourceVo", skipSourceVo);
            RxBus.getInstance().post(userEvent);
        }
    }


    public void logout(boolean closeOpt) {
        // temp_uid is recorded only when a user is logged in, before anything is cleared.
        if (user != null) {
            PreferenceStore.getInstance().putString("temp_uid", user.getId());
        }
        // Clears in-memory and cached user data, resets TradeManager and the TJXH permission,
        // refetches index permissions and then posts event 24578.
        setPushEnabled(false);
        SelfOptionalController.clearCache();
        this.user = null;
        this.rongUser = null;
        // Only the two profile keys are removed; KEY_USER_ACCOUNT stays in the preferences.
        prefs.edit().remove(KEY_USER).remove(KEY_RONG_USER).apply();
        //清空资金账户和tradekey
        TradeManager.getInstance().reset();
        //清空tjxh权限
        TJXHIndexHelper.getInstance(application).setPermission("", TJXHIndexHelper.TJXHPermission.INVISI);

        // Index permissions are refetched here as on login, after the user and trade state have
        // been cleared.
        IndexPermissionHelper.getInstance().fetchPermissions();
        UserEvent userEvent = new UserEvent(24578);
        RxBus.getInstance().post(userEvent);

    }

    /**
     * 修改了用户信息
     */
    public void updateUser(User user) {
        // Unlike loginAndNotify, this does not touch push, tracking or permissions. It only
        // persists the user, refreshes TradeManager through saveUser and posts event 24592.
        this.user = user;

        saveUser(user);
        UserEvent event = new UserEvent();
        event.setEventId(24592);
        RxBus.getInstance().post(event);
    }

    public User getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * Writes the user JSON and mobile number with commit, which writes synchronously, then mirrors
     * the trade state into TradeManager as the constructor does. If toJSONObject returns null
     * nothing is stored, but the trade state is still updated.
     */
    private void saveUser(User user) {
        Logger.i(TAG, "saveUser:" + user);
        JSONObject jsonObject = JsonUtils.toJSONObject(user, true);
        if (jsonObject != null) {
            prefs.edit()
                    .putString(KEY_USER, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject))
                    .putString(KEY_USER_ACCOUNT, user.getMobile())
                    .commit();
        }
        // A user without a trade number leaves the previous TradeManager account and token as they
        // were.
        if (!TextUtils.isEmpty(user.getTradeNo())) {
            PreferenceStore.getInstance().putString("trade_account", user.getTradeNo());
            String token = PreferenceStore.getInstance().getString("trade_token" + user.getTradeNo(), (String) null);
            TradeManager.getInstance().setAccount(user.getTradeNo()).setToken(token);
        }
        if (!TextUtils.isEmpty(user.getServerType())) {
            // The server type string is converted with NumberFormatter; for example, "2" becomes
            // 2.
            TradeManager.getInstance().setServerType(NumberFormatter.getInstance().toInt(user.getServerType()));
        }
    }

    /**
     * A logged-in user's token comes first. Otherwise the RongUser's ukey is returned only when
     * getIs_youke() is 1, and in every other case the result is null.
     */
    public String getToken() {
        if (user != null) {
            return user.getToken();
        }
        if (rongUser != null && rongUser.getIs_youke() == 1) {
            return rongUser.getUkey();
        }
        return null;
    }

    public String getTgt() {
        return user != null ? user.getTgt() : null;
    }

    /**
     * Follows the same order and getIs_youke() == 1 rule as getToken.
     */
    public String getUserId() {
        if (user != null) {
            return user.getId();
        }
        if (rongUser != null && rongUser.getIs_youke() == 1) {
            return rongUser.getUid();
        }
        return null;
    }

    public String getMobile() {
        return user != null ? user.getMobile() : userAccount;
    }

    public String getUserName() {
        return user != null ? user.getUserName() : null;
    }

    public String getTradeNo() {
        return user != null ? user.getTradeNo() : null;
    }

    public String getServerType() {
        return user != null ? user.getServerType() : null;
    }

    /**
     * Unlike getToken and getUserId, the RongUser fallback here does not require getIs_youke() to
     * be 1.
     */
    public String getNickName() {
        if (user != null) {
            return user.getNickName();
        }
        if (rongUser != null) {
            return rongUser.getNickname();
        }
        return null;
    }

    public String getHeadImgUrl() {
        if (user != null) {
            return user.getHeadImgUrl();
        }
        if (rongUser != null) {
            return rongUser.getHead_portrait();
        }
        return null;
    }

    public CustomService getCustomService() {
        return rongUser != null ? rongUser.getCustom_service() : null;
    }

    public RongUser getRongUser() {
        return rongUser;
    }

    /**
     * The event in finally is posted even if serialising or writing throws, so listeners still
     * learn of the new value.
     */
    private void setRongUser(RongUser rongUser) {
        Logger.i("setRongUser ");
        this.rongUser = rongUser;

        try {
            JSONObject rongUserjsonObject = JsonUtils.toJSONObject(rongUser, true);
            if (rongUserjsonObject != null) {
                prefs.edit()
                        .putString(KEY_RONG_USER, !(rongUserjsonObject instanceof JSONObject) ? rongUserjsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) rongUserjsonObject))
                        .commit();
            } else {
                Logger.i(TAG, "toJSONObject rongUser=" + rongUser);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());

        } finally {
            postRongUserEvent(rongUser);
        }

    }


    private void postRongUserEvent(RongUser rongUser) {
        // Event 24595 carries the RongUser under the extra key "rongUser", the same string as the
        // preference key.
        UserEvent userEvent = new UserEvent(24595);
        userEvent.putExtra(KEY_RONG_USER, rongUser);
        RxBus.getInstance().post(userEvent);
    }


    public void onRemoteMessage(String eventEntity){}
    /**
     * 验证token
     *
     * @return 是否有userid和token
     */
    public boolean verifyToken() {
        // Despite the local name, tgt holds getToken(), which is the RongUser ukey when no user is
        // logged in.
        String tgt = getToken();
        Logger.i("authToken uid=" + getUserId() + ",rong=" + getRongUser());
        Logger.i("交易编号：" + TradeManager.getInstance().getAccount() + " ,券商类型：" + TradeManager.getInstance().getServerType());
        // The request is sent only when both id and token are non-empty and the id is all digits.
        // For example, "10086" passes but "u10086" does not; in that case syncUserInfo runs
        // directly and false is returned.
        if (!(TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(tgt)) && TextUtils.isDigitsOnly(getUserId())) {
            new RetrofitProxy(false)
                    .createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                    .authToken(tgt)
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(TAG, e.getMessage(), e);
                        }

                        @Override
                        public void onNext(ResponseBody s) {
                            handleBody(s);
                        }

                        public void handleBody(ResponseBody data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.string());
                                int rspCode = jsonObject.getInt("code");
                                Logger.d(TAG, "autoTocken rspCode:" + rspCode);
                                // Code 0 saves the returned user again without posting a login
                                // event, and -2 logs out. Both then call syncUserInfo(false), so
                                // getToken is consulted for the request. Any other code changes
                                // nothing.
                                if (rspCode == 0) {
                                    //登录成功
                                    User user = JsonUtils2.fromJson(jsonObject.get("result").toString(), User.class);
                                    Logger.i(TAG, "authToken success! " + user);
                                    //保存
                                    loginAndNotify(user,null,false);
                                    syncUserInfo(false);
                                } else if (rspCode == -2) {
                                    //需要重新登录
                                    logout(false);
                                    syncUserInfo(false);
                                }
                            } catch (JSONException | IOException e) {
                                // A malformed or unreadable body is only logged, and the session
                                // stays as it was.
                                Logger.e(TAG, "e:" + e);
                            }

                        }

                    });
            // True means a check was started, not that it succeeded; the outcome arrives later in
            // handleBody.
            return true;
        }

        syncUserInfo(false);
        return false;
    }

    /**
     * 同步个人信息
     */
    public void syncUserInfo(boolean isWaitingResponse) {
        // With isWaitingResponse true and no logged-in user, no token is sent, even if a RongUser
        // ukey exists. In every other case getToken supplies the value, which may itself be null.
        Logger.d(TAG, "syncUserInfo ableNew " + isWaitingResponse);
        String tempTocken = null;
        if (!(user == null && isWaitingResponse)) {
            tempTocken = getToken();

        }
        // Copied into a final local so the anonymous subscriber can pass the same value to the
        // tracker.
        final String ukey = tempTocken;
        new RetrofitProxy(false)
                .createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl())
                .getUserInfoRaw(ukey,"1")
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "syncUserInfo onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "syncUserInfo onError e" + e);
                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        handleBody(s);
                    }

                    public void handleBody(ResponseBody data) {
                        Logger.d(TAG, "syncUserInfo onSuccess " + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.string());
                            int rspCode = jsonObject.getInt("code");
                            // Success here is code 1, not the 0 that verifyToken expects. Only on
                            // that code is the RongUser replaced and its event posted.
                            if (1 == rspCode) {
                                RongUser rongUser = JsonUtils2.fromJson(!((jsonObject.getJSONObject("result")) instanceof JSONObject)
                                                ? jsonObject.getJSONObject("result").toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject.getJSONObject("result")),
                                        RongUser.class);
                                setRongUser(rongUser);
                            }

                            Logger.i(TAG, "jsonObj:" + jsonObject);

                            // The token that was sent and the parsed reply go to EventTracker
                            // whatever the code, as long as the body parsed as JSON.
                            EventTracker.getInstance(RaltaRelApplication.getInstance())
                                    .trackCsDetect(ukey, (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));

                        } catch (JSONException | IOException e) {
                            // On a parse or read failure the cached RongUser is kept unchanged.
                            Logger.i(TAG, "syncUserInfo onNext error e:" + e);
                        }
                    }

                });

    }


    private void setPushEnabled(boolean isEnabled) {
        // Enabling or disabling push is handed to PushRegistrar with the stored application.
        PushRegistrar.getInstance(application).bindPush(isEnabled);
    }


    private void bindPush(final boolean isEnabled, final String regId, final String uid) {
        // Reports the push binding to the API, sending "1" when enabled and "2" when disabled.
        String imeid;
        try {
            imeid = DeviceConfig.getDeviceId(RaltaRelApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
            // A device id that cannot be read is sent as the literal "UNKNOWN", so the request
            // still goes out.
            imeid = "UNKNOWN";
        }
        new RetrofitProxy()
                .createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl())
                .bindPush(uid, regId
                        , JPushInterface.getRegistrationID(RaltaRelApplication.getInstance())
                        , imeid
                        , "2"
                        , DeviceInfo.getAppVersion(RaltaRelApplication.getInstance())
                        , isEnabled ? "1" : "2")
                .subscribe(new Subscriber<WebGsonResult<Object>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "pushBind", e);
                    }

                    @Override
                    public void onNext(WebGsonResult<Object> data) {
                        // The reply is passed to handleResult, which does nothing with it; only
                        // errors are logged.
                        handleResult(data);
                    }

                    public void handleResult(WebGsonResult<Object> data) {
                    }
                });
    }
}
