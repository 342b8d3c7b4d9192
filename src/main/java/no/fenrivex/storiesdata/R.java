package no.fenrivex.storiesdata;

public final class R {
  private R() {
  }

  public static final class id {
    public static int story = 2131363868;

    public static int story_graph = 2131363869;

    private id() {
    }
  }

  public static final class layout {
    public static int story_screen = 2131558999;

    private layout() {
    }
  }

  public static final class navigation {
    public static int story_graph = 2131820654;

    private navigation() {
    }
  }

  public static final class string {
    public static int stories_see_the_complete_ad = 2132020630;

    private string() {
    }
  }
}
