package no.fenrivex.alertdialog;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int dialog_rounded_corners = 0x7f080137;
    }
}
