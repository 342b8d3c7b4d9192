package com.oblera.nmp.savedsearchdata;

public final class R {
  private R() {
  }
}
