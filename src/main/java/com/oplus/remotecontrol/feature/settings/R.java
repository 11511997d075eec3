package com.oplus.remotecontrol.feature.settings;

public final class R {


    private R() {
    }

    public static final class bool {

        public static int is_immersive_theme = 0x7f05000c;

        public static int is_status_white = 0x7f05000d;


        private bool() {
        }
    }

    public static final class color {

        public static int default_color = 0x7f06054b;

        public static int default_color_d9000000 = 0x7f06054c;

        public static int privacy_policy_color = 0x7f06077d;


        private color() {
        }
    }

    public static final class dimen {

        public static int color_appbar_layout_height = 0x7f070083;

        public static int coui_component_card_instruction_summary_margin_top_large = 0x7f07017d;

        public static int coui_empty_status_image_height = 0x7f0701c6;

        public static int coui_empty_status_image_width = 0x7f0701c7;

        public static int default_dp_1 = 0x7f07047d;

        public static int default_dp_10 = 0x7f07047e;

        public static int default_dp_100 = 0x7f070480;

        public static int default_dp_12 = 0x7f070486;

        public static int default_dp_120 = 0x7f070487;

        public static int default_dp_13 = 0x7f070488;

        public static int default_dp_14 = 0x7f07048b;

        public static int default_dp_140 = 0x7f07048c;

        public static int default_dp_15 = 0x7f07048d;

        public static int default_dp_16 = 0x7f070490;

        public static int default_dp_18 = 0x7f070495;

        public static int default_dp_188 = 0x7f070496;

        public static int default_dp_2 = 0x7f070497;

        public static int default_dp_20 = 0x7f070498;

        public static int default_dp_200 = 0x7f070499;

        public static int default_dp_23 = 0x7f07049b;

        public static int default_dp_24 = 0x7f07049c;

        public static int default_dp_25 = 0x7f07049d;

        public static int default_dp_264 = 0x7f07049e;

        public static int default_dp_280 = 0x7f0704a3;

        public static int default_dp_3 = 0x7f0704a5;

        public static int default_dp_30 = 0x7f0704a6;

        public static int default_dp_32 = 0x7f0704aa;

        public static int default_dp_35 = 0x7f0704b0;

        public static int default_dp_36 = 0x7f0704b1;

        public static int default_dp_38 = 0x7f0704b3;

        public static int default_dp_4 = 0x7f0704b5;

        public static int default_dp_40 = 0x7f0704b6;

        public static int default_dp_42 = 0x7f0704b8;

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

        public static int default_dp_70 = 0x7f0704cb;

        public static int default_dp_72 = 0x7f0704cc;

        public static int default_dp_8 = 0x7f0704d1;

        public static int default_dp_9 = 0x7f0704d5;

        public static int default_dp_94 = 0x7f0704d7;

        public static int default_sp_12 = 0x7f0704db;

        public static int default_sp_14 = 0x7f0704dc;

        public static int default_sp_16 = 0x7f0704dd;

        public static int tool_tips_max_width = 0x7f070791;


        private dimen() {
        }
    }

    public static final class drawable {

        public static int arrow_down = 0x7f080255;

        public static int arrow_up = 0x7f080256;

        public static int bg_pad_panel_account_state = 0x7f080269;

        public static int device_faile = 0x7f080450;

        public static int device_mac = 0x7f080451;

        public static int ic_arrow = 0x7f080481;

        public static int ic_launcher = 0x7f080491;

        public static int ic_offline = 0x7f08049c;

        public static int icon_account = 0x7f0804a1;

        public static int login_top_tips = 0x7f0804c0;

        public static int password_connect_guide = 0x7f080515;

        public static int password_connect_guide_pad = 0x7f080516;

        public static int password_connect_guide_phone = 0x7f080517;

        public static int same_account_connect_guide = 0x7f080530;

        public static int same_account_connect_guide_pad = 0x7f080531;

        public static int same_account_connect_guide_phone = 0x7f080532;

        public static int same_account_icon = 0x7f080533;


        private drawable() {
        }
    }

    public static final class id {

        public static int account_guide_description = 0x7f09003c;

        public static int appbar_layout = 0x7f090069;

        public static int arrow = 0x7f09006b;

