package no.fenrivex.broadcast;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int broadcastScope = 2130968771;
    }

    public static final class id {
        private id() {}

        public static int adInput = 2131361914;
        public static int allPages = 2131361972;
        public static int frontPage = 2131362772;
        public static int myMessages = 2131363193;
        public static int myPage = 2131363194;
        public static int tjtAcceptOffer = 2131363968;
        public static int tjtMakeOffer = 2131363969;
        public static int tjtOptIn = 2131363970;
        public static int tjtOverview = 2131363971;
    }

    public static final class string {
        private string() {}

        public static int important_announcement = 2132018549;
    }

    public static final class styleable {
        private styleable() {}

        public static int BroadcastContainer_broadcastScope;
        public static int[] BroadcastContainer = {2130968771};
    }
}
