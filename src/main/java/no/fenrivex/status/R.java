package no.fenrivex.status;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int rounded_corners = 2130969783;

    private attr() {
    }
  }

  public static final class id {
    public static int all = 2131361971;

    public static int bottom = 2131362057;

    public static int top = 2131364093;

    private id() {
    }
  }

  public static final class styleable {
    public static int[] RibbonTextView = {
      2130969783
    };

    public static int RibbonTextView_rounded_corners = 0;

    private styleable() {
    }
  }
}
