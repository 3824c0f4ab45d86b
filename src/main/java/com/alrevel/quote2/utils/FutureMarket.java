/*
 * Lists the quote markets as enum constants, each with a display title, a flag for socket updates
 * and a flag for a bundled asset JSON of default contracts. The static helpers take a market code
 * string, resolve it with parseFromCode and hand off to the matching instance method, with a
 * fallback value when the code is unknown. The instance methods save and read a market's contract
 * codes through MarketPrefs, keyed by the constant's name(). When nothing is saved,
 * getLocalContractList falls back to the asset file. The file also has helpers that split
 * "code;market;title" strings and read a stream into text.
 */
package com.alrevel.quote2.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.StringUtils2;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.model.MarketVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 期货市场
 *
 */
public enum FutureMarket {
    /**
     * The constructor arguments are title, isNeedUpdateBySocket and isLocalSettingFileExists.
     * Every constant whose last flag is true needs an asset named quote/CONTRACTS_<NAME>.json, for
     * example quote/CONTRACTS_LME.json.
     */
    allhotinstru("推荐", true, false),
    //国际市场
    GOLDFOREX("国际", false, true),
    //期货市场
    SHFE("上海期货", true, false),
    DCE("大连商品", true, false),
    CZCE("郑州商品", true, false),
    CFFEX("中金所", true, false),
    COMEX("COMEX", false, true),//国际市场--COMEX
    LME("LME", false, true);//国际市场--LME

    private static final String CONTRACT_NAME_LIST = "contract_name_list";
    private static final String MARKET_LAST_UPDATE_TIME = "market_last_update_time";

    @Nullable
    public static FutureMarket parseFromCode(String code) {
        for (FutureMarket market: values()) {
            if (market.name().equals(code)) {
                return market;
            }
        }
        return null;
    }

    /**
     * Produces one MarketVO per constant in declaration order, starting with allhotinstru, and the
     * middle argument is always null.
     */
    public static List<MarketVO> translateToMarkets() {
        List<MarketVO> result = new ArrayList<>();

        for(FutureMarket market : values()) {
            result.add(new MarketVO(market.getTitle(), null, market.getCode()));
        }

        return result;
    }

    /**
     * An unknown market code is ignored without any error or write.
     */
    public static void saveContractCodeList(Context context, String marketCode, List<String> contractCodeList, long updateTime) {
        FutureMarket futureMarket = FutureMarket.parseFromCode(marketCode);
        if(futureMarket != null){
            futureMarket.saveContractCodeList(context, contractCodeList, updateTime);
        }
    }

    /**
     * An unknown code returns 0, the same value as a known market that was never saved.
     */
    public static long getLastUpdateTime(Context context, String marketCode) {
        Logger.log("====", marketCode);
        FutureMarket futureMarket = parseFromCode(marketCode);
        if(futureMarket != null){
            return futureMarket.getLastUpdateTime(context);
        }
        return 0L;
    }

    /**
     * An unknown code gets an empty immutable list, so callers must not add to the result.
     */
    public static List<ContractVO> getLocalContractList(Context context, String marketCode) {
        FutureMarket futureMarket = parseFromCode(marketCode);
        if(futureMarket != null){
            return futureMarket.getLocalContractList(context);
        }
        return Collections.emptyList();
    }

    /**
     * The code is checked before MarketPrefs is touched, so an unknown code returns false and
     * changes nothing. A known code returns true even when nothing was stored for it.
     */
    public boolean clearLocalContractList(Context context, String marketCode) {
        FutureMarket futureMarket = parseFromCode(marketCode);
        if (futureMarket == null) {
            return false;
        }

        MarketPrefs.clear(context, marketCode);
        return true;
    }

    public static boolean isNeedUpdateBySocket(String marketCode) {
        FutureMarket futureMarket = parseFromCode(marketCode);
        if(futureMarket != null){
            return futureMarket.isNeedUpdateBySocket();
        }
        return false;
    }

    /**
     * Lists are joined in declaration order with no removal of duplicates. A market with no saved
     * codes and no asset file adds nothing.
     */
    public static List<ContractVO> getAllContractList(Context context) {
        List<ContractVO> result = new ArrayList<>();
        for(FutureMarket market : values()) {
            result.addAll(market.getLocalContractList(context));
        }
        return result;
    }

