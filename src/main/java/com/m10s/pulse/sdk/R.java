package com.m10s.pulse.sdk;

public final class R {
    private R() {}

    public static final class xml {
        public static int network_security_config = 2132213767;

        private xml() {}
    }
}
