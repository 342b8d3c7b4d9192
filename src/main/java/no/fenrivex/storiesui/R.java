package no.fenrivex.storiesui;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_arrow_up = 2131231196;

    public static int ic_checkmark = 2131231251;

    public static int ic_close = 2131231267;

    public static int ic_heart = 2131231349;

    public static int ic_heart_filled = 2131231350;

    public static int ic_placeholder = 2131231540;

    public static int ic_share_story = 2131231581;

    public static int no_image_background = 2131231765;

    private drawable() {
    }
  }

  public static final class string {
    public static int go_to_the_next_item = 2132018500;

    public static int go_to_the_next_story = 2132018501;

    public static int go_to_the_previous_item = 2132018502;

    public static int go_to_the_previous_story = 2132018503;

    public static int transactional_product_name = 2132020750;

    private string() {
    }
  }
}
