// Stand-in for the Tingyun/NetworkBench APM connection wrapper (not served): returns the connection itself.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
