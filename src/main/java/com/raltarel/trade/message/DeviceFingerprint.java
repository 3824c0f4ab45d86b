/*
 * Obtains a device token through an asynchronous callback and keeps it in static state so outgoing
 * requests can carry it. Every public method except stop returns at once while enabled is false.
 * initWithCallback decides whether collection is needed, and the anonymous handler stores the
 * token and reports back to the caller. attachTokenKey and putTokenKey read the stored token, so
 * they add nothing until a success callback has run.
 */
package com.raltarel.trade.message;

import android.content.Context;
import android.text.TextUtils;

import com.bqs.risk.df.android.a_2;
import com.bqs.risk.df.android.b;
import com.bqs.risk.df.android.d;
import com.alrevel.common.utils.Logger;
import com.raltarel.trade.manager.TradeManager;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;

import java.util.Map;

public class DeviceFingerprint {

    public interface FingerprintCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Written only by the success handler and read by both attach methods; it stays null until the
     * first success.
     */
    private static String deviceToken;
    private static boolean enabled;

    public static void init(final Context context)
    {
        initWithCallback(context,null);
    }

    public static void initWithCallback(final Context context,final FingerprintCallback cb){

        if(!enabled){
            if(cb!=null)
                cb.onSuccess();
            return;
        }
        Logger.info("====Entering 白骑士Process=====");

        // 仅服务器类型 0 / 1 且尚未取得 token 时才需要重新采集
        if(cb!=null && (TradeManager.getInstance().getServerType()!=0 && TradeManager.getInstance().getServerType()!=1 || !TextUtils.isEmpty(deviceToken))){
            cb.onSuccess();
            return;
        }

        b config = new b();
        config.c("YOUR_PARTNER_ID");

        a_2.a(new d() {
            @Override
            public void a(String token) {
                deviceToken = token;

                Logger.info("====设备指纹调用成功 tokenkey="+token);
                if(cb!=null) cb.onSuccess();
            }

            @Override
            public void a(String resultCode, String resultDesc) {
                Logger.error("====设备指纹调用失败 resultCode="+resultCode+",resultDesc="+resultDesc);
                if(cb!=null) cb.onFailure();
            }
        });
        a_2.a(context, config);
        Logger.info("====白骑士初始化完毕=====");
    }

    public static void attachTokenKey(RaltarelBaseProto.ExtensionsData extensions){
        if(!enabled)
            return;
        // Only server type 1 gets the token here, under the key token_key.
        if(!TextUtils.isEmpty(deviceToken) && TradeManager.getInstance().getServerType()==1){
            RaltarelBaseProto.KeyValue kv = RaltarelBaseProto.KeyValue.newBuilder().setKey("token_key").setValue(deviceToken).build();
            extensions.toBuilder().addElements(kv);
        }
    }

    public static void putTokenKey(Map<String,String> map){
        if(!enabled)
            return;
        // Unlike attachTokenKey, this ignores the server type and uses the key tokenKey; the map
        // must accept puts.
        if(!TextUtils.isEmpty(deviceToken)){
            map.put("tokenKey",deviceToken);
        }
    }

    public static void stop(){
        a_2.i();
    }
}
