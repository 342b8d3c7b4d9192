package no.fenrivex.text;

public final class R {
    private R() {
    }
}
