// Stand-in for the Gensee live SDK (not served).
package com.gensee.common;

public enum ServiceType {
    WEBCAST
}
