package com.oblera.nmp.mobility.itempage;

public final class R {
  private R() {}

  public static final class attr {
    public static int horizontal = 2130969271;

    public static int segment_name = 2130969808;

    private attr() {}
  }

  public static final class color {
    public static int indicator_online = 2131100018;

    private color() {}
  }

  public static final class dimen {
    public static int businesscard_person_height = 2131165310;

    public static int businesscard_person_width = 2131165311;

    public static int thumbnail_height = 2131166325;

    public static int thumbnail_width = 2131166326;

    private dimen() {}
  }

  public static final class drawable {
    public static int ad_placeholder = 2131230886;

    public static int avatar_person = 2131230901;

    public static int ic_handshake = 2131231347;

    public static int ic_lock_shield = 2131231388;

    public static int ic_share_primary_32dp = 2131231580;

    public static int mobility_itempage_cell_object_video_background = 2131231712;

    public static int mobility_itempage_ic_car = 2131231713;

    public static int mobility_itempage_ic_checkmark = 2131231714;

    public static int mobility_itempage_ic_motor_illustration = 2131231715;

    public static int mobility_itempage_ic_vipps = 2131231716;

    public static int mobility_itempage_ic_virtualviewing = 2131231717;

    public static int mobility_itempage_icon_play = 2131231718;

    public static int used_car_of_year_2026 = 2131232004;

    private drawable() {}
  }

  public static final class id {
    public static int article_list = 2131361995;

    public static int attributes_view_compose = 2131362002;

    public static int badge_text = 2131362013;

    public static int bannerView = 2131362017;

    public static int banner_audience_tracking_view = 2131362018;

    public static int basic_profile = 2131362039;

    public static int boat_description_text = 2131362050;

    public static int boat_equipment_text = 2131362051;

    public static int bottomBannerView = 2131362058;

    public static int brand_logo = 2131362127;

    public static int breadcrumbsLayout = 2131362130;

    public static int car_contract_video_heading = 2131362162;

    public static int car_leasing_contact_heading = 2131362163;

    public static int car_leasing_contract_attribute_list = 2131362164;

    public static int cell_object_seller_banner = 2131362187;

    public static int cell_object_seller_banner_textfield = 2131362188;

    public static int cell_object_table = 2131362189;

    public static int cell_wrapping_button_text = 2131362190;

    public static int cell_wrapping_buttons = 2131362191;

    public static int claim_text = 2131362245;

    public static int claim_view = 2131362246;

    public static int contact = 2131362397;

    public static int content = 2131362405;

    public static int contract_view = 2131362417;

    public static int cta_buttons = 2131362441;

    public static int cta_digital_reservation = 2131362442;

    public static int dealer_branding_page = 2131362452;

    public static int dealer_branding_page_graph = 2131362453;

    public static int dealer_info_card = 2131362454;

    public static int dealer_overview_card = 2131362455;

    public static int description = 2131362466;

    public static int description_view = 2131362471;

    public static int digitalReservationHybrid = 2131362483;

    public static int digital_reservation_hybrid_graph = 2131362484;

    public static int edialog_book_time_body = 2131362519;

    public static int edialog_book_time_button = 2131362520;

    public static int edialog_button = 2131362521;

    public static int edialog_description = 2131362522;

    public static int edialog_title = 2131362523;

    public static int equipment_view = 2131362558;

    public static int expandable_layout = 2131362621;

    public static int extended_profile_bottom = 2131362626;

    public static int extended_profile_top = 2131362627;

    public static int external_link = 2131362628;

    public static int financeBannerView = 2131362689;

    public static int finance_links_view = 2131362690;

    public static int financing_2_and_3_banner_views = 2131362691;

    public static int gallery = 2131364704;

    public static int go_to_the_item = 2131362795;

    public static int homepage = 2131362834;

    public static int image = 2131362851;

    public static int insurance_pip_offer_view = 2131362877;

    public static int insurance_price_view = 2131362878;

    public static int introduction = 2131362890;

    public static int link = 2131362973;

    public static int link_button = 2131362974;

    public static int link_description = 2131362976;

    public static int loan_pip_offer_view = 2131362985;

    public static int loan_warning_view = 2131362988;

    public static int main_price = 2131363014;

    public static int main_price_heading = 2131363015;

    public static int map_pin_container = 2131363023;

    public static int media_button_1 = 2131363070;

    public static int media_button_2 = 2131363071;

    public static int mekle_section = 2131363073;

