/*
 * Holds the account's permission for the TaiJi indicator as one app-wide value, plus a
 * special-grant flag, and refreshes both from the CRM privileges endpoint. refreshPermission sends
 * the request and posts PermissionChangedEvent after a successful parse. fetchPermission returns
 * an Observable that maps the same response to a permission. Both go through parsePermission,
 * which writes the shared static permission and this instance's specialAccess. Without a logged-in
 * token, neither makes a request.
 */
package com.raltarel.quote.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrevel.common.config.CrmUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.model.User;
import com.raltarel.quote.api.ZhibiaoApi;

import okhttp3.ResponseBody;

import quote.Service;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TJXHIndexHelper {
    private static final String TAG = "TJXHIndexHelper";

    public static class PermissionChangedEvent {

    }

    /**
     * Numbered 0 to 3; getOnceIndicat treats VISI_1 (2) and VISI_2 (3) as visible.
     */
    public enum TJXHPermission {
        GONE(0), INVISI(1), VISI_1(2), VISI_2(3);

        TJXHPermission(int i) {
            this.id = i;
        }

        int id;

        public int getNumber() {
            return id;
        }
    }

    public enum TJXHPOPUPType {
        OPENINDEX(0), SWITCHANDOPEN(1), SWITCH(2);

        TJXHPOPUPType(int i) {
            this.id = i;
        }

        int id;

        public int getNumber() {
            return id;
        }
    }

    private static TJXHIndexHelper instance;
    /**
     * Keys and zb_id values in the privileges result. The "20000" array holds detail entries whose
     * zb_id may be "20001" or "20002", and the "30000" array holds the special grant.
     */
    public static final String INDEX_TYPE_20000 = "20000";
    public static final String INDEX_TYPE_20001 = "20001";
    public static final String INDEX_TYPE_20002 = "20002";
    private static final String INDEX_TYPE_30000 = "30000";

    /**
     * Static, so every caller of getPermission shares it whatever symbol is passed. It starts as
     * INVISI and resetPermission sets it back.
     */
    private static TJXHPermission permission = TJXHPermission.INVISI;

    public static final String MANUAL_URL = "http://hd.app.example/special/manual.html";
    public static final String DISCLAIMER_URL = "http://hd.app.example/special/disclaimer.html";

    private Context context;
    private Service.PeriodType period = Service.PeriodType.Min30;
    private String currentCode;
    /**
     * Set to true by parsePermission when the "30000" array has exactly one entry; nothing here
     * sets it back to false.
     */
    private boolean specialAccess;

    public TJXHIndexHelper(Context context) {
        this.context = context;
    }

    public boolean isSpecialAccess() {
        return specialAccess;
    }

    /**
     * Double-checked lazy singleton. The context from the first call is kept for every later
     * account lookup, and contexts passed later are ignored.
     */
    public static TJXHIndexHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TJXHIndexHelper.class) {
                if (instance == null) {
                    instance = new TJXHIndexHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * code must be non-null; only the two literal symbols match.
     */
    public static boolean isPreciousMetal(String code){
        return code.equals("Ag(T+D)") || code.equals("Au(T+D)");
    }

    public Service.PeriodType getPeriod() {
        return period;
    }

    public void setPeriod(Service.PeriodType period) {
        this.period = period;
    }

    public String getCurrentCode() {
        return currentCode;
    }

    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
    }

    /**
     * symbolCode is ignored, and the one shared value is returned.
     */
    public TJXHPermission getPermission(String symbolCode) {
        return permission;
    }

    /**
     * Writes the static field through the instance; symbolCode is ignored.
     */
    public void setPermission(String symbolCode, TJXHPermission permission) {
        this.permission = permission;
    }

    /**
     * 刷新当前账号的太极指标权限
     */
    public void refreshPermission() {
        // No request is made without a logged-in user who has a token, so the permission keeps its
        // current value. The request runs on the IO scheduler and the response is handled on the
        // main thread.
        AccountManager accountManager = AccountManager.getInstance(context);
        User user = accountManager.getUser();
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            String token = user.getToken();
            Logger.log(TAG, "token：***");
            new RetrofitProxy()
                    .createWithBaseUrl(ZhibiaoApi.class, CrmUrls.getCrmBaseUrl())
                    .getPrivileges(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(e.toString());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((ResponseBody) o);
                        }

                        private void handleResponse(ResponseBody o) {
                            Logger.log(TAG, "获取太极指标成功：" + o.toString());
                            try {
                                JSONObject result = JSON.parseObject(o.string());
                                Logger.log(TAG, "返回结果：" + result.toString());
                                int code = result.getIntValue("code");
                                // Only code 1 counts as success. A success with no result object
                                // resets the permission to INVISI, while any other code only logs
                                // and keeps the old value.
                                if (code == 1) {
                                    JSONObject resultObject = result.getJSONObject("result");
                                    if (resultObject != null) {
                                        parsePermission(resultObject);
                                        // Posted after parsing, so listeners that react to the
                                        // event read the new value.
                                        RxBus.getInstance().post(new PermissionChangedEvent());
                                    }else{
                                        permission=TJXHPermission.INVISI;
                                    }
                                } else {
                                    String message = result.getString("message");
                                    Logger.log(TAG, "获取太极指标失败：" + message);
                                }
                            } catch (Exception e) {
                                Logger.error(e.toString());
                            }
                        }
                    });
        }
    }

    /**
     * Unlike refreshPermission, this sets no schedulers and posts no event. It emits INVISI when
     * there is no token, when the code is not 1, or on an exception, and in those cases the shared
     * field is left as it was. On success it emits whatever getPermission holds after parsing, so
     * a success with no result object emits the current shared value.
     */
    public Observable<TJXHPermission> fetchPermission(final String symbolCode) {
        AccountManager accountManager = AccountManager.getInstance(context);
        User user = accountManager.getUser();
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            String token = user.getToken();
            Logger.log(TAG, "token：***");
            return new RetrofitProxy()
                    .createWithBaseUrl(ZhibiaoApi.class, CrmUrls.getCrmBaseUrl())
                    .getPrivileges(token)
                    .map(new Func1<ResponseBody, TJXHPermission>() {
                        @Override
                        public TJXHPermission call(ResponseBody responseBody) {

                            Logger.log(TAG, "获取太极指标成功：" + responseBody.toString());
                            try {
                                JSONObject result = JSON.parseObject(responseBody.string());
                                Logger.log(TAG, "返回结果：" + result.toString());
                                int code = result.getIntValue("code");
                                if (code == 1) {
                                    JSONObject resultObject = result.getJSONObject("result");
                                    if (resultObject != null) {
                                        parsePermission(resultObject);
                                    }
                                    return getPermission(symbolCode);
                                } else {
                                    String message = result.getString("message");
                                    Logger.log(TAG, "获取太极指标失败：" + message);
                                    return TJXHPermission.INVISI;
                                }
                            } catch (Exception e) {
                                Logger.error(e.toString());
                                return TJXHPermission.INVISI;
                            }
                        }
                    });
        }
        return Observable.just(TJXHPermission.INVISI);
    }

    /**
     * Reads the "20000" array: empty gives INVISI, and a single entry with zb_id "20002" gives
     * VISI_2 while "20001" gives VISI_1. Two or more entries, or another zb_id, leave the value
     * unchanged. A missing "20000" array throws NullPointerException, which both callers catch.
     * specialAccess is only ever turned on here.
     */
    private void parsePermission(JSONObject obj) {
        JSONArray detailList = obj.getJSONArray(INDEX_TYPE_20000);
        if (detailList.size() == 0) {
            permission = TJXHPermission.INVISI;
        } else if (detailList.size() == 1) {
            if (detailList.getJSONObject(0).getString("zb_id").equals(INDEX_TYPE_20002)) {
                permission = TJXHPermission.VISI_2;
            } else if (detailList.getJSONObject(0).getString("zb_id").equals(INDEX_TYPE_20001)) {
                permission = TJXHPermission.VISI_1;
            }
        }
        JSONArray specialList = obj.getJSONArray(INDEX_TYPE_30000);
        if (specialList != null && specialList.size() == 1) {
            specialAccess = true;
        }
    }

    /**
     * 重置权限
     */
    public static void resetPermission() {
        // Static, so it runs without an instance; specialAccess is left unchanged.
        permission = TJXHPermission.INVISI;
    }

}
