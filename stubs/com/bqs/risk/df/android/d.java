// Stand-in for the BQS device-fingerprint SDK listener (not served): a(token) on success, a(code, description) on failure.
package com.bqs.risk.df.android;

public interface d {
    void a(String tokenKey);

    void a(String resultCode, String resultDesc);
}
