package no.fenrivex.trust;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int trust_layoutType = 2130970138;
    public static int trust_nameLabelFont = 2130970139;
    public static int trust_showBadges = 2130970140;
    public static int trust_showDescription = 2130970141;

    private attr() {
    }
  }

  public static final class dimen {
    public static int trust_profile_avatar_size = 2131166345;
    public static int trust_total_score_container = 2131166346;
    public static int trust_verified_icon_profile = 2131166347;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ic_camera_import = 2131231239;
    public static int ic_feedback = 2131231324;
    public static int ic_message = 2131231413;
    public static int ic_placeholder_bordered = 2131231541;
    public static int ic_support = 2131231614;
    public static int ic_verification_shield = 2131231648;

    private drawable() {
    }
  }

  public static final class id {
    public static int barrier = 2131362029;
    public static int default_layout = 2131362461;
    public static int description = 2131362466;
    public static int edit_avatar_icon = 2131362527;
    public static int edit_layout = 2131362528;
    public static int email = 2131362539;
    public static int login_btn = 2131363001;
    public static int member_since = 2131363074;
    public static int name = 2131363207;
    public static int profile_image = 2131363424;
    public static int verified_icon = 2131364155;

    private id() {
    }
  }

  public static final class layout {
    public static int trust_identity_profile_logged_out_view = 2131559005;
    public static int trust_identity_profile_view_default = 2131559006;
    public static int trust_identity_profile_view_edit = 2131559007;

    private layout() {
    }
  }

  public static final class plurals {
    public static int trust_time_remaining_to_leave_review = 2131886134;

    private plurals() {
    }
  }

  public static final class string {
    public static int content_description_ad_image = 2132017924;
    public static int content_description_given_review = 2132017935;
    public static int content_description_pending_review = 2132017938;
    public static int content_description_received_review = 2132017941;
    public static int content_description_review_author = 2132017942;
    public static int content_description_review_date = 2132017943;
    public static int content_description_review_rating = 2132017944;
    public static int private_feedback_empty_body = 2132019669;
    public static int private_feedback_empty_given_title = 2132019670;
    public static int private_feedback_empty_received_title = 2132019671;
    public static int private_feedback_error_body = 2132019672;
    public static int private_feedback_error_button_label = 2132019673;
    public static int private_feedback_error_title = 2132019674;
    public static int private_feedback_header_url = 2132019675;
    public static int private_feedback_list_title = 2132019676;
    public static int private_feedback_read_more_label = 2132019677;
    public static int profile_name_logged_out = 2132019709;
    public static int profile_tab_reviews_given = 2132019712;
    public static int profile_tab_reviews_received = 2132019713;
    public static int profile_trust_dispute_error = 2132019714;
    public static int profile_trust_reply_was_deleted = 2132019715;
    public static int profile_trust_review_feedback = 2132019716;
    public static int profile_trust_review_was_deleted = 2132019717;
    public static int profile_trust_review_was_disputed = 2132019718;
    public static int show_contact_address = 2132020531;
    public static int show_contact_info = 2132020532;
    public static int trust_announcement_hint_closed = 2132020760;
    public static int trust_announcement_hint_opened = 2132020761;
    public static int trust_announcement_rated = 2132020762;
    public static int trust_announcement_sent = 2132020763;
    public static int trust_anonymous_user = 2132020764;
    public static int trust_badge_communication = 2132020765;
    public static int trust_badge_description = 2132020766;
    public static int trust_badge_good_reviews = 2132020767;
    public static int trust_badge_payment = 2132020768;
    public static int trust_badge_transaction = 2132020769;
    public static int trust_bought_from_label = 2132020770;
    public static int trust_bought_label = 2132020771;
    public static int trust_button_leave_review = 2132020772;
    public static int trust_buyer = 2132020773;
    public static int trust_buyer_replied_at = 2132020774;
    public static int trust_category_communication = 2132020775;
    public static int trust_category_product = 2132020776;
    public static int trust_category_transaction = 2132020777;
    public static int trust_comment_hint = 2132020782;
    public static int trust_comment_question = 2132020784;
    public static int trust_comment_question_optional = 2132020787;
    public static int trust_content_desc_avatar = 2132020788;
    public static int trust_content_desc_avatar_edit = 2132020789;
    public static int trust_content_desc_category_overall_rating = 2132020790;
    public static int trust_content_desc_close_hint = 2132020791;
    public static int trust_content_desc_current_step = 2132020792;
    public static int trust_content_desc_open_hint = 2132020793;
    public static int trust_content_desc_overall_rating = 2132020794;
    public static int trust_content_desc_rating = 2132020795;
    public static int trust_content_desc_verified_user = 2132020796;
    public static int trust_continue_button = 2132020797;
    public static int trust_delete_error = 2132020798;
    public static int trust_delete_reply = 2132020799;
    public static int trust_delete_reply_confirmation = 2132020800;
    public static int trust_delete_review = 2132020801;
    public static int trust_delete_review_ask_why = 2132020802;
    public static int trust_delete_review_content_description = 2132020803;
    public static int trust_delete_review_explanation_buyer = 2132020804;
    public static int trust_delete_review_explanation_seller = 2132020805;
    public static int trust_deleted_review_text = 2132020806;
    public static int trust_display_name_tooltip = 2132020807;
    public static int trust_dispute_comment_explanation = 2132020808;
    public static int trust_dispute_dialog_character_limit_error = 2132020809;
    public static int trust_dispute_dialog_claim_description = 2132020810;
    public static int trust_dispute_dialog_claim_title = 2132020811;
    public static int trust_dispute_dialog_contact_sender_action = 2132020812;
    public static int trust_dispute_dialog_contact_sender_description = 2132020813;
    public static int trust_dispute_dialog_continue = 2132020814;
    public static int trust_dispute_dialog_customer_service_action = 2132020815;
    public static int trust_dispute_dialog_customer_service_description = 2132020816;
    public static int trust_dispute_dialog_description = 2132020817;
    public static int trust_dispute_dialog_feedback_description = 2132020818;
    public static int trust_dispute_dialog_feedback_title = 2132020819;
    public static int trust_dispute_dialog_no = 2132020820;
    public static int trust_dispute_dialog_page2_title = 2132020821;
    public static int trust_dispute_dialog_reply_action = 2132020822;
    public static int trust_dispute_dialog_reply_description = 2132020823;
    public static int trust_dispute_dialog_send_dispute = 2132020824;
    public static int trust_dispute_dialog_send_feedback = 2132020825;
    public static int trust_dispute_dialog_sensitive_positive_option = 2132020826;
    public static int trust_dispute_dialog_subtitle = 2132020827;
    public static int trust_dispute_dialog_subtitle_sensitive = 2132020828;
    public static int trust_dispute_dialog_subtitle_trade = 2132020829;
    public static int trust_dispute_dialog_title = 2132020830;
    public static int trust_dispute_dialog_trade_positive_option = 2132020831;
    public static int trust_error_closed = 2132020832;
    public static int trust_error_general = 2132020833;
    public static int trust_feedback_report_rejected = 2132020836;
    public static int trust_feedback_reported = 2132020837;
    public static int trust_how_was_buying = 2132020838;
    public static int trust_how_was_selling = 2132020839;
    public static int trust_leave_review = 2132020840;
    public static int trust_leave_review_til_end_of_day = 2132020841;
    public static int trust_mark_as_sold_error = 2132020844;
    public static int trust_member_since = 2132020845;
    public static int trust_no_review_text = 2132020846;
    public static int trust_no_reviews = 2132020847;
    public static int trust_reply = 2132020849;
    public static int trust_reply_comment_explanation = 2132020850;
    public static int trust_reply_counter = 2132020851;
    public static int trust_reply_help_text = 2132020852;
    public static int trust_reply_label = 2132020853;
    public static int trust_reply_sent_successfully = 2132020854;
    public static int trust_report_feedback = 2132020855;
    public static int trust_reported = 2132020856;
    public static int trust_retry_button = 2132020857;
    public static int trust_review_deletion_help_up_improve = 2132020858;
    public static int trust_review_list_header = 2132020859;
    public static int trust_score_highest = 2132020861;
    public static int trust_score_low = 2132020862;
    public static int trust_score_medium = 2132020863;
    public static int trust_secondary_continue_button = 2132020865;
    public static int trust_seller = 2132020866;
    public static int trust_seller_replied_at = 2132020867;
    public static int trust_send_reply = 2132020868;
    public static int trust_sold_label = 2132020869;
    public static int trust_sold_to_label = 2132020870;
    public static int trust_thanks_subtitle = 2132020872;
    public static int trust_user_hidden_review = 2132020873;
    public static int trust_user_left_no_review = 2132020874;
    public static int trust_user_no_comment_left = 2132020875;
    public static int trust_user_pending_review = 2132020876;
    public static int trust_users_reply = 2132020877;
    public static int trust_you = 2132020878;
    public static int trust_you_bought = 2132020879;
    public static int trust_you_deleted_review_text = 2132020880;
    public static int trust_you_left_no_review = 2132020881;
    public static int trust_you_no_comment_left = 2132020882;
    public static int trust_you_replied_at = 2132020883;
    public static int trust_you_sold = 2132020884;
    public static int trust_your_reply = 2132020885;
    public static int trust_your_review_of = 2132020886;

    private string() {
    }
  }

  public static final class style {
    public static int TrustMultilineLineText = 2132083915;

    private style() {
    }
  }

  public static final class styleable {
    public static int TrustIdentityProfileView_trust_layoutType = 0;
    public static int TrustIdentityProfileView_trust_nameLabelFont = 1;
    public static int TrustIdentityProfileView_trust_showDescription = 2;
    public static int TrustReputationProfileView_trust_showBadges = 0;
    public static int[] TrustIdentityProfileView = {
      2130970138, 2130970139, 2130970141
    };
    public static int[] TrustReputationProfileView = {
      2130970140
    };

    private styleable() {
    }
  }
}
