package com.oblera.nmp.foundation.adinput;

public final class R {
  private R() {}

  public static final class animator {
    public static int choice_card_rotate_hide_back = 0x7f020000;
    public static int choice_card_rotate_hide_front = 0x7f020001;
    public static int choice_card_rotate_show_back = 0x7f020002;
    public static int choice_card_rotate_show_front = 0x7f020003;

    private animator() {}
  }

  public static final class attr {
    public static int contentLayout = 0x7f04019e;
    public static int flipIcon = 0x7f040261;
    public static int flipIconAccessibility = 0x7f040262;

    private attr() {}
  }

  public static final class color {
    public static int selectable_item_text_color = 0x7f060479;

    private color() {}
  }

  public static final class dimen {
    public static int adinput_confirmation_checkmark_dimensions = 0x7f070057;
    public static int adinput_sticky_button_layout_elevation = 0x7f070058;
    public static int choice_card_corner_radius = 0x7f07008e;
    public static int choice_card_elevation = 0x7f07008f;
    public static int choice_card_frame_width = 0x7f070090;
    public static int input_form_main_image_height = 0x7f070147;
    public static int input_form_side_padding = 0x7f070148;

    private dimen() {}
  }

  public static final class drawable {
    public static int bg_highlighted_choice_card = 0x7f0800c0;
    public static int bg_selectable_item = 0x7f0800c5;
    public static int bg_selectable_item_normal = 0x7f0800c6;
    public static int bg_selectable_item_pressed = 0x7f0800c7;
    public static int bg_selectable_item_selected = 0x7f0800c8;
    public static int ic_arrow_down_to_up_anim = 0x7f0801db;
    public static int ic_bankid = 0x7f0801e1;
    public static int ic_blink_rocket = 0x7f0801f6;
    public static int ic_carousel = 0x7f08020c;
    public static int ic_check_circle = 0x7f08020f;
    public static int ic_edit_pencil_paper = 0x7f080241;
    public static int ic_flip_return_black_24dp = 0x7f080264;
    public static int ic_lock_outline_secondary_22dp = 0x7f08029b;
    public static int ic_minus_circle = 0x7f0802b9;
    public static int ic_product_bump = 0x7f080340;
    public static int ic_product_recommended = 0x7f080341;
    public static int ic_product_top = 0x7f080342;
    public static int ic_stat_item_cursor_16dp = 0x7f080374;
    public static int mark_as_sold_konfetti_1 = 0x7f0803d2;
    public static int mark_as_sold_konfetti_2 = 0x7f0803d3;

    private drawable() {}
  }

