package com.oblera.nmp.savedsearches;

public final class R {
  private R() {
  }

  public static final class dimen {
    public static int saved_search_bottom_sheet_title_horizontal_margin = 0x7f070421;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int saved_search_blocket_onboarding_64 = 0x7f0804f5;

    private drawable() {
    }
  }

  public static final class id {
    public static int app_bar_container = 0x7f0a00c0;
    public static int bottom_barrier = 0x7f0a010e;
    public static int button_delete = 0x7f0a015f;
    public static int change_name_button = 0x7f0a019a;
    public static int content_bottom = 0x7f0a0268;
    public static int content_start = 0x7f0a026d;
    public static int content_top = 0x7f0a026e;
    public static int delete_group = 0x7f0a029e;
    public static int delete_wrapper = 0x7f0a029f;
    public static int dialog_update_search = 0x7f0a02b1;
    public static int dialog_update_search_text = 0x7f0a02b2;
    public static int divider_1 = 0x7f0a02c0;
    public static int divider_2 = 0x7f0a02c1;
    public static int divider_3 = 0x7f0a02c2;
    public static int email_description = 0x7f0a02ec;
    public static int email_switch = 0x7f0a02ee;
    public static int email_title = 0x7f0a02ef;
    public static int notification_center_description = 0x7f0a05b3;
    public static int notification_center_switch = 0x7f0a05b5;
    public static int notification_center_title = 0x7f0a05b6;
    public static int notifications = 0x7f0a05c1;
    public static int push_notifications_description = 0x7f0a0676;
    public static int push_notifications_switch = 0x7f0a0677;
    public static int push_notifications_title = 0x7f0a0678;
    public static int save_search_cancel = 0x7f0a0745;
    public static int save_search_finished = 0x7f0a0746;
    public static int save_search_save = 0x7f0a0747;
    public static int save_search_share = 0x7f0a0748;
    public static int savedSearches = 0x7f0a0749;
    public static int saved_search_result_layout = 0x7f0a074b;
    public static int saved_search_result_view = 0x7f0a074c;
    public static int saved_search_section_header_title = 0x7f0a074d;
    public static int saved_searches_graph = 0x7f0a074e;
    public static int search_title = 0x7f0a076d;
    public static int settings_button = 0x7f0a07af;
    public static int settings_delete_info = 0x7f0a07b2;
    public static int settings_delete_title = 0x7f0a07b3;
    public static int sheet_handle = 0x7f0a07c0;
    public static int sort_created_asc = 0x7f0a07e6;
    public static int sort_created_desc = 0x7f0a07e7;
    public static int sort_title = 0x7f0a07eb;
    public static int text_input_layout = 0x7f0a085d;
    public static int title = 0x7f0a0873;
    public static int top_bar = 0x7f0a0901;
    public static int top_barrier = 0x7f0a0902;

    private id() {
    }
  }

  public static final class layout {
    public static int dialog_update_search = 0x7f0d00bc;
    public static int saved_search_bottom_sheet = 0x7f0d0238;
    public static int saved_search_header = 0x7f0d0239;
    public static int saved_search_rename_dialog = 0x7f0d023a;
    public static int saved_search_row = 0x7f0d023b;
    public static int saved_search_sort_bottom_sheet = 0x7f0d023c;
    public static int saved_searches_view = 0x7f0d023d;

    private layout() {
    }
  }

  public static final class navigation {
    public static int saved_searches_graph = 0x7f11006a;

    private navigation() {
    }
  }

  public static final class string {
    public static int delete_search = 0x7f14036c;
    public static int deleted_stored_search_failed = 0x7f14036d;
    public static int dialog_save_search_fail = 0x7f140375;
    public static int dialog_save_search_success = 0x7f140376;
    public static int dialog_saved_search_confirm_delete_title = 0x7f140377;
    public static int dialog_saved_search_confirm_delete_warning = 0x7f140378;
    public static int dialog_update_or_new_search = 0x7f140379;
    public static int dialog_update_search_failed = 0x7f14037a;
    public static int dialog_update_search_new = 0x7f14037b;
    public static int dialog_update_search_success = 0x7f14037c;
    public static int my_stored_searches = 0x7f1408ce;
    public static int mypage_share_saved_search = 0x7f1408e0;
    public static int saved_search_change_name = 0x7f140c92;
    public static int saved_search_change_name_error = 0x7f140c93;
    public static int saved_search_delete_info = 0x7f140c94;
    public static int saved_search_delete_title = 0x7f140c95;
    public static int saved_search_email_description = 0x7f140c96;
    public static int saved_search_empty_message_howto = 0x7f140c97;
    public static int saved_search_empty_title = 0x7f140c98;
    public static int saved_search_mail_alerts = 0x7f140c9a;
    public static int saved_search_multiple_items_prefix = 0x7f140c9b;
    public static int saved_search_no_active_notifications = 0x7f140c9d;
    public static int saved_search_notification_center_alerts = 0x7f140c9e;
    public static int saved_search_notification_center_description = 0x7f140c9f;
    public static int saved_search_notification_center_title = 0x7f140ca0;
    public static int saved_search_push_alerts = 0x7f140ca1;
    public static int saved_search_push_description = 0x7f140ca2;
    public static int saved_search_push_title = 0x7f140ca3;
    public static int saved_search_search_hint = 0x7f140ca4;
    public static int saved_search_share = 0x7f140ca5;
    public static int saved_search_single_item_prefix = 0x7f140ca6;
    public static int saved_search_sort_created_asc = 0x7f140ca7;
    public static int saved_search_sort_created_desc = 0x7f140ca8;
    public static int saved_search_sort_title = 0x7f140ca9;

    private string() {
    }
  }
}
