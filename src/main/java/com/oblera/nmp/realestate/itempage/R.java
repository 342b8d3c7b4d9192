package com.oblera.nmp.realestate.itempage;

public final class R {

    public static final class attr {
        public static int isAbroad = 2130969319;
        public static int segment_name = 2130969808;

        private attr() {
        }
    }

    public static final class color {
        public static int realestate_itempage_external_letting_background_light_mode = 2131100761;
        public static int realestate_itempage_external_letting_primary_button_background_light_mode = 2131100762;
        public static int realestate_itempage_external_letting_primary_button_text_color_light_mode = 2131100763;
        public static int realestate_itempage_external_letting_secondary_button_background_light_mode = 2131100764;
        public static int realestate_itempage_external_letting_secondary_button_border_light_mode = 2131100765;
        public static int realestate_itempage_external_letting_secondary_button_text_color_light_mode = 2131100766;
        public static int realestate_itempage_external_letting_text_color_light_mode = 2131100767;
        public static int realestate_itempage_poi_activity = 2131100768;
        public static int realestate_itempage_poi_bowling = 2131100769;
        public static int realestate_itempage_poi_education = 2131100770;
        public static int realestate_itempage_poi_kids = 2131100771;
        public static int realestate_itempage_poi_personal = 2131100772;
        public static int realestate_itempage_poi_shop = 2131100773;
        public static int realestate_itempage_poi_transport = 2131100774;
        public static int realestate_itempage_poi_water = 2131100775;
        public static int realestate_itempage_poi_winter = 2131100776;

        private color() {
        }
    }

    public static final class dimen {
        public static int realestate_itempage_businesscard_person_height = 2131166228;
        public static int realestate_itempage_businesscard_person_width = 2131166229;
        public static int realestate_itempage_neighborhood_container_height = 2131166230;
        public static int realestate_itempage_new_construction_dot_indicator_height = 2131166231;
        public static int realestate_itempage_new_construction_dot_indicator_radius = 2131166232;
        public static int realestate_itempage_new_construction_highlighted_unit_width = 2131166233;
        public static int realestate_itempage_new_construction_timeline_top_padding = 2131166234;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int realestate_itempage_activities = 2131231901;
        public static int realestate_itempage_activities_selected = 2131231902;
        public static int realestate_itempage_ai_stars = 2131231903;
        public static int realestate_itempage_bath = 2131231904;
        public static int realestate_itempage_bath_selected = 2131231905;
        public static int realestate_itempage_bike = 2131231906;
        public static int realestate_itempage_bike_selected = 2131231907;
        public static int realestate_itempage_bottom_sheet_handle = 2131231908;
        public static int realestate_itempage_bowling = 2131231909;
        public static int realestate_itempage_bowling_selected = 2131231910;
        public static int realestate_itempage_bus = 2131231911;
        public static int realestate_itempage_bus_selected = 2131231912;
        public static int realestate_itempage_cell_object_video_background = 2131231913;
        public static int realestate_itempage_cross_country_ski = 2131231914;
        public static int realestate_itempage_cross_country_ski_selected = 2131231915;
        public static int realestate_itempage_distance = 2131231916;
        public static int realestate_itempage_drive = 2131231917;
        public static int realestate_itempage_ferry = 2131231918;
        public static int realestate_itempage_ferry_selected = 2131231919;
        public static int realestate_itempage_golf = 2131231920;
        public static int realestate_itempage_golf_selected = 2131231921;
        public static int realestate_itempage_groceries = 2131231922;
        public static int realestate_itempage_groceries_selected = 2131231923;
        public static int realestate_itempage_gym = 2131231924;
        public static int realestate_itempage_gym_selected = 2131231925;
        public static int realestate_itempage_harbor = 2131231926;
        public static int realestate_itempage_harbour_selected = 2131231927;
        public static int realestate_itempage_home = 2131231928;
        public static int realestate_itempage_home_selected = 2131231929;
        public static int realestate_itempage_ic_virtualviewing = 2131231930;
        public static int realestate_itempage_icon_play = 2131231931;
        public static int realestate_itempage_info = 2131231932;
        public static int realestate_itempage_kindergarden = 2131231933;
        public static int realestate_itempage_kindergarten_selected = 2131231934;
        public static int realestate_itempage_landmark = 2131231935;
        public static int realestate_itempage_landmark_selected = 2131231936;
        public static int realestate_itempage_liquor_store = 2131231937;
        public static int realestate_itempage_liquor_store_selected = 2131231938;
        public static int realestate_itempage_personal_poi = 2131231939;
        public static int realestate_itempage_personal_poi_selected = 2131231940;
        public static int realestate_itempage_pharmacy = 2131231941;
        public static int realestate_itempage_pharmacy_selected = 2131231942;
        public static int realestate_itempage_plane = 2131231943;
        public static int realestate_itempage_plane_selected = 2131231944;
        public static int realestate_itempage_school = 2131231945;
        public static int realestate_itempage_school_selected = 2131231946;
        public static int realestate_itempage_shopping = 2131231947;
        public static int realestate_itempage_shopping_selected = 2131231948;
        public static int realestate_itempage_ski = 2131231949;
        public static int realestate_itempage_ski_selected = 2131231950;
        public static int realestate_itempage_sports = 2131231951;
        public static int realestate_itempage_sports_selected = 2131231952;
        public static int realestate_itempage_step_indicator_background_dot = 2131231953;
        public static int realestate_itempage_step_indicator_line = 2131231954;
        public static int realestate_itempage_subway = 2131231955;
        public static int realestate_itempage_subway_selected = 2131231956;
        public static int realestate_itempage_summer = 2131231957;
        public static int realestate_itempage_timeline_background = 2131231958;
        public static int realestate_itempage_train = 2131231959;
        public static int realestate_itempage_train_selected = 2131231960;
        public static int realestate_itempage_tram = 2131231961;
        public static int realestate_itempage_tram_selected = 2131231962;
        public static int realestate_itempage_university = 2131231963;
        public static int realestate_itempage_university_selected = 2131231964;
        public static int realestate_itempage_walk = 2131231965;
        public static int realestate_itempage_winter = 2131231966;

