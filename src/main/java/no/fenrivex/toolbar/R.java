package no.fenrivex.toolbar;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int emerge = 0x7f04020e;
        public static int search_field_tint = 0x7f0404ca;
        public static int search_hint = 0x7f0404cb;

        private attr() {
        }
    }

    public static final class drawable {
        public static int ic_copy_primary_24dp = 0x7f080227;
        public static int ic_share_primary_32dp = 0x7f08035c;

        private drawable() {
        }
    }

    public static final class id {
        public static int broadcastcontainer = 0x7f0a0154;
        public static int edittext_clear = 0x7f0a02e7;
        public static int focusGrabber = 0x7f0a0394;
        public static int searchTextTextView = 0x7f0a075a;
        public static int search_container = 0x7f0a075f;
        public static int search_container_view_stub = 0x7f0a0760;
        public static int search_field = 0x7f0a0762;
        public static int textFilterSearchIcon = 0x7f0a084a;
        public static int textFilterTextView = 0x7f0a084b;
        public static int toolbar = 0x7f0a08f9;

        private id() {
        }
    }

    public static final class layout {
        public static int read_only_search_view = 0x7f0d01d9;
        public static int search_view = 0x7f0d0249;
        public static int toolbar = 0x7f0d0259;
        public static int toolbar_search_layout = 0x7f0d025a;

        private layout() {
        }
    }

    public static final class style {
        public static int Toolbar = 0x7f1504c6;
        public static int Toolbar_Back = 0x7f1504c7;

        private style() {
        }
    }

    public static final class styleable {
        public static int FinnToolbar_emerge = 0;
        public static int SearchView_android_focusable = 1;
        public static int SearchView_android_hint = 4;
        public static int SearchView_android_imeOptions = 6;
        public static int SearchView_android_inputType = 5;
        public static int SearchView_android_maxWidth = 2;
        public static int SearchView_android_text = 3;
        public static int SearchView_android_textAppearance = 0;
        public static int SearchView_animateMenuItems = 7;
        public static int SearchView_animateNavigationIcon = 8;
        public static int SearchView_autoShowKeyboard = 9;
        public static int SearchView_backHandlingEnabled = 10;
        public static int SearchView_backgroundTint = 11;
        public static int SearchView_closeIcon = 12;
        public static int SearchView_commitIcon = 13;
        public static int SearchView_defaultQueryHint = 14;
        public static int SearchView_goIcon = 15;
        public static int SearchView_headerLayout = 16;
        public static int SearchView_hideNavigationIcon = 17;
        public static int SearchView_iconifiedByDefault = 18;
        public static int SearchView_layout = 19;
        public static int SearchView_queryBackground = 20;
        public static int SearchView_queryHint = 21;
        public static int SearchView_searchHintIcon = 22;
        public static int SearchView_searchIcon = 23;
        public static int SearchView_searchPrefixText = 24;
        public static int SearchView_search_field_tint = 25;
        public static int SearchView_search_hint = 26;
        public static int SearchView_submitBackground = 27;
        public static int SearchView_suggestionRowLayout = 28;
        public static int SearchView_useDrawerArrowDrawable = 29;
        public static int SearchView_voiceIcon = 30;
        public static int[] FinnToolbar = {
                0x7f04020e
        };
        public static int[] SearchView = {
                0x01010034, 0x010100da, 0x0101011f, 0x0101014f,
                0x01010150, 0x01010220, 0x01010264, 0x7f040044,
                0x7f040045, 0x7f040056, 0x7f04005e, 0x7f040068,
                0x7f040138, 0x7f04018c, 0x7f0401d7, 0x7f04029a,
                0x7f0402a2, 0x7f0402ac, 0x7f0402c9, 0x7f040320,
                0x7f040487, 0x7f040488, 0x7f0404c6, 0x7f0404c7,
                0x7f0404c8, 0x7f0404ca, 0x7f0404cb, 0x7f040549,
                0x7f040553, 0x7f04062b, 0x7f04063b
        };

        private styleable() {
        }
    }
}
