package com.oblera.nmp.categoriesexplorer;

public final class R {
    private R() {}

    public static final class dimen {
        public static int header_external_icon_size = 2131165501;

        private dimen() {}
    }

    public static final class string {
        public static int go_back_to = 2132018498;

        private string() {}
    }
}
