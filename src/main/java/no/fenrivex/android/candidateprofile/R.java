package no.fenrivex.android.candidateprofile;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}


        public static int dropDownEnabled = 0x7f040202;

        public static int filterName = 0x7f04025a;
    }

    public static final class dimen {

        private dimen() {}


        public static int box_plot_height = 0x7f070075;

        public static int bubble_arrow_down_height = 0x7f07007b;

        public static int bubble_arrow_down_offset = 0x7f07007c;

        public static int bubble_arrow_down_width = 0x7f07007d;

        public static int job_rate_text_field_width = 0x7f07014f;

        public static int saved_searches_overview_item_active_border_size = 0x7f070422;

        public static int saved_searches_overview_item_circle_image_size = 0x7f070423;

        public static int saved_searches_overview_item_inactive_border_size = 0x7f070424;

        public static int saved_searches_overview_item_inner_circle_size = 0x7f070425;

        public static int saved_searches_overview_item_width = 0x7f070426;
    }

    public static final class drawable {

        private drawable() {}
        public static int jobprofile_icon_24dp = 0x7f0807e0;


        public static int education_banner = 0x7f080142;

        public static int ellipse = 0x7f080144;

        public static int employment_banner = 0x7f080145;

        public static int emptysate_education = 0x7f080146;

        public static int emptystate_language = 0x7f080147;

        public static int emptystate_work_experiece = 0x7f080148;

        public static int fetching_recommendations = 0x7f08019f;

        public static int graph_average = 0x7f0801c4;

        public static int graph_median = 0x7f0801c5;

        public static int graph_topquartile = 0x7f0801c6;

        public static int ic_clear_secondary_16dp = 0x7f08021f;

        public static int ic_cv = 0x7f08022a;

        public static int ic_dots = 0x7f080239;

        public static int ic_download = 0x7f08023a;

        public static int ic_eyeoff = 0x7f080253;

        public static int ic_eyeoff_24dp = 0x7f080254;

        public static int ic_graph_pie_24dp = 0x7f080270;

        public static int ic_job_search = 0x7f08028c;

        public static int ic_jobprofile_small = 0x7f08028d;

        public static int ic_mail_24dp = 0x7f0802a1;

        public static int ic_menu_horizontal = 0x7f0802b4;

        public static int ic_plus = 0x7f080336;

        public static int ic_recommendations = 0x7f080349;

        public static int ic_salary = 0x7f08034e;

        public static int ic_send = 0x7f080359;

        public static int ic_trash_can_delete = 0x7f08038d;

        public static int ic_upload = 0x7f080393;

        public static int jc_education = 0x7f0803b8;

        public static int jc_free_text = 0x7f0803b9;

        public static int jc_job = 0x7f0803ba;

        public static int jc_location = 0x7f0803bb;

        public static int jc_skills = 0x7f0803bc;

        public static int job_ai_logo = 0x7f0803bd;

        public static int job_compass = 0x7f0803bf;

        public static int jobprofile_background = 0x7f0803c0;

        public static int location_banner = 0x7f0803c4;

        public static int next_role_illustration = 0x7f08040d;

        public static int openforjob = 0x7f080437;

        public static int personalization_disabled = 0x7f08043d;

        public static int pie = 0x7f08043e;

        public static int preferred_location = 0x7f08044e;

        public static int preferred_role = 0x7f08044f;

        public static int preferred_skills = 0x7f080450;

        public static int profile_completion_banner = 0x7f080454;

        public static int rectangle = 0x7f0804e2;

        public static int rectangle_orange = 0x7f0804e3;

        public static int salary = 0x7f0804f3;

        public static int salary_icon_24dp = 0x7f0804f4;

        public static int skills_banner = 0x7f0804fb;

        public static int ssb_logo = 0x7f0804fe;

        public static int tree = 0x7f080503;

        public static int wishfromjob = 0x7f080637;

        public static int work_situation = 0x7f080638;
    }

    public static final class id {

        private id() {}
        public static int file_delete = 0x7f0a0bea;
        public static int file_download = 0x7f0a0beb;
        public static int profile_delete = 0x7f0a0be9;
        public static int toEducationHistory = 0x7f0a0be8;
        public static int toJobHistory = 0x7f0a0be7;


        public static int job_application_history = 0x7f0a0464;

        public static int job_market_front = 0x7f0a0468;

        public static int job_marketfront_graph = 0x7f0a0469;

        public static int job_profile_cv = 0x7f0a046c;

        public static int job_profile_salary = 0x7f0a046d;

        public static int job_title_check = 0x7f0a0470;

        public static int job_title_check_graph = 0x7f0a0471;

        public static int job_type = 0x7f0a0472;

        public static int job_type_graph = 0x7f0a0473;

        public static int jobcompass_aspirations = 0x7f0a0474;

        public static int jobcompass_education = 0x7f0a0475;

        public static int jobcompass_employment = 0x7f0a0476;

        public static int jobcompass_landing = 0x7f0a0477;

        public static int jobcompass_location = 0x7f0a0478;

        public static int jobcompass_openness = 0x7f0a0479;

        public static int jobcompass_preferences = 0x7f0a047a;

        public static int jobcompass_results = 0x7f0a047b;

        public static int jobcompass_skills = 0x7f0a047c;

        public static int jobprofile_onboarding_graph = 0x7f0a047d;

        public static int new_job_profile = 0x7f0a05a5;

        public static int new_job_profile_graph = 0x7f0a05a6;

        public static int onboarding_education = 0x7f0a05e3;

        public static int onboarding_employment = 0x7f0a05e4;

        public static int onboarding_location = 0x7f0a05e5;

        public static int onboarding_next_role = 0x7f0a05e6;

        public static int onboarding_skills = 0x7f0a05e7;

        public static int salary_employment = 0x7f0a0737;

        public static int salary_employment_graph = 0x7f0a0738;

        public static int salary_info = 0x7f0a0739;

        public static int salary_info_graph = 0x7f0a073a;

        public static int salary_job_profile_check = 0x7f0a073b;

        public static int salary_job_profile_check_graph = 0x7f0a073c;

        public static int salary_landing = 0x7f0a073d;

        public static int salary_landing_graph = 0x7f0a073e;

        public static int salary_result = 0x7f0a073f;

        public static int salary_result_graph = 0x7f0a0740;

        public static int toJobProfileCV = 0x7f0a08b5;

        public static int toJobTitleCheck = 0x7f0a08b7;

        public static int toSalaryLanding = 0x7f0a08eb;

        public static int toSkills = 0x7f0a08f1;

        public static int toStory = 0x7f0a08f3;

        public static int work_situation = 0x7f0a0a19;
    }

    public static final class navigation {

        private navigation() {}


        public static int job_marketfront_graph = 0x7f110018;

        public static int job_title_check_graph = 0x7f11001c;

        public static int job_type_graph = 0x7f11001d;

        public static int jobprofile_onboarding_graph = 0x7f11001e;

        public static int new_job_profile_graph = 0x7f110038;

        public static int salary_employment_graph = 0x7f110065;

        public static int salary_info_graph = 0x7f110066;

        public static int salary_job_profile_check_graph = 0x7f110067;

        public static int salary_landing_graph = 0x7f110068;

        public static int salary_result_graph = 0x7f110069;
    }

    public static final class raw {

        private raw() {}


        public static int finn_ai_spinner = 0x7f130001;
    }

    public static final class layout {

        private layout() {}
        public static int file_option_bottomsheet = 0x7f0d03e5;
        public static int profile_delete_bottomsheet = 0x7f0d03e4;
    }

    public static final class string {

        private string() {}
        public static int job_profile_card_desc_text = 0x7f1432f2;
        public static int job_profile_landing_page_welcome_title_jobprofile = 0x7f1432f1;
        public static int marketfront_jobprofile_banner_description_label = 0x7f1432ee;
        public static int marketfront_jobprofile_banner_title_label = 0x7f1432ed;
        public static int marketfront_no_jobprofile_banner_description_label = 0x7f1432f0;
        public static int marketfront_no_jobprofile_banner_title_label = 0x7f1432ef;
        public static int salary_card_desc_text = 0x7f1432f3;
        public static int salary_card_new_badge_text = 0x7f1432f4;


        public static int add_button = 0x7f1400f7;

        public static int add_dream_job = 0x7f1400f9;

        public static int add_education_button = 0x7f1400fa;

        public static int add_language_button = 0x7f1400fc;

        public static int add_locations = 0x7f1400fd;

        public static int add_salary_text_button = 0x7f1400fe;

        public static int add_summary_button = 0x7f1400ff;

        public static int add_work_experience_button = 0x7f140102;

        public static int add_your_skills = 0x7f140103;

        public static int ai_generated_summary = 0x7f14012d;

        public static int ai_summary_beta_tag = 0x7f14012e;

        public static int ai_summary_continue_button_text = 0x7f14012f;

        public static int ai_summary_deadline = 0x7f140130;

        public static int ai_summary_industry = 0x7f140131;

        public static int ai_summary_offers_title = 0x7f140132;

        public static int ai_summary_qualifications_title = 0x7f140133;

        public static int ai_summary_task_title = 0x7f140134;

        public static int ai_summary_working_languages = 0x7f140135;

        public static int application_history_item_label_removed = 0x7f140144;

        public static int application_history_item_label_sent = 0x7f140145;

        public static int application_history_item_missing_applications_description = 0x7f140146;

        public static int application_history_item_missing_applications_title = 0x7f140147;

        public static int application_history_label_application_history = 0x7f140148;

        public static int application_history_label_description = 0x7f140149;

        public static int application_history_label_sent_applications = 0x7f14014a;

        public static int application_history_remove_from_list = 0x7f14014b;

        public static int average_salary_description = 0x7f140166;

        public static int banner_get_started_label = 0x7f14017a;

        public static int banner_question_work_state = 0x7f14017b;

        public static int banner_question_work_state_subtitle = 0x7f14017c;

        public static int box_plot_average = 0x7f1401af;

        public static int box_plot_average_explanation = 0x7f1401b0;

        public static int box_plot_data_meaning = 0x7f1401b1;

        public static int box_plot_explanation = 0x7f1401b2;

        public static int box_plot_median = 0x7f1401b3;

        public static int box_plot_median_explanation = 0x7f1401b4;

        public static int box_plot_quartiles = 0x7f1401b5;

        public static int box_plot_quartiles_explanation = 0x7f1401b6;

        public static int box_plot_salary_steps_title = 0x7f1401b7;

        public static int bullet_point = 0x7f14023d;

        public static int change = 0x7f140282;

        public static int coming_soon = 0x7f1402c8;

        public static int competence_section_description = 0x7f1402e4;

        public static int competence_section_title = 0x7f1402e5;

        public static int contact_info_input_error_text = 0x7f1402f9;

        public static int contact_info_invalid_email_error_text = 0x7f1402fa;

        public static int contact_info_invalid_phone_error_text = 0x7f1402fb;

        public static int contact_info_title_text = 0x7f1402fc;

        public static int course_certification_title = 0x7f140323;

        public static int course_description_hint = 0x7f140324;

        public static int course_description_label = 0x7f140325;

        public static int course_issued_date_label = 0x7f140326;

        public static int course_issuer_hint = 0x7f140327;

        public static int course_issuer_label = 0x7f140328;

        public static int course_name_hint = 0x7f140329;

        public static int course_name_label = 0x7f14032a;

        public static int courses_section_description = 0x7f14032b;

        public static int courses_section_title = 0x7f14032c;

        public static int cpo_contact_info_detail_text = 0x7f14032d;

        public static int cpo_contact_info_full_name_hint = 0x7f14032e;

        public static int cpo_contact_info_phone_hint = 0x7f14032f;

        public static int create_new_employment = 0x7f140330;

        public static int current_education_text = 0x7f140333;

        public static int current_job_text = 0x7f140334;

        public static int cv_parsing_auto_fill_description = 0x7f140338;

        public static int cv_parsing_auto_fill_title = 0x7f140339;

        public static int cv_parsing_error_description = 0x7f14033a;

        public static int cv_parsing_error_title = 0x7f14033b;

        public static int cv_parsing_failed_error = 0x7f14033c;

        public static int cv_parsing_invalid_file_type_error = 0x7f14033d;

        public static int cv_parsing_pick_file_subtitle = 0x7f14033e;

        public static int cv_parsing_pick_file_title = 0x7f14033f;

        public static int cv_parsing_retry_button = 0x7f140340;

        public static int cv_parsing_sheet_body = 0x7f140341;

        public static int cv_parsing_sheet_privacy = 0x7f140342;

        public static int cv_parsing_sheet_title = 0x7f140343;

        public static int cv_parsing_show_changes_button = 0x7f140344;

        public static int cv_parsing_success_description = 0x7f140345;

        public static int cv_parsing_success_message = 0x7f140346;

        public static int cv_parsing_timeout_error = 0x7f140347;

        public static int cv_parsing_upload_button = 0x7f140348;

        public static int cv_parsing_upload_error = 0x7f140349;

        public static int cv_section_contact_info = 0x7f14034a;

        public static int cv_section_education = 0x7f14034b;

        public static int cv_section_employment = 0x7f14034c;

        public static int cv_section_language = 0x7f14034d;

        public static int cv_section_summary = 0x7f14034e;

        public static int delete_salary_button_text = 0x7f14036b;

        public static int documents_title = 0x7f140391;

        public static int drop_down_icon_content_desc = 0x7f1403a1;

        public static int edit_employer_name_text = 0x7f1403a7;

        public static int edit_job_title_text = 0x7f1403a9;

        public static int edit_salary_button_text = 0x7f1403ab;

        public static int education_empty_description = 0x7f1403ae;

        public static int education_info_title_text = 0x7f1403af;

        public static int education_level_text = 0x7f1403b0;

        public static int education_title_text = 0x7f1403b1;

        public static int employer_input_validation_error_msg = 0x7f1403c2;

        public static int employer_job_invitations_description = 0x7f1403c3;

        public static int employer_job_invitations_title = 0x7f1403c4;

        public static int employer_name_hint = 0x7f1403c5;

        public static int employer_title_subtext = 0x7f1403c6;

        public static int employer_title_text = 0x7f1403c7;

        public static int employment_description = 0x7f1403c8;

        public static int employment_sector_government = 0x7f1403c9;

        public static int employment_sector_municipal = 0x7f1403ca;

        public static int employment_sector_private = 0x7f1403cb;

        public static int employment_sector_title_text = 0x7f1403cc;

        public static int employment_title_hint = 0x7f1403cd;

        public static int employment_title_subtext = 0x7f1403ce;

        public static int employment_title_text = 0x7f1403cf;

        public static int employment_toolbar_title = 0x7f1403d0;

        public static int empty_state_title = 0x7f1403dd;

        public static int encouragement_100 = 0x7f1403de;

        public static int encouragement_60 = 0x7f1403df;

        public static int encouragement_70 = 0x7f1403e0;

        public static int encouragement_80 = 0x7f1403e1;

        public static int encouragement_90 = 0x7f1403e2;

        public static int end_date_error_text = 0x7f1403e3;

        public static int experience_range_max = 0x7f14043f;

        public static int file_delete_text = 0x7f1404c1;

        public static int file_download_text = 0x7f1404c2;

        public static int filter_bottom_sheet_reset = 0x7f1404cb;

        public static int filter_bottom_sheet_title = 0x7f1404cc;

        public static int filter_salary_experience_title = 0x7f1404ce;

        public static int filter_salary_leadership_title = 0x7f1404cf;

        public static int filter_salary_sector_title = 0x7f1404d0;

        public static int gender_desc_text = 0x7f140534;

        public static int gender_dropdown_text = 0x7f140535;

        public static int gender_title_text = 0x7f140536;

        public static int job_compass_activation_error = 0x7f14059e;

        public static int job_compass_add_education = 0x7f14059f;

        public static int job_compass_add_employment = 0x7f1405a0;

        public static int job_compass_aspiration_higher_salary = 0x7f1405a1;

        public static int job_compass_aspiration_leadership = 0x7f1405a2;

        public static int job_compass_aspiration_personal_growth = 0x7f1405a3;

        public static int job_compass_aspiration_relevant_studies = 0x7f1405a4;

        public static int job_compass_aspiration_try_new_industry = 0x7f1405a5;

        public static int job_compass_aspiration_try_new_role = 0x7f1405a6;

        public static int job_compass_aspiration_uncertain = 0x7f1405a7;

        public static int job_compass_aspiration_work_life_balance = 0x7f1405a8;

        public static int job_compass_aspirations_description = 0x7f1405a9;

        public static int job_compass_aspirations_title = 0x7f1405aa;

        public static int job_compass_delete_education = 0x7f1405ab;

        public static int job_compass_delete_employment = 0x7f1405ac;

        public static int job_compass_education_subtitle = 0x7f1405ad;

        public static int job_compass_education_title = 0x7f1405ae;

        public static int job_compass_employment_subtitle = 0x7f1405af;

        public static int job_compass_employment_title = 0x7f1405b0;

        public static int job_compass_landing_answer_cta = 0x7f1405b1;

        public static int job_compass_landing_bullet_1 = 0x7f1405b2;

        public static int job_compass_landing_bullet_2 = 0x7f1405b3;

        public static int job_compass_landing_bullet_3 = 0x7f1405b4;

        public static int job_compass_landing_description = 0x7f1405b5;

        public static int job_compass_landing_footer_note = 0x7f1405b6;

        public static int job_compass_landing_title = 0x7f1405b7;

        public static int job_compass_next_step = 0x7f1405b8;

        public static int job_compass_openness_actively_seeking = 0x7f1405b9;

        public static int job_compass_openness_considering_change = 0x7f1405ba;

        public static int job_compass_openness_description = 0x7f1405bb;

        public static int job_compass_openness_not_looking = 0x7f1405bc;

        public static int job_compass_openness_open_to_right = 0x7f1405bd;

        public static int job_compass_openness_title = 0x7f1405be;

        public static int job_compass_openness_uncertain = 0x7f1405bf;

        public static int job_compass_option_not_selected = 0x7f1405c0;

        public static int job_compass_option_selected = 0x7f1405c1;

        public static int job_compass_preferences_complete_button = 0x7f1405c2;

        public static int job_compass_preferences_description = 0x7f1405c3;

        public static int job_compass_preferences_error = 0x7f1405c4;

        public static int job_compass_preferences_label = 0x7f1405c5;

        public static int job_compass_preferences_optional = 0x7f1405c6;

        public static int job_compass_preferences_placeholder = 0x7f1405c7;

        public static int job_compass_preferences_title = 0x7f1405c8;

        public static int job_compass_results_add_role = 0x7f1405c9;

        public static int job_compass_results_bottom_sheet_title = 0x7f1405ca;

        public static int job_compass_results_button = 0x7f1405cb;

        public static int job_compass_results_completed_description = 0x7f1405cc;

        public static int job_compass_results_completed_title = 0x7f1405cd;

        public static int job_compass_results_empty = 0x7f1405ce;

        public static int job_compass_results_relevance_negative = 0x7f1405cf;

        public static int job_compass_results_relevance_positive = 0x7f1405d0;

        public static int job_compass_results_relevance_question = 0x7f1405d1;

        public static int job_compass_results_relevance_thanks = 0x7f1405d2;

        public static int job_compass_results_roles_limit_warning_body = 0x7f1405d3;

        public static int job_compass_results_roles_limit_warning_title = 0x7f1405d4;

        public static int job_compass_results_salary_label = 0x7f1405d5;

        public static int job_compass_results_save_error = 0x7f1405d6;

        public static int job_compass_results_skills_title = 0x7f1405d7;

        public static int job_compass_results_why_title = 0x7f1405d8;

        public static int job_compass_title = 0x7f1405d9;

        public static int job_compass_upload_cv_cta = 0x7f1405da;

        public static int job_details_title_text = 0x7f1405ef;

        public static int job_info_skills_title = 0x7f140608;

        public static int job_location_title = 0x7f140629;

        public static int job_market_banner_hi_default = 0x7f14062a;

        public static int job_market_banner_hi_name = 0x7f14062b;

        public static int job_market_banner_no_profile_full_text = 0x7f14062c;

        public static int job_market_banner_no_profile_highlighted_text = 0x7f14062d;

        public static int job_market_banner_profile_support_highlighted_text = 0x7f14062e;

        public static int job_market_banner_profile_support_text = 0x7f14062f;

        public static int job_market_front_emptystate_enable_personalization_button = 0x7f140630;

        public static int job_market_front_emptystate_fetching_jobs = 0x7f140631;

        public static int job_market_front_emptystate_no_recommendations_message = 0x7f140632;

        public static int job_market_front_emptystate_personalization_disabled_message = 0x7f140633;

        public static int job_market_front_emptystate_search_alternative = 0x7f140634;

        public static int job_market_front_saved_search_error = 0x7f140635;

        public static int job_market_front_saved_searches_title = 0x7f140636;

        public static int job_market_front_saved_searches_view_all = 0x7f140637;

        public static int job_market_front_title = 0x7f140638;

        public static int job_profile_activities_header = 0x7f14066b;

        public static int job_profile_applied_jobs = 0x7f14066c;

        public static int job_profile_applied_jobs_desc = 0x7f14066d;

        public static int job_profile_check_desc = 0x7f14066e;

        public static int job_profile_cv = 0x7f14066f;

        public static int job_profile_cv_desc = 0x7f140670;

        public static int job_profile_desired_next_job = 0x7f140671;

        public static int job_profile_education_delete_confirmation_desc = 0x7f140672;

        public static int job_profile_employemnt_list_title = 0x7f140673;

        public static int job_profile_employer_delete_confirmation_desc = 0x7f140674;

        public static int job_profile_favorites = 0x7f140675;

        public static int job_profile_favorites_desc = 0x7f140676;

        public static int job_profile_followed_companies = 0x7f140677;

        public static int job_profile_followed_companies_desc = 0x7f140678;

        public static int job_profile_from_and_to_date = 0x7f140679;

        public static int job_profile_item_delete_confirmation_title = 0x7f14067a;

        public static int job_profile_onboarding_landing_line_1 = 0x7f140684;

        public static int job_profile_onboarding_landing_line_2 = 0x7f140685;

        public static int job_profile_onboarding_landing_line_3 = 0x7f140686;

        public static int job_profile_onboarding_landing_sub_title_text = 0x7f140687;

        public static int job_profile_onboarding_landing_title = 0x7f140688;

        public static int job_profile_text = 0x7f140689;

        public static int job_profile_title = 0x7f14068a;

        public static int job_profile_tools_header = 0x7f14068b;

        public static int job_situation = 0x7f1406a1;

        public static int job_situation_description = 0x7f1406a2;

        public static int job_situation_employed = 0x7f1406a3;

        public static int job_situation_student = 0x7f1406a4;

        public static int job_situation_unemployed = 0x7f1406a5;

        public static int job_title_check_postfix = 0x7f1406ad;

        public static int job_title_check_prefix = 0x7f1406ae;

        public static int job_title_check_search_title = 0x7f1406af;

        public static int job_title_check_suggestion_desc = 0x7f1406b0;

        public static int job_title_check_toolbar_heading = 0x7f1406b1;

        public static int job_type_dropdown = 0x7f1406b8;

        public static int jobprofile_now = 0x7f1406b9;

        public static int language_empty_description = 0x7f1406c7;

        public static int language_item_title_text = 0x7f1406c8;

        public static int language_level_text = 0x7f1406c9;

        public static int link_add_button_text = 0x7f1406d4;

        public static int link_save_button_text = 0x7f1406d5;

        public static int link_title = 0x7f1406d6;

        public static int link_title_hint = 0x7f1406d7;

        public static int link_title_label = 0x7f1406d8;

        public static int link_url_hint = 0x7f1406d9;

        public static int link_url_label = 0x7f1406da;

        public static int links_section_description = 0x7f1406dd;

        public static int links_section_title = 0x7f1406de;

        public static int location_empty_description = 0x7f1406e8;

        public static int location_section = 0x7f1406ea;

        public static int location_title_hint = 0x7f1406ec;

        public static int location_title_text = 0x7f1406ed;

        public static int locations_autocomplete_hint = 0x7f1406f0;

        public static int locations_autocomplete_hint_text = 0x7f1406f1;

        public static int login_from_another_account_button_text = 0x7f1406f8;

        public static int logout_alert_are_you_sure = 0x7f140705;

        public static int logout_alert_confirmation_message = 0x7f140706;

        public static int logout_alert_log_out = 0x7f140707;

        public static int marketfront_email_toggle_text_disabled = 0x7f140767;

        public static int marketfront_email_toggle_text_enabled = 0x7f140768;

        public static int marketfront_no_salary_description_label = 0x7f140769;

        public static int marketfront_recommendations_for_you_title_label = 0x7f14076a;

        public static int marketfront_recommendations_selected_tab = 0x7f14076b;

        public static int marketfront_salary_label = 0x7f14076c;

        public static int marketfront_salary_years_of_experience_label = 0x7f14076d;

        public static int missing_fields_description = 0x7f1407a4;

        public static int missing_fields_progress_label = 0x7f1407a5;

        public static int missing_fields_title = 0x7f1407a6;

        public static int next_button_text = 0x7f1408f8;

        public static int next_role_description_text = 0x7f1408f9;

        public static int next_role_employment_autocomplete_subtext = 0x7f1408fa;

        public static int next_role_employment_autocomplete_subtext_error = 0x7f1408fb;

        public static int next_role_employment_question = 0x7f1408fc;

        public static int next_role_employment_title_subtext = 0x7f1408fd;

        public static int next_role_employment_type_desc = 0x7f1408fe;

        public static int next_role_employment_type_subtext = 0x7f1408ff;

        public static int next_role_item_title_text = 0x7f140900;

        public static int next_role_location_question = 0x7f140901;

        public static int next_role_tab_title = 0x7f140902;

        public static int onboarding_create_profile = 0x7f140968;

        public static int onboarding_step_skills = 0x7f140974;

        public static int pill_job_compass = 0x7f1409b5;

        public static int pill_job_profile = 0x7f1409b6;

        public static int pill_salary = 0x7f1409b7;

        public static int pill_smart_search = 0x7f1409b8;

        public static int pill_your_cv = 0x7f1409b9;

        public static int profile_delete = 0x7f1409f1;

        public static int profile_delete_action_warning = 0x7f1409f2;

        public static int profile_delete_file_action_confirm = 0x7f1409f3;

        public static int profile_delete_subtext = 0x7f1409f4;

        public static int profile_file_download_started = 0x7f1409fa;

        public static int profile_recommendation_button_text = 0x7f1409ff;

        public static int role_empty_description = 0x7f140c2b;

        public static int role_section = 0x7f140c2c;

        public static int salary_card_title = 0x7f140c3b;

        public static int salary_category_text = 0x7f140c3c;

        public static int salary_data_quality_excellent = 0x7f140c3d;

        public static int salary_data_quality_excellent_description = 0x7f140c3e;

        public static int salary_data_quality_good = 0x7f140c3f;

        public static int salary_data_quality_good_description = 0x7f140c40;

        public static int salary_data_quality_limited = 0x7f140c41;

        public static int salary_data_quality_limited_description = 0x7f140c42;

        public static int salary_data_quality_minimum = 0x7f140c43;

        public static int salary_data_quality_minimum_description = 0x7f140c44;

        public static int salary_data_quality_ssb_description = 0x7f140c45;

        public static int salary_data_quality_title = 0x7f140c46;

        public static int salary_empty_state_desc_text = 0x7f140c47;

        public static int salary_full_time_salary_description = 0x7f140c48;

        public static int salary_info_additional_responsibility_desc = 0x7f140c49;

        public static int salary_info_additional_responsibility_no = 0x7f140c4a;

        public static int salary_info_additional_responsibility_title = 0x7f140c4b;

        public static int salary_info_additional_responsibility_yes = 0x7f140c4c;

        public static int salary_info_base_salary_desc = 0x7f140c4d;

        public static int salary_info_base_salary_desc_part_time = 0x7f140c4e;

        public static int salary_info_base_salary_title = 0x7f140c4f;

        public static int salary_info_base_salary_title_part_time = 0x7f140c50;

        public static int salary_info_base_salary_validation_error = 0x7f140c51;

        public static int salary_info_bonus_desc = 0x7f140c52;

        public static int salary_info_bonus_title = 0x7f140c53;

        public static int salary_info_bonus_validation_error = 0x7f140c54;

        public static int salary_info_experience_desc = 0x7f140c55;

        public static int salary_info_experience_max_years = 0x7f140c56;

        public static int salary_info_experience_title = 0x7f140c57;

        public static int salary_info_experience_years = 0x7f140c58;

        public static int salary_info_toolbar_title = 0x7f140c59;

        public static int salary_info_total_salary_title = 0x7f140c5a;

        public static int salary_item_title_text = 0x7f140c5b;

        public static int salary_job_type_full_time = 0x7f140c5c;

        public static int salary_job_type_full_time_desc = 0x7f140c5d;

        public static int salary_job_type_part_time = 0x7f140c5e;

        public static int salary_job_type_part_time_desc = 0x7f140c5f;

        public static int salary_job_type_part_time_title = 0x7f140c60;

        public static int salary_job_type_title = 0x7f140c61;

        public static int salary_job_type_toolbar_title = 0x7f140c62;

        public static int salary_landing_start_button_text = 0x7f140c63;

        public static int salary_landing_title = 0x7f140c64;

        public static int salary_landing_title_desc = 0x7f140c65;

        public static int salary_landing_title_desc_anonymous = 0x7f140c66;

        public static int salary_landing_title_desc_email = 0x7f140c67;

        public static int salary_landing_title_desc_privacy = 0x7f140c68;

        public static int salary_landing_toolbar_title = 0x7f140c69;

        public static int salary_linked_to_jobprofile_text = 0x7f140c6a;

        public static int salary_part_time_annual = 0x7f140c6b;

        public static int salary_part_time_annual_desc = 0x7f140c6c;

        public static int salary_part_time_empty_state_button_title = 0x7f140c6d;

        public static int salary_part_time_empty_state_desc = 0x7f140c6e;

        public static int salary_part_time_empty_state_title = 0x7f140c6f;

        public static int salary_part_time_hourly = 0x7f140c70;

        public static int salary_part_time_hourly_desc = 0x7f140c71;

        public static int salary_personal_comparison_description = 0x7f140c72;

        public static int salary_result_average_salary_desc_above_average = 0x7f140c73;

        public static int salary_result_average_salary_desc_below_average = 0x7f140c74;

        public static int salary_result_average_salary_desc_no_salary = 0x7f140c75;

        public static int salary_result_average_salary_title = 0x7f140c76;

        public static int salary_result_data_quality_desc = 0x7f140c77;

        public static int salary_result_data_quality_title = 0x7f140c78;

        public static int salary_result_go_to_job_profile_button_title = 0x7f140c79;

        public static int salary_result_job_profile_desc = 0x7f140c7a;

        public static int salary_result_lower_quartile_lable = 0x7f140c7b;

        public static int salary_result_median_lable = 0x7f140c7c;

        public static int salary_result_no_salary_lable = 0x7f140c7d;

        public static int salary_result_salary_comparison_desc_above_median_quartile = 0x7f140c7e;

        public static int salary_result_salary_comparison_desc_below_median_quartile = 0x7f140c7f;

        public static int salary_result_salary_comparison_desc_lower_quartile = 0x7f140c80;

        public static int salary_result_salary_comparison_desc_upper_quartile = 0x7f140c81;

        public static int salary_result_salary_comparison_desc_without_salary = 0x7f140c82;

        public static int salary_result_salary_comparison_title = 0x7f140c83;

        public static int salary_result_similar_job_title = 0x7f140c84;

        public static int salary_result_ssb_desc = 0x7f140c85;

        public static int salary_result_ssb_title = 0x7f140c86;

        public static int salary_result_thank_you_desc = 0x7f140c87;

        public static int salary_result_thank_you_title = 0x7f140c88;

        public static int salary_result_toolbar_title = 0x7f140c89;

        public static int salary_result_upper_quartile_lable = 0x7f140c8a;

        public static int salary_sheet_title = 0x7f140c8b;

        public static int save_button_text = 0x7f140c90;

        public static int school_hint_text = 0x7f140caf;

        public static int school_question_text = 0x7f140cb0;

        public static int school_question_text_student = 0x7f140cb1;

        public static int school_text = 0x7f140cb2;

        public static int select_month_year = 0x7f140cc9;

        public static int select_month_year_short = 0x7f140cca;

        public static int skills_autocomplete_hint = 0x7f140d46;

        public static int skills_empty_description = 0x7f140d47;

        public static int skills_question_subtext = 0x7f140d48;

        public static int skills_section = 0x7f140d49;

        public static int specialisation_question_text = 0x7f140d78;

        public static int specialisation_question_text_students = 0x7f140d79;

        public static int specialisation_text = 0x7f140d7a;

        public static int specialization_hint_text = 0x7f140d7b;

        public static int stories_ai_generated_summary = 0x7f140d8e;

        public static int stories_ai_summary_deadline = 0x7f140d8f;

        public static int stories_ai_summary_industry = 0x7f140d90;

        public static int stories_ai_summary_offers_title = 0x7f140d91;

        public static int stories_ai_summary_qualifications_title = 0x7f140d92;

        public static int stories_ai_summary_task_title = 0x7f140d93;

        public static int stories_ai_summary_working_languages = 0x7f140d94;

        public static int stories_bullet_point = 0x7f140d95;

        public static int stories_see_the_complete_ad = 0x7f140d96;

        public static int suggestion_text = 0x7f140da3;

        public static int summary_empty_description = 0x7f140da8;

        public static int summary_hint_text = 0x7f140da9;

        public static int summary_item_title_text = 0x7f140daa;

        public static int summary_location_item_title = 0x7f140dab;

        public static int total_salary_text = 0x7f140e0b;

        public static int upload_cv = 0x7f140ea9;

        public static int weekly_digest = 0x7f140ee0;

        public static int weekly_job_recommendations = 0x7f140ee1;

        public static int work_experience_empty_description = 0x7f140ee5;

        public static int your_job_profile_tab_title = 0x7f140eec;
    }

    public static final class styleable {

        private styleable() {}


        public static int AutoComplete_dropDownEnabled = 0x00000000;

        public static int AutoComplete_filterName = 0x00000001;

        public static int[] AutoComplete = {0x7f040202, 0x7f04025a};
    }
}
