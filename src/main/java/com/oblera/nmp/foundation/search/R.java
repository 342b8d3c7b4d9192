package com.oblera.nmp.foundation.search;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static int search_filter_overlay_padding = 2131166249;
  }

  public static final class drawable {
    private drawable() {}

    public static int feedback_prompt_background = 2131231134;

    public static int foundation_feedback_prompt_background = 2131231157;

    public static int foundation_ic_end_of_search_feed_fiks_ferdig = 2131231158;

    public static int foundation_ic_feedback_prompt_dislike = 2131231159;

    public static int foundation_ic_illustration_cars = 2131231160;

    public static int foundation_ic_info = 2131231161;

    public static int foundation_ic_map_layers = 2131231162;

    public static int foundation_ic_navigation = 2131231163;

    public static int foundation_up_to_date_checkmark = 2131231164;

    public static int foundation_up_to_date_divider = 2131231165;

    public static int ic_feedback_prompt_neutral = 2131231327;

    public static int ic_feedback_prompt_positive = 2131231328;

    public static int ic_info = 2131231366;
  }

  public static final class id {
    private id() {}

    public static int compose_buttons_bottom = 2131362383;

    public static int compose_buttons_top = 2131362384;

    public static int compose_view = 2131362386;

    public static int container = 2131362404;

    public static int feature_feedback_button = 2131362652;

    public static int feature_feedback_prompt_container = 2131362653;

    public static int feature_feedback_prompt_title = 2131362654;

    public static int feature_feedback_thanks_container = 2131362655;

    public static int feature_feedback_thanks_message = 2131362656;

    public static int feature_feedback_thanks_title = 2131362657;

    public static int feedback_prompt_image = 2131362663;

    public static int filter_tag_row = 2131362687;

    public static int map_progress_bar = 2131363024;

    public static int map_tile_dialog = 2131363026;

    public static int maptileview = 2131363030;

    public static int mapview = 2131363031;

    public static int menubutton_change_display = 2131363079;

    public static int menubutton_save = 2131363082;

    public static int parent = 2131363341;

    public static int result_map_container = 2131363606;

    public static int sorting_option = 2131363823;

    public static int sorting_options = 2131363824;

    public static int sorting_options_result = 2131363825;

    public static int sorting_wrapper = 2131363826;

    public static int toolbar = 2131364089;

    public static int viewpager_error = 2131364198;

    public static int viewpager_progress_bar = 2131364199;
  }

  public static final class layout {
    private layout() {}

    public static int foundation_feature_feedback_prompt_common = 2131558645;

    public static int foundation_feature_feedback_prompt_view_card = 2131558646;

    public static int foundation_feature_feedback_prompt_view_list = 2131558647;

    public static int foundation_result_filter_tag_row = 2131558648;

    public static int foundation_resultmap_screen_body = 2131558649;

    public static int foundation_search_broadcast_result_page = 2131558650;

    public static int foundation_search_sorting_container = 2131558651;

    public static int foundation_search_sorting_option_item = 2131558652;

    public static int foundation_search_toolbar_result_page = 2131558653;

    public static int foundation_sq_resultmap_body = 2131558654;

    public static int foundation_sq_resultmap_screen = 2131558655;

    public static int foundation_toolbar_resultpage = 2131558656;
  }

  public static final class string {
    private string() {}

    public static int filter_tags_tooltip = 2132018391;

    public static int foundation_accessibility_select_map_tile = 2132018416;

    public static int foundation_accessibility_up_to_date = 2132018417;

    public static int foundation_feedback_prompt_feedback = 2132018418;

    public static int foundation_feedback_prompt_like = 2132018419;

    public static int foundation_feedback_prompt_no = 2132018420;

    public static int foundation_feedback_prompt_rating = 2132018421;

    public static int foundation_feedback_prompt_yes = 2132018422;

    public static int foundation_feedback_rating_comment_title = 2132018423;

    public static int foundation_feedback_rating_prompt_button = 2132018424;

    public static int foundation_feedback_rating_title = 2132018425;

    public static int foundation_feedback_sheet_title_comment = 2132018426;

    public static int foundation_hits = 2132018427;

    public static int foundation_legal_label = 2132018428;

    public static int foundation_legal_title = 2132018429;

    public static int foundation_map_object_not_found = 2132018430;

    public static int foundation_map_tile_options_positive = 2132018431;

    public static int foundation_map_tile_options_title = 2132018432;

    public static int foundation_max_page_body = 2132018433;

    public static int foundation_max_page_button = 2132018434;

    public static int foundation_max_page_title = 2132018435;

    public static int foundation_ribbon_planned_property = 2132018436;

    public static int foundation_ribbon_promoted = 2132018437;

    public static int foundation_ribbon_rented_out = 2132018438;

    public static int foundation_ribbon_sold = 2132018439;

    public static int foundation_save_search_action = 2132018440;

    public static int foundation_save_search_message = 2132018441;

    public static int foundation_saved_search_tooltip = 2132018442;

    public static int foundation_search_filter = 2132018443;

    public static int foundation_search_save_search = 2132018444;

    public static int foundation_search_search_saved = 2132018445;

    public static int foundation_search_yes_please = 2132018446;

    public static int foundation_up_to_date_text_notification = 2132018447;

    public static int foundation_up_to_date_title_1 = 2132018448;

    public static int foundation_up_to_date_title_2 = 2132018449;

    public static int foundation_up_to_date_title_3 = 2132018450;

    public static int foundation_up_to_date_title_4 = 2132018451;

    public static int foundation_viewing_today = 2132018452;
  }

  public static final class style {
    private style() {}

    public static int ObjectList = 2132083345;

    public static int ObjectList_FeedbackPromptItem = 2132083346;

    public static int ObjectList_FeedbackPromptItem_Content = 2132083347;

    public static int SortingBottomSheet = 2132083513;
  }
}
