package no.fenrivex.adlinks;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int ic_external_link = 0x7f08024e;
    }

    public static final class id {

        private id() {}

        public static int useful_links_title = 0x7f0a092b;
    }

    public static final class layout {

        private layout() {}

        public static int cell_object_common_ad_links = 0x7f0d007b;
    }

    public static final class string {

        private string() {}

        public static int report_ad = 0x7f140c13;
        public static int report_ad_send_explanation = 0x7f140c1d;
        public static int useful_links_heading = 0x7f140ebe;
    }
}
