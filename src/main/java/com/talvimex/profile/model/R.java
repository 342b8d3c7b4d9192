package com.talvimex.profile.model;

public final class R {

    private R() {}
}
