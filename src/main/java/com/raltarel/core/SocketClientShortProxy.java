/*
 * Turns method calls on an API interface into asynchronous short-socket trade requests.
 * createProxy builds a dynamic proxy whose every method call goes through invoke to sendRequest,
 * which returns a lazy Observable. On subscription it opens a SocketClientShort to the current
 * host and port on an io thread, sends the first argument as a BaseMsg, and delivers the response
 * on the Android main thread. A not-logged-in error code clears the stored trade login state and
 * posts a TradeEvent, and socket or I/O failures post a separate TradeEvent carrying the host.
 */
package com.raltarel.core;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.TradeEvent;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.SocketClientShort;
import com.raltarel.trade.manager.TradeManager;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelErrorCodeProto.BaseErrorCode;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocketClientShortProxy implements InvocationHandler {

    private static final String TAG = "SocketClientShortProxy";
    /**
     * These defaults come from ServerAddress when the handler is built, and setEndpoint overrides
     * them.
     */
    private int port = ServerAddress.getTradePort();
    private String host = ServerAddress.getTradeHost();

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Every interface method, whatever its name, ends here, so its declared return type must
        // accept an Observable<BaseMsg>, or the proxy throws ClassCastException.
        return sendRequest(proxy,method,args);
    }

    /**
     * Returns this for chaining. host and port are read only when a request is subscribed, so a
     * change also reaches proxies created earlier.
     */
    public SocketClientShortProxy setEndpoint(String host,int port) {
        this.host = host;
        this.port = port;
        return this;
    }

    public <T> T createProxy(Class<T> service){
        Logger.debug(TAG,host+" : "+port);
        // Proxy.newProxyInstance rejects a non-interface class with IllegalArgumentException.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, this);
    }

    /**
     * Nothing is sent until subscription, and each subscription opens a new socket and sends the
     * message again.
     */
    public Observable<BaseMsg> sendRequest(Object proxy, final Method method, final Object[] args) {
        Logger.debug(TAG,"short socket proxy start");
        Observable<BaseMsg> result = Observable.create(new Observable.OnSubscribe<BaseMsg>() {
            @Override
            public void call(Subscriber<? super BaseMsg> subscriber) {

                try {
                    // Only args[0] is sent. A missing or non-BaseMsg argument throws inside the
                    // try and reaches the subscriber through onError.
                    BaseMsg msg = (BaseMsg) args[0];
                    SocketClientShort short_socket = new SocketClientShort(host, port);
                    BaseMsg response = short_socket.sendMessage(msg);
                    long errorCode = response.getHead().getError().getCode();
                    Logger.debug(TAG,"errorCode\uFF1A"+errorCode +",errorMsg\uFF1A"+response.getHead().getError().getMessage());
                    // Trade token expired: clear the login state and notify listeners
                    if (errorCode == BaseErrorCode.ErrUserNotLogin.getNumber()) {
                        Logger.debug(TAG,"\u4ea4\u6613token\u5931\u6548\uFF0c\u53d1\u9001\u5e7f\u64ad");
                        // The token is cleared in memory and in PreferenceStore under a key
                        // suffixed with the current account, before listeners are notified.
                        TradeManager.getInstance().setEnabled(false);
                        TradeManager.getInstance().setToken(null);
                        PreferenceStore.getInstance().putString("trade_token" + TradeManager.getInstance().getAccount(), (String)null);
                        TradeEvent tradeEvent = new TradeEvent();
                        tradeEvent.setCode(12291);
                        RxBus.getInstance().post(tradeEvent);
                    }
                    // The response is emitted even when its head reports an error, so subscribers
                    // must check the code themselves.
                    subscriber.onNext(response);

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (SocketException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    broadcastSocketError();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    broadcastSocketError();
                } catch (SocketClientShort.PortNullException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (SocketClientShort.IpNullException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally{
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // This logs once the Observable is built, before any request has gone out.
        Logger.debug(TAG,"short socket proxy end");
        return result;
    }

    private void broadcastSocketError() {
        TradeEvent tradeEvent = new TradeEvent();
        tradeEvent.setCode(12306);
        // The host is the one in use when the failure happened.
        tradeEvent.setMessage(host);
        RxBus.getInstance().post(tradeEvent);
    }

    /**
     * Accepts only an interface that extends no other interface, and throws
     * IllegalArgumentException otherwise.
     */
    public static <T> void checkApiInterface(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }
}
