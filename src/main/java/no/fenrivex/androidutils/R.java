package no.fenrivex.androidutils;

public final class R {
  private R() {
  }

  public static final class id {
    public static int scrolltracker_runnable = 0x7f0a0758;

    private id() {
    }
  }

  public static final class plurals {
    public static int notifcation_hours_since = 0x7f120020;

    public static int notifcation_minutes_since = 0x7f120021;

    public static int notifcation_seconds_since = 0x7f120022;

    public static int time_compact_days = 0x7f120035;

    private plurals() {
    }
  }

  public static final class string {
    public static int time_a_minute_ago = 0x7f140dd1;

    public static int time_an_hour_ago = 0x7f140dd2;

    public static int time_at = 0x7f140dd3;

    public static int time_compact_hours = 0x7f140dd4;

    public static int time_compact_minutes = 0x7f140dd5;

    public static int time_compact_now = 0x7f140dd6;

    public static int time_days_ago = 0x7f140dd7;

    public static int time_hours_ago = 0x7f140dd8;

    public static int time_just_now = 0x7f140dd9;

    public static int time_minutes_ago = 0x7f140dda;

    /**
     * Time stamp for screen readers, a minute ago
     */
    public static int time_screen_reader_a_minute_ago = 0x7f140ddb;

    /**
     * Time stamp for screen readers, an hour ago
     */
    public static int time_screen_reader_an_hour_ago = 0x7f140ddc;

    /**
     * Time stamp for screen readers, days ago
     */
    public static int time_screen_reader_days_ago = 0x7f140ddd;

    /**
     * Time stamp for screen readers, hours ago
     */
    public static int time_screen_reader_hours_ago = 0x7f140dde;

    /**
     * Time stamp for screen readers, just now
     */
    public static int time_screen_reader_just_now = 0x7f140ddf;

    /**
     * Time stamp for screen readers, minutes ago
     */
    public static int time_screen_reader_minutes_ago = 0x7f140de0;

    public static int time_screen_reader_yesterday = 0x7f140de1;

    public static int time_short_a_minute_ago = 0x7f140de2;

    public static int time_short_an_hour_ago = 0x7f140de3;

    public static int time_short_days_ago = 0x7f140de4;

    public static int time_short_hours_ago = 0x7f140de5;

    public static int time_short_just_now = 0x7f140de6;

    public static int time_short_minutes_ago = 0x7f140de7;

    public static int time_short_yesterday = 0x7f140de8;

    public static int time_yesterday = 0x7f140de9;

    private string() {
    }
  }
}
