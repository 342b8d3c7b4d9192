package no.fenrivex.android.notifications;

public final class R {
	public static final class dimen {
		public static int notification_divider_fullwidth_padding = 0x7f0703f1;
		public static int notification_image_circle_radius = 0x7f0703f2;
		public static int notification_new_notifications_margin_top = 0x7f0703f7;
		public static int notification_new_notifications_stroke_width = 0x7f0703f8;
		public static int notification_thumbnail_size = 0x7f0703fe;
		public static int notification_tip_indicator_accent_margin = 0x7f0703ff;
		public static int notification_tip_indicator_shadow_margin = 0x7f070400;
		public static int notification_tip_indicator_size = 0x7f070401;
		private dimen() {}
	}
	public static final class drawable {
		public static int accent_indicator = 0x7f0800a4;
		public static int ad_placeholder = 0x7f0800a6;
		public static int background_indicator_tips_notification = 0x7f0800b9;
		public static int divider_item_notfication = 0x7f08013a;
		public static int ic_chevron_mini_right = 0x7f080219;
		public static int ic_heart_mini = 0x7f080277;
		public static int ic_list = 0x7f080295;
		public static int ic_notification_small = 0x7f080324;
		public static int ic_profile_mini = 0x7f080343;
		public static int ic_search_mini = 0x7f080357;
		public static int ic_star_mini = 0x7f080372;
		public static int ic_tag_mini = 0x7f080381;
		public static int notification_favourite_icon = 0x7f08041f;
		public static int notification_label_background = 0x7f080421;
		public static int notification_placeholder = 0x7f080423;
		public static int saved_search_notification_icon = 0x7f0804f6;
		private drawable() {}
	}
	public static final class id {
		public static int accent = 0x7f0a002b;
		public static int app_bar_layout = 0x7f0a00c1;
		public static int background = 0x7f0a00da;
		public static int caption = 0x7f0a0170;
		public static int content = 0x7f0a0265;
		public static int footer = 0x7f0a039c;
		public static int group_chevron = 0x7f0a03f2;
		public static int group_icon = 0x7f0a03f4;
		public static int group_overflow = 0x7f0a03f5;
		public static int group_parent = 0x7f0a03f6;
		public static int group_text = 0x7f0a03f7;
		public static int heading = 0x7f0a0406;
		public static int icon = 0x7f0a0419;
		public static int image = 0x7f0a0423;
		public static int indicator = 0x7f0a0437;
		public static int label = 0x7f0a048a;
		public static int link = 0x7f0a049d;
		public static int logo = 0x7f0a04bc;
		public static int mark_all_as_read_button = 0x7f0a04d8;
		public static int mark_all_as_read_button_wrapper = 0x7f0a04d9;
		public static int nc_pull_to_refresh = 0x7f0a0598;
		public static int notification_recycler = 0x7f0a05bf;
		public static int overflow = 0x7f0a0601;
		public static int parent = 0x7f0a060d;
		public static int placeholder = 0x7f0a062f;
		public static int placeholder_bg = 0x7f0a0630;
		public static int price = 0x7f0a0643;
		public static int result_layout = 0x7f0a0710;
		public static int ribbon = 0x7f0a071d;
		public static int rich_body = 0x7f0a071f;
		public static int sort_button = 0x7f0a07e4;
		public static int subtitle = 0x7f0a0825;
		public static int time = 0x7f0a086c;
		public static int title = 0x7f0a0873;
		private id() {}
	}
	public static final class layout {
		public static int indicator_type_notification = 0x7f0d010f;
		public static int page_tab_notification = 0x7f0d01b5;
		public static int row_group_notification = 0x7f0d022d;
		public static int row_header_notification = 0x7f0d022e;
		public static int row_placeholder_notification = 0x7f0d022f;
		public static int row_tips_basic = 0x7f0d0233;
		public static int row_unknown = 0x7f0d0234;
		public static int search_notification = 0x7f0d0247;
		public static int search_notification_no_image = 0x7f0d0248;
		private layout() {}
	}
	public static final class plurals {
		public static int finnbox_new_message = 0x7f120010;
		public static int gcm_finnbox_x_conversations = 0x7f120011;
		public static int new_hit_saved_search = 0x7f12001f;
		public static int push_notification_new_alert_summary_price_changed = 0x7f120024;
		public static int push_notification_x_new_price_changes = 0x7f120025;
		public static int saved_search_title_hits = 0x7f120032;
		public static int saved_search_total_ads = 0x7f120033;
		public static int x_new_hits_saved_search = 0x7f120037;
		private plurals() {}
	}
	public static final class raw {
		public static int finn_jingle = 0x7f130002;
		private raw() {}
	}
	public static final class string {
		public static int add_to_favorites = 0x7f140101;
		public static int mark_all_as_read = 0x7f14075f;
		public static int notification_location_employer_title = 0x7f140926;
		public static int notification_saved_search_recycler_tag = 0x7f140935;
		public static int notification_setting_failed = 0x7f140936;
		public static int notification_tab_saved_search_empty_state_button = 0x7f140937;
		public static int notification_tab_saved_search_empty_state_subtitle = 0x7f140938;
		public static int notification_tab_saved_search_empty_state_title = 0x7f140939;
		public static int notification_tab_tips_placeholder_subtitle = 0x7f14093a;
		public static int notification_tab_tips_placeholder_title = 0x7f14093b;
		public static int notification_tips_recycler_tag = 0x7f14093c;
		public static int notificationconfig_following = 0x7f14093d;
		public static int notificationconfig_generic = 0x7f14093e;
		public static int notificationconfig_generic_desc = 0x7f14093f;
		public static int notificationconfig_generic_light = 0x7f140940;
		public static int notificationconfig_generic_light_desc = 0x7f140941;
		public static int notificationconfig_generic_sound = 0x7f140942;
		public static int notificationconfig_generic_sound_desc = 0x7f140943;
		public static int notificationconfig_generic_vibrate = 0x7f140944;
		public static int notificationconfig_generic_vibrate_desc = 0x7f140945;
		public static int notificationconfig_inbox = 0x7f140946;
		public static int notificationconfig_inbox_desc = 0x7f140947;
		public static int notificationconfig_other = 0x7f140948;
		public static int notificationconfig_pricechanged = 0x7f140949;
		public static int notificationconfig_pricechanged_desc = 0x7f14094a;
		public static int notificationconfig_savedsearch = 0x7f14094b;
		public static int notificationconfig_savedsearch_desc = 0x7f14094c;
		public static int notificationgroup_alertson_specific = 0x7f14094d;
		public static int saved_in_x = 0x7f140c91;
		public static int saved_search_name_placeholder = 0x7f140c9c;
		public static int saved_search_title_single_hit = 0x7f140caa;
		public static int saved_search_view_all = 0x7f140cab;
		public static int search_icon_description = 0x7f140cbb;
		public static int setting_and_spaced = 0x7f140ce3;
		public static int setting_bottom_sheet_read_less = 0x7f140ce7;
		public static int setting_close_bracket = 0x7f140ce9;
		public static int setting_comma_end_space = 0x7f140cea;
		public static int setting_light = 0x7f140cf4;
		public static int setting_notification_alerts_off = 0x7f140cf5;
		public static int setting_open_bracket_start_space = 0x7f140cf6;
		public static int setting_price_favorites_switch_description = 0x7f140cfb;
		public static int setting_sound = 0x7f140cfd;
		public static int setting_vibration = 0x7f140d00;
		public static int sort_as_list = 0x7f140d71;
		public static int sort_by_chronology = 0x7f140d72;
		public static int sort_by_search = 0x7f140d73;
		public static int sort_per_day = 0x7f140d74;
		private string() {}
	}
	public static final class style {
		public static int Notifications_ExtendedFAB = 0x7f150285;
		public static int Notifications_HeaderText = 0x7f150286;
		public static int Notifications_LocationText = 0x7f150287;
		public static int Notifications_PriceText = 0x7f150288;
		public static int Notifications_RibbonText = 0x7f150289;
		public static int Notifications_SavedSearchLinkText = 0x7f15028a;
		public static int Notifications_TimeReceivedText = 0x7f15028b;
		public static int Notifications_Tip_LinkButton = 0x7f15028c;
		public static int Notifications_Tip_Title = 0x7f15028d;
		public static int Notifications_Tip_TopTitle = 0x7f15028e;
		public static int Notifications_TitleText = 0x7f15028f;
		public static int Notifications_TitleText_Ellipsized = 0x7f150290;
		private style() {}
	}
	private R() {}
}
