package no.fenrivex.bap;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int horizontal = 0x7f0402b7;

    private attr() {
    }
  }

  public static final class color {
    public static int conditional_beige = 0x7f0600ab;

    public static int conditional_black = 0x7f0600ac;

    public static int conditional_blue = 0x7f0600ad;

    public static int conditional_brown = 0x7f0600ae;

    public static int conditional_gold_1 = 0x7f0600af;

    public static int conditional_gold_2 = 0x7f0600b0;

    public static int conditional_gold_3 = 0x7f0600b1;

    public static int conditional_green = 0x7f0600b2;

    public static int conditional_grey = 0x7f0600b3;

    public static int conditional_multi_colour_1 = 0x7f0600b4;

    public static int conditional_multi_colour_2 = 0x7f0600b5;

    public static int conditional_multi_colour_3 = 0x7f0600b6;

    public static int conditional_multi_colour_4 = 0x7f0600b7;

    public static int conditional_multi_colour_5 = 0x7f0600b8;

    public static int conditional_multi_colour_6 = 0x7f0600b9;

    public static int conditional_orange = 0x7f0600ba;

    public static int conditional_pink = 0x7f0600bb;

    public static int conditional_purple = 0x7f0600bc;

    public static int conditional_red = 0x7f0600bd;

    public static int conditional_silver_1 = 0x7f0600be;

    public static int conditional_silver_2 = 0x7f0600bf;

    public static int conditional_silver_3 = 0x7f0600c0;

    public static int conditional_white = 0x7f0600c1;

    public static int conditional_yellow = 0x7f0600c2;

    private color() {
    }
  }

  public static final class dimen {
    public static int brand_profile_banner_logo_height = 0x7f070077;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int earpods_remove = 0x7f08013f;

    public static int ic_arrow_to_top = 0x7f0807c0;

    public static int ic_arrow_up = 0x7f0801dc;

    public static int ic_external_link = 0x7f08024e;

    public static int img_cat = 0x7f0803b3;

    public static int img_dog = 0x7f0803b4;

    private drawable() {
    }
  }

  public static final class id {
    public static int bap_container_view = 0x7f0a00e6;

    public static int bap_object_page_body_scroll_view_wrapper = 0x7f0a00e8;

    /**
     * Empty state layout container
     */
    public static int bap_object_page_empty_state_layout = 0x7f0a00e9;

    public static int bap_object_page_progress_bar = 0x7f0a00ea;

    public static int bap_preview_graph = 0x7f0a00eb;

    public static int bap_screen = 0x7f0a00ec;

    public static int menubutton_copy_link = 0x7f0a0508;

    public static int menubutton_favourite = 0x7f0a0509;

    public static int menubutton_share = 0x7f0a050b;

    public static int object_page_container = 0x7f0a05d1;

    public static int preview_toolbar = 0x7f0a0642;

    public static int recommerceObjectPagePreview = 0x7f0a06d2;

    public static int toFullscreenGallery = 0x7f0a08a8;

    public static int toPoiMap = 0x7f0a08d2;

    private id() {
    }
  }

  public static final class layout {
    public static int bap_container_view = 0x7f0d005e;

    public static int bap_preview_view = 0x7f0d0060;

    public static int bap_view = 0x7f0d0061;

    private layout() {
    }
  }

  public static final class menu {
    public static int bap_object_page_menu = 0x7f0f0000;

    private menu() {
    }
  }

  public static final class navigation {
    public static int recommerce_preview_graph = 0x7f11005b;

    private navigation() {
    }
  }

  public static final class string {
    public static int bap_about_ad = 0x7f14017d;

    public static int bap_ship_it_description = 0x7f1432c0;

    public static int bap_ship_it_description_link_label = 0x7f1432c1;

    public static int bap_ad_description_title = 0x7f14017e;

    public static int bap_ad_general_text_title = 0x7f14017f;

    public static int bap_ad_preview_title = 0x7f140180;

    public static int bap_fraud_info_bold = 0x7f140181;

    public static int bap_fraud_info_link = 0x7f140182;

    public static int bap_fraud_info_link_label = 0x7f140183;

    public static int bap_fraud_info_normal = 0x7f140184;

    public static int bap_metadata_classified_ad_code = 0x7f140185;

    public static int bap_metadata_colour = 0x7f140186;

    public static int bap_metadata_last_update = 0x7f140187;

    public static int bap_no_location_data = 0x7f140188;

    public static int bap_read_more_collapsed = 0x7f140189;

    public static int bap_read_more_expanded = 0x7f14018a;

    public static int bap_report_ad = 0x7f14018b;

    public static int bap_send_message_to_yourself = 0x7f14018c;

    public static int bap_show_full_description = 0x7f14018d;

    public static int bap_show_less = 0x7f14018e;

    public static int bap_show_more = 0x7f14018f;

    public static int bap_tooltip = 0x7f140190;

    private string() {
    }
  }

  public static final class style {
    public static int RecommendationsHeader = 0x7f1502ca;

    private style() {
    }
  }

  public static final class styleable {
    public static int ContentModuleView_horizontal = 0;

    public static int[] ContentModuleView = {2130969271};

    private styleable() {
    }
  }
}
