package no.fenrivex.android.favorites;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static int search_hint = 0x7f0404cb;
    }

    public static final class dimen {

        private dimen() {}

        public static int add_folder_bottom_sheet_peekheight = 0x7f070055;
        public static int create_new_favorite_folder_elevation = 0x7f0700bf;
        public static int create_new_favorite_folder_height = 0x7f0700c0;
        public static int favorite_default_icon_size = 0x7f070125;
        public static int favorite_item_bottom_sheet_image_margin_top = 0x7f070126;
        public static int favorite_item_bottom_sheet_separator_top_margin = 0x7f070127;
        public static int favorite_item_bottom_sheet_title_horizontal_margin = 0x7f070128;
        public static int favorite_item_top_margin = 0x7f070129;
        public static int favorite_note_bottom_sheet_margin_right = 0x7f07012a;
        public static int favorite_note_bottom_sheet_margin_top = 0x7f07012b;
        public static int favorite_note_bottom_sheet_top_bar_height = 0x7f07012c;
        public static int favorite_note_text_margin_start = 0x7f07012d;
        public static int favorite_separator_left_margin = 0x7f07012e;
        public static int favorite_settings_min_height = 0x7f07012f;
    }

    public static final class drawable {

        private drawable() {}

        public static int ic_empty_state_heart = 0x7f080249;
        public static int ic_link = 0x7f080293;
        public static int ic_list = 0x7f080295;
        public static int ic_note = 0x7f080321;
        public static int ic_note_bubble = 0x7f080322;
        public static int ic_notepad = 0x7f080323;
        public static int note_bg = 0x7f080417;
    }

    public static final class id {

        private id() {}

        public static int action_delete = 0x7f0a005e;
        public static int ad_info = 0x7f0a007c;
        public static int ad_info_container = 0x7f0a007e;
        public static int app_bar_layout = 0x7f0a00c1;
        public static int bottom_layout = 0x7f0a0110;
        public static int bubble_icon = 0x7f0a015b;
        public static int close = 0x7f0a01cf;
        public static int container = 0x7f0a0264;
        public static int content_bottom = 0x7f0a0268;
        public static int content_start = 0x7f0a026d;
        public static int content_top = 0x7f0a026e;
        public static int create_new_favorite = 0x7f0a0284;
        public static int create_new_folder_button = 0x7f0a0285;
        public static int create_new_folder_empty_text = 0x7f0a0286;
        public static int edit_note = 0x7f0a02e1;
        public static int empty_state_view = 0x7f0a02f6;
        public static int enable_share_container = 0x7f0a02f7;
        public static int error_text = 0x7f0a0303;
        public static int favorite_bottom_sheet = 0x7f0a034c;
        public static int favorite_sold = 0x7f0a034e;
        public static int favorite_sold_body = 0x7f0a034f;
        public static int favorite_sold_graph = 0x7f0a0350;
        public static int favorite_sold_image = 0x7f0a0351;
        public static int favorite_sold_item_root = 0x7f0a0352;
        public static int favorite_sold_progress_bar = 0x7f0a0353;
        public static int favorite_sold_status_ribbon = 0x7f0a0354;
        public static int favorite_sold_title = 0x7f0a0355;
        public static int favorites = 0x7f0a0356;
        public static int favorites_dynamic_info_box = 0x7f0a0357;
        public static int favorites_folder = 0x7f0a0358;
        public static int favorites_graph = 0x7f0a0359;
        public static int folder_recyclerview = 0x7f0a0395;
        public static int folder_size = 0x7f0a0396;
        public static int folder_thumbnail = 0x7f0a0397;
        public static int folder_title = 0x7f0a0398;
        public static int guideline = 0x7f0a03fb;
        public static int heading = 0x7f0a0406;
        public static int icon_is_added = 0x7f0a041b;
        public static int image = 0x7f0a0423;
        public static int image_overlay = 0x7f0a0428;
        public static int input_field = 0x7f0a043b;
        public static int item_container = 0x7f0a0450;
        public static int left_guideline = 0x7f0a0493;
        public static int list = 0x7f0a04a2;
        public static int location = 0x7f0a04ae;
        public static int note = 0x7f0a05ae;
        public static int note_container = 0x7f0a05af;
        public static int overflow = 0x7f0a0601;
        public static int post_show_collapsing_toolbar_layout = 0x7f0a063b;
        public static int progress_bar = 0x7f0a0662;
        public static int recommendations_header = 0x7f0a06d0;
        public static int result_container = 0x7f0a070e;
        public static int right_guideline = 0x7f0a0723;
        public static int save = 0x7f0a0742;
        public static int search_container = 0x7f0a075f;
        public static int search_view = 0x7f0a076e;
        public static int separator = 0x7f0a079d;
        public static int settings = 0x7f0a07a2;
        public static int settings_change_name = 0x7f0a07b0;
        public static int settings_delete = 0x7f0a07b1;
        public static int settings_edit_list = 0x7f0a07b4;
        public static int settings_note = 0x7f0a07b6;
        public static int settings_share = 0x7f0a07b7;
        public static int settings_share_link_copy = 0x7f0a07b8;
        public static int settings_share_link_text = 0x7f0a07b9;
        public static int settings_share_switch = 0x7f0a07ba;
        public static int share_link_container = 0x7f0a07bc;
        public static int sort_button = 0x7f0a07e4;
        public static int sort_created = 0x7f0a07e5;
        public static int sort_label = 0x7f0a07e8;
        public static int sort_location = 0x7f0a07e9;
        public static int sort_status = 0x7f0a07ea;
        public static int sort_updated = 0x7f0a07ee;
        public static int states = 0x7f0a0815;
        public static int status_label = 0x7f0a0819;
        public static int text_detail = 0x7f0a0854;
        public static int text_detail_container = 0x7f0a0855;
        public static int text_detail_link = 0x7f0a0856;
        public static int text_detail_primary = 0x7f0a0857;
        public static int text_detail_secondary = 0x7f0a0858;
        public static int text_detail_separator = 0x7f0a0859;
        public static int text_detail_tertiary = 0x7f0a085a;
        public static int text_input_layout = 0x7f0a085d;
        public static int title = 0x7f0a0873;
        public static int toFavoriteFolders = 0x7f0a08a0;
        public static int toFavorites = 0x7f0a08a1;
        public static int toolbar = 0x7f0a08f9;
        public static int toolbar_container = 0x7f0a08fa;
        public static int top_bar = 0x7f0a0901;
        public static int top_guideline = 0x7f0a0903;
    }

    public static final class integer {

        private integer() {}

        public static int favorite_list_name_max_chars = 0x7f0b0014;
    }

    public static final class layout {

        private layout() {}

        public static int ad_info_view = 0x7f0d001e;
        public static int dialog_favorites_folder_name = 0x7f0d00b7;
        public static int favorite_folder_bottomsheet = 0x7f0d00d2;
        public static int favorite_item = 0x7f0d00d3;
        public static int favorite_item_note_bottom_sheet = 0x7f0d00d4;
        public static int favorite_item_settings_bottom_sheet = 0x7f0d00d5;
        public static int favorite_settings_bottom_sheet = 0x7f0d00d7;
        public static int favorite_sold_item = 0x7f0d00d8;
        public static int favorite_sold_view = 0x7f0d00d9;
        public static int favorite_sort_bottom_sheet = 0x7f0d00da;
        public static int favorites_folders_create_button_row = 0x7f0d00db;
        public static int favorites_folders_row = 0x7f0d00dc;
        public static int favorites_view = 0x7f0d00dd;
    }

    public static final class menu {

        private menu() {}

        public static int favorites_menu = 0x7f0f0002;
    }

    public static final class navigation {

        private navigation() {}

        public static int favorite_sold_graph = 0x7f11000b;
        public static int favorites_graph = 0x7f11000c;
    }

    public static final class plurals {

        private plurals() {}

        public static int favorites_beds = 0x7f120009;
        public static int favorites_hours = 0x7f12000a;
        public static int favorites_number_of_ads = 0x7f12000b;
        public static int favorites_number_of_favorites = 0x7f12000c;
        public static int favorites_persons = 0x7f12000d;
        public static int favorites_seats = 0x7f12000e;
        public static int favourites_folder_size = 0x7f12000f;
    }

    public static final class string {

        private string() {}
        public static int favorites_toolbar_title_in_edit_mode_folders = 0x7f1432e3;

        public static int favorites_add_to_list_with_name = 0x7f140453;
        public static int favorites_added_to_list = 0x7f140454;
        public static int favorites_bathrooms = 0x7f140455;
        public static int favorites_bedrooms = 0x7f140456;
        public static int favorites_centimeters = 0x7f140457;
        public static int favorites_change_list_name = 0x7f140458;
        public static int favorites_change_name_cancel = 0x7f140459;
        public static int favorites_change_name_save = 0x7f14045a;
        public static int favorites_change_name_title = 0x7f14045b;
        public static int favorites_choose_list = 0x7f14045c;
        public static int favorites_content_description_item_settings = 0x7f14045d;
        public static int favorites_create_new_folder_text = 0x7f14045e;
        public static int favorites_create_note = 0x7f14045f;
        public static int favorites_day_price = 0x7f140460;
        public static int favorites_delete_confirmation_body = 0x7f140461;
        public static int favorites_delete_confirmation_dialog_positive_button_text = 0x7f140462;
        public static int favorites_delete_confirmation_negative_button_text = 0x7f140463;
        public static int favorites_delete_confirmation_title = 0x7f140464;
        public static int favorites_delete_item = 0x7f140465;
        public static int favorites_delete_list = 0x7f140466;
        public static int favorites_deleted_add_title = 0x7f140467;
        public static int favorites_edit_list = 0x7f140468;
        public static int favorites_edit_note = 0x7f140469;
        public static int favorites_empty_message = 0x7f14046a;
        public static int favorites_empty_text = 0x7f14046b;
        public static int favorites_empty_title = 0x7f14046c;
        public static int favorites_favourite_deleted = 0x7f14046d;
        public static int favorites_feet = 0x7f14046e;
        public static int favorites_folder_create_error = 0x7f14046f;
        public static int favorites_folder_name_already_exists = 0x7f140470;
        public static int favorites_folder_select_all_title = 0x7f140471;
        public static int favorites_folder_select_title = 0x7f140472;
        public static int favorites_folder_text_search_hint = 0x7f140473;
        public static int favorites_from = 0x7f140474;
        public static int favorites_generic_error = 0x7f140475;
        public static int favorites_give_list_name = 0x7f140476;
        public static int favorites_horsepower = 0x7f140477;
        public static int favorites_hotel_rating = 0x7f140478;
        public static int favorites_hotel_stars = 0x7f140479;
        public static int favorites_initial_payment = 0x7f14047a;
        public static int favorites_item_delete_confirmation_body = 0x7f14047b;
        public static int favorites_item_delete_confirmation_dialog_positive_button_text = 0x7f14047c;
        public static int favorites_item_delete_confirmation_title = 0x7f14047d;
        public static int favorites_not_available_status = 0x7f14047e;
        public static int favorites_not_available_title = 0x7f14047f;
        public static int favorites_note_hint = 0x7f140480;
        public static int favorites_per_month = 0x7f140481;
        public static int favorites_per_year = 0x7f140482;
        public static int favorites_removed_from_list = 0x7f140483;
        public static int favorites_result = 0x7f140484;
        public static int favorites_save_note = 0x7f140485;
        public static int favorites_share_error_message = 0x7f140486;
        public static int favorites_share_hotel = 0x7f140487;
        public static int favorites_share_item = 0x7f140488;
        public static int favorites_share_list = 0x7f140489;
        public static int favorites_share_list_copy = 0x7f14048a;
        public static int favorites_share_list_text = 0x7f14048b;
        public static int favorites_shared_list_not_available_text = 0x7f14048c;
        public static int favorites_shared_list_not_available_title = 0x7f14048d;
        public static int favorites_shared_separator = 0x7f14048e;
        public static int favorites_shared_suffix = 0x7f14048f;
        public static int favorites_sold_body = 0x7f140490;
        public static int favorites_sold_error_text = 0x7f140491;
        public static int favorites_sold_recommendations_header = 0x7f140492;
        public static int favorites_sold_status_label = 0x7f140493;
        public static int favorites_sort_closest_to_me = 0x7f140494;
        public static int favorites_sort_created = 0x7f140495;
        public static int favorites_sort_label_updated = 0x7f140496;
        public static int favorites_sort_last_updated = 0x7f140497;
        public static int favorites_sort_status = 0x7f140498;
        public static int favorites_squaremeters = 0x7f140499;
        public static int favorites_text_search_hint = 0x7f14049a;
        public static int favorites_title = 0x7f14049b;
        public static int favorites_to = 0x7f14049c;
        public static int favorites_toolbar_title_count = 0x7f14049d;
        public static int favorites_toolbar_title_in_edit_mode_items = 0x7f14049e;
        public static int favorites_tooltip = 0x7f14049f;
        public static int favorites_unable_to_delete_favorite_folder = 0x7f1404a5;
        public static int favorites_unable_to_delete_favourite = 0x7f1404a6;
        public static int favorites_unable_to_delete_favourites = 0x7f1404a7;
        public static int favorites_unable_to_save_favourite = 0x7f1404a8;
        public static int favorites_viewing = 0x7f1404a9;
        public static int favorites_viewing_span_multiple_days = 0x7f1404aa;
        public static int favorites_week_price = 0x7f1404ab;
        public static int favorites_weekend_price = 0x7f1404ac;
        public static int favorites_write_note = 0x7f1404ad;
        public static int favorites_year_contract = 0x7f1404ae;
        public static int favorites_year_contract_contact_landlord = 0x7f1404af;
        public static int favourites_empty_title = 0x7f1404b0;
        public static int favorite_folder_toolbar_navigation_icon_content_description = 0x7f1432a0;
        public static int favorites_toolbar_menu_item_enter_edit_mode_folder = 0x7f1432a1;
        public static int favorites_toolbar_menu_item_select_all = 0x7f1432a2;
    }

    public static final class style {

        private style() {}

        public static int FavoriteSold_RibbonText = 0x7f15023d;
        public static int FavoritesBottomSheetItem = 0x7f15023e;
        public static int FavoritesNoteBottomSheetHeading = 0x7f15023f;
        public static int FavoritesSortItemBottomSheet = 0x7f150240;
        public static int FavoritesSortItemSelectedBottomSheet = 0x7f150241;
    }

    public static final class styleable {

        private styleable() {}

        public static int[] SearchView = { 0x01010034, 0x010100da, 0x0101011f, 0x0101014f, 0x01010150, 0x01010220, 0x01010264, 0x7f040044,
                0x7f040045, 0x7f040056, 0x7f04005e, 0x7f040068, 0x7f040138, 0x7f04018c, 0x7f0401d7, 0x7f04029a, 0x7f0402a2, 0x7f0402ac, 0x7f0402c9,
                0x7f040320, 0x7f040487, 0x7f040488, 0x7f0404c6, 0x7f0404c7, 0x7f0404c8, 0x7f0404ca, 0x7f0404cb, 0x7f040549, 0x7f040553, 0x7f04062b,
                0x7f04063b };
        public static int SearchView_android_focusable = 0x00000001;
        public static int SearchView_android_hint = 0x00000004;
        public static int SearchView_android_imeOptions = 0x00000006;
        public static int SearchView_android_inputType = 0x00000005;
        public static int SearchView_android_maxWidth = 0x00000002;
        public static int SearchView_android_text = 0x00000003;
        public static int SearchView_android_textAppearance = 0x00000000;
        public static int SearchView_animateMenuItems = 0x00000007;
        public static int SearchView_animateNavigationIcon = 0x00000008;
        public static int SearchView_autoShowKeyboard = 0x00000009;
        public static int SearchView_backHandlingEnabled = 0x0000000a;
        public static int SearchView_backgroundTint = 0x0000000b;
        public static int SearchView_closeIcon = 0x0000000c;
        public static int SearchView_commitIcon = 0x0000000d;
        public static int SearchView_defaultQueryHint = 0x0000000e;
        public static int SearchView_goIcon = 0x0000000f;
        public static int SearchView_headerLayout = 0x00000010;
        public static int SearchView_hideNavigationIcon = 0x00000011;
        public static int SearchView_iconifiedByDefault = 0x00000012;
        public static int SearchView_layout = 0x00000013;
        public static int SearchView_queryBackground = 0x00000014;
        public static int SearchView_queryHint = 0x00000015;
        public static int SearchView_searchHintIcon = 0x00000016;
        public static int SearchView_searchIcon = 0x00000017;
        public static int SearchView_searchPrefixText = 0x00000018;
        public static int SearchView_search_field_tint = 0x00000019;
        public static int SearchView_search_hint = 0x0000001a;
        public static int SearchView_submitBackground = 0x0000001b;
        public static int SearchView_suggestionRowLayout = 0x0000001c;
        public static int SearchView_useDrawerArrowDrawable = 0x0000001d;
        public static int SearchView_voiceIcon = 0x0000001e;
    }
}
