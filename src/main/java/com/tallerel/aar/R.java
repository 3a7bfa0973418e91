package com.tallerel.aar;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static final int TalleRelSDK = 2131296259;

        public static final int TalleRelSDK_Divider = 2131296260;

        public static final int TalleRelSDK_Divider_Horizontal = 2131296261;

        public static final int TalleRelSDK_Divider_Vertical = 2131296262;

        public static final int TalleRelSDK_Permission = 2131296263;

        public static final int TalleRelSdkDialog = 2131296264;
    }

    public static final class string {
        private string() {}

        public static final int tallerel_comfirm_dialog_title = 2131230722;

        public static final int tallerel_dialog_cancel = 2131230723;

        public static final int tallerel_dialog_ensure = 2131230724;

        public static final int tallerel_goto_login = 2131230725;

        public static final int tallerel_goto_register = 2131230726;

        public static final int tallerel_input_password = 2131230727;

        public static final int tallerel_input_username = 2131230728;

        public static final int tallerel_password = 2131230729;

        public static final int tallerel_pay_alipay = 2131230730;

        public static final int tallerel_pay_select = 2131230731;

        public static final int tallerel_pay_title = 2131230732;

        public static final int tallerel_pay_weixin = 2131230733;

        public static final int tallerel_use_test_account = 2131230734;

        public static final int tallerel_username = 2131230735;

        public static final int tallerel_warm_hint_1 = 2131230736;
    }

    public static final class raw {
        private raw() {}

        public static final int tallerel_version = 2131165184;
    }

    public static final class layout {
        private layout() {}

        public static final int tallerel_activity_debug_pay = 2131034112;

        public static final int tallerel_activity_game_web = 2131034113;

        public static final int tallerel_activity_vip_service = 2131034114;

        public static final int tallerel_activity_vip_service_land = 2131034115;

        public static final int tallerel_common_dialog = 2131034116;

        public static final int tallerel_common_dialog_bottom_bar = 2131034117;

        public static final int tallerel_common_dialog_text = 2131034118;

        public static final int tallerel_common_title_bar = 2131034119;

        public static final int tallerel_dialog_debug_login = 2131034120;

        public static final int tallerel_dialog_debug_pay = 2131034121;

        public static final int tallerel_dialog_debug_register = 2131034122;

        public static final int tallerel_dialog_pay_select = 2131034123;

        public static final int tallerel_dialog_privacy = 2131034124;

        public static final int tallerel_layout_float_view = 2131034125;

        public static final int tallerel_view_sc_controle = 2131034126;
    }

    public static final class id {
        private id() {}

        public static final int tallerel_btn_pay = 2130968577;

        public static final int tallerel_btn_service = 2130968578;

        public static final int tallerel_common_dialog_bottom_bar = 2130968579;

        public static final int tallerel_common_dialog_btn_cancel = 2130968580;

        public static final int tallerel_common_dialog_btn_divider = 2130968581;

        public static final int tallerel_common_dialog_btn_ok = 2130968582;

        public static final int tallerel_common_dialog_close_img = 2130968583;

        public static final int tallerel_common_dialog_content = 2130968584;

        public static final int tallerel_common_dialog_title_text = 2130968585;

        public static final int tallerel_common_diaog_title_bar = 2130968586;

        public static final int tallerel_common_layout = 2130968587;

        public static final int tallerel_common_title_bar = 2130968588;

        public static final int tallerel_dialog_btn_diver = 2130968589;

        public static final int tallerel_et_password = 2130968590;

        public static final int tallerel_et_username = 2130968591;

        public static final int tallerel_float_view_button3 = 2130968592;

        public static final int tallerel_float_view_menu = 2130968593;

        public static final int tallerel_float_view_text = 2130968594;

        public static final int tallerel_float_view_title = 2130968595;

        public static final int tallerel_iv_close = 2130968596;

        public static final int tallerel_layer_back_image = 2130968597;

        public static final int tallerel_layer_right_image = 2130968598;

        public static final int tallerel_layer_title_text = 2130968599;

        public static final int tallerel_layout_content = 2130968600;

        public static final int tallerel_layout_option = 2130968601;

        public static final int tallerel_layout_sc_down = 2130968602;

        public static final int tallerel_layout_sc_up = 2130968603;

        public static final int tallerel_progress = 2130968604;

        public static final int tallerel_tv_agree = 2130968605;

        public static final int tallerel_tv_alipay = 2130968606;

        public static final int tallerel_tv_content = 2130968607;

        public static final int tallerel_tv_dialog_message = 2130968608;

        public static final int tallerel_tv_disagree = 2130968609;

        public static final int tallerel_tv_goto_login = 2130968610;

        public static final int tallerel_tv_goto_register = 2130968611;

        public static final int tallerel_tv_money = 2130968612;

        public static final int tallerel_tv_pay_intro = 2130968613;

        public static final int tallerel_tv_pay_money = 2130968614;

        public static final int tallerel_tv_qq_intro = 2130968615;

        public static final int tallerel_tv_title = 2130968616;

        public static final int tallerel_tv_use_test_account = 2130968617;

        public static final int tallerel_tv_weixin = 2130968618;

        public static final int tallerel_view_webview = 2130968619;

        public static final int tallerel_webview = 2130968620;
    }

    public static final class drawable {
        private drawable() {}

        public static final int tallerel_btn_blue_normal = 2130903040;

        public static final int tallerel_btn_blue_pressed = 2130903041;

        public static final int tallerel_close_default = 2130903042;

        public static final int tallerel_close_pressed = 2130903043;

        public static final int tallerel_close_vip = 2130903044;

        public static final int tallerel_common_dialog_title_background = 2130903045;

        public static final int tallerel_dialog_bg = 2130903046;

        public static final int tallerel_dialog_tiltle_button = 2130903047;

        public static final int tallerel_dialog_title_default_bg = 2130903048;

        public static final int tallerel_dialog_vip_service = 2130903049;

        public static final int tallerel_et_input = 2130903050;

        public static final int tallerel_float_dialog_sc_button_border_normal = 2130903051;

        public static final int tallerel_float_dialog_sc_button_border_pressed = 2130903052;

        public static final int tallerel_float_dialog_sc_button_normal = 2130903053;

        public static final int tallerel_float_dialog_sc_button_pressed = 2130903054;

        public static final int tallerel_ic_alipay_logo = 2130903055;

        public static final int tallerel_ic_wechat_logo = 2130903056;

        public static final int tallerel_img_close = 2130903057;

        public static final int tallerel_layer_progress = 2130903058;

        public static final int tallerel_selector_bottom_right_filleted_corner_retangle = 2130903059;

        public static final int tallerel_selector_btn_blue = 2130903060;

        public static final int tallerel_selector_close_bg = 2130903061;

        public static final int tallerel_selector_dialog_bottom_button = 2130903062;

        public static final int tallerel_selector_floatview_button = 2130903063;

        public static final int tallerel_selector_floatview_button_border = 2130903064;

        public static final int tallerel_selector_titlebar_btn = 2130903065;

        public static final int tallerel_titlebar_back = 2130903066;

        public static final int tallerel_titlebar_helpicon = 2130903067;

        public static final int tallerel_vip_service_bg = 2130903068;

        public static final int tallerel_vip_service_bg_land = 2130903069;
    }

    public static final class dimen {
        private dimen() {}

        public static final int tallerel_common_item_height = 2130837504;

        public static final int tallerel_common_large = 2130837505;

        public static final int tallerel_common_larger = 2130837506;

        public static final int tallerel_common_little = 2130837507;

        public static final int tallerel_common_medium = 2130837508;

        public static final int tallerel_common_small = 2130837509;
    }

    public static final class color {
        private color() {}

        public static final int tallerel_common_background = 2130771968;

        public static final int tallerel_common_background_dark = 2130771969;

        public static final int tallerel_common_black = 2130771970;

        public static final int tallerel_common_blue = 2130771971;

        public static final int tallerel_common_blue_deep = 2130771972;

        public static final int tallerel_common_blue_kugou = 2130771973;

        public static final int tallerel_common_blue_light = 2130771974;

        public static final int tallerel_common_blue_lighter = 2130771975;

        public static final int tallerel_common_btn_pressed = 2130771976;

        public static final int tallerel_common_divider = 2130771977;

        public static final int tallerel_common_gray_darker = 2130771978;

        public static final int tallerel_common_gray_lighter = 2130771979;

        public static final int tallerel_common_gray_more_lighter = 2130771980;

        public static final int tallerel_common_gray_normal = 2130771981;

        public static final int tallerel_common_gray_pressed = 2130771982;

        public static final int tallerel_common_green = 2130771983;

        public static final int tallerel_common_green_light = 2130771984;

        public static final int tallerel_common_hint_color = 2130771985;

        public static final int tallerel_common_orange = 2130771986;

        public static final int tallerel_common_red = 2130771987;

        public static final int tallerel_common_red_light = 2130771988;

        public static final int tallerel_common_translucence = 2130771989;

        public static final int tallerel_common_translucence_lighter = 2130771990;

        public static final int tallerel_common_transparent = 2130771991;

        public static final int tallerel_common_white = 2130771992;

        public static final int tallerel_dialog_top_line = 2130771993;

        public static final int tallerel_titlebar_btn_pressed = 2130771994;
    }
}