    public static int menubutton_copy_link = 2131363080;

    public static int menubutton_favourite = 2131363081;

    public static int menubutton_share = 2131363083;

    public static int mobilityItemPagePreview = 2131363092;

    public static int mobility_itempage_body_scoll_view_wrapper = 2131363115;

    public static int mobility_itempage_empty_state_layout = 2131363116;

    public static int mobility_itempage_view = 2131363117;

    public static int mobility_preview_graph = 2131363124;

    public static int moreads = 2131363141;

    public static int motor_contract_bullet_points = 2131363143;

    public static int motor_contract_button = 2131363144;

    public static int motor_contract_details = 2131363145;

    public static int motor_contract_illustration = 2131363146;

    public static int motor_contract_subtitle = 2131363147;

    public static int motor_contract_title = 2131363148;

    public static int motor_description_expand_collapse_layout = 2131363149;

    public static int motor_description_heading = 2131363150;

    public static int motor_description_text = 2131363151;

    public static int motor_equipment_header = 2131363152;

    public static int motor_equipment_view = 2131363154;

    public static int motor_grid_view = 2131363155;

    public static int motor_monthly_prevat = 2131363156;

    public static int motor_prevat = 2131363157;

    public static int motor_price_header = 2131363158;

    public static int motor_process_view = 2131363159;

    public static int motor_sale_process_entry_button = 2131363160;

    public static int motor_sale_process_entry_title = 2131363161;

    public static int motor_specification_attribute_list = 2131363162;

    public static int motor_specification_heading = 2131363163;

    public static int motor_subtitle = 2131363164;

    public static int motor_title = 2131363165;

    public static int motor_total_price = 2131363166;

    public static int multi_price__view = 2131363191;

    public static int name = 2131363207;

    public static int non_tp_profile_button = 2131363242;

    public static int object_page_container = 2131363281;

    public static int object_page_progress_bar = 2131363284;

    public static int object_page_view_general_info_heading = 2131363286;

    public static int object_page_view_general_info_text = 2131363287;

    public static int old_basic_profile = 2131363294;

    public static int old_extended_profile_bottom = 2131363295;

    public static int old_extended_profile_top = 2131363296;

    public static int phone_a_label = 2131363362;

    public static int phone_a_value = 2131363363;

    public static int phone_b_label = 2131363364;

    public static int phone_b_value = 2131363365;

    public static int play_button_frame = 2131363378;

    public static int preview_toolbar = 2131363394;

    public static int price_compact_link = 2131363396;

    public static int price_compact_loan_description = 2131363397;

    public static int price_compact_loan_title = 2131363398;

    public static int price_full_link_heading = 2131363400;

    public static int price_full_link_sub_heading = 2131363401;

    public static int price_view = 2131363404;

    public static int progress_indicator = 2131363430;

    public static int question_answer = 2131363449;

    public static int quick_actions_view = 2131363460;

    public static int recommendations_header = 2131363536;

    public static int ribbon_text = 2131363614;

    public static int row = 2131363627;

    public static int safety_elements_view = 2131363636;

    public static int safety_elements_view_id = 2131363637;

    public static int safety_links = 2131363638;

    public static int secondary_price = 2131363699;

    public static int secondary_price_heading = 2131363700;

    public static int self_declaration_view = 2131363725;

    public static int specification_view = 2131363834;

    public static int status_text = 2131363866;

    public static int text_view_disposed_text = 2131363935;

    public static int title = 2131363955;

    public static int tjm_banner = 2131363966;

    public static int tjm_contract_action_view = 2131363967;

    public static int toFullscreenGallery = 2131364008;

    public static int toPoiMap = 2131364050;

    public static int used_car_of_the_year = 2131364137;

    public static int useful_links = 2131364138;

    public static int user_profile_info_card = 2131364141;

    public static int vertical_guideline_end = 2131364157;

    public static int vertical_guideline_middle = 2131364158;

    public static int vertical_guideline_start = 2131364159;

    public static int video_thumbnail = 2131364165;

    public static int video_thumbnail_container = 2131364166;

    public static int view_object_imageview = 2131364169;

    public static int view_object_textview = 2131364170;

    private id() {}
  }

  public static final class integer {
    public static int mobility_itempage_car_icon_grid_columns = 2131427394;

    private integer() {}
  }

  public static final class layout {
    public static int mobility_content_module_view = 2131558715;

    public static int mobility_itempage_adview_general_info = 2131558716;

    public static int mobility_itempage_agriculture_tools = 2131558717;

