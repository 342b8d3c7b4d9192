package no.fenrivex.dna;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black_alpha_10_percent = 2131099695;

    public static int black_alpha_20_percent = 2131099696;

    public static int black_alpha_50_percent = 2131099697;

    public static int button_default_text_color = 2131099737;

    public static int chat_bg_bubble_incoming = 2131099767;

    public static int chat_decor_primary_on_window = 2131099770;

    public static int confetti_blue = 2131099843;

    public static int confetti_bright_yellow = 2131099844;

    public static int confetti_coral = 2131099845;

    public static int confetti_magenta = 2131099846;

    public static int confetti_mint = 2131099847;

    public static int confetti_teal = 2131099848;

    public static int confetti_violet = 2131099849;

    public static int confetti_yellow = 2131099850;

    public static int fabric_aqua_100 = 2131099916;

    public static int fabric_aqua_200 = 2131099917;

    public static int fabric_aqua_300 = 2131099918;

    public static int fabric_aqua_400 = 2131099919;

    public static int fabric_aqua_50 = 2131099920;

    public static int fabric_aqua_500 = 2131099921;

    public static int fabric_aqua_600 = 2131099922;

    public static int fabric_aqua_700 = 2131099923;

    public static int fabric_aqua_800 = 2131099924;

    public static int fabric_aqua_900 = 2131099925;

    public static int fabric_blue_100 = 2131099926;

    public static int fabric_blue_200 = 2131099927;

    public static int fabric_blue_300 = 2131099928;

    public static int fabric_blue_400 = 2131099929;

    public static int fabric_blue_50 = 2131099930;

    public static int fabric_blue_500 = 2131099931;

    public static int fabric_blue_600 = 2131099932;

    public static int fabric_blue_700 = 2131099933;

    public static int fabric_blue_800 = 2131099934;

    public static int fabric_blue_900 = 2131099935;

    public static int fabric_bluegray_100 = 2131099936;

    public static int fabric_bluegray_200 = 2131099937;

    public static int fabric_bluegray_300 = 2131099938;

    public static int fabric_bluegray_400 = 2131099939;

    public static int fabric_bluegray_50 = 2131099940;

    public static int fabric_bluegray_500 = 2131099941;

    public static int fabric_bluegray_600 = 2131099942;

    public static int fabric_bluegray_700 = 2131099943;

    public static int fabric_bluegray_800 = 2131099944;

    public static int fabric_bluegray_900 = 2131099945;

    public static int fabric_gray_100 = 2131099946;

    public static int fabric_gray_200 = 2131099947;

    public static int fabric_gray_300 = 2131099948;

    public static int fabric_gray_400 = 2131099949;

    public static int fabric_gray_50 = 2131099950;

    public static int fabric_gray_500 = 2131099951;

    public static int fabric_gray_600 = 2131099952;

    public static int fabric_gray_700 = 2131099953;

    public static int fabric_gray_800 = 2131099954;

    public static int fabric_gray_900 = 2131099955;

    public static int fabric_green_100 = 2131099956;

    public static int fabric_green_200 = 2131099957;

    public static int fabric_green_300 = 2131099958;

    public static int fabric_green_400 = 2131099959;

    public static int fabric_green_50 = 2131099960;

    public static int fabric_green_500 = 2131099961;

    public static int fabric_green_600 = 2131099962;

    public static int fabric_green_700 = 2131099963;

    public static int fabric_green_800 = 2131099964;

    public static int fabric_green_900 = 2131099965;

    public static int fabric_red_100 = 2131099966;

    public static int fabric_red_200 = 2131099967;

    public static int fabric_red_300 = 2131099968;

    public static int fabric_red_400 = 2131099969;

    public static int fabric_red_50 = 2131099970;

    public static int fabric_red_500 = 2131099971;

    public static int fabric_red_600 = 2131099972;

    public static int fabric_red_700 = 2131099973;

    public static int fabric_red_800 = 2131099974;

    public static int fabric_red_900 = 2131099975;

    public static int fabric_yellow_100 = 2131099976;

    public static int fabric_yellow_200 = 2131099977;

    public static int fabric_yellow_300 = 2131099978;

    public static int fabric_yellow_400 = 2131099979;

    public static int fabric_yellow_50 = 2131099980;

    public static int fabric_yellow_500 = 2131099981;

    public static int fabric_yellow_600 = 2131099982;

    public static int fabric_yellow_700 = 2131099983;

    public static int fabric_yellow_800 = 2131099984;

    public static int fabric_yellow_900 = 2131099985;

    public static int finn_text_input_layout_color_state = 2131099986;

    public static int gallery_thumbnail_background = 2131099989;

    public static int icon_primary_color = 2131100016;

    public static int image_overlay_dark = 2131100017;

    public static int legacy_support_warp_background_default = 2131100019;

    public static int legacy_support_warp_background_disabled = 2131100020;

    public static int legacy_support_warp_background_negative = 2131100021;

    public static int legacy_support_warp_background_negative_subtle = 2131100022;

    public static int legacy_support_warp_background_positive_subtle = 2131100023;

    public static int legacy_support_warp_background_primary = 2131100024;

    public static int legacy_support_warp_background_primary_active = 2131100025;

    public static int legacy_support_warp_background_secondary = 2131100026;

    public static int legacy_support_warp_background_subtle = 2131100027;

    public static int legacy_support_warp_badge_background_info = 2131100028;

    public static int legacy_support_warp_badge_background_negative = 2131100029;

    public static int legacy_support_warp_badge_background_positive = 2131100030;

    public static int legacy_support_warp_badge_background_sponsored = 2131100031;

    public static int legacy_support_warp_badge_background_warning = 2131100032;

    public static int legacy_support_warp_border_default = 2131100033;

    public static int legacy_support_warp_button_primary = 2131100034;

    public static int legacy_support_warp_callout_background = 2131100035;

    public static int legacy_support_warp_icon_default = 2131100036;

    public static int legacy_support_warp_icon_disabled = 2131100037;

    public static int legacy_support_warp_icon_negative = 2131100038;

    public static int legacy_support_warp_icon_primary = 2131100039;

    public static int legacy_support_warp_icon_subtle = 2131100040;

    public static int legacy_support_warp_surface_elevated_100 = 2131100041;

    public static int legacy_support_warp_surface_sunken = 2131100042;

    public static int legacy_support_warp_text_default = 2131100043;

    public static int legacy_support_warp_text_disabled = 2131100044;

    public static int legacy_support_warp_text_inverted_static = 2131100045;

    public static int legacy_support_warp_text_link = 2131100046;

    public static int legacy_support_warp_text_negative = 2131100047;

    public static int legacy_support_warp_text_placeholder = 2131100048;

    public static int legacy_support_warp_text_subtle = 2131100049;

    public static int list_selection_background = 2131100050;

    public static int mtrl_textinput_disabled_color = 2131100704;

    public static int shadow_ambient = 2131100794;

    public static int shadow_spot = 2131100795;

    public static int switch_thumb = 2131100798;

    public static int switch_track = 2131100805;

    public static int text_format_differentiator = 2131100806;

    public static int text_format_positive = 2131100807;

    public static int text_primary_enable_disable = 2131100808;

    public static int transparent = 2131100811;

    public static int white = 2131101160;

    public static int white_alpha_50_percent = 2131101161;

    public static int white_alpha_80_percent = 2131101162;
  }

  public static final class drawable {
    private drawable() {}

    public static int active_ads = 2131230885;

    public static int alert_warning = 2131230891;

    public static int app_background = 2131230895;

    public static int bank = 2131230906;

    public static int bg_bottomsheet = 2131230910;

    public static int bg_image_caption = 2131230913;

    public static int bg_primary_ripple = 2131230914;

    public static int bg_primary_ripple_pill = 2131230915;

    public static int bg_primary_vertical_gradient = 2131230916;

    public static int bg_top_shadow = 2131230921;

    public static int button_attention = 2131230934;

    public static int button_attention_normal = 2131230935;

    public static int button_attention_pressed = 2131230936;

    public static int button_call_to_action = 2131230937;

    public static int button_call_to_action_disabled = 2131230938;

    public static int button_call_to_action_normal = 2131230939;

    public static int button_call_to_action_pressed = 2131230940;

    public static int button_default = 2131230941;

    public static int button_default_disabled = 2131230942;

    public static int button_default_normal = 2131230943;

    public static int button_default_pressed = 2131230944;

    public static int button_default_secondary = 2131230945;

    public static int button_default_secondary_disabled = 2131230946;

    public static int button_default_secondary_normal = 2131230947;

    public static int button_default_secondary_pressed = 2131230948;

    public static int button_destructive = 2131230949;

    public static int button_destructive_normal = 2131230950;

    public static int button_destructive_pressed = 2131230951;

    public static int error_disconnected = 2131231049;

    public static int fiks_ferdig_image = 2131231137;

    public static int finn_checkbox = 2131231141;

    public static int finn_checkbox_anim_checked_to_unchecked = 2131231142;

    public static int finn_checkbox_anim_unchecked_to_checked = 2131231143;

    public static int finn_checkbox_checked_disabled = 2131231144;

    public static int finn_checkbox_checked_enabled = 2131231145;

    public static int finn_checkbox_unchecked_disabled = 2131231146;

    public static int finn_checkbox_unchecked_enabled = 2131231147;

    public static int finn_chevron_right = 2131231148;

    public static int finn_radio = 2131231149;

    public static int finn_radio_anim_checked_to_unchecked = 2131231150;

    public static int finn_radio_anim_unchecked_to_checked = 2131231151;

    public static int finn_radio_checked_disabled = 2131231152;

    public static int finn_radio_checked_enabled = 2131231153;

    public static int finn_radio_unchecked_disabled = 2131231154;

    public static int finn_radio_unchecked_enabled = 2131231155;

    public static int finnmap_infocard_bg = 2131231156;

    public static int ic_alert_24dp = 2131231183;

    public static int ic_alphabetical_sorting = 2131231188;

    public static int ic_arrow_back_primary_24dp = 2131231193;

    public static int ic_brand_logo = 2131231225;

    public static int ic_bug_report_primary_24dp = 2131231227;

    public static int ic_calendar_24dp = 2131231231;

    public static int ic_check_circle_filled_mini = 2131231248;

    public static int ic_chevron_down = 2131231254;

    public static int ic_chevron_down_24dp = 2131231255;

    public static int ic_chevron_down_small = 2131231256;

    public static int ic_chevron_up = 2131231258;

    public static int ic_chevron_up_24dp = 2131231259;

    public static int ic_clear_24dp = 2131231260;

    public static int ic_clear_secondary_16dp = 2131231263;

    public static int ic_clock_24dp = 2131231265;

    public static int ic_close = 2131231267;

    public static int ic_cog_wheel_primary_24dp = 2131231269;

    public static int ic_copy = 2131231270;

    public static int ic_cursor = 2131231272;

    public static int ic_dismiss_primary_24dp = 2131231281;

    public static int ic_external_link_16dp = 2131231311;

    public static int ic_filter = 2131231329;

    public static int ic_grid_view_primary_16dp = 2131231346;

    public static int ic_info_new = 2131231367;

    public static int ic_list_view_primary_16dp = 2131231382;

    public static int ic_location_primary = 2131231384;

    public static int ic_location_primary_16dp = 2131231385;

    public static int ic_map_pin = 2131231396;

    public static int ic_market_b2b_42dp = 2131231397;

    public static int ic_market_vert_boat = 2131231399;

    public static int ic_market_vert_briefcase = 2131231400;

    public static int ic_market_vert_cabin = 2131231401;

    public static int ic_market_vert_car_rent = 2131231402;

    public static int ic_market_vert_couch = 2131231403;

    public static int ic_market_vert_house = 2131231404;

    public static int ic_market_vert_money = 2131231405;

    public static int ic_market_vert_motorcycle = 2131231406;

    public static int ic_market_vert_plane = 2131231407;

    public static int ic_market_vert_refurbished_electronics = 2131231408;

    public static int ic_market_vert_van = 2131231409;

    public static int ic_minus_primary_12dp = 2131231418;

    public static int ic_mittanbud_logo = 2131231419;

    public static int ic_moon = 2131231437;

    public static int ic_nettbil_logo = 2131231514;

    public static int ic_no_image = 2131231517;

    public static int ic_no_image_background = 2131231518;

    public static int ic_notificationbell = 2131231525;

    public static int ic_overflow_menu_vertical = 2131231526;

    public static int ic_pin_glyph_24dp = 2131231539;

    public static int ic_plus_primary_12dp = 2131231543;

    public static int ic_refresh_24dp = 2131231563;

    public static int ic_search = 2131231572;

    public static int ic_share = 2131231579;

    public static int ic_smiley_1_angry = 2131231590;

    public static int ic_smiley_2_sad = 2131231591;

    public static int ic_smiley_3_neutral = 2131231592;

    public static int ic_smiley_4_happy = 2131231593;

    public static int ic_smiley_5_love = 2131231594;

    public static int ic_sort_order_primary_16dp = 2131231595;

    public static int ic_splash_app_icon = 2131231598;

    public static int ic_splash_branding_image = 2131231599;

    public static int ic_tag_24dp = 2131231616;

    public static int ic_torget_ship = 2131231627;

    public static int ic_trashcan = 2131231630;

    public static int ic_triange_down_circle = 2131231632;

    public static int ic_triangle_up_circle = 2131231633;

    public static int lockshield = 2131231685;

    public static int nmp_empty_graphic = 2131231759;

    public static int nmp_error_graphic = 2131231760;

    public static int poi_cluster_large = 2131231808;

    public static int poi_cluster_large_selected = 2131231809;

    public static int poi_cluster_small = 2131231810;

    public static int poi_cluster_small_selected = 2131231811;

    public static int poi_on_map = 2131231812;

    public static int profile_avatar_placeholder = 2131231827;

    public static int rounded_box_error = 2131231972;

    public static int rounded_box_gallery = 2131231973;

    public static int rounded_box_info = 2131231974;

    public static int rounded_box_new_functionality = 2131231975;

    public static int rounded_box_primary = 2131231976;

    public static int rounded_box_success = 2131231977;

    public static int rounded_box_tertiary = 2131231978;

    public static int rounded_box_tip = 2131231979;

    public static int rounded_box_warning = 2131231980;

    public static int user = 2131232005;
  }

  public static final class dimen {
    private dimen() {}

    public static int adinput_ad_management_action_height = 2131165270;

    public static int bb_default_elevation = 2131165285;

    public static int bottom_bar_height = 2131165294;

    public static int bottom_sheet_radius = 2131165298;

    public static int box_corner_radius = 2131165300;

    public static int box_stroke_width = 2131165302;

    public static int broadcast_container_elevation = 2131165304;

    public static int button_corner_radius = 2131165312;

    public static int button_pill_corner_radius = 2131165313;

    public static int button_small_min_height = 2131165314;

    public static int button_stroke_width = 2131165315;

    public static int dialog_alert_corner_radius = 2131165426;

    public static int dialog_fragment_corner_radius = 2131165427;

    public static int discover_job_border_padding = 2131165431;

    public static int discover_job_image_height = 2131165432;

    public static int elevation_large = 2131165433;

    public static int elevation_small = 2131165434;

    public static int finn_text_input_layout_multiline_message_height = 2131165496;

    public static int icon_medium_size = 2131165509;

    public static int icon_small_size = 2131165510;

    public static int itemcontainer_padding = 2131165517;

    public static int itemlist_image_radius = 2131165518;

    public static int left_fragment_width = 2131165520;

    public static int line_spacing_normal = 2131165521;

    public static int line_spacing_small = 2131165522;

    public static int margin_large = 2131165920;

    public static int margin_medium = 2131165921;

    public static int margin_medium_large = 2131165922;

    public static int margin_medium_small = 2131165924;

    public static int margin_micro = 2131165925;

    public static int margin_small = 2131165926;

    public static int margin_xlarge = 2131165927;

    public static int margin_xsmall = 2131165928;

    public static int min_touch_target = 2131165980;

    public static int padding_large = 2131166212;

    public static int padding_line_separator_no_icon = 2131166213;

    public static int padding_medium = 2131166214;

    public static int padding_medium_large = 2131166215;

    public static int padding_micro = 2131166216;

    public static int padding_small = 2131166217;

    public static int padding_xlarge = 2131166218;

    public static int padding_xsmall = 2131166219;

    public static int profile_avatar_width = 2131166221;

    public static int ribbon_corner_radius = 2131166240;

    public static int search_container_height = 2131166248;

    public static int search_view_height = 2131166250;

    public static int text_line_height_body = 2131166299;

    public static int text_line_height_caption = 2131166300;

    public static int text_line_height_detail = 2131166301;

    public static int text_line_height_title_2 = 2131166302;

    public static int text_line_height_title_3 = 2131166303;

    public static int text_line_space_extra_body = 2131166304;

    public static int text_line_space_extra_caption = 2131166305;

    public static int text_line_space_extra_detail = 2131166306;

    public static int text_line_space_extra_title_2 = 2131166307;

    public static int text_line_space_extra_title_3 = 2131166308;

    public static int text_size_body = 2131166310;

    public static int text_size_caption = 2131166311;

    public static int text_size_detail = 2131166312;

    public static int text_size_title_1 = 2131166313;

    public static int text_size_title_2 = 2131166314;

    public static int text_size_title_3 = 2131166315;

    public static int thumbnail_height = 2131166325;

    public static int thumbnail_width = 2131166326;

    public static int toolbar_elevation = 2131166327;

    public static int toolbar_height = 2131166328;

    public static int tooltip_arrow_height = 2131166329;

    public static int tooltip_arrow_width = 2131166330;

    public static int up_to_date_image_height = 2131166348;
  }

  public static final class integer {
    private integer() {}

    public static int discover_page_columns = 2131427342;

    public static int object_page_job_recommendation_columns = 2131427416;

    public static int object_page_recommendation_columns = 2131427417;
  }

  public static final class string {
    private string() {}

    public static int branded_experiment_ship_it_info_title = 0x7f1432c2;

    public static int accessibility_ad_no_picture = 2132017193;

    public static int accessibility_ad_picture = 2132017194;

    public static int accessibility_open_map_address = 2132017208;

    public static int accessibility_prefix_picture_of = 2132017209;

    public static int add_to_calendar = 2132017408;

    public static int back = 2132017512;

    public static int brand_help_center_base_url = 2132017593;

    public static int brand_help_center_contact_url = 0x7f143302;

    public static int brand_data_takeout = 2132017592;

    public static int brand_terms = 2132017595;

    public static int branded_about_copyright = 2132017596;

    public static int branded_about_title = 2132017597;

    public static int branded_ad_editor_terms_and_conditions = 2132017598;

    public static int branded_ad_editor_terms_and_conditions_url = 2132017599;

    public static int branded_ad_input_share_to_recommerce = 2132017600;

    public static int branded_ad_insertion_survey_done = 2132017601;

    public static int branded_ad_management_delete_dialog_warning = 2132017602;

    public static int branded_ad_not_supported_offer_web_fallback = 2132017603;

    public static int branded_ad_publish_packages_infobox_notification_desc = 2132017604;

    public static int branded_ad_publish_packages_infobox_why_first = 2132017605;

    public static int branded_adinput_confirmation_ad_caption_text = 2132017606;

    public static int branded_app_update_immediate_recommended = 2132017607;

    public static int branded_camera_permission_rationale = 2132017608;

    public static int branded_camera_permission_settings = 2132017609;

    public static int branded_change_email_text = 2132017610;

    public static int branded_consents_about = 2132017611;

    public static int branded_consents_desc = 2132017612;

    public static int branded_consents_title = 2132017613;

    public static int branded_conversation_header_member_since = 2132017614;

    public static int branded_currency_suffix_default = 2132017615;

    public static int branded_disclaimer_placement_body_shared = 2132017616;

    public static int branded_disclaimer_relevancy_body_jobs = 2132017617;

    public static int branded_disclaimer_relevancy_body_recommerce = 2132017618;

    public static int branded_eid_intro_step_two_description_tink = 2132017619;

    public static int branded_eid_intro_step_two_description_trustly = 2132017620;

    public static int branded_end_of_search_feed_heading = 2132017621;

    public static int branded_end_of_search_footer_button = 2132017622;

    public static int branded_feedback_prompt_like = 2132017623;

    public static int branded_finnbox_new_message_one = 2132017624;

    public static int branded_finnbox_new_message_other = 2132017625;

    public static int branded_follow_settings_info = 2132017626;

    public static int branded_iban_example = 2132017627;

    public static int branded_image_description_empty_graphic = 2132017628;

    public static int branded_image_description_error_graphic = 2132017629;

    public static int branded_image_description_feedback_expired = 2132017630;

    public static int branded_image_description_feedback_finished = 2132017631;

    public static int branded_image_description_verification_missing = 2132017632;

    public static int branded_inform_seller_digital_purchase_contract = 2132017633;

    public static int branded_kyc_confirm_personal_data_terms_description = 2132017634;

    public static int branded_kyc_eid_intro_step_one_description = 2132017635;

    public static int branded_kyc_error_eid_needed_toast = 2132017636;

    public static int branded_kyc_error_iban_format = 2132017637;

    public static int branded_kyc_intro_steps_title = 2132017638;

    public static int branded_kyc_read_more_compliance_description = 2132017639;

    public static int branded_kyc_read_more_privacy_description = 2132017640;

    public static int branded_kyc_taxation_info = 2132017641;

    public static int branded_location_rationale = 2132017642;

    public static int branded_location_user_has_rejected_permission = 2132017643;

    public static int branded_market_selector_profile_verification_title = 2132017644;

    public static int branded_messaging_disclaimer_message = 2132017645;

    public static int branded_metadata_classified_ad_code = 2132017646;

    public static int branded_mobile_number_prefix = 2132017647;

    public static int branded_my_ads_empty_grouped_message = 2132017656;

    public static int branded_my_reviews_explanation = 2132017657;

    public static int branded_mypage_about_the_app = 2132017658;

    public static int branded_mypage_transactions_overview = 2132017659;

    public static int branded_notification_tab_tips_placeholder_subtitle = 2132017660;

    public static int branded_notificationconfig_generic = 2132017661;

    public static int branded_notificationconfig_generic_desc = 2132017662;

    public static int branded_pickbuyer_none_of_these_explanation = 2132017663;

    public static int branded_private_feedback_empty_body = 2132017664;

    public static int branded_pro_user_error_message = 2132017665;

    public static int branded_pro_user_error_title = 2132017666;

    public static int branded_profile_card_hidden_profile_info_body = 2132017667;

    public static int branded_profile_card_verified = 2132017668;

    public static int branded_profile_follow_callout = 2132017669;

    public static int branded_profile_trust_review_feedback = 2132017670;

    public static int branded_recommerce_explore_entry_card_subtitle = 2132017671;

    public static int branded_recommerce_go_back_to_search = 2132017672;

    public static int branded_recommerce_go_to_search = 2132017673;

    public static int branded_recommerce_market = 2132017674;

    public static int branded_recommerce_seller_statistics_card_description = 2132017675;

    public static int branded_recommerce_semantic_search_banner_subtitle = 2132017676;

    public static int branded_recommerce_semantic_search_find_deal = 2132017677;

    public static int branded_recommerce_semantic_search_how_it_works_section_one_description = 2132017678;

    public static int branded_recommerce_semantic_search_how_it_works_section_two_description = 2132017679;

    public static int branded_request_shipping_from_yourself = 2132017680;

    public static int branded_rewards_center_onboarding_modal_p1_icon_desc = 2132017681;

    public static int branded_rewards_center_onboarding_modal_p1_text = 2132017682;

    public static int branded_rewards_center_onboarding_modal_p1_title = 2132017683;

    public static int branded_rewards_center_onboarding_modal_p2_icon_desc = 2132017684;

    public static int branded_rewards_center_onboarding_modal_p3_icon_desc = 2132017685;

    public static int branded_safe_on_brand = 2132017686;

    public static int branded_saved_search_empty_message_howto = 2132017687;

    public static int branded_saved_search_notification_center_title = 2132017688;

    public static int branded_search_all_markets = 2132017689;

    public static int branded_search_in_recommerce_market = 2132017690;

    public static int branded_send_questions_disclaimer = 2132017691;

    public static int branded_setting_account_deletion_title = 2132017692;

    public static int branded_setting_delete_user_action = 2132017693;

    public static int branded_setting_delete_user_body_first = 2132017694;

    public static int branded_setting_download_data_body = 2132017695;

    public static int branded_setting_following_switch_description = 2132017696;

    public static int branded_setting_price_favorites_switch_description = 2132017697;

    public static int branded_share_the_classified_ad = 2132017698;

    public static int branded_storage_permission_dialog_message = 2132017699;

    public static int branded_storage_permission_rationale = 2132017700;

    public static int branded_storage_permission_settings = 2132017701;

    public static int branded_street_address_placeholder = 2132017702;

    public static int branded_suggest_shipping_error_details = 2132017703;

    public static int branded_tab_my_page = 2132017704;

    public static int branded_tjm_landing_page_input_placeholder_license_plate = 2132017705;

    public static int branded_transactional_product_name = 2132017706;

    public static int branded_trust_anonymous_user = 2132017707;

    public static int branded_trust_dispute_dialog_feedback_title = 2132017708;

    public static int branded_trust_member_since = 2132017709;

    public static int branded_trust_thanks_subtitle = 2132017710;

    public static int branded_verification_body = 2132017711;

    public static int branded_verification_start = 2132017712;

    public static int branded_verification_title = 2132017713;

    public static int branded_verify_id_button = 2132017714;

    public static int branded_x_new_hits_saved_search_one = 2132017715;

    public static int branded_x_new_hits_saved_search_other = 2132017716;

    public static int buy = 2132017738;

    public static int cancel = 2132017758;

    public static int cant_load_page = 2132017768;

    public static int change = 2132017794;

    public static int clear_field = 2132017829;

    public static int close = 2132017833;

    public static int copy_clipboard = 2132017950;

    public static int delete = 2132018023;

    public static int done = 2132018066;

    public static int drag_handle_content_description = 2132018074;

    public static int email = 2132018109;

    public static int filter_search = 2132018385;

    public static int filter_tags_open_filter = 2132018389;

    public static int filter_tags_open_filter_content_description = 2132018390;

    public static int filter_tooltip = 2132018392;

    public static int for_sale = 2132018415;

    public static int from = 2132018453;

    public static int generic_error = 2132018487;

    public static int hide = 2132018521;

    public static int let_me_see_web_version_instead = 2132018894;

    public static int log_in = 2132018932;

    public static int network_error = 2132019437;

    public static int network_error_message = 2132019438;

    public static int network_error_title = 2132019439;

    public static int network_error_toast = 2132019440;

    public static int next = 2132019447;

    public static int no = 2132019459;

    public static int no_browser_installed = 2132019461;

    public static int no_network_try_later = 2132019466;

    public static int no_results_found = 2132019468;

    public static int ok_uppercase = 2132019555;

    public static int open_in_browser = 2132019587;

    public static int opens_in_browser = 2132019591;

    public static int overflow_menu_content_description = 2132019596;

    public static int proceed = 2132019681;

    public static int provide_error_code = 2132019731;

    public static int refresh = 2132020231;

    public static int save = 2132020367;

    public static int search = 2132020406;

    public static int send = 2132020435;

    public static int send_message = 2132020437;

    public static int server_error_message = 2132020445;

    public static int server_error_title = 2132020446;

    public static int server_error_toast = 2132020447;

    public static int settings = 2132020481;

    public static int share = 2132020482;

    public static int share_the_classified_ad = 2132020483;

    public static int show_less = 2132020534;

    public static int show_more = 2132020537;

    public static int similar_ads = 2132020547;

    public static int sort_tooltip = 2132020597;

    public static int string_not_selected = 2132020636;

    public static int string_selected = 2132020637;

    public static int suggestions_popular_ads = 2132020644;

    public static int suggestions_to_you = 2132020645;

    public static int talkback_conversation_header_rating = 2132020664;

    public static int to = 2132020739;

    public static int toggle_off = 2132020740;

    public static int toggle_on = 2132020741;

    public static int try_again = 2132020894;

    public static int undo = 2132020898;

    public static int update = 2132020903;
  }

  public static final class font {
    private font() {}

    public static int font_bold = 2131296259;

    public static int font_light = 2131296260;

    public static int font_medium = 2131296261;

    public static int font_regular = 2131296262;

    public static int fonttype = 2131296263;

    public static int torisans_bold = 2131296265;

    public static int torisans_regular = 2131296270;
  }

  public static final class style {
    private style() {}

    public static int App_NMP_Base = 2132082699;

    public static int AutoCompleteTextStyle = 2132082702;

    public static int BorderlessButtonStyle = 2132082986;

    public static int BorderlessButtonStyle_Large = 2132082987;

    public static int BorderlessButtonStyle_Medium = 2132082988;

    public static int BorderlessButtonStyle_Medium_Strong = 2132082989;

    public static int BorderlessButtonStyle_Small = 2132082990;

    public static int BorderlessButtonStyle_Small_Destructive = 2132082991;

    public static int BottomSheetDialog = 2132082995;

    public static int BottomSheetStyle = 2132082996;

    public static int ButtonStyle = 2132083180;

    public static int ButtonStyle_CallToAction = 2132083181;

    public static int ButtonStyle_CallToAction_Secondary = 2132083182;

    public static int ButtonStyle_CallToAction_Small = 2132083183;

    public static int ButtonStyle_Default = 2132083184;

    public static int ButtonStyle_Default_Small = 2132083185;

    public static int ButtonStyle_Default_Small_Secondary = 2132083186;

    public static int ButtonStyle_Destructive = 2132083187;

    public static int CheckBox = 2132083211;

    public static int CheckedTextView = 2132083212;

    public static int DropDownListViewStyle = 2132083224;

    public static int DropDownStyle = 2132083225;

    public static int FinnActionButtonStyle = 2132083270;

    public static int FinnActionButtonStyle_Medium = 2132083271;

    public static int FinnActionButtonStyle_Small = 2132083272;

    public static int FinnAlertDialog = 2132083273;

    public static int FinnAlertDialog_Button = 2132083274;

    public static int FinnAlertDialog_ButtonBar = 2132083275;

    public static int FinnAlertDialog_WindowTitle = 2132083276;

    public static int FinnAlertDialog_WindowTitle_TextAppearance = 2132083277;

    public static int FinnDatePickerDialogTheme = 2132083279;

    public static int FinnEditTextStyle = 2132083285;

    public static int FinnSpinnerStyle = 2132083286;

    public static int FinnType = 2132083287;

    public static int FinnType_Body = 2132083288;

    public static int FinnType_Body_Strong = 2132083289;

    public static int FinnType_Caption = 2132083290;

    public static int FinnType_Caption_Strong = 2132083291;

    public static int FinnType_Detail = 2132083292;

    public static int FinnType_Detail_Strong = 2132083293;

    public static int FinnType_Title2 = 2132083295;

    public static int FinnType_Title2_Strong = 2132083296;

    public static int FinnType_Title3 = 2132083297;

    public static int FinnType_Title3_Strong = 2132083298;

    public static int FinnType_Title_Toolbar = 2132083294;

    public static int FloatingHintText = 2132083301;

    public static int RadioButton = 2132083401;

    public static int SoftShadow = 2132083512;

    public static int SpinnerDropDown = 2132083514;

    public static int Splash_NMP = 2132083515;

    public static int Splash_NMP_Base = 2132083516;

    public static int Switch = 2132083517;

    public static int TextInputEditText = 2132083644;

    public static int TextInputError = 2132083645;

    public static int TextInputHint = 2132083646;

    public static int TextInputLayout = 2132083647;

    public static int ThemeOverlay_App_DropDown = 2132083794;

    public static int ThemeOverlay_App_TextInputLayout = 2132083795;

    public static int Theme_NMP = 2132083754;

    public static int Theme_NMP_Base = 2132083755;

    public static int Theme_NMP_PopupOverlay = 2132083756;

    public static int Theme_NMP_ToolbarStyle = 2132083757;

    public static int TooltipAnimation = 2132083912;

    public static int TooltipAnimation_PointingDown = 2132083913;

    public static int Widget_ActionButton_Overflow = 2132083916;
  }

  public static final class plurals {
    private plurals() {}

    public static int number_of_reviews = 2131886115;
  }

  public static final class anim {
    private anim() {}

    public static int tooltip_show = 2130772024;

    public static int tooltip_show_pointing_down = 2130772025;
  }

  public static final class id {
    private id() {}

    public static int checked = 2131362204;

    public static int unchecked = 2131364122;
  }

  public static final class bool {
    private bool() {}

    public static int isTablet = 2131034117;

    public static int is_light_theme = 2131034118;
  }
}
