// Stand-in for the NetEase LDNetDiagnoService SDK's diagnosis task (not served): resolves the domain and tries a TCP
// connect to each address on port 80, reporting each step and the whole log to the listener on the main thread.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class b {
    private final String userId, appCode, appName, appVersion, domain;
    private final c listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private volatile boolean stopped;

    public b(Context context, String userId, String appCode, String appName, String appVersion, String domain, c listener) {
        this.userId = userId;
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.domain = domain;
        this.listener = listener;
    }

    /** The SDK's native connect probe switch: this stand-in always probes in Java. */
    public void c(boolean useJniConn) {
    }

    /** The SDK's native traceroute switch: this stand-in does no traceroute. */
    public void b(boolean useJniTrace) {
    }

    public void c(String... params) {
        stopped = false;
        log.setLength(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                step("app: " + appName + " (" + appCode + ") " + appVersion + ", user: " + userId + ", domain: " + domain);
                try {
                    for (InetAddress a : InetAddress.getAllByName(domain)) {
                        if (stopped) return;
                        step("dns: " + a.getHostAddress());
                        long t = System.currentTimeMillis();
                        Socket s = new Socket();
                        try {
                            s.connect(new InetSocketAddress(a, 80), 3000);
                            step("connect " + a.getHostAddress() + ":80 " + (System.currentTimeMillis() - t) + "ms");
                        } catch (Exception e) {
                            step("connect " + a.getHostAddress() + ":80 failed: " + e.getMessage());
                        } finally {
                            s.close();
                        }
                    }
                } catch (Exception e) {
                    step("dns failed: " + e.getMessage());
                }
                if (stopped) return;
                final String all = log.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.f(all);
                    }
                });
            }
        }).start();
    }

    public void h() {
        stopped = true;
    }

    private void step(final String line) {
        log.append(line).append('\n');
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.g(line);
            }
        });
    }
}
