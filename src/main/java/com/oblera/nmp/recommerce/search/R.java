package com.oblera.nmp.recommerce.search;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static int recommerce_end_of_search_fiks_ferdig_gradient = 2131166239;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_no_image_background_v2 = 2131231519;

        public static int recommerce_empty_search_graphic = 2131231968;

        public static int recommerce_ic_end_of_search_feed_fiks_ferdig = 2131231969;
    }

    public static final class id {
        private id() {}

        public static int appbar = 2131361986;

        public static int bottom_sheet = 2131362066;

        public static int bottom_sheet_grab_area = 2131362108;

        public static int compose_container = 2131362385;

        public static int content_card_modal = 2131362409;

        public static int explore_experiment_variant_E = 2131362624;

        public static int filter_bottom_sheet = 2131362681;

        public static int filter_tag_row = 2131362687;

        public static int fragment_search_results = 2131362736;

        public static int grey_background = 2131362799;

        public static int recommerceLegal = 2131363537;

        public static int recommerceSearchContainer = 2131363539;

        public static int recommerceSearchMap = 2131363540;

        public static int recommerce_search_graph = 2131363565;

        public static int recommerce_semantic_search_fragment = 2131363566;

        public static int result_frame = 2131363599;

        public static int result_page_container = 2131363607;

        public static int search = 2131363673;

        public static int search_more_progress = 2131363685;

        public static int search_results_compose_view = 2131363687;

        public static int search_results_recyclerview = 2131363688;

        public static int search_results_result_layout = 2131363689;

        public static int search_row_compose_view = 2131363690;

        public static int semanticSearch = 2131363730;

        public static int semanticSearchInput = 2131363731;

        public static int semantic_search_graph = 2131363732;

        public static int separator = 2131363741;

        public static int snackbar_container = 2131363806;

        public static int sort_tooltip = 2131363820;

        public static int sort_tooltip_anchor = 2131363821;

        public static int toSemanticSearch = 2131364077;

        public static int toSemanticSearchInput = 2131364078;

        public static int toolbar_container = 2131364090;

        public static int view_options_compose_view = 2131364172;

        public static int view_options_container = 2131364173;
    }

    public static final class layout {
        private layout() {}

        public static int recommerce_result_filter_tag_row = 2131558946;

        public static int recommerce_result_page_container_screen = 2131558947;

        public static int recommerce_result_page_container_screen_masterdetail = 2131558948;

        public static int recommerce_result_page_master_detail = 2131558949;

        public static int recommerce_result_page_screen = 2131558950;

        public static int recommerce_semantic_search_fragment = 2131558951;
    }

    public static final class navigation {
        private navigation() {}

        public static int recommerce_search_graph = 2131820637;

        public static int semantic_search_graph = 2131820651;
    }

    public static final class plurals {
        private plurals() {}

        public static int recommerce_search_results_count = 2131886121;

        public static int recommerce_semantic_search_results_hits = 2131886122;
    }

    public static final class string {
        private string() {}

        public static int recommerce_disclaimer_distance_body_shared = 2132020122;

        public static int recommerce_disclaimer_distance_title = 2132020123;

        public static int recommerce_disclaimer_placement_body_shared = 2132020124;

        public static int recommerce_disclaimer_placement_title = 2132020125;

        public static int recommerce_disclaimer_price_body_recommerce = 2132020126;

        public static int recommerce_disclaimer_price_title = 2132020127;

        public static int recommerce_disclaimer_published_body_shared = 2132020128;

        public static int recommerce_disclaimer_published_title = 2132020129;

        public static int recommerce_disclaimer_relevancy_body_recommerce = 2132020130;

        public static int recommerce_disclaimer_relevancy_title = 2132020131;

        public static int recommerce_display_grid = 2132020132;

        public static int recommerce_display_list = 2132020133;

        public static int recommerce_end_of_search_feed_button = 2132020134;

        public static int recommerce_end_of_search_feed_heading = 2132020135;

        public static int recommerce_end_of_search_footer_button = 2132020136;

        public static int recommerce_end_of_search_info_description = 2132020137;

        public static int recommerce_end_of_search_info_heading = 2132020138;

        public static int recommerce_end_of_search_info_icon_description = 2132020139;

        public static int recommerce_explore_entry_button_content_description = 2132020140;

        public static int recommerce_explore_entry_button_text = 2132020141;

        public static int recommerce_image_carousel_content_description = 2132020143;

        public static int recommerce_search_within_category = 2132020153;

        public static int recommerce_search_within_category_and_more = 2132020154;

        public static int recommerce_semantic_search_badge_beta = 2132020155;

        public static int recommerce_semantic_search_banner_button = 2132020156;

        public static int recommerce_semantic_search_banner_search_placeholder = 2132020157;

        public static int recommerce_semantic_search_banner_title = 2132020158;

        public static int recommerce_semantic_search_error_button = 2132020159;

        public static int recommerce_semantic_search_error_description_no_results = 2132020160;

        public static int recommerce_semantic_search_error_description_no_results_search_query_only = 2132020161;

        public static int recommerce_semantic_search_error_description_non_recoverable = 2132020162;

        public static int recommerce_semantic_search_error_description_recoverable = 2132020163;

        public static int recommerce_semantic_search_error_help_center = 2132020164;

        public static int recommerce_semantic_search_error_title_no_results = 2132020165;

        public static int recommerce_semantic_search_error_title_non_recoverable = 2132020166;

        public static int recommerce_semantic_search_error_title_recoverable = 2132020167;

        public static int recommerce_semantic_search_feedback_banner_initial_prompt = 2132020168;

        public static int recommerce_semantic_search_feedback_banner_prompt = 2132020169;

        public static int recommerce_semantic_search_feedback_button = 2132020170;

        public static int recommerce_semantic_search_generic_card_button = 2132020171;

        public static int recommerce_semantic_search_generic_card_title = 2132020172;

        public static int recommerce_semantic_search_helper_text_description = 2132020173;

        public static int recommerce_semantic_search_helper_text_tip = 2132020174;

        public static int recommerce_semantic_search_how_it_works_section_one_suggested_tip = 2132020175;

        public static int recommerce_semantic_search_how_it_works_section_one_tip = 2132020176;

        public static int recommerce_semantic_search_how_it_works_section_one_title = 2132020177;

        public static int recommerce_semantic_search_how_it_works_section_tip_header = 2132020178;

        public static int recommerce_semantic_search_how_it_works_section_two_suggested_tip = 2132020179;

        public static int recommerce_semantic_search_how_it_works_section_two_tip = 2132020180;

        public static int recommerce_semantic_search_how_it_works_section_two_title = 2132020181;

        public static int recommerce_semantic_search_how_it_works_title = 2132020182;

        public static int recommerce_semantic_search_image_choose_gallery = 2132020183;

        public static int recommerce_semantic_search_image_clear_description = 2132020184;

        public static int recommerce_semantic_search_image_error_processing_failed = 2132020185;

        public static int recommerce_semantic_search_image_error_too_small = 2132020186;

        public static int recommerce_semantic_search_image_error_unreadable = 2132020187;

        public static int recommerce_semantic_search_image_results_title = 2132020188;

        public static int recommerce_semantic_search_image_section_title = 2132020189;

        public static int recommerce_semantic_search_label = 2132020190;

        public static int recommerce_semantic_search_placeholder = 2132020191;

        public static int recommerce_semantic_search_related_items_subtitle = 2132020192;

        public static int recommerce_semantic_search_related_searches_subtitle = 2132020193;

        public static int recommerce_semantic_search_results_further_info = 2132020194;

        public static int recommerce_semantic_search_results_further_info_short = 2132020195;

        public static int recommerce_semantic_search_results_hits_over_100 = 2132020196;

        public static int recommerce_semantic_search_results_info_title = 2132020197;

        public static int recommerce_semantic_search_see_more_items = 2132020198;

        public static int recommerce_semantic_search_similar_searches_title_no_search_term = 2132020199;

        public static int recommerce_semantic_search_similar_searches_title_with_search_term = 2132020200;

        public static int recommerce_semantic_search_title = 2132020201;

        public static int recommerce_show_on_map_label = 2132020202;

        public static int recommerce_sort_tooltip_title = 2132020203;
    }
}
