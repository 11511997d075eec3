package com.oplus.remotecontrol.feature.desktop;

public final class R {
    private R() {
    }
    
    public static final class anim {
        public static int slide_in_fade = 0x7f01005b;
        public static int slide_out_fade = 0x7f01005c;
        
        private anim() {
        }
    }
    
    public static final class array {
        public static int definition_menu = 0x7f030009;
        
        private array() {
        }
    }
    
    public static final class color {
        public static int background = 0x7f06009e;
        public static int background_gesture = 0x7f0600a1;
        public static int background_remote_gesture = 0x7f0600a4;
        public static int background_remote_touch = 0x7f0600a5;
        public static int gesture_text_color = 0x7f060589;
        public static int grey_color_4D = 0x7f06058a;
        public static int menu_background = 0x7f06073a;
        public static int menu_click_background = 0x7f06073b;
        public static int menu_red = 0x7f06073c;
        public static int menu_text_color = 0x7f06073d;
        public static int menu_title_color = 0x7f06073e;
        
        private color() {
        }
    }
    
    public static final class dimen {
        public static int color_appbar_layout_height = 0x7f070083;
        public static int default_dp_1 = 0x7f07047d;
        public static int default_dp_10 = 0x7f07047e;
        public static int default_dp_104 = 0x7f070481;
        public static int default_dp_108 = 0x7f070483;
        public static int default_dp_12 = 0x7f070486;
        public static int default_dp_120 = 0x7f070487;
        public static int default_dp_13 = 0x7f070488;
        public static int default_dp_136 = 0x7f07048a;
        public static int default_dp_14 = 0x7f07048b;
        public static int default_dp_15 = 0x7f07048d;
        public static int default_dp_16 = 0x7f070490;
        public static int default_dp_17 = 0x7f070492;
        public static int default_dp_18 = 0x7f070495;
        public static int default_dp_188 = 0x7f070496;
        public static int default_dp_2 = 0x7f070497;
        public static int default_dp_20 = 0x7f070498;
        public static int default_dp_200 = 0x7f070499;
        public static int default_dp_23 = 0x7f07049b;
        public static int default_dp_24 = 0x7f07049c;
        public static int default_dp_25 = 0x7f07049d;
        public static int default_dp_264 = 0x7f07049e;
        public static int default_dp_27 = 0x7f0704a0;
        public static int default_dp_280 = 0x7f0704a3;
        public static int default_dp_3 = 0x7f0704a5;
        public static int default_dp_30 = 0x7f0704a6;
        public static int default_dp_316 = 0x7f0704a9;
        public static int default_dp_32 = 0x7f0704aa;
        public static int default_dp_35 = 0x7f0704b0;
        public static int default_dp_36 = 0x7f0704b1;
        public static int default_dp_360 = 0x7f0704b2;
        public static int default_dp_38 = 0x7f0704b3;
        public static int default_dp_4 = 0x7f0704b5;
        public static int default_dp_40 = 0x7f0704b6;
        public static int default_dp_42 = 0x7f0704b8;
        public static int default_dp_420 = 0x7f0704b9;
        public static int default_dp_436 = 0x7f0704ba;
        public static int default_dp_44 = 0x7f0704bb;
        public static int default_dp_48 = 0x7f0704bd;
        public static int default_dp_5 = 0x7f0704be;
        public static int default_dp_50 = 0x7f0704bf;
        public static int default_dp_52 = 0x7f0704c0;
        public static int default_dp_56 = 0x7f0704c2;
        public static int default_dp_58 = 0x7f0704c3;
        public static int default_dp_6 = 0x7f0704c4;
        public static int default_dp_60 = 0x7f0704c5;
        public static int default_dp_62 = 0x7f0704c7;
        public static int default_dp_64 = 0x7f0704c8;
        public static int default_dp_66 = 0x7f0704c9;
        public static int default_dp_7 = 0x7f0704ca;
        public static int default_dp_70 = 0x7f0704cb;
        public static int default_dp_72 = 0x7f0704cc;
        public static int default_dp_8 = 0x7f0704d1;
        public static int default_dp_9 = 0x7f0704d5;
        public static int default_dp_94 = 0x7f0704d7;
        public static int default_dp_remote_x = 0x7f0704d9;
        public static int default_sp_12 = 0x7f0704db;
        public static int default_sp_14 = 0x7f0704dc;
        public static int tool_tips_max_width = 0x7f070791;
        
