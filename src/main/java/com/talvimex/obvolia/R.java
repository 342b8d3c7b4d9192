package com.talvimex.obvolia;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int ad_placeholder = 2131230886;
    }

    public static final class id {

        private id() {}

        public static int listingFragment = 2131362982;
        public static int listing_graph = 2131362983;
    }

    public static final class navigation {

        private navigation() {}

        public static int listing_graph = 2131820576;
    }

    public static final class string {

        private string() {}

        public static int toolbar_title = 2132020742;
    }
}
