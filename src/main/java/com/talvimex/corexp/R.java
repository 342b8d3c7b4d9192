package com.talvimex.corexp;

public final class R {

    private R() {}
}
