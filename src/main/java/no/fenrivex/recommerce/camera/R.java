package no.fenrivex.recommerce.camera;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black_transparent_18 = 2131099699;

    public static int black_transparent_60 = 2131099700;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_check = 2131231246;

    private drawable() {
    }
  }

  public static final class id {
    public static int item_create_flow_attribute = 2131362897;

    public static int item_create_flow_category = 2131362898;

    public static int item_create_flow_landing = 2131362899;

    public static int item_create_flow_price = 2131362900;

    public static int item_create_flow_title_description = 2131362901;

    public static int item_create_upload_photos = 2131362902;

    public static int recommerce_camera = 2131363549;

    public static int recommerce_create_landing_graph = 2131363552;

    public static int recommerce_item_create_graph = 2131363556;

    public static int toItemCreateFlowAttribute = 2131364013;

    public static int toItemCreateFlowCategory = 2131364014;

    public static int toItemCreateFlowLanding = 2131364015;

    public static int toItemCreateFlowPrice = 2131364016;

    public static int toItemCreateFlowTitleDescription = 2131364017;

    public static int toItemCreateUploadPhotos = 2131364018;

    public static int toRecommerceItemCreate = 2131364067;

    private id() {
    }
  }

  public static final class navigation {
    public static int recommerce_create_landing_graph = 2131820629;

    public static int recommerce_item_create_graph = 2131820631;

    private navigation() {
    }
  }

  public static final class plurals {
    public static int button_add_attributes_to_add = 2131886085;

    private plurals() {
    }
  }

  public static final class raw {
    public static int loading_dots = 2131951623;

    private raw() {
    }
  }

  public static final class string {
    public static int add_attribute_value = 2132017398;

    public static int add_condition = 2132017400;

    public static int attribute_screen_description = 2132017505;

    public static int attribute_screen_title = 2132017506;

    public static int button_add_condition_to_get_title = 2132017728;

    public static int button_generate_title_and_description = 2132017733;

    public static int category_predictions_category_suggestion_title = 2132017784;

    public static int category_predictions_continue_button = 2132017785;

    public static int category_predictions_pick_another_category = 2132017786;

    public static int category_predictions_take_extra_photos_button = 2132017787;

    public static int category_screen_title = 2132017788;

    public static int content_description_category_selected_waiting_animation = 2132017928;

    public static int description_error_toast = 2132018033;

    public static int description_section_label = 2132018034;

    public static int etag_fail_description = 2132018184;

    public static int etag_fail_title = 2132018185;

    public static int recommerce_camera_done = 2132020109;

    public static int recommerce_camera_permission_camera_body = 2132020110;

    public static int recommerce_camera_permission_camera_button = 2132020111;

    public static int recommerce_camera_permission_camera_header = 2132020112;

    public static int recommerce_camera_permission_denied_camera_body = 2132020113;

    public static int recommerce_camera_permission_denied_storage_body = 2132020114;

    public static int recommerce_camera_permission_open_settings_button = 2132020115;

    public static int recommerce_camera_permission_storage_body = 2132020116;

    public static int recommerce_camera_permission_storage_button = 2132020117;

    public static int recommerce_camera_permission_storage_header = 2132020118;

    public static int recommerce_camera_photo_grid_step_guide = 2132020119;

    public static int recommerce_camera_photo_item_accessibility = 2132020120;

    public static int recommerce_camera_upload_photos = 2132020121;

    public static int reload_item = 2132020234;

    public static int title_and_description_error_toast = 2132020717;

    public static int title_and_description_screen_title = 2132020718;

    public static int title_error_toast = 2132020719;

    public static int title_section_label = 2132020722;

    public static int upload_photo_delete_accessibility = 2132020906;

    public static int upload_photo_skip = 2132020907;

    public static int upload_photo_state_finished_uploading_accessibility = 2132020908;

    public static int upload_photo_state_uploading_accessibility = 2132020909;

    public static int upload_photos_camera = 2132020910;

    public static int upload_photos_failed_to_upload_toast = 2132020911;

    public static int upload_photos_gallery = 2132020912;

    public static int upload_photos_screen_description = 2132020913;

    public static int upload_photos_screen_title = 2132020914;

    public static int upload_photos_too_large_toast = 2132020915;

    public static int upload_photos_unsupported_format_toast = 2132020916;

    private string() {
    }
  }
}
