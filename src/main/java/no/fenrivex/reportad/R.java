package no.fenrivex.reportad;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_checkmark = 2131231251;

    private drawable() {
    }
  }

  public static final class id {
    public static int helpcenter = 2131362824;

    public static int reportAd = 2131363579;

    public static int reportFraudHybrid = 2131363580;

    public static int report_ad_confirmation_body = 2131363581;

    public static int report_ad_confirmation_container = 2131363582;

    public static int report_ad_confirmation_title = 2131363583;

    public static int report_ad_container = 2131363584;

    public static int report_ad_go_back = 2131363585;

    public static int report_ad_graph = 2131363586;

    public static int report_ad_hybrid_graph = 2131363587;

    public static int report_ad_message = 2131363588;

    public static int report_ad_message_title = 2131363589;

    public static int report_ad_reason_title = 2131363590;

    public static int report_ad_type = 2131363591;

    public static int report_rules = 2131363593;

    public static int send_button = 2131363733;

    public static int toReportAd = 2131364071;

    public static int toReportFraudHybrid = 2131364072;

    public static int toolbar = 2131364089;

    private id() {
    }
  }

  public static final class layout {
    public static int report_ad_confirmation_view = 2131558953;

    public static int report_ad_screen = 2131558954;

    public static int report_radio_button_item = 2131558955;

    private layout() {
    }
  }

  public static final class navigation {
    public static int report_ad_graph = 2131820642;

    public static int report_fraud_hybrid_graph = 2131820643;

    private navigation() {
    }
  }

  public static final class string {
    public static int help_center = 2132018519;

    public static int report_ad = 2132020243;

    public static int report_ad_confirmation_body = 2132020244;

    public static int report_ad_confirmation_go_back = 2132020245;

    public static int report_ad_confirmation_title = 2132020246;

    public static int report_ad_discard_action = 2132020247;

    public static int report_ad_discard_message = 2132020248;

    public static int report_ad_discard_title = 2132020249;

    public static int report_ad_error = 2132020250;

    public static int report_ad_message_title = 2132020251;

    public static int report_ad_reason_title = 2132020252;

    public static int report_ad_send_menu_title = 2132020254;

    public static int your_message_hint = 2132020974;

    private string() {
    }
  }
}
