package com.oblera.nmp.realestate.search;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int item_page_fade_in = 2130771997;

        public static int item_page_fade_out = 2130771998;

        public static int item_page_overlay_slide_in = 2130771999;

        public static int item_page_overlay_slide_out = 2130772000;
    }

    public static final class drawable {
        private drawable() {}

        public static int bottom_sheet_handle = 2131230923;

        public static int draw_in_map_tool = 2131231035;

        public static int house_selected = 2131231177;

        public static int ic_abroad = 2131231180;

        public static int ic_building = 2131231228;

        public static int ic_card_error = 2131231243;

        public static int ic_delete = 2131231276;

        public static int ic_dot = 2131231283;

        public static int ic_dot_ad = 2131231284;

        public static int ic_dot_error = 2131231285;

        public static int ic_dot_extra = 2131231286;

        public static int ic_dot_extra_error = 2131231287;

        public static int ic_dot_hidden = 2131231288;

        public static int ic_draw = 2131231293;

        public static int ic_draw_finger = 2131231294;

        public static int ic_draw_map = 2131231295;

        public static int ic_fire = 2131231331;

        public static int ic_gps = 2131231340;

        public static int ic_gps_filled = 2131231341;

        public static int ic_home_heart_1 = 2131231358;

        public static int ic_home_heart_2 = 2131231359;

        public static int ic_home_heart_3 = 2131231360;

        public static int ic_home_with_hearts = 2131231361;

        public static int ic_house = 2131231362;

        public static int ic_house_new = 2131231363;

        public static int ic_house_person = 2131231364;

        public static int ic_key = 2131231374;

        public static int ic_leisure = 2131231377;

        public static int ic_people = 2131231536;

        public static int ic_realestate_abroad = 2131231556;

        public static int ic_realestate_homes = 2131231557;

        public static int ic_realestate_leisure = 2131231558;

        public static int ic_realestate_new_homes = 2131231559;

        public static int ic_realestate_plot = 2131231560;

        public static int ic_search = 2131231572;

        public static int ic_suitcase = 2131231613;

        public static int qasa_plus_finn = 2131231899;

        public static int qasa_plus_finn_small = 2131231900;
    }

    public static final class id {
        private id() {}

        public static int appbar = 2131361986;

        public static int bottom_sheet = 2131362066;

        public static int bottom_sheet_grab_area = 2131362108;

        public static int comparePackageExampleFragment = 2131362379;

        public static int comparePackagesFragment = 2131362380;

        public static int content_card_modal = 2131362409;

        public static int drawOnMap = 2131362508;

        public static int filter_tag_row = 2131362687;

        public static int fragment_search_results = 2131362736;

        public static int grey_background = 2131362799;

        public static int map_search = 2131363025;

        public static int read_only_search_container = 2131363474;

        public static int realEstateFrontpage = 2131363475;

        public static int realEstateLegal = 2131363476;

        public static int realEstateRecommendationInfo = 2131363477;

        public static int realEstateSearch = 2131363478;

        public static int realEstateSearchContainer = 2131363479;

        public static int realEstateSearchMap = 2131363480;

        public static int real_estate_frontpage_graph = 2131363490;

        public static int real_estate_search_graph = 2131363513;

        public static int result_frame = 2131363599;

        public static int result_page_container = 2131363607;

        public static int search_more_progress = 2131363685;

        public static int search_results_recyclerview = 2131363688;

        public static int search_results_result_layout = 2131363689;

        public static int separator = 2131363741;

        public static int snackbar_container = 2131363806;

        public static int toComparePackageExample = 2131363983;

        public static int toComparePackages = 2131363984;

        public static int toDrawOnMap = 2131363994;

        public static int toRealEstateSearch = 2131364061;

        public static int toSearch = 2131364076;

        public static int toolbar_container = 2131364090;

        public static int view_options_compose_view = 2131364172;
    }

    public static final class layout {
        private layout() {}

        public static int real_estate_map_search = 2131558874;

        public static int real_estate_result_filter_tag_row = 2131558875;

        public static int real_estate_result_page_container_screen = 2131558876;

        public static int real_estate_result_page_container_screen_masterdetail = 2131558877;

        public static int real_estate_resultpage_screen = 2131558878;

        public static int real_estate_resultpage_screen_masterdetail = 2131558879;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int preview = 2131755009;
    }

    public static final class navigation {
        private navigation() {}

        public static int real_estate_frontpage_graph = 2131820615;

        public static int real_estate_search_graph = 2131820619;
    }

    public static final class string {
        private string() {}

        public static int area_units = 2132017488;

        public static int realestate_accessibility_missing_image = 2132019818;

        public static int realestate_disclaimer_distance_body_shared = 2132019819;

        public static int realestate_disclaimer_distance_title = 2132019820;

        public static int realestate_disclaimer_numerics_body_realestate = 2132019821;

        public static int realestate_disclaimer_numerics_title = 2132019822;

        public static int realestate_disclaimer_placement_body_shared = 2132019823;

        public static int realestate_disclaimer_placement_title = 2132019824;

        public static int realestate_disclaimer_published_body_shared = 2132019825;

        public static int realestate_disclaimer_published_title = 2132019826;

        public static int realestate_disclaimer_relevancy_body_realestate = 2132019827;

        public static int realestate_disclaimer_relevancy_title = 2132019828;

        public static int realestate_draw_map_area_error = 2132019829;

        public static int realestate_draw_map_area_error_title = 2132019830;

        public static int realestate_draw_map_area_instruction = 2132019831;

        public static int realestate_draw_map_area_max_points = 2132019832;

        public static int realestate_draw_map_area_max_points_title = 2132019833;

        public static int realestate_draw_map_area_move_instruction = 2132019834;

        public static int realestate_draw_map_area_move_instruction_title = 2132019835;

        public static int realestate_draw_map_area_title = 2132019836;

        public static int realestate_draw_map_cancel = 2132019837;

        public static int realestate_draw_map_delete = 2132019838;

        public static int realestate_draw_map_news = 2132019839;

        public static int realestate_draw_map_save_search = 2132019840;

        public static int realestate_draw_map_see_homes = 2132019841;

        public static int realestate_draw_map_see_homes_with_hits = 2132019842;

        public static int realestate_draw_map_title = 2132019843;

        public static int realestate_frontpage_add_in_calendar = 2132019844;

        public static int realestate_frontpage_compare_button_see_all_features = 2132019845;

        public static int realestate_frontpage_compare_button_see_less = 2132019846;

        public static int realestate_frontpage_compare_description_large = 2132019847;

        public static int realestate_frontpage_compare_description_medium = 2132019848;

        public static int realestate_frontpage_compare_description_small = 2132019849;

        public static int realestate_frontpage_compare_most_popular = 2132019850;

        public static int realestate_frontpage_compare_title = 2132019851;

        public static int realestate_frontpage_compare_title_large = 2132019852;

        public static int realestate_frontpage_compare_title_medium = 2132019853;

        public static int realestate_frontpage_compare_title_small = 2132019854;

        public static int realestate_frontpage_draw_invalid_polygon = 2132019855;

        public static int realestate_frontpage_favorites_with_viewing = 2132019856;

        public static int realestate_frontpage_letting_start_month_title = 2132019857;

        public static int realestate_frontpage_popular_ads = 2132019858;

        public static int realestate_frontpage_recently_viewed = 2132019859;

        public static int realestate_frontpage_saved_searches = 2132019860;

        public static int realestate_frontpage_section_recommendations = 2132019861;

        public static int realestate_frontpage_tab_for_rent = 2132019862;

        public static int realestate_frontpage_tab_for_sale = 2132019863;

        public static int realestate_frontpage_title = 2132019864;

        public static int realestate_frontpage_to_favorites = 2132019865;

        public static int realestate_frontpage_to_finn_reise = 2132019866;

        public static int realestate_frontpage_to_saved_searches = 2132019867;

        public static int realestate_frontpage_viewing = 2132019868;

        public static int realestate_frontpage_viewing_registration = 2132019869;

        public static int realestate_recommendation_info_body_1 = 2132020088;

        public static int realestate_recommendation_info_body_2 = 2132020089;

        public static int realestate_recommendation_info_primary_cta = 2132020090;

        public static int realestate_recommendation_info_secondary_cta = 2132020091;

        public static int realestate_recommendation_info_title = 2132020092;

        public static int realestate_result_bedroom_range = 2132020093;

        public static int realestate_result_bedroom_single = 2132020094;

        public static int realestate_result_letting_price = 2132020095;

        public static int realestate_result_letting_wanted_price = 2132020096;

        public static int realestate_result_price_range = 2132020097;

        public static int realestate_result_size_range = 2132020098;

        public static int realestate_result_total_price = 2132020099;

        public static int realestate_saved_search_error = 2132020100;

        public static int realestate_saved_search_success = 2132020101;

        public static int realestate_showing = 2132020102;

        public static int realestate_showing_by_appointment = 2132020103;

        public static int realestate_showing_today = 2132020104;
    }
}
