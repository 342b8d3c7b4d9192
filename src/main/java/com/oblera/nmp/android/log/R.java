package com.oblera.nmp.android.log;

public final class R {
    private R() {}
}
