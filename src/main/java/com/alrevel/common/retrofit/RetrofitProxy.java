/*
 * Serves a Retrofit service interface through a JDK dynamic proxy, so every interface call is
 * routed through handleInvoke. create or createWithBaseUrl stores the interface, and optionally
 * the base URL, on this handler and returns the proxy. On each call, handleInvoke builds a fresh
 * Retrofit from the shared client and creates the real service. It then invokes the same method on
 * that service and composes the returned Observable with the thread transformer selected by
 * mainThread.
 */
package com.alrevel.common.retrofit;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * 动态代理：每次调用接口方法时，通过 Retrofit 创建接口实现并反射调用对应方法，
 * 返回的 Observable 统一经过 {@link RetrofitClient#getTransformer(boolean)} 处理。
 */
public class RetrofitProxy implements InvocationHandler {

    private Class serviceClass;

    private static final String TAG = "ApiRetrofitProxy";

    private String baseUrl;

    private boolean mainThread;// 标识是否在主线程返回 true-主线程，false-子线程

    public RetrofitProxy() {
        // With no argument, results are delivered on the main thread.
        this.mainThread = true;
    }

    public RetrofitProxy(boolean mainThread) {
        this.mainThread = mainThread;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        return handleInvoke(proxy, method, args);
    }

    public <T> T create(final Class<T> service) {
        this.serviceClass = service;
        // The handler is shared with the proxy, so calling create again on this instance also
        // changes the service class used by proxies it returned earlier.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, this);
    }

    public <T> T createWithBaseUrl(final Class<T> service, String baseUrl) {
        this.serviceClass = service;
        this.baseUrl = baseUrl;
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, this);
    }

    public Observable<?> handleInvoke(Object obj, Method method, Object[] args) {
        Logger.debug(TAG, "retrofit proxy start");

        Observable observableRet = null;
        try {
            Logger.debug(TAG, "target:[" + serviceClass.getName()
                    + "],method:[" + method.getName() + "],"
                    + "params:" + (args != null ? Arrays.toString(args) : ""));

            // 1.获取retrofitClient
            final RetrofitClient retrofitClient = RetrofitClient.getInstance();
            Retrofit retrofit = retrofitClient.buildRetrofit(baseUrl);
            // 2.得到代理Class的实现类
            Object service = retrofit.create(serviceClass);

            // The interface method must return an Observable, because both the cast and the
            // compose rely on it.
            observableRet = (Observable) method.invoke(service, args);
            observableRet = observableRet.compose(retrofitClient.getTransformer(mainThread));

        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
            observableRet = null;
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
            observableRet = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            observableRet = null;
        }

        Logger.debug(TAG, "retrofit proxy end");
        return observableRet;
    }
}
