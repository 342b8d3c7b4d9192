package no.fenrivex.imageloader;

public final class R {
    private R() {
    }
}
