/*
 * Registers the device for push delivery and binds or unbinds the signed-in user, choosing a path
 * by Build.MANUFACTURER. Huawei devices use the Huawei push agent and send a signed bind request
 * to the message server, while other devices use JPush and set an alias through JPushTagHandler.
 * One shared instance holds the application context and a cached registration id, which getRegId
 * loads from PreferenceStore when first needed. For non-Huawei devices, bindPush hands the work to
 * a Handler, so the alias is set later on that Handler's looper.
 */
package com.talranix.jpush;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.huawei.android.pushagent.api.PushManager;
import com.alrevel.common.api.CommonApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.SignUtils;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.time.ServerClock;
import com.raltarel.model.WebGsonResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.socialize.utils.DeviceConfig;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import mobi.brisatia.mobile.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 业务推送
 */
@NBSInstrumented
public class PushRegistrar {
    public static final String EXTRA_KEY = "extra_extra";
    private static final String MANUFACTURER_HUAWEI = "HUAWEI";
    private static final String TAG = "PushManager";
    /**
     * Created lazily by getInstance and then shared by all callers.
     */
    private static PushRegistrar instance;
    private Context context;
    /**
     * Cached registration id that getRegId loads from storage; an empty stored value makes each
     * later call read storage again.
     */
    private String regId;