        private dimen() {
        }
    }
    
    public static final class drawable {
        public static int backgroud_round_external_touch_panel = 0x7f08025a;
        public static int backgroud_round_grey = 0x7f08025b;
        public static int background_desktop_loading = 0x7f08025c;
        public static int background_gesture_main = 0x7f08025d;
        public static int background_gesture_tab = 0x7f08025e;
        public static int background_gesture_tab_btn = 0x7f08025f;
        public static int background_mask_bottom = 0x7f080260;
        public static int background_mask_top = 0x7f080261;
        public static int background_round_blue = 0x7f080262;
        public static int background_round_disable = 0x7f080263;
        public static int background_round_gesture = 0x7f080264;
        public static int background_round_gesture_cancel = 0x7f080265;
        public static int background_round_menu = 0x7f080266;
        public static int background_round_red = 0x7f080267;
        public static int background_round_selector = 0x7f080268;
        public static int device_mac = 0x7f080451;
        public static int gesture_btn_cancel = 0x7f080467;
        public static int gesture_drag_move_finger = 0x7f080468;
        public static int gesture_drag_move_matter = 0x7f080469;
        public static int gesture_guide_double_finger_sliding_web = 0x7f08046a;
        public static int gesture_guide_four_finger_open_web = 0x7f08046b;
        public static int gesture_guide_four_finger_pinch_web = 0x7f08046c;
        public static int gesture_guide_mouse_left_web = 0x7f08046d;
        public static int gesture_guide_mouse_right_web = 0x7f08046e;
        public static int gesture_guide_mouse_roll_web = 0x7f08046f;
        public static int gesture_guide_point = 0x7f080470;
        public static int gesture_guide_single_finger_drag_web = 0x7f080471;
        public static int gesture_guide_three_finger_sliding_web = 0x7f080472;
        public static int gesture_guide_win_four_finger_sliding_web = 0x7f080473;
        public static int gesture_guide_win_three_finger_up_or_down_web = 0x7f080474;
        public static int gesture_guide_zoom_finger_web = 0x7f080475;
        public static int gesture_mouse_left_finger = 0x7f080476;
        public static int gesture_mouse_left_matter = 0x7f080477;
        public static int gesture_mouse_right_finger = 0x7f080478;
        public static int gesture_mouse_right_matter = 0x7f080479;
        public static int gesture_move_screen_finger = 0x7f08047a;
        public static int gesture_move_screen_matter = 0x7f08047b;
        public static int gesture_screen_zoom_finger = 0x7f08047c;
        public static int gesture_screen_zoom_matter = 0x7f08047d;
        public static int gesture_tow_finger = 0x7f08047e;
        public static int item_change_icon = 0x7f0804a6;
        public static int keyboard_music = 0x7f0804b4;
        public static int keyboard_pad_touchpanel = 0x7f0804b5;
        public static int menu_desktop_close = 0x7f0804e0;
        public static int menu_dispatch_center = 0x7f0804e1;
        public static int menu_gesture_guide = 0x7f0804e2;
        public static int menu_privacy_mode = 0x7f0804e3;
        public static int menu_program_dock = 0x7f0804e4;
        public static int menu_restart = 0x7f0804e5;
        public static int menu_screen_rotation = 0x7f0804e6;
        public static int menu_sharpness_of_picture = 0x7f0804e7;
        public static int menu_shut_down = 0x7f0804e8;
        public static int menu_sleep = 0x7f0804e9;
        public static int menu_sound = 0x7f0804ea;
        public static int menu_startup_platform = 0x7f0804eb;
        public static int remote_desktop_menu_fast = 0x7f08051e;
        public static int remote_desktop_menu_file = 0x7f08051f;
        public static int remote_desktop_menu_hide = 0x7f080520;
        public static int remote_desktop_menu_keyboard = 0x7f080521;
        public static int remote_desktop_menu_more = 0x7f080522;
        public static int remote_desktop_menu_mouse = 0x7f080523;
        public static int remote_desktop_menu_show = 0x7f080524;
        public static int remote_desktop_menu_switch_screen = 0x7f080525;
        public static int remote_desktop_menu_touch = 0x7f080526;
        public static int remote_desktop_menu_touch_external_keyboard = 0x7f080527;
        public static int remote_desktop_win_lock_screen = 0x7f080528;
        public static int remote_desktop_win_switch_monitor = 0x7f080529;
        public static int remote_desktop_win_switch_windows = 0x7f08052a;
        public static int remote_desktop_win_task_manager = 0x7f08052b;
        public static int remote_mouse_cursor_normal = 0x7f08052c;
        public static int remote_touch_panel_pad_land = 0x7f08052e;
        