  public static final class id {
    public static int ad_image = 0x7f0a007b;
    public static int ad_publish_information_text = 0x7f0a0086;
    public static int ad_statistics_details = 0x7f0a0087;
    public static int ad_statistics_empty = 0x7f0a0088;
    public static int ad_statistics_empty_state_body = 0x7f0a0089;
    public static int ad_statistics_header = 0x7f0a008a;
    public static int ad_statistics_items = 0x7f0a008b;
    public static int ad_statistics_title = 0x7f0a008c;
    public static int ad_title = 0x7f0a008d;
    public static int adinput_editor_content_container = 0x7f0a0091;
    public static int adinput_editor_progress = 0x7f0a0092;
    public static int adinput_editor_recycler = 0x7f0a0093;
    public static int adinput_editor_result_layout = 0x7f0a0094;
    public static int adinput_external_link_text = 0x7f0a0095;
    public static int adinput_image_gallery_camera_button = 0x7f0a0096;
    public static int adinput_image_gallery_delete = 0x7f0a0097;
    public static int adinput_image_gallery_gallery_button = 0x7f0a0098;
    public static int adinput_image_gallery_main_caption = 0x7f0a0099;
    public static int adinput_image_gallery_main_caption_container = 0x7f0a009a;
    public static int adinput_image_gallery_main_image = 0x7f0a009b;
    public static int adinput_image_gallery_main_image_blurred = 0x7f0a009c;
    public static int adinput_image_gallery_main_progress = 0x7f0a009d;
    public static int adinput_image_gallery_placeholder_image = 0x7f0a009e;
    public static int adinput_image_gallery_position = 0x7f0a009f;
    public static int adinput_image_gallery_progress = 0x7f0a00a0;
    public static int adinput_image_gallery_set_as_main = 0x7f0a00a1;
    public static int adinput_image_gallery_sorting_button = 0x7f0a00a2;
    public static int adinput_image_gallery_text_edit = 0x7f0a00a3;
    public static int adinput_images_gallery_pager_layout = 0x7f0a00a4;
    public static int adinput_images_violation = 0x7f0a00a5;
    public static int adinput_section_header_small = 0x7f0a00a6;
    public static int allcontent = 0x7f0a00b6;
    public static int attention_widget_label = 0x7f0a00ce;
    public static int attention_widget_link = 0x7f0a00cf;
    public static int base_product_graph = 0x7f0a00ee;
    public static int baseproduct_checkmark = 0x7f0a00f0;
    public static int baseproduct_description = 0x7f0a00f1;
    public static int baseproduct_heading = 0x7f0a00f2;
    public static int baseproduct_price = 0x7f0a00f3;
    public static int baseproduct_radiobutton = 0x7f0a00f4;
    public static int baseproduct_select_indicator = 0x7f0a00f5;
    public static int baseproduct_separator = 0x7f0a00f6;
    public static int bold = 0x7f0a0106;
    public static int bottom_sheet_content = 0x7f0a0113;
    public static int bottom_sheet_dismiss = 0x7f0a0114;
    public static int bottom_sheet_finish = 0x7f0a013b;
    public static int bottom_sheet_height_enforcer = 0x7f0a013e;
    public static int bottom_sheet_reset = 0x7f0a0140;
    public static int bottom_sheet_title = 0x7f0a0141;
    public static int bottom_sheet_toolbar_background = 0x7f0a0142;
    public static int bottomsheet_entry_actions = 0x7f0a0145;
    public static int bottomsheet_entry_chevron = 0x7f0a0146;
    public static int bottomsheet_entry_delete = 0x7f0a0147;
    public static int bottomsheet_entry_error = 0x7f0a0148;
    public static int bottomsheet_entry_label = 0x7f0a0149;
    public static int bottomsheet_entry_values = 0x7f0a014a;
    public static int bullet = 0x7f0a015c;
    public static int checkmark = 0x7f0a019d;
    public static int choice_card_cardview = 0x7f0a01ab;
    public static int choice_card_cardview_content = 0x7f0a01ac;
    public static int choice_card_cardview_content_stub = 0x7f0a01ad;
    public static int choice_card_highlight_frame = 0x7f0a01ae;
    public static int choice_card_outer_focusable = 0x7f0a01af;
    public static int choice_card_pager = 0x7f0a01b0;
    public static int choice_card_recommended_tag = 0x7f0a01b1;
    public static int choice_card_scroll = 0x7f0a01b2;
    public static int choice_card_scroll_content = 0x7f0a01b3;
    public static int choice_common_purchase_button = 0x7f0a01b4;
    public static int choice_constraint_layout = 0x7f0a01b5;
    public static int choice_flip_button = 0x7f0a01b6;
    public static int choice_footnotes_container = 0x7f0a01b7;
    public static int choice_main_selling_point = 0x7f0a01b8;
    public static int choice_name = 0x7f0a01b9;
    public static int choice_price_info = 0x7f0a01ba;
    public static int choice_price_layout = 0x7f0a01bb;
    public static int choice_price_price = 0x7f0a01bc;
    public static int choice_price_separator = 0x7f0a01bd;
    public static int choice_products_info_container = 0x7f0a01be;
    public static int choice_selling_points_container = 0x7f0a01bf;
    public static int choices_result_layout = 0x7f0a01c0;
    public static int choices_toolbar_container = 0x7f0a01c1;
    public static int city = 0x7f0a01c4;
    public static int collapsed_content_container = 0x7f0a01d3;
    public static int collapsed_content_expand_button = 0x7f0a01d4;
    public static int collapsed_content_title_layout = 0x7f0a01d5;
    public static int confirmation = 0x7f0a0257;
    public static int confirmation_graph = 0x7f0a0259;
    public static int content_container = 0x7f0a026a;
    public static int create_ad_base_product = 0x7f0a027f;
    public static int datewidget_simplewidget = 0x7f0a0293;
    public static int description_text = 0x7f0a02a5;
    public static int detail_icon = 0x7f0a02af;
    public static int external_link_button = 0x7f0a0345;
    public static int favoriteCount = 0x7f0a034b;
    public static int feedback_body = 0x7f0a0363;
    public static int feedback_button = 0x7f0a0364;
    public static int feedback_title = 0x7f0a036b;
    public static int finn_wysiwyg = 0x7f0a0384;
    public static int icon = 0x7f0a0419;
    public static int image = 0x7f0a0423;
    public static int image_sorting = 0x7f0a0429;
    public static int image_sorting_graph = 0x7f0a042a;
    public static int image_sorting_item_description = 0x7f0a042b;
    public static int image_sorting_item_drag_handle = 0x7f0a042c;
    public static int image_sorting_item_drag_indicator = 0x7f0a042d;
    public static int image_sorting_item_image = 0x7f0a042e;
    public static int image_sorting_item_swipe_container = 0x7f0a042f;
    public static int image_sorting_recyclerview = 0x7f0a0430;
    public static int image_widget_viewpager = 0x7f0a0432;
    public static int list_separator = 0x7f0a04a5;
    public static int logo_image = 0x7f0a04bd;
    public static int market_item_product_container = 0x7f0a04de;
    public static int market_item_product_icon = 0x7f0a04df;
    public static int market_segment_selector_market_title = 0x7f0a04e1;
    public static int market_segment_selector_segment_container = 0x7f0a04e2;
    public static int menu_editor_save = 0x7f0a0504;
    public static int myads_item_root = 0x7f0a0585;
    public static int paymentMethods = 0x7f0a0615;
    public static int payment_graph = 0x7f0a0616;
    public static int payment_method_description = 0x7f0a0617;
    public static int payment_method_heading = 0x7f0a0618;
    public static int payment_methods_container = 0x7f0a0619;
    public static int payment_methods_result_layout = 0x7f0a061a;
    public static int payment_processing = 0x7f0a061b;
    public static int payment_processing_graph = 0x7f0a061c;
    public static int payment_processing_result_layout = 0x7f0a061d;
    public static int payment_processing_webview = 0x7f0a061e;
    public static int photo_picker_hack = 0x7f0a062b;
    public static int postcode = 0x7f0a063c;
    public static int presentation_widget_label = 0x7f0a063f;
    public static int presentation_widget_value = 0x7f0a0640;
    public static int price_label = 0x7f0a064a;
    public static int price_value = 0x7f0a064b;
    public static int proceed_to_my_ad_button = 0x7f0a0652;
    public static int proceed_to_payment_button = 0x7f0a0653;
    public static int proceedwidget_preview = 0x7f0a0654;
    public static int proceedwidget_proceed_compose_view = 0x7f0a0655;
    public static int proceedwidget_terms_compose_view = 0x7f0a0656;
    public static int proceedwidget_validate = 0x7f0a0657;
    public static int product_container = 0x7f0a065a;
    public static int product_info_disabled_tag = 0x7f0a065b;
    public static int product_info_heading = 0x7f0a065c;
    public static int product_info_paragraphs = 0x7f0a065d;
    public static int product_select_button_container = 0x7f0a065e;
    public static int product_title = 0x7f0a065f;
    public static int publish_choice_back = 0x7f0a0673;
    public static int publish_choice_front = 0x7f0a0674;
    public static int question_form_description = 0x7f0a067a;
    public static int question_form_helptext = 0x7f0a067b;
    public static int question_form_questions = 0x7f0a067c;
    public static int question_form_save = 0x7f0a067d;
    public static int question_helptext = 0x7f0a067e;
    public static int question_label = 0x7f0a067f;
    public static int question_radio_group = 0x7f0a0680;
    public static int radio_button_container = 0x7f0a0687;
    public static int receipt_info_text = 0x7f0a06cf;
    public static int reference_request_complex = 0x7f0a06f6;
    public static int reference_request_error = 0x7f0a06f7;
    public static int reference_request_fetch_button = 0x7f0a06f8;
    public static int reference_request_progress = 0x7f0a06f9;
    public static int ribbon = 0x7f0a071d;
    public static int scrollView = 0x7f0a0755;
    public static int section_expand_indicator = 0x7f0a0775;
    public static int section_expandable_layout = 0x7f0a0776;
    public static int section_flexbox = 0x7f0a0777;
    public static int section_title = 0x7f0a077b;
    public static int section_title_container = 0x7f0a077c;
    public static int sectioned_select_recycler = 0x7f0a077d;
    public static int select_base_content = 0x7f0a077e;
    public static int select_base_proceed = 0x7f0a077f;
    public static int select_base_result_layout = 0x7f0a0780;
    public static int select_upsale_baseproduct = 0x7f0a0782;
    public static int select_upsale_bottom_separator = 0x7f0a0783;
    public static int select_upsale_checkoutchoice = 0x7f0a0784;
    public static int select_upsale_content = 0x7f0a0785;
    public static int select_upsale_price_total = 0x7f0a0786;
    public static int select_upsale_publish_button = 0x7f0a0787;
    public static int select_upsale_result_layout = 0x7f0a0788;
    public static int singleselect_dropdown_container = 0x7f0a07d2;
    public static int stat_item_label = 0x7f0a080f;
    public static int stat_item_value = 0x7f0a0810;
    public static int subtitle = 0x7f0a0825;
    public static int summary_container = 0x7f0a0829;
    public static int summary_title = 0x7f0a082a;
    public static int switch_compat = 0x7f0a082f;
    public static int switch_helptext = 0x7f0a0830;
    public static int timing = 0x7f0a0871;
    public static int title = 0x7f0a0873;
    public static int title_text = 0x7f0a087c;
    public static int toolbarcontainer = 0x7f0a08fb;
    public static int treeselect_collapsed = 0x7f0a0915;
    public static int treeselect_spinners = 0x7f0a0916;
    public static int upsale = 0x7f0a0921;
    public static int upsale_graph = 0x7f0a0922;
    public static int upsaleproduct_checkbox = 0x7f0a0923;
    public static int upsaleproduct_description = 0x7f0a0924;
    public static int upsaleproduct_heading = 0x7f0a0925;
    public static int upsaleproduct_price = 0x7f0a0926;
    public static int upsaleproduct_separator = 0x7f0a0927;
    public static int valuation_widget_disclaimer = 0x7f0a0931;
    public static int valuation_widget_estimate_basis = 0x7f0a0932;
    public static int valuation_widget_estimate_heading = 0x7f0a0933;
    public static int valuation_widget_estimate_price = 0x7f0a0934;
    public static int valuation_widget_layout = 0x7f0a0935;
    public static int valuation_widget_link = 0x7f0a0936;
    public static int valuation_widget_title = 0x7f0a0937;
    public static int viewCount = 0x7f0a0947;
    public static int viewing_date = 0x7f0a0954;
    public static int viewing_delete_button = 0x7f0a0955;
    public static int viewing_from_time = 0x7f0a0956;
    public static int viewing_item_date = 0x7f0a0957;
    public static int viewing_item_empty = 0x7f0a0958;
    public static int viewing_item_expand_indicator = 0x7f0a0959;
    public static int viewing_item_guideline = 0x7f0a095a;
    public static int viewing_item_icon = 0x7f0a095b;
    public static int viewing_item_time_range = 0x7f0a095c;
    public static int viewing_layout = 0x7f0a095d;
    public static int viewing_note_layout = 0x7f0a095e;
    public static int viewing_time_guideline = 0x7f0a095f;
    public static int viewing_title_container = 0x7f0a0960;
    public static int viewing_to_time = 0x7f0a0961;
    public static int viewings_empty = 0x7f0a0963;
    public static int viewings_recycler = 0x7f0a0964;