        public static int arrow_icon = 0x7f09006c;

        public static int cancel_btn = 0x7f09008f;

        public static int carousel_image = 0x7f090094;

        public static int catagory_loading = 0x7f090096;

        public static int collect_person_privacy = 0x7f0900b7;

        public static int color_preference_header = 0x7f0900b8;

        public static int connected = 0x7f0900c1;

        public static int connected_device_icon = 0x7f0900c2;

        public static int connected_device_name = 0x7f0900c3;

        public static int coordinator = 0x7f0900cd;

        public static int decode = 0x7f0900f8;

        public static int decode_failed = 0x7f0900f9;

        public static int decode_succeeded = 0x7f0900fa;

        public static int desc_pic = 0x7f090104;

        public static int description = 0x7f090105;

        public static int device_connect = 0x7f0901a9;

        public static int device_img = 0x7f0901aa;

        public static int device_tip = 0x7f0901ab;

        public static int divider_line = 0x7f0901b7;

        public static int faile_cancel_btn = 0x7f0901e4;

        public static int iv_offline = 0x7f090268;

        public static int launch_product_query = 0x7f090280;

        public static int ll_device = 0x7f090294;

        public static int ll_faile = 0x7f090295;

        public static int login_icon = 0x7f0902ac;

        public static int login_text = 0x7f0902ad;

        public static int main_content = 0x7f0902bf;

        public static int manual_guide_description = 0x7f0902c3;

        public static int preference_header = 0x7f090379;

        public static int preference_highlighted = 0x7f09037a;

        public static int preference_top_lt = 0x7f09037b;

        public static int privacy_policy = 0x7f09037d;

        public static int privacy_policy_layout = 0x7f09037e;

        public static int quit = 0x7f090385;

        public static int remote_sdk = 0x7f0903ba;

        public static int remote_third_company = 0x7f0903bb;

        public static int remote_third_device = 0x7f0903bc;

        public static int remote_third_function = 0x7f0903bd;

        public static int remote_third_information = 0x7f0903be;

        public static int remote_third_official = 0x7f0903bf;

        public static int remote_third_party = 0x7f0903c0;

        public static int remote_third_privacy = 0x7f0903c1;

        public static int remote_third_processing = 0x7f0903c2;

        public static int remote_third_purpose = 0x7f0903c3;

        public static int restart_preview = 0x7f0903c8;

        public static int return_scan_result = 0x7f0903c9;

        public static int rootView = 0x7f0903d4;

        public static int same_account = 0x7f0903dc;

        public static int scrollview = 0x7f0903ea;

        public static int tab_layout = 0x7f09044c;

        public static int text_in_loading = 0x7f09046d;

        public static int time = 0x7f09047f;

        public static int toolbar = 0x7f090488;

        public static int update_time = 0x7f0904cb;

        public static int viewpager = 0x7f0904d6;


        private id() {
        }
    }

    public static final class layout {

        public static int activity_base_settings = 0x7f0c001d;

        public static int activity_collect_person_privacy = 0x7f0c001e;

        public static int activity_collect_privacy_details = 0x7f0c001f;

        public static int activity_privacy_policy_user_agreenment = 0x7f0c0021;

        public static int activity_third_party_information_share = 0x7f0c0025;

        public static int coui_preference_category_widget_layout_loading = 0x7f0c0071;

        public static int custom_preference_base = 0x7f0c00af;

        public static int fragment_device_connect_panel_page = 0x7f0c00c8;

        public static int fragment_new_device_connect = 0x7f0c00cd;

        public static int login_preference = 0x7f0c00e1;

        public static int manual_connec_btn_preference = 0x7f0c00ea;

        public static int my_device_preference = 0x7f0c011c;

        public static int preference_bottom = 0x7f0c0124;

        public static int preference_collect_data_bottom = 0x7f0c0128;

        public static int preference_connect_guide = 0x7f0c0129;

        public static int preference_fragment_tip = 0x7f0c012d;

        public static int preference_header = 0x7f0c012e;

        public static int preference_manual_connect_guide = 0x7f0c0132;

        public static int preference_settings_guide = 0x7f0c0135;

        public static int preference_tab_end = 0x7f0c0136;