        private drawable() {
        }
    }
    
    public static final class id {
        public static int bodyLayout = 0x7f09007f;
        public static int cancel = 0x7f09008e;
        public static int cancel_btn = 0x7f09008f;
        public static int desktop_close = 0x7f09010c;
        public static int desktop_connect_loading = 0x7f09010d;
        public static int desktop_loading_title = 0x7f0901a2;
        public static int desktop_main = 0x7f0901a3;
        public static int desktop_menu_body = 0x7f0901a4;
        public static int desktop_other = 0x7f0901a5;
        public static int desktop_other_clone = 0x7f0901a6;
        public static int desktop_other_touch_panel = 0x7f0901a7;
        public static int desktop_surface = 0x7f0901a8;
        public static int device_img = 0x7f0901aa;
        public static int device_tip = 0x7f0901ab;
        public static int dispatch_center = 0x7f0901b6;
        public static int drag_move_point = 0x7f0901c5;
        public static int drag_view = 0x7f0901c8;
        public static int faile_cancel_btn = 0x7f0901e4;
        public static int gesture_close_image = 0x7f090202;
        public static int gesture_gradient_bottom = 0x7f090203;
        public static int gesture_gradient_top = 0x7f090204;
        public static int gesture_guide = 0x7f090205;
        public static int gesture_guide_body = 0x7f090206;
        public static int gesture_guide_bottom = 0x7f090207;
        public static int gesture_guide_close = 0x7f090208;
        public static int gesture_guide_eight_image = 0x7f090209;
        public static int gesture_guide_eight_message = 0x7f09020a;
        public static int gesture_guide_eight_title = 0x7f09020b;
        public static int gesture_guide_end = 0x7f09020c;
        public static int gesture_guide_first = 0x7f09020d;
        public static int gesture_guide_four_finger_open = 0x7f09020e;
        public static int gesture_guide_fourth = 0x7f09020f;
        public static int gesture_guide_know = 0x7f090210;
        public static int gesture_guide_message = 0x7f090211;
        public static int gesture_guide_second = 0x7f090212;
        public static int gesture_guide_seven_image = 0x7f090213;
        public static int gesture_guide_seven_message = 0x7f090214;
        public static int gesture_guide_seven_title = 0x7f090215;
        public static int gesture_guide_six_image = 0x7f090216;
        public static int gesture_guide_six_message = 0x7f090217;
        public static int gesture_guide_six_title = 0x7f090218;
        public static int gesture_guide_third = 0x7f090219;
        public static int gesture_guide_title = 0x7f09021a;
        public static int gesture_guide_top = 0x7f09021b;
        public static int gesture_screen_pad = 0x7f09021c;
        public static int gesture_screen_text = 0x7f09021d;
        public static int gesture_tab_Layout = 0x7f09021e;
        public static int gesture_tab_Layout_pad = 0x7f09021f;
        public static int gesture_touch_pad = 0x7f090220;
        public static int gesture_view_pager = 0x7f090221;
        public static int gesture_view_pager_pad = 0x7f090222;
        public static int gesture_view_screen = 0x7f090223;
        public static int hide_menu_top_view = 0x7f090234;
        public static int hide_menu_top_view_group = 0x7f090235;
        public static int keyboard_music = 0x7f090274;
        public static int left_arrow_view = 0x7f090287;
        public static int left_view_group = 0x7f09028a;
        public static int ll_device = 0x7f090294;
        public static int ll_faile = 0x7f090295;
        public static int loading_image = 0x7f0902a9;
        public static int main = 0x7f0902be;
        public static int main_desktop = 0x7f0902c0;
        public static int menu_desktop_close_image = 0x7f0902dd;
        public static int menu_desktop_close_view = 0x7f0902de;
        public static int menu_dispatch_center_image = 0x7f0902df;
        public static int menu_dispatch_center_view = 0x7f0902e0;
        public static int menu_gesture_guide_image = 0x7f0902e1;
        public static int menu_gesture_guide_view = 0x7f0902e2;
        public static int menu_keyboard_music_image = 0x7f0902e3;
        public static int menu_keyboard_music_view = 0x7f0902e4;
        public static int menu_privacy_mode_image = 0x7f0902e7;
        public static int menu_privacy_mode_loading = 0x7f0902e8;
        public static int menu_privacy_mode_view = 0x7f0902e9;
        public static int menu_program_dock_image = 0x7f0902ea;
        public static int menu_program_dock_view = 0x7f0902eb;
        public static int menu_restart_image = 0x7f0902ec;
        public static int menu_restart_view = 0x7f0902ed;
        public static int menu_screen_rotation_image = 0x7f0902ee;
        public static int menu_screen_rotation_view = 0x7f0902ef;
        public static int menu_sharpness_of_picture_image = 0x7f0902f0;
        public static int menu_sharpness_of_picture_view = 0x7f0902f1;
        public static int menu_shut_down_image = 0x7f0902f2;
        public static int menu_shut_down_view = 0x7f0902f3;
        public static int menu_sleep_image = 0x7f0902f4;
        public static int menu_sleep_view = 0x7f0902f5;
        public static int menu_sound_image = 0x7f0902f6;
        public static int menu_sound_view = 0x7f0902f7;
        public static int menu_startup_platform_image = 0x7f0902f8;
        public static int menu_startup_platform_view = 0x7f0902f9;
        public static int mouse_left_point = 0x7f09030b;
        public static int mouse_right_point = 0x7f09030c;
        public static int move_screen_point = 0x7f09030d;
        public static int privacy_mode = 0x7f09037c;
        public static int program_dock = 0x7f09037f;
        public static int quick = 0x7f090384;
        public static int remote = 0x7f090395;
        public static int remote_circle = 0x7f090396;
        public static int remote_control_desktop_gesture = 0x7f090397;
        public static int remote_control_desktop_menu = 0x7f090398;
        public static int remote_control_gesture_guide = 0x7f090399;
        public static int remote_control_gesture_guide_pad = 0x7f09039a;
        public static int remote_desktop_loading = 0x7f09039b;
        public static int remote_desktop_menu = 0x7f09039c;
        public static int remote_desktop_menu_fast_checkbox = 0x7f09039d;
        public static int remote_desktop_menu_fast_view = 0x7f09039e;
        public static int remote_desktop_menu_fast_view_group = 0x7f09039f;
        public static int remote_desktop_menu_file_checkbox = 0x7f0903a0;
        public static int remote_desktop_menu_file_view = 0x7f0903a1;
        public static int remote_desktop_menu_file_view_group = 0x7f0903a2;
        public static int remote_desktop_menu_hide_checkbox = 0x7f0903a3;
        public static int remote_desktop_menu_hide_view = 0x7f0903a4;
        public static int remote_desktop_menu_hide_view_group = 0x7f0903a5;
        public static int remote_desktop_menu_keyboard_checkbox = 0x7f0903a6;
        public static int remote_desktop_menu_keyboard_view = 0x7f0903a7;
        public static int remote_desktop_menu_keyboard_view_group = 0x7f0903a8;
        public static int remote_desktop_menu_more_checkbox = 0x7f0903a9;
        public static int remote_desktop_menu_more_view = 0x7f0903aa;
        public static int remote_desktop_menu_mouse_checkbox = 0x7f0903ab;
        public static int remote_desktop_menu_mouse_view = 0x7f0903ac;
        public static int remote_desktop_menu_mouse_view_group = 0x7f0903ad;
        public static int remote_desktop_menu_remote_view_group = 0x7f0903ae;
        public static int remote_desktop_menu_switch_screen_view = 0x7f0903af;
        public static int remote_desktop_menu_touch_checkbox = 0x7f0903b0;
        public static int remote_desktop_menu_touch_view = 0x7f0903b1;
        public static int remote_desktop_menu_touch_view_group = 0x7f0903b2;
        public static int remote_desktop_switch_screen_checkbox = 0x7f0903b3;
        public static int remote_desktop_switch_screen_view_group = 0x7f0903b4;
        public static int remote_desktop_view = 0x7f0903b5;
        public static int remote_drop_blur_tip_view = 0x7f0903b6;
        public static int remote_menu_view = 0x7f0903b7;
        public static int remote_mouse = 0x7f0903b8;
        public static int remove = 0x7f0903c5;
        public static int restart = 0x7f0903c7;
        public static int screen_rotation = 0x7f0903e2;
        public static int screen_zoom_point = 0x7f0903e3;
        public static int sharpness_of_picture = 0x7f090409;
        public static int shut_down = 0x7f09040e;
        public static int sleep = 0x7f090414;
        public static int sound = 0x7f090424;
        public static int startup_platform = 0x7f09043c;
        public static int toolbar = 0x7f090488;
        public static int tv_desktop_menu_more = 0x7f090495;
        public static int tv_diagnosis = 0x7f090496;
        public static int tv_menu_disconnect = 0x7f09049d;
        public static int tv_menu_dispatch_center = 0x7f09049e;
        public static int tv_menu_flip_screens = 0x7f09049f;
        public static int tv_menu_keyboard_music = 0x7f0904a0;
        public static int tv_menu_privacy_mode = 0x7f0904a1;
        public static int tv_menu_program_dock = 0x7f0904a2;
        public static int tv_menu_quick = 0x7f0904a3;
        public static int tv_menu_remote = 0x7f0904a4;
        public static int tv_menu_restart = 0x7f0904a5;
        public static int tv_menu_sharpness_of_picture = 0x7f0904a6;
        public static int tv_menu_shut_down = 0x7f0904a7;
        public static int tv_menu_sleep = 0x7f0904a8;
        public static int tv_menu_sound = 0x7f0904a9;
        public static int tv_menu_startup_platform = 0x7f0904aa;
        public static int tv_remote_desktop_menu_hide = 0x7f0904ad;
        public static int tv_remote_desktop_menu_keyboard = 0x7f0904ae;
        public static int tv_remote_desktop_menu_mouse = 0x7f0904af;
        public static int tv_remote_desktop_menu_quick = 0x7f0904b0;
        public static int tv_remote_desktop_menu_remote = 0x7f0904b1;
        public static int tv_remote_desktop_menu_touch = 0x7f0904b2;
        public static int tv_win_menu_lock_screen = 0x7f0904b7;
        public static int tv_win_menu_switch_monitor = 0x7f0904b8;
        public static int tv_win_menu_switch_windows = 0x7f0904b9;
        public static int tv_win_menu_task_manager = 0x7f0904ba;
        public static int win_menu_file_view = 0x7f0904dc;
        public static int win_menu_lock_screen_image = 0x7f0904dd;
        public static int win_menu_lock_screen_view = 0x7f0904de;
        public static int win_menu_lock_screen_view_group = 0x7f0904df;
        public static int win_menu_restart_view = 0x7f0904e0;
        public static int win_menu_shut_down_view = 0x7f0904e1;
        public static int win_menu_sleep_view = 0x7f0904e2;
        public static int win_menu_switch_monitor_checkbox = 0x7f0904e3;
        public static int win_menu_switch_monitor_view = 0x7f0904e4;
        public static int win_menu_switch_monitor_view_group = 0x7f0904e5;
        public static int win_menu_switch_windows_image = 0x7f0904e6;
        public static int win_menu_switch_windows_view = 0x7f0904e7;
        public static int win_menu_switch_windows_view_group = 0x7f0904e8;
        public static int win_menu_task_manager_image = 0x7f0904e9;
        public static int win_menu_task_manager_view = 0x7f0904ea;
        public static int win_menu_task_manager_view_group = 0x7f0904eb;
        
