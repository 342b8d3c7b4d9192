package com.oblera.nmp.mobility.search;

public final class R {
  private R() {}

  public static final class drawable {
    public static int arets_bruktbil_logo_2026=0x7f0800b2;
    public static int ic_illustration_cars=0x7f080285;
    public static int ic_mobility_body_type_cab=0x7f0802bd;
    public static int ic_mobility_body_type_coupe=0x7f0802be;
    public static int ic_mobility_body_type_cuv=0x7f0802bf;
    public static int ic_mobility_body_type_hatchback_3door=0x7f0802c0;
    public static int ic_mobility_body_type_hatchback_5door=0x7f0802c1;
    public static int ic_mobility_body_type_mpv=0x7f0802c2;
    public static int ic_mobility_body_type_other=0x7f0802c3;
    public static int ic_mobility_body_type_pickup=0x7f0802c4;
    public static int ic_mobility_body_type_sedan=0x7f0802c5;
    public static int ic_mobility_body_type_station_wagon=0x7f0802c6;
    public static int ic_mobility_body_type_suv=0x7f0802c7;
    public static int ic_mobility_body_type_van=0x7f0802c8;


    private drawable() {}
  }

  public static final class string {
    public static int mobility_edialog_ribbon_text=0x7f1432e2;
    public static int disclaimer_distance_body_shared=0x7f140380;
    public static int disclaimer_distance_title=0x7f140381;
    public static int disclaimer_model_body_mobility=0x7f140382;
    public static int disclaimer_model_title=0x7f140383;
    public static int disclaimer_numerics_body_mobility=0x7f140384;
    public static int disclaimer_numerics_title=0x7f140385;
    public static int disclaimer_placement_body_shared=0x7f140386;
    public static int disclaimer_placement_title=0x7f140387;
    public static int disclaimer_published_body_shared=0x7f140388;
    public static int disclaimer_published_title=0x7f140389;
    public static int disclaimer_relevancy_body_mobility=0x7f14038a;
    public static int disclaimer_relevancy_title=0x7f14038b;
    public static int mobility_car_of_the_year_title=0x7f1407aa;
    public static int mobility_feature_feedback_prompt_thanks=0x7f1407af;
    public static int mobility_feature_feedback_prompt_thanks_message=0x7f1407b0;
    public static int mobility_motor_promo_button_text=0x7f14085f;
    public static int mobility_motor_promo_message=0x7f140860;
    public static int mobility_result_driving_range_km=0x7f140863;
    public static int mobility_result_excl_vat_price_description=0x7f140864;
    public static int mobility_result_excluding_vat=0x7f140865;
    public static int mobility_result_feet=0x7f140866;
    public static int mobility_result_filter_tree_search_placeholder_make=0x7f140867;
    public static int mobility_result_filter_tree_search_placeholder_model=0x7f140868;
    public static int mobility_result_filter_tree_search_placeholder_variant=0x7f140869;
    public static int mobility_result_horsepower=0x7f14086a;
    public static int mobility_result_knots=0x7f14086b;
    public static int mobility_result_monthly_price=0x7f14086c;
    public static int mobility_result_monthly_price_description=0x7f14086d;
    public static int mobility_result_right_to_exchange=0x7f14086e;
    public static int mobility_result_volume_cc=0x7f14086f;
    public static int mobility_result_warranty=0x7f140870;
    public static int mobility_result_width_cm=0x7f140871;


    private string() {}
  }

  public static final class plurals {
    public static int mobility_search_results_count=0x7f120015;


    private plurals() {}
  }

  public static final class navigation {
    public static int mobility_search_graph=0x7f110032;


    private navigation() {}
  }

  public static final class id {
    public static int appbar=0x7f0a00c2;
    public static int bottom_sheet=0x7f0a0112;
    public static int bottom_sheet_grab_area=0x7f0a013c;
    public static int content_card_modal=0x7f0a0269;
    public static int filter_tag_row=0x7f0a037f;
    public static int fragment_search_results=0x7f0a03b0;
    public static int grey_background=0x7f0a03ef;
    public static int mobilityLegal=0x7f0a0516;
    public static int mobilitySearch=0x7f0a0517;
    public static int mobilitySearchContainer=0x7f0a0518;
    public static int mobilitySearchMap=0x7f0a0519;
    public static int mobility_search_graph=0x7f0a053b;
    public static int modal_container=0x7f0a053e;
    public static int read_only_search_container=0x7f0a0692;
    public static int result_frame=0x7f0a070f;
    public static int result_page_container=0x7f0a0717;
    public static int search_more_progress=0x7f0a0765;
    public static int search_results_recyclerview=0x7f0a0768;
    public static int search_results_result_layout=0x7f0a0769;
    public static int separator=0x7f0a079d;
    public static int snackbar_container=0x7f0a07de;
    public static int toolbar_container=0x7f0a08fa;
    public static int view_options_compose_view=0x7f0a094c;


    private id() {}
  }

  public static final class layout {
    public static int mobility_result_filter_tag_row=0x7f0d0172;
    public static int mobility_result_page_container_screen=0x7f0d0173;
    public static int mobility_result_page_container_screen_masterdetail=0x7f0d0174;
    public static int mobility_resultpage_screen=0x7f0d0175;
    public static int mobility_resultpage_screen_masterdetail=0x7f0d0176;


    private layout() {}
  }
}
