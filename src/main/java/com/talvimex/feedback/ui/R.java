package com.talvimex.feedback.ui;

public final class R {

    private R() {}

    public static final class dimen {

        private dimen() {}

        public static int feedback_input_max_width = 2131165488;
        public static int feedback_item_avatar_size = 2131165489;
        public static int feedback_option_default_size = 2131165490;
        public static int feedback_option_selected_size = 2131165491;
        public static int feedback_step_header_min_size = 2131165492;
    }

    public static final class drawable {

        private drawable() {}

        public static int ic_alert_speech = 2131231185;
        public static int ic_check_circle_filled_mini = 2131231248;
        public static int ic_feedback_expired = 2131231325;
        public static int ic_feedback_finished = 2131231326;
        public static int ic_lightbulb = 2131231378;
        public static int ic_score_category_as_advertised = 2131231567;
        public static int ic_score_category_communication = 2131231568;
        public static int ic_score_category_payment = 2131231569;
        public static int ic_score_category_reputation = 2131231570;
        public static int ic_score_category_transaction = 2131231571;
        public static int ic_speech_smiley = 2131231597;
        public static int ic_star_check = 2131231600;
        public static int nmp_avatar = 2131231758;
        public static int nmp_smiley_good = 2131231761;
        public static int nmp_smiley_happy = 2131231762;
        public static int nmp_smiley_neutral = 2131231763;
        public static int nmp_smiley_sad = 2131231764;
    }

    public static final class font {

        private font() {}

        public static int blocketsans_bold = 2131296256;
        public static int blocketsans_medium = 2131296257;
        public static int blocketsans_regular = 2131296258;
    }

    public static final class id {

        private id() {}

        public static int badge_icon = 2131362012;
        public static int badge_title = 2131362014;
        public static int feedbackInput = 2131362658;
        public static int feedback_input_graph = 2131362662;
    }

    public static final class integer {

        private integer() {}

        public static int feedback_character_limit = 2131427349;
    }

    public static final class layout {

        private layout() {}

        public static int trust_category_badge_view = 2131559004;
    }

    public static final class navigation {

        private navigation() {}

        public static int feedback_input_graph = 2131820557;
    }

    public static final class string {

        private string() {}

        public static int content_description_feedback_bad = 2132017930;
        public static int content_description_feedback_good = 2132017931;
        public static int content_description_feedback_input_field = 2132017932;
        public static int content_description_feedback_medium = 2132017933;
        public static int content_description_feedback_very_good = 2132017934;
        public static int content_description_profileimage = 2132017939;
        public static int content_description_step_x_of_n = 2132017945;
        public static int feedback_onboarding_bullet_1 = 2132018359;
        public static int feedback_onboarding_bullet_2 = 2132018360;
        public static int feedback_onboarding_button_label = 2132018361;
        public static int feedback_onboarding_read_more = 2132018362;
        public static int feedback_onboarding_read_more_link = 2132018363;
        public static int feedback_onboarding_subtitle = 2132018364;
        public static int feedback_onboarding_title = 2132018365;
        public static int feedback_read_more_url = 2132018367;
        public static int network_error_message = 2132019438;
        public static int network_error_title = 2132019439;
        public static int trust_badge_communication = 2132020765;
        public static int trust_badge_description = 2132020766;
        public static int trust_badge_good_reviews = 2132020767;
        public static int trust_badge_payment = 2132020768;
        public static int trust_badge_transaction = 2132020769;
        public static int trust_close_feedback_input = 2132020778;
        public static int trust_comment_done_button = 2132020779;
        public static int trust_comment_explanation_for_buyer = 2132020780;
        public static int trust_comment_explanation_for_seller = 2132020781;
        public static int trust_comment_input_hint = 2132020783;
        public static int trust_comment_question_about_buyer = 2132020785;
        public static int trust_comment_question_about_seller = 2132020786;
        public static int trust_content_desc_overall_rating = 2132020794;
        public static int trust_error_closed = 2132020832;
        public static int trust_error_general = 2132020833;
        public static int trust_error_general_subtext = 2132020834;
        public static int trust_error_review_already_left = 2132020835;
        public static int trust_leave_review_title = 2132020842;
        public static int trust_locale = 2132020843;
        public static int trust_no_reviews = 2132020847;
        public static int trust_retry_button = 2132020857;
        public static int trust_score_high = 2132020860;
        public static int trust_score_highest = 2132020861;
        public static int trust_score_low = 2132020862;
        public static int trust_score_medium = 2132020863;
        public static int trust_score_very_high = 2132020864;
        public static int trust_thanks = 2132020871;
        public static int trust_thanks_subtitle = 2132020872;
        public static int trustcomponent_anonymous_user = 2132020887;
        public static int trustcomponent_buyer = 2132020888;
        public static int trustcomponent_seller = 2132020889;
        public static int trustcomponent_unknown_user = 2132020890;
        public static int trustcomponent_user_no_comment_left = 2132020891;
        public static int trustcomponent_users_reply = 2132020892;
        public static int trustcomponent_you = 2132020893;
    }
}
