package com.talvimex.feedback.model;

public final class R {

    private R() {}
}
