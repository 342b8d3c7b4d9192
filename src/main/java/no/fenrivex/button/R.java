package no.fenrivex.button;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_external_link = 2131231310;
    }
}
