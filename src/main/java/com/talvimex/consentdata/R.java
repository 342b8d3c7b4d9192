package com.talvimex.consentdata;

public final class R {

    private R() {}
}
