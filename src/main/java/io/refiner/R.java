package io.refiner;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static int root = 0x7f0a0728;
        public static int web_view = 0x7f0a0a0e;
    }

    public static final class layout {

        private layout() {}

        public static int activity_survey_refiner = 0x7f0d001d;
        public static int fragment_survey_refiner = 0x7f0d0103;
    }

    public static final class style {

        private style() {}

        public static int CustomBottomSheetDialogThemeThatSupportsEdgeToEdge = 0x7f150211;
        public static int CustomBottomSheetModalThatSupportsEdgeToEdge = 0x7f150212;
        public static int Theme_Refiner_Transparent = 0x7f15044e;
    }
}
