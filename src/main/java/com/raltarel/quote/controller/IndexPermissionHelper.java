/*
 * Decides whether the paid K-line indicators may be shown for a symbol and period, and whether
 * they are locked, using a list of index-type entries. loadPermissions fills indexTypes from the
 * per-user cache or from a bundled JSON asset. fetchPermissions replaces it with a signed server
 * response, caches that list and three extra feature flags, and posts a bus event. Both paths end
 * in applyPermissions, which copies each entry's hasAccess into per-type fields and into
 * lineAccess per symbol and period. The query methods read that shared state; until indexTypes is
 * set, visibility checks answer false and isRestricted answers true.
 */
package com.raltarel.quote.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.api.UserApi;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.quote2.indicator.KlineIndicatProvider;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.time.ServerClock;
import com.raltarel.model.CustomIndexPermission;
import com.raltarel.model.WebGsonResult;
import com.raltarel.quote.widget.ChartSettings;
import com.talranix.utils.Md5Hasher;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import quote.Klineindicat;
import quote.Service;

import rx.Subscriber;

/**
 * Answers indicator requests for the provider interface; each lookup returns null when no
 * indicator applies.
 */
public class IndexPermissionHelper implements KlineIndicatProvider {


    /**
     * Maps an assistant line pattern id to an indicator only when isVisibleForPeriod allows the
     * matching index type for this symbol and period. For example, id 16 gives QianKunTui only if
     * INDEX_TYPE_1 is visible. Id 21 returns TaiJi with no check at all, and any other id or a
     * failed check gives null.
     */
    @Override
    public Klineindicat.KlineIndicatType getAssistantIndicat(String symbol, Service.PeriodType period, int assistantLinePatternId) {
        if (assistantLinePatternId == 18) {
            if (isVisibleForPeriod(INDEX_TYPE_6, symbol, period)) {
                return Klineindicat.KlineIndicatType.JinShouZhi;
            }
        } else if (assistantLinePatternId == 16) {
            if (isVisibleForPeriod(INDEX_TYPE_1, symbol, period)) {
                return Klineindicat.KlineIndicatType.QianKunTui;
            }
        } else if (assistantLinePatternId == 17) {
            if (isVisibleForPeriod(INDEX_TYPE_2, symbol, period)) {
                return Klineindicat.KlineIndicatType.KaiYuan2;
            }
        }else if (assistantLinePatternId == 19) {
            if (isVisibleForPeriod(INDEX_TYPE_9, symbol, period)) {
                return Klineindicat.KlineIndicatType.BoDuanWang;
            }
        }
        else if (assistantLinePatternId == 20) {
            if (isVisibleForPeriod(INDEX_TYPE_10, symbol, period)) {
                return Klineindicat.KlineIndicatType.TaiJi;
            }
        }else if (assistantLinePatternId == 21) {
            return Klineindicat.KlineIndicatType.TaiJi;
        }
        return null;
    }

    /**
     * Only id 21 is handled: it returns TaiJi when the shared TJXHIndexHelper permission is VISI_1
     * or VISI_2 (numbers 2 or 3). GONE, INVISI or any other id give null. The symbol is passed on,
     * but getPermission returns one value for every symbol.
     */
    @Override
    public Klineindicat.KlineIndicatType getOnceIndicat(String symbol, Service.PeriodType period, int onceIndicatId) {
        if(onceIndicatId == 21){
            TJXHIndexHelper.TJXHPermission permission = TJXHIndexHelper.getInstance(RaltaRelApplication.getInstance()).getPermission(symbol);
            if(permission == TJXHIndexHelper.TJXHPermission.VISI_1||permission == TJXHIndexHelper.TJXHPermission.VISI_2){
                return Klineindicat.KlineIndicatType.TaiJi;
            }
        }
        return null;
    }

    public void initialize(Context context) {

    }

    public boolean isEnabled() {
        return true;
    }

