package no.fenrivex.transactiontorget;

public final class R {
    private R() {
    }

    public static final class array {
        public static int kyc_step_indicator_titles = 0x7f030002;

        private array() {
        }
    }

    public static final class color {
        public static int partner_brand_color_helthjem = 0x7f060427;
        public static int partner_brand_color_mobile_pay = 0x7f060428;
        public static int partner_brand_color_vipps = 0x7f060429;

        private color() {
        }
    }

    public static final class dimen {
        public static int transaction_divider_margin_start = 0x7f070487;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_alert_warning = 0x7f0801d3;
        public static int ic_arrow_down = 0x7f0801da;
        public static int ic_check = 0x7f08020e;
        public static int ic_close = 0x7f080223;
        public static int ic_curved_arrow = 0x7f080229;
        public static int ic_dao = 0x7f08022b;
        public static int ic_delivery_door = 0x7f08022e;
        public static int ic_delivery_truck_blue = 0x7f08022f;
        public static int ic_error = 0x7f08024b;
        public static int ic_generic_error = 0x7f08026a;
        public static int ic_gls = 0x7f08026b;
        public static int ic_helthjem = 0x7f08027a;
        public static int ic_helthjem_logo = 0x7f08027b;
        public static int ic_mailbox = 0x7f0802a2;
        public static int ic_man = 0x7f0802a3;
        public static int ic_matkahuolto_logo = 0x7f0802b2;
        public static int ic_messages = 0x7f0802b6;
        public static int ic_mobile_pay_logo = 0x7f0802bc;
        public static int ic_new_edit = 0x7f08031b;
        public static int ic_own_ad_error = 0x7f080327;
        public static int ic_posten = 0x7f080338;
        public static int ic_posten_logo = 0x7f080339;
        public static int ic_posti = 0x7f08033a;
        public static int ic_postman = 0x7f08033b;
        public static int ic_postnord = 0x7f08033c;
        public static int ic_postnord_logo = 0x7f08033d;
        public static int ic_ship_it_protection_shield_star = 0x7f08035e;
        public static int ic_shipment_box = 0x7f08035f;
        public static int ic_stethoscope = 0x7f08037c;
        public static int ic_swish_logo = 0x7f08037f;
        public static int ic_tillit_logo = 0x7f080389;
        public static int ic_touch_id_user = 0x7f08038c;
        public static int ic_vipps_logo = 0x7f0803a4;
        public static int no_shipping_providers = 0x7f080416;
        public static int onboarding_buy_now = 0x7f08042a;
        public static int onboarding_notification = 0x7f08042b;
        public static int onboarding_payment = 0x7f08042f;
        public static int onboarding_payment_received = 0x7f080430;
        public static int onboarding_sell_with_buy_now = 0x7f080431;
        public static int onboarding_shipping_info = 0x7f080432;

        private drawable() {
        }
    }

    public static final class id {
        public static int acceptOffer = 0x7f0a002c;
        public static int accept_offer_result_layout = 0x7f0a002e;
        public static int ad_image = 0x7f0a007b;
        public static int arrow_down = 0x7f0a00c5;
        public static int bid_info_text = 0x7f0a00fb;
        public static int broadcast_view = 0x7f0a0153;
        public static int buyerBidDetails = 0x7f0a0162;
        public static int buyer_address = 0x7f0a0163;
        public static int buyer_address_info = 0x7f0a0164;
        public static int buyer_image = 0x7f0a0165;
        public static int container = 0x7f0a0264;
        public static int dropOff_options = 0x7f0a02cd;
        public static int dropOff_options_container = 0x7f0a02ce;
        public static int dropOff_title = 0x7f0a02cf;
        public static int email = 0x7f0a02eb;
        public static int header_text = 0x7f0a0404;
        public static int header_title = 0x7f0a0405;
        public static int kyc_steps = 0x7f0a0489;
        public static int line_end = 0x7f0a0499;
        public static int line_start = 0x7f0a049a;
        public static int location_container = 0x7f0a04b0;
        public static int makeOffer = 0x7f0a04c8;
        public static int make_offer_graph = 0x7f0a04c9;
        public static int mark_as_sold = 0x7f0a04da;
        public static int name = 0x7f0a0587;
        public static int name_and_mobile_phone = 0x7f0a0588;
        public static int name_info = 0x7f0a0589;
        public static int package_placement_icon = 0x7f0a0607;
        public static int package_placement_text = 0x7f0a0608;
        public static int pickup_options_dropdown = 0x7f0a062c;
        public static int posten_logo = 0x7f0a063d;
        public static int price_details = 0x7f0a0647;
        public static int provider_logo = 0x7f0a0670;
        public static int provider_title = 0x7f0a0671;
        public static int request_shipping_view = 0x7f0a070a;
        public static int sellerAdDetails = 0x7f0a078e;
        public static int seller_address = 0x7f0a078f;
        public static int seller_address_info = 0x7f0a0790;
        public static int send_from_title = 0x7f0a0796;
        public static int send_from_to_view = 0x7f0a0797;
        public static int send_to_title = 0x7f0a079a;
        public static int sending_text = 0x7f0a079b;
        public static int sending_title = 0x7f0a079c;
        public static int shipItTransactions = 0x7f0a07c2;
        public static int ship_it_transactions_graph = 0x7f0a07c3;
        public static int shipping_container = 0x7f0a07c5;
        public static int shipping_methods_view = 0x7f0a07c7;
        public static int shipping_provider_logo = 0x7f0a07c8;
        public static int size_reminder = 0x7f0a07d4;
        public static int submit_button = 0x7f0a0824;
        public static int terms_and_conditions_info = 0x7f0a0844;

