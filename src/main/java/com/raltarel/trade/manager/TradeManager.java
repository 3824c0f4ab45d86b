/*
 * Holds the process-wide trading session: account, token, login flag, chosen server type, and the
 * host and port to connect to. loadBalance asks a load-balancing host over a short socket for one
 * address per server type. It stores all of them in lbAddressMap and copies the one matching the
 * current server type into serverAddress and serverPort. setServerType can later switch to a
 * stored address without a new request. A fetched address is reused for one minute, and a failed
 * request is retried after a half-second pause while the retry counter stays under 3. Setters
 * return this so calls can be chained.
 */
package com.raltarel.trade.manager;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.utils.IpUtils;
import com.alrevel.common.utils.Logger;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.message.MessageBuilder;
import com.alrevel.common.net.api.TradeService;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto.LbItem;
import com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto.LbRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 交易相关参数管理
 */
public class TradeManager {
    private String TAG = "TradeManager";
    /**
     * Created once by getInstance, which checks outside and again inside the class lock so later
     * calls skip the lock.
     */
    private static TradeManager instance;
    private String account;     //交易账户
    private String token;       //交易账户token
    private boolean enabled;    //交易登录状态
    private boolean loginFromTrade; //登录页是否由交易打开
    private String serverAddress;   //交易服务器
    private int serverPort;     //交易端口

    /**
     * Counts failed load-balance requests; handleError increments it and setRetryCount sets it.
     */
    private int retryCount = 0;
    /**
     * Wall-clock millis of the last response item that matched serverType; 0 means none yet, which
     * forces a new request.
     */
    private long lastLbTime = 0;    //上一次请求负载均衡的时间
    /**
     * Maps a server type number to a host:port string, filled from each item of a successful
     * response.
     */
    private Map<Integer, String> lbAddressMap = new HashMap<>();

    /**
     * Picks which response item becomes serverAddress and serverPort; TYPE_ONE and TYPE_FOUR are
     * the two named values.
     */
    private int serverType;//连接哪个服务
    public static final int TYPE_ONE = 1;
    public static final int TYPE_FOUR = 4;

