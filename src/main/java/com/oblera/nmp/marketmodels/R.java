package com.oblera.nmp.marketmodels;

public final class R {
    private R() {
    }
}
