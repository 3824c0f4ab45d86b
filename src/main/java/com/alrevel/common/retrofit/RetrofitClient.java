/*
 * Builds one shared OkHttp client and hands out Retrofit instances and Rx transformers that all
 * use it. getInstance lazily creates the single client object, whose constructor sets up logging,
 * timeouts, retries, redirects and TLS. buildRetrofit wraps that client with Gson conversion and
 * an RxJava call adapter for a given base URL. The two transformers are created once per client
 * and reused. Both subscribe on IO and deliver results on either the Android main thread or IO.
 * Both log errors without swallowing them and log each emitted value before passing it on
 * unchanged.
 */
package com.alrevel.common.retrofit;

import com.alrevel.common.core.base.AppConfig;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.NetworkUtil;
import com.alrevel.common.utils.SslUtils;
import com.raltarel.model.WebGsonResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 这里面用到了NetworkBench的功能
 */
@NBSInstrumented
public class RetrofitClient<T> {

    private Observable.Transformer ioTransformer = new RetrofitTransformer(false);

    private Observable.Transformer mainThreadTransformer = new RetrofitTransformer(true);

    private OkHttpClient client;

    private static final String TAG = "ApiRetrofit";

    /**
     * volatile makes the fully built client visible to threads that pass the unlocked null check
     * in getInstance.
     */
    private static volatile RetrofitClient instance;

    public static RetrofitClient getInstance() {
        // Double-checked locking: the outer check skips the lock once the client exists, and the
        // inner check stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * A new Retrofit object is built on every call, but each one shares the single OkHttp client
     * and so its connection pool and settings.
     */
    public Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

    private RetrofitClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.debug(TAG, message);
            }
        });
        // Outside debug mode the interceptor stays installed, but at NONE it logs nothing.
        if (AppConfig.isDebug()) {
            //只要是打印断点的日志，一律走BODY
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        SslUtils.SslConfig sslConfig = SslUtils.createSslConfig(null, null, null);

        // Retries on connection failure and follows redirects; connect, read and write each get
        // their own 30-second limit.
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit().retryOnConnectionFailure(true) // 失败重发
                .followRedirects(true)
                .readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hostnames are checked by delegating to the platform's default HTTPS
                        // verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);

        // As a network interceptor, the logger sees each request as actually sent, including ones
        // repeated for redirects or retries.
        builder.addNetworkInterceptor(httpLoggingInterceptor);

        client = builder.build();
    }

    public Observable.Transformer getTransformer(boolean runMainThread) {
        return runMainThread ? mainThreadTransformer : ioTransformer;
    }

    public OkHttpClient getClient() {
        return client;
    }

    private class RetrofitTransformer implements Observable.Transformer<T, T> {

        boolean mainThread;

        RetrofitTransformer(boolean mainThread) {
            this.mainThread = mainThread;
        }

        @Override
        public Observable<T> call(Observable<T> tObservable) {
            // subscribeOn moves the request onto IO; observeOn then decides where the downstream
            // operators and the subscriber run.
            Observable observable = tObservable.subscribeOn(Schedulers.io())
                    .observeOn(mainThread ? AndroidSchedulers.mainThread() : Schedulers.io());

            // doOnError only logs, and the error still reaches the subscriber afterwards.
            observable = observable.doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    try {
                        // The connectivity check is wrapped so that a failure inside it cannot
                        // stop the original error from being logged below.
                        if (!NetworkUtil.isNetworkAvailable(AppConfig.getContext(), false)) {
                            Logger.error(TAG, "未连接到网络！", throwable);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "" + e.getMessage(), e);
                    }

                    if (throwable instanceof SocketTimeoutException) {
                        Logger.error(TAG, "连接到网络，但请求超时！", throwable);
                    } else {
                        Logger.error(TAG, "" + throwable.getMessage(), throwable);
                    }
                }
            }).flatMap(new Func1<T, Observable<? extends T>>() {
                @Override
                public Observable<? extends T> call(T t) {
                    // The instanceof test already rejects null. A WebGsonResult has its code and
                    // message logged, and anything else is logged by toString or as "no ret".
                    if (t != null && t instanceof WebGsonResult) {
                        WebGsonResult headResult = (WebGsonResult) t;
                        Logger.debug(TAG, "code:" + headResult.getCode() + " ,message:" + headResult.getMessage());
                        Logger.debug(TAG, "code:" + t.toString());
                    } else {
                        Logger.debug(TAG, t != null ? t.toString() : "no ret");
                    }
                    // Each value is re-emitted unchanged, so this flatMap only adds logging.
                    return Observable.just(t);
                }
            });
            return observable;
        }
    }
}
