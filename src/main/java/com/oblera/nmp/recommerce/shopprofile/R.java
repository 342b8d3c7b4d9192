package com.oblera.nmp.recommerce.shopprofile;

public final class R {
  private R() {
  }

  public static final class dimen {
    public static int shop_profile_cover_height = 0x7f070439;
    public static int shop_profile_logo_circle_size = 0x7f07043a;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ic_shop_logo_placeholder = 0x7f080361;
    public static int ic_usp_counselling = 0x7f080394;
    public static int ic_usp_creditcard = 0x7f080395;
    public static int ic_usp_mobilepay = 0x7f080396;
    public static int ic_usp_return_guarantee = 0x7f080397;
    public static int ic_usp_shipping = 0x7f080398;
    public static int ic_usp_store = 0x7f080399;
    public static int ic_usp_unknown = 0x7f08039a;
    public static int ic_usp_used_goods = 0x7f08039b;
    public static int ic_usp_warranty = 0x7f08039c;
    public static int ic_usp_webshop = 0x7f08039d;
    public static int shop_cover_placeholder = 0x7f0804fa;

    private drawable() {
    }
  }

  public static final class id {
    public static int bottom_sheet_grab_area = 0x7f0a013c;
    public static int compose_container = 0x7f0a0251;
    public static int filter_bottom_sheet = 0x7f0a0379;
    public static int grey_background = 0x7f0a03ef;
    public static int recommerceShopProfilePage = 0x7f0a06d5;
    public static int recommerce_shop_profile_fragment = 0x7f0a06ef;
    public static int recommerce_shop_profile_page_graph = 0x7f0a06f0;

    private id() {
    }
  }

  public static final class layout {
    public static int recommerce_shop_profile_fragment = 0x7f0d0228;

    private layout() {
    }
  }

  public static final class navigation {
    public static int recommerce_shop_profile_page_graph = 0x7f11005f;

    private navigation() {
    }
  }

  public static final class string {
    public static int resultlist_display_grid = 0x7f140c25;
    public static int resultlist_display_list = 0x7f140c26;
    public static int shop_profile_about = 0x7f140d0e;
    public static int shop_profile_all_services = 0x7f140d0f;
    public static int shop_profile_business_verification_number_content_desc = 0x7f140d10;
    public static int shop_profile_cd_go_to_top_of_items = 0x7f140d11;
    public static int shop_profile_closed = 0x7f140d12;
    public static int shop_profile_closes = 0x7f140d13;
    public static int shop_profile_contact_label_address = 0x7f140d14;
    public static int shop_profile_contact_label_homepage = 0x7f140d15;
    public static int shop_profile_contact_label_phone = 0x7f140d16;
    public static int shop_profile_contact_seller = 0x7f140d17;
    public static int shop_profile_display_grid = 0x7f140d18;
    public static int shop_profile_display_list = 0x7f140d19;
    public static int shop_profile_go_to_item = 0x7f140d1a;
    public static int shop_profile_go_to_sellers_newest_ads = 0x7f140d1b;
    public static int shop_profile_go_to_sellers_site = 0x7f140d1c;
    public static int shop_profile_go_to_shop_profile = 0x7f140d1d;
    public static int shop_profile_items_for_sale = 0x7f140d1e;
    public static int shop_profile_offer = 0x7f140d1f;
    public static int shop_profile_open = 0x7f140d20;
    public static int shop_profile_opening_hours = 0x7f140d21;
    public static int shop_profile_opens = 0x7f140d22;
    public static int shop_profile_page_contact_header = 0x7f140d23;
    public static int shop_profile_professional_seller = 0x7f140d24;
    public static int shop_profile_search_query_hint = 0x7f140d25;
    public static int shop_profile_tab_contact = 0x7f140d26;
    public static int shop_profile_tab_profile = 0x7f140d27;
    public static int shop_profile_tab_shop_items = 0x7f140d28;
    public static int shop_profile_usps = 0x7f140d29;
    public static int shop_profile_verified_company_content_desc = 0x7f140d2a;
    public static int shop_profile_verified_seller_label_company_id = 0x7f140d2b;
    public static int shop_profile_verified_seller_label_personal_id = 0x7f140d2c;
    public static int shop_profile_verified_seller_title_company_id = 0x7f140d2d;
    public static int shop_profile_verified_seller_title_personal_id = 0x7f140d2e;

    private string() {
    }
  }
}
