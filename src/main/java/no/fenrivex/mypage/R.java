package no.fenrivex.mypage;

public final class R {
    private R() {
    }

    public static final class array {
        public static int setting_delete_user_body = 2130903043;

        private array() {
        }
    }

    public static final class drawable {
        public static int ic_mypage_about_app = 2131231463;
        public static int ic_mypage_beta_testing = 2131231464;
        public static int ic_mypage_candidate_profile = 2131231465;
        public static int ic_mypage_customer_service = 2131231466;
        public static int ic_mypage_darkmode = 2131231467;
        public static int ic_mypage_debug_menu = 2131231468;
        public static int ic_mypage_fiks_ferdig = 2131231469;
        public static int ic_mypage_follow_page = 2131231470;
        public static int ic_mypage_my_ads = 2131231471;
        public static int ic_mypage_notification = 2131231472;
        public static int ic_mypage_payment = 2131231473;
        public static int ic_mypage_privacy_statement = 2131231474;
        public static int ic_mypage_saved_searches = 2131231475;
        public static int ic_mypage_security = 2131231476;
        public static int ic_mypage_settings = 2131231477;
        public static int ic_mypage_sign_out = 2131231478;
        public static int ic_mypage_trust_reviews = 2131231479;

        private drawable() {
        }
    }

    public static final class id {
        public static int get_image_camera = 2131362787;
        public static int get_image_gallery = 2131362788;
        public static int my_page_privacy = 2131363197;
        public static int open_contact_option = 0x7f0a0bf0;
        public static int open_helpcenter = 0x7f0a0bf1;
        public static int privacy_graph = 2131363407;
        public static int settings_list = 2131363765;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_get_image = 2131558584;
        public static int dialog_support = 0x7f0d03f0;
        public static int notification_settings_screen = 2131558817;

        private layout() {
        }
    }

    public static final class navigation {
        public static int privacy_graph = 2131820607;

        private navigation() {
        }
    }

    public static final class plurals {
        public static int mypage_saved_searches_count = 2131886104;

        private plurals() {
        }
    }

    public static final class string {
        public static int mypage_title = 0x7f143000;
        public static int my_page__profile__title = 0x7f143001;
        public static int consents_about = 2132017903;
        public static int consents_brand_desc = 2132017904;
        public static int consents_brand_title = 2132017905;
        public static int consents_setting_turn_off = 2132017906;
        public static int consents_setting_turn_on = 2132017907;
        public static int consents_vend_desc = 2132017908;
        public static int consents_vend_title = 2132017909;
        public static int customer_support_contact_us = 0x7f143300;
        public static int customer_support_livechat = 0x7f143301;
        public static int follow_settings_read_more_url = 2132018409;
        public static int follow_switch_description = 2132018410;
        public static int follow_switch_label = 2132018411;
        public static int get_picture_from_camera = 2132018493;
        public static int get_picture_from_gallery = 2132018494;
        public static int message_email_copy = 2132019082;
        public static int message_email_copy_accept = 2132019083;
        public static int message_email_copy_reject = 2132019084;
        public static int message_email_copy_settings = 2132019085;
        public static int message_email_copy_settings_accepted = 2132019086;
        public static int message_email_copy_settings_rejected = 2132019087;
        public static int my_pages_route_local = 2132019405;
        public static int mypage_about_the_app = 2132019407;
        public static int mypage_candidate_profile = 2132019408;
        public static int mypage_customer_support = 2132019409;
        public static int mypage_debug_settings = 2132019410;
        public static int mypage_favorites = 2132019411;
        public static int mypage_follow_page = 2132019412;
        public static int mypage_follow_settings = 2132019413;
        public static int mypage_logout = 2132019414;
        public static int mypage_my_ads = 2132019415;
        public static int mypage_my_reviews = 2132019416;
        public static int mypage_my_reviews_callout = 2132019417;
        public static int mypage_payment = 2132019418;
        public static int mypage_privacy_settings = 2132019419;
        public static int mypage_rewards_center = 2132019420;
        public static int mypage_saved_searches = 2132019421;
        public static int mypage_security = 2132019422;
        public static int mypage_settings = 2132019423;
        public static int mypage_smart_ad_settings = 2132019425;
        public static int mypage_transactions_overview = 2132019426;
        public static int next_button_text = 2132019448;
        public static int notifications = 2132019534;
        public static int profile_picture_update_failure = 2132019710;
        public static int setting_accessibility_title = 2132020448;
        public static int setting_beta_tester_action_on = 2132020452;
        public static int setting_beta_tester_body = 2132020453;
        public static int setting_beta_tester_title = 2132020454;
        public static int setting_cookie_title = 2132020459;
        public static int setting_delete_account_failed = 2132020460;
        public static int setting_delete_user_action = 2132020461;
        public static int setting_delete_user_title = 2132020462;
        public static int setting_download_data_action_on = 2132020463;
        public static int setting_download_data_body = 2132020464;
        public static int setting_download_data_title = 2132020465;
        public static int setting_header_notifications = 2132020466;
        public static int setting_language_title = 2132020467;
        public static int setting_partner_ads_action_on = 2132020471;
        public static int setting_partner_ads_body = 2132020472;
        public static int setting_partner_ads_external_url = 2132020473;
        public static int setting_partner_ads_title = 2132020474;
        public static int setting_privacy_title = 2132020476;
        public static int setting_theme_title = 2132020479;

        private string() {
        }
    }
}