        private id() {
        }
    }

    public static final class layout {
        public static int accept_offer_screen = 0x7f0d001c;
        public static int bap_object_page_suggest_shipping = 0x7f0d005f;
        public static int block_separator = 0x7f0d0062;
        public static int shipping_with_helthjem = 0x7f0d0250;
        public static int shipping_with_posten = 0x7f0d0251;
        public static int shipping_with_postnord = 0x7f0d0252;
        public static int shippping_provider = 0x7f0d0253;

        private layout() {
        }
    }

    public static final class navigation {
        public static int make_offer_graph = 0x7f110022;
        public static int ship_transactions_graph = 0x7f11006c;

        private navigation() {
        }
    }

    public static final class plurals {
        public static int suggestions_available = 0x7f120034;

        private plurals() {
        }
    }

    public static final class string {
        public static int address_is_not_supported_description = 0x7f140104;
        public static int address_is_not_supported_title = 0x7f140105;
        public static int address_label = 0x7f140106;
        public static int apartment_number = 0x7f14013b;
        public static int apartment_number_error = 0x7f14013c;
        public static int brand_logo_content_desc = 0x7f1401ba;
        public static int clear_all_filters = 0x7f1402a4;
        public static int content_desc_avatar = 0x7f140301;
        public static int content_desc_verified_user = 0x7f140303;
        public static int delivery_truck_content_desc = 0x7f14036f;
        public static int dialog_handle_content_desc = 0x7f140374;
        public static int door_delivery_icon_content_desc = 0x7f140394;
        public static int drop_off_service_point_name = 0x7f1403a2;
        public static int dropdown_menu = 0x7f1403a3;
        public static int email_helper_text = 0x7f1403bf;
        public static int error_icon_content_desc = 0x7f1403fd;
        public static int error_message = 0x7f1403ff;
        public static int error_search_failed = 0x7f140401;
        public static int error_search_load_more_failed = 0x7f140402;
        public static int error_while_fetching_address_info = 0x7f140405;
        public static int floor_number = 0x7f1404e2;
        public static int floor_number_error = 0x7f1404e3;
        public static int full_name = 0x7f140527;
        public static int generic_error_description = 0x7f140538;
        public static int generic_error_title = 0x7f140539;
        public static int house_number = 0x7f140561;
        public static int info_icon_content_desc = 0x7f140581;
        public static int invalid_phone_number_description = 0x7f14058a;
        public static int invalid_phone_number_title = 0x7f14058b;
        public static int invalid_postal_code_error_message = 0x7f14058d;
        public static int items = 0x7f140590;
        public static int kyc_icon_content_desc = 0x7f1406c1;
        public static int mailbox_icon_content_desc = 0x7f140759;
        public static int make_offer_payment_error_btn_text = 0x7f14075a;
        public static int make_offer_payment_error_description = 0x7f14075b;
        public static int make_offer_payment_error_title = 0x7f14075c;
        public static int mobile_number = 0x7f1407a8;
        public static int mobile_number_prefix = 0x7f1407a9;
        public static int name_label = 0x7f1408e3;
        public static int no_filters_to_clear = 0x7f140908;
        public static int no_swish_app_status_description = 0x7f140911;
        public static int no_swish_app_status_title = 0x7f140912;
        public static int no_vipps_app_status_description = 0x7f140914;
        public static int no_vipps_app_status_title = 0x7f140915;
        public static int own_add_error_message = 0x7f14098d;
        public static int payment_error_description = 0x7f14099a;
        public static int payment_error_layout_button_text = 0x7f14099b;
        public static int posten_no_delivery_points = 0x7f1409cd;
        public static int postman_illustration_content_desc = 0x7f1409ce;
        public static int postnord_no_drop_off_options_text = 0x7f1409cf;
        public static int qr_code_content_desc = 0x7f140a52;
        public static int request_shipping_from_yourself = 0x7f140c1f;
        public static int result_layout_error_title = 0x7f140c24;
        public static int selected_service_point_desc = 0x7f140ccc;
        public static int shipping_method_title = 0x7f140d0a;
        public static int sort_active_transactions = 0x7f140d70;
        public static int step_indicator_current_step = 0x7f140d86;
        public static int step_of_total = 0x7f140d87;
        public static int street_name_field_error_text = 0x7f140d9a;
        public static int street_number_error = 0x7f140d9b;
        public static int success_icon_content_desc = 0x7f140da0;
        public static int suggest_shipping_error_details = 0x7f140da1;
        public static int suggest_shipping_error_title = 0x7f140da2;
        public static int transactions_overview_title = 0x7f140e0f;
        public static int transactiontorget_shipping_form_postal_code = 0x7f140e10;
        public static int transactiontorget_shipping_form_street_name = 0x7f140e11;
        public static int try_again = 0x7f140e9e;
        public static int your_name_helper_text = 0x7f140ef0;
        public static int your_name_hint = 0x7f140ef1;
        public static int your_phone_hint = 0x7f140ef2;

        private string() {
        }
    }

    public static final class style {
        public static int TransactionsTabTextAppearance = 0x7f1504ca;

        private style() {
        }
    }
}
