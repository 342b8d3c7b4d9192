package com.oblera.nmp.sharedobjectpage;

public final class R {
  private R() {
  }

  public static final class id {
    public static int open_dialer = 0x7f0a05e9;
    public static int open_sms = 0x7f0a05f8;

    private id() {
    }
  }

  public static final class layout {
    public static int dialog_sms_dialer = 0x7f0d00bb;

    private layout() {
    }
  }

  public static final class string {
    public static int accessibility_copy_link = 0x7f140031;
    public static int contact_choose_method = 0x7f1402f7;
    public static int contact_dial = 0x7f1402f8;
    public static int contact_sms = 0x7f1402ff;
    public static int failed_send_message_to_yourself = 0x7f140447;
    public static int failed_to_find_receiver = 0x7f140448;
    public static int failed_to_send_message = 0x7f14044c;
    public static int message_field_empty = 0x7f140790;
    public static int messaging_disclaimer_message = 0x7f140797;
    public static int metadata_classified_ad_code = 0x7f14079c;
    public static int metadata_last_update = 0x7f14079d;
    public static int phonenumber = 0x7f1409a3;
    public static int sending_message = 0x7f140cdb;
    public static int your_message = 0x7f140eed;
    public static int your_phonenumber = 0x7f140ef3;

    private string() {
    }
  }

  public static final class style {
    public static int ObjectPage_WrappingButton = 0x7f1502ba;
    public static int RecommendationsHeader = 0x7f1502ca;

    private style() {
    }
  }
}