    private String title;
    /**
     * Read by the static isNeedUpdateBySocket; these flags are only set in the constructor.
     */
    private boolean isNeedUpdateBySocket;
    /**
     * Decides whether getLocalContractList may fall back to the bundled asset JSON.
     */
    private boolean isLocalSettingFileExists;

    FutureMarket(String title, boolean isNeedUpdateBySocket, boolean isLocalSettingFileExists) {
        this.title = title;
        this.isNeedUpdateBySocket = isNeedUpdateBySocket;
        this.isLocalSettingFileExists = isLocalSettingFileExists;
    }

    public String getCode() {
        return name();
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedUpdateBySocket() {
        return isNeedUpdateBySocket;
    }

    public MarketVO translateToMarket() {
        return new MarketVO(getTitle(), null, getCode());
    }

    public long getLastUpdateTime(Context context) {
        return MarketPrefs.getLastUpdateTime(context, name());
    }

    public void saveContractCodeList(Context context, List<String> contractList, long updateTime) {
        MarketPrefs.saveContractList(context, name(), contractList, updateTime);
    }

    /**
     * If the asset cannot be opened or read (IOException), the immutable empty list is returned.
     */
    private List<ContractVO> getDefaultContractList(Context context) {
        List<ContractVO> defaultHotContract = Collections.emptyList();//默认一些合约（json文件）
        try {
            InputStream inputStream = context.getResources().getAssets()
                    .open(String.format("quote%sCONTRACTS_%s.json", File.separator, name()));//读取asset目录下的合约json文件
            String settingJson = convertString(inputStream);
            // The parsed list is cast without a check, so the JSON must be an array of ContractVO
            // objects.
            defaultHotContract = (List<ContractVO>) JsonUtils2.fromJson(settingJson, new TypeToken<List<ContractVO>>() {}.getType());//直接转成ContractVO集合
        } catch (IOException e) {
            e.printStackTrace();
        }
        return defaultHotContract;
    }
    //返回存在sharepreference里"contract_list_"的List<String>里内容
    public List<String> getContractCodeList(Context context) {
        return MarketPrefs.getContractCodeList(context, name());
    }

    /**
     * Saved codes win over the asset file, so after the first saveContractCodeList the defaults
     * are no longer read. Each ContractVO is built only from a code and this market's name. If
     * neither source gives anything, an immutable empty list is returned.
     */
    public List<ContractVO> getLocalContractList(Context context) {
        List<ContractVO> result = Collections.emptyList();
        List<String> contractCodeList = getContractCodeList(context);//取出上次保存合约List<string>
        if(contractCodeList != null && !contractCodeList.isEmpty()) {
            result = new ArrayList<>();
            for(String contractCode : contractCodeList) {
                result.add(new ContractVO(null, contractCode, name()));//用合约代码和本市场构造ContractVO
            }
        } else if(isLocalSettingFileExists) {
            result = getDefaultContractList(context);
        }
        return result;
    }
    //把"代码;市场;名称"格式的代码拆分到各字段，遇到格式不符的项时移除该项并停止处理
    public static List<ContractVO> getSplitHotContractList(List<ContractVO> list) {
        if(list == null) {
            return null;
        }
        for(int i = 0; i < list.size(); i++) {
            String[] contractlist = StringUtils2.split(list.get(i).getCode(), ";");
            if(contractlist.length != 3) {
                list.remove(i);
                break;
            }
            list.get(i).setCode(contractlist[0]);
            list.get(i).setMarket(contractlist[1]);
            list.get(i).setTitle(contractlist[2]);
        }
        return list;
    }
    //从"代码;市场;名称"格式的字串中取出代码部分，遇到格式不符的项时移除该项并停止处理
    public static List<String> getSplitHotContractListStr(List<String> list) {
        List<String> newlist = new ArrayList<>();
        if(list == null) {
            return null;
        }
        for(int i = 0; i < list.size(); i++) {
            String[] contractlist = StringUtils2.split(list.get(i).toString(), ";");
            if(contractlist.length != 3) {
                list.remove(i);
                break;
            }
            newlist.add(contractlist[0]);
        }
        return newlist;
    }
    //读取输入流的全部内容并按UTF-8转成字符串，失败时返回null
    public static String convertString(InputStream input) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int b;
            while((b = input.read()) != -1) {
                baos.write(b);
            }
            return baos.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.log(e.getMessage());
        } catch (Exception e) {
            Logger.log(e.getMessage());
        } finally {
            if(baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Logger.log(e.getMessage());
                }
            }
        }
        return null;
    }
}