    public static int mobility_itempage_agriculture_tractor = 2131558718;

    public static int mobility_itempage_boat_description = 2131558719;

    public static int mobility_itempage_boat_dock = 2131558720;

    public static int mobility_itempage_boat_equipment = 2131558721;

    public static int mobility_itempage_boat_used_sale = 2131558722;

    public static int mobility_itempage_bus = 2131558723;

    public static int mobility_itempage_car_contract_video_view = 2131558724;

    public static int mobility_itempage_car_leasing = 2131558725;

    public static int mobility_itempage_car_leasing_contract_view = 2131558726;

    public static int mobility_itempage_car_self_declaration_view = 2131558727;

    public static int mobility_itempage_car_used_sale = 2131558728;

    public static int mobility_itempage_cell_bfft = 2131558729;

    public static int mobility_itempage_cell_header_discover = 2131558730;

    public static int mobility_itempage_cell_object_action_link = 2131558731;

    public static int mobility_itempage_cell_object_badge = 2131558732;

    public static int mobility_itempage_cell_object_businesscard = 2131558733;

    public static int mobility_itempage_cell_object_businesscard_company = 2131558734;

    public static int mobility_itempage_cell_object_businesscard_person = 2131558735;

    public static int mobility_itempage_cell_object_businesscard_separator = 2131558736;

    public static int mobility_itempage_cell_object_logo = 2131558737;

    public static int mobility_itempage_cell_object_map = 2131558738;

    public static int mobility_itempage_cell_object_picture_banner = 2131558739;

    public static int mobility_itempage_cell_object_seller_banner = 2131558740;

    public static int mobility_itempage_cell_object_table = 2131558741;

    public static int mobility_itempage_cell_object_table_cell = 2131558742;

    public static int mobility_itempage_cell_object_table_row = 2131558743;

    public static int mobility_itempage_cell_object_text = 2131558744;

    public static int mobility_itempage_cell_object_video = 2131558745;

    public static int mobility_itempage_cell_virtual_viewing_button = 2131558746;

    public static int mobility_itempage_cell_wrapping_button = 2131558747;

    public static int mobility_itempage_construction = 2131558748;

    public static int mobility_itempage_edialog_chat_button_layout = 2131558749;

    public static int mobility_itempage_mc = 2131558750;

    public static int mobility_itempage_media_links_view = 2131558751;

    public static int mobility_itempage_mobile_home = 2131558752;

    public static int mobility_itempage_motor_attributes_view = 2131558753;

    public static int mobility_itempage_motor_claim_view = 2131558754;

    public static int mobility_itempage_motor_contract_button = 2131558755;

    public static int mobility_itempage_motor_description = 2131558756;

    public static int mobility_itempage_motor_equipment_list = 2131558757;

    public static int mobility_itempage_motor_multiprice_view = 2131558758;

    public static int mobility_itempage_motor_price_view = 2131558759;

    public static int mobility_itempage_motor_safety_elements_view = 2131558760;

    public static int mobility_itempage_motor_sale_process_entry = 2131558761;

    public static int mobility_itempage_motor_specification_list = 2131558762;

    public static int mobility_itempage_motor_title_view = 2131558763;

    public static int mobility_itempage_price_link_compact = 2131558764;

    public static int mobility_itempage_price_link_full = 2131558765;

    public static int mobility_itempage_question_answer_view = 2131558766;

    public static int mobility_itempage_screen = 2131558767;

    public static int mobility_itempage_view_disposed_status = 2131558768;

    public static int mobility_preview_layout = 2131558769;

    private layout() {}
  }

  public static final class menu {
    public static int mobility_itempage_object_page_menu = 2131689478;

    private menu() {}
  }

  public static final class navigation {
    public static int dealer_branding_page_graph = 2131820551;

    public static int digital_reservation_hybrid_graph = 2131820552;

    public static int mobility_preview_graph = 2131820590;

    private navigation() {}
  }

  public static final class plurals {
    public static int mobility_itempage_months_format = 2131886100;

    private plurals() {}
  }

  public static final class string {
    public static int authorized_dealer_of = 2132017507;

    public static int change_debtor_fee_title = 2132017795;

    public static int close_opening_hours = 2132017835;

    public static int company_title = 2132017883;

    public static int damages_title = 2132017999;

    public static int dealer_image_gallery_title = 2132018012;

    public static int dealer_inactive_subtitle = 2132018013;

    public static int dealer_inactive_title = 2132018014;

