package no.fenrivex.icon;

public final class R {
    private R() {
    }
}
