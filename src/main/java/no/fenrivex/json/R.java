package no.fenrivex.json;

public final class R {
    private R() {
    }
}
