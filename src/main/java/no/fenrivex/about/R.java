package no.fenrivex.about;

public final class R {

    private R() {}

    public static final class raw {

        private raw() {}

        public static int apachelicense = 0x7f130000;
        public static int isclicense = 0x7f130005;
        public static int mitlicense = 0x7f130009;
        public static int pelias = 0x7f13000a;
    }

    public static final class string {

        private string() {}

        public static int about_copyright = 0x7f14001d;
        public static int about_geocoding_header = 0x7f14001e;
        public static int about_libraries_header = 0x7f14001f;
        public static int about_project_website = 0x7f140020;
        public static int about_terms = 0x7f140021;
        public static int about_third_parties = 0x7f140022;
        public static int about_title = 0x7f140023;
        public static int about_version = 0x7f140024;
    }
}
