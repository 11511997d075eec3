package com.oplus.remotecontrol.feature.filetransfer;

/**
 * Wrapper class for module resources
 */
@SuppressWarnings("all")
public final class R {
  private R() {
  }

  public static final class color {
    public static int drop_bg = 2131101047;

    public static int drop_moving_view_summary = 2131101048;

    public static int drop_moving_view_title = 2131101049;

    private color() {
    }
  }

  public static final class dimen {
    public static int default_dp_1 = 2131166333;

    public static int default_dp_10 = 2131166334;

    public static int default_dp_12 = 2131166342;

    public static int default_dp_13 = 2131166344;

    public static int default_dp_14 = 2131166347;

    public static int default_dp_15 = 2131166349;

    public static int default_dp_16 = 2131166352;

    public static int default_dp_18 = 2131166357;

    public static int default_dp_2 = 2131166359;

    public static int default_dp_20 = 2131166360;

    public static int default_dp_200 = 2131166361;

    public static int default_dp_23 = 2131166363;

    public static int default_dp_24 = 2131166364;

    public static int default_dp_25 = 2131166365;

    public static int default_dp_28 = 2131166370;

    public static int default_dp_3 = 2131166373;

    public static int default_dp_30 = 2131166374;

    public static int default_dp_32 = 2131166378;

    public static int default_dp_36 = 2131166385;

    public static int default_dp_38 = 2131166387;

    public static int default_dp_4 = 2131166389;

    public static int default_dp_40 = 2131166390;

    public static int default_dp_42 = 2131166392;

    public static int default_dp_44 = 2131166395;

    public static int default_dp_48 = 2131166397;

    public static int default_dp_5 = 2131166398;

    public static int default_dp_50 = 2131166399;

    public static int default_dp_52 = 2131166400;

    public static int default_dp_58 = 2131166403;

    public static int default_dp_6 = 2131166404;

    public static int default_dp_60 = 2131166405;

    public static int default_dp_8 = 2131166417;

    public static int default_dp_9 = 2131166421;

    public static int default_sp_12 = 2131166427;

    public static int default_sp_14 = 2131166428;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int audio = 2131231319;

    public static int blur_tips_shap = 2131231338;

    public static int device_mac = 2131231825;

    public static int drag_moving_file_down_bg = 2131231827;

    public static int drag_moving_file_num_bg = 2131231828;

    public static int excel = 2131231829;

    public static int folder = 2131231846;

    public static int ic_drag_trans_files_icon = 2131231884;

    public static int pdf = 2131232024;

    public static int picture = 2131232025;

    public static int ppt = 2131232026;

    public static int toast_background = 2131232069;

    public static int txt = 2131232072;

    public static int unknown = 2131232073;

    public static int video = 2131232074;

    public static int window_background = 2131232112;

    public static int zip = 2131232119;

    private drawable() {
    }
  }

  public static final class id {
    public static int action = 2131296317;

    public static int drag_file_num_1 = 2131296704;

    public static int drag_file_num_2 = 2131296705;

    public static int drag_file_num_3 = 2131296706;

    public static int drag_moving_start_img = 2131296710;

    public static int drag_moving_view_root = 2131296711;

    public static int drop_tips = 2131296713;

    public static int file_icon = 2131296743;

    public static int file_name = 2131296744;

    public static int file_size = 2131296745;

    public static int fl_drop = 2131296759;

    public static int second_drag_file_img = 2131297272;

    public static int text_message = 2131297396;

    public static int third_drag_file_img = 2131297406;

    private id() {
    }
  }

  public static final class layout {
    public static int drag_file_moving_view = 2131493055;

    public static int fragment_blur_view = 2131493063;

    public static int toast_view = 2131493206;

    private layout() {
    }
  }

  public static final class plurals {
    public static int remote_control_drag_success = 2131623946;

    public static int remote_control_review_file_snackbar_new = 2131623950;

    public static int remote_control_save_machine = 2131623951;

    public static int remote_control_toast_receiving_message = 2131623952;

    public static int remote_control_un_support_drag_toast = 2131623953;

    private plurals() {
    }
  }

  public static final class string {
    public static int remote_control_already_canceled = 2131755285;

    public static int remote_control_cancel = 2131755288;

    public static int remote_control_cellular_tips_message = 2131755305;

    public static int remote_control_continue_trans = 2131755331;

    public static int remote_control_drag_failed_message = 2131755374;

    public static int remote_control_drag_failed_message_pad = 2131755375;

    public static int remote_control_drop_cancel = 2131755376;

    public static int remote_control_drop_tips_from_phone = 2131755377;

    public static int remote_control_file = 2131755472;

    public static int remote_control_file_complete_toast = 2131755473;

    public static int remote_control_filetype = 2131755476;

    public static int remote_control_image_video = 2131755504;

    public static int remote_control_preparing = 2131755529;

    public static int remote_control_remind_cellular = 2131755573;

    public static int remote_control_review_file_snackbar_check = 2131755577;

    public static int remote_control_save_phone = 2131755580;

    public static int remote_control_save_phone_pad = 2131755581;

    public static int remote_control_size_limit = 2131755598;

    public static int remote_control_target_app_close = 2131755608;

    public static int remote_control_toast_receiving = 2131755611;

    public static int remote_control_transfer_cancel = 2131755612;

    public static int remote_control_transfer_failed = 2131755613;

    public static int remote_control_transfer_interrupt = 2131755614;

    public static int remote_control_without_remind = 2131755708;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 2131820589;

    public static int Theme_COUI_Dialog_Alert_Service = 2131821426;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 2131951619;

    private xml() {
    }
  }
}
