package com.oplus.remotecontrol;

public final class R {

    public static final class color {
        public static int black = 2131099814;
        public static int purple_200 = 2131101566;
        public static int purple_500 = 2131101567;
        public static int purple_700 = 2131101568;
        public static int teal_200 = 2131101619;
        public static int teal_700 = 2131101620;
        public static int white = 2131101636;

        private color() {
        }
    }

    public static final class id {
        public static int jump_setting = 2131296879;
        public static int main = 2131296958;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492896;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131755037;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_RemoteControl = 2131821532;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951618;

        private xml() {
        }
    }

    private R() {
    }
}
