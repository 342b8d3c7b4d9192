package no.fenrivex.kotlinext;

public final class R {
    private R() {
    }
}
