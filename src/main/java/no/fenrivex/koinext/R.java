package no.fenrivex.koinext;

public final class R {
    private R() {
    }
}
