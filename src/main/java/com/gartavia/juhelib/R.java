package com.gartavia.juhelib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int juhe_appsecret_error = 2131230793;
        public static final int juhe_bt_update = 2131230794;
        public static final int juhe_check_splash = 2131230795;
        public static final int juhe_china_dianxin = 2131230796;
        public static final int juhe_china_liantong = 2131230797;
        public static final int juhe_china_yidong = 2131230798;
        public static final int juhe_fcm_msg1 = 2131230799;
        public static final int juhe_fcm_msg2 = 2131230800;
        public static final int juhe_fcm_str1 = 2131230801;
        public static final int juhe_fcm_str2 = 2131230802;
        public static final int juhe_fcm_str3 = 2131230803;
        public static final int juhe_fcm_str4 = 2131230804;
        public static final int juhe_fcm_str5 = 2131230805;
        public static final int juhe_fcm_str6 = 2131230806;
        public static final int juhe_fcm_str7 = 2131230807;
        public static final int juhe_install_weixin = 2131230808;
        public static final int juhe_net_confirm = 2131230809;
        public static final int juhe_net_msg = 2131230810;
        public static final int juhe_net_title = 2131230811;
        public static final int juhe_network_weak = 2131230812;
        public static final int juhe_pay_fail = 2131230813;
        public static final int juhe_pay_success = 2131230814;
        public static final int juhe_recharge_name = 2131230815;
        public static final int juhe_warning_nopemission = 2131230816;
        public static final int juhe_warning_tip1 = 2131230817;
    }

    public static final class layout {
        private layout() {}

        public static final int juhe_shownotice = 2131099671;
        public static final int juhe_splash = 2131099672;
        public static final int juhe_update = 2131099673;
        public static final int juhe_webview = 2131099674;
    }

    public static final class id {
        private id() {}

        public static final int juhe_notice_close = 2131034292;
        public static final int juhe_notice_content = 2131034293;
        public static final int juhe_notice_title = 2131034294;
        public static final int juhe_splash_imageview = 2131034295;
        public static final int juhe_update_bt_close = 2131034296;
        public static final int juhe_update_content = 2131034297;
        public static final int juhe_update_submit_bt = 2131034298;
        public static final int juhe_update_title = 2131034299;
        public static final int juhe_webview = 2131034300;
        public static final int juhe_webview_bt_close = 2131034301;
        public static final int juhe_webview_title = 2131034302;
        public static final int notice_tv1 = 2131034306;
        public static final int notice_tv2 = 2131034307;
        public static final int scroll = 2131034310;
        public static final int update_tv1 = 2131034311;
        public static final int update_tv2 = 2131034312;
    }

    public static final class drawable {
        private drawable() {}

        public static final int juhe_bg = 2130968615;
        public static final int juhe_close = 2130968616;
        public static final int juhe_update_close = 2130968617;
        public static final int juhe_update_submit = 2130968618;
        public static final int juhe_webtitle = 2130968619;
    }
}
