package no.fenrivex.searchutils;

public final class R {
  private R() {
  }
}
