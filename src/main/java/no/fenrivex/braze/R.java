package no.fenrivex.braze;

public final class R {
    private R() {
    }
}
