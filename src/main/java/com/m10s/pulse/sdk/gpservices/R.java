package com.m10s.pulse.sdk.gpservices;

public final class R {
    private R() {}

}
