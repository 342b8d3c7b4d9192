package no.fenrivex.testutils;

public final class R {
    private R() {
    }
}