    public static int declaration_of_goods_body = 2132018015;

    public static int declaration_of_goods_link_title = 2132018016;

    public static int declaration_of_goods_title = 2132018017;

    public static int home_delivery_title = 2132018526;

    public static int liabilities_title = 2132018895;

    public static int links = 2132018908;

    public static int loan_warning_description = 2132018918;

    public static int loan_warning_title = 2132018919;

    public static int map_heading = 2132019038;

    public static int mekle_description = 2132019079;

    public static int mekle_link_title = 2132019080;

    public static int mekle_title = 2132019081;

    public static int mileage_remaining_title = 2132019105;

    public static int mobility_itempage_a11y_checkmark = 2132019122;

    public static int mobility_itempage_accessibility_banner = 2132019123;

    public static int mobility_itempage_accessibility_logo = 2132019124;

    public static int mobility_itempage_accessibility_map = 2132019125;

    public static int mobility_itempage_accessibility_play_video = 2132019126;

    public static int mobility_itempage_ad_id = 2132019127;

    public static int mobility_itempage_ad_not_supported_offer_web_fallback = 2132019128;

    public static int mobility_itempage_ad_preview_title = 2132019129;

    public static int mobility_itempage_advertiser_reference = 2132019130;

    public static int mobility_itempage_annual_tax_url = 2132019131;

    public static int mobility_itempage_auxiliary_hydraulics = 2132019132;

    public static int mobility_itempage_axl_type = 2132019133;

    public static int mobility_itempage_battery_capacity = 2132019134;

    public static int mobility_itempage_battery_capacity_format = 2132019135;

    public static int mobility_itempage_bed = 2132019136;

    public static int mobility_itempage_boat_class = 2132019137;

    public static int mobility_itempage_boat_location = 2132019138;

    public static int mobility_itempage_boat_rent_price = 2132019139;

    public static int mobility_itempage_boat_situation = 2132019140;

    public static int mobility_itempage_body_type = 2132019141;

    public static int mobility_itempage_boot_size = 2132019142;

    public static int mobility_itempage_box_type = 2132019143;

    public static int mobility_itempage_cabin_type = 2132019144;

    public static int mobility_itempage_car_leasing_contract_heading = 2132019145;

    public static int mobility_itempage_car_leasing_deposit_price = 2132019146;

    public static int mobility_itempage_car_leasing_monthly_price = 2132019147;

    public static int mobility_itempage_car_location = 2132019148;

    public static int mobility_itempage_caravan_location = 2132019149;

    public static int mobility_itempage_cargo_weight = 2132019150;

    public static int mobility_itempage_category = 2132019151;

    public static int mobility_itempage_ccm = 2132019152;

    public static int mobility_itempage_ce_marked = 2132019153;

    public static int mobility_itempage_chassis_number = 2132019154;

    public static int mobility_itempage_chassis_type = 2132019155;

    public static int mobility_itempage_cm = 2132019156;

    public static int mobility_itempage_co_2_emissions = 2132019157;

    public static int mobility_itempage_co_2_emissions_format = 2132019158;

    public static int mobility_itempage_color = 2132019159;

    public static int mobility_itempage_condition = 2132019160;

    public static int mobility_itempage_cylinder_volume = 2132019164;

    public static int mobility_itempage_depth = 2132019165;

    public static int mobility_itempage_description_title = 2132019166;

    public static int mobility_itempage_disposed = 2132019167;

    public static int mobility_itempage_driving_range = 2132019168;

    public static int mobility_itempage_edialog_body_available = 2132019169;

    public static int mobility_itempage_edialog_body_unavailable = 2132019170;

    public static int mobility_itempage_edialog_book_time_body = 2132019171;

    public static int mobility_itempage_edialog_book_time_text = 2132019172;

    public static int mobility_itempage_edialog_button_available = 2132019173;

    public static int mobility_itempage_edialog_loading_status_text = 2132019174;

    public static int mobility_itempage_edialog_online_status_text = 2132019175;

    public static int mobility_itempage_edialog_title_available = 2132019176;

    public static int mobility_itempage_edialog_title_unavailable = 2132019177;

    public static int mobility_itempage_encumbrance_claim_title = 2132019178;

    public static int mobility_itempage_energi_consumption = 2132019179;

    public static int mobility_itempage_engine_included = 2132019180;

    public static int mobility_itempage_engine_make = 2132019181;

    public static int mobility_itempage_engine_type = 2132019182;

