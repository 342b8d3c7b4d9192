package no.fenrivex.bapfashion;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int FashionPage = 2131361811;
        public static int fashion_graph = 2131362634;
        public static int toFashionGraph = 2131363999;
    }

    public static final class integer {
        private integer() {}

        public static int fashion_recommendations_columns = 2131427347;
    }

    public static final class navigation {
        private navigation() {}

        public static int fashion_graph = 2131820554;
    }

    public static final class string {
        private string() {}

        public static int empty_collection_description = 2132018129;
        public static int empty_collection_description_filtered = 2132018130;
        public static int empty_collection_title = 2132018131;
        public static int feed_end_description = 2132018354;
        public static int feed_end_title = 2132018355;
        public static int filter_sheet_title = 2132018386;
        public static int open_filters = 2132019586;
        public static int scroll_to_top = 2132020404;
        public static int search_filters_placeholder = 2132020409;
        public static int search_placeholder = 2132020413;
        public static int try_again = 2132020894;
    }
}
