package no.fenrivex.recommerce.adinput;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static int adinput_confirmation_checkmark_dimensions = 2131165271;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_eid_verification = 2131231298;
        public static int ic_lock_outline_secondary_22dp = 2131231387;
        public static int ic_package_large = 2131231529;
        public static int ic_package_medium = 2131231530;
        public static int ic_package_small = 2131231531;
        public static int ic_package_smallplus = 2131231532;
        public static int ic_package_xlarge = 2131231533;
        public static int ic_package_xsmall = 2131231534;
        public static int ic_posten_logo = 2131231545;
        public static int ic_shipping_error = 2131231584;
        public static int ic_star_with_checkmark = 2131231603;
        public static int ic_torget_meet = 2131231626;
        public static int recommerce_ad_statistics_items_border = 2131231967;
    }

    public static final class id {
        private id() {
        }

        public static int ad_image = 2131361915;
        public static int ad_info_box = 2131361917;
        public static int ad_management_action_upsale_compose = 2131361919;
        public static int ad_management_actions_recycler = 2131361920;
        public static int ad_management_content_container = 2131361921;
        public static int ad_management_refresh = 2131361922;
        public static int ad_management_result_layout = 2131361923;
        public static int ad_management_sale_process_entry_container = 2131361924;
        public static int ad_management_statistics = 2131361925;
        public static int ad_publish_information_text = 2131361926;
        public static int ad_statistics_details = 2131361927;
        public static int ad_statistics_empty = 2131361928;
        public static int ad_statistics_empty_state_body = 2131361929;
        public static int ad_statistics_header = 2131361930;
        public static int ad_statistics_items = 2131361931;
        public static int ad_statistics_title = 2131361932;
        public static int ad_title = 2131361933;
        public static int adinput_shipping = 2131361959;
        public static int allcontent = 2131361974;
        public static int checkmark = 2131362205;
        public static int confirmation_buttons_group = 2131362392;
        public static int image_sorting_graph = 2131362858;
        public static int price_label = 2131363402;
        public static int price_value = 2131363403;
        public static int product_container = 2131363418;
        public static int product_title = 2131363423;
        public static int rating_select_layout = 2131363470;
        public static int rating_select_starting = 2131363471;
        public static int receipt_info_text = 2131363535;
        public static int recommerce_ad_base_product = 2131363542;
        public static int recommerce_ad_editor_graph = 2131363543;
        public static int recommerce_ad_management = 2131363544;
        public static int recommerce_ad_management_graph = 2131363545;
        public static int recommerce_adinput_graph = 2131363546;
        public static int recommerce_base_product_graph = 2131363547;
        public static int recommerce_buy_extra_visibility_graph = 2131363548;
        public static int recommerce_confirmation = 2131363550;
        public static int recommerce_confirmation_graph = 2131363551;
        public static int recommerce_editor = 2131363553;
        public static int recommerce_eid_verification = 2131363554;
        public static int recommerce_eid_verification_graph = 2131363555;
        public static int recommerce_market_segment_selector = 2131363557;
        public static int recommerce_market_selector_graph = 2131363558;
        public static int recommerce_payment_graph = 2131363559;
        public static int recommerce_payment_methods = 2131363560;
        public static int recommerce_payment_processing = 2131363561;
        public static int recommerce_payment_processing_graph = 2131363562;
        public static int recommerce_publish_choices = 2131363563;
        public static int recommerce_publish_graph = 2131363564;
        public static int recommerce_statistics_details = 2131363569;
        public static int recommerce_statistics_graph = 2131363570;
        public static int recommerce_upsale = 2131363571;
        public static int recommerce_upsale_graph = 2131363572;
        public static int scrollView = 2131363669;
        public static int seller_statistics_entry_point_container = 2131363729;
        public static int shipping_graph = 2131363782;
        public static int stat_item_label = 2131363855;
        public static int stat_item_value = 2131363856;
        public static int survey_description = 2131363885;
        public static int survey_rating = 2131363886;
        public static int thank_you_view = 2131363945;
        public static int toBaseProduct = 2131363980;
        public static int toConfirmation = 2131363985;
        public static int toEditor = 2131363995;
        public static int toEidVerification = 2131363996;
        public static int toImageSorting = 2131364012;
        public static int toPaymentMethods = 2131364047;
        public static int toPaymentProcessing = 2131364048;
        public static int toPublishChoices = 2131364055;
        public static int toRecommerceAdManagementGraph = 2131364065;
        public static int toRecommerceGraph = 2131364066;
        public static int toRecommerceItemCreate = 2131364067;
        public static int toRecommerceMarketSelector = 2131364068;
        public static int toShippingScreen = 2131364080;
        public static int toUpsale = 2131364085;
        public static int toolbarcontainer = 2131364091;
    }

    public static final class layout {
        private layout() {
        }

        public static int adinsertion_survey_view = 2131558481;
        public static int recommerce_adinput_ad_confirmation = 2131558942;
        public static int recommerce_adinput_ad_management_screen = 2131558943;
        public static int recommerce_adinput_ad_stat_item = 2131558944;
        public static int recommerce_adinput_ad_statistics = 2131558945;
    }

    public static final class navigation {
        private navigation() {
        }

        public static int recommerce_ad_editor_graph = 2131820624;
        public static int recommerce_ad_management_graph = 2131820625;
        public static int recommerce_adinput_graph = 2131820626;
        public static int recommerce_base_product_graph = 2131820627;
        public static int recommerce_confirmation_graph = 2131820628;
        public static int recommerce_eid_verification_graph = 2131820630;
        public static int recommerce_market_selector_graph = 2131820632;
        public static int recommerce_payment_graph = 2131820633;
        public static int recommerce_payment_processing_graph = 2131820634;
        public static int recommerce_publish_graph = 2131820636;
        public static int recommerce_shipping_graph = 2131820638;
        public static int recommerce_statistics_graph = 2131820640;
        public static int recommerce_upsale_graph = 2131820641;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int recommerce_statistics_added_visibility_clicks_formatted = 2131886123;
        public static int recommerce_statistics_description_promotion_clicks = 2131886124;
        public static int recommerce_statistics_description_regular_clicks = 2131886125;
        public static int recommerce_statistics_regular_clicks_formatted = 2131886126;
    }

    public static final class string {
        private string() {
        }

        public static int ad_editor_shipping_accessibility_back = 2132017280;
        public static int ad_editor_shipping_error_button = 2132017282;
        public static int ad_editor_shipping_error_button_editing = 2132017283;
        public static int ad_editor_shipping_error_get_providers_failed = 2132017284;
        public static int ad_editor_shipping_error_no_providers = 2132017285;
        public static int ad_editor_shipping_error_none_selected = 2132017286;
        public static int ad_editor_shipping_error_subtitle = 2132017287;
        public static int ad_editor_shipping_error_subtitle_editing = 2132017288;
        public static int ad_editor_shipping_error_title = 2132017289;
        public static int ad_editor_shipping_error_title_editing = 2132017290;
        public static int ad_editor_shipping_invalid_page = 2132017291;
        public static int ad_editor_shipping_postal_code_and_city = 2132017292;
        public static int ad_editor_shipping_street_info = 2132017293;
        public static int ad_editor_user_info_change = 2132017300;
        public static int ad_insertion_survey_done = 2132017309;
        public static int ad_insertion_survey_rating1 = 2132017310;
        public static int ad_insertion_survey_rating2 = 2132017311;
        public static int ad_insertion_survey_rating3 = 2132017312;
        public static int ad_insertion_survey_thank_you = 2132017313;
        public static int ad_insertion_survey_title = 2132017314;
        public static int ad_publish_packages_infobox_header = 2132017340;
        public static int ad_publish_packages_infobox_how_desc = 2132017341;
        public static int ad_publish_packages_infobox_how_title = 2132017342;
        public static int ad_publish_packages_infobox_notification_desc = 2132017343;
        public static int ad_publish_packages_infobox_notification_title = 2132017344;
        public static int ad_publish_packages_infobox_package_title_example = 2132017345;
        public static int ad_publish_packages_infobox_what_desc = 2132017346;
        public static int ad_publish_packages_infobox_what_title = 2132017347;
        public static int ad_publish_packages_infobox_when_desc = 2132017348;
        public static int ad_publish_packages_infobox_when_title = 2132017349;
        public static int ad_publish_packages_infobox_why_first = 2132017350;
        public static int ad_publish_packages_infobox_why_title = 2132017351;
        public static int apartment_number = 2132017467;
        public static int apartment_number_error = 2132017468;
        public static int bankid_verification_explanation = 2132017528;
        public static int boost_visibility_label = 2132017575;
        public static int buy_more_visibility_title = 2132017740;
        public static int cancel = 2132017758;
        public static int confirm_identity_message = 2132017900;
        public static int confirm_with_bankid = 2132017902;
        public static int dresser_content_desc = 2132018078;
        public static int envelope_content_desc = 2132018153;
        public static int error_while_fetching_address_info = 2132018181;
        public static int floor_number = 2132018402;
        public static int floor_number_error = 2132018403;
        public static int house_number = 2132018529;
        public static int identity_icon = 2132018544;
        public static int kitchen_machine_content_desc = 2132018878;
        public static int ok_done = 2132019554;
        public static int recommerce_publish_choices_cta_free = 2132020144;
        public static int recommerce_publish_choices_cta_name = 2132020145;
        public static int recommerce_publish_choices_cta_read_more = 2132020146;
        public static int recommerce_publish_choices_free_standard_choice_description = 2132020147;
        public static int recommerce_publish_choices_paid_standard_choice_description = 2132020148;
        public static int recommerce_publish_choices_price = 2132020149;
        public static int recommerce_publish_choices_screen_description = 2132020150;
        public static int recommerce_publish_choices_screen_title = 2132020151;
        public static int recommerce_publish_choices_standard_choice_title = 2132020152;
        public static int recommerce_statistics_added_visibility_clicks = 2132020204;
        public static int recommerce_statistics_buy_extra_visibility = 2132020205;
        public static int recommerce_statistics_clicks_over_time = 2132020206;
        public static int recommerce_statistics_current_listing_period = 2132020207;
        public static int recommerce_statistics_description_month = 2132020208;
        public static int recommerce_statistics_description_week = 2132020209;
        public static int recommerce_statistics_edit_ad = 2132020210;
        public static int recommerce_statistics_email_notifications = 2132020211;
        public static int recommerce_statistics_email_notifications_description = 2132020212;
        public static int recommerce_statistics_histogram_all = 2132020213;
        public static int recommerce_statistics_histogram_last_30_days = 2132020214;
        public static int recommerce_statistics_label_clicks = 2132020215;
        public static int recommerce_statistics_label_contacts = 2132020216;
        public static int recommerce_statistics_label_date = 2132020217;
        public static int recommerce_statistics_label_favourites = 2132020218;
        public static int recommerce_statistics_label_month = 2132020219;
        public static int recommerce_statistics_label_people = 2132020220;
        public static int recommerce_statistics_label_week = 2132020221;
        public static int recommerce_statistics_listings_viewers = 2132020222;
        public static int recommerce_statistics_push_notifications = 2132020223;
        public static int recommerce_statistics_push_notifications_description = 2132020224;
        public static int recommerce_statistics_regular_clicks = 2132020225;
        public static int recommerce_statistics_viewers_description = 2132020226;
        public static int recommerce_statistics_visited_more_than_five = 2132020227;
        public static int recommerce_statistics_visited_once = 2132020228;
        public static int recommerce_statistics_visited_two_to_five = 2132020229;
        public static int seller_statistics_card_cta = 2132020432;
        public static int seller_statistics_card_description = 2132020433;
        public static int seller_statistics_card_title = 2132020434;
        public static int shipping_form_city = 2132020487;
        public static int shipping_form_postal_number = 2132020488;
        public static int shipping_logo_content_desc = 2132020489;
        public static int shoe_content_desc = 2132020492;
        public static int street_name_field_error_text = 2132020634;
        public static int street_number_error = 2132020635;
        public static int total_price_label = 2132020746;
        public static int vacuum_cleaner_content_desc = 2132020933;
    }
}
