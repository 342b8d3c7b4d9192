package no.fenrivex.search_data;

public final class R {
  private R() {
  }
}
