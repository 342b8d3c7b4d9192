package com.oblera.nmp.mobility.landingpage;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_blocket_illustration_bg=0x7f0801f7;
    public static int ic_mobility_car_multicolor=0x7f0802c9;
    public static int ic_mobility_contract=0x7f0802ca;
    public static int ic_mobility_money_wagon=0x7f0802cc;


    private drawable() {}
  }

  public static final class string {
    public static int mobility_landing_page_last_searches_clear_label=0x7f14085c;
    public static int mobility_landing_page_last_searches_error_description=0x7f14085d;
    public static int mobility_landing_page_last_searches_hits_label=0x7f14085e;
    public static int tjm_landing_page_guide_navigate_failed=0x7f140df8;
    public static int tjm_landing_page_guide_share_note=0x7f140df9;
    public static int tjm_landing_page_input_mileage_placeholder=0x7f140dfa;
    public static int tjm_landing_page_input_optional=0x7f140dfb;
    public static int tjm_landing_page_input_placeholder_license_plate=0x7f140dfc;
    public static int tjm_landing_page_mileage=0x7f140dfd;
    public static int tjm_landing_page_mileage_help_text=0x7f140dfe;
    public static int tjm_landing_page_mileage_input_suffix=0x7f140dff;
    public static int tjm_landing_page_registration_number=0x7f140e00;
    public static int tjm_landing_page_registration_number_error_text=0x7f140e01;
    public static int tjm_landing_page_registration_number_help_text=0x7f140e02;


    private string() {}
  }

  public static final class dimen {
    public static int categories_section_height=0x7f07008b;
    public static int collection_item_height=0x7f070092;
    public static int collection_item_width=0x7f070093;
    public static int external_icon_size=0x7f070120;
    public static int market_icon_size=0x7f0702f4;
    public static int recommendation_item_height=0x7f07041d;
    public static int recommendation_item_width=0x7f07041e;


    private dimen() {}
  }

  public static final class id {
    public static int mobilityLandingPage=0x7f0a0515;
    public static int mobility_landing_page_graph=0x7f0a052e;


    private id() {}
  }

  public static final class navigation {
    public static int mobility_landing_page_graph=0x7f11002b;


    private navigation() {}
  }
}
