package no.fenrivex.recommendationsapi;

public final class R {
    private R() {
    }

}
