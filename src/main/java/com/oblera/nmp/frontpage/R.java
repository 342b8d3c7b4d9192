package com.oblera.nmp.frontpage;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static int market_button_collapsed_corner_radius = 2131165929;

    public static int market_button_height_minus_padding = 2131165930;

    public static int market_button_horizontal_internal_padding = 2131165931;

    public static int market_button_icon_large_height = 2131165932;

    public static int market_button_icon_small_height = 2131165933;

    public static int market_button_one_line_min_width = 2131165934;

    public static int market_button_vertical_internal_padding = 2131165935;

    public static int market_button_width_minus_padding = 2131165936;

    public static int market_grid_intercell_double_fontscale_padding = 2131165938;

    public static int market_grid_intercell_simple_fontscale_padding = 2131165939;

    public static int recommendation_external_icon_size = 2131166235;

    public static int recommendation_image_border_size = 2131166236;

    public static int saved_searches_overview_item_active_border_size = 2131166242;

    public static int saved_searches_overview_item_circle_image_size = 2131166243;

    public static int saved_searches_overview_item_inactive_border_size = 2131166244;

    public static int saved_searches_overview_item_inner_circle_size = 2131166245;

    public static int saved_searches_overview_item_width = 2131166246;

    public static int search_bar_search_icon_size = 2131166247;

    public static int transaction_feed_image_size = 2131166344;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_ellipse_75 = 2131231303;

    public static int preview_pic = 2131231825;

    public static int preview_pic_square = 2131231826;
  }

  public static final class integer {
    private integer() {}

    public static int frontpage_mpnb_expanded_rows = 2131427350;

    public static int frontpage_orchestratedcontents_columns = 2131427351;

    public static int frontpage_orchestratedcontents_columns_larger_fonts = 2131427352;
  }

  public static final class string {
    private string() {}

    public static int frontpage_a_filled_heart_icon = 2132018454;

    public static int frontpage_collection_view_all = 2132018455;

    public static int frontpage_edit_or_remove_from_favourites = 2132018456;

    public static int frontpage_image_prefix = 2132018457;

    public static int frontpage_market_error = 2132018458;

    public static int frontpage_market_primary_icon_prefix = 2132018459;

    public static int frontpage_market_secondary_icon_prefix = 2132018460;

    public static int frontpage_open_link_in_browser = 2132018461;

    public static int frontpage_outline_of_heart_icon = 2132018462;

    public static int frontpage_save_to_favourites = 2132018464;

    public static int frontpage_saved_search_error = 2132018465;

    public static int frontpage_saved_searches_title = 2132018466;

    public static int frontpage_search_all_markets = 2132018467;

    public static int frontpage_single_icon_prefix = 2132018468;

    public static int frontpage_suggestions_error = 2132018469;
  }
}
