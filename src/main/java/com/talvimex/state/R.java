package com.talvimex.state;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int ic_branding = 2131231226;
    }

    public static final class string {

        private string() {}

        public static int login_button_open_account = 2132018934;
        public static int login_message_default = 2132018937;
        public static int login_title_default = 2132018947;
    }
}
