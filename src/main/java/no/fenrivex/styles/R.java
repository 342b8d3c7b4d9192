package no.fenrivex.styles;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int afl_aspect_ratio = 2130968628;
    public static int align = 2130968633;
    public static int bb_activeTabAlpha = 2130968706;
    public static int bb_activeTabColor = 2130968707;
    public static int bb_badgeBackgroundColor = 2130968708;
    public static int bb_badgesHideWhenActive = 2130968709;
    public static int bb_behavior = 2130968710;
    public static int bb_inActiveTabAlpha = 2130968711;
    public static int bb_inActiveTabColor = 2130968712;
    public static int bb_longPressHintsEnabled = 2130968713;
    public static int bb_tabXmlResource = 2130968714;
    public static int bb_tabletMode = 2130968715;
    public static int bb_titleTextAppearance = 2130968716;
    public static int bb_titleTypeFace = 2130968717;
    public static int column = 2130968970;
    public static int column_margin = 2130968971;
    public static int empty_icon = 2130969104;
    public static int empty_message = 2130969105;
    public static int empty_title = 2130969106;
    public static int errorText = 2130969129;
    public static int floatingHintColor = 2130969202;
    public static int full_width = 2130969239;
    public static int horizontal_spacing = 2130969274;
    public static int list_reducedDividerHeight = 2130969487;
    public static int objectlistrow = 2130969664;
    public static int orientation = 2130969674;
    public static int state_message_direction_in = 2130969913;
    public static int state_message_direction_out = 2130969914;
    public static int state_message_unread = 2130969915;
    public static int toolbar_integration = 2130970100;
    public static int tracking_page_name = 2130970126;
    public static int vertical_spacing = 2130970163;

    private attr() {
    }
  }

  public static final class color {
    public static int realestate_itempage_background_dark = 2131100759;
    public static int realestate_itempage_background_default = 2131100760;

    private color() {
    }
  }

  public static final class dimen {
    public static int ad_item_thumbnail_size_large = 2131165265;
    public static int ad_item_thumbnail_size_medium = 2131165266;
    public static int ad_item_thumbnail_size_small = 2131165267;
    public static int ad_item_thumbnail_size_xlarge = 2131165268;
    public static int empty_state_icon_size = 2131165435;
    public static int item_separator_height = 2131165513;
    public static int motor_promo_car_size = 2131165982;
    public static int section_header_height = 2131166251;
    public static int section_separator_height = 2131166252;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int border_1dp = 2131230922;
    public static int colored_button_mask = 2131230983;
    public static int discover_job_text_container_background = 2131231033;
    public static int ic_alert_error = 2131231184;
    public static int ic_alert_speech = 2131231185;
    public static int ic_alert_success = 2131231186;
    public static int ic_arrow_up_to_down_anim = 2131231197;
    public static int ic_camera_dark_24dp = 2131231238;
    public static int ic_camera_primary_24dp = 2131231240;
    public static int ic_check_primary_16dp = 2131231249;
    public static int ic_check_primary_24dp = 2131231250;
    public static int ic_clear_primary_24dp = 2131231262;
    public static int ic_cog_wheel_primary_16dp = 2131231268;
    public static int ic_directions = 2131231280;
    public static int ic_drag_handle_black_24dp = 2131231292;
    public static int ic_empty_state_search = 2131231306;
    public static int ic_external_link_24dp = 2131231312;
    public static int ic_favourite_heart_overlay_selector = 2131231318;
    public static int ic_favourite_heart_primary_outline_16dp = 2131231320;
    public static int ic_format_bold = 2131231334;
    public static int ic_format_list = 2131231335;
    public static int ic_gallery_dark_24dp = 2131231336;
    public static int ic_gallery_primary_24dp = 2131231337;
    public static int ic_handshake = 2131231347;
    public static int ic_heart_onimage_active = 2131231352;
    public static int ic_heart_onimage_default = 2131231353;
    public static int ic_link_external = 2131231380;
    public static int ic_market_hotels_42dp = 2131231398;
    public static int ic_menu_horizontal = 2131231412;
    public static int ic_more_vertical_primary_24dp = 2131231438;
    public static int ic_pencil_secondary_24dp = 2131231535;
    public static int ic_process_ellipse_line = 2131231551;
    public static int ic_sorting_primary_24dp = 2131231596;
    public static int ic_speech_smiley = 2131231597;
    public static int ic_star_filled_primary_24dp = 2131231601;
    public static int ic_stat_item_cursor_24dp = 2131231605;
    public static int ic_stat_item_envelope_24dp = 2131231606;
    public static int ic_stat_item_generic_24dp = 2131231607;
    public static int ic_stat_item_heart_24dp = 2131231608;
    public static int ic_stat_item_message_24dp = 2131231609;
    public static int ic_stat_item_reward_center = 2131231610;
    public static int ic_stats_empty = 2131231611;
    public static int ic_verified = 2131231649;
    public static int ic_warning = 2131231657;
    public static int list_divider_without_left_inset = 2131231683;
    public static int person = 2131231802;
    public static int person_happy = 2131231803;
    public static int stroke_top = 2131231999;

    private drawable() {
    }
  }

  public static final class id {
    public static int bottom_sheet = 2131362066;
    public static int center = 2131362192;
    public static int empty_state_action_button = 2131362545;
    public static int empty_state_description = 2131362546;
    public static int empty_state_icon = 2131362547;
    public static int empty_state_text_container = 2131362548;
    public static int empty_state_title = 2131362549;
    public static int error_layout = 2131362562;
    public static int error_text = 2131362563;
    public static int flow_container = 2131362707;
    public static int horizontal = 2131362836;
    public static int left = 2131362960;
    public static int recommendations_header = 2131363536;
    public static int result_layout_empty_state = 2131363601;
    public static int result_layout_empty_state_compose = 2131363602;
    public static int result_layout_error_state = 2131363603;
    public static int result_layout_loggedout_state = 2131363604;
    public static int result_layout_progress = 2131363605;
    public static int retry_button = 2131363608;
    public static int right = 2131363616;
    public static int rightthumbnail = 2131363622;
    public static int snackbar_action = 2131363805;
    public static int snackbar_text = 2131363807;
    public static int vertical = 2131364156;

    private id() {
    }
  }

  public static final class layout {
    public static int empty_state_layout = 2131558594;
    public static int error_layout_retry = 2131558596;
    public static int finn_snackbar = 2131558639;
    public static int horizontal_line = 2131558667;
    public static int result_layout = 2131558956;
    public static int spinneritem_simple_dropdown = 2131558996;

    private layout() {
    }
  }

  public static final class string {
    public static int customer_support = 2132017975;
    public static int file_too_big = 2132018374;
    public static int file_upload_failure = 2132018375;
    public static int location_rationale = 2132018921;
    public static int location_title = 2132018923;
    public static int location_user_has_disabled_location = 2132018926;
    public static int location_user_has_rejected_permission = 2132018927;
    public static int object_not_found_text = 2132019538;
    public static int object_not_found_title = 2132019539;
    public static int storage_permission_dialog_message = 2132020616;

    private string() {
    }
  }

  public static final class style {
    public static int Debug = 2132083220;
    public static int Debug_Section = 2132083221;
    public static int Debug_Title = 2132083222;
    public static int FinnDialog = 2132083280;
    public static int FinnDialog_Button = 2132083281;
    public static int FinnDialog_Frame = 2132083282;
    public static int FinnDialog_Input = 2132083283;
    public static int FinnDialog_Input_Message = 2132083284;
    public static int ListItem = 2132083306;
    public static int ListItem_Thumbnail = 2132083307;
    public static int ListItem_Thumbnail_Large = 2132083308;
    public static int ListItem_Thumbnail_Medium = 2132083309;
    public static int ListItem_Thumbnail_Small = 2132083310;
    public static int ListItem_Thumbnail_XLarge = 2132083311;
    public static int ResultItem = 2132083403;
    public static int ResultItem_Body = 2132083404;
    public static int ResultItem_Details = 2132083405;
    public static int ResultItem_Details_Body = 2132083406;
    public static int ResultItem_Details_Container = 2132083407;
    public static int ResultItem_Info = 2132083408;
    public static int ResultItem_Overlay = 2132083409;
    public static int ResultItem_OverlayText = 2132083410;
    public static int ResultItem_Text = 2132083411;
    public static int ResultItem_Text_Attributes = 2132083412;
    public static int ResultItem_Text_Author = 2132083413;
    public static int ResultItem_Text_Info = 2132083414;
    public static int ResultItem_Text_Info_MetricSuffix = 2132083415;
    public static int ResultItem_Text_Ribbon = 2132083416;
    public static int ResultItem_Text_Status = 2132083417;
    public static int ResultItem_Text_Timestamp = 2132083418;
    public static int ResultItem_Text_Title = 2132083419;
    public static int ResultItem_Text_TitleStrong = 2132083422;
    public static int ResultItem_Text_Title_Condensed = 2132083420;
    public static int ResultItem_Text_Title_List = 2132083421;
    public static int ResultItem_Thumbnail = 2132083423;
    public static int ResultItem_Thumbnail_Card = 2132083424;
    public static int ShapeAppearanceOverlay_App_Circle = 2132083490;
    public static int SnackbarAction = 2132083510;
    public static int SnackbarMessage = 2132083511;

    private style() {
    }
  }

  public static final class styleable {
    public static int AspectFrameLayout_afl_aspect_ratio = 0;

    public static int[] AspectFrameLayout = {
      2130968628
    };

    public static int BottomBar_bb_activeTabAlpha = 0;

    public static int BottomBar_bb_activeTabColor = 1;

    public static int BottomBar_bb_badgeBackgroundColor = 2;

    public static int BottomBar_bb_badgesHideWhenActive = 3;

    public static int BottomBar_bb_behavior = 4;

    public static int BottomBar_bb_inActiveTabAlpha = 5;

    public static int BottomBar_bb_inActiveTabColor = 6;

    public static int BottomBar_bb_longPressHintsEnabled = 7;

    public static int BottomBar_bb_tabXmlResource = 8;

    public static int BottomBar_bb_tabletMode = 9;

    public static int BottomBar_bb_titleTextAppearance = 10;

    public static int BottomBar_bb_titleTypeFace = 11;

    public static int[] BottomBar = {
      2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712,
      2130968713, 2130968714, 2130968715, 2130968716, 2130968717
    };

    public static int FinnResultLayout_empty_icon = 0;

    public static int FinnResultLayout_empty_message = 1;

    public static int FinnResultLayout_empty_title = 2;

    public static int FinnResultLayout_toolbar_integration = 3;

    public static int FinnResultLayout_tracking_page_name = 4;

    public static int[] FinnResultLayout = {
      2130969104, 2130969105, 2130969106, 2130970100, 2130970126
    };

    public static int FinnboxConversationItemListView_list_reducedDividerHeight = 0;

    public static int[] FinnboxConversationItemListView = {
      2130969487
    };

    public static int FlowLayout_android_gravity = 0;

    public static int FlowLayout_android_measureWithLargestChild = 1;

    public static int FlowLayout_horizontal_spacing = 2;

    public static int FlowLayout_itemSpacing = 3;

    public static int FlowLayout_lineSpacing = 4;

    public static int FlowLayout_vertical_spacing = 5;

    public static int[] FlowLayout = {
      16842927, 16843476, 2130969274, 2130969349, 2130969466, 2130970163
    };

    public static int LegacyFrontPageComponentErrorView_errorText = 0;

    public static int[] LegacyFrontPageComponentErrorView = {
      2130969129
    };

    public static int MessageState_state_message_direction_in = 0;

    public static int MessageState_state_message_direction_out = 1;

    public static int MessageState_state_message_unread = 2;

    public static int[] MessageState = {
      2130969913, 2130969914, 2130969915
    };

    public static int ObjectListLayout_align = 0;

    public static int ObjectListLayout_objectlistrow = 1;

    public static int ObjectListLayout_orientation = 2;

    public static int[] ObjectListLayout = {
      2130968633, 2130969664, 2130969674
    };

    public static int ObjectPageLayout_column = 0;

    public static int ObjectPageLayout_column_margin = 1;

    public static int ObjectPageLayout_full_width = 2;

    public static int[] ObjectPageLayout = {
      2130968970, 2130968971, 2130969239
    };

    public static int TextInputLayout_android_enabled = 0;

    public static int TextInputLayout_android_textColorHint = 1;

    public static int TextInputLayout_android_maxWidth = 2;

    public static int TextInputLayout_android_minWidth = 3;

    public static int TextInputLayout_android_hint = 4;

    public static int TextInputLayout_android_maxEms = 5;

    public static int TextInputLayout_android_minEms = 6;

    public static int TextInputLayout_boxBackgroundColor = 7;

    public static int TextInputLayout_boxBackgroundMode = 8;

    public static int TextInputLayout_boxCollapsedPaddingTop = 9;

    public static int TextInputLayout_boxCornerRadiusBottomEnd = 10;

    public static int TextInputLayout_boxCornerRadiusBottomStart = 11;

    public static int TextInputLayout_boxCornerRadiusTopEnd = 12;

    public static int TextInputLayout_boxCornerRadiusTopStart = 13;

    public static int TextInputLayout_boxStrokeColor = 14;

    public static int TextInputLayout_boxStrokeErrorColor = 15;

    public static int TextInputLayout_boxStrokeWidth = 16;

    public static int TextInputLayout_boxStrokeWidthFocused = 17;

    public static int TextInputLayout_counterEnabled = 18;

    public static int TextInputLayout_counterMaxLength = 19;

    public static int TextInputLayout_counterOverflowTextAppearance = 20;

    public static int TextInputLayout_counterOverflowTextColor = 21;

    public static int TextInputLayout_counterTextAppearance = 22;

    public static int TextInputLayout_counterTextColor = 23;

    public static int TextInputLayout_cursorColor = 24;

    public static int TextInputLayout_cursorErrorColor = 25;

    public static int TextInputLayout_endIconCheckable = 26;

    public static int TextInputLayout_endIconContentDescription = 27;

    public static int TextInputLayout_endIconDrawable = 28;

    public static int TextInputLayout_endIconMinSize = 29;

    public static int TextInputLayout_endIconMode = 30;

    public static int TextInputLayout_endIconScaleType = 31;

    public static int TextInputLayout_endIconTint = 32;

    public static int TextInputLayout_endIconTintMode = 33;

    public static int TextInputLayout_errorAccessibilityLiveRegion = 34;

    public static int TextInputLayout_errorContentDescription = 35;

    public static int TextInputLayout_errorEnabled = 36;

    public static int TextInputLayout_errorIconDrawable = 37;

    public static int TextInputLayout_errorIconTint = 38;

    public static int TextInputLayout_errorIconTintMode = 39;

    public static int TextInputLayout_errorTextAppearance = 40;

    public static int TextInputLayout_errorTextColor = 41;

    public static int TextInputLayout_expandedHintEnabled = 42;

    public static int TextInputLayout_floatingHintColor = 43;

    public static int TextInputLayout_helperText = 44;

    public static int TextInputLayout_helperTextEnabled = 45;

    public static int TextInputLayout_helperTextTextAppearance = 46;

    public static int TextInputLayout_helperTextTextColor = 47;

    public static int TextInputLayout_hintAnimationEnabled = 48;

    public static int TextInputLayout_hintEnabled = 49;

    public static int TextInputLayout_hintTextAppearance = 50;

    public static int TextInputLayout_hintTextColor = 51;

    public static int TextInputLayout_passwordToggleContentDescription = 52;

    public static int TextInputLayout_passwordToggleDrawable = 53;

    public static int TextInputLayout_passwordToggleEnabled = 54;

    public static int TextInputLayout_passwordToggleTint = 55;

    public static int TextInputLayout_passwordToggleTintMode = 56;

    public static int TextInputLayout_placeholderText = 57;

    public static int TextInputLayout_placeholderTextAppearance = 58;

    public static int TextInputLayout_placeholderTextColor = 59;

    public static int TextInputLayout_prefixText = 60;

    public static int TextInputLayout_prefixTextAppearance = 61;

    public static int TextInputLayout_prefixTextColor = 62;

    public static int TextInputLayout_shapeAppearance = 63;

    public static int TextInputLayout_shapeAppearanceOverlay = 64;

    public static int TextInputLayout_startIconCheckable = 65;

    public static int TextInputLayout_startIconContentDescription = 66;

    public static int TextInputLayout_startIconDrawable = 67;

    public static int TextInputLayout_startIconMinSize = 68;

    public static int TextInputLayout_startIconScaleType = 69;

    public static int TextInputLayout_startIconTint = 70;

    public static int TextInputLayout_startIconTintMode = 71;

    public static int TextInputLayout_suffixText = 72;

    public static int TextInputLayout_suffixTextAppearance = 73;

    public static int TextInputLayout_suffixTextColor = 74;

    public static int[] TextInputLayout = {
      16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968746,
      2130968747, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968759,
      2130968760, 2130968761, 2130968762, 2130969015, 2130969016, 2130969017, 2130969018,
      2130969019, 2130969020, 2130969024, 2130969025, 2130969109, 2130969110, 2130969111,
      2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969122, 2130969123,
      2130969124, 2130969125, 2130969126, 2130969127, 2130969130, 2130969131, 2130969142,
      2130969202, 2130969254, 2130969255, 2130969256, 2130969257, 2130969265, 2130969266,
      2130969267, 2130969268, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693,
      2130969705, 2130969706, 2130969707, 2130969723, 2130969724, 2130969725, 2130969820,
      2130969828, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903,
      2130969904, 2130969936, 2130969937, 2130969938
    };

    private styleable() {
    }
  }
}
