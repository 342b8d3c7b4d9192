package com.talvimex.debugview;

public final class R {

    private R() {}
}