        private id() {
        }
    }
    
    public static final class layout {
        public static int activity_remote_control_desktop = 0x7f0c0022;
        public static int activity_remote_control_desktop_pad = 0x7f0c0023;
        public static int activity_remote_control_gesture_guide = 0x7f0c0024;
        public static int fragment_device_disconnect_panel_page = 0x7f0c00c9;
        public static int fragment_remote_control_desktop = 0x7f0c00d0;
        public static int fragment_remote_desktop_menu_more = 0x7f0c00d1;
        public static int fragment_remote_gesture_screen = 0x7f0c00d2;
        public static int fragment_remote_gesture_screen_pad = 0x7f0c00d3;
        public static int fragment_remote_gesture_touch = 0x7f0c00d4;
        public static int fragment_remote_gesture_touch_pad = 0x7f0c00d5;
        public static int fragment_remove_more_main = 0x7f0c00d6;
        public static int more_menu_quick = 0x7f0c00fb;
        public static int more_menu_remote = 0x7f0c00fc;
        public static int more_menu_win_quick = 0x7f0c00fd;
        public static int remote_control_destop_loading = 0x7f0c013d;
        public static int remote_control_menu_horizontal = 0x7f0c013e;
        public static int remote_desktop_gesture_guide = 0x7f0c013f;
        public static int remote_desktop_gesture_guide_pad = 0x7f0c0140;
        public static int remote_desktop_menu_control = 0x7f0c0141;
        
