package com.oblera.nmp.follow.page;

public final class R {
    private R() {}

    public static final class dimen {
        public static int follow_page_avatar_size = 2131165497;

        private dimen() {}
    }

    public static final class id {
        public static int follow_graph = 2131362713;
        public static int followedFragment = 2131362715;

        private id() {}
    }

    public static final class string {
        public static int block_follower_dialog_body = 2132017568;
        public static int block_follower_dialog_positive_button = 2132017569;
        public static int block_follower_dialog_title = 2132017570;
        public static int empty_followers_body = 2132018133;
        public static int empty_followers_title = 2132018134;
        public static int empty_following_body = 2132018135;
        public static int empty_following_title = 2132018136;
        public static int follow_content_description = 2132018405;
        public static int follow_label = 2132018406;
        public static int follow_page_header_body = 2132018407;
        public static int follow_page_header_title = 2132018408;
        public static int follower_tab = 2132018412;
        public static int following_tab = 2132018413;
        public static int remove_follower_content_description = 2132020238;
        public static int remove_follower_label = 2132020239;
        public static int unfollow_content_description = 2132020900;
        public static int unfollow_label = 2132020901;

        private string() {}
    }

    public static final class navigation {
        public static int follow_graph = 2131820558;

        private navigation() {}
    }
}
