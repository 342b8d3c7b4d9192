package no.fenrivex.bap.suggestions;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int animals = 2131230894;
        public static int arts = 2131230899;
        public static int business = 2131230933;
        public static int clothes = 2131230981;
        public static int driving = 2131231036;
        public static int electronics = 2131231043;
        public static int fashion_entry = 2131231131;
        public static int furniture = 2131231166;
        public static int hobby = 2131231176;
        public static int housing = 2131231178;
        public static int parents_and_children = 2131231801;
        public static int sports = 2131231997;
    }

    public static final class id {
        private id() {}

        public static int BapLongPressedPage = 2131361798;
        public static int bap_long_pressed_page = 2131362023;
        public static int toBapLongPressPage = 2131363978;
    }

    public static final class navigation {
        private navigation() {}

        public static int long_pressed_page_graph = 2131820577;
    }

    public static final class string {
        private string() {}

        public static int category_animals = 2132017774;
        public static int category_antiques = 2132017775;
        public static int category_business = 2132017776;
        public static int category_clothing = 2132017777;
        public static int category_electronics = 2132017778;
        public static int category_furniture = 2132017779;
        public static int category_hobby = 2132017780;
        public static int category_home_garden = 2132017781;
        public static int category_kids = 2132017782;
        public static int category_motor_equipment = 2132017783;
        public static int category_sport = 2132017789;
        public static int fashion_entry_button = 2132018257;
        public static int fashion_entry_title = 2132018258;
    }
}
