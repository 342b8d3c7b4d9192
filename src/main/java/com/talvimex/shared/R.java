package com.talvimex.shared;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int ic_no_image_background_v2 = 2131231519;
    }

    public static final class string {

        private string() {}

        public static int recommerce_image_carousel_content_description = 2132020143;
    }
}
