package com.m10s.pulse.unicorn;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int pulse_unicorn_fragment_enter_anim = 2130772020;

    public static int pulse_unicorn_fragment_exit_anim = 2130772021;

    public static int pulse_unicorn_fragment_pop_enter_anim = 2130772022;

    public static int pulse_unicorn_fragment_pop_exit_anim = 2130772023;
  }

  public static final class color {
    private color() {}

    public static int pulse_unicorn_action_button_border = 2131100722;

    public static int pulse_unicorn_action_button_disabled = 2131100723;

    public static int pulse_unicorn_cell_highlight = 2131100724;

    public static int pulse_unicorn_chip_event_failed_border = 2131100725;

    public static int pulse_unicorn_chip_event_failed_text = 2131100726;

    public static int pulse_unicorn_chip_event_invalid_border = 2131100727;

    public static int pulse_unicorn_chip_event_invalid_text = 2131100728;

    public static int pulse_unicorn_chip_event_valid_border = 2131100729;

    public static int pulse_unicorn_chip_event_valid_text = 2131100730;

    public static int pulse_unicorn_chip_platform_border = 2131100731;

    public static int pulse_unicorn_event_status_failed_status_bar = 2131100732;

    public static int pulse_unicorn_event_status_failed_toolbar = 2131100733;

    public static int pulse_unicorn_event_status_invalid_status_bar = 2131100734;

    public static int pulse_unicorn_event_status_invalid_toolbar = 2131100735;

    public static int pulse_unicorn_event_status_valid_status_bar = 2131100736;

    public static int pulse_unicorn_event_status_valid_toolbar = 2131100737;

    public static int pulse_unicorn_green_success = 2131100738;

    public static int pulse_unicorn_grey_100 = 2131100739;

    public static int pulse_unicorn_grey_200 = 2131100740;

    public static int pulse_unicorn_grey_failed = 2131100741;

    public static int pulse_unicorn_grey_platform = 2131100742;

    public static int pulse_unicorn_json_preview_array = 2131100743;

    public static int pulse_unicorn_json_preview_array_counter_background = 2131100744;

    public static int pulse_unicorn_json_preview_boolean = 2131100745;

    public static int pulse_unicorn_json_preview_key = 2131100746;

    public static int pulse_unicorn_json_preview_null = 2131100747;

    public static int pulse_unicorn_json_preview_number = 2131100748;

    public static int pulse_unicorn_json_preview_object = 2131100749;

    public static int pulse_unicorn_json_preview_search_phrase_highlight = 2131100750;

    public static int pulse_unicorn_json_preview_search_phrase_highlight_active = 2131100751;

    public static int pulse_unicorn_json_preview_string = 2131100752;

    public static int pulse_unicorn_purple = 2131100753;

    public static int pulse_unicorn_red_invalid = 2131100754;

    public static int pulse_unicorn_snackbar = 2131100755;

    public static int pulse_unicorn_text_primary = 2131100756;

    public static int pulse_unicorn_text_secondary = 2131100757;

    public static int pulse_unicorn_white = 2131100758;
  }

  public static final class drawable {
    private drawable() {}

    public static int pulse_unicorn_background_bottom_sheet_button = 2131231830;

    public static int pulse_unicorn_background_bottom_sheet_key_path_input = 2131231831;

    public static int pulse_unicorn_background_bottom_sheet_option = 2131231832;

    public static int pulse_unicorn_background_bottom_sheet_option_selected = 2131231833;

    public static int pulse_unicorn_background_button_action = 2131231834;

    public static int pulse_unicorn_background_button_action_disabled = 2131231835;

    public static int pulse_unicorn_background_button_action_pressed = 2131231836;

    public static int pulse_unicorn_background_button_notification = 2131231837;

    public static int pulse_unicorn_background_button_notification_pressed = 2131231838;

    public static int pulse_unicorn_background_chip_event_failed = 2131231839;

    public static int pulse_unicorn_background_chip_event_failed_counter = 2131231840;

    public static int pulse_unicorn_background_chip_event_invalid = 2131231841;

    public static int pulse_unicorn_background_chip_event_invalid_counter = 2131231842;

    public static int pulse_unicorn_background_chip_event_valid = 2131231843;

    public static int pulse_unicorn_background_chip_event_valid_counter = 2131231844;

    public static int pulse_unicorn_background_chip_filter_item = 2131231845;

    public static int pulse_unicorn_background_chip_key_path = 2131231846;

    public static int pulse_unicorn_background_chip_platform = 2131231847;

    public static int pulse_unicorn_background_event_details_search_view = 2131231848;

    public static int pulse_unicorn_background_filter_badge = 2131231849;

    public static int pulse_unicorn_background_json_element_array_size = 2131231850;

    public static int pulse_unicorn_ic_action_button_filter = 2131231851;

    public static int pulse_unicorn_ic_action_button_filter_disabled = 2131231852;

    public static int pulse_unicorn_ic_action_button_filter_pressed = 2131231853;

    public static int pulse_unicorn_ic_action_button_key_path = 2131231854;

    public static int pulse_unicorn_ic_action_button_key_path_pressed = 2131231855;

    public static int pulse_unicorn_ic_action_button_sort = 2131231856;

    public static int pulse_unicorn_ic_action_button_sort_disabled = 2131231857;

    public static int pulse_unicorn_ic_action_button_sort_pressed = 2131231858;

    public static int pulse_unicorn_ic_arrow_back = 2131231859;

    public static int pulse_unicorn_ic_bottom_sheet_key_path_add = 2131231860;

    public static int pulse_unicorn_ic_chip_key_path_remove = 2131231861;

    public static int pulse_unicorn_ic_collapse = 2131231862;

    public static int pulse_unicorn_ic_delete = 2131231863;

    public static int pulse_unicorn_ic_expand = 2131231864;

    public static int pulse_unicorn_ic_json_search_next = 2131231865;

    public static int pulse_unicorn_ic_json_search_next_disabled = 2131231866;

    public static int pulse_unicorn_ic_json_search_previous = 2131231867;

    public static int pulse_unicorn_ic_json_search_previous_disabled = 2131231868;

    public static int pulse_unicorn_ic_next = 2131231869;

    public static int pulse_unicorn_ic_open_in_new = 2131231870;

    public static int pulse_unicorn_ic_open_in_new_pressed = 2131231871;

    public static int pulse_unicorn_ic_open_pulse_unicorn = 2131231872;

    public static int pulse_unicorn_ic_platform_android = 2131231873;

    public static int pulse_unicorn_ic_platform_ios = 2131231874;

    public static int pulse_unicorn_ic_platform_web = 2131231875;

    public static int pulse_unicorn_ic_pulse_unicorn = 2131231876;

    public static int pulse_unicorn_ic_pulse_validator = 2131231877;

    public static int pulse_unicorn_ic_send_error_info = 2131231878;

    public static int pulse_unicorn_ic_settings = 2131231879;

    public static int pulse_unicorn_ic_settings_notification = 2131231880;

    public static int pulse_unicorn_ic_share = 2131231881;

    public static int pulse_unicorn_ic_status_failed = 2131231882;

    public static int pulse_unicorn_ic_status_failed_invalid = 2131231883;

    public static int pulse_unicorn_ic_status_failed_valid = 2131231884;

    public static int pulse_unicorn_ic_status_invalid = 2131231885;

    public static int pulse_unicorn_ic_status_valid = 2131231886;

    public static int pulse_unicorn_ic_validation_error_info = 2131231887;

    public static int pulse_unicorn_search_view_text_cursor = 2131231888;

    public static int pulse_unicorn_selector_bottom_sheet_sort_option_background = 2131231889;

    public static int pulse_unicorn_selector_button_action_background = 2131231890;

    public static int pulse_unicorn_selector_button_action_text = 2131231891;

    public static int pulse_unicorn_selector_button_notification_background = 2131231892;

    public static int pulse_unicorn_selector_drawable_action_button_filter = 2131231893;

    public static int pulse_unicorn_selector_drawable_action_button_key_path = 2131231894;

    public static int pulse_unicorn_selector_drawable_action_button_sort = 2131231895;

    public static int pulse_unicorn_selector_drawable_open_in_new = 2131231896;

    public static int pulse_unicorn_selector_json_search_next = 2131231897;

    public static int pulse_unicorn_selector_json_search_previous = 2131231898;
  }

  public static final class id {
    private id() {}

    public static int action_buttons_wrapper = 2131361883;

    public static int action_eventFilterBottomSheet_to_filterEventTypeBottomSheet = 2131361888;

    public static int action_eventFilterBottomSheet_to_filterObjectTypeBottomSheet = 2131361889;

    public static int action_eventFilterBottomSheet_to_filterStatusBottomSheet = 2131361890;

    public static int action_eventFilterBottomSheet_to_filterTrackerTypeBottomSheet = 2131361891;

    public static int action_fragmentUnicornEventDetails_to_eventStatusInfoBottomSheet = 2131361892;

    public static int action_fragmentUnicornEventList_to_eventFilterBottomSheet = 2131361893;

    public static int action_fragmentUnicornEventList_to_eventKeyPathBottomSheet = 2131361894;

    public static int action_fragmentUnicornEventList_to_eventSortBottomSheet = 2131361895;

    public static int action_fragmentUnicornEventList_to_fragmentUnicornEventDetails = 2131361896;

    public static int action_fragmentUnicornEventList_to_fragmentUnicornSettings = 2131361897;

    public static int bottom_sheet_event_filter_button_clear = 2131362069;

    public static int bottom_sheet_event_filter_button_confirm = 2131362070;

    public static int bottom_sheet_event_filter_ellipsized_group_event_type = 2131362071;

    public static int bottom_sheet_event_filter_ellipsized_group_object_type = 2131362072;

    public static int bottom_sheet_event_filter_ellipsized_group_status = 2131362073;

    public static int bottom_sheet_event_filter_ellipsized_group_tracker_type = 2131362074;

    public static int bottom_sheet_event_filter_event_type_wrapper = 2131362075;

    public static int bottom_sheet_event_filter_object_type_wrapper = 2131362076;

    public static int bottom_sheet_event_filter_status_wrapper = 2131362077;

    public static int bottom_sheet_event_filter_tracker_type_wrapper = 2131362078;

    public static int bottom_sheet_event_key_path_button_add_key_path = 2131362079;

    public static int bottom_sheet_event_key_path_clear_button = 2131362080;

    public static int bottom_sheet_event_key_path_flex_box = 2131362081;

    public static int bottom_sheet_event_key_path_search_view = 2131362082;

    public static int bottom_sheet_event_sort_option_newest_first = 2131362083;

    public static int bottom_sheet_event_sort_option_oldest_first = 2131362084;

    public static int bottom_sheet_event_status_info_json_preview = 2131362085;

    public static int bottom_sheet_event_status_info_title = 2131362086;

    public static int bottom_sheet_filter_event_type_button_back = 2131362088;

    public static int bottom_sheet_filter_event_type_button_clear = 2131362089;

    public static int bottom_sheet_filter_event_type_button_confirm = 2131362090;

    public static int bottom_sheet_filter_event_type_filter_wrapper = 2131362091;

    public static int bottom_sheet_filter_object_type_button_back = 2131362092;

    public static int bottom_sheet_filter_object_type_button_clear = 2131362093;

    public static int bottom_sheet_filter_object_type_button_confirm = 2131362094;

    public static int bottom_sheet_filter_object_type_filter_wrapper = 2131362095;

    public static int bottom_sheet_filter_status_button_back = 2131362096;

    public static int bottom_sheet_filter_status_button_clear = 2131362097;

    public static int bottom_sheet_filter_status_button_confirm = 2131362098;

    public static int bottom_sheet_filter_status_filter_wrapper = 2131362099;

    public static int bottom_sheet_filter_tracker_type_button_back = 2131362100;

    public static int bottom_sheet_filter_tracker_type_button_clear = 2131362101;

    public static int bottom_sheet_filter_tracker_type_button_confirm = 2131362102;

    public static int bottom_sheet_filter_tracker_type_filter_wrapper = 2131362103;

    public static int cell_event = 2131362173;

    public static int cell_event_header = 2131362174;

    public static int cell_event_key_path = 2131362175;

    public static int cell_event_platform = 2131362176;

    public static int cell_event_status = 2131362177;

    public static int cell_event_sub_header = 2131362178;

    public static int cell_json_element_collapse_icon = 2131362179;

    public static int cell_json_element_content = 2131362180;

    public static int cell_json_element_hierarchy_spacing = 2131362181;

    public static int cell_json_element_key = 2131362182;

    public static int cell_json_element_value = 2131362183;

    public static int chip_event_platform_icon = 2131362207;

    public static int chip_event_platform_title = 2131362208;

    public static int chip_event_platform_wrapper = 2131362209;

    public static int chip_event_status_error_info = 2131362210;

    public static int chip_event_status_icon = 2131362211;

    public static int chip_event_status_title = 2131362212;

    public static int chip_event_status_wrapper = 2131362213;

    public static int chip_filter_item_name = 2131362214;

    public static int chip_filter_item_wrapper = 2131362215;

    public static int chip_key_path_name = 2131362216;

    public static int chip_key_path_remove = 2131362217;

    public static int chip_key_path_wrapper = 2131362218;

    public static int eventFilterBottomSheet = 2131362565;

    public static int eventKeyPathBottomSheet = 2131362566;

    public static int eventSortBottomSheet = 2131362567;

    public static int eventStatusInfoBottomSheet = 2131362568;

    public static int filterEventTypeBottomSheet = 2131362676;

    public static int filterObjectTypeBottomSheet = 2131362678;

    public static int filterStatusBottomSheet = 2131362679;

    public static int filterTrackerTypeBottomSheet = 2131362680;

    public static int fragmentUnicornEventDetails = 2131362729;

    public static int fragmentUnicornEventList = 2131362730;

    public static int fragmentUnicornSettings = 2131362731;

    public static int fragment_unicorn_event_details_chip_event_platform = 2131362737;

    public static int fragment_unicorn_event_details_chip_event_status = 2131362738;

    public static int fragment_unicorn_event_details_event_header = 2131362739;

    public static int fragment_unicorn_event_details_event_subheader = 2131362740;

    public static int fragment_unicorn_event_details_json_preview = 2131362741;

    public static int fragment_unicorn_event_details_json_preview_search = 2131362742;

    public static int fragment_unicorn_event_details_search_view = 2131362743;

    public static int fragment_unicorn_event_details_toolbar = 2131362744;

    public static int fragment_unicorn_event_list_action_button_filter = 2131362745;

    public static int fragment_unicorn_event_list_action_button_filter_badge = 2131362746;

    public static int fragment_unicorn_event_list_action_button_filter_icon = 2131362747;

    public static int fragment_unicorn_event_list_action_button_filter_text = 2131362748;

    public static int fragment_unicorn_event_list_action_button_key_path = 2131362749;

    public static int fragment_unicorn_event_list_action_button_key_path_badge = 2131362750;

    public static int fragment_unicorn_event_list_action_button_sort = 2131362751;

    public static int fragment_unicorn_event_list_action_button_sort_icon = 2131362752;

    public static int fragment_unicorn_event_list_action_button_sort_text = 2131362753;

    public static int fragment_unicorn_event_list_empty_state = 2131362754;

    public static int fragment_unicorn_event_list_recycler_view = 2131362755;

    public static int fragment_unicorn_event_list_search_view = 2131362756;

    public static int fragment_unicorn_event_list_toolbar = 2131362757;

    public static int fragment_unicorn_settings_failed_event_switch = 2131362758;

    public static int fragment_unicorn_settings_failed_event_wrapper = 2131362759;

    public static int fragment_unicorn_settings_invalid_event_switch = 2131362760;

    public static int fragment_unicorn_settings_invalid_event_wrapper = 2131362761;

    public static int fragment_unicorn_settings_notifications_pop_up_wrapper = 2131362762;

    public static int fragment_unicorn_settings_pop_up_notifications_switch = 2131362763;

    public static int fragment_unicorn_settings_sticky_notifications_detailed_view_radio_button = 2131362764;

    public static int fragment_unicorn_settings_sticky_notifications_detailed_view_wrapper = 2131362765;

    public static int fragment_unicorn_settings_sticky_notifications_simple_view_radio_button = 2131362766;

    public static int fragment_unicorn_settings_sticky_notifications_simple_view_wrapper = 2131362767;

    public static int fragment_unicorn_settings_sticky_notifications_switch = 2131362768;

    public static int fragment_unicorn_settings_sticky_notifications_wrapper = 2131362769;

    public static int fragment_unicorn_settings_toolbar = 2131362770;

    public static int json_preview_search_button_next = 2131362942;

    public static int json_preview_search_button_prev = 2131362943;

    public static int json_preview_search_text = 2131362944;

    public static int menu_delete_all_events = 2131363075;

    public static int menu_settings = 2131363077;

    public static int menu_share = 2131363078;

    public static int navigation_main = 2131363223;

    public static int notification_collapsed_clear_all_events = 2131363255;

    public static int notification_event_failed_counter = 2131363257;

    public static int notification_event_invalid_counter = 2131363258;

    public static int notification_event_valid_counter = 2131363259;

    public static int notification_expanded_clear_all_events = 2131363260;

    public static int notification_simple_open_pulse_unicorn = 2131363264;

    public static int unicorn_navigation_host_fragment = 2131364124;
  }

  public static final class integer {
    private integer() {}

    public static int pulse_unicorn_fragment_animation_duration = 2131427419;
  }

  public static final class layout {
    private layout() {}

    public static int pulse_unicorn_activity_unicorn_main = 2131558849;

    public static int pulse_unicorn_bottom_sheet_event_filter = 2131558850;

    public static int pulse_unicorn_bottom_sheet_event_key_path = 2131558851;

    public static int pulse_unicorn_bottom_sheet_event_sort = 2131558852;

    public static int pulse_unicorn_bottom_sheet_event_status_info = 2131558853;

    public static int pulse_unicorn_bottom_sheet_filter_event_type = 2131558854;

    public static int pulse_unicorn_bottom_sheet_filter_object_type = 2131558855;

    public static int pulse_unicorn_bottom_sheet_filter_status = 2131558856;

    public static int pulse_unicorn_bottom_sheet_filter_tracker_type = 2131558857;

    public static int pulse_unicorn_cell_event = 2131558858;

    public static int pulse_unicorn_cell_json_element = 2131558859;

    public static int pulse_unicorn_chip_event_platform = 2131558860;

    public static int pulse_unicorn_chip_event_status = 2131558861;

    public static int pulse_unicorn_chip_filter_item = 2131558862;

    public static int pulse_unicorn_chip_key_path = 2131558863;

    public static int pulse_unicorn_fragment_unicorn_event_details = 2131558864;

    public static int pulse_unicorn_fragment_unicorn_event_list = 2131558865;

    public static int pulse_unicorn_fragment_unicorn_settings = 2131558866;

    public static int pulse_unicorn_json_preview_search = 2131558867;

    public static int pulse_unicorn_layout_notification_collapsed = 2131558868;

    public static int pulse_unicorn_layout_notification_expanded = 2131558869;

    public static int pulse_unicorn_layout_notification_simple = 2131558870;
  }

  public static final class menu {
    private menu() {}

    public static int menu_unicorn_event_details = 2131689476;

    public static int menu_unicorn_event_list = 2131689477;
  }

  public static final class navigation {
    private navigation() {}

    public static int navigation_unicorn = 2131820599;
  }

  public static final class string {
    private string() {}

    public static int pulse_unicorn_action_button_filter = 2132019744;

    public static int pulse_unicorn_action_button_key_path = 2132019745;

    public static int pulse_unicorn_all_events_have_been_cleared = 2132019746;

    public static int pulse_unicorn_bottom_sheet_key_path_title = 2132019747;

    public static int pulse_unicorn_chip_event_platform_android = 2132019748;

    public static int pulse_unicorn_chip_event_platform_ios = 2132019749;

    public static int pulse_unicorn_chip_event_platform_web = 2132019750;

    public static int pulse_unicorn_chip_event_status_failed = 2132019751;

    public static int pulse_unicorn_chip_event_status_invalid = 2132019752;

    public static int pulse_unicorn_chip_event_status_valid = 2132019753;

    public static int pulse_unicorn_clear = 2132019754;

    public static int pulse_unicorn_confirm = 2132019755;

    public static int pulse_unicorn_enter_key_path = 2132019756;

    public static int pulse_unicorn_event_status_info_invalid_event_title = 2132019757;

    public static int pulse_unicorn_event_status_info_send_fail_title = 2132019758;

    public static int pulse_unicorn_event_type = 2132019759;

    public static int pulse_unicorn_failed_event_detected = 2132019760;

    public static int pulse_unicorn_filter = 2132019761;

    public static int pulse_unicorn_invalid_event_detected = 2132019762;

    public static int pulse_unicorn_key_path_example = 2132019763;

    public static int pulse_unicorn_lorem_ipsum = 2132019764;

    public static int pulse_unicorn_menu_share = 2132019765;

    public static int pulse_unicorn_newest_first = 2132019766;

    public static int pulse_unicorn_no_events_collected = 2132019767;

    public static int pulse_unicorn_no_search_results_found = 2132019768;

    public static int pulse_unicorn_notification_clear_all = 2132019769;

    public static int pulse_unicorn_notification_open_pulse_unicorn = 2132019770;

    public static int pulse_unicorn_notifications = 2132019771;

    public static int pulse_unicorn_object_type = 2132019772;

    public static int pulse_unicorn_oldest_first = 2132019773;

    public static int pulse_unicorn_search = 2132019774;

    public static int pulse_unicorn_settings_failed_event_description = 2132019775;

    public static int pulse_unicorn_settings_failed_event_title = 2132019776;

    public static int pulse_unicorn_settings_invalid_event_description = 2132019777;

    public static int pulse_unicorn_settings_invalid_event_title = 2132019778;

    public static int pulse_unicorn_settings_label = 2132019779;

    public static int pulse_unicorn_settings_pop_up_notifications = 2132019780;

    public static int pulse_unicorn_settings_sticky_notification = 2132019781;

    public static int pulse_unicorn_settings_sticky_notifications_detailed_view_description = 2132019782;

    public static int pulse_unicorn_settings_sticky_notifications_detailed_view_header = 2132019783;

    public static int pulse_unicorn_settings_sticky_notifications_simple_view_description = 2132019784;

    public static int pulse_unicorn_settings_sticky_notifications_simple_view_header = 2132019785;

    public static int pulse_unicorn_show_event_count = 2132019786;

    public static int pulse_unicorn_sort_by = 2132019787;

    public static int pulse_unicorn_sorting_newest = 2132019788;

    public static int pulse_unicorn_sorting_oldest = 2132019789;

    public static int pulse_unicorn_status = 2132019790;

    public static int pulse_unicorn_tracker_type = 2132019791;

    public static int pulse_unicorn_undo = 2132019792;
  }

  public static final class style {
    private style() {}

    public static int Theme_PulseUnicorn = 2132083759;

    public static int Theme_PulseUnicorn_ActionButton = 2132083760;

    public static int Theme_PulseUnicorn_ActionButtonBadge = 2132083761;

    public static int Theme_PulseUnicorn_ActionButtonText = 2132083762;

    public static int Theme_PulseUnicorn_BottomSheet = 2132083763;

    public static int Theme_PulseUnicorn_BottomSheet_Button = 2132083764;

    public static int Theme_PulseUnicorn_BottomSheet_Chip = 2132083765;

    public static int Theme_PulseUnicorn_BottomSheet_ChipFilter = 2132083766;

    public static int Theme_PulseUnicorn_BottomSheet_HelperText = 2132083767;

    public static int Theme_PulseUnicorn_BottomSheet_Option = 2132083768;

    public static int Theme_PulseUnicorn_BottomSheet_Title = 2132083769;

    public static int Theme_PulseUnicorn_CellEventKeyPath = 2132083770;

    public static int Theme_PulseUnicorn_CellEventSubTitle = 2132083771;

    public static int Theme_PulseUnicorn_CellEventTitle = 2132083772;

    public static int Theme_PulseUnicorn_ChipEventStatus = 2132083773;

    public static int Theme_PulseUnicorn_ChipText = 2132083774;

    public static int Theme_PulseUnicorn_EventDetailsHeader = 2132083775;

    public static int Theme_PulseUnicorn_EventDetailsSubHeader = 2132083776;

    public static int Theme_PulseUnicorn_Highlight = 2132083777;

    public static int Theme_PulseUnicorn_JsonElement = 2132083778;

    public static int Theme_PulseUnicorn_NotificationButton = 2132083779;

    public static int Theme_PulseUnicorn_SearchView = 2132083780;

    public static int Theme_PulseUnicorn_SearchView_TextCursor = 2132083781;

    public static int Theme_PulseUnicorn_SettingsGroup = 2132083782;

    public static int Theme_PulseUnicorn_SettingsOptionHeader = 2132083783;

    public static int Theme_PulseUnicorn_SettingsOptionSubHeader = 2132083784;

    public static int Theme_PulseUnicorn_SettingsRadioButton = 2132083785;

    public static int Theme_PulseUnicorn_SettingsSwitch = 2132083786;

    public static int Theme_PulseUnicorn_SnackbarStyle = 2132083787;

    public static int Theme_PulseUnicorn_Toolbar = 2132083788;

    public static int Theme_PulseUnicorn_Toolbar_EventDetails = 2132083789;
  }
}