    private id() {}
  }

  public static final class integer {
    public static int adinput_choice_card_anim_time = 0x7f0b0002;
    public static int adinput_choice_card_anim_time_half = 0x7f0b0003;
    public static int adinput_viewing_item_anim_time = 0x7f0b0004;

    private integer() {}
  }

  public static final class layout {
    public static int adinput_ad_confirmation = 0x7f0d001f;
    public static int adinput_ad_management_action = 0x7f0d0020;
    public static int adinput_ad_stat_item = 0x7f0d0021;
    public static int adinput_ad_statistics = 0x7f0d0022;
    public static int adinput_attention_widget = 0x7f0d0023;
    public static int adinput_baseproduct = 0x7f0d0024;
    public static int adinput_collapsed_widget_content = 0x7f0d0025;
    public static int adinput_complexwidget = 0x7f0d0026;
    public static int adinput_datewidget = 0x7f0d0027;
    public static int adinput_editor_view = 0x7f0d0028;
    public static int adinput_external_link = 0x7f0d0029;
    public static int adinput_form_feedback = 0x7f0d002a;
    public static int adinput_image_pager_item = 0x7f0d002b;
    public static int adinput_image_sorting = 0x7f0d002c;
    public static int adinput_image_sorting_item = 0x7f0d002d;
    public static int adinput_image_widget_pager = 0x7f0d002e;
    public static int adinput_imageswidget = 0x7f0d002f;
    public static int adinput_imageswidget_editor = 0x7f0d0030;
    public static int adinput_market_item_product = 0x7f0d0031;
    public static int adinput_market_segment_product_bodyline = 0x7f0d0032;
    public static int adinput_market_segment_product_title = 0x7f0d0033;
    public static int adinput_myads_item = 0x7f0d0034;
    public static int adinput_paymentmethod = 0x7f0d0035;
    public static int adinput_postcodewidget = 0x7f0d0036;
    public static int adinput_presentation_widget = 0x7f0d0037;
    public static int adinput_proceedwidget = 0x7f0d0038;
    public static int adinput_product_select_base = 0x7f0d0039;
    public static int adinput_product_select_upsale = 0x7f0d003a;
    public static int adinput_question_form_content = 0x7f0d003b;
    public static int adinput_question_widget = 0x7f0d003c;
    public static int adinput_reference_request_sheet_content = 0x7f0d003d;
    public static int adinput_rich_text_bottom_sheet_content = 0x7f0d003e;
    public static int adinput_section_header_small = 0x7f0d003f;
    public static int adinput_sectioned_select_expandable_section_item = 0x7f0d0040;
    public static int adinput_sectioned_select_flexbox = 0x7f0d0041;
    public static int adinput_sectioned_select_sheet_content = 0x7f0d0042;
    public static int adinput_segment_verification_required_view = 0x7f0d0043;
    public static int adinput_singleselect_dropdown = 0x7f0d0044;
    public static int adinput_singleselect_inputlayout = 0x7f0d0045;
    public static int adinput_switch = 0x7f0d0046;
    public static int adinput_treeselectwidget = 0x7f0d0047;
    public static int adinput_treeselectwidget_item = 0x7f0d0048;
    public static int adinput_upsaleproduct = 0x7f0d0049;
    public static int adinput_valuation_widget = 0x7f0d004a;
    public static int adinput_viewing_create = 0x7f0d004b;
    public static int adinput_viewing_item = 0x7f0d004c;
    public static int adinput_viewings_sheet_content = 0x7f0d004d;
    public static int adinput_widget_bottomsheet = 0x7f0d004e;
    public static int adinput_widget_bottomsheet_entry = 0x7f0d004f;
    public static int adinput_widget_container = 0x7f0d0050;
    public static int foundation_adinput_market_segment_selector = 0x7f0d00f4;
    public static int payment_processing_view = 0x7f0d01b6;
    public static int publish_choice_card_layout = 0x7f0d01b9;
    public static int publish_choice_card_side = 0x7f0d01ba;
    public static int publish_choice_card_side_back = 0x7f0d01bb;
    public static int publish_choice_card_side_common = 0x7f0d01bc;
    public static int publish_choice_card_side_front = 0x7f0d01bd;
    public static int publish_choice_price_layout = 0x7f0d01be;
    public static int publish_choice_product_info = 0x7f0d01bf;
    public static int publish_choice_select_layout = 0x7f0d01c0;
    public static int screen_adinput_baseproduct = 0x7f0d023e;
    public static int screen_adinput_upsaleproduct = 0x7f0d023f;
    public static int screen_payment_methods = 0x7f0d0243;
    public static int screen_payment_processing = 0x7f0d0244;
    public static int screen_publish_choices = 0x7f0d0245;

