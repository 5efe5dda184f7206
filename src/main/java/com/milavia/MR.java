/*
 * Groups named integer identifiers into nested classes by kind, with one public static field per
 * name, for code that needs these numbers by name.
 */
package com.milavia;

public final class MR {

	public static final class drawable {
		/**
		 * These fields are not final, so any code can reassign them, and readers see the value
		 * held at the moment they read it, not a compile-time constant.
		 */
		public static int alpha = 0x7f020000;
		public static int alpha_pure = 0x7f020001;
		public static int but_selector = 0x7f020087;
		public static int controlbar_pause = 0x7f020090;
		public static int controlbar_play = 0x7f020091;
		public static int controlbar_play_disable = 0x7f020092;
		public static int controlbar_sfit = 0x7f020093;
		public static int controlbar_sori = 0x7f020094;
		public static int fun = 0x7f020096;
		public static int menu_itembg_pressed = 0x7f0200ac;
		public static int videoback = 0x7f0200d8;
	}

	public static final class id {
		public static int controlbar_back = 0x7f0a00cf;
		public static int controlbar_playtime = 0x7f0a00d2;
		public static int controlbar_seek = 0x7f0a00d3;
		public static int controlbar_totaltime = 0x7f0a00d4;
		public static int controlbar_status = 0x7f0a00cd;
		public static int controlbar_scale = 0x7f0a00d1;
		/**
		 * The name cotrolbar_play is spelled this way, unlike its neighbours, and code that refers
		 * to it must use the same spelling.
		 */
		public static int cotrolbar_play = 0x7f0a00d0;
		public static int layout_bottom = 0x7f0a00ce;
		public static int layout_screen = 0x7f0a00c7;
		public static int layout_contrlbar = 0x7f0a00ca;
		public static int layout_top = 0x7f0a00cb;
		public static int player_videoback = 0x7f0a00c9;
		public static int player_videofull = 0x7f0a00c8;
		public static int progress_small_title = 0x7f0a00cc;
	}

	public static final class layout {
		public static int playerfull_os = 0x7f030040;
	}

	/**
	 * This group declares no fields, so no identifier can be looked up under it.
	 */
	public static final class menu {
	}

	public static final class string {
		public static int app_name = 0x7f07000e;
		public static int dev = 0x7f07000f;
	}
}
