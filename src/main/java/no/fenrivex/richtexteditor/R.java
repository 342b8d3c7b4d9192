package no.fenrivex.richtexteditor;

public final class R {
  private R() {
  }
}
