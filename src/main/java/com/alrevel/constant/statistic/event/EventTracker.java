/*
 * Sends the app's analytics events to the SensorsDataAPI SDK through one shared tracker that holds
 * the application context. Each event method builds a fresh JSONObject of event-specific fields
 * and passes it to track2, which writes the common UserID, create_time and plat keys into that
 * object before the SDK records it under a fixed event name. Identity is handled separately:
 * bindUserId (reached through loginUser and setUserProfile) and logoutAndResetIfUid read the SDK's
 * current distinct id and reset the anonymous id when that id is all digits. Checked exceptions
 * from building or sending an event are caught inside each event method and logged or printed, so
 * callers get no failure signal. The SDK calls here fetch the shared instance that the
 * three-argument sharedInstance call in initSensorsSdk sets up.
 */
package com.alrevel.constant.statistic.event;

import android.content.Context;
import android.text.TextUtils;

import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.config.TrackingUrls;
import com.alrevel.common.utils.Logger;
import com.dormelia.jindashi.AppBuildConfig;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.model.User;
import com.talranix.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * Log tag for warnings in this class; the identity methods log under the literal tag
     * SensorsUtils instead, so filter on both when tracing login problems.
     */
    private final String tag = EventTracker.class.getSimpleName();

    /**
     * Lazily created single tracker; it is only assigned inside the synchronized getInstance, so
     * two threads racing on the first call still end up sharing one object.
     */
    private static EventTracker instance = null;
    /**
     * Application context captured on the first getInstance call and used for AccountManager
     * lookups, the channel name, the device id and the SDK instance in track2; the identity
     * methods pass RaltaRelApplication.getInstance() to the SDK instead.
     */
    private Context appContext = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private EventTracker(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The context given on the first call wins; later calls ignore their argument and return the
     * cached tracker. Keeping getApplicationContext() rather than the caller's context means the
     * singleton does not hold an Activity alive. A null context on the first call throws
     * NullPointerException.
     */
    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Configures the SDK: chooses a debug mode, creates the shared instance with the tracking URL,
     * turns on auto-tracking for app start, app end, screen views and clicks, and records an
     * AppInstall event carrying the first-use time. Only the JSONException from building that
     * install payload is caught and printed; by then the SDK already exists with auto-tracking
     * enabled.
     */
    @Deprecated
    public void initSensorsSdk() {
        try {
            Logger.info(tag, "initSensorsSDK");
            //采集数据的地址
            String SA_SERVER_URL = TrackingUrls.getSaUrl();
            SensorsDataAPI.DebugMode DEBUG_MODE;

            // When AppBuildConfig.IS_TRUE_FLAG is set, the SDK runs with DEBUG_OFF; otherwise it
            // uses DEBUG_AND_TRACK.
            if (AppBuildConfig.IS_TRUE_FLAG || "trial".equals("release")) {
                DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;
            } else {
                DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
            }

            /**
             * 初始化 SDK
             * @param context            App 的 Context
             * @param SA_SERVER_URL      用于收集事件的 URL
             * @param DEBUG_MODE         SDK 的 Debug 模式
             */
            SensorsDataAPI.sharedInstance(
                    RaltaRelApplication.getInstance(),                               //传入 Context
                    SA_SERVER_URL,             //数据接收 URL
                    DEBUG_MODE);                //Debug 模式选项

            // The calls below fetch the SDK by context alone, which reaches the instance
            // configured by the three-argument call above, so that call has to stay first.
            // Dropping an entry from this list stops the SDK from recording that kind of event
            // automatically.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).enableAutoTrack(eventTypeList);

            //用户首次打开App的时间标记
            JSONObject properties = new JSONObject();
            // FirstUseTime comes from ToastUtils and is sent with the install event; the put is
            // the only step that can raise the caught JSONException.
            properties.put("FirstUseTime", ToastUtils.getInstance().getFirstUseTime());
            SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).trackInstallation("AppInstall", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the logged-in user's id, or null when AccountManager is unavailable or nobody is
     * logged in; unlike addCommonProperties, it checks the login state before reading the id.
     */
    public String getUserId() {
        AccountManager ac = AccountManager.getInstance(RaltaRelApplication.getInstance());
        if (ac != null && ac.isLoggedIn()) {
            return ac.getUserId();
        }
        return null;
    }

    /**
     * 公共属性：UserID 用户id, create_time 事件创建时间, plat 平台
     *
     * @param properties
     * @return
     */
    private JSONObject addCommonProperties(JSONObject properties) throws JSONException {
        // Stores whatever AccountManager.getUserId returns, with no login check; a null value
        // makes JSONObject.put remove the key, so such an event carries no UserID at all instead
        // of a null one.
        properties.put("UserID", AccountManager.getInstance(appContext).getUserId());
        // A new formatter is built on every call rather than shared, because SimpleDateFormat is
        // not safe to share across threads; the pattern gives local date and time to the second in
        // a 19-character string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        properties.put("create_time", df.format(new Date()));
        properties.put("plat", "Android");
        // Returns the same object it received, with the three keys set or overwritten, so callers
        // can use either the argument or the result.
        return properties;
    }

    /**
     * 获取设备id
     *
     * @return
     */
    private String getDeviceId() {
        // Device id comes from ToastUtils using the stored application context.
        return ToastUtils.getDeviceId(appContext);
    }

    /**
     * 获取市场渠道
     *
     * @return
     */
    private String getChannelName() {
        // Prefixes the market channel from AnalyticsConfig; a channel of store1 gives
        // app-android-store1, and a null channel gives app-android-null through string
        // concatenation.
        return "app-android-" + AnalyticsConfig.getChannel(appContext);
    }

    /**
     * Public entry point for binding a user id; all of the logic is in bindUserId.
     */
    public void loginUser(String userId) {
        bindUserId(userId);
    }

    private void bindUserId(String userId) {
        try {
            // Reads the SDK's current distinct id to decide whether an earlier login left a
            // numeric user id where an anonymous id would normally be.
            String oldAnonymousId = SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).getDistinctId();
            // A non-empty id made only of digits, and so with no hyphen, counts as an earlier user
            // id. Any other value, including null, empty or an id containing hyphens, counts as
            // anonymous and goes straight to login.
            if (!TextUtils.isEmpty(oldAnonymousId) && !oldAnonymousId.contains("-") && oldAnonymousId.matches("\\d+")) {
                // When the earlier numeric id differs from the new user id, the anonymous id is
                // reset first so the new user is not bound on top of the previous user's id.
                // Example: old 10086 and new 20001 leads to a reset and then login(20001); old
                // 20001 and new 20001 leads to login with no reset.
                if (!oldAnonymousId.equals(userId)) {
                    Logger.info("SensorsUtils", "old distinctId[" + oldAnonymousId + "] is uid, should reset");
                    SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).resetAnonymousId();
                } else {
                    Logger.info("SensorsUtils", "old distinctId[" + oldAnonymousId + "] equals new uid, direct login");
                }
                // login runs in both branches; the only difference between the cases is whether a
                // reset happens first.
                SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).login(userId);
            } else {
                Logger.info("SensorsUtils", "old distinctId[" + oldAnonymousId + "] is AnonymousId, can direct bind");
                SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).login(userId);
            }
        } catch (Exception e) {
            // Any exception from the SDK is logged and swallowed, so the caller is never told that
            // the bind failed, and a reset done before the failure stays in effect.
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * Binds the user id and then writes the user's fields as SDK profile properties. A null user
     * throws NullPointerException at getId, which the outer catch logs, so nothing is bound or
     * written. Fields that come back null are dropped by JSONObject.put rather than sent as null.
     */
    @Deprecated
    public void setUserProfile(User user) {
        try {
            bindUserId(user.getId());

            // This inner catch means a JSON failure skips only the profile write; the id bind
            // above has already happened by this point.
            try {
                JSONObject userProfile = new JSONObject();
                userProfile.put("uid", user.getId());
                userProfile.put("uname", user.getUserName());
                userProfile.put("nickname", user.getNickName());
                userProfile.put("email", user.getEmail());
                userProfile.put("tradeno", user.getTradeNo());
                userProfile.put("plat", "Android");
                // Profile properties go through profileSet rather than track2, so no common
                // properties such as create_time are added to them.
                SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).profileSet(userProfile);
            } catch (JSONException e) {
                Logger.warn(tag, "e:" + e);
            }
        } catch (Exception e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 当历史分布式ID为uid，需要执行登出及重置操作；否则不需要执行重置操作
     */
    @Deprecated
    public void logoutAndResetIfUid() {
        // Uses the same digits-only test as bindUserId. On a match, logout runs before
        // resetAnonymousId, so the SDK drops the login id and then takes a fresh anonymous id;
        // hyphenated or empty ids are left alone. SDK exceptions are not caught here.
        String oldAnonymousId = SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).getDistinctId();
        if (!TextUtils.isEmpty(oldAnonymousId) && !oldAnonymousId.contains("-") && oldAnonymousId.matches("\\d+")) {
            Logger.info("SensorsUtils", "old distinctId[" + oldAnonymousId + "] is uid, need reset");
            SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).logout();
            SensorsDataAPI.sharedInstance(RaltaRelApplication.getInstance()).resetAnonymousId();
        } else {
            Logger.info("SensorsUtils", "old distinctId[" + oldAnonymousId + "] is AnonymousId, need not reset");
        }
    }

    /**
     * Central send path for every event method in this class. The common properties are written
     * into the caller's object, which changes that object in place. A JSONException at that step
     * is only logged, and the event is still sent, possibly without some common keys.
     * InvalidDataException from the SDK, for example when it rejects an event name, is passed to
     * the caller, and each caller in this class catches it.
     */
    public void track2(String eventName, JSONObject properties) throws InvalidDataException {
        try {
            addCommonProperties(properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        }
        // Gets the SDK instance through the stored application context; the identity methods pass
        // RaltaRelApplication.getInstance() instead.
        SensorsDataAPI.sharedInstance(appContext).track(eventName, properties);
    }

    /**
     * 首页--无索引页面，用于首页跟交易系统之间的交互
     */
    private void trackClickHomePage(String clickModule, String clickText) {
        try {
            // Builds the older ClickHomePage event with only module and text and no User_type;
            // most of the fixed-label wrappers further down route through this helper.
            JSONObject properties = new JSONObject();
            properties.put("click_module", clickModule);
            properties.put("click_text", clickText);
            track2("ClickHomePage", properties);
        } catch (JSONException | InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * Shortcut to the newer home-page event; passing null index and URL means neither optional key
     * is added.
     */
    public void trackClick(String clickModule, String clickText) {
        trackClickHomePageNew(clickModule, clickText, null, null);
    }

    public void trackClickHomePageNew(String clickModule, String clickText, String clickIndex, String clickUrl) {
        try {
            // Sends ClickHomePage_new. click_index and click_url are added only when they are
            // non-empty, so a blank index is left out rather than sent as an empty string.
            // User_type is worked out at send time from the current login state.
            JSONObject properties = new JSONObject();
            properties.put("click_module", clickModule);
            properties.put("click_text", clickText);
            if (!TextUtils.isEmpty(clickIndex)) {
                properties.put("click_index", clickIndex);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                properties.put("click_url", clickUrl);
            }
            properties.put("User_type", getUserType());
            track2("ClickHomePage_new", properties);
        } catch (JSONException | InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 首页--无索引页面，用于首页跟交易系统之间的交互（简化版）
     */
    private void trackClickHomePageSimple(String clickText) {
        try {
            // Uses one label as both click_module and click_text, for entries that have no
            // separate text, and sends the older ClickHomePage event.
            JSONObject properties = new JSONObject();
            properties.put("click_module", clickText);
            properties.put("click_text", clickText);

            track2("ClickHomePage", properties);
        } catch (JSONException | InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * Puts the current user in one of three groups. A logged-in user with a non-empty trade number
     * gets 已注册已开户 (registered, account opened). A logged-in user with no trade number or no User
     * object gets 已注册未开户 (registered, no account). Anyone else, including when AccountManager is
     * null, gets 游客 (guest).
     */
    private String getUserType() {
        AccountManager ac = AccountManager.getInstance(appContext);
        if (ac != null && ac.isLoggedIn()) {
            if (ac.getUser() != null && !TextUtils.isEmpty(ac.getUser().getTradeNo())) {
                return "已注册已开户";
            }
            return "已注册未开户";
        }
        return "游客";
    }

    /**
     * Adds each numeric value to the matching profile property of the current user. It does not go
     * through track2, so no common properties are attached, and any exception is logged and
     * swallowed.
     */
    public void incrementProfiles(Map<String, Number> properties) {
        try {
            SensorsDataAPI.sharedInstance(appContext).profileIncrement(properties);
        } catch (Exception e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * Single-property form of incrementProfiles, with the same catch-all logging.
     */
    public void incrementProfile(String name, Number value) {
        try {
            SensorsDataAPI.sharedInstance(appContext).profileIncrement(name, value);
        } catch (Exception e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * The wrappers from here on each fix the click_module label for one home-page area and pass
     * the caller's text to the older ClickHomePage event.
     */
    public void trackStartPage(String clickText) {
        trackClickHomePage("启动页", clickText);
    }

    public void trackHomeBottomModule(String clickText) {
        trackClickHomePage("首页底部模块", clickText);
    }

    public void trackHomeBanner(String clickText) {
        trackClickHomePage("首页banner", clickText);
    }

    public void trackOperationPosition(String clickText) {
        trackClickHomePage("运营位", clickText);
    }

    public void trackContentOperation(String clickText) {
        trackClickHomePage("内容运营位", clickText);
    }

    /**
     * Same label as trackHomeContractDirect, but sent as the older ClickHomePage event with no
     * User_type.
     */
    public void trackHomeContract(String clickText) {
        trackClickHomePage("首页合约", clickText);
    }

    /**
     * Routes through trackClick, so this label lands in ClickHomePage_new with User_type instead
     * of in ClickHomePage.
     */
    public void trackHomeContractDirect(String clickText) {
        trackClick("首页合约", clickText);
    }

    /**
     * Takes no text; the simple helper sends the fixed label as both module and text.
     */
    public void trackHotMarket() {
        trackClickHomePageSimple("重点行情");
    }

    public void trackBeginnerSchool(String clickText) {
        trackClickHomePage("新手学堂", clickText);
    }

    public void trackGoldAnalysisRoom(String clickText) {
        trackClickHomePage("金牌解盘室", clickText);
    }

    public void trackFinanceCalendar(String clickText) {
        trackClickHomePage("财经日历", clickText);
    }

    public void trackGoldNews(String clickText) {
        trackClickHomePage("黄金资讯", clickText);
    }

    public void trackResearchInstitute(String clickText) {
        trackClickHomePage("金大师研究所", clickText);
    }

    public void trackGiftBox(String clickText) {
        trackClickHomePage("礼物盒", clickText);
    }

    public void trackLittleBlackBar(String clickText) {
        trackClickHomePage("小黑条", clickText);
    }

    /**
     * Uses a fixed label for both module and text through the full helper; the payload has the
     * same shape the simple helper would produce.
     */
    public void trackFeedbackClick() {
        trackClickHomePage("意见反馈", "意见反馈");
    }

    /**
     * Lets a caller supply any module label for the older ClickHomePage event, for areas that have
     * no dedicated wrapper.
     */
    public void trackClickWithModule(String module, String clickText) {
        trackClickHomePage(module, clickText);
    }

    /**
     * app 接到推送消息
     *
     * @param msgId     推送消息 ID
     * @param titleName 推送消息标题
     * @param SdkName   推送 SDK 名称
     */
    public void trackNotificationReceive(String msgId, String titleName, String SdkName) {
        // The common properties are added here and then again inside track2; the second pass
        // rewrites the same three keys, so create_time reflects the moment track2 runs. An SDK
        // rejection is printed as a stack trace instead of being logged.
        JSONObject properties = new JSONObject();
        try {
            properties.put("msg_id", msgId);
            properties.put("title_name", titleName);
            properties.put("SDK_name", SdkName);
            track2("notification_receive", addCommonProperties(properties));
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户点击通知栏的行为
     *
     * @param msgId   推送消息 ID
     * @param SdkName 推送 SDK 名称
     */
    public void trackNotificationClick(String msgId, String SdkName) {
        // Same pattern as trackNotificationReceive: the common properties are set twice, and an
        // SDK rejection is printed rather than logged.
        JSONObject properties = new JSONObject();
        try {
            properties.put("msg_id", msgId);
            properties.put("SDK_name", SdkName);
            track2("notification_click", addCommonProperties(properties));
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新行情点击事件
     */
    public void trackHqClick(String clickName) {
        // Event with one field; a null clickName makes put drop the key, so the event then carries
        // only the common properties.
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("hq_click", properties);

        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 查看合约价格
     *
     * @param productType
     * @param clickModule
     * @param contract
     */
    public void trackViewContactPrice(String productType, String clickModule, String contract) {
        // Fields are sent exactly as given; productType does not go through getProductTypeName
        // here, unlike in the optional-list and warning events.
        JSONObject properties = new JSONObject();
        try {
            properties.put("product_type", productType);
            properties.put("click_module", clickModule);
            properties.put("contract", contract);
            track2("view_contact_price", properties);

        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }


    /**
     * 查看K线图情况
     *
     * @param seeType
     * @param productType
     * @param contract
     * @param selectMethod
     * @param clickModule
     * @param clickUrl
     * @param clickText
     */
    public void trackViewContactGraph(String seeType, String productType, String contract, String selectMethod,
                                      String kParameter1, String kParameter2, String clickModule,
                                      String clickUrl, String clickText) {
        // click_url and click_text are always put, so null values simply leave those keys out.
        JSONObject properties = new JSONObject();
        try {
            properties.put("see_type", seeType);
            properties.put("product_type", productType);
            properties.put("contract", contract);
            properties.put("select_method", selectMethod);
            properties.put("click_module", clickModule);
            properties.put("click_url", clickUrl);
            properties.put("click_text", clickText);
            // The 分时 (intraday) and 两日 (two-day) chart modes carry no K-line parameters, so both
            // select_parameter keys are left out for them. Any other mode, including null, sends
            // kParameter1 and kParameter2. Example: 日K sends both keys, while 分时 sends neither.
            if ("分时".equals(selectMethod) || "两日".equals(selectMethod)) {
                //do nothing
            } else {
                properties.put("select_parameter", kParameter1);
                properties.put("select_parameter1", kParameter2);
            }
            track2("view_contact_graph", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 根据品名传值
     *
     * @param productType
     * @return
     */
    public String getProductTypeName(String productType) {
        // Turns five product codes into display names by exact, case-sensitive comparison. sge in
        // lower case or any unknown code gives an empty string, and a null productType throws
        // NullPointerException because equals is called on it.
        if (productType.equals("SGE")) {
            return "上海黄金";
        } else if (productType.equals("GOLD")) {
            return "国际黄金";
        } else if (productType.equals("FOREX")) {
            return "外汇";
        } else if (productType.equals("PG")) {
            return "纸黄金";
        } else if (productType.equals("TSSJ")) {
            return "特色数据";
        } else {
            return "";
        }
    }

    /**
     * 加入自选
     */
    public void trackAddOptional(String entrance, String productType, String contract) {
        // product_type holds the display name from getProductTypeName, so an unknown code is sent
        // as an empty string. A null code throws NullPointerException out of this method, because
        // only the checked exceptions are caught.
        JSONObject properties = new JSONObject();
        try {
            properties.put("product_type", getProductTypeName(productType));
            properties.put("contract", contract);
            properties.put("entrance", entrance);

            track2("add_optional", properties);

        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 删除自选
     */
    public void trackDeleteOptional(String entrance, String productType, String contract) {
        // Mirrors trackAddOptional, with the same product-name mapping and the same need for a
        // non-null productType.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("product_type", getProductTypeName(productType));
            properties.put("contract", contract);
            track2("delete_optional", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 进入AI行情
     */
    public void trackAiHqEntrance(String access, String contract) {
        // access and contract are sent as given; put drops any that are null.
        JSONObject properties = new JSONObject();
        try {
            properties.put("access", access);
            properties.put("contract", contract);
            track2("ai_hq_entrance", properties);

        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 自选排序
     */
    public void trackSortOptional(String entrance, String sortType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("sort_type", sortType);
            track2("sort_optional", properties);

        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 搜索页面搜索动作
     */
    public void trackSearch(String entrance, String contract) {
        // The contract argument is sent as the search text under search_content.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("search_content", contract);
            track2("search", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 打开预警
     *
     * @param productType
     * @param contract
     * @param udvalue
     * @param udvalue2
     * @param dayvalue
     * @param dayvalue2
     * @param upcheck
     * @param downcheck
     * @param setWarning
     * @param clickModule
     */
    public void trackOpenWarning(String productType, String contract, double udvalue, double udvalue2,
                                 double dayvalue, double dayvalue2, boolean upcheck, boolean downcheck, String setWarning, String clickModule) {
        // The four doubles go into price_rise, price_down, day_rise and day_down in argument
        // order. JSONObject.put rejects NaN and infinite doubles with JSONException, so a single
        // such value causes the whole event to be logged and dropped. A null productType throws
        // NullPointerException from getProductTypeName.
        JSONObject properties = new JSONObject();
        try {
            properties.put("product_type", getProductTypeName(productType));
            properties.put("contract", contract);
            properties.put("price_rise", udvalue);
            properties.put("price_down", udvalue2);
            properties.put("day_rise", dayvalue);
            properties.put("day_down", dayvalue2);

            properties.put("rise_warning", upcheck);
            properties.put("down_warning", downcheck);
            properties.put("set_warning", setWarning);
            properties.put("click_module", clickModule);

            track2("open_warning", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 删除预警
     *
     * @param productType
     * @param contract
     */
    public void trackCloseWarning(String productType, String contract) {
        // Uses the same product-name mapping as trackOpenWarning, so the open and close warning
        // events group under the same display names.
        JSONObject properties = new JSONObject();
        try {
            properties.put("product_type", getProductTypeName(productType));
            properties.put("contract", contract);

            track2("close_warning", properties);

        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 查看行情
     *
     * @param entrance
     */
    public void trackViewMarket(String entrance, String address, String contract) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            track2("view_market", properties);

        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 行情排序
     */
    public void trackSortMarket() {
        // Sends an event with no specific fields; nothing here calls put, so only
        // InvalidDataException needs catching.
        JSONObject properties = new JSONObject();
        try {
            track2("sort_market", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 设置K线参数
     */
    public void trackSetKParameter(String kValue, String kSelect, String contract, String clickModule, String clickText) {
        // kValue and kSelect are sent under the generic keys parameter and operation. A
        // JSONException here is printed as a stack trace, while an SDK rejection is logged.
        JSONObject properties = new JSONObject();
        try {
            properties.put("parameter", kValue);
            properties.put("operation", kSelect);
            properties.put("contract", contract);
            properties.put("click_module", clickModule);
            properties.put("click_text", clickText);

            track2("set_k_parameter", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开户
     */
    public void trackOpenAccount(String entrance) {
        JSONObject properties = new JSONObject();
        try {
            // entrance is the only event-specific field; a null value leaves the event with just
            // the common properties.
            properties.put("entrance", entrance);
            track2("open_account", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 行情交易
     *
     * @param entrance
     * @param localOrderNo
     * @param contract
     * @param priceType
     * @param price
     * @param handN
     * @param turnoverFlag
     * @param turnoverType
     * @param turnoverStatus
     */
    public void trackTrade(String entrance, String localOrderNo, String contract, String priceType, double price, int handN,
                           String turnoverFlag, String turnoverType, boolean turnoverStatus) {
        // price is a double and hand_n an int; a NaN or infinite price makes put throw, and the
        // trade event is then logged and dropped. turnover_status is the boolean passed in by the
        // caller.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("local_order_no", localOrderNo);
            properties.put("contract", contract);
            properties.put("price_type", priceType);
            properties.put("price", price);
            properties.put("hand_n", handN);
            properties.put("turnover_flag", turnoverFlag);
            properties.put("turnover_type", turnoverType);
            properties.put("turnover_status", turnoverStatus);

            track2("trade", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }


    public void trackTradeFund(String entrance, String exchWay, double exchMoney, boolean turnoverState) {
        // exchWay is sent as access_way and turnoverState as inaccount_flag; a non-finite
        // exchMoney causes the event to be dropped.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("access_way", exchWay);
            properties.put("exch_money", exchMoney);
            properties.put("inaccount_flag", turnoverState);
            track2("trade_fund", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 新建止盈止损
     *
     * @param markCode
     * @param htChdDate
     * @param ebPrice
     * @param btPrice
     * @param holdVol
     * @param needVol
     * @param stopStyle
     */
    @Deprecated
    public void trackNewStopPrice(String markCode, long htChdDate, double ebPrice, double btPrice,
                                  double holdVol, double needVol, boolean stopStyle) {
        // Deprecated form of new_stop_price: the long htChdDate goes into write_hand_n and
        // stopStyle into opflag. trackNewStopPriceWithThreshold sends the same event name with
        // more fields, so both shapes can appear under one event.
        JSONObject properties = new JSONObject();
        try {
            properties.put("contract", markCode);
            properties.put("write_hand_n", htChdDate);
            properties.put("stop_r_price", ebPrice);
            properties.put("stop_d_price", btPrice);
            properties.put("stop_r_v", holdVol);
            properties.put("stop_d_v", needVol);
            properties.put("opflag", stopStyle);

            track2("new_stop_price", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 编辑止盈止损
     *
     * @param markCode
     * @param htChdDate
     * @param ebPrice
     * @param btPrice
     * @param holdVol
     * @param needVol
     * @param stopStyle
     */
    @Deprecated
    public void trackModifyStopPrice(String markCode, long htChdDate, double ebPrice, double btPrice,
                                     double holdVol, double needVol, boolean stopStyle) {
        // Same field layout as trackNewStopPrice, sent as modify_stop_price.
        JSONObject properties = new JSONObject();
        try {
            properties.put("contract", markCode);
            properties.put("write_hand_n", htChdDate);
            properties.put("stop_r_price", ebPrice);
            properties.put("stop_d_price", btPrice);
            properties.put("stop_r_v", holdVol);
            properties.put("stop_d_v", needVol);
            properties.put("opflag", stopStyle);

            track2("modify_stop_price", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 删除止盈止损
     *
     * @param markCode
     * @param htChdDate
     * @param ebPrice
     * @param btPrice
     * @param holdVol
     * @param needVol
     * @param stopStyle
     */
    @Deprecated
    public void trackDeleteStopPrice(String markCode, long htChdDate, double ebPrice, double btPrice,
                                     double holdVol, double needVol, boolean stopStyle) {
        // Same field layout again, sent as delete_stop_price.
        JSONObject properties = new JSONObject();
        try {
            properties.put("contract", markCode);
            properties.put("write_hand_n", htChdDate);
            properties.put("stop_r_price", ebPrice);
            properties.put("stop_d_price", btPrice);
            properties.put("stop_r_v", holdVol);
            properties.put("stop_d_v", needVol);
            properties.put("opflag", stopStyle);

            track2("delete_stop_price", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 交易密码修改
     */
    public void trackModifyTradePs(boolean modifyTradePs) {
        JSONObject properties = new JSONObject();
        try {
            // The flag is sent under is_trade_fund.
            properties.put("is_trade_fund", modifyTradePs);
            track2("modify_trade_ps", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 资金密码修改
     */
    public void trackModifyFundPs(boolean isModifyFund) {
        JSONObject properties = new JSONObject();
        try {
            // The flag is sent under is_modify_fund.
            properties.put("is_modify_fund", isModifyFund);
            track2("modify_fund_ps", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 交易模块查询访问
     */
    public void trackSeeTrade(String clickName) {
        // see_trade, see_trade_fund and see_stop share one shape: a single click_name under a
        // different event name.
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("see_trade", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 资金模块查询访问
     */
    public void trackSeeTradeFund(String clickName) {
        // Same one-field shape as trackSeeTrade, under see_trade_fund.
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("see_trade_fund", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 止盈止损模块查询访问
     */
    public void trackSeeStop(String clickName) {
        // Same one-field shape, under see_stop.
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("see_stop", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }


    /***
     * 直连
     */
    public void trackCommunicateWithCs(String csName, String contract) {
        // cs_name and contract are sent as given.
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_name", csName);
            properties.put("contract", contract);
            track2("communicate_with_cs", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 直连统计
     */
    public void trackCsView(String csName, String contract, boolean normal) {
        // The boolean normal is sent under is_contract.
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_name", csName);
            properties.put("contract", contract);
            properties.put("is_contract", normal);
            track2("CS_view", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 直连检测统计
     */
    public void trackCsDetect(String csDetect, String contract) {
        // csDetect is sent as parameter and the contract argument as value, which makes a generic
        // key and value pair.
        JSONObject properties = new JSONObject();
        try {
            properties.put("parameter", csDetect);
            properties.put("value", contract);
            track2("CS_detect", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 提示升级--点击提示升级
     */
    public void trackUpgradeClick() {
        // No event-specific fields; the common properties are added here and again in track2, with
        // the later values replacing the earlier ones.
        JSONObject properties = new JSONObject();
        try {
            track2("upgrade_click", addCommonProperties(properties));
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 客户端点击入口信息
     */
    public void trackEntranceClick() {
        // Same shape as trackUpgradeClick, under entrance_click.
        JSONObject properties = new JSONObject();
        try {
            track2("entrance_click", addCommonProperties(properties));
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 设置字体大小（设置页上设置字体之后）
     */
    public void trackSetFont(String font) {
        JSONObject properties = new JSONObject();
        try {
            // The font setting chosen by the caller goes under set_status.
            properties.put("set_status", font);

            track2("set_font", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 设置页上调整字体点击
     */
    public void trackFontSettingStart() {
        JSONObject properties = new JSONObject();
        try {
            // adjust_click carries a fixed label, so every call sends the same specific data.
            properties.put("adjust_click", "调整字体事件点击");

            track2("font_setting_start", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 忘记密码
     */
    public void trackForgetPs(boolean isRight, boolean isModify) {
        JSONObject properties = new JSONObject();
        try {
            // isRight is sent as is_code and isModify as is_modify.
            properties.put("is_code", isRight);
            properties.put("is_modify", isModify);
            track2("forget_ps", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 本人信息修改头像
     */
    public void trackModifyHeadpic(String photo, boolean isModify) {
        JSONObject properties = new JSONObject();
        try {
            // The photo argument is the method label, sent as modify_method.
            properties.put("modify_method", photo);
            properties.put("is_modify", isModify);
            track2("modify_headpic", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }


    /**
     * 本人信息修改昵称
     */
    public void trackModifyNickname(boolean isModify) {
        JSONObject properties = new JSONObject();
        try {
            // Only is_modify is recorded for a nickname change.
            properties.put("is_modify", isModify);
            track2("modify_nickname", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }


    /**
     * 本人信息修改密码
     */
    public void trackModifyPs(boolean isModify) {
        JSONObject properties = new JSONObject();
        try {
            // Only is_modify is recorded for a password change.
            properties.put("is_modify", isModify);
            track2("modify_ps", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 本人信息更换手机号
     */
    public void trackReplacePhone(boolean isCode, boolean isModify) {
        JSONObject properties = new JSONObject();
        try {
            // is_code and is_modify are sent together for a phone-number change.
            properties.put("is_code", isCode);
            properties.put("is_modify", isModify);

            track2("replace_phone", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 意见反馈
     */
    public void trackFeedback(String tele, boolean isSuccess) {
        JSONObject properties = new JSONObject();
        try {
            // tele is sent as given, and isSuccess goes under is_feedback.
            properties.put("tele", tele);
            properties.put("is_feedback", isSuccess);

            track2("feedback", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 我的页面点击
     */
    public void trackMyClick(String entrance, String clickName) {
        // Failures here are logged at info level rather than the warn level used elsewhere.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", clickName);

            track2("my_click", properties);
        } catch (JSONException e) {
            Logger.info(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.info(tag, "e:" + e);
        }
    }

    /**
     * app 打开成功，初次启动后按下 home 键或返回键退出 app 后再次启动以及 app 已经在后台，再次打开算作一次打开。
     *
     * @param isFirst
     * @param channelName
     */
    public void trackAppStart(boolean isFirst, String channelName) {
        JSONObject properties = new JSONObject();
        try {
            // The caller supplies both isFirst and the channel; unlike trackRegister, the channel
            // is not built through getChannelName.
            properties.put("is_first_start", isFirst);
            properties.put("channel", channelName);

            track2("app_start", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 注册页面
     */
    public void trackRegister() {
        JSONObject properties = new JSONObject();
        try {
            // register_channel holds the prefixed channel from getChannelName, for example
            // app-android-store1.
            properties.put("register_channel", getChannelName());

            track2("register", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 从”注册“开始（点击注册并打开输入手机号界面）
     */
    public void trackEnterPhone() {
        JSONObject properties = new JSONObject();
        try {
            // No specific fields, so only InvalidDataException needs catching.
            track2("enter_phone", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 填写手机号码，点击获取验证码
     */
    public void  trackRegisterGetCode(String phone, boolean isSendCodeSuccess, boolean isAccountRegistered) {
        JSONObject properties = new JSONObject();
        try {
            // isSendCodeSuccess goes to is_ok and isAccountRegistered to is_reg.
            properties.put("phone", phone);
            properties.put("is_ok", isSendCodeSuccess);
            properties.put("is_reg", isAccountRegistered);

            track2("register_get_code", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 填写验证码数据，点击，下一步
     */
    public void trackEnterCode(String isOk) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("phone", isOk);

            track2("enter_code", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 点击确定并开始验证密码强度
     */
    public void trackNextStep(String phone) {
        JSONObject properties = new JSONObject();
        try {
            // The phone argument is sent under phone.
            properties.put("phone", phone);

            track2("next_step", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 密码强度符合要求，点击完成
     */
    public void trackSetLoginPs(String loginPs) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("phone", loginPs);

            track2("set_login_ps", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 再次输入密码后调用
     */
    public void trackSetPsAgain(String loginPs) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("phone", loginPs);

            track2("set_ps_again", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "trackSetPSAgain e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "trackSetPSAgain e:" + e);
        }
    }

    /**
     * 注册完成
     */
    public void trackRegisterOk(String phone, boolean isRegisterSuccess) {
        JSONObject properties = new JSONObject();
        try {
            // phone and the registration result under is_ok make up the completion event.
            properties.put("phone", phone);
            properties.put("is_ok", isRegisterSuccess);

            track2("register_ok", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 登录账号，记录登录方式
     */
    public void trackLoginJdsUserId(String loginType) {
        JSONObject properties = new JSONObject();
        try {
            // The login type goes under login_method.
            properties.put("login_method", loginType);

            track2("login_jds_userid", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 注销登录
     */
    public void trackLeaveJdsUserId() {
        JSONObject properties = new JSONObject();
        try {
            // No specific fields; only the common properties describe the logout.
            track2("leave_jds_userid", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 交易系统
     * 交易登录，记录用户交易id
     */
    public void trackLoginTradeUserId(String loginOperation) {
        JSONObject properties = new JSONObject();
        try {
            // loginOperation is sent under trade_id.
            properties.put("trade_id", loginOperation);

            track2("login_trade_userid", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    public void trackShareApp(SHARE_MEDIA sharePlatform, String siteWeb, String shareStatus) {
        // A null platform returns before anything is built or sent.
        if (sharePlatform == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        // Four platforms get their own labels; every other platform value falls back to the same
        // label as WEIXIN, which is also the initial value.
        String methodName = "微信";
        switch (sharePlatform) {
            case WEIXIN_CIRCLE:
                methodName = "朋友圈";
                break;
            case WEIXIN:
                methodName = "微信";
                break;
            case QQ:
                methodName = "QQ";
                break;
            case SINA:
                methodName = "微博";
                break;
            default:
                methodName = "微信";
                break;
        }
        try {
            properties.put("share_method", methodName);
            // share_site is always the CMS download page built by CmsUrls rather than an argument,
            // and the siteWeb argument is sent as share_title.
            properties.put("share_site", CmsUrls.buildHttpCmsUrl("/jindashi/page/mdownload.html"));
            properties.put("share_title", siteWeb);
            properties.put("share_status", shareStatus);

            track2("share_app", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    public void trackShareTradeMarket(String entrance, String productType, String contract, String shareMethod, String shareStatus) {
        // Returns without sending when productType is null or empty; the other fields may be null,
        // in which case put drops them.
        if (TextUtils.isEmpty(productType)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("product_type", productType);
            properties.put("contract", contract);
            properties.put("share_method", shareMethod);
            properties.put("share_status", shareStatus);

            track2("share_trade_market", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    public void trackShareH5Content(SHARE_MEDIA sharePlatform, String entrance, String siteWeb, String shareTitle, String shareStatus) {
        if (sharePlatform == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        String methodName = "微信";
        // Same mapping as trackShareApp plus TUMBLR, which gets the label 海报 (poster); here
        // share_site comes from the siteWeb argument.
        switch (sharePlatform) {
            case WEIXIN_CIRCLE:
                methodName = "朋友圈";
                break;
            case WEIXIN:
                methodName = "微信";
                break;
            case QQ:
                methodName = "QQ";
                break;
            case SINA:
                methodName = "微博";
                break;
            case TUMBLR:
                methodName = "海报";
                break;
            default:
                methodName = "微信";
                break;
        }
        try {
            properties.put("entrance", entrance);
            properties.put("share_method", methodName);
            properties.put("share_site", siteWeb);
            properties.put("share_title", shareTitle);
            properties.put("share_status", shareStatus);

            track2("share_h5_content", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    public void trackSharePosterContent(SHARE_MEDIA sharePlatform, String entrance, String shareMethod) {
        JSONObject properties = new JSONObject();
        // Unlike the other share events, a null platform does not stop the event: shareMethod is
        // sent as the label. A non-null platform always replaces shareMethod, and unmapped values
        // fall back to the WEIXIN label.
        String methodName = shareMethod;
        if (sharePlatform != null) {
            switch (sharePlatform) {
                case WEIXIN_CIRCLE:
                    methodName = "朋友圈";
                    break;
                case WEIXIN:
                    methodName = "微信";
                    break;
                case QQ:
                    methodName = "QQ";
                    break;
                case SINA:
                    methodName = "微博";
                    break;
                default:
                    methodName = "微信";
                    break;
            }
        }
        try {
            properties.put("entrance", entrance);
            properties.put("share_method", methodName);

            track2("share_poster_content", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    public void trackShareGraphClick(String clickName, String entrance) {
        JSONObject properties = new JSONObject();
        try {
            // click_name and entrance are sent as given.
            properties.put("click_name", clickName);
            properties.put("entrance", entrance);

            track2("share_graph_click", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * ry_connect 连接统计
     */
    public void trackRyConnect(String distinctId) {
        JSONObject properties = new JSONObject();
        try {
            // The caller's id is sent as an ordinary distinctid property; it does not change the
            // SDK's own distinct id.
            properties.put("distinctid", distinctId);
            track2("ry_connect", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 进入直播间事件
     **/
    public void trackLiveLogin(String page, String room_name, String room_type, String login_type) {
        JSONObject properties;
        try {
            // Starts from an object that already holds the common properties, and track2 sets them
            // again, so the later create_time wins. room_type is sent as passed, with no mapping.
            properties = addCommonProperties(new JSONObject());
            properties.put("entrance", page);
            properties.put("room_type", room_type);
            properties.put("room_name", room_name);
            properties.put("login_type", login_type);

            track2("live_login", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 直播间访问事件
     *
     */
    public void trackLiveView(String lecturer, String room_name) {
        JSONObject properties;
        try {
            properties = addCommonProperties(new JSONObject());
            // room_type is always 文字 (text) here instead of being derived from an argument.
            properties.put("room_type", "文字");
            properties.put("room_name", room_name);
            properties.put("teacher", lecturer);
            track2("live_view", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 直播间 观看行情次数
     */
    public void trackLiveViewMarket(String room_type, String room_name, String contract, boolean is_contract) {
        JSONObject properties;
        try {
            properties = new JSONObject();
            // Room code 1 maps to 文字 (text) and any other value maps to 视频 (video). A null
            // room_type throws NullPointerException, which the final catch logs, so no event is
            // sent.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("room_name", room_name);
            properties.put("contract", contract);
            properties.put("is_contract", is_contract);

            track2("live_view_market", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (Exception e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 直播间
     * 详细评论信息 打点统计
     */
    public void trackLiveComment(String room_type, String room_name, String live_comment_type, String live_comment_type2, String live_comment_content) {
        JSONObject properties;
        try {
            properties = new JSONObject();
            // Same room-type mapping and null handling as trackLiveViewMarket.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("room_name", room_name);
            properties.put("comment_type", live_comment_type);
            properties.put("comment_type2", live_comment_type2);
            // Comment text is attached only when it is non-empty, so comment events without text
            // have no content key.
            if (!TextUtils.isEmpty(live_comment_content)){
                properties.put("content",live_comment_content);
            }

            track2("live_comment", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (Exception e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 直播间
     * 详细查看内容 打点统计
     */
    public void trackLiveSeeContent(String room_type, String room_name, String live_see_content_time) {
        JSONObject properties;
        try {
            properties = new JSONObject();
            // Same room-type mapping; the catch-all also covers a null room_type.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("room_name", room_name);
            properties.put("see_content_time", live_see_content_time);

            track2("live_see_content", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (Exception e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 直播间 提问
     * 详细提问状态 打点统计
     */
    public void trackAskClick(String ask_status) {
        JSONObject properties;
        try {
            properties = new JSONObject();
            // Only ask_status is recorded; the extra catch-all has nothing here that can throw
            // beyond the checked exceptions.
            properties.put("ask_status", ask_status);

            track2("ask_click", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (Exception e) {
            Logger.warn(tag, "e:" + e);
        }
    }


    /***
     * 直播间 策略
     * 查看策略 打点统计
     */
    public void trackStrategy(String room_type, String room_name, String strategy_type) {
        JSONObject properties;
        try {
            properties = new JSONObject();
            // Same room-type mapping and catch-all as the other viewing events.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("room_name", room_name);
            properties.put("strategy_type", strategy_type);

            track2("strategy", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (Exception e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 直播间 -- 跟单统计
     */
    public void trackFollowStrategy(String strategy_get_time, String room_type, String room_name, String quatation_contract_type, String strategy_belonging_id
            , String operation_type, String activity_entrance) {
        JSONObject properties;
        try {
            properties = new JSONObject();
            properties.put("strategy_get_time", strategy_get_time);
            // This method has no catch-all, so a null room_type throws NullPointerException back
            // to the caller. The arguments are renamed on the way: activity_entrance becomes
            // entrance, strategy_belonging_id becomes order_id and operation_type becomes
            // order_type.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("entrance", activity_entrance);
            properties.put("room_name", room_name);
            properties.put("contract_type", quatation_contract_type);
            properties.put("order_id", strategy_belonging_id);
            properties.put("order_type", operation_type);

            track2("follow_strategy", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 支付宝打赏统计
     */
    public void trackLiveReward(boolean isReward, String room_type, String room_name, String lecturer, double rewardMoney) {
        JSONObject properties;
        try {
            properties = new JSONObject();
            // room_type is sent as passed, without the code-1 mapping used by most live events.
            // reward_mode is a fixed label, and a non-finite rewardMoney causes the event to be
            // dropped.
            properties.put("room_type", room_type);
            properties.put("room_name", room_name);
            properties.put("teacher", lecturer);
            properties.put("reward_money", rewardMoney);
            properties.put("reward_mode", "支付宝");
            properties.put("is_reward", isReward);

            track2("live_reward", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 退出直播间事件
     */
    public void trackLeaveLive(String room_type, String room_name) {
        JSONObject properties;
        try {
            properties = new JSONObject();
            // is_leave carries a fixed success label. Only checked exceptions are caught, so a
            // null room_type throws back to the caller.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("room_name", room_name);
            properties.put("is_leave", "退出成功");

            track2("leave_live", properties);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 切换直播间事件
     */
    public void trackLiveChange(String old_room_type, String old_room_name, String new_room_type, String new_room_name, boolean is_change_ok) {
        JSONObject properties = new JSONObject();
        try {
            // Both old and new room types are sent as passed, with no mapping.
            properties.put("old_room_type", old_room_type);
            properties.put("old_room_name", old_room_name);
            properties.put("new_room_name", new_room_name);
            properties.put("new_room_type", new_room_type);
            properties.put("is_ok", is_change_ok);

            track2("live_change", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 切换直播间点击事件
     */
    public void trackLiveChangeClick(String click_name) {
        JSONObject properties = new JSONObject();
        try {
            // Only the caller's click_name is recorded for the room-switch click.
            properties.put("click_name", click_name);

            track2("live_change_click", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 直播间，礼物盒--送老师礼物
     */
    public void trackLiveGift(String room_type, String room_name, String lecturer, String teacher_ID, String gift_type, boolean is_ok) {
        JSONObject properties = new JSONObject();
        try {
            // Uses the code-1 room mapping; a null room_type throws back to the caller.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("room_name", room_name);
            properties.put("teacher", lecturer);
            properties.put("teacher_id", teacher_ID);
            properties.put("gift_type", gift_type);
            properties.put("is_ok", is_ok);

            track2("live_gift", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 充值--直播间
     */
    public void trackRecharge(String room_type, String room_name, String rec_money, String rec_mode, boolean is_ok) {
        JSONObject properties = new JSONObject();
        try {
            // rec_money is a string here rather than a number; the room mapping and null rule
            // match trackLiveGift.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("room_name", room_name);
            properties.put("rec_money", rec_money);
            properties.put("rec_mode", rec_mode);
            properties.put("is_ok", is_ok);

            track2("recharge", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 充值--页面点击事件
     */
    public void trackRechargeClick(String entrance, String click_name) {
        JSONObject properties = new JSONObject();
        try {
            // entrance and click_name are sent as given.
            properties.put("entrance", entrance);
            properties.put("click_name", click_name);

            track2("recharge_click", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 直播间点击事件
     */
    public void trackLiveClick(String room_type, String room_name, String live_click_name) {
        JSONObject properties = new JSONObject();
        try {
            // Uses the code-1 room mapping; a null room_type throws back to the caller.
            properties.put("room_type", room_type.equals("1") ? "文字" : "视频");
            properties.put("room_name", room_name);
            properties.put("click_name", live_click_name);

            track2("live_click", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 直播间错误事件
     */
    public void trackLiveError(String live_error_name) {
        JSONObject properties = new JSONObject();
        try {
            // The error name is stored under click_name, and failures are logged at error level
            // instead of warn.
            properties.put("click_name", live_error_name);

            track2("live_error", properties);
        } catch (JSONException | InvalidDataException e) {
            Logger.error(tag, "e:" + e);
        }
    }

    /***
     * 止盈止损--点击开通止盈止损
     */
    public void trackStopOpen(String click_name) {
        JSONObject properties = new JSONObject();
        try {
            // Only click_name is recorded for stop_open.
            properties.put("click_name", click_name);

            track2("stop_open", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /***
     * 止盈止损--点击协议
     */
    public void trackStopProtocol(String click_name) {
        JSONObject properties = new JSONObject();
        try {
            // Only click_name is recorded for stop_protocol.
            properties.put("click_name", click_name);

            track2("stop_protocol", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 止盈止损结果确定（风险评测模块）
     *
     * @param testTitle
     * @param testAnswer
     * @param testOk
     */
    public void trackStopTest(String testTitle, String testAnswer, String testOk) {
        JSONObject properties = new JSONObject();
        try {
            // All three fields are strings, including test_status.
            properties.put("title", testTitle);
            properties.put("answer", testAnswer);
            properties.put("test_status", testOk);

            track2("stop_test", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 新建止盈止损
     *
     * @param contract       合约
     * @param writeHandN     手数
     * @param stopRPrice     止盈触发价格
     * @param stopDPrice     止损触发价格
     * @param threshold      委托价格阈值
     * @param isSelect       是否选择过止盈止损触发价格
     * @param validitySet    有效期设置
     * @param stopRV         止盈委托价格
     * @param stopDV         止损委托价格
     * @param selectVariable
     */
    public void trackNewStopPriceWithThreshold(String contract, double writeHandN, double stopRPrice,
                                               double stopDPrice, String threshold, boolean isSelect,
                                               String validitySet, double stopRV, double stopDV, boolean selectVariable) {
        // Shares the new_stop_price event name with the deprecated trackNewStopPrice, but adds
        // threshold, is_select and validity_set and sends write_hand_n as a double instead of a
        // long, so consumers of that event see both shapes.
        JSONObject properties = new JSONObject();
        try {
            properties.put("contract", contract);
            properties.put("write_hand_n", writeHandN);
            properties.put("stop_r_price", stopRPrice);
            properties.put("stop_d_price", stopDPrice);
            properties.put("threshold", threshold);
            properties.put("is_select", isSelect);  //是否选择过止盈止损触发价格
            properties.put("validity_set", validitySet); //有效期设置
            properties.put("stop_r_v", stopRV);
            properties.put("stop_d_v", stopDV);
            properties.put("opflag", selectVariable);

            track2("new_stop_price", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 编辑止盈止损
     *
     * @param entrance       统计事件操作
     * @param contract       合约
     * @param writeHandN     手数
     * @param stopRPrice     止盈触发价格
     * @param stopDPrice     止损触发价格
     * @param threshold      委托价格阈值
     * @param isSelect       是否选择过止盈止损触发价格
     * @param validityDate   有效期设置
     * @param stopRV         止盈委托价格
     * @param stopDV         止损委托价格
     * @param selectVariable
     */
    public void trackModifyStopPriceWithThreshold(String entrance, String contract, double writeHandN, double stopRPrice,
                                                  double stopDPrice, String threshold, boolean isSelect, String validityDate,
                                                  double stopRV, double stopDV, boolean selectVariable) {
        // Adds entrance ahead of the same fields as the new-order form, under modify_stop_price.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("contract", contract);
            properties.put("write_hand_n", writeHandN);
            properties.put("stop_r_price", stopRPrice);
            properties.put("stop_d_price", stopDPrice);
            properties.put("threshold", threshold);
            properties.put("is_select", isSelect);  //是否选择过止盈止损触发价格
            properties.put("validity_set", validityDate); //有效期设置
            properties.put("stop_r_v", stopRV);
            properties.put("stop_d_v", stopDV);
            properties.put("opflag", selectVariable);

            track2("modify_stop_price", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 删除止盈止损
     *
     * @param entrance       统计事件操作
     * @param contract       合约
     * @param writeHandN     手数
     * @param stopRPrice     止盈触发价格
     * @param stopDPrice     止损触发价格
     * @param threshold      委托价格阈值
     * @param isSelect       是否选择过止盈止损触发价格
     * @param validitySet    有效期设置
     * @param selectVariable
     */
    public void trackDeleteStopPriceWithThreshold(String entrance, String contract, double writeHandN, double stopRPrice,
                                                  double stopDPrice, String threshold, boolean isSelect, String validitySet,
                                                  boolean selectVariable) {
        // Has no stop_r_v or stop_d_v keys, unlike the new and modify forms; the other fields
        // match.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("contract", contract);
            properties.put("write_hand_n", writeHandN);
            properties.put("stop_r_price", stopRPrice);
            properties.put("stop_d_price", stopDPrice);
            properties.put("threshold", threshold);
            properties.put("is_select", isSelect);  //是否选择过止盈止损触发价格
            properties.put("validity_set", validitySet); //有效期设置
            properties.put("opflag", selectVariable);

            track2("delete_stop_price", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 止盈止损模块点击事件
     *
     * @param clickName
     */
    public void trackStopClick(String clickName) {
        JSONObject properties = new JSONObject();
        try {
            // Only click_name is recorded for stop_click.
            properties.put("click_name", clickName);
            track2("stop_click", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /*  快速下单点击事件*/
    public void trackQuickTradeClick(String clickName) {
        // From here through trackClickInformation, failures are printed as stack traces instead of
        // going through Logger.
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("quick_trade_click", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  快速下单*/
    public void trackQuickTrade(String contract, double writePrice, int handN, boolean flag, double newPrice, double rivalPrice,
                                String turnoverFlag, String turnoverType, boolean turnoverStatus) {
        // flag is the caller's boolean, and new_price and rival_price hold the instant and
        // opposing prices; any non-finite double causes the whole event to be dropped.
        JSONObject properties = new JSONObject();
        try {
            properties.put("contract", contract);
            properties.put("write_price", writePrice);
            properties.put("hand_n", handN);
            properties.put("flag", flag);
            properties.put("new_price", newPrice);// 即时价
            properties.put("rival_price", rivalPrice);//对手价
            properties.put("turnover_flag", turnoverFlag);
            properties.put("turnover_type", turnoverType);
            properties.put("turnover_status", turnoverStatus);

            track2("quick_trade", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从其他地方跳转过来交易点击事件
     *
     * @param tradeFrom
     * @param clickName
     */
    public void trackTradeClick(String tradeFrom, String clickName) {
        // tradeFrom is sent as entrance.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", tradeFrom);
            properties.put("click_name", clickName);
            track2("trade_click", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  手势密码点击事件*/
    public void trackGesturePsClick(String clickName) {
        // The gesture-password events below each record only click_name, under different event
        // names.
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("gesture_ps_click", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  修改手势密码*/
    public void trackModifyGesturePs(String clickName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("modify_gesture_ps", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  手势密码登录*/
    public void trackGesturePsLogin(String clickName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("gesture_ps_login", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  注销交易登录*/
    public void trackLeaveTradeUserId(String clickName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("leave_trade_userid", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  默认手数点击事件*/
    public void trackDefaultOpenHandsClick(String clickName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            track2("default_open_hands_click", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  默认手数*/
    public void trackDefaultOpenHands(String contract, int hands) {
        // hands is sent as an int alongside the contract.
        JSONObject properties = new JSONObject();
        try {
            properties.put("contract", contract);
            properties.put("hands", hands);
            track2("default_open_hands", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  交易返回号*/
    public void trackTradeHSerialNo(String messageID, String hSerialNo) {
        // These keys keep their camel-case names, messageID and HSerialNo, unlike the snake_case
        // keys used elsewhere.
        JSONObject properties = new JSONObject();
        try {
            properties.put("messageID", messageID);
            properties.put("HSerialNo", hSerialNo);
            track2("trade_HSerialNo", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  预警统计*/
    public void trackPriceWarning(String contract, String direction, double triggerPrice, String averageopenprice) {
        // triggerPrice is a double, so a non-finite value causes the event to be dropped, while
        // averageopenprice is passed through as a string.
        JSONObject properties = new JSONObject();
        try {
            properties.put("contract", contract);
            properties.put("direction", direction);
            properties.put("triggerPrice", triggerPrice);
            properties.put("averageopenprice", averageopenprice);
            track2("price_warning", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /*  信息点击统计*/
    public void trackClickInformation(String location) {
        // location is sent under entrance.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", location);
            track2("click_information", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller chooses the event name, so a name the SDK rejects shows up as
     * InvalidDataException and is logged.
     */
    public void trackModuleClick(String event, String clickModule) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("click_module", clickModule);
            track2(event, properties);
        } catch (JSONException|InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 点击入口 打开太极（统计）
     * open_TJ
     */
    public void trackOpenTJ(String entrance, String clickName) {
        // entrance and click_name are sent as given under open_TJ.
        JSONObject properties = new JSONObject();
        try {

            properties.put("entrance", entrance);
            properties.put("click_name",clickName);

            track2("open_TJ", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 查看今日太极走势图
     * view_TJcontact_graph
     */
    public void trackViewTjContactGraph(String clickName, String product_type) {
        // plat is set here and then written again by track2 with the same value.
        JSONObject properties = new JSONObject();
        try {

            properties.put("click_name", clickName);
            properties.put("product_type",product_type);
            properties.put("plat", "Android");
            track2("view_TJcontact_graph", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * upgrade_TJ
     * 升级太极   点击统计
     */
    public void trackUpgradeTJ(String entrance) {
        // click_name is a fixed label, so only entrance varies between calls.
        JSONObject properties = new JSONObject();
        try {

            properties.put("entrance", entrance);
            properties.put("click_name", "升级尊享版");
            properties.put("plat", "Android");
            track2("upgrade_TJ", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * tradepoint_click
     * 交易点点击统计
     */
    public void trackTradePointClick(String entrance, String clickName) {
        // entrance and click_name come from the caller, and plat is set explicitly.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", clickName);
            properties.put("plat", "Android");
            track2("tradepoint_click", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }


    /**
     * TJcompass_click
     * 太极动能点击统计
     */
    public void trackTjCompassClick(String entrance) {
        // click_name is fixed to the chart label, so only entrance varies.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", "太极动能图");
            properties.put("plat", "Android");
            track2("TJcompass_click", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * TJcompass_close
     * 太极动能图放大后关闭点击统计
     */
    public void trackTjCompassClose(String entrance) {
        // Shares the TJcompass_close event with trackTjCompassHorizontalClose; only the fixed
        // click_name tells the two apart.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", "太极动能图放大后关闭");
            properties.put("plat", "Android");
            track2("TJcompass_close", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * TJcompass_close
     * 太极动能图横屏 关闭点击统计
     */
    public void trackTjCompassHorizontalClose(String entrance) {
        // Same event name as trackTjCompassClose; the different fixed click_name marks the
        // landscape close.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", "太极动能横屏关闭");
            properties.put("plat", "Android");
            track2("TJcompass_close", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * TJstart_clic
     * 太极循环开始按钮点击统计
     */
    public void trackTjStartClick(String entrance, String clickName) {
        // Sends TJstart_clic with the caller's entrance and click_name.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", clickName);
            properties.put("plat", "Android");
            track2("TJstart_clic", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * TJstart_clic
     * 太极循环开始按钮点击统计
     */
    public void trackTjStartEntranceClick(String entrance, String clickName) {
        // Builds the same event with the same fields as trackTjStartClick, so callers must pass
        // different entrance or clickName values if the two need telling apart.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", clickName);
            properties.put("plat", "Android");
            track2("TJstart_clic", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * TJflash_clic
     * 太极循环内页点击统计
     */
    public void trackTjFlashClick(String entrance, String clickName) {
        // entrance and click_name come from the caller, under TJflash_clic.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", clickName);
            properties.put("plat", "Android");
            track2("TJflash_clic", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * Tjstartpage_Passed
     * 太极循环已通过点击
     */
    public void trackTjStartPagePassed(String entrance, String clickName) {
        // Same shape as the other start-page events, under Tjstartpage_Passed.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", clickName);
            properties.put("plat", "Android");
            track2("Tjstartpage_Passed", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * Tjstartpage_applying
     * 太极循环申请中点击
     */
    public void trackTjStartPageApplying(String entrance, String clickName) {
        // Same shape as the other start-page events, under Tjstartpage_applying.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", entrance);
            properties.put("click_name", clickName);
            properties.put("plat", "Android");
            track2("Tjstartpage_applying", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * TJ_tradepoint
     * 太极循环内页交易点点击统计
     */
    public void trackTjTradePoint(String clickName, String productType) {
        // entrance is fixed to 太极循环内页, and productType is sent as given without mapping.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", "太极循环内页");
            properties.put("click_name", clickName);
            properties.put("plat", "Android");
            properties.put("product_type", productType);
            track2("TJ_tradepoint", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /**
     * 查看今日全部走势图
     * view_TJcontactH_graph
     */
    public void trackViewTjContactHGraph(String clickName, String product_type) {
        // Same fields as trackViewTjContactGraph, under view_TJcontactH_graph.
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_name", clickName);
            properties.put("plat", "Android");
            properties.put("product_type", product_type);
            track2("view_TJcontactH_graph", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /** Contract picker of the top quote panel: source page, contract, confirmed or cancelled. */
    public void onContractSelect(String source, String contract, boolean confirmed) {
        // source becomes entrance, and confirmed is sent under is_confirm.
        JSONObject properties = new JSONObject();
        try {
            properties.put("entrance", source);
            properties.put("contract", contract);
            properties.put("is_confirm", confirmed);
            track2("select_contract", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }

    /** The same picker inside a room. */
    public void onRoomContractSelect(String category, String roomName, String contract, boolean confirmed) {
        // category is sent as room_type without the code-1 mapping used by most live-room methods.
        JSONObject properties = new JSONObject();
        try {
            properties.put("room_type", category);
            properties.put("room_name", roomName);
            properties.put("contract", contract);
            properties.put("is_confirm", confirmed);
            track2("room_select_contract", properties);
        } catch (JSONException e) {
            Logger.warn(tag, "e:" + e);
        } catch (InvalidDataException e) {
            Logger.warn(tag, "e:" + e);
        }
    }
}
