/*
 * Stores, for each market, a last-update time and a JSON list of contract codes in the private
 * SharedPreferences file "market_info". Each key is a fixed prefix plus the market code.
 * saveContractList writes both keys in one edit and clear removes both; the getters read them back
 * with defaults.
 */
package com.alrevel.quote2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MarketPrefs {
    private static final String prefsName = "market_info";
    private static final String lastUpdateTimeKeyPrefix = "last_update_time_";
    private static final String contractListKeyPrefix = "contract_list_";

    /**
     * One Gson instance is shared by every save and load, turning List<String> into a JSON array
     * and back.
     */
    private static final Gson gson = new Gson();

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void clear(Context context, String marketName) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit()
                .remove(lastUpdateTimeKeyPrefix + marketName)
                .remove(contractListKeyPrefix + marketName)
                .apply();
    }

    /**
     * Returns 0 when no time was saved for this market.
     */
    public static long getLastUpdateTime(Context context, String marketCode) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getLong(lastUpdateTimeKeyPrefix + marketCode, 0L);
    }

    public static void saveContractList(Context context, String marketCode, List<String> contractCodeList, long updateTime) {
        SharedPreferences preferences = getPrefs(context);
        // Both keys go through one editor, so the time and the code list are applied together.
        preferences.edit()
                .putLong(lastUpdateTimeKeyPrefix + marketCode, updateTime)
                .putString(contractListKeyPrefix + marketCode, gson.toJson(contractCodeList))
                .apply();
    }

    public static List<String> getContractCodeList(Context context, String marketCode) {
        SharedPreferences preferences = getPrefs(context);
        // With nothing stored, the null string reaches Gson.fromJson, which returns null;
        // getLocalContractList checks for this case.
        String contractCodeListJson = preferences.getString(contractListKeyPrefix + marketCode, null);
        return gson.fromJson(contractCodeListJson, new TypeToken<List<String>>(){}.getType());
    }
}
