package no.fenrivex.camera;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int box_with_things = 2131230924;
        public static int camera_man = 2131230952;
    }

    public static final class id {
        private id() {}

        public static int camera = 2131362155;
        public static int camera_graph = 2131362156;
    }

    public static final class navigation {
        private navigation() {}

        public static int camera_graph = 2131820545;
    }

    public static final class string {
        private string() {}

        public static int accessibility_added_image = 2132017195;
        public static int accessibility_aspect_ratio_1to1 = 2132017196;
        public static int accessibility_aspect_ratio_3to4 = 2132017197;
        public static int accessibility_broken_image = 2132017198;
        public static int accessibility_flash_automatic = 2132017204;
        public static int accessibility_flash_off = 2132017205;
        public static int accessibility_flash_on = 2132017206;
        public static int accessibility_take_photo = 2132017212;
        public static int accessibility_turn_off_grid = 2132017214;
        public static int accessibility_turn_on_grid = 2132017215;
        public static int accessibility_use_front_camera = 2132017216;
        public static int accessibility_use_rear_facing_camera = 2132017217;
        public static int camera_permission_heading = 2132017755;
        public static int camera_permission_rationale = 2132017756;
        public static int camera_permission_settings = 2132017757;
        public static int cancel_button = 2132017759;
        public static int cancel_dialog_confirm = 2132017760;
        public static int cancel_dialog_message = 2132017761;
        public static int cancel_dialog_title = 2132017762;
        public static int confirm_button = 2132017899;
        public static int delete_picture = 2132018026;
        public static int give_permission = 2132018495;
        public static int go_to_settings = 2132018499;
        public static int storage_permission_heading = 2132020617;
        public static int storage_permission_rationale = 2132020618;
        public static int storage_permission_settings = 2132020619;
    }
}
