package no.fenrivex.android.appupgrade;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static int app_update_dialog_action_update = 0x7f14013e;
        public static int app_update_failed_generic = 0x7f14013f;
        public static int app_update_immediate = 0x7f140140;
        public static int app_update_immediate_gms_missing = 0x7f140141;
        public static int app_update_immediate_recommended = 0x7f140142;
    }
}
