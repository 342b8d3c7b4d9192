package no.fenrivex.storage;

public final class R {
  private R() {
  }
}
