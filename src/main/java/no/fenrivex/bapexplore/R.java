package no.fenrivex.bapexplore;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int exploreBap = 2131362623;
        public static int explore_graph = 2131362625;
        public static int new_explore_screen = 2131363236;
    }

    public static final class integer {
        private integer() {}

        public static int explore_recommendations_columns = 2131427346;
    }

    public static final class layout {
        private layout() {}

        public static int explore_view = 2131558609;
    }

    public static final class navigation {
        private navigation() {}

        public static int explore_graph = 2131820553;
    }
}