        private drawable() {
        }
    }

    public static final class id {
        public static int add_to_favorites = 2131361935;
        public static int apartment_number = 2131361983;
        public static int badge_text = 2131362013;
        public static int bannerView = 2131362017;
        public static int banner_audience_tracking_view = 2131362018;
        public static int barrier = 2131362029;
        public static int basic_profile = 2131362039;
        public static int blink_view = 2131362048;
        public static int bottom_bar = 2131362061;
        public static int button_real_estate_prospect_links_order = 2131362144;
        public static int button_real_estate_prospect_links_view = 2131362145;
        public static int cadastre_body = 2131362151;
        public static int cadastre_title = 2131362152;
        public static int cell_object_seller_banner = 2131362187;
        public static int cell_object_seller_banner_textfield = 2131362188;
        public static int cell_object_table = 2131362189;
        public static int cell_wrapping_button_text = 2131362190;
        public static int cell_wrapping_buttons = 2131362191;
        public static int contact = 2131362397;
        public static int contact_info = 2131362400;
        public static int cta_button = 2131362440;
        public static int description = 2131362466;
        public static int description_list = 2131362467;
        public static int description_title = 2131362470;
        public static int disposed_status = 2131362494;
        public static int extended_profile_bottom = 2131362626;
        public static int extended_profile_top = 2131362627;
        public static int external_link = 2131362628;
        public static int facilities = 2131362630;
        public static int facilities_heading = 2131362631;
        public static int guideline_vertical = 2131362812;
        public static int highlighted_units = 2131362830;
        public static int highlighted_units_heading = 2131362831;
        public static int homepage = 2131362834;
        public static int image = 2131362851;
        public static int interest_form_cancel = 2131362879;
        public static int interest_form_checkbox = 2131362880;
        public static int interest_form_checkbox_description = 2131362881;
        public static int interest_form_detail = 2131362882;
        public static int interest_form_disclaimer = 2131362883;
        public static int interest_form_heading = 2131362884;
        public static int interest_form_link = 2131362885;
        public static int interest_form_mail = 2131362886;
        public static int interest_form_name = 2131362887;
        public static int interest_form_phone = 2131362888;
        public static int interest_form_submit = 2131362889;
        public static int key_value_real_estate = 2131362947;
        public static int letting_external = 2131362965;
        public static int linear_layout = 2131362972;
        public static int link = 2131362973;
        public static int link_description = 2131362976;
        public static int main_description = 2131363012;
        public static int main_description_title = 2131363013;
        public static int map_pin_container = 2131363023;
        public static int map_view = 2131363027;
        public static int media_button_1 = 2131363070;
        public static int media_button_2 = 2131363071;
        public static int menubutton_copy_link = 2131363080;
        public static int menubutton_favourite = 2131363081;
        public static int menubutton_share = 2131363083;
        public static int moreads = 2131363141;
        public static int name = 2131363207;
        public static int neighborhood_profile = 2131363227;
        public static int object_page_body_scoll_view_wrapper = 2131363280;
        public static int object_page_empty_state_layout = 2131363282;
        public static int object_page_view_general_info_heading = 2131363286;
        public static int object_page_view_general_info_text = 2131363287;
        public static int old_basic_profile = 2131363294;
        public static int old_extended_profile_bottom = 2131363295;
        public static int old_extended_profile_top = 2131363296;
        public static int order_prospect = 2131363321;
        public static int order_prospect_label = 2131363322;
        public static int overview = 2131363333;
        public static int overview_graph = 2131363334;
        public static int phone_a_label = 2131363362;
        public static int phone_a_value = 2131363363;
        public static int phone_b_label = 2131363364;
        public static int phone_b_value = 2131363365;
        public static int price = 2131363395;
        public static int price_compact_link = 2131363396;
        public static int price_compact_loan_description = 2131363397;
        public static int price_compact_loan_title = 2131363398;
        public static int price_full_link_heading = 2131363400;
        public static int price_full_link_sub_heading = 2131363401;
        public static int project_link = 2131363431;
        public static int project_units_area_size = 2131363432;
        public static int project_units_row_bedrooms = 2131363433;
        public static int project_units_row_floor = 2131363434;
        public static int project_units_row_name = 2131363435;
        public static int project_units_row_primary_size = 2131363436;
        public static int project_units_row_total_price = 2131363437;
        public static int project_units_table = 2131363438;
        public static int prospectus_link = 2131363439;
        public static int question_answer = 2131363449;
        public static int real_estate_homes_description_container = 2131363491;
        public static int real_estate_key_info = 2131363492;
        public static int real_estate_key_info_attributes_additional = 2131363493;
        public static int real_estate_key_info_attributes_initial = 2131363494;
        public static int real_estate_key_info_cadastres = 2131363495;
        public static int real_estate_key_info_expand_collapse_layout = 2131363496;
        public static int real_estate_key_info_facilities = 2131363497;
        public static int real_estate_key_info_part_ownership = 2131363498;
        public static int real_estate_key_info_price = 2131363499;
        public static int real_estate_key_info_sales_cost = 2131363500;
        public static int real_estate_key_info_shared_cost_includes = 2131363501;
        public static int real_estate_key_info_size_description = 2131363502;
        public static int real_estate_new_properties_button = 2131363503;
        public static int real_estate_price_data_primary_label = 2131363508;
        public static int real_estate_price_data_primary_value = 2131363509;
        public static int real_estate_price_field = 2131363510;
        public static int realestate_item_page_view = 2131363530;
        public static int realestate_nam2 = 2131363531;
        public static int realestate_useful_links = 2131363532;
        public static int recommendations_header = 2131363536;
        public static int ribbon = 2131363613;
        public static int row = 2131363627;
        public static int safety_links = 2131363638;
        public static int secondary_attributes = 2131363698;
        public static int size = 2131363795;
        public static int summary = 2131363880;
        public static int text_view_disposed_text = 2131363935;
        public static int text_view_real_estate_prospect_links_header = 2131363937;
        public static int timeline = 2131363949;
        public static int timeline_component_container = 2131363950;
        public static int timeline_step_circle_background = 2131363951;
        public static int timeline_step_line = 2131363952;
        public static int title = 2131363955;
        public static int toFullscreenGallery = 2131364008;
        public static int video_thumbnail = 2131364165;
        public static int video_thumbnail_container = 2131364166;
        public static int view_object_imageview = 2131364169;
        public static int view_object_textview = 2131364170;
        public static int viewings = 2131364194;

