// Stand-in for the Tingyun/NetworkBench APM OkHttp wrapper (not served): a plain OkHttp builder.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
