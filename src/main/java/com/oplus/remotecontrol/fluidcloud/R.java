package com.oplus.remotecontrol.fluidcloud;

public final class R {
    private R() {}

    public static final class plurals {
        public static int remote_control_capsule_message_receive_success = 2131623939;

        public static int remote_control_capsule_message_receiveind = 2131623940;

        public static int remote_control_capsule_message_send_success = 2131623941;

        public static int remote_control_capsule_message_sending = 2131623942;

        public static int remote_control_capsule_title_receive = 2131623943;

        public static int remote_control_capsule_title_send = 2131623944;

        private plurals() {}
    }

    public static final class string {
        public static int remote_control_already_canceled = 2131755285;

        public static int remote_control_cancel = 2131755288;

        public static int remote_control_capsule_disconnected = 2131755289;

        public static int remote_control_capsule_no_space = 2131755294;

        public static int remote_control_capsule_receive_complete = 2131755295;

        public static int remote_control_capsule_receive_failed = 2131755296;

        public static int remote_control_capsule_send_complete = 2131755297;

        public static int remote_control_capsule_send_failed = 2131755298;

        public static int remote_control_capsule_service_error = 2131755299;

        public static int remote_control_capsule_transfer_interrupt = 2131755302;

        public static int remote_control_card_connecting = 2131755303;

        public static int remote_control_card_disconnected = 2131755304;

        public static int remote_control_device_is_offline = 2131755354;

        public static int remote_control_disconnect = 2131755370;

        public static int remote_control_disconnect_title = 2131755371;

        public static int remote_control_review_file_snackbar_check = 2131755577;

        public static int remote_control_settins_no_network_toast_title = 2131755595;

        private string() {}
    }

    public static final class style {
        public static int Theme_COUI_Dialog_Alert_Service = 2131821426;

        private style() {}
    }
}
