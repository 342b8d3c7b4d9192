package no.fenrivex.authdata;

public final class R {
  private R() {
  }
}