        public static int preference_tab_header = 0x7f0c0137;


        private layout() {
        }
    }

    public static final class plurals {

        public static int remote_control_information_recent_day = 0x7f0e000b;

        public static int remote_control_information_recent_month = 0x7f0e000c;

        public static int remote_control_information_recent_year = 0x7f0e000d;


        private plurals() {
        }
    }

    public static final class raw {

        public static int setting = 0x7f0f000f;

        public static int setting_night = 0x7f0f0010;

        public static int setting_night_pad = 0x7f0f0011;

        public static int setting_night_phone = 0x7f0f0012;

        public static int setting_pad = 0x7f0f0013;

        public static int setting_phone = 0x7f0f0014;


        private raw() {
        }
    }

    public static final class string {

        public static int app_name = 0x7f10001d;

        public static int feedback_purpose_of_use = 0x7f10007a;

        public static int feedback_usage_scenarios = 0x7f10007b;

        public static int personal_information_collection = 0x7f100104;

        public static int privacy_policy_collect_infomation = 0x7f10010a;

        public static int privacy_policy_find_file = 0x7f10010b;

        public static int privacy_policy_person_infomation_domestic = 0x7f10010c;

        public static int privacy_policy_person_infomation_export = 0x7f10010d;

        public static int privacy_policy_save_success = 0x7f10010e;

        public static int privacy_policy_third_share_infomation = 0x7f10010f;

        public static int remote_control_about = 0x7f100113;

        public static int remote_control_about_version_code = 0x7f100114;

        public static int remote_control_available_device = 0x7f100116;

        public static int remote_control_cancel = 0x7f100118;

        public static int remote_control_card_connecting = 0x7f100127;

        public static int remote_control_close = 0x7f10012a;

        public static int remote_control_collect_data = 0x7f100130;

        public static int remote_control_collect_frequency = 0x7f100131;

        public static int remote_control_collect_person_express_list = 0x7f100132;

        public static int remote_control_collection_status = 0x7f100133;

        public static int remote_control_confirm = 0x7f100134;

        public static int remote_control_connect = 0x7f10013c;

        public static int remote_control_connect_account_device = 0x7f10013d;

        public static int remote_control_connect_cancel = 0x7f10013e;

        public static int remote_control_connect_failed = 0x7f10013f;

        public static int remote_control_connect_new_device = 0x7f100140;

        public static int remote_control_connecting = 0x7f100142;

        public static int remote_control_device_code = 0x7f100152;

        public static int remote_control_device_code_hint = 0x7f100153;

        public static int remote_control_device_code_not_exist = 0x7f100154;

        public static int remote_control_device_connect_failed_title = 0x7f100155;

        public static int remote_control_device_connectable = 0x7f100156;

        public static int remote_control_device_connected = 0x7f100157;

        public static int remote_control_device_content = 0x7f100158;

        public static int remote_control_device_disconnected = 0x7f100159;

        public static int remote_control_device_is_offline = 0x7f10015a;

        public static int remote_control_device_is_offline_message_pad = 0x7f10015b;

        public static int remote_control_device_is_offline_message_phone = 0x7f10015c;

        public static int remote_control_device_model = 0x7f10015d;

        public static int remote_control_device_offline = 0x7f10015e;

        public static int remote_control_device_password = 0x7f10015f;

        public static int remote_control_device_password_hint = 0x7f100160;

        public static int remote_control_disable_dialog_message = 0x7f100165;

        public static int remote_control_disable_dialog_message_pad = 0x7f100166;

        public static int remote_control_disable_dialog_neglect = 0x7f100167;

        public static int remote_control_disable_dialog_open = 0x7f100168;

        public static int remote_control_disable_dialog_title = 0x7f100169;

        public static int remote_control_disconnect = 0x7f10016a;

        public static int remote_control_disconnect_title = 0x7f10016b;

        public static int remote_control_disconnecting = 0x7f10016d;

        public static int remote_control_export_user_privacy_subscribe_10 = 0x7f100173;

        public static int remote_control_export_user_privacy_subscribe_11 = 0x7f100174;

        public static int remote_control_export_user_privacy_subscribe_12 = 0x7f100175;

        public static int remote_control_export_user_privacy_subscribe_13 = 0x7f100176;

