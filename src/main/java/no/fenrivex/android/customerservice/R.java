package no.fenrivex.android.customerservice;

public final class R {

    private R() {}
}
