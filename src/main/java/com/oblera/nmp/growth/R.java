package com.oblera.nmp.growth;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_box = 2131231224;

    public static int ic_bump = 2131231230;

    public static int ic_chevron_double_down = 2131231252;

    public static int ic_chevron_double_up = 2131231253;

    public static int ic_copy_primary_24dp = 2131231271;

    public static int ic_green_leaf = 2131231345;

    public static int ic_lock = 2131231386;

    public static int ic_red_leaf = 2131231562;

    public static int ic_smart_watch = 2131231589;

    public static int ic_ticket = 2131231624;

    public static int onboarding_page_1 = 2131231788;

    public static int onboarding_page_2 = 2131231789;

    public static int onboarding_page_3 = 2131231790;
  }

  public static final class id {
    private id() {}

    public static int action_rewardsCenterFragment_to_challengeDetailsFragment = 2131361906;

    public static int action_rewardsCenterFragment_to_challengeDetailsFragment_popUp = 2131361907;

    public static int action_rewardsCenterFragment_to_rewardsOverviewFragment = 2131361908;

    public static int challenge_details_fragment = 2131362201;

    public static int growth_graph = 2131362810;

    public static int placeholder = 2131363375;

    public static int rewards_center_fragment = 2131363611;

    public static int rewards_overview_fragment = 2131363612;
  }

  public static final class layout {
    private layout() {}

    public static int fragment_rewards_center = 2131558658;
  }

  public static final class navigation {
    private navigation() {}

    public static int recommence_growth_graph = 2131820623;
  }

  public static final class string {
    private string() {}

    public static int box_icon_content_desc = 2132017582;

    public static int btn_separator_text = 2132017721;

    public static int chevron_double_down_icon_desc = 2132017814;

    public static int chevron_double_up_icon_desc = 2132017815;

    public static int lock_icon_desc = 2132018930;

    public static int onboarding_continue_button = 2132019559;

    public static int onboarding_done_button = 2132019561;

    public static int onboarding_p1_icon_desc = 2132019562;

    public static int onboarding_p1_text = 2132019563;

    public static int onboarding_p1_title = 2132019564;

    public static int onboarding_p2_icon_desc = 2132019565;

    public static int onboarding_p2_text = 2132019566;

    public static int onboarding_p2_title = 2132019567;

    public static int onboarding_p3_icon_desc = 2132019568;

    public static int onboarding_p3_text = 2132019569;

    public static int onboarding_p3_title = 2132019570;

    public static int onboarding_skip_button = 2132019571;

    public static int recommerce_growth_rewards_center_screen_title = 2132020142;

    public static int smart_watch_icon_desc = 2132020584;

    public static int ticket_icon_desc = 2132020687;
  }
}
