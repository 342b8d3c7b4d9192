package com.oblera.nmp.inputvalidation;

public final class R {
  private R() {
  }
}
