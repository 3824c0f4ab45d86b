/*
 * Turns a pushed message bundle into Intents for the screens a notification can open: a contract
 * quote page, a room page, an in-app dialog, a web page or the home screen. The contract and web
 * builders read the JSON held under "cn.jpush.android.EXTRA" through ResponseParser and
 * NumberFormatter. The room and dialog builders start their activity themselves, while the others
 * only return the intent for the caller to launch or wrap. Exceptions inside the try blocks are
 * printed, and the method then returns null or whatever intent was already built.
 */
package com.talranix.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.home.HomeActivity;
import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.room.RoomPushActivity;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ResponseParser;

import java.io.File;
import java.util.List;
import java.util.Map;

public class JPushIntent {
    private static final String TAG = "JPushIntent";

    /**
     * Looks up contract_code in the bundled assets/quote/market.json, using "Au(T+D)" when the
     * code is absent or empty. On a match it returns a QuoteDetailsNewActivity intent with that
     * entry's code, title, lngTheme, market and a ContractVO; with no match or on any exception it
     * returns null.
     */
    public static Intent buildContractIntent(Context context, Bundle bundle) {
        Intent intent = null;
        Map<String, Object> contractMap = null;
        ContractVO contract = null;
        try {
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Map<String, Object> map = NumberFormatter.getInstance().toMap(ResponseParser.getInstance().parseValue(extra));
            // String.valueOf is applied only when the value exists, so a missing key stays null
            // and falls through to the default below.
            String code = map.get("contract_code") == null ? null : String.valueOf(map.get("contract_code"));
            if(TextUtils.isEmpty(code)){
                code = "Au(T+D)";
            }
            // The asset is read and parsed again on every call, so each lookup scans the whole
            // table.
            String json = FileUtils.readString(context.getResources().getAssets().open("quote"+ File.separator+"market.json"));
            List<Map<String, Object>> marketList = (List<Map<String, Object>>) JsonUtils2.fromJson(json,new TypeToken<List<Map<String, Object>>>() {}.getType());
            Logger.log(TAG,"默认码表"+marketList);
            // The file is a list of markets, and each market's "listObj" holds contract maps keyed
            // by "code".
            for(Map<String, Object> markMap : marketList){
                List<Map<String, Object>> contractList = NumberFormatter.getInstance().toList(markMap.get("listObj"));
                for (Map<String, Object> conMap : contractList) {
                    if (NumberFormatter.getInstance().toStr(code).equals(NumberFormatter.getInstance().toStr(conMap.get("code")))) {
                        contractMap = conMap;
                        contract = new ContractVO();
                        contract.setTitle(NumberFormatter.getInstance().toStr(conMap.get("title")));
                        contract.setCode(NumberFormatter.getInstance().toStr(conMap.get("code")));
                        contract.setMarket(NumberFormatter.getInstance().toStr(conMap.get("market")));
                        contract.setJp(NumberFormatter.getInstance().toStr(conMap.get("jp")));
                        contract.setLngTheme(NumberFormatter.getInstance().toInt(conMap.get("lngTheme")));
                        // break leaves only the inner loop, so later markets are still scanned,
                        // and a later entry with the same code replaces this one.
                        break;
                    }
                }
            }
            if (contractMap != null && contract != null) {
                intent = new Intent(context, QuoteDetailsNewActivity.class);
                intent.putExtra("code", NumberFormatter.getInstance().toStr(contractMap.get("code")));
                intent.putExtra("title", NumberFormatter.getInstance().toStr(contractMap.get("title")));
                intent.putExtra("lngTheme", NumberFormatter.getInstance().toInt(contractMap.get("lngTheme")));
                intent.putExtra("marketCode", NumberFormatter.getInstance().toStr(contractMap.get("market")));
                intent.putExtra("isNotice",true);
                intent.putExtra("contract", contract);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Starts RoomPushActivity immediately with the push bundle and an optional PUSH_PAGE, so the
     * returned intent has already been launched.
     */
    public static Intent buildRoomPushIntent(Context context, Bundle bundle, String pageCode) {
        Intent intent = null;
        try {
            intent = new Intent(context, RoomPushActivity.class);
            if (!TextUtils.isEmpty(pageCode)) {
                intent.putExtra("PUSH_PAGE", pageCode);
            }
            // putExtras runs after PUSH_PAGE is set, so a PUSH_PAGE key inside the bundle would
            // overwrite the value set above.
            intent.putExtras(bundle);
            // NEW_TASK is needed because the context passed in may be a receiver or application
            // context rather than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Same flow as buildRoomPushIntent, but it targets PushDialogActivity; it launches the
     * activity and returns the launched intent.
     */
    public static Intent buildPushDialogIntent(Context context, Bundle bundle, String pageCode) {
        Intent intent = null;
        try {
            intent = new Intent(context, PushDialogActivity.class);
            if (!TextUtils.isEmpty(pageCode)) {
                intent.putExtra("PUSH_PAGE", pageCode);
            }
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Returns a WebActivity intent for the "page_url" field, or null when that field is missing,
     * empty or the extra cannot be parsed.
     */
    public static Intent buildWebIntent(Context context, Bundle bundle) {
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        Map<String, Object> map;
        Intent intent = null;
        try {
            map = NumberFormatter.getInstance().toMap(ResponseParser.getInstance().parseValue(extra));
            // A null value and an empty string both leave intent null.
            if (map.get("page_url") != null && !TextUtils.isEmpty(String.valueOf(map.get("page_url")))) {
                String pageUrl = NumberFormatter.getInstance().toStr(map.get("page_url"));
                intent = new Intent(context, WebActivity.class);
                // Opens the page with an empty title, a title bar, sharing on and the controller
                // hidden.
                intent.putExtra("title_name", "");
                intent.putExtra("page_url", pageUrl);
                intent.putExtra("has_title", true);
                intent.putExtra("show_controller", false);
                intent.putExtra("is_share", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Builds a HomeActivity intent with the push bundle and an optional PUSH_PAGE, without
     * starting it. It has no try block, which makes it the fallback the receiver uses when the
     * other builders yield nothing.
     */
    public static Intent buildHomeIntent(Context context, Bundle bundle, String pageCode) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (!TextUtils.isEmpty(pageCode)) {
            intent.putExtra("PUSH_PAGE", pageCode);
        }
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
}
