package no.fenrivex.android.settings;

public final class R {
  private R() {
  }

  public static final class dimen {
    public static int setting_bottom_sheet_button_shadow_height = 0x7f07042d;

    public static int setting_bottom_sheet_external_icon_size = 0x7f07042e;

    public static int setting_bottom_sheet_icon_size = 0x7f07042f;

    public static int setting_bottom_sheet_padding_top = 0x7f070430;

    public static int setting_bottom_sheet_text_button_padding = 0x7f070431;

    public static int settings_bottom_sheet_icon_padding = 0x7f070432;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ic_beta = 0x7f0801f4;

    public static int ic_bulb = 0x7f0801fd;

    public static int ic_download_data = 0x7f08023b;

    public static int ic_megaphone = 0x7f0802b3;

    public static int ic_newsletter = 0x7f08031c;

    public static int ic_trashcan_tertiary_56dp = 0x7f08038f;

    public static int sheet_icon_background_important = 0x7f0804f8;

    public static int sheet_icon_background_regular = 0x7f0804f9;

    private drawable() {
    }
  }

  public static final class id {
    public static int row_content = 0x7f0a072c;

    public static int row_setting_description = 0x7f0a072f;

    public static int row_setting_heading = 0x7f0a0730;

    public static int row_setting_sub_heading = 0x7f0a0731;

    public static int row_setting_switch = 0x7f0a0732;

    public static int setting_dialog_delete = 0x7f0a079e;

    public static int setting_dialog_delete_body = 0x7f0a079f;

    public static int setting_dialog_delete_cancel = 0x7f0a07a0;

    public static int setting_dialog_delete_title = 0x7f0a07a1;

    public static int settings_bottom_sheet_action_button = 0x7f0a07a3;

    public static int settings_bottom_sheet_action_button_container = 0x7f0a07a4;

    public static int settings_bottom_sheet_body = 0x7f0a07a5;

    public static int settings_bottom_sheet_body_scrollview = 0x7f0a07a6;

    public static int settings_bottom_sheet_button_container_shadow = 0x7f0a07a7;

    public static int settings_bottom_sheet_custom = 0x7f0a07a8;

    public static int settings_bottom_sheet_external_link_icon = 0x7f0a07a9;

    public static int settings_bottom_sheet_icon = 0x7f0a07aa;

    public static int settings_bottom_sheet_icon_background = 0x7f0a07ab;

    public static int settings_bottom_sheet_parent = 0x7f0a07ac;

    public static int settings_bottom_sheet_read_more = 0x7f0a07ad;

    public static int settings_bottom_sheet_title = 0x7f0a07ae;

    private id() {
    }
  }

  public static final class layout {
    public static int bottom_sheet_setting = 0x7f0d006a;

    public static int dialog_delete_account = 0x7f0d00b6;

    public static int row_setting = 0x7f0d0231;

    public static int row_switch_setting = 0x7f0d0232;

    private layout() {
    }
  }

  public static final class string {
        public static int setting_theme_option_light = 0x7f143002;
        public static int setting_theme_option_dark = 0x7f143003;
    public static int setting_account_deletion_body = 0x7f140ce1;

    public static int setting_account_deletion_title = 0x7f140ce2;

    public static int setting_bottom_sheet_read_less = 0x7f140ce7;

    public static int setting_bottom_sheet_read_more = 0x7f140ce8;

    public static int setting_theme_option_follow = 0x7f140cfe;

    private string() {
    }
  }

  public static final class style {
    public static int SettingBottomSheetBodyText = 0x7f1502f2;

    public static int SettingBottomSheetTitleText = 0x7f1502f3;

    public static int SettingHeadingText = 0x7f1502f4;

    public static int SettingListRecycler = 0x7f1502f5;

    public static int SettingSubheadingText = 0x7f1502f6;

    private style() {
    }
  }
}
