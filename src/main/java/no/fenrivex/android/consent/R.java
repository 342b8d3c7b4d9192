package no.fenrivex.android.consent;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static int sch_accessibility_statement_url = 0x7f140cad;
        public static int sch_privacy_policy_url = 0x7f140cae;
    }
}