    public static int mobility_itempage_eu_approved = 2132019183;

    public static int mobility_itempage_exterior_color_description = 2132019184;

    public static int mobility_itempage_extra_break = 2132019185;

    public static int mobility_itempage_feet = 2132019186;

    public static int mobility_itempage_file_download_failure = 2132019187;

    public static int mobility_itempage_first_registration = 2132019188;

    public static int mobility_itempage_fuel_consumption = 2132019189;

    public static int mobility_itempage_fueltype = 2132019190;

    public static int mobility_itempage_height = 2132019191;

    public static int mobility_itempage_horsepower = 2132019192;

    public static int mobility_itempage_hours_used = 2132019193;

    public static int mobility_itempage_interior_color = 2132019194;

    public static int mobility_itempage_kg = 2132019195;

    public static int mobility_itempage_kilometer = 2132019196;

    public static int mobility_itempage_knots = 2132019197;

    public static int mobility_itempage_last_inspection = 2132019198;

    public static int mobility_itempage_last_updated = 2132019199;

    public static int mobility_itempage_length = 2132019200;

    public static int mobility_itempage_length_in_cm = 2132019201;

    public static int mobility_itempage_length_in_feet = 2132019202;

    public static int mobility_itempage_length_in_meters = 2132019203;

    public static int mobility_itempage_liability_link = 2132019204;

    public static int mobility_itempage_liters = 2132019205;

    public static int mobility_itempage_m = 2132019206;

    public static int mobility_itempage_make = 2132019207;

    public static int mobility_itempage_material = 2132019208;

    public static int mobility_itempage_max_speed = 2132019209;

    public static int mobility_itempage_max_trailer_weight = 2132019210;

    public static int mobility_itempage_mobile_home_location = 2132019211;

    public static int mobility_itempage_model = 2132019212;

    public static int mobility_itempage_modelyear = 2132019213;

    public static int mobility_itempage_more_ads = 2132019214;

    public static int mobility_itempage_motor_equipments_list_heading = 2132019215;

    public static int mobility_itempage_motor_price = 2132019216;

    public static int mobility_itempage_motor_specification_list_heading = 2132019217;

    public static int mobility_itempage_motor_total_price = 2132019218;

    public static int mobility_itempage_neste_frist_for_eu_kontroll = 2132019219;

    public static int mobility_itempage_net_weight = 2132019220;

    public static int mobility_itempage_next_inspection = 2132019221;

    public static int mobility_itempage_not_specified = 2132019222;

    public static int mobility_itempage_number_of_doors = 2132019223;

    public static int mobility_itempage_number_of_owners = 2132019224;

    public static int mobility_itempage_number_of_seats = 2132019225;

    public static int mobility_itempage_number_of_sleepers = 2132019226;

    public static int mobility_itempage_object_page_general_info_heading = 2132019227;

    public static int mobility_itempage_objectpage_homepage = 2132019228;

    public static int mobility_itempage_objectpage_open_map_directions = 2132019229;

    public static int mobility_itempage_objectpage_send_message_to_yourself = 2132019230;

    public static int mobility_itempage_power = 2132019231;

    public static int mobility_itempage_price_excluding_registration_transfer = 2132019232;

    public static int mobility_itempage_price_vat_excluded = 2132019233;

    public static int mobility_itempage_price_vat_included = 2132019234;

    public static int mobility_itempage_question_answer = 2132019235;

    public static int mobility_itempage_rear_lift = 2132019236;

    public static int mobility_itempage_registration_class = 2132019237;

    public static int mobility_itempage_registration_number = 2132019238;

    public static int mobility_itempage_registration_transfer_price = 2132019239;

    public static int mobility_itempage_safety_element_exchange_name = 2132019252;

    public static int mobility_itempage_safety_element_service_name = 2132019257;

    public static int mobility_itempage_sale_type = 2132019273;

    public static int mobility_itempage_segment = 2132019274;

    public static int mobility_itempage_self_declaration = 2132019275;

    public static int mobility_itempage_small_boat_registry = 2132019276;

    public static int mobility_itempage_statement_of_compliance = 2132019277;

    public static int mobility_itempage_tires_front = 2132019278;

    public static int mobility_itempage_tires_rear = 2132019279;

    public static int mobility_itempage_total_weight = 2132019280;

    public static int mobility_itempage_transmision = 2132019281;

    public static int mobility_itempage_vehicle_type = 2132019282;

    public static int mobility_itempage_view_video = 2132019283;

