package com.oblera.nmp.mobility.adinput;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int expandList = 2130969138;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int adinput_vehicle_lookup_variant_list_item_height = 2131165273;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_check = 2131231246;
        public static int ic_mobility_eid_verification = 2131231435;
        public static int ic_stat_item_cursor_16dp = 2131231604;
        public static int image_bankid_logo = 2131231661;
        public static int image_marketplace_nettbil_small = 2131231662;
        public static int image_smidig_bankid_page_two = 2131231666;
    }

    public static final class id {
        private id() {
        }
        public static int toEditor = 0x7f0a089b;
        public static int toMobilityUpdatedGraph = 0x7f0a0be5;
        public static int toPaymentWeb = 0x7f0a0be3;
        public static int toSmidig = 0x7f0a0be6;
        public static int toVippsPayment = 0x7f0a0be4;

        public static int ad_info_box = 2131361917;
        public static int ad_management_action_upsale_compose = 2131361919;
        public static int ad_management_actions_recycler = 2131361920;
        public static int ad_management_content_container = 2131361921;
        public static int ad_management_refresh = 2131361922;
        public static int ad_management_result_layout = 2131361923;
        public static int ad_management_sale_process_entry_container = 2131361924;
        public static int ad_management_statistics = 2131361925;
        public static int adinput_smidig = 2131361960;
        public static int create_ad_vehicle_lookup = 2131362432;
        public static int image_sorting_graph = 2131362858;
        public static int market_segment_selector = 2131363040;
        public static int mobilityGuide = 2131363091;
        public static int mobility_ad_base_product = 2131363102;
        public static int mobility_ad_editor_graph = 2131363103;
        public static int mobility_ad_management = 2131363104;
        public static int mobility_ad_management_graph = 2131363105;
        public static int mobility_adinput_graph = 2131363106;
        public static int mobility_base_product_graph = 2131363107;
        public static int mobility_compose_ad_editor_graph = 2131363108;
        public static int mobility_compose_editor = 2131363109;
        public static int mobility_confirmation = 2131363110;
        public static int mobility_confirmation_graph = 2131363111;
        public static int mobility_editor = 2131363112;
        public static int mobility_eid_verification = 2131363113;
        public static int mobility_eid_verification_graph = 2131363114;
        public static int mobility_market_segment_selector = 2131363119;
        public static int mobility_payment_graph = 2131363120;
        public static int mobility_payment_methods = 2131363121;
        public static int mobility_payment_processing = 2131363122;
        public static int mobility_payment_processing_graph = 2131363123;
        public static int mobility_product_packages = 2131363125;
        public static int mobility_product_summary = 2131363126;
        public static int mobility_product_summary_graph = 2131363127;
        public static int mobility_products_graph = 2131363128;
        public static int mobility_publish_choices = 2131363129;
        public static int mobility_publish_graph = 2131363130;
        public static int mobility_upsale = 2131363132;
        public static int mobility_upsale_graph = 2131363133;
        public static int smidig_native_graph = 2131363804;
        public static int toAdInputSmidig = 2131363973;
        public static int toBaseProduct = 2131363980;
        public static int toConfirmation = 2131363985;
        public static int toImageSorting = 2131364012;
        public static int toMobilityAdInput = 2131364030;
        public static int toMobilityAdInputCompose = 2131364031;
        public static int toMobilityAdManagementGraph = 2131364033;
        public static int toMobilityEidVerification = 2131364034;
        public static int toMobilityGraph = 2131364035;
        public static int toMobilityMarketSegmentSelector = 2131364036;
        public static int toPaymentMethods = 2131364047;
        public static int toPaymentProcessing = 2131364048;
        public static int toProductSummary = 2131364053;
        public static int toProducts = 2131364054;
        public static int toPublishChoices = 2131364055;
        public static int toSmidigNative = 2131364082;
        public static int toUpsale = 2131364085;
        public static int toVehicleLookup = 2131364086;
        public static int toVehicleSalesOptionsSelector = 2131364087;
        public static int vehicle_lookup_graph = 2131364152;
        public static int vehicle_sales_options_selector = 2131364153;
        public static int vehicle_sales_options_selector_graph = 2131364154;
    }

    public static final class integer {
        private integer() {
        }

        public static int licence_plate_max_characters = 2131427355;
        public static int licence_plate_min_characters = 2131427356;
    }

    public static final class layout {
        private layout() {
        }

        public static int mobility_adinput_ad_management_screen = 2131558714;
    }

    public static final class navigation {
        private navigation() {
        }

        public static int mobility_ad_editor_graph = 2131820580;
        public static int mobility_ad_management_graph = 2131820581;
        public static int mobility_adinput_graph = 2131820582;
        public static int mobility_base_product_graph = 2131820583;
        public static int mobility_compose_ad_editor_graph = 2131820584;
        public static int mobility_confirmation_graph = 2131820585;
        public static int mobility_eid_verification_graph = 2131820586;
        public static int mobility_payment_graph = 2131820588;
        public static int mobility_payment_processing_graph = 2131820589;
        public static int mobility_product_summary_graph = 2131820591;
        public static int mobility_products_graph = 2131820592;
        public static int mobility_publish_graph = 2131820593;
        public static int mobility_upsale_graph = 2131820597;
        public static int smidig_graph = 2131820653;
        public static int vehicle_lookup_graph = 2131820657;
        public static int vehicle_sales_options_selector_graph = 2131820658;
    }

    public static final class string {
        private string() {
        }

        public static int ad_vehicle_lookup_car_lookup_invalid_input = 2132017358;
        public static int ad_vehicle_lookup_car_lookup_skip = 2132017359;
        public static int ad_vehicle_lookup_continue = 2132017360;
        public static int ad_vehicle_lookup_for_sale_description = 2132017361;
        public static int ad_vehicle_lookup_for_sale_header_a_tractor = 2132017362;
        public static int ad_vehicle_lookup_for_sale_header_atv = 2132017363;
        public static int ad_vehicle_lookup_for_sale_header_car = 2132017364;
        public static int ad_vehicle_lookup_for_sale_header_default = 2132017365;
        public static int ad_vehicle_lookup_for_sale_header_moped = 2132017366;
        public static int ad_vehicle_lookup_for_sale_header_motorcycle = 2132017367;
        public static int ad_vehicle_lookup_for_sale_header_snowmobile = 2132017368;
        public static int ad_vehicle_lookup_incorrect_ad_type_body = 2132017369;
        public static int ad_vehicle_lookup_incorrect_ad_type_button_a_tractor = 2132017370;
        public static int ad_vehicle_lookup_incorrect_ad_type_button_atv = 2132017371;
        public static int ad_vehicle_lookup_incorrect_ad_type_button_car = 2132017372;
        public static int ad_vehicle_lookup_incorrect_ad_type_button_default = 2132017373;
        public static int ad_vehicle_lookup_incorrect_ad_type_button_moped = 2132017374;
        public static int ad_vehicle_lookup_incorrect_ad_type_button_motorcycle = 2132017375;
        public static int ad_vehicle_lookup_incorrect_ad_type_button_snowmobile = 2132017376;
        public static int ad_vehicle_lookup_incorrect_ad_type_title_a_tractor = 2132017377;
        public static int ad_vehicle_lookup_incorrect_ad_type_title_atv = 2132017378;
        public static int ad_vehicle_lookup_incorrect_ad_type_title_car = 2132017379;
        public static int ad_vehicle_lookup_incorrect_ad_type_title_default = 2132017380;
        public static int ad_vehicle_lookup_incorrect_ad_type_title_moped = 2132017381;
        public static int ad_vehicle_lookup_incorrect_ad_type_title_motorcycle = 2132017382;
        public static int ad_vehicle_lookup_incorrect_ad_type_title_snowmobile = 2132017383;
        public static int ad_vehicle_lookup_license_plate = 2132017384;
        public static int ad_vehicle_lookup_license_plate_empty_dialog_message = 2132017385;
        public static int ad_vehicle_lookup_license_plate_empty_dialog_negative_button = 2132017386;
        public static int ad_vehicle_lookup_license_plate_empty_dialog_positive_button = 2132017387;
        public static int ad_vehicle_lookup_license_plate_empty_dialog_title = 2132017388;
        public static int ad_vehicle_lookup_not_found_error = 2132017389;
        public static int ad_vehicle_lookup_search_vehicle = 2132017390;
        public static int ad_vehicle_lookup_unknown_variant = 2132017391;
        public static int ad_vehicle_lookup_variant_network_error = 2132017392;
        public static int ad_vehicle_lookup_variant_not_selected_error = 2132017393;
        public static int ad_vehicle_lookup_variant_title = 2132017394;
        public static int ad_vehicle_title_new_ad = 2132017395;
        public static int add_equipment = 2132017403;
        public static int content_description_external_link_icon = 2132017929;
        public static int edit_equipment = 2132018088;
        public static int market_segment_selector_nettbil_moved_hint = 2132019040;
        public static int market_selector_choose_market_title = 2132019041;
        public static int market_selector_sell_with_smp_marketplace_button = 2132019045;
        public static int market_selector_sell_with_smp_marketplace_text = 2132019046;
        public static int mobility_bankid_verification_explanation = 2132030050;
        public static int mobility_confirm_identity_message = 2132019115;
        public static int mobility_confirm_with_bankid = 2132030051;
        public static int mobility_confirm_with_eid = 2132019116;
        public static int mobility_eid_cancel = 2132019117;
        public static int mobility_eid_explanation_point_1 = 2132030052;
        public static int mobility_eid_explanation_point_2 = 2132030053;
        public static int mobility_eid_explanation_point_3 = 2132030054;
        public static int mobility_eid_verification_explanation = 2132019118;
        public static int mobility_identity_icon = 2132019121;
        public static int mobility_product_packages_excluded_item = 2132019297;
        public static int mobility_product_packages_read_more = 2132019298;
        public static int no_equipment_selected = 2132019463;
        public static int show_all_equipment = 2132020529;
        public static int show_less = 2132020534;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int AdInputVehicleLookupVariantList_expandList;
        public static int[] AdInputVehicleLookupVariantList = {2130969138};
    }
}
