package com.oblera.nmp.companyprofile;

public final class R {
    private R() {}

    public static final class attr {
        public static int horizontal = 2130969271;

        private attr() {}
    }

    public static final class dimen {
        public static int brand_profile_banner_logo_height = 2131165303;

        private dimen() {}
    }

    public static final class drawable {
        public static int agent_picture = 2131230890;
        public static int circular_ripple_mask = 2131230980;
        public static int company_logo = 2131231022;
        public static int edit_text_background = 2131231040;
        public static int edit_text_error_background = 2131231041;
        public static int ic_expand = 2131231308;

        private drawable() {}
    }

    public static final class layout {
        public static int article_view = 2131558488;
        public static int brand_profile_agent_profile = 2131558507;
        public static int brand_profile_contact = 2131558508;
        public static int brand_profile_contact_mail = 2131558509;
        public static int brand_profile_contact_phone_entry = 2131558510;
        public static int brand_profile_footer_link = 2131558511;
        public static int brand_profile_question = 2131558512;
        public static int content_module_view = 2131558563;
        public static int objectpage_view_brand_profile = 2131558834;

        private layout() {}
    }

    public static final class id {
        public static int agent_heading = 2131361963;
        public static int agent_image = 2131361964;
        public static int agent_name = 2131361965;
        public static int agent_phone_number_list = 2131361966;
        public static int agent_profile = 2131361967;
        public static int agent_title = 2131361968;
        public static int article_description = 2131361990;
        public static int article_heading = 2131361991;
        public static int article_image = 2131361992;
        public static int article_link_borderless_button = 2131361993;
        public static int article_link_button = 2131361994;
        public static int article_list = 2131361995;
        public static int background = 2131362010;
        public static int background_space = 2131362011;
        public static int brand_logo = 2131362127;
        public static int contact = 2131362397;
        public static int contact_content = 2131362398;
        public static int contact_group = 2131362399;
        public static int contact_options_bottom = 2131362401;
        public static int contact_options_top = 2131362402;
        public static int contact_title = 2131362403;
        public static int content = 2131362405;
        public static int email = 2131362539;
        public static int email_display = 2131362541;
        public static int endGuide = 2131362553;
        public static int footer = 2131362716;
        public static int footer_ads = 2131362717;
        public static int footer_button = 2131362718;
        public static int footer_homepage = 2131362719;
        public static int footer_linear_layout = 2131362720;
        public static int footer_logo = 2131362721;
        public static int footer_logo_background = 2131362722;
        public static int footer_title = 2131362723;
        public static int header_background = 2131362817;
        public static int header_button = 2131362818;
        public static int header_logo = 2131362819;
        public static int link_to_change_email = 2131362977;
        public static int mail_contact_option = 2131363011;
        public static int name_input = 2131363210;
        public static int name_input_header = 2131363211;
        public static int other = 2131363323;
        public static int other_questions_input = 2131363324;
        public static int other_questions_input_char_count = 2131363325;
        public static int other_questions_input_info = 2131363326;
        public static int phone_contact_option = 2131363366;
        public static int phone_error_text = 2131363367;
        public static int phone_input = 2131363368;
        public static int phone_input_container = 2131363369;
        public static int phone_input_title = 2131363370;
        public static int questions = 2131363457;
        public static int questions_error_text = 2131363458;
        public static int questions_title = 2131363459;
        public static int send_questions_button = 2131363736;
        public static int send_questions_disclaimer = 2131363737;
        public static int show_contact_button = 2131363789;
        public static int startGuide = 2131363851;
        public static int title = 2131363955;
        public static int realtorProfile = 2131363533;
        public static int realtor_profile_graph = 2131363534;
        public static int toRealtorProfile = 2131364063;

        private id() {}
    }

    public static final class integer {
        public static int phone_min_digits = 2131427418;

        private integer() {}
    }

    public static final class string {
        public static int ads_link_text = 2132017422;
        public static int agent_heading_text = 2132017426;
        public static int buy_link_text = 2132017739;
        public static int change_email_text = 2132017796;
        public static int collapsed_header_button_text = 2132017849;
        public static int companyprofile_call = 2132017884;
        public static int companyprofile_homepage = 2132017885;
        public static int companyprofile_meet_the_team = 2132017886;
        public static int companyprofile_more_ads = 2132017887;
        public static int companyprofile_org_number = 2132017888;
        public static int companyprofile_realtor_profile = 2132017889;
        public static int companyprofile_realtor_profile_callout = 2132017890;
        public static int companyprofile_send_email = 2132017891;
        public static int contact_max_characters = 2132017917;
        public static int contact_message_disclaimer = 2132017918;
        public static int contact_title_text = 2132017920;
        public static int dsa_accepted = 2132018084;
        public static int email_explanation = 2132018110;
        public static int email_title_text = 2132018113;
        public static int footer_button_text = 2132018414;
        public static int header_title_text = 2132018515;
        public static int homepage_link_text = 2132018527;
        public static int mail_contact_option_text = 2132019031;
        public static int other_questions_error_message = 2132019594;
        public static int other_questions_text = 2132019595;
        public static int phone_contact_option_text = 2132019613;
        public static int phone_error_message = 2132019614;
        public static int phone_input_title_text = 2132019615;
        public static int questions_error_message = 2132019796;
        public static int questions_title = 2132019797;
        public static int scroll_to_content_module = 2132020403;
        public static int send_failure_message = 2132020436;
        public static int send_questions_button_text = 2132020440;
        public static int send_questions_disclaimer = 2132020441;
        public static int send_success_message = 2132020442;
        public static int your_name = 2132020975;

        private string() {}
    }

    public static final class navigation {
        public static int realtor_profile_graph = 2131820622;

        private navigation() {}
    }

    public static final class styleable {
        public static int[] ContentModuleView = {2130969271};
        public static int ContentModuleView_horizontal;

        private styleable() {}
    }
}
