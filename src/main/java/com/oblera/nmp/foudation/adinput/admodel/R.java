package com.oblera.nmp.foudation.adinput.admodel;

public final class R {
    private R() {}

}
