package com.raltarel;

import com.gensee.common.ServiceType;

/**
 * App-wide constants.
 */
public class AppConstants {
    /** The live player's service: the rooms' videos are webcasts. */
    public static final ServiceType VIDEO_SERVICE_TYPE = ServiceType.WEBCAST;
}
