/*
 * The process-wide Application. initApp runs the startup sequence: config and preferences, the
 * account session, the quote-library bridge, HTTP and image loading, the shared theme, analytics
 * and logging, sharing, and the chat session. Last, it starts QuoteService if that service is not
 * already running. Static fields expose the instance, the theme and the trade-session state to the
 * rest of the app. getResources and onConfigurationChanged pin the font scale at 1, so the system
 * font-size setting has no effect. initQuoteBridge installs callbacks through which the quote
 * library asks for permissions and foreground state, and writes a client-info message when it
 * needs one.
 */
package com.raltarel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alrevel.common.core.base.AppConfig;
import com.alrevel.common.retrofit.RetrofitClient;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.DeviceUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.AppUtil;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.QuoteService;
import com.alrevel.quote2.bridge.AppStateManager;
import com.alrevel.quote2.bridge.ClientInfoWriter;
import com.alrevel.quote2.bridge.ForegroundChecker;
import com.alrevel.quote2.utils.MessageUtils;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.ChatApiParams;
import com.raltarel.core.CustomerImClient;
import com.raltarel.push.protobuf.RaltarelClientInfoProto;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto;
import com.talranix.base.BaseApplication;
import com.talranix.theme.BaseTheme;
import com.talranix.theme.ThemeManager;
import com.talranix.utils.http.HttpClientConfig;
import com.talranix.utils.image.ImageLoader2;
import com.teldetra.chat.ChatSession;
import com.teldetra.sensor.JsonEventListener;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.IOException;
import java.io.OutputStream;

import mobi.brisatia.mobile.sdk.share.SocialProvider;

import org.json.JSONObject;

@NBSInstrumented
public class RaltaRelApplication extends BaseApplication {
    /**
     * Set at the start of initApp. Until then, getInstance and every callback that calls it see
     * null.
     */
    public static RaltaRelApplication instance;
    public static boolean ready;
    /**
     * Aliases the same theme object as theme, themeColors and chartStyle. setDataManager replaces
     * only this field, not the other three.
     */
    public static BaseTheme dataManager;
    /** The same app theme, under the names the chart and quote views read it by. */
    public static BaseTheme theme, themeColors, chartStyle;
    /** Trade session: token of the logged-in trade account, and whether that login holds. */
    public static String tradeToken;
    public static boolean tradeLoggedIn;
    /** Hides every trade entry on the quote screens. */
    public static boolean hideTrade;

    public static synchronized RaltaRelApplication getInstance() {
        return instance;
    }

    private AccountManager userSession;

