package com.talvimex.android.mobility.brandresources;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static int branded_mobility_confirm_with_eid = 2132017648;
        public static int branded_mobility_eid_verification_explanation = 2132017649;
        public static int branded_mobility_filter_tree_search_placeholder_location_one = 2132017650;
        public static int branded_mobility_filter_tree_search_placeholder_location_zero = 2132017651;
        public static int branded_mobility_landing_page_guide_share_note = 2132017652;
        public static int branded_mobility_mileage_distance = 2132017653;
        public static int branded_mobility_sell_with_marketplace = 2132017654;
        public static int branded_mobility_sell_with_marketplace_text = 2132017655;
        public static int mobility_itempage_condition_report_title = 2132019161;
        public static int mobility_itempage_condition_report_title_naf = 2132019162;
        public static int mobility_itempage_condition_report_title_pdf = 2132019163;
        public static int mobility_itempage_safety_element_car_leasing_conditional_report_body = 2132019240;
        public static int mobility_itempage_safety_element_car_leasing_premium_body = 2132019241;
        public static int mobility_itempage_safety_element_claim_button = 2132019242;
        public static int mobility_itempage_safety_element_claim_dealer_body = 2132019243;
        public static int mobility_itempage_safety_element_claim_dealer_title = 2132019244;
        public static int mobility_itempage_safety_element_claim_private_person_body = 2132019245;
        public static int mobility_itempage_safety_element_claim_private_person_title = 2132019246;
        public static int mobility_itempage_safety_element_conditional_report_body_new = 2132019247;
        public static int mobility_itempage_safety_element_conditional_report_button_general = 2132019248;
        public static int mobility_itempage_safety_element_conditional_report_button_naf = 2132019249;
        public static int mobility_itempage_safety_element_conditional_report_name = 2132019250;
        public static int mobility_itempage_safety_element_exchange_body = 2132019251;
        public static int mobility_itempage_safety_element_premium_body = 2132019253;
        public static int mobility_itempage_safety_element_premium_button2 = 2132019254;
        public static int mobility_itempage_safety_element_premium_link_top = 2132019255;
        public static int mobility_itempage_safety_element_premium_name = 2132019256;
        public static int mobility_itempage_safety_element_warranty_body_atv = 2132019258;
        public static int mobility_itempage_safety_element_warranty_body_car = 2132019259;
        public static int mobility_itempage_safety_element_warranty_body_car_leasing = 2132019260;
        public static int mobility_itempage_safety_element_warranty_body_detailed_atv = 2132019261;
        public static int mobility_itempage_safety_element_warranty_body_detailed_car = 2132019262;
        public static int mobility_itempage_safety_element_warranty_body_detailed_mc = 2132019263;
        public static int mobility_itempage_safety_element_warranty_body_detailed_mobile_home = 2132019264;
        public static int mobility_itempage_safety_element_warranty_body_detailed_moped = 2132019265;
        public static int mobility_itempage_safety_element_warranty_body_detailed_snowmobile = 2132019266;
        public static int mobility_itempage_safety_element_warranty_body_mc = 2132019267;
        public static int mobility_itempage_safety_element_warranty_body_mobile_home = 2132019268;
        public static int mobility_itempage_safety_element_warranty_body_moped = 2132019269;
        public static int mobility_itempage_safety_element_warranty_body_snowmobile = 2132019270;
        public static int mobility_itempage_safety_element_warranty_button = 2132019271;
        public static int mobility_itempage_safety_element_warranty_name = 2132019272;
    }
}
