// Stand-in for the Umeng share SDK 4.x error (not served).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
