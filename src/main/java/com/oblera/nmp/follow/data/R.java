package com.oblera.nmp.follow.data;

public final class R {
    private R() {}

}
