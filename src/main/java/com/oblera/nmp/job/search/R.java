package com.oblera.nmp.job.search;

public final class R {
  private R() {
  }

  public static final class string {
    public static int smart_search_feedback_bottom_sheet_text_field_title = 2132020566;

    public static int smart_search_retry = 2132020579;

    public static int job_promo_save_search_job_thanks_message = 2132018831;

    public static int ai_summary_working_languages = 2132017461;

    public static int job_result_application_deadline = 2132018832;

    public static int smart_search_restart = 2132020578;

    public static int job_time_new_today = 2132018860;

    public static int smart_search_search_based_on_jobprofile = 2132020581;

    public static int smart_search_job_profile_edit = 2132020571;

    public static int job_edialog_ribbon_text = 2132018680;

    public static int ai_summary_deadline = 2132017456;

    public static int smart_search_loading = 2132020574;

    public static int smart_search_dynamic_filter_all = 2132020561;

    public static int ai_summary_industry = 2132017457;

    public static int job_disclaimer_published_body_shared = 2132018676;

    public static int ai_summary_qualifications_title = 2132017459;

    public static int job_smartsearch_toolbar_title = 2132018854;

    public static int smart_search_job_profile_loading_text_first = 2132020572;

    public static int smart_search_an_error_has_occured_retry = 2132020559;

    public static int job_feature_feedback_prompt_thanks = 2132018689;

    public static int job_new_search_no_results_error = 2132018774;

    public static int job_new_search_filter_button = 2132018770;

    public static int ai_summary_continue_button_text = 2132017455;

    public static int smart_search_ribbon_easy_apply = 2132020580;

    public static int job_new_search_error_title = 2132018769;

    public static int job_sort_option_published = 2132018856;

    public static int job_aggregated_ad_title = 2132018579;

    public static int smart_search_error_message = 2132020562;

    public static int bullet_point = 2132017725;

    public static int job_new_search_unknown_error = 2132018783;

    public static int ai_summary_beta_tag = 2132017454;

    public static int job_new_search_search_placeholder = 2132018777;

    public static int job_sort_option_closest = 2132018855;

    public static int job_new_search_save_search = 2132018775;

    public static int job_disclaimer_published_title = 2132018677;

    public static int job_disclaimer_relevancy_title = 2132018679;

    public static int smart_search_text_field_hint = 2132020583;

    public static int job_new_search_config_error = 2132018768;

    public static int smart_search_conversation_limit = 2132020560;

    public static int smart_search_show_more = 2132020582;

    public static int ai_summary_task_title = 2132017460;

    public static int job_disclaimer_placement_title = 2132018675;

    public static int job_new_search_timeout_error = 2132018780;

    public static int job_onboarding_entry_button_text = 2132018785;

    public static int job_profile_value_proposition_text = 2132018828;

    public static int job_disclaimer_distance_title = 2132018673;

    public static int job_new_search_load_more_failed = 2132018771;

    public static int smart_search_feedback_bottom_sheet_positive_send = 2132020565;

    public static int ai_summary_offers_title = 2132017458;

    public static int job_new_search_network_error = 2132018772;

    public static int job_promo_save_search_job_message = 2132018830;

    public static int smart_search_feedback_default = 2132020568;

    public static int job_disclaimer_distance_body_shared = 2132018672;

    public static int job_disclaimer_relevancy_body_jobs = 2132018678;

    public static int job_promo_save_search_job_button = 2132018829;

    public static int job_new_search_title = 2132018781;

    public static int job_onboarding_illustration_content_desc = 2132018787;

    public static int ai_generated_summary = 2132017453;

    public static int job_new_search_try_again = 2132018782;

    public static int job_new_search_save_search_description = 2132018776;

    public static int smart_search_feedback_bottom_sheet_title = 2132020567;

    public static int smart_search_intro_text = 2132020570;

    public static int smart_search_feedback_bottom_sheet_negative_keywords_title = 2132020564;

    public static int job_new_search_adjust_filters = 2132018767;

    public static int smart_search_no_job_profile_sheet_get_started_button = 2132020576;

    public static int smart_search_job_profile_loading_text_second = 2132020573;

    public static int job_onboarding_entry_title = 2132018786;

