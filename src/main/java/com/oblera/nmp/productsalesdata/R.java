package com.oblera.nmp.productsalesdata;

public final class R {
  private R() {}
}
