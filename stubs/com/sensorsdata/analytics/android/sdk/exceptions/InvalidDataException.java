// Stand-in for the Sensors Data analytics SDK (not served).
package com.sensorsdata.analytics.android.sdk.exceptions;

public class InvalidDataException extends Exception {
}
