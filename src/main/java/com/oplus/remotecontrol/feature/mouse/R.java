package com.oplus.remotecontrol.feature.mouse;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099814;
        public static int default_color = 2131101003;

        private color() {
        }
    }

    public static final class dimen {
        public static int color_appbar_layout_height = 2131165315;
        public static int default_dp_1 = 2131166333;
        public static int default_dp_10 = 2131166334;
        public static int default_dp_12 = 2131166342;
        public static int default_dp_120 = 2131166343;
        public static int default_dp_13 = 2131166344;
        public static int default_dp_130 = 2131166345;
        public static int default_dp_14 = 2131166347;
        public static int default_dp_15 = 2131166349;
        public static int default_dp_150 = 2131166350;
        public static int default_dp_156 = 2131166351;
        public static int default_dp_16 = 2131166352;
        public static int default_dp_160 = 2131166353;
        public static int default_dp_174 = 2131166355;
        public static int default_dp_175 = 2131166356;
        public static int default_dp_18 = 2131166357;
        public static int default_dp_188 = 2131166358;
        public static int default_dp_2 = 2131166359;
        public static int default_dp_20 = 2131166360;
        public static int default_dp_200 = 2131166361;
        public static int default_dp_23 = 2131166363;
        public static int default_dp_24 = 2131166364;
        public static int default_dp_25 = 2131166365;
        public static int default_dp_264 = 2131166366;
        public static int default_dp_280 = 2131166371;
        public static int default_dp_3 = 2131166373;
        public static int default_dp_30 = 2131166374;
        public static int default_dp_32 = 2131166378;
        public static int default_dp_36 = 2131166385;
        public static int default_dp_38 = 2131166387;
        public static int default_dp_4 = 2131166389;
        public static int default_dp_40 = 2131166390;
        public static int default_dp_42 = 2131166392;
        public static int default_dp_46 = 2131166396;
        public static int default_dp_48 = 2131166397;
        public static int default_dp_5 = 2131166398;
        public static int default_dp_50 = 2131166399;
        public static int default_dp_52 = 2131166400;
        public static int default_dp_56 = 2131166402;
        public static int default_dp_58 = 2131166403;
        public static int default_dp_6 = 2131166404;
        public static int default_dp_60 = 2131166405;
        public static int default_dp_62 = 2131166407;
        public static int default_dp_64 = 2131166408;
        public static int default_dp_66 = 2131166409;
        public static int default_dp_70 = 2131166411;
        public static int default_dp_72 = 2131166412;
        public static int default_dp_8 = 2131166417;
        public static int default_dp_86 = 2131166420;
        public static int default_dp_9 = 2131166421;
        public static int default_dp_94 = 2131166423;
        public static int default_dp_95 = 2131166424;
        public static int default_sp_12 = 2131166427;
        public static int default_sp_14 = 2131166428;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int mouse_arrow = 2131231980;
        public static int mouse_move = 2131231981;
        public static int mouse_move_press = 2131231982;
        public static int mouse_move_selector = 2131231983;
        public static int new_mouse_bg = 2131231995;
        public static int new_mouse_bg_left = 2131231996;
        public static int new_mouse_bg_move = 2131231997;
        public static int new_mouse_bg_normal = 2131231998;
        public static int new_mouse_bg_right = 2131231999;
        public static int new_mouse_bg_scroll = 2131232000;
        public static int new_mouse_bg_touming = 2131232001;
        public static int new_mouse_middle = 2131232002;
        public static int new_scroll_bg = 2131232003;
        public static int new_scroll_button = 2131232004;
        public static int new_scroll_button_bg = 2131232005;
        public static int new_scroll_upbg = 2131232006;
        public static int remote_mouse_cursor_normal = 2131232044;
        public static int scroll_down = 2131232052;
        public static int scroll_normal = 2131232053;
        public static int scroll_up = 2131232054;
        public static int win_mouse_bg_left = 2131232108;
        public static int win_mouse_bg_move = 2131232109;
        public static int win_mouse_bg_normal = 2131232110;
        public static int win_mouse_bg_right = 2131232111;

        private drawable() {
        }
    }

    public static final class id {
        public static int iv_bottom = 2131296856;
        public static int iv_button = 2131296857;
        public static int iv_circle_down = 2131296858;
        public static int iv_circle_icon = 2131296859;
        public static int iv_circle_up = 2131296860;
        public static int iv_left = 2131296864;
        public static int iv_middle = 2131296867;
        public static int iv_mouse = 2131296868;
        public static int iv_right = 2131296873;
        public static int layout_circle_sroll = 2131296898;
        public static int layout_custom_mouse = 2131296899;
        public static int layout_custom_windows_mouse = 2131296900;
        public static int ll_scroll = 2131296936;
        public static int mouse = 2131297032;
        public static int mouse_bg = 2131297033;
        public static int mouse_bg_middle = 2131297034;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_circle_scroll = 2131493086;
        public static int layout_custom_mouse = 2131493087;
        public static int layout_custom_windows_mouse = 2131493088;

        private layout() {
        }
    }
}