    private layout() {}
  }

  public static final class menu {
    public static int editor_menu = 0x7f0f0001;

    private menu() {}
  }

  public static final class navigation {
    public static int base_product_graph = 0x7f110000;
    public static int confirmation_graph = 0x7f110004;
    public static int image_sorting_graph = 0x7f110015;
    public static int payment_graph = 0x7f11003c;
    public static int payment_processing_graph = 0x7f11003d;
    public static int upsale_graph = 0x7f110070;

    private navigation() {}
  }

  public static final class plurals {
    public static int ad_editor_real_estate_viewing_count = 0x7f120000;
    public static int ad_editor_upload_picture_remaining = 0x7f120001;
    public static int ad_editor_validation_fields_invalid = 0x7f120002;
    public static int ad_editor_validation_fields_left = 0x7f120003;
    public static int ad_editor_validation_fields_need_to_fill_in_part_two = 0x7f120004;
    public static int my_ads_simple_ad_days_left = 0x7f120017;

    private plurals() {}
  }

  public static final class string {
    public static int accessibility_create_ad_in_browser = 0x7f140032;
    public static int accessibility_favorite_heart = 0x7f140033;
    public static int accessibility_hide_detailed_info = 0x7f140037;
    public static int accessibility_show_detailed_info = 0x7f14003b;
    public static int accessibility_views_eye = 0x7f140043;
    public static int ad_base_product_go_to_payment = 0x7f14004a;
    public static int ad_base_product_publish = 0x7f14004b;
    public static int ad_editor_accessibility_arrow_down = 0x7f14004d;
    public static int ad_editor_accessibility_arrow_up = 0x7f14004e;
    public static int ad_editor_ad_saved = 0x7f14004f;
    public static int ad_editor_discard = 0x7f140050;
    public static int ad_editor_etag_fail_description = 0x7f140051;
    public static int ad_editor_etag_fail_title = 0x7f140052;
    public static int ad_editor_image_sorting_deleted_image = 0x7f140053;
    public static int ad_editor_image_sorting_image_accessibility = 0x7f140054;
    public static int ad_editor_image_sorting_locked_during_upload = 0x7f140055;
    public static int ad_editor_image_sorting_move_accessibility = 0x7f140056;
    public static int ad_editor_image_sorting_no_description = 0x7f140057;
    public static int ad_editor_image_sorting_title = 0x7f140058;
    public static int ad_editor_images_uploaded = 0x7f140059;
    public static int ad_editor_input_required_fields = 0x7f14005a;
    public static int ad_editor_locked_field_content_description = 0x7f14005b;
    public static int ad_editor_pick_up_from = 0x7f14005c;
    public static int ad_editor_picture_add_from_camera = 0x7f14005d;
    public static int ad_editor_picture_add_from_gallery = 0x7f14005e;
    public static int ad_editor_picture_count = 0x7f14005f;
    public static int ad_editor_picture_description = 0x7f140060;
    public static int ad_editor_picture_open_error = 0x7f140061;
    public static int ad_editor_picture_organize = 0x7f140062;
    public static int ad_editor_picture_placeholder = 0x7f140063;
    public static int ad_editor_picture_remove = 0x7f140064;
    public static int ad_editor_picture_select_camera = 0x7f140065;
    public static int ad_editor_picture_select_gallery = 0x7f140066;
    public static int ad_editor_picture_select_organize = 0x7f140067;
    public static int ad_editor_picture_set_as_main = 0x7f140068;
    public static int ad_editor_picture_upload_failure = 0x7f140069;
    public static int ad_editor_picture_usupported_type = 0x7f14006a;
    public static int ad_editor_picture_warning = 0x7f14006b;
    public static int ad_editor_question_form_completed = 0x7f14006c;
    public static int ad_editor_question_form_dialog_discard_warning = 0x7f14006d;
    public static int ad_editor_question_form_dialog_empty_warning = 0x7f14006e;
    public static int ad_editor_real_estate_from_date = 0x7f14006f;
    public static int ad_editor_real_estate_to_date = 0x7f140070;
    public static int ad_editor_real_estate_viewing_accessibility_expand = 0x7f140071;
    public static int ad_editor_real_estate_viewing_create = 0x7f140072;
    public static int ad_editor_real_estate_viewing_date = 0x7f140073;
    public static int ad_editor_real_estate_viewing_delete = 0x7f140074;
    public static int ad_editor_real_estate_viewing_empty = 0x7f140075;
    public static int ad_editor_real_estate_viewing_item_empty = 0x7f140076;
    public static int ad_editor_real_estate_viewing_label = 0x7f140077;
    public static int ad_editor_real_estate_viewing_note = 0x7f140078;
    public static int ad_editor_reference_request_delete_warning = 0x7f140079;
    public static int ad_editor_reference_request_success = 0x7f14007a;
    public static int ad_editor_reload = 0x7f14007b;
    public static int ad_editor_reset = 0x7f14007c;
    public static int ad_editor_save = 0x7f14007d;
    public static int ad_editor_save_fail = 0x7f14007e;
    public static int ad_editor_saving_ad = 0x7f14007f;
    public static int ad_editor_shipping_and_handling = 0x7f140081;
    public static int ad_editor_show_preview = 0x7f14008e;
    public static int ad_editor_terms_and_conditions = 0x7f14008f;
    public static int ad_editor_terms_and_conditions_url = 0x7f140090;
    public static int ad_editor_title_edit_ad = 0x7f140091;
    public static int ad_editor_title_new_ad = 0x7f140092;
    public static int ad_editor_uploading_picture = 0x7f140093;
    public static int ad_editor_validation_error_mandatory = 0x7f140095;
    public static int ad_editor_validation_error_max_length = 0x7f140096;
    public static int ad_editor_validation_error_max_value = 0x7f140097;
    public static int ad_editor_validation_error_min_length = 0x7f140098;
    public static int ad_editor_validation_error_min_value = 0x7f140099;
    public static int ad_in_route_local = 0x7f14009b;
    public static int ad_input_share_to_recommerce = 0x7f14009c;
    public static int ad_management_delete_dialog_confirm = 0x7f1400a3;
    public static int ad_management_delete_dialog_title = 0x7f1400a4;
    public static int ad_management_delete_dialog_warning = 0x7f1400a5;
    public static int ad_management_statistics_empty_heading = 0x7f1400a6;
    public static int ad_management_statistics_error_body = 0x7f1400a7;
    public static int ad_management_statistics_unavailable_body = 0x7f1400a8;
    public static int ad_management_stop_dialog_confirm = 0x7f1400a9;
    public static int ad_management_stop_dialog_title = 0x7f1400aa;
    public static int ad_management_stop_dialog_warning = 0x7f1400ab;
    public static int ad_management_title = 0x7f1400ac;
    public static int ad_management_upsale_buy_title = 0x7f1400ad;
    public static int ad_management_upsale_no_products_title = 0x7f1400ae;
    public static int ad_management_upsale_order_error = 0x7f1400af;
    public static int ad_management_upsale_title = 0x7f1400b0;
    public static int ad_payment_cancelled = 0x7f1400b1;
    public static int ad_payment_options_empty = 0x7f1400b2;
    public static int ad_payment_options_product_list_hide_summary = 0x7f1400b3;
    public static int ad_payment_options_product_list_show_summary = 0x7f1400b4;
    public static int ad_payment_options_title = 0x7f1400b5;
    public static int ad_payment_options_total_price_label = 0x7f1400b6;
    public static int ad_payment_options_vipps_not_installed_hint = 0x7f1400b7;
    public static int ad_payment_pending = 0x7f1400b8;
    public static int ad_payment_pending_description = 0x7f1400b9;
    public static int ad_payment_title = 0x7f1400ba;
    public static int ad_payment_unable_to_perform = 0x7f1400bb;
    public static int ad_upsale_go_to_payment = 0x7f1400c8;
    public static int ad_upsale_product_bought = 0x7f1400c9;
    public static int ad_upsale_publish_ad = 0x7f1400ca;
    public static int ad_upsale_select_a_product = 0x7f1400cb;
    public static int ad_upsale_selected_product = 0x7f1400cc;
    public static int ad_upsale_total_price = 0x7f1400cd;
    public static int adinput_confirmation_ad_caption_text = 0x7f140107;
    public static int adinput_confirmation_ad_title = 0x7f140108;
    public static int adinput_confirmation_create_another_ad = 0x7f140109;
    public static int adinput_confirmation_proceed_to_myads = 0x7f14010a;
    public static int adinput_confirmation_receipt_info = 0x7f14010b;
    public static int adinput_confirmation_toolbar_heading = 0x7f14010c;
    public static int content_description_bold = 0x7f140306;
    public static int content_description_bullet = 0x7f140307;
    public static int keyboard_focus_tag = 0x7f1406bc;
    public static int market_selector_create_new_ad = 0x7f140762;
    public static int market_selector_expand_accessibility = 0x7f140763;
    public static int market_selector_profile_verification_title = 0x7f140764;
    public static int my_ads_create_new_ad = 0x7f1408c2;
    public static int my_ads_empty_common_title = 0x7f1408c3;
    public static int my_ads_empty_grouped_message = 0x7f1408c4;
    public static int my_ads_empty_grouped_search_message = 0x7f1408c5;
    public static int my_ads_search_hint = 0x7f1408c6;
    public static int my_ads_simple_ad_empty_title = 0x7f1408c7;
    public static int my_ads_simple_ad_last_day = 0x7f1408c8;
    public static int my_ads_simple_ad_updated_at = 0x7f1408c9;
    public static int my_ads_tab_title = 0x7f1408ca;
    public static int my_ads_title = 0x7f1408cb;
    public static int publish_choices_accessibility_and = 0x7f140a15;
    public static int publish_choices_accessibility_disabled_product = 0x7f140a16;
    public static int publish_choices_accessibility_package_content = 0x7f140a17;
    public static int publish_choices_accessibility_preselected = 0x7f140a18;
    public static int publish_choices_accessibility_price = 0x7f140a19;
    public static int publish_choices_accessibility_product_package = 0x7f140a1a;
    public static int publish_choices_accessibility_select_your_package = 0x7f140a1b;
    public static int publish_choices_confirm_package = 0x7f140a1c;
    public static int publish_choices_screen_subtitle = 0x7f140a1d;
    public static int publish_choices_screen_title = 0x7f140a1e;
    public static int publish_choices_select_package = 0x7f140a1f;

    private string() {}
  }

  public static final class style {
    public static int ChoiceCardView = 0x7f15020d;
    public static int ChoiceScrollView = 0x7f15020e;
    public static int ChoiceTagView = 0x7f15020f;

    private style() {}
  }

  public static final class styleable {
    public static int ChoiceCardSideLayout_contentLayout;
    public static int ChoiceCardSideLayout_flipIcon = 1;
    public static int ChoiceCardSideLayout_flipIconAccessibility = 2;
    public static int[] ChoiceCardSideLayout = new int[]{
      0x7f04019e, 0x7f040261, 0x7f040262
    };

    private styleable() {}
  }
}
