// Stand-in for the BQS device-fingerprint SDK configuration (not served; the app calls it by these names).
package com.bqs.risk.df.android;

public class b {
    public void c(String partnerId) {}
}
