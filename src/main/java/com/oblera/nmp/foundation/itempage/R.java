package com.oblera.nmp.foundation.itempage;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int item_page_fade_in = 2130771997;

    public static int item_page_fade_out = 2130771998;

    public static int item_page_overlay_slide_in = 2130771999;

    public static int item_page_overlay_slide_out = 2130772000;
  }

  public static final class id {
    private id() {}

    public static int activity_object_list = 2131361913;

    public static int divider = 2131362495;

    public static int grey_background = 2131362799;

    public static int objectPage = 2131363278;

    public static int object_page = 2131363279;

    public static int object_page_empty_state_layout = 2131363282;

    public static int objectpage_container_progress_bar = 2131363288;

    public static int objectpage_graph = 2131363289;

    public static int recommerce_shop_profile_page_graph = 2131363568;

    public static int result_frame = 2131363599;

    public static int toFullscreenGallery = 2131364008;

    public static int toObjectPage = 2131364045;

    public static int toOverview = 2131364046;

    public static int toRealtorProfile = 2131364063;

    public static int toRecommerceShopProfilePage = 2131364070;

    public static int toReportAd = 2131364071;
  }

  public static final class layout {
    private layout() {}

    public static int objectpage_container_view = 2131558832;
  }

  public static final class navigation {
    private navigation() {}

    public static int objectpage_graph = 2131820603;
  }
}
