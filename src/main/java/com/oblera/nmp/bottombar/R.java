package com.oblera.nmp.bottombar;

public final class R {
    private R() {}

}