        private id() {
        }
    }

    public static final class integer {
        public static int realestate_itempage_icon_grid_columns = 2131427420;

        private integer() {
        }
    }

    public static final class layout {
        public static int realestate_itempage_adview_general_info = 2131558883;
        public static int realestate_itempage_body_text_view = 2131558884;
        public static int realestate_itempage_cell_bfft = 2131558885;
        public static int realestate_itempage_cell_header_discover = 2131558886;
        public static int realestate_itempage_cell_object_action_link = 2131558887;
        public static int realestate_itempage_cell_object_badge = 2131558888;
        public static int realestate_itempage_cell_object_businesscard = 2131558889;
        public static int realestate_itempage_cell_object_businesscard_company = 2131558890;
        public static int realestate_itempage_cell_object_businesscard_person = 2131558891;
        public static int realestate_itempage_cell_object_businesscard_separator = 2131558892;
        public static int realestate_itempage_cell_object_logo = 2131558893;
        public static int realestate_itempage_cell_object_map = 2131558894;
        public static int realestate_itempage_cell_object_picture_banner = 2131558895;
        public static int realestate_itempage_cell_object_project_units = 2131558896;
        public static int realestate_itempage_cell_object_project_units_headers = 2131558897;
        public static int realestate_itempage_cell_object_project_units_row = 2131558898;
        public static int realestate_itempage_cell_object_seller_banner = 2131558899;
        public static int realestate_itempage_cell_object_table = 2131558900;
        public static int realestate_itempage_cell_object_table_cell = 2131558901;
        public static int realestate_itempage_cell_object_table_row = 2131558902;
        public static int realestate_itempage_cell_object_text = 2131558903;
        public static int realestate_itempage_cell_object_video = 2131558904;
        public static int realestate_itempage_cell_virtual_viewing_button = 2131558905;
        public static int realestate_itempage_cell_wrapping_button = 2131558906;
        public static int realestate_itempage_company_for_sale = 2131558907;
        public static int realestate_itempage_development_legacy = 2131558908;
        public static int realestate_itempage_disposed_status_view = 2131558909;
        public static int realestate_itempage_letting_external = 2131558910;
        public static int realestate_itempage_media_links_view = 2131558911;
        public static int realestate_itempage_new_construction_additional_description = 2131558912;
        public static int realestate_itempage_new_construction_cadastre_description = 2131558913;
        public static int realestate_itempage_new_construction_description_view = 2131558914;
        public static int realestate_itempage_new_construction_facilities_view = 2131558915;
        public static int realestate_itempage_new_construction_highlighted_unit_view = 2131558916;
        public static int realestate_itempage_new_construction_highlighted_units_view = 2131558917;
        public static int realestate_itempage_new_construction_interest_form = 2131558918;
        public static int realestate_itempage_new_construction_interest_form_button = 2131558919;
        public static int realestate_itempage_new_construction_other_links_view = 2131558920;
        public static int realestate_itempage_new_construction_summary_view = 2131558921;
        public static int realestate_itempage_new_construction_timeline_view = 2131558922;
        public static int realestate_itempage_new_construction_viewings = 2131558923;
        public static int realestate_itempage_new_properties_button = 2131558924;
        public static int realestate_itempage_objectpage_realestate_planned = 2131558925;
        public static int realestate_itempage_price_link_compact = 2131558926;
        public static int realestate_itempage_price_link_full = 2131558927;
        public static int realestate_itempage_question_answer_view = 2131558928;
        public static int realestate_itempage_real_estate_key_info = 2131558929;
        public static int realestate_itempage_real_estate_key_info_heading = 2131558930;
        public static int realestate_itempage_real_estate_price_data_view = 2131558931;
        public static int realestate_itempage_real_estate_prospect_links = 2131558932;
        public static int realestate_itempage_realestate_abroad_sale = 2131558933;
        public static int realestate_itempage_realestate_development_project_nam2 = 2131558934;
        public static int realestate_itempage_realestate_homes_nam2 = 2131558935;
        public static int realestate_itempage_realestate_leisure_sale = 2131558936;
        public static int realestate_itempage_realestate_letting = 2131558937;
        public static int realestate_itempage_realestate_plot = 2131558938;
        public static int realestate_itempage_screen = 2131558939;
        public static int realestate_itempage_timeline_step_compact_active = 2131558940;
        public static int realestate_itempage_timeline_step_compact_inactive = 2131558941;

