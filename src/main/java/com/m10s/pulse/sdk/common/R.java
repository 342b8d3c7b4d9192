package com.m10s.pulse.sdk.common;

public final class R {
    private R() {}

}
