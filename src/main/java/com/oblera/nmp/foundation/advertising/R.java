package com.oblera.nmp.foundation.advertising;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static int banner_information_button_clickable_size = 2131165276;

    public static int banner_information_button_cog_wheel_image_padding_bottom = 2131165277;

    public static int banner_information_button_cog_wheel_image_padding_end = 2131165278;

    public static int banner_information_button_cog_wheel_image_padding_start = 2131165279;

    public static int banner_information_button_cog_wheel_image_padding_top = 2131165280;

    public static int banner_information_button_cog_wheel_size = 2131165281;

    public static int banner_min_height = 2131165282;

    public static int banner_min_width = 2131165283;
  }

  public static final class drawable {
    private drawable() {}

    public static int banner_list_divider = 2131230907;

    public static int cog_wheel_background = 2131230982;
  }

  public static final class id {
    private id() {}

    public static int banner_holder = 2131362019;

    public static int banner_information = 2131362020;

    public static int banner_information_button = 2131362021;

    public static int advert_about_link_view = 0x7f0a0be1;

    public static int advert_settings_link_view = 0x7f0a0be0;

    public static int cog_wheel_image = 2131362257;

    public static int content_marketing_web_view = 2131362411;
  }

  public static final class layout {
    private layout() {}

    public static int advert_information_button = 2131558483;

    public static int advert_information_view = 0x7f0d03e0;

    public static int banner_container = 2131558490;

    public static int banner_list = 2131558491;

    public static int banner_loader = 2131558492;

    public static int banner_with_cogwheel_view = 2131558493;

    public static int content_marketing_web_view_container = 2131558562;
  }

  public static final class string {
    private string() {}

    public static int accessibility_ad = 2132017191;

    public static int advert_cog_wheel = 2132017423;

    public static int advert_info_about_button_link = 0x7f1432e1;

    public static int advert_info_settings_button_link = 0x7f1432e0;
  }
}