        public static int remote_control_export_user_privacy_subscribe_14 = 0x7f100177;

        public static int remote_control_export_user_privacy_subscribe_15 = 0x7f100178;

        public static int remote_control_export_user_privacy_subscribe_15_1 = 0x7f100179;

        public static int remote_control_export_user_privacy_subscribe_16 = 0x7f10017a;

        public static int remote_control_export_user_privacy_subscribe_17 = 0x7f10017b;

        public static int remote_control_export_user_privacy_subscribe_18 = 0x7f10017c;

        public static int remote_control_export_user_privacy_subscribe_18_1 = 0x7f10017d;

        public static int remote_control_export_user_privacy_subscribe_19 = 0x7f10017e;

        public static int remote_control_export_user_privacy_subscribe_2 = 0x7f10017f;

        public static int remote_control_export_user_privacy_subscribe_20 = 0x7f100180;

        public static int remote_control_export_user_privacy_subscribe_21 = 0x7f100181;

        public static int remote_control_export_user_privacy_subscribe_21_1 = 0x7f100182;

        public static int remote_control_export_user_privacy_subscribe_21_2 = 0x7f100183;

        public static int remote_control_export_user_privacy_subscribe_21_3 = 0x7f100184;

        public static int remote_control_export_user_privacy_subscribe_21_4 = 0x7f100185;

        public static int remote_control_export_user_privacy_subscribe_21_5 = 0x7f100186;

        public static int remote_control_export_user_privacy_subscribe_21_6 = 0x7f100187;

        public static int remote_control_export_user_privacy_subscribe_22 = 0x7f100188;

        public static int remote_control_export_user_privacy_subscribe_23 = 0x7f100189;

        public static int remote_control_export_user_privacy_subscribe_24 = 0x7f10018a;

        public static int remote_control_export_user_privacy_subscribe_25 = 0x7f10018b;

        public static int remote_control_export_user_privacy_subscribe_26 = 0x7f10018c;

        public static int remote_control_export_user_privacy_subscribe_27 = 0x7f10018d;

        public static int remote_control_export_user_privacy_subscribe_28 = 0x7f10018e;

        public static int remote_control_export_user_privacy_subscribe_29 = 0x7f10018f;

        public static int remote_control_export_user_privacy_subscribe_2_1 = 0x7f100190;

        public static int remote_control_export_user_privacy_subscribe_2_2 = 0x7f100191;

        public static int remote_control_export_user_privacy_subscribe_3 = 0x7f100192;

        public static int remote_control_export_user_privacy_subscribe_30 = 0x7f100193;

        public static int remote_control_export_user_privacy_subscribe_31 = 0x7f100194;

        public static int remote_control_export_user_privacy_subscribe_32 = 0x7f100195;

        public static int remote_control_export_user_privacy_subscribe_33 = 0x7f100196;

        public static int remote_control_export_user_privacy_subscribe_34 = 0x7f100197;

        public static int remote_control_export_user_privacy_subscribe_35 = 0x7f100198;

        public static int remote_control_export_user_privacy_subscribe_36 = 0x7f100199;

        public static int remote_control_export_user_privacy_subscribe_37 = 0x7f10019a;

        public static int remote_control_export_user_privacy_subscribe_38 = 0x7f10019b;

        public static int remote_control_export_user_privacy_subscribe_39 = 0x7f10019c;

        public static int remote_control_export_user_privacy_subscribe_4 = 0x7f10019d;

        public static int remote_control_export_user_privacy_subscribe_40 = 0x7f10019e;

        public static int remote_control_export_user_privacy_subscribe_41 = 0x7f10019f;

        public static int remote_control_export_user_privacy_subscribe_42 = 0x7f1001a0;

        public static int remote_control_export_user_privacy_subscribe_43 = 0x7f1001a1;

        public static int remote_control_export_user_privacy_subscribe_43_1 = 0x7f1001a2;

        public static int remote_control_export_user_privacy_subscribe_43_2 = 0x7f1001a3;

        public static int remote_control_export_user_privacy_subscribe_44 = 0x7f1001a4;

        public static int remote_control_export_user_privacy_subscribe_45 = 0x7f1001a5;

