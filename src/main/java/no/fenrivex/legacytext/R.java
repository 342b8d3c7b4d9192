package no.fenrivex.legacytext;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int box_body = 2130968765;
        public static int box_heading = 2130968766;
        public static int box_style = 2130968767;
        public static int fontFamily = 2130969223;
        public static int format = 2130969237;
        public static int hasClickableText = 2130969249;

        private attr() {
        }
    }

    public static final class id {
        public static int error = 2131362560;
        public static int info = 2131362872;
        public static int newFunctionality = 2131363235;
        public static int success = 2131363878;
        public static int tag_finntextview_bottom_padding = 2131363897;
        public static int tag_finntextview_top_padding = 2131363898;
        public static int tips = 2131363954;
        public static int warning = 2131364202;

        private id() {
        }
    }

    public static final class styleable {
        public static int FinnTextView_android_fontFamily = 2;
        public static int FinnTextView_android_textAppearance = 0;
        public static int FinnTextView_android_textColor = 1;
        public static int FinnTextView_fontFamily = 3;
        public static int FinnTextView_format = 4;
        public static int FinnTextView_hasClickableText = 5;
        public static int RoundedBoxLayout_box_body = 0;
        public static int RoundedBoxLayout_box_heading = 1;
        public static int RoundedBoxLayout_box_style = 2;
        public static int[] FinnTextView = new int[]{16842804, 16842904, 16843692, 2130969223, 2130969237, 2130969249};
        public static int[] RoundedBoxLayout = new int[]{2130968765, 2130968766, 2130968767};

        private styleable() {
        }
    }
}
