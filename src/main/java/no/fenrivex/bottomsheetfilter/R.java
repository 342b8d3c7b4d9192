package no.fenrivex.bottomsheetfilter;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static int filter_toolbar_elevation = 2131165495;
        public static int shadow_provider_height = 2131166263;
        public static int shadow_provider_vertical_offset = 2131166264;
    }

    public static final class id {
        private id() {}

        public static int bottom_filter_nested_scroll = 2131362063;
        public static int bottom_sheet_content = 2131362067;
        public static int bottom_sheet_filter_bottom_button = 2131362087;
        public static int bottom_sheet_filter_wrapper_bottom = 2131362104;
        public static int bottom_sheet_filter_wrapper_toolbar = 2131362105;
        public static int bottom_sheet_filter_wrapper_top = 2131362106;
        public static int bottom_sheet_grab_area = 2131362108;
        public static int bottom_sheet_handle_shadow = 2131362109;
        public static int bottom_sheet_toolbar_background = 2131362114;
        public static int bottom_sheet_toolbar_container = 2131362115;
        public static int edit_text_filter_free_text = 2131362531;
        public static int error_text = 2131362563;
        public static int shadowprovider = 2131363771;
        public static int sheet_handle = 2131363776;
        public static int state_filter_container = 2131363857;
        public static int state_filter_scroll_view = 2131363858;
        public static int top_level_item_filter_container = 2131364100;
    }

    public static final class layout {
        private layout() {}

        public static int bottom_filter = 2131558499;
        public static int bottom_filter_wrapper_screen = 2131558505;
    }

    public static final class string {
        private string() {}

        public static int search_filter_tree_select_all = 2132020408;
    }
}
