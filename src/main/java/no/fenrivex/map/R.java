package no.fenrivex.map;

public final class R {
    private R() {
    }

    public static final class id {
        public static int mapview = 2131363031;

        private id() {
        }
    }

    public static final class raw {
        public static int map_style = 2131951624;

        private raw() {
        }
    }

    public static final class string {
        public static int aerial = 2132017424;
        public static int hybrid = 2132018537;
        public static int map = 2132019037;
        public static int satellite = 2132020365;
        public static int terrain = 2132020672;

        private string() {
        }
    }
}
