package com.talvimex.notificationpermission;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int bell_off = 2131230908;
    }

    public static final class string {

        private string() {}

        public static int notification_permission_bell_off_icon_accessibility = 2132019495;
        public static int notification_permission_denied_caption = 2132019496;
        public static int notification_permission_denied_highlighted_caption = 2132019497;
        public static int notification_permission_denied_title = 2132019498;
        public static int notification_permission_granted = 2132019499;
        public static int notification_permission_prompt_caption = 2132019500;
        public static int notification_permission_prompt_title = 2132019501;
        public static int notification_permission_sheet_item1 = 2132019502;
        public static int notification_permission_sheet_item2 = 2132019503;
        public static int notification_permission_sheet_item3 = 2132019504;
        public static int notification_permission_sheet_negative_button = 2132019505;
        public static int notification_permission_sheet_positive_button = 2132019506;
        public static int notification_permission_sheet_title = 2132019507;
    }
}