    private static final String TAG = "IndexPermissionHelper";
    /**
     * Cache key prefixes; each stored key is the prefix, then the user id (or "default" when
     * logged out), then "415". For example, a logged-out user's list sits under
     * "key_permissions_of_user" + "default" + "415".
     */
    private static final String KEY_USER_PERMISSIONS = "key_permissions_of_user";
    private static final String CONFIG_FILE = "file_pro_load_config";
    private static final String KEY_ZYZS_PERMISSIONS = "key_zyzs_permissions";
    private static final String KEY_BACKHAND_PERMISSIONS = "key_backhand_permissions";
    private static final String KEY_DRAW_SHARE_PERMISSIONS = "key_draw_share_permissions";
    private static IndexPermissionHelper instance;
    /**
     * Access codes per symbol and period for INDEX_TYPE_1, keyed by sid followed by lineType, so
     * sid "Au(T+D)" with lineType 30 is stored as "Au(T+D)30". Entries are only added or
     * overwritten, never removed, so a pair that drops out of a later list keeps its old code.
     */
    private Map<String, Integer> lineAccess = new HashMap<>();
    /**
     * Whole-type access codes, overwritten by applyPermissions. They start at 1, which passes
     * neither the visibility test (2 or 3) nor the restriction test (3).
     */
    private int type2Access = 1;
    private int type1Access = 1;
    private int type6Access = 1;
    private int type9Access = 1;
    private int type10Access = 1;
    private CacheManager storage;
    public static final int INDEX_TYPE_1 = 1;
    public static final int INDEX_TYPE_2 = 2;
    public static final int INDEX_TYPE_6 = 6;
    public static final int INDEX_TYPE_9 = 9;
    public static final int INDEX_TYPE_10 = 10;
    /**
     * Current entry list, null until a loader runs; every query treats null as "nothing granted".
     * It is public, and assigning it from outside does not refresh the derived access fields until
     * applyPermissions runs again.
     */
    public List<CustomIndexPermission.IndexTypesEntity> indexTypes;

    public IndexPermissionHelper() {
        storage = CacheManager.getInstance(RaltaRelApplication.getInstance());
    }

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized IndexPermissionHelper getInstance() {
        if (instance == null) {
            instance = new IndexPermissionHelper();
        }
        return instance;
    }

    /**
     * Reads the cached list for the logged-in user, or for "default" when logged out; any failure
     * while reading is logged and treated as a cache miss. On a miss, the bundled asset is parsed
     * and stored under the "default" key whatever the login state, and the result is then applied.
     * This method and a fetchPermissions response both assign indexTypes, so whichever runs last
     * decides the state.
     */
    public void loadPermissions(Context context) {
        List<CustomIndexPermission.IndexTypesEntity> indexTypes = null;
        try {
            AccountManager accountManager = AccountManager.getInstance(context);
            String userId = "";
            if (accountManager.isLoggedIn()) {
                userId = accountManager.getUserId();
                indexTypes = (List<CustomIndexPermission.IndexTypesEntity>) storage.getAsObject(KEY_USER_PERMISSIONS + userId + String.valueOf(415));
            } else {
                userId = "default";
                indexTypes = (List<CustomIndexPermission.IndexTypesEntity>) storage.getAsObject("key_permissions_of_user" + userId + String.valueOf(415));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // loadDefaultPermissions returns null for an empty asset. In that case indexTypes stays
        // null, and applyPermissions fails on the null list and only logs it.
        if (indexTypes == null) {
            indexTypes = loadDefaultPermissions(context);
            storage.put("key_permissions_of_user" + "default" + String.valueOf(415), indexTypes);
        }
        this.indexTypes = indexTypes;
        applyPermissions();
    }

    /**
     * Builds the request parameters: server time, the version, device id, app type and, when
     * logged in, the token. It signs them and queries the passport service for line access. The
     * call is asynchronous, so indexTypes may still hold the cached or default list when this
     * returns.
     */
    public void fetchPermissions() {
        AccountManager accountManager = AccountManager.getInstance(RaltaRelApplication.getInstance());
        String token = "";
        if (accountManager.isLoggedIn()) {
            token = accountManager.getToken();
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", String.valueOf(ServerClock.now().getTimeInMillis()));
        treeMap.put("version", String.valueOf(415));
        treeMap.put("device", DeviceConfig.getDeviceId(RaltaRelApplication.getInstance()));
        treeMap.put("appType", "1");
        // An empty token means logged out, so the token is left out of both the parameters and the
        // signature.
        if (!token.equals("")) {
            treeMap.put("token", token);
        }
        String signPre = "";
        // TreeMap iterates keys in sorted order, so the signed string is stable. Logged in it
        // reads "&appType=1&device=…&timestamp=…&token=…&version=415".
        for (String key : treeMap.keySet()) {
            signPre += "&" + key + "=" + treeMap.get(key);
        }
        Logger.log(TAG, "loadPermission: " + treeMap.keySet());
        // sign over the sorted parameters and the sign key, without the leading '&'
        signPre += AccountUrls.getSignKey();
        signPre = signPre.substring(1);
        // "sign" is added only after hashing, so it never takes part in its own input.
        String sign = Md5Hasher.hash(signPre.getBytes());
        treeMap.put("sign", sign);
        new RetrofitProxy()
                .createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .queryLinesAccess(treeMap)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are only logged; the current state and the cache stay as they were.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((WebGsonResult<CustomIndexPermission>) o);
                    }

                    // Only code 0 is accepted. The new list is then applied, and the list plus the
                    // zyzs, backhand and draw-line flags are cached under the current user id or
                    // "default". Finally ValueEvent(8196) is posted so listeners can re-query. Any
                    // other code changes nothing.
                    private void handleResult(WebGsonResult<CustomIndexPermission> result) {
                        Logger.log(TAG, "onNext:" + new Gson().toJson(result).toString());
                        if (result.getCode() == 0) {
                            Logger.log(TAG, "onNext1:" + new Gson().toJson(result).toString());
                            // This writes the outer field, which applyPermissions reads, so it
                            // must come before that call.
                            indexTypes = result.getResult().indexTypes;
                            applyPermissions();
                            AccountManager accountManager = AccountManager.getInstance(RaltaRelApplication.getInstance());
                            // Login state is read again when the response arrives, so the cache
                            // key reflects the account at that moment, not when the request was
                            // sent.
                            storage.put(KEY_USER_PERMISSIONS + (accountManager.isLoggedIn() ? accountManager.getUserId() : "default") + String.valueOf(415), indexTypes);
                            storage.put(KEY_ZYZS_PERMISSIONS + (accountManager.isLoggedIn() ? accountManager.getUserId() : "default") + String.valueOf(415), result.getResult().zyzsHasAccess);
                            storage.put(KEY_BACKHAND_PERMISSIONS + (accountManager.isLoggedIn() ? accountManager.getUserId() : "default") + String.valueOf(415), result.getResult().backhandHasAccess);
                            storage.put(KEY_DRAW_SHARE_PERMISSIONS + (accountManager.isLoggedIn() ? accountManager.getUserId() : "default") + String.valueOf(415), result.getResult().drawLineHasAccess);

                            RxBus.getInstance().post(new ValueEvent(8196));

                        }
                    }
                });
    }

