package no.fenrivex.bapcollections;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int aqua_100 = 2131099678;
        public static int aqua_200 = 2131099679;
        public static int aqua_300 = 2131099680;
        public static int aqua_400 = 2131099681;
        public static int aqua_50 = 2131099682;
        public static int aqua_500 = 2131099683;
        public static int aqua_600 = 2131099684;
        public static int aqua_700 = 2131099685;
        public static int aqua_800 = 2131099686;
        public static int aqua_900 = 2131099687;
        public static int blue_100 = 2131099701;
        public static int blue_200 = 2131099702;
        public static int blue_300 = 2131099703;
        public static int blue_400 = 2131099704;
        public static int blue_50 = 2131099705;
        public static int blue_500 = 2131099706;
        public static int blue_600 = 2131099707;
        public static int blue_700 = 2131099708;
        public static int blue_800 = 2131099709;
        public static int blue_850 = 2131099710;
        public static int blue_960 = 2131099712;
        public static int blue_970 = 2131099713;
        public static int gray_100 = 2131099990;
        public static int gray_1000 = 2131099991;
        public static int gray_200 = 2131099992;
        public static int gray_300 = 2131099993;
        public static int gray_400 = 2131099994;
        public static int gray_50 = 2131099995;
        public static int gray_500 = 2131099996;
        public static int gray_600 = 2131099997;
        public static int gray_700 = 2131099998;
        public static int gray_800 = 2131100000;
        public static int gray_850 = 2131100001;
        public static int gray_900 = 2131100002;
        public static int gray_950 = 2131100003;
        public static int green_100 = 2131100004;
        public static int green_200 = 2131100005;
        public static int green_300 = 2131100006;
        public static int green_400 = 2131100007;
        public static int green_50 = 2131100008;
        public static int green_500 = 2131100009;
        public static int green_600 = 2131100010;
        public static int green_700 = 2131100011;
        public static int green_800 = 2131100012;
        public static int green_900 = 2131100013;
        public static int red_100 = 2131100777;
        public static int red_200 = 2131100778;
        public static int red_300 = 2131100779;
        public static int red_400 = 2131100780;
        public static int red_50 = 2131100781;
        public static int red_500 = 2131100782;
        public static int red_600 = 2131100783;
        public static int red_700 = 2131100784;
        public static int red_800 = 2131100785;
        public static int red_900 = 2131100786;
        public static int yellow_100 = 2131101163;
        public static int yellow_200 = 2131101164;
        public static int yellow_300 = 2131101165;
        public static int yellow_400 = 2131101166;
        public static int yellow_50 = 2131101167;
        public static int yellow_500 = 2131101168;
        public static int yellow_600 = 2131101169;
        public static int yellow_700 = 2131101170;
        public static int yellow_800 = 2131101171;
        public static int yellow_900 = 2131101172;
    }

    public static final class id {
        private id() {}

        public static int CollectionsPage = 2131361806;
        public static int collections_page_graph = 2131362262;
        public static int collections_page_screen = 2131362263;
        public static int toCollectionsPageGraph = 2131363982;
    }

    public static final class integer {
        private integer() {}

        public static int explore_recommendations_columns = 2131427346;
    }

    public static final class layout {
        private layout() {}

        public static int collections_page_view = 2131558531;
    }

    public static final class navigation {
        private navigation() {}

        public static int collections_page_graph = 2131820547;
    }
}
