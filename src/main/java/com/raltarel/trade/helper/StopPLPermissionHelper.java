/*
 * Supplies a user's permission record, made of a sign flag and an evaluation flag, to a callback.
 * It prefers a copy cached in a private preferences file and otherwise fetches the record from the
 * passport server. The cache key joins a fixed prefix with the stored trade_account value, and
 * reads and writes happen only while the user is logged in and that value is non-empty. A network
 * fetch shows a loading dialog and sends a signed parameter map; on a zero result code it caches
 * the record and then hands it to the callback. Other methods turn a record into a status number,
 * blank the cache or change one flag in the cached copy.
 */
package com.raltarel.trade.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.alrevel.common.DialogUtils;
import com.alrevel.common.api.UserApi;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.time.ServerClock;
import com.raltarel.model.WebGsonResult;
import com.raltarel.trade.vo.StopPLPermissionVo;
import com.talranix.utils.Md5Hasher;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.TreeMap;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 获取 止盈止损 权限
 */

public class StopPLPermissionHelper {
    private static final String TAG = "StopPLPermissionHelper";
    private static final String PERMISSIONS_KEY_PREFIX = "key_stop_pl_permissions_of_user";
    private static final String CONFIG_FILE_NAME = "stop_pl_load_config";
    /**
     * Lazily created under the class lock by getInstance; the dialog field lives on this one
     * shared object.
     */
    private static StopPLPermissionHelper instance;

    /**
     * 弹出框
     */
    protected Dialog progressDialog;

    public synchronized static StopPLPermissionHelper getInstance() {
        if (instance == null) {
            instance = new StopPLPermissionHelper();
        }
        return instance;
    }

