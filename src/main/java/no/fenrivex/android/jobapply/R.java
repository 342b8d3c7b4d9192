package no.fenrivex.android.jobapply;

public final class R {
	public static final class drawable {
		public static int ic_ai_assistant_expand = 0x7f0801ce;
		public static int ic_application_letter = 0x7f0801d5;
		public static int ic_attachment = 0x7f0801de;
		public static int ic_bin = 0x7f0801f5;
		public static int ic_check = 0x7f08020e;
		public static int ic_document_download = 0x7f080232;
		public static int ic_job_rating_star_filled = 0x7f08028a;
		public static int ic_job_rating_star_outline = 0x7f08028b;
		public static int ic_mail = 0x7f0802a0;
		public static int ic_phone = 0x7f080331;
		public static int ic_send = 0x7f080359;
		public static int ic_shrink = 0x7f080362;
		public static int ic_upload = 0x7f080393;
		public static int job_apply_success = 0x7f0803be;
		public static int konfetti_1 = 0x7f0803c1;
		public static int konfetti_2 = 0x7f0803c2;
		private drawable() {}
	}
	public static final class id {
		public static int job_apply = 0x7f0a0465;
		public static int job_apply_graph = 0x7f0a0466;
		private id() {}
	}
	public static final class navigation {
		public static int job_apply_graph = 0x7f110016;
		private navigation() {}
	}
	public static final class string {
		public static int ai_application_file_cover_letter_title_prefix = 0x7f140114;
		public static int ai_application_letter_action_check_grammar = 0x7f140115;
		public static int ai_application_letter_action_default = 0x7f140116;
		public static int ai_application_letter_action_more_confident = 0x7f140117;
		public static int ai_application_letter_action_shorten = 0x7f140118;
		public static int ai_application_letter_action_translate_to_english = 0x7f140119;
		public static int ai_application_letter_action_translate_to_norwegian = 0x7f14011a;
		public static int ai_application_letter_ai_assistant_off = 0x7f14011b;
		public static int ai_application_letter_ai_assistant_on = 0x7f14011c;
		public static int ai_application_letter_button_description = 0x7f14011d;
		public static int ai_application_letter_button_title = 0x7f14011e;
		public static int ai_application_letter_copy = 0x7f14011f;
		public static int ai_application_letter_generated_text_title = 0x7f140120;
		public static int ai_application_letter_loading = 0x7f140121;
		public static int ai_application_letter_menu_edit = 0x7f140122;
		public static int ai_application_letter_menu_preview = 0x7f140123;
		public static int ai_application_letter_menu_remove = 0x7f140124;
		public static int ai_application_letter_toolbar_title = 0x7f140125;
		public static int ai_application_letter_tooltip_ai_off_description = 0x7f140126;
		public static int ai_application_letter_tooltip_ai_off_title = 0x7f140127;
		public static int ai_application_letter_tooltip_ai_on_description = 0x7f140128;
		public static int ai_application_letter_tooltip_ai_on_title = 0x7f140129;
		public static int ai_application_letter_use_as_application_letter = 0x7f14012a;
		public static int drop_down_icon_content_desc = 0x7f1403a1;
		public static int job_button_next = 0x7f140599;
		public static int job_button_send_another_document = 0x7f14059a;
		public static int job_button_send_application = 0x7f14059b;
		public static int job_button_send_document = 0x7f14059c;
		public static int job_button_success_close = 0x7f14059d;
		public static int job_cv_label_upload_new_description = 0x7f1405e9;
		public static int job_cv_label_upload_new_title = 0x7f1405ea;
		public static int job_cv_label_use_job_profile_description = 0x7f1405eb;
		public static int job_cv_label_use_job_profile_title = 0x7f1405ec;
		public static int job_cv_label_use_uploaded_cv_to_job_profile_description = 0x7f1405ed;
		public static int job_cv_label_use_uploaded_cv_to_job_profile_title = 0x7f1405ee;
		public static int job_error_email_invalid = 0x7f1405f9;
		public static int job_error_file_upload_failed = 0x7f1405fa;
		public static int job_error_file_upload_failed_missing_extension = 0x7f1405fb;
		public static int job_error_fix_highlighted_fields = 0x7f1405fc;
		public static int job_error_generic = 0x7f1405fd;
		public static int job_error_phone_number_invalid = 0x7f1405fe;
		public static int job_error_text_cannot_be_empty = 0x7f1405ff;
		public static int job_error_this_field_is_required = 0x7f140600;
		public static int job_file_download_started = 0x7f140602;
		public static int job_hint_aff_dropdown = 0x7f140603;
		public static int job_hint_aff_your_answer = 0x7f140604;
		public static int job_hint_email = 0x7f140605;
		public static int job_hint_first_name = 0x7f140606;
		public static int job_hint_last_name = 0x7f140607;
		public static int job_label_email = 0x7f140625;
		public static int job_label_first_name = 0x7f140626;
		public static int job_label_last_name = 0x7f140627;
		public static int job_label_phone_number = 0x7f140628;
		public static int job_preview_error_label_checkbox_ats = 0x7f140664;
		public static int job_preview_label_aff = 0x7f140665;
		public static int job_preview_label_attachment_cover_letter = 0x7f140666;
		public static int job_preview_label_attachment_cv = 0x7f140667;
		public static int job_preview_label_attachment_other_document = 0x7f140668;
		public static int job_preview_label_attachments = 0x7f140669;
		public static int job_preview_label_general_info = 0x7f14066a;
		public static int job_screen_cover_letter_word_counter = 0x7f140692;
		public static int job_screen_description_aff = 0x7f140693;
		public static int job_screen_description_cv_generated_from_job_profile = 0x7f140694;
		public static int job_screen_description_cv_jobprofile = 0x7f140695;
		public static int job_screen_description_cv_upload = 0x7f140696;
		public static int job_screen_description_cv_uploaded_to_job_profile = 0x7f140697;
		public static int job_screen_description_new_file_uploaded = 0x7f140698;
		public static int job_screen_description_other_documents = 0x7f140699;
		public static int job_screen_description_preview = 0x7f14069a;
		public static int job_screen_subtitle_optional = 0x7f14069b;
		public static int job_screen_title_aff = 0x7f14069c;
		public static int job_screen_title_cover_letter = 0x7f14069d;
		public static int job_screen_title_cv = 0x7f14069e;
		public static int job_screen_title_general_info = 0x7f14069f;
		public static int job_screen_title_other_documents = 0x7f1406a0;
		public static int job_success_description = 0x7f1406aa;
		public static int job_success_main_text = 0x7f1406ab;
		public static int job_toast_create_job_profile_to_use_this_option = 0x7f1406b2;
		public static int job_toast_upload_cv_to_job_profile_to_use_this_option = 0x7f1406b6;
		public static int job_toolbar_title_preview = 0x7f1406b7;
		private string() {}
	}
	private R() {}
}