    @Override
    protected void initApp() {
        // This must come first, because the share SDK and the quote-bridge callbacks reach the
        // application through getInstance.
        instance = this;
        AppConfig.init(this);
        AppConfig.setDebug(false);
        PreferenceStore.getInstance().init(this);
        // The session is created before setCrashUserInfo and the chat provider, since both read
        // it.
        userSession = AccountManager.getInstance(this);
        initQuoteBridge();

        setCrashUserInfo(userSession);
        HttpClientConfig.init(RetrofitClient.getInstance().getClient());
        ImageLoader2.init();
        // All four static theme fields are assigned the one object that ThemeManager returns.
        dataManager = theme = themeColors = chartStyle = ThemeManager.getInstance(this).getTheme(1);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.openActivityDurationTrack(false);

        Logger.init(this, 5, false);

        EventTracker.getInstance(this).initSensorsSdk();

        // Called for its side effect: it resets a non-default font scale before any UI is built.
        getResources();

        initShareSdk();

        Logger.debug("RongIM init");
        CustomerImClient.getInstance(this);
        // The provider methods read userSession each time they are called, so a session swapped in
        // through setUserSession takes effect. The room id is the user's nickname.
        ChatSession.getInstance().init(ChatApiParams.isDebug(), new ChatSession.SessionProvider() {
            @Override
            public String getUserKey() {
                return userSession.getUserId();
            }

            @Override
            public String getRoomId() {
                return userSession.getNickName();
            }

            @Override
            public String getToken() {
                return userSession.getToken();
            }
        }, new JsonEventListener() {
            @Override
            public void onEvent(String eventName, JSONObject jsonObject) {
                // A tracking failure is printed and logged but not rethrown, so the chat session
                // keeps running.
                try {
                    EventTracker.getInstance(RaltaRelApplication.this).track2(eventName, jsonObject);
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                    Logger.error(e.toString());
                }
            }
        }, "jds", R.drawable.launcher);

        // The service is started only when it is not already running. A failure to start it is
        // printed, and startup continues without it.
        if (!AppUtil.isServiceRunning(this, QuoteService.class.getName())) {
            try {
                startService(new Intent(getApplicationContext(), QuoteService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getAppName() {
        return null;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Finishes the activities above the newest one of the given class; without one, none.
     */
    public void backToActivity(Class<?> clazz) {
        // The scan runs from the end of activityStack, so the match it finds is the newest
        // activity of the class. For example, with a stack of [A, B, C, D] and class B, i is 1 and
        // the inner loop finishes D and then C. If there is no match, nothing is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass() == clazz) {
                for (int j = activityStack.size() - 1; j > i; j--) {
                    activityStack.get(j).finish();
                }
                return;
            }
        }
    }

    public AccountManager getUserSession() {
        return userSession;
    }

    public void setUserSession(AccountManager userSession) {
        this.userSession = userSession;
    }

    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        // The instrumentation calls bracket super.onCreate, so the startup work it triggers falls
        // inside the measured span.
        super.onCreate();
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it must run after super.attachBaseContext
        // and before code from any secondary dex file is loaded.
        MultiDex.install(this);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    public BaseTheme getDataManager() {
        return dataManager;
    }

    public void setDataManager(BaseTheme dataManager) {
        RaltaRelApplication.dataManager = dataManager;
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // If the user sets the font size to 1.15, fontScale is 1.15 here. The live configuration
        // is forced back to 1 and the resources are updated with a default configuration, so sp
        // sizes render at 1.0. When the scale is already 1, nothing is changed.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Logger.debug(logTag,"getResources");
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.getConfiguration().fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //禁用设置中的字体大小的作用
        if (newConfig.fontScale != 1) {//非默认值
            // The reset runs before the change is passed to super, so the rest of the app sees the
            // default scale.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化友盟分享
     */
    public void initShareSdk() {
        Logger.debug(logTag,"initUMengShare......");
        String curProcessName = AppUtil.getProcessName(this);
        Logger.debug(logTag,"curProcessName:" +curProcessName);
        // Sharing is set up only in the main process, whose name equals the package name, or when
        // the process name cannot be found. Secondary processes skip it.
        if (getApplicationInfo().packageName.equals(curProcessName) || TextUtils.isEmpty(curProcessName)) {
            SocialProvider.init(RaltaRelApplication.getInstance(), ChatApiParams.isDebug());
            SocialProvider.addWeiXinPlatform("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            SocialProvider.addQQZonePlatform("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            SocialProvider.addWeiBoPlatform("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        }
    }

    /**
     * 初始化行情库桥接层。
     */
    public void initQuoteBridge() {
        Logger.debug(logTag,"initQuoteBriage");
        AppStateManager.setPermissionHelper(IndexPermissionHelper.getInstance());
        AppStateManager.setForegroundChecker(new ForegroundChecker() {
            @Override
            public boolean isForeground() {
                // The answer is looked up on each call, so it reflects the current foreground
                // state of the app.
                return getInstance().isAppForeground();
            }
        });
        AppStateManager.setClientInfoWriter(new ClientInfoWriter() {
            @Override
            public void write(OutputStream output) throws IOException {
                // The user id comes from the first non-empty of three sources: the tracker's user
                // id, then the stored "uuid" preference, then the literal "android".
                String uid = EventTracker.getInstance(getInstance()).getUserId();
                if (TextUtils.isEmpty(uid)) {
                    uid = PreferenceStore.getInstance().getString("uuid", "");

                    if (TextUtils.isEmpty(uid)) {
                        uid = "android";
                    }
                }

                String deviceId = DeviceConfig.getDeviceId(getInstance());
                // A null device id is replaced with an empty string, because protobuf builder
                // setters reject null.
                if (deviceId == null) {
                    deviceId = "";
                }

                RaltarelClientInfoProto.ClientInfoSetReq setReq = RaltarelClientInfoProto.ClientInfoSetReq.newBuilder()
                        .setClientType("android")
                        .setClientVersion(DeviceUtils.getAppVersionName(AppConfig.getContext()))
                        .setUID(uid).setSerialID(deviceId).build();
                // The message id marks the body as a ClientInfoSetReq. The body then carries the
                // serialized request as raw bytes.
                RaltarelBaseProto.BaseHead head = RaltarelBaseProto.BaseHead.newBuilder()
                        .setReqID(9).setMsgID(RaltarelMsgIDProto.EnumMsgID.Msg_ClientInfoSetReq).build();
                RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder()
                        .setMsgData(setReq.toByteString()).build();
                RaltarelBaseProto.BaseMsg msg = RaltarelBaseProto.BaseMsg.newBuilder()
                        .setHead(head).setBody(body).build();
                // The wrapped message is written to the stream the quote library supplies. An
                // IOException from the write goes back to that caller.
                MessageUtils.writeMsg(output, msg);
            }
        });
    }

}
