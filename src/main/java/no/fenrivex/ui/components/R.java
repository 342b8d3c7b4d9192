package no.fenrivex.ui.components;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int createText = 2130969021;
    public static int iconContainerSize = 2130969278;
    public static int isExternalLink = 2130969321;

    private attr() {
    }
  }

  public static final class dimen {
    public static int car_specification_item_margin = 2131165317;
    public static int car_tab_height = 2131165318;
    public static int car_tab_selected_height = 2131165319;
    public static int location_filter_overlay_stroke_width = 2131165523;
    public static int step_indicator_dot_diff = 2131166290;
    public static int step_indicator_dot_diff_negative = 2131166291;
    public static int step_indicator_dot_size_active_compact = 2131166292;
    public static int step_indicator_dot_size_inactive_compact = 2131166293;
    public static int step_indicator_inactive_compact_container_y = 2131166294;
    public static int step_indicator_line_thickness_compact = 2131166295;
    public static int tab_indicator_height = 2131166297;
    public static int tab_indicator_radius = 2131166298;
    public static int thumbnail_border = 2131166324;
    public static int viewoptions_horizontal_padding = 2131166349;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int fiks_ferdig_badge_background = 2131231136;
    public static int ic_360_viewing = 2131231179;
    public static int ic_avatar_default = 2131231200;
    public static int ic_bedroom = 2131231219;
    public static int ic_cancelled = 2131231241;
    public static int ic_delete_sweep_white_24dp = 2131231277;
    public static int ic_eiendom_areal = 2131231299;
    public static int ic_eiendom_boligtype = 2131231300;
    public static int ic_eiendom_energimerking = 2131231301;
    public static int ic_eiendom_etasjer = 2131231302;
    public static int ic_eye_hidden_primary_24dp = 2131231313;
    public static int ic_eye_open_primary_24dp = 2131231314;
    public static int ic_info_outline_black_24dp = 2131231368;
    public static int ic_location = 2131231383;
    public static int ic_meters_above_sea_level = 2131231415;
    public static int ic_motor_automat = 2131231439;
    public static int ic_motor_bensin = 2131231440;
    public static int ic_motor_bytterett = 2131231441;
    public static int ic_motor_el_bensin = 2131231442;
    public static int ic_motor_elektrisk = 2131231443;
    public static int ic_motor_garanti = 2131231444;
    public static int ic_motor_gass = 2131231445;
    public static int ic_motor_hestekrefter = 2131231446;
    public static int ic_motor_kilometer = 2131231447;
    public static int ic_motor_lengde = 2131231448;
    public static int ic_motor_manuell = 2131231449;
    public static int ic_motor_medlem = 2131231450;
    public static int ic_motor_modellaar = 2131231451;
    public static int ic_motor_motortype = 2131231452;
    public static int ic_motor_nbf = 2131231453;
    public static int ic_motor_programbil = 2131231454;
    public static int ic_motor_service = 2131231455;
    public static int ic_motor_slagvolum = 2131231456;
    public static int ic_motor_tilstand = 2131231457;
    public static int ic_ownership = 2131231528;
    public static int ic_price = 2131231550;
    public static int ic_thumb_down = 2131231618;
    public static int ic_thumb_down_normal = 2131231619;
    public static int ic_thumb_down_selected = 2131231620;
    public static int ic_thumb_up = 2131231621;
    public static int ic_thumb_up_normal = 2131231622;
    public static int ic_thumb_up_selected = 2131231623;
    public static int ic_video = 2131231650;
    public static int indicator_tab = 2131231671;
    public static int outlined_background = 2131231800;
    public static int safety_element_tab_selectable_background = 2131231985;
    public static int safety_element_tab_selected = 2131231986;

    private drawable() {
    }
  }

  public static final class id {
    public static int attribute_key = 2131362000;
    public static int attribute_value = 2131362001;
    public static int body = 2131362052;
    public static int create_item_icon = 2131362433;
    public static int create_item_text = 2131362434;
    public static int grid_details = 2131362800;
    public static int grid_title = 2131362801;
    public static int icon = 2131362841;
    public static int link_button = 2131362974;
    public static int link_button_top = 2131362975;
    public static int motor_equipment_item_tv = 2131363153;
    public static int selection_text_view = 2131363723;
    public static int single_select_recycler_view = 2131363793;
    public static int tabs = 2131363891;
    public static int text = 2131363910;
    public static int title = 2131363955;

    private id() {
    }
  }

  public static final class integer {
    public static int attribute_list_columns = 2131427334;
    public static int equipment_columns = 2131427343;

    private integer() {
    }
  }

  public static final class layout {
    public static int attribute_item = 2131558489;
    public static int create_item_view = 2131558564;
    public static int equipment_item = 2131558595;
    public static int fiks_ferdig_badge_for_images_view = 2131558626;
    public static int finn_text_input_layout = 2131558640;
    public static int grid_item_with_icon_view = 2131558664;
    public static int grid_item_without_icon_view = 2131558665;
    public static int grid_link_view = 2131558666;
    public static int icon_text_view = 2131558668;
    public static int radiobutton = 2131558871;
    public static int row_recycler_select_single = 2131558960;
    public static int safety_element_tab = 2131558965;
    public static int safety_elements_view = 2131558966;
    public static int view_sheet_select_single = 2131559008;

    private layout() {
    }
  }

  public static final class string {
    public static int button_sort = 2132017737;
    public static int real_estate_new_properties_text = 2132019811;
    public static int resultlist_display_grid = 2132020261;
    public static int resultlist_display_list = 2132020262;
    public static int resultlist_display_map = 2132020263;

    private string() {
    }
  }

  public static final class style {
    public static int List = 2132083303;
    public static int List_Item = 2132083304;
    public static int List_Item_Tall = 2132083305;
    public static int TabTextAppearance = 2132083518;

    private style() {
    }
  }

  public static final class styleable {
    public static int CreateItemView_createText = 0;
    public static int CreateItemView_iconContainerSize = 1;
    public static int CreateItemView_isExternalLink = 2;
    public static int[] CreateItemView = {
      2130969021, 2130969278, 2130969321
    };

    private styleable() {
    }
  }
}
