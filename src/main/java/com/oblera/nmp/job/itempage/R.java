package com.oblera.nmp.job.itempage;

public final class R {
  private R() {
  }

  public static final class string {
    public static int job_itempage_application_deadline_prefix = 0x7f1432e8;
    public static int job_itempage_company_prefix = 0x7f1432e6;
    public static int job_itempage_extent_prefix = 0x7f1432ea;
    public static int job_itempage_job_title_prefix = 0x7f1432e7;
    public static int job_itempage_location_prefix = 0x7f1432ec;
    public static int job_itempage_no_of_positions_prefix = 0x7f1432eb;
    public static int job_itempage_sector_prefix = 0x7f1432e9;
    public static int ai_fab_content_desc = 2132017451;

    public static int ai_fab_job_match_entry = 2132017452;

    public static int job_item_more_positions_company = 2132018713;

    public static int job_item_see_more = 2132018719;

    public static int job_item_sector_suffix = 2132018718;

    public static int job_item_gallery_play_video = 2132018709;

    public static int job_item_homepage = 2132018710;

    public static int job_item_company_location = 2132018700;

    public static int job_item_about_employer = 2132018697;

    public static int job_item_external_source = 2132018704;

    public static int job_brand_related_link = 2132018584;

    public static int job_brand_link = 2132018581;

    public static int job_item_similar_positions = 2132018722;

    public static int job_item_source_description = 2132018724;

    public static int job_item_learn_more_company = 2132018712;

    public static int job_item_contact_question = 2132018701;

    public static int job_item_send_message = 2132018720;

    public static int job_contact_action_message = 2132018653;

    public static int job_contact_action_call = 2132018651;

    public static int job_contact_email_note = 2132018654;

    public static int job_contact_send_cta = 2132018662;

    public static int job_item_skills_title = 2132018723;

    public static int job_item_last_modified = 2132018711;

    public static int job_item_finn_code = 2132018705;

    public static int job_item_apply_here = 2132018698;

    public static int job_item_easy_application = 2132018703;

    public static int job_item_report_fraud = 2132018717;

    public static int job_item_share_via = 2132018721;

    public static int job_contact_message_placeholder = 2132018658;

    public static int job_contact_phone_placeholder = 2132018661;

    public static int job_contact_phone_label = 2132018660;

    public static int job_contact_message_label = 2132018657;

    public static int job_item_full_description = 2132018706;

    public static int job_brand_more_positions = 2132018582;

    public static int job_item_read_more = 2132018716;

    public static int job_item_deadline_prefix = 2132018702;

    public static int job_item_open_directions = 2132018715;

    public static int profile_field_education = 2132019704;

    public static int job_item_no_recommendations = 2132018714;

    public static int profile_field_language = 2132019705;

    public static int job_contact_error_phone_required = 2132018656;

    public static int job_item_gallery_counter = 2132018708;

    public static int job_toast_sending_message = 2132018867;

    public static int job_brand_close = 2132018580;

    public static int job_brand_read_workplace = 2132018583;

    public static int job_match_score_label = 2132018761;

    public static int profile_field_bio = 2132019703;

    public static int job_item_beta = 2132018699;

    public static int job_profile_nudge_subtitle = 2132018816;

    public static int job_contact_action_copy_number = 2132018652;

    public static int job_contact_error_message_required = 2132018655;

    public static int job_contact_moderation_note = 2132018659;

    public static int job_contact_send_message_title = 2132018663;

    public static int job_item_gallery_close = 2132018707;

    public static int job_match_error_close = 2132018745;

    public static int job_match_error_title = 2132018746;

    public static int job_match_header_high_subtitle = 2132018747;

    public static int job_match_header_high_title = 2132018748;

    public static int job_match_header_low_subtitle = 2132018749;

    public static int job_match_header_low_title = 2132018750;

    public static int job_match_header_mid_subtitle = 2132018751;

    public static int job_match_header_mid_title = 2132018752;

    public static int job_match_header_title = 2132018753;

    public static int job_match_insufficient_info_message = 2132018754;

    public static int job_match_insufficient_info_title = 2132018755;

    public static int job_match_insufficient_missing_field_title = 2132018756;

    public static int job_match_loading_analyzing = 2132018757;

    public static int job_match_loading_calculating = 2132018758;

    public static int job_match_loading_checking = 2132018759;

    public static int job_match_loading_wait = 2132018760;

    public static int job_match_score_percentage = 2132018762;

    public static int job_match_section_good_match = 2132018763;

    public static int job_match_section_say_in_app = 2132018764;

    public static int job_match_update_cv = 2132018765;

    public static int job_match_update_profile = 2132018766;

    public static int job_profile_nudge_bottom_sheet_body = 2132018811;

    public static int job_profile_nudge_bottom_sheet_not_now = 2132018812;

    public static int job_profile_nudge_bottom_sheet_save_button = 2132018813;

    public static int job_profile_nudge_bottom_sheet_title = 2132018814;

    public static int job_profile_nudge_link_text = 2132018815;

    public static int job_profile_nudge_success_full = 2132018817;

    public static int job_profile_nudge_success_message = 2132018818;

    public static int job_profile_nudge_title = 2132018819;

    public static int job_toast_sending_message_fail = 2132018868;

    public static int job_toast_sending_message_success = 2132018869;

    private string() {
    }
  }

  public static final class plurals {
    public static int job_item_positions_count = 2131886098;

    private plurals() {
    }
  }

  public static final class id {
    public static int object_page_view_general_info_text = 2131363287;

    public static int toReportAd = 2131364071;

    public static int job_item_page_graph = 2131362919;

    public static int itemPage = 2131362895;

    public static int toPoiMap = 2131364050;

    public static int cell_wrapping_button_text = 2131362190;

    private id() {
    }
  }

  public static final class layout {
    public static int job_itempage_adview_general_info = 0x7f0d03e1;

    public static int job_itempage_job_aggregated = 0x7f0d03e2;

    public static int job_itempage_job_full_time = 0x7f0d03e3;

    public static int job_itempage_cell_bfft = 0x7f0d03e6;

    public static int job_itempage_cell_wrapping_button = 0x7f0d03e7;

    private layout() {
    }
  }

  public static final class navigation {
    public static int job_item_page_graph = 2131820567;

    private navigation() {
    }
  }
}
