package no.fenrivex.recommendations;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int discover_item_ripple = 2131231032;
        public static int image_background = 2131231660;
        public static int image_placeholder = 2131231665;
    }

    public static final class id {
        private id() {
        }

        public static int company = 2131362378;
        public static int container = 2131362404;
        public static int description = 2131362466;
        public static int favourite = 2131362650;
        public static int image = 2131362851;
        public static int image_background = 2131362853;
        public static int location = 2131362990;
        public static int logo = 2131363004;
        public static int logocontainer = 2131363006;
        public static int price = 2131363395;
        public static int pricecontainer = 2131363405;
        public static int published_relative = 2131363445;
        public static int ribbon = 2131363613;
        public static int shipping_badge = 2131363780;
        public static int total_price = 2131364102;
    }

    public static final class layout {
        private layout() {
        }

        public static int discover_item = 2131558589;
        public static int discover_item_job = 2131558590;
        public static int discover_view_impl = 2131558591;
        public static int discover_view_with_scroll_tracking_impl = 2131558592;
        public static int discovery_item_external = 2131558593;
    }

    public static final class string {
        private string() {
        }

        public static int recommendations_accessibility_ad = 2132020105;
        public static int recommendations_accessibility_favourite_heart = 2132020106;
        public static int recommendations_discover_job_ad_location_with_decoration = 2132020107;
        public static int recommendations_total_price = 2132020108;
    }
}
