package no.fenrivex.loginui;

public final class R {
    private R() {
    }

    public static final class id {
        public static int logged_out_compose_view = 2131362993;
        public static int logged_out_state_root = 2131362994;
        public static int login_debug_button = 2131363002;
        public static int login_settings_button = 2131363003;

        private id() {
        }
    }

    public static final class layout {
        public static int logged_out_state_layout = 2131558684;

        private layout() {
        }
    }
}
