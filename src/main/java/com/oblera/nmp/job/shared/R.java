package com.oblera.nmp.job.shared;

public final class R {
    private R() {
    }

    public static final class plurals {
        private plurals() {
        }

        public static int relative_time_days_since = 2131886127;
        public static int relative_time_hours_since = 2131886128;
        public static int relative_time_months_since = 2131886129;
    }

    public static final class string {
        private string() {
        }

        public static int job_copied = 2132018664;
        public static int job_label_phone_number = 2132018728;
    }
}
