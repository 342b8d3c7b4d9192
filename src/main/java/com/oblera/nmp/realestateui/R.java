package com.oblera.nmp.realestateui;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int gallery_action_play_video = 2131231168;

        public static int gallery_action_virtual_viewing = 2131231169;
    }
}
