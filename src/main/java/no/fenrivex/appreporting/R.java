package no.fenrivex.appreporting;

public final class R {
  private R() {
  }
}