        public static int remote_control_export_user_privacy_subscribe_46 = 0x7f1001a6;

        public static int remote_control_export_user_privacy_subscribe_47 = 0x7f1001a7;

        public static int remote_control_export_user_privacy_subscribe_48 = 0x7f1001a8;

        public static int remote_control_export_user_privacy_subscribe_49 = 0x7f1001a9;

        public static int remote_control_export_user_privacy_subscribe_5 = 0x7f1001aa;

        public static int remote_control_export_user_privacy_subscribe_50 = 0x7f1001ab;

        public static int remote_control_export_user_privacy_subscribe_51 = 0x7f1001ac;

        public static int remote_control_export_user_privacy_subscribe_52 = 0x7f1001ad;

        public static int remote_control_export_user_privacy_subscribe_53 = 0x7f1001ae;

        public static int remote_control_export_user_privacy_subscribe_54 = 0x7f1001af;

        public static int remote_control_export_user_privacy_subscribe_55 = 0x7f1001b0;

        public static int remote_control_export_user_privacy_subscribe_56 = 0x7f1001b1;

        public static int remote_control_export_user_privacy_subscribe_57_1 = 0x7f1001b2;

        public static int remote_control_export_user_privacy_subscribe_57_2 = 0x7f1001b3;

        public static int remote_control_export_user_privacy_subscribe_57_3 = 0x7f1001b4;

        public static int remote_control_export_user_privacy_subscribe_58 = 0x7f1001b5;

        public static int remote_control_export_user_privacy_subscribe_59 = 0x7f1001b6;

        public static int remote_control_export_user_privacy_subscribe_6 = 0x7f1001b7;

        public static int remote_control_export_user_privacy_subscribe_60 = 0x7f1001b8;

        public static int remote_control_export_user_privacy_subscribe_61 = 0x7f1001b9;

        public static int remote_control_export_user_privacy_subscribe_62 = 0x7f1001ba;

        public static int remote_control_export_user_privacy_subscribe_63 = 0x7f1001bb;

        public static int remote_control_export_user_privacy_subscribe_64 = 0x7f1001bc;

        public static int remote_control_export_user_privacy_subscribe_64_1 = 0x7f1001bd;

        public static int remote_control_export_user_privacy_subscribe_64_2 = 0x7f1001be;

        public static int remote_control_export_user_privacy_subscribe_65 = 0x7f1001bf;

        public static int remote_control_export_user_privacy_subscribe_66 = 0x7f1001c0;

        public static int remote_control_export_user_privacy_subscribe_67 = 0x7f1001c1;

        public static int remote_control_export_user_privacy_subscribe_68 = 0x7f1001c2;

        public static int remote_control_export_user_privacy_subscribe_69 = 0x7f1001c3;

        public static int remote_control_export_user_privacy_subscribe_7 = 0x7f1001c4;

        public static int remote_control_export_user_privacy_subscribe_70 = 0x7f1001c5;

        public static int remote_control_export_user_privacy_subscribe_71 = 0x7f1001c6;

        public static int remote_control_export_user_privacy_subscribe_72 = 0x7f1001c7;

        public static int remote_control_export_user_privacy_subscribe_73 = 0x7f1001c8;

        public static int remote_control_export_user_privacy_subscribe_8 = 0x7f1001c9;

        public static int remote_control_export_user_privacy_subscribe_9 = 0x7f1001ca;

        public static int remote_control_export_user_privacy_subscribe_oneplus_48 = 0x7f1001cb;

        public static int remote_control_feedback = 0x7f1001cd;

        public static int remote_control_feedback_bug = 0x7f1001ce;

        public static int remote_control_feedback_help = 0x7f1001cf;

        public static int remote_control_files_permission_desc = 0x7f1001d2;

        public static int remote_control_files_permission_title = 0x7f1001d3;

        public static int remote_control_infomation_share = 0x7f1001f1;

        public static int remote_control_information_content = 0x7f1001f2;

        public static int remote_control_install_app = 0x7f1001f3;

        public static int remote_control_knew = 0x7f1001f5;

        public static int remote_control_login = 0x7f1001f6;

        public static int remote_control_login_account = 0x7f1001f7;

        public static int remote_control_login_cancel = 0x7f1001f8;