    /**
     * 获取权限
     */
    public void loadPermission(Context context, final Action1<StopPLPermissionVo> callback) {
        // A null context falls back to the application object, which is then used for the account
        // lookup, cache read, device id and dialog.
        if (context == null) {
            context = RaltaRelApplication.getInstance();
        }
        // A cached record skips the network: the callback runs synchronously on the caller's
        // thread and no dialog is shown.
        StopPLPermissionVo peviewVo = readCachedPermission(context);
        try {
            if (peviewVo == null) {  //没有缓存就去获取
                AccountManager mAccountManager = AccountManager.getInstance(context);
                // Logged-out users send no token, because requestPermission leaves the parameter
                // out when it is the empty string.
                String token = "";
                if (mAccountManager.isLoggedIn()) {
                    token = AccountManager.getInstance(context).getToken();
                }
                requestPermission(context, token, callback);
            } else {
                callback.call(peviewVo);
            }
        } catch (Exception e) {
            // Exceptions thrown by the callback on the cache path are also caught and printed
            // here.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 读取本地缓存
     */
    private StopPLPermissionVo readCachedPermission(Context context) {
        StopPLPermissionVo pivo = null;
        try {
            // Logged-out users never read the cache, so every load for them goes to the network.
            if (!AccountManager.getInstance(context).isLoggedIn()) {
                return null;
            }
            String clientId = PreferenceStore.getInstance().getString("trade_account", "");
            if (TextUtils.isEmpty(clientId + "")) {
                //如果trade_account无效
                return null;
            }
            //尝试获取本地缓存的权限信息
            String json = getPreferences(context).getString(PERMISSIONS_KEY_PREFIX + clientId, null);
            // Gson returns null for a null or empty string, so a key never written or one blanked
            // by clearCache yields null and triggers a fetch. Malformed JSON is caught below and
            // also yields null.
            Gson gson = new Gson();
            // {"isEva":true,"isSign":true}
            pivo = gson.fromJson(json, new TypeToken<StopPLPermissionVo>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return pivo;
    }


    /**
     * 连接网络读取权限信息
     */
    @SuppressWarnings("unchecked")
    private void requestPermission(final Context context, String token, final Action1<StopPLPermissionVo> callback) {
        // TreeMap keeps keys in ascending order, which fixes the order of the pairs joined into
        // the string that is signed.
        TreeMap<String, String> parameters = new TreeMap<>();
        String signData = "";
        parameters.put("timestamp", String.valueOf(ServerClock.now().getTimeInMillis()));
        parameters.put("version", String.valueOf(415));
        parameters.put("device", DeviceConfig.getDeviceId(context));
        parameters.put("appType", "1");
        // token must not be null here; loadPermission always passes at least the empty string.
        if (!token.equals("")) {
            parameters.put("token", token);
        }
        for (String key : parameters.keySet()) {
            signData += "&" + key + "=" + parameters.get(key);
        }
        Logger.e(TAG, "loadPermission");
        // Example: with appType=1, device=d, timestamp=t, version=415 and no token, the string is
        // "&appType=1&device=d&timestamp=t&version=415". The sign key is appended, the leading "&"
        // is dropped by substring(1), and the result is MD5-hashed.
        signData = Md5Hasher.hash((signData + AccountUrls.getSignKey()).substring(1).getBytes());
        // The sign entry is added after the loop, so it is not part of the data it signs.
        parameters.put("sign", signData);
        final UserApi api = (UserApi) new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl());
        // Each subscription shows the dialog in onStart and removes it in onError or when a result
        // arrives.
        api.getYsSignEva(parameters).subscribe(new Subscriber<WebGsonResult<StopPLPermissionVo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError", e);
                // On failure the callback is not called, so callers receive neither a value nor an
                // error.
                dismissDialog();
            }

            @Override
            public void onNext(WebGsonResult<StopPLPermissionVo> stopPLPermissionApiJCResult) {
                handleResult(stopPLPermissionApiJCResult);
            }

            @Override
            public void onStart() {
                showDialog("正在加载中", context);
                super.onStart();
            }

            public void handleResult(WebGsonResult<StopPLPermissionVo> result) {
                dismissDialog();
                Logger.e(TAG, "onError: onNext" + new Gson().toJson(result));
                // A non-zero code ends handling once the dialog is gone, with no caching and no
                // callback.
                if (result.getCode() != 0) {
                    return;
                }
                //成功
                cachePermission(result.getResult());
                // Caching runs before the callback, so a callback that reads the cache or calls
                // setSigned sees the new record.
                callback.call(result.getResult());
            }
        });
    }

    protected void showDialog(String tips, Context context) {
        try {
            // The dialog is built once and reused until dismissDialog clears the field. A failure
            // while building or showing it is printed and the load goes on.
            if (progressDialog == null) progressDialog =
                    DialogUtils.showLoadingDialog(context, tips);

            progressDialog.show();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    protected void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clearing the field lets the next showDialog create a dialog for whatever context it
            // is given.
            progressDialog = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 缓存权限信息
     */
    private void cachePermission(StopPLPermissionVo permissionVo) {
        // Uses the application object rather than a caller's context, so it can run from the
        // network callback.
        SharedPreferences.Editor editor = getPreferences(RaltaRelApplication.getInstance()).edit();
        if (AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
            String clientId = PreferenceStore.getInstance().getString("trade_account", "");
            if (TextUtils.isEmpty(clientId + "")) {
                //如果trade_account无效
                return;
            }
            // Stored under prefix plus trade account, for example account 12345 gives key
            // key_stop_pl_permissions_of_user12345; commit writes synchronously.
            editor.putString(PERMISSIONS_KEY_PREFIX + clientId, new Gson().toJson(permissionVo));
            editor.commit();
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        SharedPreferences.Editor editor = getPreferences(RaltaRelApplication.getInstance()).edit();
        if (AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
            String clientId = PreferenceStore.getInstance().getString("trade_account", "");
            if (TextUtils.isEmpty(clientId + "")) {
                return;
            }
            // Writes an empty string instead of removing the key; readCachedPermission parses it
            // to null, so the next loadPermission fetches again.
            editor.putString(PERMISSIONS_KEY_PREFIX + clientId, "");
            editor.commit();
        }
    }

    /**
     * 获取当前状态权限值
     * -1:未获取到权限信息
     * 0:未签署状态
     * 1:未评测状态
     * 2:已签署，已评测状态
     */
    public int getPermissionStatus(StopPLPermissionVo stopPLPermissionVo) {
        // Sign is checked before evaluation. A record with isSign false and isEva true gives 0,
        // isSign true and isEva false gives 1, and both true gives 2.
        if (stopPLPermissionVo == null) {
            return -1;
        }
        if (!stopPLPermissionVo.isSign) {
            //未签署
            return 0;
        }

        if (!stopPLPermissionVo.isEva) {
            //未评估
            return 1;
        }
        return 2;
    }

    /**
     * 当前止盈止损协议是否签署过
     */
    public void setSigned(boolean isSign) {
        // Changes only the cached copy by reading it and writing it back; no request is sent.
        StopPLPermissionVo stopPLPermissionVo = readCachedPermission(RaltaRelApplication.getInstance());
        if (stopPLPermissionVo != null) {
            stopPLPermissionVo.isSign = isSign;
        }
        cachePermission(stopPLPermissionVo);
    }

    /**
     * 当前止盈止损风险测评 是否测评过
     */
    public void setEvaluated(boolean isEva) {
        // Same read-modify-write as setSigned, applied to the evaluation flag.
        StopPLPermissionVo stopPLPermissionVo = readCachedPermission(RaltaRelApplication.getInstance());
        if (stopPLPermissionVo != null) {
            stopPLPermissionVo.isEva = isEva;
        }
        cachePermission(stopPLPermissionVo);
    }

    protected SharedPreferences getPreferences(Context context) {
        // Every cache entry of this class shares this one private file, while the trade_account
        // value itself comes from PreferenceStore.
        return context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
    }
}
