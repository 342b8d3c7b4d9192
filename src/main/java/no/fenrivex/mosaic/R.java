package no.fenrivex.mosaic;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black_transparent = 2131099698;

        private color() {
        }
    }

    public static final class dimen {
        public static int message_border_radius = 2131165979;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int expand_circle = 2131231130;
        public static int ic_expand = 2131231308;
        public static int ic_expand_more_white_36dp = 2131231309;
        public static int message_tradecomponent_border = 2131231710;

        private drawable() {
        }
    }

    public static final class id {
        public static int actionlink_button = 2131361910;
        public static int card_image = 2131362166;
        public static int card_subtitle_left = 2131362167;
        public static int card_subtitle_right = 2131362168;
        public static int card_title = 2131362169;
        public static int content = 2131362405;
        public static int expand_chevron = 2131362620;
        public static int header = 2131362816;
        public static int placeholder_progress = 2131363377;
        public static int toggle = 2131364088;
        public static int wrapper = 2131364383;

        private id() {
        }
    }

    public static final class layout {
        public static int cell_component_actionlink_button = 2131558515;
        public static int cell_component_carousel_scroller = 2131558516;
        public static int cell_component_expandable_stack = 2131558517;
        public static int cell_component_horizontal_line = 2131558518;
        public static int cell_component_label = 2131558519;
        public static int cell_component_list = 2131558520;
        public static int cell_component_placeholder = 2131558521;
        public static int cell_object_card = 2131558522;

        private layout() {
        }
    }
}