        public static int remote_control_manual_connect_title = 0x7f1001f9;

        public static int remote_control_my_device_refresh = 0x7f1001fb;

        public static int remote_control_my_device_title = 0x7f1001fc;

        public static int remote_control_mydevice_no_network = 0x7f1001fd;

        public static int remote_control_not_same_account_connect_fail_not_gdpr = 0x7f1001ff;

        public static int remote_control_offline_tip = 0x7f100201;

        public static int remote_control_open = 0x7f100202;

        public static int remote_control_oplus_connect_domestic_name = 0x7f100203;

        public static int remote_control_oplus_connect_name = 0x7f100204;

        public static int remote_control_password_connect = 0x7f100205;

        public static int remote_control_password_error = 0x7f100206;

        public static int remote_control_performance_close = 0x7f100207;

        public static int remote_control_performance_open = 0x7f100208;

        public static int remote_control_privacy = 0x7f10020a;

        public static int remote_control_privacy_application_data = 0x7f10020b;

        public static int remote_control_privacy_cancel_withdraw = 0x7f10020c;

        public static int remote_control_privacy_client_version = 0x7f10020d;

        public static int remote_control_privacy_contact_address = 0x7f10020f;

        public static int remote_control_privacy_contact_information = 0x7f100210;

        public static int remote_control_privacy_device_attribute = 0x7f100211;

        public static int remote_control_privacy_device_brand = 0x7f100212;

        public static int remote_control_privacy_device_hardware_information = 0x7f100213;

        public static int remote_control_privacy_device_id = 0x7f100214;

        public static int remote_control_privacy_device_model = 0x7f100215;

        public static int remote_control_privacy_device_model_number = 0x7f100216;

        public static int remote_control_privacy_device_name = 0x7f100217;

        public static int remote_control_privacy_device_screen_resolution = 0x7f100218;

        public static int remote_control_privacy_device_software = 0x7f100219;

        public static int remote_control_privacy_device_version = 0x7f10021a;

        public static int remote_control_privacy_error_log = 0x7f10021b;

        public static int remote_control_privacy_exit = 0x7f10021c;

        public static int remote_control_privacy_feedback_content = 0x7f10021d;

        public static int remote_control_privacy_operat_system_name = 0x7f100221;

        public static int remote_control_privacy_report_info = 0x7f100222;

        public static int remote_control_privacy_share_content_policy_01 = 0x7f100223;

        public static int remote_control_privacy_share_content_policy_02 = 0x7f100224;

        public static int remote_control_privacy_share_content_policy_03 = 0x7f100225;

        public static int remote_control_privacy_share_content_policy_04 = 0x7f100226;

        public static int remote_control_privacy_share_content_policy_05 = 0x7f100227;

        public static int remote_control_privacy_share_content_policy_06 = 0x7f100228;

        public static int remote_control_privacy_share_content_policy_07 = 0x7f100229;

        public static int remote_control_privacy_share_content_policy_08 = 0x7f10022a;

        public static int remote_control_privacy_share_content_policy_09 = 0x7f10022b;

        public static int remote_control_privacy_share_content_policy_10 = 0x7f10022c;

        public static int remote_control_privacy_share_content_policy_11 = 0x7f10022d;

        public static int remote_control_privacy_share_content_policy_12 = 0x7f10022e;

        public static int remote_control_privacy_share_content_policy_13 = 0x7f10022f;

        public static int remote_control_privacy_share_content_policy_14 = 0x7f100230;

        public static int remote_control_privacy_share_content_policy_15 = 0x7f100231;

        public static int remote_control_privacy_update_time_policy = 0x7f100232;

        public static int remote_control_purpose_of_use = 0x7f100234;

        public static int remote_control_remotely_controlled_phone_title = 0x7f100236;

        public static int remote_control_remotely_controlled_phone_title_pad = 0x7f100237;

        public static int remote_control_same_account = 0x7f10023a;

        public static int remote_control_same_account_connect = 0x7f10023b;

        public static int remote_control_search_empty_device = 0x7f100241;

        public static int remote_control_search_new_device = 0x7f100242;

        public static int remote_control_search_new_device_message = 0x7f100243;

        public static int remote_control_setting = 0x7f100244;