    public static TradeManager getInstance() {
        if (instance == null) {
            synchronized (TradeManager.class) {
                if (instance == null) {
                    instance = new TradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the session and blanks the shared trade_account preference. Until a new account is
     * stored, loadBalance then returns without a request and the permission cache is not read.
     */
    public void reset() {
        account = null;
        token = null;
        enabled = false;
        serverAddress = null;
        // Port -1 is not 0, but the null address alone makes the next loadBalance send a request.
        serverPort = -1;
        PreferenceStore.getInstance().putString("trade_account", "");
    }

    public String getAccount() {
        return account;
    }

    public TradeManager setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TradeManager setToken(String token) {
        this.token = token;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TradeManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public TradeManager setLoginFromTrade(boolean loginFromTrade) {
        this.loginFromTrade = loginFromTrade;
        return this;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public TradeManager setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        return this;
    }

    public int getServerPort() {
        return serverPort;
    }

    public TradeManager setServerPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    public int getServerType() {
        return serverType;
    }

    public TradeManager setServerType(int serverType) {
        this.serverType = serverType;
        // Switching type reuses an address from the last response when one exists: a stored
        // "host:9000" sets address "host" and port 9000. Without an entry, the previous address
        // and port stay.
        String lbValue = lbAddressMap.get(serverType);
        if (!TextUtils.isEmpty(lbValue)) {
            this.serverAddress = lbValue.split(":")[0];
            this.serverPort = Integer.parseInt(lbValue.split(":")[1]);
        }
        return this;
    }

    public long getLastLbTime() {
        return lastLbTime;
    }

    public TradeManager setLastLbTime(long lastLbTime) {
        this.lastLbTime = lastLbTime;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public TradeManager setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * 交易账户负载均衡
     */
    public void loadBalance() {
        long startTime = System.currentTimeMillis();
        // The request is skipped only while an address, a non-zero port and a fetch time all exist
        // and at most 60000 ms have passed. A fetch at time t is reused at t+30000 but refreshed
        // at t+61000.
        if (!TextUtils.isEmpty(serverAddress)
                && serverPort != 0
                && lastLbTime != 0
                && (startTime - lastLbTime) <= (1000 * 60)) { //上次获取负载地址在1分钟内，可继续使用
            return;
        }
        // Both the trade account and the user id are required; without either, no request is sent.
        String acc = PreferenceStore.getInstance().getString("trade_account", null);//交易编号
        String account = TextUtils.isEmpty(acc) ? "" : acc;
        String userIp = IpUtils.getLocalIp();   //当前手机IP
        long userIpValue;
        // An empty or invalid local IP is sent as the loopback address converted to a number.
        if (TextUtils.isEmpty(userIp) || !IpUtils.isValidIp(userIp)) {
            userIpValue = IpUtils.ipToLong("127.0.0.1");
        } else {
            userIpValue = IpUtils.ipToLong(userIp);
        }
        String userId = AccountManager.getInstance(RaltaRelApplication.getInstance()).getUserId();
        Logger.i(TAG, "Get Trade LB Start--->" + userId + "/" + userIp + "/" + account);

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(userId)) {
            return;
        }
        final BaseMsg msg = MessageBuilder.buildLoadBalanceMsg(userId, account, userIpValue);

        TradeService tradeService = (TradeService) new SocketClientShortProxy()
                .setEndpoint(ServerAddress.getLbHost(), ServerAddress.getLbPort())
                .createProxy(TradeService.class);
        // Results and errors are delivered on an io thread, and doOnError runs before the
        // subscriber's onError.
        tradeService.request(msg).observeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Retries while the counter is under 3. Starting from 0, the first failure
                        // makes it 1 and retries, the second makes it 2 and retries, and the third
                        // makes it 3 and stops. That gives three requests in all, each a full
                        // loadBalance call including the one-minute check.
                        retryCount++;
                        if (retryCount < 3) {
                            try {
                                // The pause blocks the io thread that delivered the error; an
                                // interrupt cuts the pause short and retries at once.
                                Thread.sleep(500);
                                loadBalance();
                            } catch (InterruptedException e) {
                                ThrowableExtension.printStackTrace(e);
                                loadBalance();
                            }
                        }
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseMsg) o);
                    }

                    public void handleResponse(BaseMsg response) {
                        try {
                            // A zero error code in the head means the body holds an LbRsp; any
                            // other code is only logged.
                            long errorCode = response.getHead().getError().getCode();
                            String errorMsg = response.getHead().getError().getMessage();
                            if (errorCode == 0) {  //成功
                                LbRsp rsp = LbRsp.parseFrom(response.getBody().getMsgData());
                                Logger.e(TAG, rsp.toString());
                                List<LbItem> items = rsp.getItemsList();
                                // An empty item list leaves the map and the current address
                                // unchanged.
                                if (items == null || items.isEmpty()) {
                                    return;
                                }
                                Logger.i(TAG, "负载地址个数: " + items.size());
                                for (LbItem item : items) {
                                    int type = item.getServerType().getNumber();
                                    lbAddressMap.put(type, item.getLbValue());
                                    // Only the item for the current server type updates the live
                                    // address and the fetch time. A response without that type
                                    // leaves lastLbTime as it was, so the next call requests
                                    // again.
                                    if (type == serverType) {
                                        serverAddress = item.getLbValue().split(":")[0];
                                        serverPort = Integer.parseInt(item.getLbValue().split(":")[1]);
                                        lastLbTime = System.currentTimeMillis();
                                    }
                                }
                            } else {
                                Logger.e(TAG, "Get Trade LB Failed：" + errorCode + "/" + errorMsg);
                            }
                        } catch (Exception e) {
                            // Parse failures and malformed host:port values end up here; items
                            // handled before the failure stay in the map.
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }


    private boolean isAesExpired() {
        // Reports expiry when the stored key, IV or expiry time is missing, or when the stored
        // time, read as epoch millis, is at or before now.
        String key = PreferenceStore.getInstance().getString("aes_key", null);
        String iv = PreferenceStore.getInstance().getString("aes_iv_parameter", null);
        String time = PreferenceStore.getInstance().getString("aes_expire_time", null);
        return TextUtils.isEmpty(key) || TextUtils.isEmpty(iv) || TextUtils.isEmpty(time) ||
                Long.parseLong(time) <= System.currentTimeMillis();
    }

}
