package no.fenrivex.charcoal;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int backgroundColor = 2130968672;
        public static int behavior_anchorHeight = 2130968718;
        public static int behavior_sheetHandle = 2130968729;
        public static int dropDownEnabled = 2130969090;
        public static int extraHandleOpacity = 2130969158;
        public static int extraHandleRadius = 2130969159;
        public static int filterName = 2130969178;
        public static int filter_step_button_icon = 2130969179;
        public static int heightRatio = 2130969252;
        public static int initialMaxThumbValue = 2130969314;
        public static int initialMinThumbValue = 2130969315;
        public static int invalidFillColor = 2130969317;
        public static int invalidFillOpacity = 2130969318;
        public static int isMultiSelectable = 2130969326;
        public static int isSingleThumb = 2130969327;
        public static int magnifierSize = 2130969512;
        public static int mainHandleRadius = 2130969513;
        public static int mainHandleStrokeWidth = 2130969514;
        public static int max = 2130969569;
        public static int maxThumbDrawable = 2130969579;
        public static int min = 2130969589;
        public static int minThumbDrawable = 2130969594;
        public static int primaryColor = 2130969729;
        public static int selectionFillColor = 2130969812;
        public static int selectionFillOpacity = 2130969813;
        public static int selectionStrokeColor = 2130969815;
        public static int selectionStrokeWidth = 2130969816;
        public static int showAboveLabel = 2130969833;
        public static int showBelowLabel = 2130969836;
        public static int showStepIndicators = 2130969847;
        public static int showTitle = 2130969849;
        public static int strokeColor = 2130969922;
        public static int strokeWidth = 2130969923;
        public static int suffix = 2130969935;
        public static int touchRadius = 2130970108;
        public static int trackColor = 2130970112;
        public static int trackSelectedThickness = 2130970121;
        public static int trackThickness = 2130970123;

        private attr() {
        }
    }

    public static final class color {
        public static int charcoal_bg_active = 2131099746;
        public static int charcoal_bg_edittext = 2131099747;
        public static int charcoal_bg_primary = 2131099748;
        public static int charcoal_control_selected = 2131099749;
        public static int charcoal_critical = 2131099750;
        public static int charcoal_decoration_strong = 2131099751;
        public static int charcoal_decoration_subtle = 2131099752;
        public static int charcoal_dismiss_filter = 2131099753;
        public static int charcoal_edit_text_background_tint = 2131099754;
        public static int charcoal_edit_text_tint = 2131099755;
        public static int charcoal_filter_stepper_button_disabled = 2131099756;
        public static int charcoal_filter_stepper_button_enabled = 2131099757;
        public static int charcoal_geofilter_invalid_region = 2131099758;
        public static int charcoal_geofilter_radius_fill = 2131099759;
        public static int charcoal_geofilter_radius_stroke = 2131099760;
        public static int charcoal_text_action = 2131099761;
        public static int charcoal_text_disabled = 2131099762;
        public static int charcoal_text_hint = 2131099763;
        public static int charcoal_text_primary = 2131099764;
        public static int charcoal_text_secondary = 2131099765;
        public static int charcoal_text_tertiary = 2131099766;
        public static int enabled_disabled_action_text = 2131099893;
        public static int enabled_disabled_secondary_text_color = 2131099894;
        public static int enabled_disabled_text_color = 2131099895;
        public static int state_pill_background = 2131100796;
        public static int state_pill_text = 2131100797;

        private color() {
        }
    }

    public static final class dimen {
        public static int bottom_sheet_bottom_button_elevation = 2131165295;
        public static int bottom_sheet_collapsed_height = 2131165296;
        public static int bottom_sheet_default_height = 2131165297;
        public static int bottom_sheet_radius = 2131165298;
        public static int bottom_sheet_shadow_height = 2131165299;
        public static int box_corner_radius = 2131165300;
        public static int button_corner_radius = 2131165312;
        public static int charcoal_list_toolbar_elevation = 2131165324;
        public static int charcoal_vertical_list_item_padding = 2131165325;
        public static int extra_handle_radius = 2131165473;
        public static int filter_stepper_button_size = 2131165493;
        public static int filter_tags_height = 2131165494;
        public static int free_text_search_icon_margin = 2131165498;
        public static int free_text_search_icon_size = 2131165499;
        public static int free_text_search_start_padding = 2131165500;
        public static int location_list_no_matches_padding = 2131165524;
        public static int magnifier_elevation = 2131165913;
        public static int magnifier_size = 2131165914;
        public static int main_handle_radius = 2131165915;
        public static int map_view_corner_radius = 2131165916;
        public static int map_view_fab_size = 2131165917;
        public static int map_view_search_radius_margins = 2131165918;
        public static int map_view_update_zoom_threshold = 2131165919;
        public static int margin_large = 2131165920;
        public static int margin_medium = 2131165921;
        public static int margin_medium_plus = 2131165923;
        public static int margin_micro = 2131165925;
        public static int margin_small = 2131165926;
        public static int margin_xlarge = 2131165927;
        public static int margin_xsmall = 2131165928;
        public static int market_filter_button_max_width = 2131165937;
        public static int menu_elevation = 2131165978;
        public static int min_touch_target = 2131165980;
        public static int padding_large = 2131166212;
        public static int padding_medium = 2131166214;
        public static int padding_micro = 2131166216;
        public static int padding_small = 2131166217;
        public static int padding_xsmall = 2131166219;
        public static int rangeSliderEditTextDefaultFontSize = 2131166226;
        public static int rangeSliderEditTextSmallFontSize = 2131166227;
        public static int stepper_filter_margin = 2131166296;
        public static int text_line_space_extra_body = 2131166304;
        public static int text_line_space_extra_caption = 2131166305;
        public static int text_line_space_extra_detail = 2131166306;
        public static int text_line_space_extra_title_2 = 2131166307;
        public static int text_line_space_extra_title_3 = 2131166308;
        public static int text_line_space_extra_title_4 = 2131166309;
        public static int text_size_body = 2131166310;
        public static int text_size_caption = 2131166311;
        public static int text_size_title_1 = 2131166313;
        public static int text_size_title_2 = 2131166314;
        public static int text_size_title_3 = 2131166315;
        public static int text_size_title_5 = 2131166316;
        public static int textsize_vertical_list_content = 2131166317;
        public static int textsize_vertical_list_trailing = 2131166318;
        public static int thumb_outline = 2131166319;
        public static int thumb_outline_radius = 2131166320;
        public static int thumb_rounding_radius = 2131166321;
        public static int thumb_selected_size = 2131166322;
        public static int thumb_size = 2131166323;
        public static int touchRadius = 2131166340;
        public static int trackDefaultThickness = 2131166341;
        public static int trackDefaultUnselectedThickness = 2131166342;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int charcoal_bottom_sheet_shadow_bottom = 2131230954;
        public static int charcoal_bottom_sheet_shadow_top = 2131230955;
        public static int charcoal_checkbox = 2131230956;
        public static int charcoal_checkbox_anim_checked_to_unchecked = 2131230957;
        public static int charcoal_checkbox_anim_unchecked_to_checked = 2131230958;
        public static int charcoal_checkbox_checked_disabled = 2131230959;
        public static int charcoal_checkbox_checked_enabled = 2131230960;
        public static int charcoal_checkbox_partial_selection = 2131230961;
        public static int charcoal_checkbox_partial_selection_anim_unchecked_to_checked = 2131230962;
        public static int charcoal_checkbox_partial_selection_checked_disabled = 2131230963;
        public static int charcoal_checkbox_partial_selection_checked_enabled = 2131230964;
        public static int charcoal_checkbox_unchecked_disabled = 2131230965;
        public static int charcoal_checkbox_unchecked_enabled = 2131230966;
        public static int charcoal_chevron_right = 2131230967;
        public static int charcoal_ic_arrow_down_to_up_anim = 2131230968;
        public static int charcoal_ic_arrow_up_to_down_anim = 2131230969;
        public static int charcoal_magnifier_frame = 2131230970;
        public static int charcoal_radio = 2131230971;
        public static int charcoal_radio_anim_checked_to_unchecked = 2131230972;
        public static int charcoal_radio_anim_unchecked_to_checked = 2131230973;
        public static int charcoal_radio_checked_disabled = 2131230974;
        public static int charcoal_radio_checked_enabled = 2131230975;
        public static int charcoal_radio_unchecked_disabled = 2131230976;
        public static int charcoal_radio_unchecked_enabled = 2131230977;
        public static int charcoal_rectangle_rounded_top = 2131230978;
        public static int circle = 2131230979;
        public static int filter_stepper_button_background = 2131231138;
        public static int filter_stepper_button_background_disabled = 2131231139;
        public static int filter_stepper_button_background_enabled = 2131231140;
        public static int handle_new = 2131231175;
        public static int ic_area_distance_18 = 2131231190;
        public static int ic_area_selection_18 = 2131231191;
        public static int ic_autocomplete = 2131231199;
        public static int ic_baseline_more_vert_24 = 2131231202;
        public static int ic_car_red = 2131231242;
        public static int ic_clear_24dp = 2131231260;
        public static int ic_external_link = 2131231310;
        public static int ic_grabber_selected = 2131231342;
        public static int ic_grabber_unselected = 2131231343;
        public static int ic_history = 2131231356;
        public static int ic_home_24dp = 2131231357;
        public static int ic_minus = 2131231416;
        public static int ic_mylocation = 2131231462;
        public static int ic_pin = 2131231538;
        public static int ic_plus = 2131231542;
        public static int ic_reset_selection_24 = 2131231565;
        public static int ic_search_dropdown = 2131231574;
        public static int ic_search_origin = 2131231576;
        public static int rounded_rectangle_primary_bg = 2131231983;
        public static int rounded_rectangle_seachbar_bg = 2131231984;
        public static int sonar_circle = 2131231996;

        private drawable() {
        }
    }

    public static final class id {
        public static int back = 2131362008;
        public static int back_title = 2131362009;
        public static int cancel_button = 2131362159;
        public static int checked = 2131362204;
        public static int completeText = 2131362382;
        public static int compoundButtonFilterListItemSelected = 2131362388;
        public static int container = 2131362404;
        public static int contentRow = 2131362407;
        public static int coordinator = 2131362424;
        public static int currentRadius = 2131362443;
        public static int design_bottom_sheet = 2131362472;
        public static int divider = 2131362495;
        public static int editLeftThumb = 2131362524;
        public static int editRightThumb = 2131362525;
        public static int editTextSeparator = 2131362526;
        public static int edittext_active = 2131362533;
        public static int edittext_back = 2131362534;
        public static int edittext_clear = 2131362535;
        public static int edittext_inactive = 2131362536;
        public static int filterListItemIcon = 2131362677;
        public static int filter_stepper_button_border = 2131362682;
        public static int filter_stepper_button_icon = 2131362683;
        public static int filter_stepper_decrease_button = 2131362684;
        public static int filter_stepper_increase_button = 2131362685;
        public static int filter_stepper_value_text_view = 2131362686;
        public static int filter_tags_recycler_view = 2131362688;
        public static int focusGrabber = 2131362708;
        public static int free_text_root = 2131362771;
        public static int geoFilterRadiusSlider = 2131362784;
        public static int geofilterContainer = 2131362785;
        public static int geofilterMap = 2131362786;
        public static int icon = 2131362841;
        public static int label = 2131362954;
        public static int leftEndText = 2131362961;
        public static int locationDropdown = 2131362991;
        public static int markerOneContainer = 2131363035;
        public static int markerThreeContainer = 2131363036;
        public static int markerTwoContainer = 2131363037;
        public static int my_location_button = 2131363195;
        public static int overflow_item_label = 2131363330;
        public static int pathView = 2131363348;
        public static int pin_selection = 2131363374;
        public static int placeholder_progress = 2131363377;
        public static int progress_container = 2131363428;
        public static int radius_overlay_view = 2131363464;
        public static int rangeSlider = 2131363465;
        public static int rangeSliderComposeView = 2131363466;
        public static int range_filter = 2131363467;
        public static int reset_button = 2131363595;
        public static int reset_filter_button = 2131363596;
        public static int retry_button = 2131363608;
        public static int rightEndText = 2131363617;
        public static int search = 2131363673;
        public static int search_field = 2131363682;
        public static int search_suggestions_dropdown = 2131363692;
        public static int searchview_back = 2131363696;
        public static int selection_mode = 2131363722;
        public static int sonar_overlay_view = 2131363811;
        public static int sub_market_button = 2131363871;
        public static int sub_market_title = 2131363872;
        public static int sublistIndicator = 2131363873;
        public static int textFilterBackArrow = 2131363913;
        public static int textFilterSearchIcon = 2131363914;
        public static int textFilterTextView = 2131363915;
        public static int textViewFilterListItemLabel = 2131363920;
        public static int textViewFilterListItemParentLabel = 2131363921;
        public static int textViewFilterListItemResultsCount = 2131363922;
        public static int textViewFilterTopLevelItemLabel = 2131363923;
        public static int title = 2131363955;
        public static int touch_outside = 2131364104;
        public static int unchecked = 2131364122;
        public static int vertical_list_textfilter = 2131364160;
        public static int vertical_list_textfilter_container = 2131364161;
        public static int vertical_list_view = 2131364162;

        private id() {
        }
    }

    public static final class layout {
        public static int bottom_filter_list_view = 2131558500;
        public static int bottom_filter_pill = 2131558501;
        public static int bottom_filter_radio_list_view = 2131558502;
        public static int bottom_filter_state_segment = 2131558503;
        public static int bottom_filter_toolbar = 2131558504;
        public static int charcoal_range_slider = 2131558526;
        public static int charcoal_single_thumb_slider = 2131558527;
        public static int custom_toast = 2131558566;
        public static int filter_free_text_search = 2131558627;
        public static int filter_geo = 2131558628;
        public static int filter_stepper = 2131558629;
        public static int filter_stepper_button = 2131558630;
        public static int filter_top_level_item_content = 2131558631;
        public static int filter_top_level_item_view = 2131558632;
        public static int filter_vertical_list_item_multi = 2131558633;
        public static int filter_vertical_list_item_multi_icon = 2131558634;
        public static int filter_vertical_list_item_part_content = 2131558635;
        public static int filter_vertical_list_item_part_parent_content = 2131558636;
        public static int filter_vertical_list_item_part_trailing = 2131558637;
        public static int filter_vertical_list_item_single = 2131558638;
        public static int geo_filter = 2131558663;
        public static int loading_indicator = 2131558680;
        public static int location_list_item = 2131558682;
        public static int location_list_no_matches = 2131558683;
        public static int map_view = 2131558697;
        public static int overflow_menu_item = 2131558836;
        public static int range_filter = 2131558872;
        public static int search_list_item = 2131558982;
        public static int sheet_dialog = 2131558991;
        public static int stepper_filter = 2131558998;
        public static int toolbar_search_view = 2131559003;

        private layout() {
        }
    }

    public static final class raw {
        public static int map_style = 2131951624;

        private raw() {
        }
    }

    public static final class string {
        public static int a11y_description_more = 2132017153;
        public static int above = 2132017189;
        public static int after = 2132017425;
        public static int before = 2132017557;
        public static int below = 2132017560;
        public static int button_bottom_sheet_filter_apply = 2132017729;
        public static int button_bottom_sheet_filter_close = 2132017730;
        public static int button_bottom_sheet_filter_close_with_hits = 2132017731;
        public static int button_bottom_sheet_filter_reset = 2132017732;
        public static int button_reset_confirm_text = 2132017734;
        public static int button_reset_negative_text = 2132017735;
        public static int button_reset_positive_text = 2132017736;
        public static int charcoal_geo_use_current_position = 2132017800;
        public static int charcoal_load_verticals = 2132017801;
        public static int charcoal_more_categories = 2132017802;
        public static int charcoal_number_of_hits_content_description = 2132017803;
        public static int charcoal_range_upper_border_title = 2132017804;
        public static int custom_selection = 2132017974;
        public static int edit_text_hint_lower = 2132018092;
        public static int edit_text_hint_upper = 2132018093;
        public static int filter_free_text_search_hint = 2132018381;
        public static int filter_stepper_decrease_content_description = 2132018387;
        public static int filter_stepper_increase_content_description = 2132018388;
        public static int geo_my_current_location = 2132018490;
        public static int geo_my_home_address = 2132018491;
        public static int kilometers_short = 2132018877;
        public static int limit_search = 2132018898;
        public static int max_no_of_points_tap_to_delete = 2132019076;
        public static int meters_short = 2132019102;
        public static int min_no_of_points = 2132019106;
        public static int move_camera_cancel = 2132019326;
        public static int move_camera_confirm = 2132019327;
        public static int move_camera_dialog_body = 2132019328;
        public static int move_camera_dialog_title = 2132019329;
        public static int no_matching_locations = 2132019465;
        public static int pin_selection = 2132019642;
        public static int price = 2132019664;
        public static int region_from_map = 2132020232;
        public static int reset_selection_cancel = 2132020256;
        public static int reset_selection_confirm = 2132020257;
        public static int reset_selection_dialog_body = 2132020258;
        public static int reset_selection_dialog_title = 2132020259;
        public static int search_for_location = 2132020410;
        public static int selection_mode_polygon = 2132020429;
        public static int selection_mode_polygon_callout = 2132020430;
        public static int selection_mode_radius = 2132020431;
        public static int separator = 2132020444;
        public static int switch_selection_mode = 2132020656;
        public static int use_autocomplete_suggestion = 2132020925;

        private string() {
        }
    }

    public static final class style {
        public static int CharcoalActionButtonSmall = 2132083191;
        public static int CharcoalBorderLessButton = 2132083192;
        public static int CharcoalBorderLessButton_light = 2132083193;
        public static int CharcoalBottomSheetButton = 2132083194;
        public static int CharcoalBottomSheetHandle = 2132083195;
        public static int CharcoalBottomSheetShadow = 2132083196;
        public static int CharcoalBottomSheetTop = 2132083197;
        public static int CharcoalDetailText = 2132083198;
        public static int CharcoalDetailText_Strong = 2132083199;
        public static int CharcoalEditLabel = 2132083200;
        public static int CharcoalEditText = 2132083201;
        public static int CharcoalType = 2132083202;
        public static int CharcoalType_Body = 2132083203;
        public static int CharcoalType_Caption = 2132083204;
        public static int CharcoalType_Light = 2132083205;
        public static int CharcoalType_Medium = 2132083206;
        public static int CharcoalType_Title2 = 2132083207;
        public static int CharcoalType_Title3 = 2132083208;
        public static int CharcoalType_Title4 = 2132083209;
        public static int CharcoalType_TitleLight = 2132083210;
        public static int Filter = 2132083266;
        public static int Filter_Pill = 2132083267;
        public static int Filter_Pill_Container = 2132083268;
        public static int Filter_Pill_Segment = 2132083269;
        public static int FinnBottomSheetDialog = 2132083278;

        private style() {
        }
    }

    public static final class styleable {
        public static int GeoSelectionMapView_extraHandleOpacity = 0;
        public static int GeoSelectionMapView_extraHandleRadius = 1;
        public static int GeoSelectionMapView_invalidFillColor = 2;
        public static int GeoSelectionMapView_invalidFillOpacity = 3;
        public static int GeoSelectionMapView_magnifierSize = 4;
        public static int GeoSelectionMapView_mainHandleRadius = 5;
        public static int GeoSelectionMapView_mainHandleStrokeWidth = 6;
        public static int GeoSelectionMapView_selectionFillColor = 7;
        public static int GeoSelectionMapView_selectionFillOpacity = 8;
        public static int GeoSelectionMapView_selectionStrokeColor = 9;
        public static int GeoSelectionMapView_selectionStrokeWidth = 10;
        public static int Pill_backgroundColor = 0;
        public static int Pill_filterName = 1;
        public static int Pill_strokeColor = 2;
        public static int Pill_strokeWidth = 3;
        public static int RangeSlider_initialMaxThumbValue = 0;
        public static int RangeSlider_initialMinThumbValue = 1;
        public static int RangeSlider_isSingleThumb = 2;
        public static int RangeSlider_max = 3;
        public static int RangeSlider_maxThumbDrawable = 4;
        public static int RangeSlider_min = 5;
        public static int RangeSlider_minSeparation = 6;
        public static int RangeSlider_minThumbDrawable = 7;
        public static int RangeSlider_primaryColor = 8;
        public static int RangeSlider_showAboveLabel = 9;
        public static int RangeSlider_showBelowLabel = 10;
        public static int RangeSlider_showStepIndicators = 11;
        public static int RangeSlider_showTitle = 12;
        public static int RangeSlider_suffix = 13;
        public static int RangeSlider_touchRadius = 14;
        public static int RangeSlider_trackColor = 15;
        public static int RangeSlider_trackSelectedThickness = 16;
        public static int RangeSlider_trackThickness = 17;
        public static int RangeSlider_values = 18;
        public static int SheetView_behavior_anchorHeight = 0;
        public static int SheetView_behavior_sheetHandle = 1;
        public static int SheetView_heightRatio = 2;
        public static int StepperFilterButton_filter_step_button_icon = 0;
        public static int TextFilter_dropDownEnabled = 0;
        public static int TextFilter_filterName = 1;
        public static int TopLevelItemView_filterName = 0;
        public static int VerticalListView_isMultiSelectable = 0;
        public static int[] GeoSelectionMapView = {R.attr.extraHandleOpacity, R.attr.extraHandleRadius, R.attr.invalidFillColor, R.attr.invalidFillOpacity, R.attr.magnifierSize, R.attr.mainHandleRadius, R.attr.mainHandleStrokeWidth, R.attr.selectionFillColor, R.attr.selectionFillOpacity, R.attr.selectionStrokeColor, R.attr.selectionStrokeWidth};
        public static int[] Pill = {R.attr.backgroundColor, R.attr.filterName, R.attr.strokeColor, R.attr.strokeWidth};
        public static int[] RangeSlider = {R.attr.initialMaxThumbValue, R.attr.initialMinThumbValue, R.attr.isSingleThumb, R.attr.max, R.attr.maxThumbDrawable, R.attr.min, 2130969593, R.attr.minThumbDrawable, R.attr.primaryColor, R.attr.showAboveLabel, R.attr.showBelowLabel, R.attr.showStepIndicators, R.attr.showTitle, R.attr.suffix, R.attr.touchRadius, R.attr.trackColor, R.attr.trackSelectedThickness, R.attr.trackThickness, 2130970160};
        public static int[] SheetView = {R.attr.behavior_anchorHeight, R.attr.behavior_sheetHandle, R.attr.heightRatio};
        public static int[] StepperFilterButton = {R.attr.filter_step_button_icon};
        public static int[] TextFilter = {R.attr.dropDownEnabled, R.attr.filterName};
        public static int[] TopLevelItemView = {R.attr.filterName};
        public static int[] VerticalListView = {R.attr.isMultiSelectable};

        private styleable() {
        }
    }
}
