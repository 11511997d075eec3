package com.platform.usercenter.account.ams.ui;

public final class R {
    private R() {
    }

    public static final class anim {

        public static int ac_idsdkui_anim_upgrade_btn_press = 2130771980;

        public static int ac_idsdkui_anim_upgrade_btn_unpress = 2130771981;

        public static int ac_idsdkui_interpolator_scale_press = 2130771982;

        public static int ac_idsdkui_interpolator_scale_unpress = 2130771983;


        private anim() {
        }
    }

    public static final class color {

        public static int ac_idsdkui_bt_bg = 2131099796;

        public static int ac_idsdkui_bt_bg_press = 2131099797;

        public static int ac_idsdkui_color_arrow_back_stroke_color = 2131099798;

        public static int ac_idsdkui_color_background = 2131099799;

        public static int ac_idsdkui_color_primary_neutral = 2131099800;

        public static int ac_idsdkui_color_secondary_neutral = 2131099801;


        private color() {
        }
    }

    public static final class drawable {

        public static int ac_idsdkui_ac_arrow_back = 2131231312;

        public static int ac_idsdkui_ic_bg_upgrade_button = 2131231313;

        public static int ac_idsdkui_ic_bg_upgrade_button_press = 2131231314;

        public static int ac_idsdkui_ic_bg_upgrade_button_unpress = 2131231315;

        public static int ac_idsdkui_ic_upgrade_warning = 2131231316;


        private drawable() {
        }
    }

    public static final class id {

        public static int id_background = 2131296833;

        public static int id_pic = 2131296834;

        public static int id_toolbar = 2131296835;

        public static int id_upgrade_button = 2131296836;

        public static int text_main_title = 2131297395;

        public static int text_subtitle = 2131297398;

        public static int text_upgrade_content = 2131297399;


        private id() {
        }
    }

    public static final class layout {

        public static int ac_idsdk_activity_guide_upgrade = 2131492892;


        private layout() {
        }
    }

    public static final class style {

        public static int ac_idsdkui_upgrade_text_style = 2131822104;


        private style() {
        }
    }
}
