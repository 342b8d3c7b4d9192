package com.m10s.pulse.sdk.api;

/** Build constants of the tracker library. */
public final class BuildConfig {
    public static final int TRACKER_VERSION_CODE = 100100;
}