        private layout() {
        }
    }
    
    public static final class menu {
        public static int menu_panel_cancel = 0x7f0d0000;
        
        private menu() {
        }
    }
    
    public static final class plurals {
        public static int remote_control_dialog_sending_message = 0x7f0e0009;
        
        private plurals() {
        }
    }
    
    public static final class raw {
        public static int loading = 0x7f0f000b;
        public static int menu_loading_night = 0x7f0f000c;
        public static int mouse_down = 0x7f0f000d;
        public static int mouse_up = 0x7f0f000e;
        
        private raw() {
        }
    }
    
    public static final class string {
        public static int keyboard_shortcut_show_or_hide_desktop = 0x7f100094;
        public static int keyboard_shortcut_switch_applications = 0x7f10009e;
        public static int keyboard_shortcut_task_manager = 0x7f10009f;
        public static int mac_switch_window = 0x7f1000b9;
        public static int more_menu_dispatch_center = 0x7f1000d3;
        public static int more_menu_flip_screens = 0x7f1000d4;
        public static int remote_control_already_canceled = 0x7f100115;
        public static int remote_control_bandwidth_title = 0x7f100117;
        public static int remote_control_cancel = 0x7f100118;
        public static int remote_control_close_gesture_button = 0x7f10012b;
        public static int remote_control_close_gesture_category = 0x7f10012c;
        public static int remote_control_close_gesture_category_content = 0x7f10012d;
        public static int remote_control_cmd_close = 0x7f10012e;
        public static int remote_control_cmd_open = 0x7f10012f;
        public static int remote_control_confirm = 0x7f100134;
        public static int remote_control_confirm_restart_message = 0x7f100135;
        public static int remote_control_confirm_restart_message_domestic = 0x7f100136;
        public static int remote_control_confirm_restart_title = 0x7f100137;
        public static int remote_control_confirm_shut_down_message = 0x7f100138;
        public static int remote_control_confirm_shut_down_title = 0x7f100139;
        public static int remote_control_confirm_sleep_message = 0x7f10013a;
        public static int remote_control_confirm_sleep_title = 0x7f10013b;
        public static int remote_control_connect_cancel = 0x7f10013e;
        public static int remote_control_connect_failed = 0x7f10013f;
        public static int remote_control_connect_type_title = 0x7f100141;
        public static int remote_control_connecting = 0x7f100142;
        public static int remote_control_dailog_sleep_message = 0x7f100144;
        public static int remote_control_definition_fluent = 0x7f100145;
        public static int remote_control_definition_high = 0x7f100146;
        public static int remote_control_delayed_title = 0x7f100147;
        public static int remote_control_desktop_close = 0x7f100148;
        public static int remote_control_desktop_loading = 0x7f100149;
        public static int remote_control_desktop_menu_file = 0x7f10014a;
        public static int remote_control_desktop_menu_hide = 0x7f10014b;
        public static int remote_control_desktop_menu_keyboard = 0x7f10014c;
        public static int remote_control_desktop_menu_more = 0x7f10014d;
        public static int remote_control_desktop_menu_mouse = 0x7f10014e;
        public static int remote_control_desktop_menu_quick = 0x7f10014f;
        public static int remote_control_desktop_menu_remote = 0x7f100150;
        public static int remote_control_desktop_menu_touch = 0x7f100151;
        public static int remote_control_device_disconnected = 0x7f100159;
        public static int remote_control_dialog_sound_message = 0x7f100161;
        public static int remote_control_dialog_sound_message_common = 0x7f100162;
        public static int remote_control_dialog_sound_switch_on_message_pad = 0x7f100163;
        public static int remote_control_dialog_sound_switch_on_message_pad_common = 0x7f100164;
        public static int remote_control_disconnect = 0x7f10016a;
        public static int remote_control_disconnect_title = 0x7f10016b;
        public static int remote_control_disconnect_when_file_trans_title = 0x7f10016c;
        public static int remote_control_disconnecting = 0x7f10016d;
        public static int remote_control_drag_failed_message = 0x7f10016e;
        public static int remote_control_drop_cancel = 0x7f100170;
        public static int remote_control_enter_privacy_mode_title = 0x7f100172;
        public static int remote_control_external_keyboard_text = 0x7f1001cc;
        public static int remote_control_file_complete_toast = 0x7f1001d1;
        public static int remote_control_files_permission_desc = 0x7f1001d2;
        public static int remote_control_files_permission_title = 0x7f1001d3;
        public static int remote_control_fps_title = 0x7f1001d5;
        public static int remote_control_gesture_both_fingers_pinch = 0x7f1001d6;
        public static int remote_control_gesture_drag_move = 0x7f1001d7;
        public static int remote_control_gesture_four_fingers_left_or_right = 0x7f1001d8;
        public static int remote_control_gesture_guide = 0x7f1001d9;
        public static int remote_control_gesture_long_press = 0x7f1001da;
        public static int remote_control_gesture_mouse_left = 0x7f1001db;
        public static int remote_control_gesture_mouse_right = 0x7f1001dc;
        public static int remote_control_gesture_mouse_scrolling = 0x7f1001dd;
        public static int remote_control_gesture_move_screen = 0x7f1001de;
        public static int remote_control_gesture_screen = 0x7f1001df;
        public static int remote_control_gesture_screen_zoom = 0x7f1001e0;
        public static int remote_control_gesture_single_finger = 0x7f1001e1;
        public static int remote_control_gesture_single_finger_drag = 0x7f1001e2;
        public static int remote_control_gesture_single_finger_sliding = 0x7f1001e3;
        public static int remote_control_gesture_switch_desktop = 0x7f1001e4;
        public static int remote_control_gesture_switch_screen = 0x7f1001e5;
        public static int remote_control_gesture_three_fingers_sliding = 0x7f1001e6;
        public static int remote_control_gesture_three_fingers_up_or_down = 0x7f1001e7;
        public static int remote_control_gesture_touch = 0x7f1001e8;
        public static int remote_control_gesture_touch_double_click = 0x7f1001e9;
        public static int remote_control_gesture_touch_four_open = 0x7f1001ea;
        public static int remote_control_gesture_touch_four_pinch = 0x7f1001eb;
        public static int remote_control_gesture_touch_page_scrolling = 0x7f1001ec;
        public static int remote_control_gesture_touch_show_desktop = 0x7f1001ed;
        public static int remote_control_gesture_touch_show_launchpad = 0x7f1001ee;
        public static int remote_control_gesture_two_fingers_sliding = 0x7f1001ef;
        public static int remote_control_is_sending = 0x7f1001f4;
        public static int remote_control_knew = 0x7f1001f5;
        public static int remote_control_microphone = 0x7f1001fa;
        public static int remote_control_not_prompting_anymore = 0x7f1001fe;
        public static int remote_control_not_support = 0x7f100200;
        public static int remote_control_preparing = 0x7f100209;
        public static int remote_control_privacy_close = 0x7f10020e;
        public static int remote_control_privacy_mode = 0x7f10021e;
        public static int remote_control_privacy_mode_describe_message = 0x7f10021f;
        public static int remote_control_privacy_open = 0x7f100220;
        public static int remote_control_program_dock = 0x7f100233;
        public static int remote_control_restart = 0x7f100238;
        public static int remote_control_save_phone = 0x7f10023c;
        public static int remote_control_screen_confirm = 0x7f10023e;
        public static int remote_control_screen_number = 0x7f10023f;
        public static int remote_control_screen_rotation = 0x7f100240;
        public static int remote_control_setting = 0x7f100244;
        public static int remote_control_sharpness_of_picture = 0x7f10024c;
        public static int remote_control_shut_down = 0x7f10024d;
        public static int remote_control_size_limit = 0x7f10024e;
        public static int remote_control_sleep = 0x7f10024f;
        public static int remote_control_sound = 0x7f100250;
        public static int remote_control_sound_effects = 0x7f100251;
        public static int remote_control_sound_effects_mouse = 0x7f100252;
        public static int remote_control_sound_open_fail = 0x7f100253;
        public static int remote_control_sound_title = 0x7f100254;
        public static int remote_control_startup_platform = 0x7f100255;
        public static int remote_control_switch_high = 0x7f100256;
        public static int remote_control_switch_speed = 0x7f100257;
        public static int remote_control_target_app_close = 0x7f100258;
        public static int remote_control_tcp = 0x7f100259;
        public static int remote_control_tcp_p2p = 0x7f10025a;
        public static int remote_control_udp = 0x7f10025f;
        public static int remote_control_udp_p2p = 0x7f100260;
        public static int remote_control_win_lock_screen = 0x7f1002b5;
        public static int remote_control_win_switch_monitor = 0x7f1002b8;
        
        private string() {
        }
    }
    
    public static final class style {
        public static int AppNoTitleTheme = 0x7f11002b;
        public static int AppNoTitleTheme_transparent = 0x7f11002c;
        public static int DarkForceStyle = 0x7f1101e3;
        public static int PreferenceSummaryTextCustom = 0x7f110261;
        public static int Theme_COUI_Dialog_Alert_Service = 0x7f110372;
        public static int desktop_menu_text_view = 0x7f110656;
        public static int gesture_message_text_view = 0x7f110658;
        public static int gesture_title_text_view = 0x7f110659;
        public static int menu_other_text_view = 0x7f11065f;
        
        private style() {
        }
    }
    
    public static final class xml {
        public static int preference_device_disconnect = 0x7f13000b;
        
        private xml() {
        }
    }
}
