package com.oblera.nmp.foundation.adinput.entrypoints;

public final class R {
    private R() {}

    public static final class id {
        public static int toFoundationAdManagementGraph = 0x7f0a0be2;
        public static int foundation_create_ad_graph = 2131362725;
        public static int foundation_my_ads = 2131362726;
        public static int foundation_my_ads_graph = 2131362727;
        public static int foundation_new_ad = 2131362728;
        public static int market_segment_selector = 2131363040;
        public static int market_selector = 2131363043;
        public static int mobility_adinput_graph = 2131363106;
        public static int real_estate_adinput_graph = 2131363485;
        public static int unsupported_verticals_graph = 2131364127;
        public static int toFoundationMyAdsGraph = 2131364005;
        public static int toFoundationNewAd = 2131364006;
        public static int toItemCreateFlowLanding = 2131364015;
        public static int toMarketSegmentSelector = 2131364027;
        public static int toMarketSelector = 2131364028;
        public static int toMobilityAdInput = 2131364030;
        public static int toMobilityAdManagementGraph = 2131364033;
        public static int toMobilityGraph = 2131364035;
        public static int toRealEstateAdInput = 2131364056;
        public static int toRealEstateAdManagementGraph = 2131364058;
        public static int toRealEstateGraph = 2131364060;
        public static int toRecommerceAdManagementGraph = 2131364065;
        public static int toRecommerceGraph = 2131364066;
        public static int toRecommerceItemCreate = 2131364067;
        public static int toRecommerceMarketSelector = 2131364068;
        public static int toUnsupportedVerticalsGraph = 2131364084;
        public static int toVehicleLookup = 2131364086;

        private id() {}
    }

    public static final class string {
        public static int new_ad = 2132019441;
        public static int new_ad_drafts_title = 2132019442;
        public static int new_ad_market_category_title = 2132019443;
        public static int new_ad_market_groups_title = 2132019444;
        public static int new_ad_market_sub_category_title = 2132019445;
        public static int new_add_drafts_error = 2132019446;
        public static int see_all = 2132020420;

        private string() {}
    }

    public static final class navigation {
        public static int foundation_create_ad_graph = 2131820559;
        public static int foundation_my_ads_graph = 2131820560;
        public static int unsupported_verticals_graph = 2131820655;

        private navigation() {}
    }
}