    /**
     * Walks the list once. For INDEX_TYPE_1 it also copies each sid's per-line access into
     * lineAccess. Types other than the five constants are skipped, and a type absent from the list
     * keeps its previous code. An exception, such as a null list or null sids, stops the walk and
     * is only logged; entries already processed stay applied.
     */
    private void applyPermissions() {
        List<CustomIndexPermission.IndexTypesEntity> indexTypes = this.indexTypes;
        try {
            for (CustomIndexPermission.IndexTypesEntity indexTypesEntity : indexTypes) {
                if (indexTypesEntity.indexType == INDEX_TYPE_1) {

                    for (CustomIndexPermission.IndexTypesEntity.SidsEntity sidsEntity : indexTypesEntity.sids) {
                        for (CustomIndexPermission.IndexTypesEntity.SidsEntity.LinesEntity linesEntity : sidsEntity.lines) {
                            lineAccess.put(sidsEntity.sid + linesEntity.lineType, linesEntity.hasAccess);
                        }
                    }
                    type1Access = indexTypesEntity.hasAccess;

                } else if (indexTypesEntity.indexType == INDEX_TYPE_2) {
                    type2Access = indexTypesEntity.hasAccess;
                } else if (indexTypesEntity.indexType == INDEX_TYPE_6) {
                    type6Access = indexTypesEntity.hasAccess;
                } else if (indexTypesEntity.indexType == INDEX_TYPE_9) {
                    type9Access = indexTypesEntity.hasAccess;
                } else if (indexTypesEntity.indexType == INDEX_TYPE_10) {
                    type10Access = indexTypesEntity.hasAccess;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getType2Access() {
        return type2Access;
    }

    public int getType6Access() {
        return type6Access;
    }

    public int getType9Access() {
        return type9Access;
    }
    public int getType10Access() {
        return type10Access;
    }

    /**
     * Grants visibility only for access codes 2 or 3. The period is reduced to minutes for Min5
     * through Min60; any other period, or null, gives 0.
     */
    public boolean isVisibleForPeriod(int type, String code, Service.PeriodType type1) {
        if (indexTypes == null) return false;
        int period = 0;
        if (type1 != null) switch (type1) {
            case Min5:
                period = 5;
                break;
            case Min15:
                period = 15;
                break;
            case Min30:
                period = 30;
                break;
            case Min60:
                period = 60;
                break;
        }
        // With a symbol and a known period, only lineAccess decides: "Ag(T+D)" at Min15 reads key
        // "Ag(T+D)15", and a missing entry gives false without falling back. Without a symbol or
        // with period 0, the whole-type code type1Access is used instead.
        if (type == INDEX_TYPE_1) {
            if (!TextUtils.isEmpty(code) && period != 0) {
                Integer access = lineAccess.get(code + period);
                if (access != null && (access == 2 || access == 3)) {
                    Log.e(TAG, "isShownOrHidden: qk1" + access);
                    return true;
                }
            } else if (type1Access == 2 || type1Access == 3) {
                return true;
            }
        } else if (type == INDEX_TYPE_2) {
            // Type 2 is visible only for "Au(T+D)" on Min30.
            if (!TextUtils.isEmpty(code) && type1 != null && code.equals("Au(T+D)") && type1.equals(Service.PeriodType.Min30) && (type2Access == 2 || type2Access == 3)) {
                return true;
            }
        } else if (type == INDEX_TYPE_6) {
            // Type 6 is visible only for "Ag(T+D)" at 30 minutes, that is Min30.
            if (!TextUtils.isEmpty(code) && period != 0 && code.equals("Ag(T+D)") && period == 30 && (type6Access == 2 || type6Access == 3)) {
                return true;
            }
        } else if (type == INDEX_TYPE_9) {
            // Type 9 is visible only for "Au(T+D)" on the Day period.
            if (!TextUtils.isEmpty(code) && type1 != null && code.equals("Au(T+D)") && type1.equals(Service.PeriodType.Day) && (type9Access == 2 || type9Access == 3)) {
                return true;
            }
        }
        else if (type == INDEX_TYPE_10) {
            // Type 10 has two allowed pairs, "Au(T+D)" on Min30 and "Ag(T+D)" on Min15, and both
            // use the same type10Access code.
            if (!TextUtils.isEmpty(code) && type1 != null) {
                if (code.equals("Au(T+D)") && type1.equals(Service.PeriodType.Min30)  && (type10Access == 2 || type10Access == 3)) {
                    return true;
                }
                if (code.equals("Ag(T+D)") && type1.equals(Service.PeriodType.Min15)  && (type10Access == 2 || type10Access == 3)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Turns a period into the minute string used as the lineAccess key suffix. It covers more
     * periods than isVisibleForPeriod, and any other period, such as Day, gives "". A null period
     * throws from the switch.
     */
    private String periodToCode(Service.PeriodType periodType) {
        switch (periodType) {
            case Min5:
                return "5";
            case Min15:
                return "15";
            case Min30:
                return "30";
            case Min60:
                return "60";
            case Min1:
                return "1";
            case Min3:
                return "3";
            case Min120:
                return "120";
            case Min180:
                return "180";
            case Min240:
                return "240";
        }
        return "";
    }

    /**
     * Restriction means access code 3 only; code 2 is visible but not restricted. With no list
     * loaded, every type is restricted. For INDEX_TYPE_1, "Au(T+D)" at Min60 reads key
     * "Au(T+D)60", and a missing entry counts as not restricted. chartSettings and its periodType
     * must be non-null for that type, and unknown types return false.
     */
    public boolean isRestricted(int type, ChartSettings chartSettings) {
        if (indexTypes == null) return true;
        if (type == INDEX_TYPE_1) {
            Integer access = lineAccess.get(chartSettings.quoteCode + periodToCode(chartSettings.periodType));
            if (access != null && access == 3) {
                return true;
            }
        } else if (type == INDEX_TYPE_2) {
            if (type2Access == 3) {
                return true;
            }
        } else if (type == INDEX_TYPE_6) {
            if (type6Access == 3) {
                return true;
            }
        } else if (type == INDEX_TYPE_9) {
            if (type9Access == 3) {
                return true;
            }
        }else if (type == INDEX_TYPE_10) {
            if (type10Access == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a logged-in user whose cached zyzs flag, written by fetchPermissions, equals
     * 2. A missing entry makes the Integer unboxing throw, which is caught and gives false.
     */
    public boolean isZyzsVisible() {
        try {
            int result = 0;
            AccountManager accountManager = AccountManager.getInstance(RaltaRelApplication.getInstance());
            if (!accountManager.isLoggedIn()) {
                return false;
            }
            String userId = accountManager.getUserId();
            result = (Integer) storage.getAsObject(KEY_ZYZS_PERMISSIONS + userId + String.valueOf(415));
            return result == 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern as isZyzsVisible, reading the cached backhand flag.
     */
    public boolean isBackhandVisible() {
        try {
            int result = 0;
            AccountManager accountManager = AccountManager.getInstance(RaltaRelApplication.getInstance());
            if (!accountManager.isLoggedIn()) {
                return false;
            }
            String userId = accountManager.getUserId();
            result = (Integer) storage.getAsObject(KEY_BACKHAND_PERMISSIONS + userId + String.valueOf(415));
            return result == 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern as isZyzsVisible, reading the cached draw-line flag; the starting value of
     * result is overwritten before use.
     */
    public boolean isDrawShareVisible() {
        try {
            int result = 1;
            AccountManager accountManager = AccountManager.getInstance(RaltaRelApplication.getInstance());
            if (!accountManager.isLoggedIn()) {
                return false;
            }
            String userId = accountManager.getUserId();
            result = (Integer) storage.getAsObject(KEY_DRAW_SHARE_PERMISSIONS + userId + String.valueOf(415));
            return result == 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the landscape (hImgUrl) or portrait (vImgUrl) image of the first entry whose type
     * matches one of the five known types; any other type gives "". For INDEX_TYPE_1 the chart
     * needs a quote code and a period, and the entry counts only if the quote code ends with one
     * of its sids. Otherwise the loop goes on and may end with "". Exceptions are logged and give
     * "".
     */
    public String getImageUrl(int indextype, boolean isLandScape, ChartSettings chartSettings) {
        if (indexTypes == null) return "";
        try {
            for (CustomIndexPermission.IndexTypesEntity indexTypesEntity : indexTypes) {
                if (indexTypesEntity.indexType == indextype &&
                        (indextype == INDEX_TYPE_1 || indextype == INDEX_TYPE_2 || indextype == INDEX_TYPE_6 || indextype == INDEX_TYPE_9||indextype == INDEX_TYPE_10)) {
                    if (indextype == INDEX_TYPE_1) {
                        if (TextUtils.isEmpty(chartSettings.quoteCode) || chartSettings.periodType == null) return "";
                        for (CustomIndexPermission.IndexTypesEntity.SidsEntity sidsEntity : indexTypesEntity.sids) {
                            if (chartSettings.quoteCode.endsWith(sidsEntity.sid)) {
                                return isLandScape ? indexTypesEntity.hImgUrl : indexTypesEntity.vImgUrl;
                            }
                        }
                    } else {
                        if (indextype == INDEX_TYPE_2) {
                            return isLandScape ? indexTypesEntity.hImgUrl : indexTypesEntity.vImgUrl;
                        } else {
                            if (indextype == INDEX_TYPE_6) {
                                return isLandScape ? indexTypesEntity.hImgUrl : indexTypesEntity.vImgUrl;
                            } else {
                                if (indextype == INDEX_TYPE_9) {
                                    return isLandScape ? indexTypesEntity.hImgUrl : indexTypesEntity.vImgUrl;
                                } else if (indextype == INDEX_TYPE_10) {
                                         return isLandScape ? indexTypesEntity.hImgUrl : indexTypesEntity.vImgUrl;
                                     }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The first entry with the given type wins; no list, no match or an exception gives "".
     */
    public String getLinkUrl(int indexType) {
        if (indexTypes == null) return "";
        try {
            for (CustomIndexPermission.IndexTypesEntity indexTypesEntity : indexTypes) {
                if (indexTypesEntity.indexType == indexType) {
                    return indexTypesEntity.linkUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the bundled config/index_permission.json into entries; an empty read gives null
     * rather than an empty list.
     */
    public List<CustomIndexPermission.IndexTypesEntity> loadDefaultPermissions(Context context) {
        String s = FileUtils.readAsset(context, "config/" + "index_permission.json");
        return TextUtils.isEmpty(s) ? null : new Gson().fromJson(s, new TypeToken<List<CustomIndexPermission.IndexTypesEntity>>() {
        }.getType());
    }
}
