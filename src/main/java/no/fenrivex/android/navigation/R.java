package no.fenrivex.android.navigation;

public final class R {
	public static final class bool {
		public static int use_master_detail_view = 0x7f05000a;
		private bool() {}
	}
	public static final class color {
		public static int bb_active = 0x7f06002c;
		public static int bb_inactive = 0x7f06002d;
		private color() {}
	}
	public static final class dimen {
		public static int bb_avatar_size = 0x7f070064;
		public static int bb_icon_size = 0x7f070066;
		private dimen() {}
	}
	public static final class drawable {
		public static int bg_bb_item = 0x7f0800bd;
		public static int ic_bb_create_ad = 0x7f0801e3;
		public static int ic_bb_create_ad_selected = 0x7f0801e4;
		public static int ic_bb_create_ad_unselected = 0x7f0801e5;
		public static int ic_bb_empty_notifications = 0x7f0801e6;
		public static int ic_bb_home = 0x7f0801e7;
		public static int ic_bb_home_selected = 0x7f0801e8;
		public static int ic_bb_home_unselected = 0x7f0801e9;
		public static int ic_bb_messaging = 0x7f0801ea;
		public static int ic_bb_messaging_selected = 0x7f0801eb;
		public static int ic_bb_messaging_unselected = 0x7f0801ec;
		public static int ic_bb_mypage = 0x7f0801ed;
		public static int ic_bb_mypage_selected = 0x7f0801ee;
		public static int ic_bb_mypage_unselected = 0x7f0801ef;
		public static int ic_bb_notifications = 0x7f0801f0;
		public static int ic_bb_notifications_selected = 0x7f0801f1;
		public static int ic_bb_notifications_unselected = 0x7f0801f2;
		private drawable() {}
	}
	public static final class id {
		public static int foundation_create_ad_graph = 0x7f0a03a5;
		public static int frontpage_graph = 0x7f0a03d6;
		public static int messaging_graph = 0x7f0a0510;
		public static int mypage_graph = 0x7f0a0586;
		public static int notification_center_graph = 0x7f0a05b4;
		public static int state_off = 0x7f0a0813;
		public static int state_on = 0x7f0a0814;
		private id() {}
	}
	public static final class layout {
		public static int screen_fragment = 0x7f0d0242;
		private layout() {}
	}
	public static final class menu {
		public static int menu_main_common_mvv_adinsertion = 0x7f0f0003;
		private menu() {}
	}
	public static final class string {
		public static int tab_homescreen = 0x7f140db2;
		public static int tab_messaging = 0x7f140db3;
		public static int tab_my_page = 0x7f140db4;
		public static int tab_new_ad = 0x7f140db5;
		public static int tab_notifications = 0x7f140db6;
		private string() {}
	}
	private R() {}
}
