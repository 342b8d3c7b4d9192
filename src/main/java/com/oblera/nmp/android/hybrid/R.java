package com.oblera.nmp.android.hybrid;

public final class R {
    private R() {}

    public static final class id {
        public static int hybridScreen = 2131362839;
        public static int hybrid_screen_graph = 2131362840;
        public static int toHybridScreen = 2131364010;

        private id() {}
    }

    public static final class navigation {
        public static int hybrid_screen_graph = 2131820564;

        private navigation() {}
    }
}
