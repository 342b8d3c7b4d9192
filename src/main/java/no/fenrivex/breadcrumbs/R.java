package no.fenrivex.breadcrumbs;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int removeFirstCount = 2130969761;
        public static int separator = 2130969818;
    }

    public static final class styleable {
        private styleable() {}

        public static int BreadcrumbsLayout_removeFirstCount;
        public static int BreadcrumbsLayout_separator = 1;
        public static int[] BreadcrumbsLayout = {2130969761, 2130969818};
    }
}
