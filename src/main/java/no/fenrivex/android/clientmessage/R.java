package no.fenrivex.android.clientmessage;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int ic_client_message = 0x7f080220;
    }

    public static final class id {

        private id() {}

        public static int client_message_action_primary = 0x7f0a01c8;
        public static int client_message_action_secondary = 0x7f0a01c9;
        public static int client_message_body = 0x7f0a01ca;
        public static int client_message_title = 0x7f0a01cb;
        public static int message_content_layout = 0x7f0a050d;
        public static int message_icon = 0x7f0a050e;
    }

    public static final class layout {

        private layout() {}

        public static int client_message_bottomsheet = 0x7f0d0080;
        public static int client_message_content = 0x7f0d0081;
        public static int client_message_screen = 0x7f0d0082;
    }

    public static final class style {

        private style() {}

        public static int ClientMessageBottomSheetDialog = 0x7f150210;
    }
}
