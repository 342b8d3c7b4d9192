package com.m10s.pulse.sdk.api;

public final class R {
    private R() {}

    public static final class bool {
        public static int pulse_is_tablet_environment = 2131034121;

        private bool() {}
    }
}
