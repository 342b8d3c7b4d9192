package no.fenrivex.applifecycle;

public final class R {
  private R() {
  }
}
