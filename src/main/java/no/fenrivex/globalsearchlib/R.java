package no.fenrivex.globalsearchlib;

public final class R {
    private R() {
    }

    public static final class id {
        public static int globalSearchFragment = 2131362792;
        public static int globalsearch_graph = 2131362793;

        private id() {
        }
    }

    public static final class navigation {
        public static int globalsearch_graph = 2131820563;

        private navigation() {
        }
    }

    public static final class string {
        public static int global_search_all_results = 2132018496;
        public static int remove_all = 2132020236;
        public static int saved_search_error = 2132020377;
        public static int search_all_markets = 2132020407;
        public static int see_all_saved_searches = 2132020421;

        private string() {
        }
    }
}