        private layout() {
        }
    }

    public static final class menu {
        public static int realestate_itempage_menu = 2131689479;

        private menu() {
        }
    }

    public static final class navigation {
        public static int realestate_itempage_overview_graph = 2131820621;

        private navigation() {
        }
    }

    public static final class plurals {
        public static int realestate_itempage_new_construction_bedroom_attr = 2131886118;
        public static int realestate_itempage_travel_duration_hours = 2131886119;
        public static int realestate_itempage_travel_duration_minutes = 2131886120;

        private plurals() {
        }
    }

    public static final class string {
        public static int realestate_itempage_accessibility_banner = 2132019870;
        public static int realestate_itempage_accessibility_logo = 2132019871;
        public static int realestate_itempage_accessibility_map = 2132019872;
        public static int realestate_itempage_accessibility_play_video = 2132019873;
        public static int realestate_itempage_activities = 2132019874;
        public static int realestate_itempage_activities_label = 2132019875;
        public static int realestate_itempage_ad_not_supported_offer_web_fallback = 2132019876;
        public static int realestate_itempage_ad_preview_title = 2132019877;
        public static int realestate_itempage_airport = 2132019878;
        public static int realestate_itempage_airport_bus = 2132019879;
        public static int realestate_itempage_alpine_skiing = 2132019880;
        public static int realestate_itempage_bowling = 2132019881;
        public static int realestate_itempage_bus = 2132019882;
        public static int realestate_itempage_central_station = 2132019883;
        public static int realestate_itempage_choose_sort_order = 2132019884;
        public static int realestate_itempage_city_bike = 2132019885;
        public static int realestate_itempage_collective_assets = 2132019886;
        public static int realestate_itempage_collective_debt = 2132019887;
        public static int realestate_itempage_college_university_graduate = 2132019888;
        public static int realestate_itempage_college_university_undergraduate = 2132019889;
        public static int realestate_itempage_company_description = 2132019890;
        public static int realestate_itempage_company_for_sale_category = 2132019891;
        public static int realestate_itempage_company_for_sale_company_name = 2132019892;
        public static int realestate_itempage_company_for_sale_organisation_number = 2132019893;
        public static int realestate_itempage_company_for_sale_price = 2132019894;
        public static int realestate_itempage_contact_sale_to_get_prospect = 2132019895;
        public static int realestate_itempage_costs = 2132019896;
        public static int realestate_itempage_cross_country_skiing = 2132019897;
        public static int realestate_itempage_description_title = 2132019898;
        public static int realestate_itempage_estate_about_property = 2132019899;
        public static int realestate_itempage_estate_state_inactive = 2132019900;
        public static int realestate_itempage_estate_state_rented_out = 2132019901;
        public static int realestate_itempage_estate_tax = 2132019902;
        public static int realestate_itempage_estimated_value = 2132019903;
        public static int realestate_itempage_ferry = 2132019904;
        public static int realestate_itempage_file_download_failure = 2132019905;
        public static int realestate_itempage_floorplan_empty_description = 2132019906;
        public static int realestate_itempage_floorplan_empty_room_label_fallback = 2132019907;
        public static int realestate_itempage_floorplan_empty_title = 2132019908;
        public static int realestate_itempage_golf = 2132019909;
        public static int realestate_itempage_grocery = 2132019910;
        public static int realestate_itempage_gym = 2132019911;
        public static int realestate_itempage_harbor = 2132019912;
        public static int realestate_itempage_high_school = 2132019913;
        public static int realestate_itempage_home = 2132019914;
        public static int realestate_itempage_interactive_floorplan_banner_badge = 2132019915;
        public static int realestate_itempage_interactive_floorplan_banner_subtitle = 2132019916;
        public static int realestate_itempage_interactive_floorplan_banner_title = 2132019917;
        public static int realestate_itempage_interactive_floorplan_feedback_optional_label = 2132019918;
        public static int realestate_itempage_interactive_floorplan_feedback_placeholder = 2132019919;
        public static int realestate_itempage_interactive_floorplan_feedback_question = 2132019920;
        public static int realestate_itempage_interactive_floorplan_feedback_submit = 2132019921;
        public static int realestate_itempage_interactive_floorplan_feedback_success = 2132019922;
        public static int realestate_itempage_interactive_floorplan_feedback_title = 2132019923;
        public static int realestate_itempage_kids_label = 2132019924;
        public static int realestate_itempage_kindergarten = 2132019925;
        public static int realestate_itempage_kindergarten_capacity_label = 2132019926;
        public static int realestate_itempage_kindergarten_step_label = 2132019927;
        public static int realestate_itempage_landmark = 2132019928;
        public static int realestate_itempage_letting_contract_subtitle = 2132019929;
        public static int realestate_itempage_letting_contract_title = 2132019930;
        public static int realestate_itempage_letting_create_contract = 2132019931;
        public static int realestate_itempage_letting_wanted_desired_area = 2132019932;
        public static int realestate_itempage_letting_wanted_furnished = 2132019933;
        public static int realestate_itempage_letting_wanted_max_price = 2132019934;
        public static int realestate_itempage_letting_wanted_num_residents = 2132019935;
        public static int realestate_itempage_letting_wanted_property_type = 2132019936;
        public static int realestate_itempage_letting_wanted_rent_from = 2132019937;
        public static int realestate_itempage_liquor_store = 2132019938;
        public static int realestate_itempage_middle_school = 2132019939;
        public static int realestate_itempage_moreAds = 2132019940;
        public static int realestate_itempage_municipal_fees = 2132019941;
        public static int realestate_itempage_my_places = 2132019942;
        public static int realestate_itempage_new_construction_ad_image = 2132019943;
        public static int realestate_itempage_new_construction_ad_status_four = 2132019944;
        public static int realestate_itempage_new_construction_ad_status_one = 2132019945;
        public static int realestate_itempage_new_construction_ad_status_three = 2132019946;
        public static int realestate_itempage_new_construction_ad_status_two = 2132019947;
        public static int realestate_itempage_new_construction_apartment_number = 2132019948;
        public static int realestate_itempage_new_construction_area_description = 2132019949;
        public static int realestate_itempage_new_construction_bedrooms = 2132019950;
        public static int realestate_itempage_new_construction_cadastral_unit_number = 2132019951;
        public static int realestate_itempage_new_construction_cadastre_information = 2132019952;
        public static int realestate_itempage_new_construction_collective_assets_amount = 2132019953;
        public static int realestate_itempage_new_construction_collective_debt = 2132019954;
        public static int realestate_itempage_new_construction_community_tax = 2132019955;
        public static int realestate_itempage_new_construction_energy_label = 2132019956;
        public static int realestate_itempage_new_construction_energy_label_formating = 2132019957;
        public static int realestate_itempage_new_construction_estimated_value = 2132019958;
        public static int realestate_itempage_new_construction_facilities = 2132019959;
        public static int realestate_itempage_new_construction_floor = 2132019960;
        public static int realestate_itempage_new_construction_floor_attr_one = 2132019961;
        public static int realestate_itempage_new_construction_floor_attr_other = 2132019962;
        public static int realestate_itempage_new_construction_highlighted_units = 2132019963;
        public static int realestate_itempage_new_construction_interest_cta = 2132019964;
        public static int realestate_itempage_new_construction_interest_failure = 2132019965;
        public static int realestate_itempage_new_construction_interest_success = 2132019966;
        public static int realestate_itempage_new_construction_leasholder_unit_number = 2132019967;
        public static int realestate_itempage_new_construction_loan_fare = 2132019968;
        public static int realestate_itempage_new_construction_loan_value_amount = 2132019969;
        public static int realestate_itempage_new_construction_location = 2132019970;
        public static int realestate_itempage_new_construction_municipality_number = 2132019971;
        public static int realestate_itempage_new_construction_number_of_floors = 2132019972;
        public static int realestate_itempage_new_construction_outside_area = 2132019973;
        public static int realestate_itempage_new_construction_ownership = 2132019974;
        public static int realestate_itempage_new_construction_price = 2132019975;
        public static int realestate_itempage_new_construction_project_link = 2132019976;
        public static int realestate_itempage_new_construction_property_type = 2132019977;
        public static int realestate_itempage_new_construction_property_unit_number = 2132019978;
        public static int realestate_itempage_new_construction_prospectus_link = 2132019979;
        public static int realestate_itempage_new_construction_rooms = 2132019980;
        public static int realestate_itempage_new_construction_sales_cost = 2132019981;
        public static int realestate_itempage_new_construction_section_unit_number = 2132019982;
        public static int realestate_itempage_new_construction_shared_cost = 2132019983;
        public static int realestate_itempage_new_construction_shared_cost_hedge = 2132019984;
        public static int realestate_itempage_new_construction_shared_cost_includes = 2132019985;
        public static int realestate_itempage_new_construction_shared_costs_after_deduction_free_period = 2132019986;
        public static int realestate_itempage_new_construction_sold = 2132019987;
        public static int realestate_itempage_new_construction_square_meters = 2132019988;
        public static int realestate_itempage_new_construction_summary = 2132019989;
        public static int realestate_itempage_new_construction_sun_conditions = 2132019990;
        public static int realestate_itempage_new_construction_tax_value = 2132019991;
        public static int realestate_itempage_new_construction_total_price = 2132019992;
        public static int realestate_itempage_new_construction_units = 2132019993;
        public static int realestate_itempage_new_construction_viewing_title = 2132019994;
        public static int realestate_itempage_new_contruction_apartment_number_title = 2132019995;
        public static int realestate_itempage_new_contruction_view_more = 2132019996;
        public static int realestate_itempage_no_travel_times_description = 2132019997;
        public static int realestate_itempage_no_travel_times_label = 2132019998;
        public static int realestate_itempage_object_page_general_info_heading = 2132019999;
        public static int realestate_itempage_object_page_real_estate_key_info_cadastre_info = 2132020000;
        public static int realestate_itempage_object_page_real_estate_key_info_cadastres_heading = 2132020001;
        public static int realestate_itempage_object_page_real_estate_key_info_facilities_heading = 2132020002;
        public static int realestate_itempage_object_page_real_estate_key_info_part_ownership_number = 2132020003;
        public static int realestate_itempage_object_page_real_estate_key_info_part_ownership_org_number = 2132020004;
        public static int realestate_itempage_object_page_real_estate_key_info_price_suffix = 2132020005;
        public static int realestate_itempage_object_page_real_estate_key_info_sales_cost_heading = 2132020006;
        public static int realestate_itempage_object_page_real_estate_key_info_shared_cost_includes_heading = 2132020007;
        public static int realestate_itempage_object_page_real_estate_key_info_size_description_heading = 2132020008;
        public static int realestate_itempage_objectpage_homepage = 2132020009;
        public static int realestate_itempage_objectpage_open_map_directions = 2132020010;
        public static int realestate_itempage_objectpage_send_message_to_yourself = 2132020011;
        public static int realestate_itempage_orderProspect = 2132020012;
        public static int realestate_itempage_pharmacy = 2132020013;
        public static int realestate_itempage_price_suggestion = 2132020014;
        public static int realestate_itempage_price_total = 2132020015;
        public static int realestate_itempage_primary_school = 2132020016;
        public static int realestate_itempage_project_unit_bedrooms = 2132020017;
        public static int realestate_itempage_project_unit_disposed = 2132020018;
        public static int realestate_itempage_project_unit_floor = 2132020019;
        public static int realestate_itempage_project_unit_name = 2132020020;
        public static int realestate_itempage_project_unit_primary_size = 2132020021;
        public static int realestate_itempage_project_unit_total_price = 2132020022;
        public static int realestate_itempage_project_unit_usable_area_internal = 2132020023;
        public static int realestate_itempage_project_unit_usable_size = 2132020024;
        public static int realestate_itempage_prospect = 2132020025;
        public static int realestate_itempage_real_estate_prospect_links_header_default = 2132020026;
        public static int realestate_itempage_real_estate_prospect_links_header_no_buttons_broker = 2132020027;
        public static int realestate_itempage_real_estate_prospect_links_header_no_buttons_private = 2132020028;
        public static int realestate_itempage_real_estate_prospect_links_order = 2132020029;
        public static int realestate_itempage_real_estate_prospect_links_view = 2132020030;
        public static int realestate_itempage_regional_airport = 2132020031;
        public static int realestate_itempage_rent_animals = 2132020032;
        public static int realestate_itempage_rent_animals_allowed = 2132020033;
        public static int realestate_itempage_rent_animals_not_allowed = 2132020034;
        public static int realestate_itempage_rent_daily = 2132020035;
        public static int realestate_itempage_rent_deposit = 2132020036;
        public static int realestate_itempage_rent_fee = 2132020037;
        public static int realestate_itempage_rent_from = 2132020038;
        public static int realestate_itempage_rent_furnishing = 2132020039;
        public static int realestate_itempage_rent_includes = 2132020040;
        public static int realestate_itempage_rent_info_button = 2132020041;
        public static int realestate_itempage_rent_info_description = 2132020042;
        public static int realestate_itempage_rent_info_title = 2132020043;
        public static int realestate_itempage_rent_monthly = 2132020044;
        public static int realestate_itempage_rent_to = 2132020045;
        public static int realestate_itempage_rent_total = 2132020046;
        public static int realestate_itempage_rent_weekly = 2132020047;
        public static int realestate_itempage_rent_year = 2132020048;
        public static int realestate_itempage_safe_at_finn = 2132020049;
        public static int realestate_itempage_school_capacity_label = 2132020050;
        public static int realestate_itempage_school_label = 2132020051;
        public static int realestate_itempage_school_step_label = 2132020052;
        public static int realestate_itempage_shopping_center = 2132020053;
        public static int realestate_itempage_shopping_label = 2132020054;
        public static int realestate_itempage_show_more_details = 2132020055;
        public static int realestate_itempage_show_show_less_details = 2132020056;
        public static int realestate_itempage_sort_by = 2132020057;
        public static int realestate_itempage_sort_order_bedrooms = 2132020058;
        public static int realestate_itempage_sort_order_name = 2132020059;
        public static int realestate_itempage_sort_order_primary_size = 2132020060;
        public static int realestate_itempage_sort_order_total_price = 2132020061;
        public static int realestate_itempage_sport_label = 2132020062;
        public static int realestate_itempage_sports_facility = 2132020063;
        public static int realestate_itempage_subway = 2132020064;
        public static int realestate_itempage_sunday = 2132020065;
        public static int realestate_itempage_swimming_pool = 2132020066;
        public static int realestate_itempage_tax_value = 2132020067;
        public static int realestate_itempage_train_station = 2132020068;
        public static int realestate_itempage_tram = 2132020069;
        public static int realestate_itempage_transport_depatures_label = 2132020070;
        public static int realestate_itempage_transport_label = 2132020071;
        public static int realestate_itempage_travel_air = 2132020072;
        public static int realestate_itempage_travel_air_label = 2132020073;
        public static int realestate_itempage_travel_bike = 2132020074;
        public static int realestate_itempage_travel_bike_label = 2132020075;
        public static int realestate_itempage_travel_distance_kilometer = 2132020076;
        public static int realestate_itempage_travel_distance_meter = 2132020077;
        public static int realestate_itempage_travel_drive = 2132020078;
        public static int realestate_itempage_travel_drive_label = 2132020079;
        public static int realestate_itempage_travel_transit = 2132020080;
        public static int realestate_itempage_travel_transit_label = 2132020081;
        public static int realestate_itempage_travel_walk = 2132020082;
        public static int realestate_itempage_travel_walk_label = 2132020083;
        public static int realestate_itempage_viewing_registration = 2132020084;
        public static int realestate_itempage_winter_label = 2132020085;
        public static int realestate_itempage_winter_summer = 2132020086;

        private string() {
        }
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

        private style() {
        }
    }

    public static final class styleable {
        public static int LayoutSegment_segment_name = 0;
        public static int RealEstateProspectLinksView_isAbroad = 0;
        public static int[] LayoutSegment = {2130969808};
        public static int[] RealEstateProspectLinksView = {2130969319};

        private styleable() {
        }
    }

    private R() {
    }
}
