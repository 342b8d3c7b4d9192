package com.talvimex.vertical;

public final class R {

    private R() {}
}
