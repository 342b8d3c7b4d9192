package no.fenrivex.tracker;

public final class R {
    private R() {
    }

    public static final class id {
        public static int scrolltracker_runnable = 0x7f0a0758;

        private id() {
        }
    }
}
