package no.fenrivex.androidprivacy;

public final class R {
  private R() {
  }
}
