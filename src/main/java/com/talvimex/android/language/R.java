package com.talvimex.android.language;

public final class R {

    private R() {}

    public static final class xml {

        private xml() {}

        public static int locales_config = 2132213766;
    }
}