    public static int job_new_search_sort_title = 2132018779;

    public static int smart_search_no_job_profile_sheet_title = 2132020577;

    public static int next_button_text = 2132019448;

    public static int job_new_search_server_error = 2132018778;

    public static int job_sort_option_relevance = 2132018857;

    public static int job_disclaimer_placement_body_shared = 2132018674;

    public static int job_new_search_no_results = 2132018773;

    public static int smart_search_action_search_examples_top_text = 2132020558;

    public static int smart_search_action_search_examples_main_text = 2132020557;

    public static int smart_search_action_jobprofile_main_text = 2132020555;

    public static int smart_search_feedback_success = 2132020569;

    public static int smart_search_action_jobprofile_top_text = 2132020556;

    public static int smart_search_no_job_profile_sheet_description = 2132020575;

    public static int smart_search_feedback_bottom_sheet_negative_close = 2132020563;

    public static int job_onboarding_entry_body = 2132018784;

    public static int job_ribbon_easy_apply = 2132018833;

    private string() {
    }
  }

  public static final class plurals {
    public static int relative_time_hours_since = 2131886128;

    public static int relative_time_days_since = 2131886127;

    public static int relative_time_months_since = 2131886129;

    public static int job_result_item_job_positions = 2131886099;

    private plurals() {
    }
  }

  public static final class id {
    public static int hide_item = 2131362828;

    public static int result_frame = 2131363599;

    public static int smartSearch = 2131363803;

    public static int item_image = 2131362903;

    public static int read_only_search_container = 2131363474;

    public static int jobSearchMap = 2131362915;

    public static int job_search_graph = 2131362926;

    public static int job_new_search_graph = 2131362923;

    public static int create_job_profile_button = 2131362435;

    public static int result_page_container = 2131363607;

    public static int view_options_compose_view = 2131364172;

    public static int jobNewSearchLegal = 2131362911;

    public static int filter_tag_row = 2131362687;

    public static int jobSearchContainer = 2131362914;

    public static int banner_audience_tracking_view = 2131362018;

    public static int job_new_search = 2131362922;

    public static int action_job_new_search_to_jobNewSearchLegal = 2131361899;

    public static int snackbar_container = 2131363806;

    public static int search_results_recyclerview = 2131363688;

    public static int jobSearch = 2131362913;

    public static int content_card_modal = 2131362409;

    public static int fragment_job_search_results = 2131362734;

    public static int separator = 2131363741;

    public static int item_subtitle = 2131362904;

    public static int jobLegal = 2131362910;

    public static int appbar = 2131361986;

    public static int jobNewSearchMap = 2131362912;

    public static int grey_background = 2131362799;

    public static int toolbar_container = 2131364090;

    public static int job_smart_search_graph = 2131362927;

    public static int action_job_new_search_to_jobNewSearchMap = 2131361900;

    public static int bottom_sheet_grab_area = 2131362108;

    public static int bottom_sheet = 2131362066;

    public static int item_title = 2131362905;

    public static int search_results_result_layout = 2131363689;

    public static int compose_view = 2131362386;

    public static int search_more_progress = 2131363685;

    public static int new_search_root = 2131363239;

    private id() {
    }
  }

  public static final class layout {
    public static int job_new_search_fragment = 2131558672;

    public static int job_result_page_container_screen = 2131558676;

    public static int job_result_list_job_profile_value_proposition_list_item = 2131558675;

    public static int job_result_page_container_screen_masterdetail = 2131558677;

    public static int job_result_list_job_onboarding_entry_list_item = 2131558674;

    public static int job_resultpage_screen_masterdetail = 2131558679;

    public static int job_result_filter_tag_row = 2131558673;

    public static int job_resultpage_screen = 2131558678;

    private layout() {
    }
  }

  public static final class navigation {
    public static int job_smart_search_graph = 2131820571;

    public static int job_new_search_graph = 2131820569;

    public static int job_search_graph = 2131820570;

    private navigation() {
    }
  }

  public static final class drawable {
    public static int ic_filter_search = 2131231330;

    public static int ic_smart_search_other_examples = 2131231588;

    public static int ic_smart_search_job_profile = 2131231587;

    public static int ic_check_circle = 2131231247;

    private drawable() {
    }
  }
}