    /**
     * 通过消息异步设置或删除 JPush 别名
     */
    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A what of 1 binds and any other value unbinds; bindPush only sends 1 or 0.
            if (msg.what == 1)
                setJPushAlias(true);
            else
                setJPushAlias(false);
        }
    };

    private PushRegistrar(Context context) {
        this.context = context;
    }

    public static PushRegistrar getInstance(Context context) {
        if (null == instance) {
            synchronized (PushRegistrar.class) {
                if (null == instance) {
                    // Keeps the application context rather than the caller's, because the
                    // singleton outlives any one screen.
                    instance = new PushRegistrar(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void initPush() {
        Logger.info(TAG, "initPush");
        // The match ignores case, so "huawei" and "Huawei" both choose Huawei push; an empty
        // manufacturer from getManufacturer falls through to JPush.
        if (MANUFACTURER_HUAWEI.equalsIgnoreCase(getManufacturer()))
            initHuaWeiPush();
        else
            initJPush();
    }

    private void initHuaWeiPush() {
        Logger.info(TAG, "initHuaWeiPush");
        PushManager.requestToken(context);
    }

    private void initJPush() {
        Logger.info(TAG, "initJPush");
        // 初始化 JPush
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }

    /**
     * On Huawei this toggles receipt of normal messages; elsewhere it resumes or stops JPush for
     * the whole app.
     */
    public void setPushEnabled(boolean enable) {
        if (MANUFACTURER_HUAWEI.equalsIgnoreCase(getManufacturer()))
            PushManager.enableReceiveNormalMsg(context, enable);
        else {
            if (enable)
                JPushInterface.resumePush(context);
            else
                JPushInterface.stopPush(context);
        }
    }

    /**
     * 华为设备只发bind请求，其他设备设置 JPush 别名<br />
     *
     * @param bind true 为绑定，false 为解绑
     */
    public void bindPush(boolean bind) {
        Logger.info(TAG, "bindPush bind=" + bind);
        if (MANUFACTURER_HUAWEI.equalsIgnoreCase(getManufacturer()))
            sendBindRequest(bind);
        else {
            // The message is queued on bindHandler, so bindPush returns before the alias is
            // applied.
            Message msg = new Message();
            msg.what = bind ? 1 : 0;
            bindHandler.sendMessage(msg);
        }
    }

    private void setJPushAlias(boolean bind) {
        String uid = AccountManager.getInstance(RaltaRelApplication.getInstance()).getUserId();
        try {
            JPushTagHandler.TagRequest tagRequest = new JPushTagHandler.TagRequest();
            // Type 2 is sent to bind and 3 to unbind; both cases carry the current user id as the
            // alias and leave tags null.
            if (bind)
                tagRequest.type = 2;
            else
                tagRequest.type = 3;
            tagRequest.alias = uid;
            tagRequest.flag = true;
            tagRequest.tags = null;
            JPushTagHandler.getInstance().apply(RaltaRelApplication.getInstance(), JPushTagHandler.ACTION_ALIAS,
                    tagRequest);
            // Push is resumed after every alias request, unbind included, so delivery is not left
            // stopped.
            JPushInterface.resumePush(RaltaRelApplication.getInstance());
        } catch (Exception e) {
            Logger.e(TAG, "setJPushAlias", e);
        }
    }

    public void sendBindRequest(boolean bind) {
        CommonApi commonApi = new RetrofitProxy().createWithBaseUrl(CommonApi.class,
                AccountUrls.getMessageUrl());
        Observable<WebGsonResult<Object>> observable = commonApi.bindDevice(buildBindParams(bind));

        // Both outcomes are only logged: an error does not retry, and success changes no state
        // here.
        observable.subscribe(new Subscriber<WebGsonResult<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "bindPush onError:", e);
            }

            @Override
            public void onNext(WebGsonResult<Object> result) {
                handleResult(result);
            }

            private void handleResult(WebGsonResult<Object> result) {
                Logger.info(TAG, "bindPush onNext code is:" + result.getCode());
            }
        });
    }

    private HashMap<String, String> buildBindParams(boolean bind) {
        Logger.info(TAG, "getBindPushParams");

        AccountManager.getInstance(RaltaRelApplication.getInstance());

        String appId = AccountUrls.getAppName();
        // The uid comes from the "temp_uid" preference with a null default; a null uid enters
        // reqId as the text "null".
        String uid = PreferenceStore.getInstance().getString("temp_uid", (String) null);
        // The id is the time in milliseconds, then the uid, then a six-digit number: Math.random()
        // r in [0,1) gives (r*9+1)*100000 in [100000,1000000), so r=0.5 yields 550000.
        String reqId = System.currentTimeMillis() + uid + (int) ((Math.random() * 9 + 1) * 100000);
        // The server clock is formatted in the device's default time zone, and Locale.CHINA fixes
        // the digit and separator style.
        String reqTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(ServerClock.now().getTime());
        // Stays "UNKNOWN" if the device id lookup throws.
        String deviceNo = "UNKNOWN";
        try {
            deviceNo = DeviceConfig.getDeviceId(RaltaRelApplication.getInstance()); // 设备唯一识别码
        } catch (Exception e) {
            Logger.info(TAG, "get deviceNo Exception");
        }
        String appVersion = DeviceInfo.getAppVersion(RaltaRelApplication.getInstance());
        // The bind flag is encoded the opposite way from msg.what: true gives "0" and false gives
        // "1".
        String bindType = bind ? "0" : "1"; // 0-绑定， 1-解绑
        String extra = getExtraString();
        String platformType = getPlatformType();
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("appId", appId);
        datas.put("appVersion", appVersion);
        datas.put("bindType", bindType);
        datas.put("deviceNo", deviceNo);
        datas.put("deviceType", "1"); // 设备类型: 1-Android
        datas.put("extra", extra);
        datas.put("platformType", platformType);
        datas.put("reqId", reqId);
        datas.put("reqTime", reqTime);
        datas.put("uid", uid);

        // The signature covers the ten entries above and is added afterwards, so it is never part
        // of its own input.
        String sign = SignUtils.sign(AccountUrls.getAppKey(), datas);
        datas.put("sign", sign);
        return datas;
    }

    /**
     * "2" marks Huawei push and "1" marks JPush, matching the service that initPush chose.
     */
    private String getPlatformType() {
        if (MANUFACTURER_HUAWEI.equalsIgnoreCase(getManufacturer()))
            return "2";
        else
            return "1";
    }

    private String getManufacturer() {
        // If reading Build.MANUFACTURER throws, the empty default sends callers down the JPush
        // path.
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
            Logger.e(TAG, "carrier = " + manufacturer);
        } catch (Exception e) {
            Logger.e(TAG, "获取手机品牌失败");
        }
        return manufacturer;
    }

    private String getExtraString() {
        JSONObject extra = new JSONObject();
        try {
            // The result is a one-key object such as {"regId":"abc"}, and holds an empty id if
            // none is stored yet.
            extra.put("regId", getRegId());
        } catch (JSONException e) {
            Logger.info(TAG, "getPushExtraString JSONException" + e.getMessage());
        }
        // extra is a non-null JSONObject, so the instrumentation helper does the serializing.
        return !(extra instanceof JSONObject) ? extra.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) extra);
    }

    public String getRegId() {
        // Each vendor keeps its id under its own preference key, and storage is read only while
        // the cached value is empty.
        if (TextUtils.isEmpty(regId))
            if (MANUFACTURER_HUAWEI.equalsIgnoreCase(getManufacturer()))
                regId = PreferenceStore.getInstance().getString("huawei_push_reg_id", "");
            else
                regId = PreferenceStore.getInstance().getString("jpush_reg_id", "");
        return regId;
    }

    /**
     * Passing null or an empty string makes the next getRegId reload the id from storage.
     */
    public void setRegId(String regId) {
        this.regId = regId;
    }

}