    public static int mobility_itempage_warranty = 2132019284;

    public static int mobility_itempage_warranty_distance = 2132019285;

    public static int mobility_itempage_weight = 2132019286;

    public static int mobility_itempage_weight_format = 2132019287;

    public static int mobility_itempage_wheel_drive = 2132019288;

    public static int mobility_itempage_wheel_drive_spec = 2132019289;

    public static int mobility_itempage_wheelbase = 2132019290;

    public static int mobility_itempage_width = 2132019291;

    public static int no = 2132019459;

    public static int open_opening_hours = 2132019589;

    public static int opening_hours = 2132019590;

    public static int remaining_months_title = 2132020235;

    public static int repairs_title = 2132020242;

    public static int return_location_title = 2132020264;

    public static int see_ad_on_sellers_page = 2132020419;

    public static int show_less_info = 2132020536;

    public static int show_more_info = 2132020539;

    public static int tuned_title = 2132020896;

    public static int visit_us = 2132020951;

    public static int we_offer = 2132020959;

    public static int yes = 2132020970;

    private string() {}
  }

  public static final class style {
    public static int ObjectPage = 2132083348;

    public static int ObjectPage_Businesscard = 2132083349;

    public static int ObjectPage_Businesscard_Company = 2132083350;

    public static int ObjectPage_Businesscard_Company_Image = 2132083351;

    public static int ObjectPage_Businesscard_Company_Label = 2132083352;

    public static int ObjectPage_Businesscard_Company_Label_Left = 2132083353;

    public static int ObjectPage_Businesscard_Company_Label_Right = 2132083354;

    public static int ObjectPage_Businesscard_Company_Link = 2132083355;

    public static int ObjectPage_Businesscard_Company_Link_BottomLeft = 2132083356;

    public static int ObjectPage_Businesscard_Company_Link_BottomRight = 2132083357;

    public static int ObjectPage_Businesscard_Company_Link_TopLeft = 2132083358;

    public static int ObjectPage_Businesscard_Company_Link_TopRight = 2132083359;

    public static int ObjectPage_Businesscard_Company_Name = 2132083360;

    public static int ObjectPage_Businesscard_Person = 2132083361;

    public static int ObjectPage_Businesscard_Person_Container = 2132083362;

    public static int ObjectPage_Businesscard_Person_Image = 2132083363;

    public static int ObjectPage_Businesscard_Person_Label = 2132083364;

    public static int ObjectPage_Businesscard_Person_Label_Left = 2132083365;

    public static int ObjectPage_Businesscard_Person_Label_Right = 2132083366;

    public static int ObjectPage_Businesscard_Person_Link = 2132083367;

    public static int ObjectPage_Businesscard_Person_Link_Left = 2132083368;

    public static int ObjectPage_Businesscard_Person_Link_Right = 2132083369;

    public static int ObjectPage_Businesscard_Person_Top = 2132083370;

    public static int ObjectPage_Businesscard_Person_Top_Contact = 2132083371;

    public static int ObjectPage_Businesscard_Person_Top_Name = 2132083372;

    public static int ObjectPage_Businesscard_Person_Top_Title = 2132083373;

    public static int ObjectPage_Businesscard_Separator = 2132083374;

    public static int ObjectPage_CellObject = 2132083375;

    public static int ObjectPage_CellObject_ProjectUnits = 2132083376;

    public static int ObjectPage_CellObject_ProjectUnits_Cell = 2132083377;

    public static int ObjectPage_CellObject_ProjectUnits_Cell_Body = 2132083378;

    public static int ObjectPage_CellObject_ProjectUnits_Cell_Body_Left = 2132083379;

    public static int ObjectPage_CellObject_ProjectUnits_Cell_Body_Right = 2132083380;

    public static int ObjectPage_CellObject_ProjectUnits_Cell_Header = 2132083381;

    public static int ObjectPage_CellObject_ProjectUnits_Cell_Header_Left = 2132083382;

    public static int ObjectPage_CellObject_ProjectUnits_Cell_Header_Right = 2132083383;

    public static int ObjectPage_CellObject_Text = 2132083384;

    public static int ObjectPage_Segment = 2132083385;

    private style() {}
  }

  public static final class styleable {
    public static int[] LayoutSegment = {2130969808};

    public static int LayoutSegment_segment_name;

    public static int[] MobilityContentModuleView = {2130969271};

    public static int MobilityContentModuleView_horizontal;

    private styleable() {}
  }
}
