package no.fenrivex.recyclerview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int decoration_type = 2130969043;

    public static int disallowMoveTouch = 2130969060;

    public static int grid_fullSpanPadding = 2130969244;

    public static int grid_itemPadding = 2130969245;

    public static int list_dividerAlignView = 2130969484;

    public static int list_dividerMarginLeft = 2130969485;

    public static int list_dividerMarginRight = 2130969486;

    private attr() {
    }
  }

  public static final class dimen {
    public static int item_separator_height = 2131165513;

    public static int section_header_height = 2131166251;

    public static int section_separator_height = 2131166252;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ic_arrow_down_to_up_anim = 2131231195;

    public static int ic_arrow_up_to_down_anim = 2131231197;

    private drawable() {
    }
  }

  public static final class id {
    public static int divider = 2131362495;

    public static int none = 2131363243;

    public static int padding = 2131363338;

    public static int section_header_count = 2131363704;

    public static int section_header_root = 2131363705;

    public static int section_header_title = 2131363706;

    private id() {
    }
  }

  public static final class layout {
    public static int section_header_layout = 2131558986;

    public static int section_header_list_item = 2131558987;

    private layout() {
    }
  }

  public static final class styleable {
    public static int[] LegacyRecyclerView = {
      2130969043, 2130969060, 2130969244, 2130969245,
      2130969484, 2130969485, 2130969486
    };

    public static int LegacyRecyclerView_decoration_type = 0;

    public static int LegacyRecyclerView_disallowMoveTouch = 1;

    public static int LegacyRecyclerView_grid_fullSpanPadding = 2;

    public static int LegacyRecyclerView_grid_itemPadding = 3;

    public static int LegacyRecyclerView_list_dividerAlignView = 4;

    public static int LegacyRecyclerView_list_dividerMarginLeft = 5;

    public static int LegacyRecyclerView_list_dividerMarginRight = 6;

    private styleable() {
    }
  }
}
