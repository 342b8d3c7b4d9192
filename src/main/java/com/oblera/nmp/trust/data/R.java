package com.oblera.nmp.trust.data;

public final class R {
  private R() {
  }
}