        public static int remote_control_settings_title = 0x7f100245;

        public static int remote_control_settins_guide_message = 0x7f100246;

        public static int remote_control_settins_guide_message_update = 0x7f100247;

        public static int remote_control_settins_guide_message_update_new = 0x7f100248;

        public static int remote_control_settins_no_network_toast = 0x7f100249;

        public static int remote_control_settins_no_network_toast_message = 0x7f10024a;

        public static int remote_control_settins_no_network_toast_title = 0x7f10024b;

        public static int remote_control_usage_scenarios = 0x7f100261;

        public static int remote_control_user_click_load = 0x7f100262;

        public static int remote_control_user_click_load_export = 0x7f100263;

        public static int remote_control_user_date_manufacture = 0x7f100264;

        public static int remote_control_user_date_manufacture_export = 0x7f100265;

        public static int remote_control_user_export_privacy_subscribe_1 = 0x7f100266;

        public static int remote_control_user_export_privacy_subscribe_oneplus_1 = 0x7f100267;

        public static int remote_control_user_export_privacy_subscribe_releame_1 = 0x7f100268;

        public static int remote_control_user_privacy_subscribe_1 = 0x7f100269;

        public static int remote_control_user_privacy_subscribe_10 = 0x7f10026a;

        public static int remote_control_user_privacy_subscribe_11 = 0x7f10026b;

        public static int remote_control_user_privacy_subscribe_12 = 0x7f10026c;

        public static int remote_control_user_privacy_subscribe_13 = 0x7f10026d;

        public static int remote_control_user_privacy_subscribe_14 = 0x7f10026e;

        public static int remote_control_user_privacy_subscribe_15 = 0x7f10026f;

        public static int remote_control_user_privacy_subscribe_16 = 0x7f100270;

        public static int remote_control_user_privacy_subscribe_17 = 0x7f100271;

        public static int remote_control_user_privacy_subscribe_18 = 0x7f100272;

        public static int remote_control_user_privacy_subscribe_19 = 0x7f100273;

        public static int remote_control_user_privacy_subscribe_2 = 0x7f100274;

        public static int remote_control_user_privacy_subscribe_20 = 0x7f100275;

        public static int remote_control_user_privacy_subscribe_21 = 0x7f100276;

        public static int remote_control_user_privacy_subscribe_22 = 0x7f100277;

        public static int remote_control_user_privacy_subscribe_23 = 0x7f100278;

        public static int remote_control_user_privacy_subscribe_24 = 0x7f100279;

        public static int remote_control_user_privacy_subscribe_25 = 0x7f10027a;

        public static int remote_control_user_privacy_subscribe_26 = 0x7f10027b;

        public static int remote_control_user_privacy_subscribe_27 = 0x7f10027c;

        public static int remote_control_user_privacy_subscribe_28 = 0x7f10027d;

        public static int remote_control_user_privacy_subscribe_29 = 0x7f10027e;

        public static int remote_control_user_privacy_subscribe_3 = 0x7f10027f;

        public static int remote_control_user_privacy_subscribe_30 = 0x7f100280;

        public static int remote_control_user_privacy_subscribe_31 = 0x7f100281;

        public static int remote_control_user_privacy_subscribe_32 = 0x7f100282;

        public static int remote_control_user_privacy_subscribe_33 = 0x7f100283;

        public static int remote_control_user_privacy_subscribe_34 = 0x7f100284;

        public static int remote_control_user_privacy_subscribe_35 = 0x7f100285;

        public static int remote_control_user_privacy_subscribe_36 = 0x7f100286;

        public static int remote_control_user_privacy_subscribe_37 = 0x7f100287;

        public static int remote_control_user_privacy_subscribe_38 = 0x7f100288;

        public static int remote_control_user_privacy_subscribe_39 = 0x7f100289;

        public static int remote_control_user_privacy_subscribe_4 = 0x7f10028a;

        public static int remote_control_user_privacy_subscribe_40 = 0x7f10028b;

        public static int remote_control_user_privacy_subscribe_41 = 0x7f10028c;

        public static int remote_control_user_privacy_subscribe_42 = 0x7f10028d;

        public static int remote_control_user_privacy_subscribe_44 = 0x7f10028e;

