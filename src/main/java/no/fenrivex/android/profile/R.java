package no.fenrivex.android.profile;

public final class R {
  private R() {
  }

  public static final class dimen {
    /**
     * Avatar size for private profile
     */
    public static int private_profile_avatar_size = 0x7f07040c;

    /**
     * Avatar size for profile card
     */
    public static int profile_card_avatar_size = 0x7f07040e;

    public static int public_profile_avatar_overlay_size = 0x7f07040f;

    public static int public_profile_avatar_size = 0x7f070410;

    public static int public_profile_item_image_height = 0x7f070411;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int error_verification_missing = 0x7f08014a;

    public static int ic_info = 0x7f080286;

    public static int ic_no_listings = 0x7f080320;

    public static int ic_verification_provider_mini = 0x7f08039f;

    private drawable() {
    }
  }

  public static final class id {
    public static int privateFeedbackList = 0x7f0a0650;

    public static int private_profile_graph = 0x7f0a0651;

    public static int public_profile_graph = 0x7f0a0672;

    public static int userPublicProfile = 0x7f0a092c;

    private id() {
    }
  }

  public static final class navigation {
    public static int private_profile_graph = 0x7f110040;

    public static int public_profile_graph = 0x7f110041;

    private navigation() {
    }
  }

  public static final class string {
    public static int content_desc_camera_overlay = 0x7f140302;

    public static int content_description_illustration = 0x7f140310;

    public static int edit_profile = 0x7f1403aa;

    public static int empty_listing_body = 0x7f1403d9;

    public static int empty_listing_headline = 0x7f1403da;

    public static int empty_reviews_body = 0x7f1403db;

    public static int empty_reviews_headline = 0x7f1403dc;

    public static int follow_button_label = 0x7f1404e4;

    public static int profile_ads = 0x7f1409e8;

    public static int profile_card_anonymous_profile_info_body = 0x7f1409e9;

    public static int profile_card_anonymous_profile_info_title = 0x7f1409ea;

    public static int profile_card_hidden_profile_info_body = 0x7f1409eb;

    public static int profile_card_hidden_profile_info_title = 0x7f1409ec;

    public static int profile_card_load_error_button_label = 0x7f1409ed;

    public static int profile_card_load_error_label = 0x7f1409ee;

    public static int profile_card_show_tooltip_content_description = 0x7f1409ef;

    public static int profile_card_signed_out_body = 0x7f1409f0;

    public static int profile_error = 0x7f1409f5;

    public static int profile_feedbacks = 0x7f1409f6;

    public static int profile_filter_mobility = 0x7f1409fb;

    public static int profile_filter_recommerce = 0x7f1409fc;

    public static int profile_verification_body = 0x7f140a07;

    public static int profile_verification_failed = 0x7f140a08;

    public static int profile_verification_start = 0x7f140a09;

    public static int profile_verification_title = 0x7f140a0a;

    public static int public_profile_page_fallback_title = 0x7f140a14;

    public static int see_profile = 0x7f140cc7;

    public static int trust_profile_image_content_desc_with_overlay = 0x7f140e70;

    public static int unfollow_button_label = 0x7f140ea3;

    public static int verification_missing_body = 0x7f140ec9;

    public static int verification_missing_button = 0x7f140eca;

    public static int verification_missing_header = 0x7f140ecb;

    private string() {
    }
  }
}
