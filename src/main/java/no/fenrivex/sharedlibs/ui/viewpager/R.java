package no.fenrivex.sharedlibs.ui.viewpager;

public final class R {
  private R() {
  }
}