        public static int remote_control_user_privacy_subscribe_45 = 0x7f10028f;

        public static int remote_control_user_privacy_subscribe_46 = 0x7f100290;

        public static int remote_control_user_privacy_subscribe_5 = 0x7f100291;

        public static int remote_control_user_privacy_subscribe_6 = 0x7f100292;

        public static int remote_control_user_privacy_subscribe_7 = 0x7f100293;

        public static int remote_control_user_privacy_subscribe_8 = 0x7f100294;

        public static int remote_control_user_privacy_subscribe_9 = 0x7f100295;

        public static int remote_control_user_privacy_subscribe_domestic_41 = 0x7f100296;

        public static int remote_control_user_privacy_subscribe_domestic_42 = 0x7f100297;

        public static int remote_control_user_privacy_subscribe_domestic_43 = 0x7f100298;

        public static int remote_control_user_privacy_subscribe_oneplus_1 = 0x7f100299;

        public static int remote_control_user_privacy_subscribe_oneplus_44 = 0x7f10029a;

        public static int remote_control_user_privacy_subscribe_oneplus_45 = 0x7f10029b;

        public static int remote_control_user_privacy_subscribe_oneplus_46 = 0x7f10029c;

        public static int remote_control_user_privacy_subscribe_oneplus_domestic_43 = 0x7f10029d;

        public static int remote_control_user_privacy_subscribe_releame_1 = 0x7f10029e;

        public static int remote_control_user_privacy_subscribe_releame_44 = 0x7f10029f;

        public static int remote_control_user_privacy_subscribe_releame_45 = 0x7f1002a0;

        public static int remote_control_user_privacy_subscribe_releame_46 = 0x7f1002a1;

        public static int remote_control_user_privacy_subscribe_releame_domestic_43 = 0x7f1002a2;

        public static int remote_control_user_protect_policy = 0x7f1002a3;

        public static int remote_control_user_protect_policy_load_export_content = 0x7f1002a4;

        public static int remote_control_user_protect_policy_load_update = 0x7f1002a5;

        public static int remote_control_user_statement = 0x7f1002a6;

        public static int remote_control_user_statement_agree = 0x7f1002a7;

        public static int remote_control_user_statement_category_details = 0x7f1002a8;

        public static int remote_control_user_statement_details = 0x7f1002a9;

        public static int remote_control_user_statement_disagree = 0x7f1002aa;

        public static int remote_control_user_statement_file = 0x7f1002ab;

        public static int remote_control_user_statement_privacy = 0x7f1002ac;

        public static int remote_control_user_statement_scribe = 0x7f1002ad;

        public static int remote_control_view_files = 0x7f1002ae;

        public static int remote_control_win_manual_connect_guide_message = 0x7f1002b6;

        public static int remote_control_win_same_connect_guide_message = 0x7f1002b7;

        public static int remote_control_windows_domestic_protect_privacy = 0x7f1002b9;

        public static int remote_control_withdraw_privacy_policy = 0x7f1002ba;

        public static int remote_control_withdraw_privacy_policy_content = 0x7f1002bb;

        public static int speech_remote_control_setting_page = 0x7f1002be;


        private string() {
        }
    }

    public static final class style {

        public static int AppNoTitleTheme = 0x7f11002b;

        public static int AppNoTitleTheme_transparent = 0x7f11002c;

        public static int DarkForceStyle = 0x7f1101e3;


        public static int PreferenceSummaryTextCustom = 0x7f110261;


        public static int Theme_COUI_Dialog_Alert_Service = 0x7f110372;

        public static int Theme_RemoteControl = 0x7f1103dc;


        private style() {
        }
    }

    public static final class xml {

        public static int collect_information_detail = 0x7f130001;

        public static int fragment_about = 0x7f130004;

        public static int fragment_collect_privacy_info = 0x7f130005;

        public static int fragment_privacy_policy_manager = 0x7f130006;

        public static int fragment_remote_control_manual_connect = 0x7f130007;

        public static int fragment_remote_control_same_account = 0x7f130008;

        public static int fragment_remote_control_settings = 0x7f130009;

        public static int preference_device_connect = 0x7f13000a;


        private xml() {
        }
    }
}
