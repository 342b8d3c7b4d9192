package com.oblera.nmp.reviewmanager;

public final class R {
  private R() {
  }
}
