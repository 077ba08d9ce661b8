package com.huawei.android.hms.hwid;

public final class R {
	private R() {
		super();
	}

	/**
	 * attr values related to this plugin 
	 */
	public static final class attr {
		private attr() {
			super();
		}
		public static final int hwid_button_theme = 2130903432;
		public static final int hwid_color_policy = 2130903433;
		public static final int hwid_corner_radius = 2130903434;
	}

	/**
	 * color values related to this plugin 
	 */
	public static final class color {
		private color() {
			super();
		}
		public static final int emui_color_gray_1 = 2131034210;
		public static final int emui_color_gray_10 = 2131034211;
		public static final int emui_color_gray_7 = 2131034212;
		public static final int hwid_auth_button_color_black = 2131034279;
		public static final int hwid_auth_button_color_blue = 2131034280;
		public static final int hwid_auth_button_color_border = 2131034281;
		public static final int hwid_auth_button_color_gray = 2131034282;
		public static final int hwid_auth_button_color_red = 2131034283;
		public static final int hwid_auth_button_color_text_black = 2131034284;
		public static final int hwid_auth_button_color_text_white = 2131034285;
		public static final int hwid_auth_button_color_white = 2131034286;
		public static final int upsdk_color_gray_1 = 2131034409;
		public static final int upsdk_color_gray_10 = 2131034410;
		public static final int upsdk_color_gray_7 = 2131034411;
	}

	/**
	 * Dimension values related to this plugin 
	 */
	public static final class dimen {
		private dimen() {
			super();
		}
		public static final int upsdk_margin_l = 2131100053;
		public static final int upsdk_margin_m = 2131100054;
		public static final int upsdk_margin_xs = 2131100055;
		public static final int upsdk_master_body_2 = 2131100056;
		public static final int upsdk_master_subtitle = 2131100057;
	}

	/**
	 * drawable values related to this plugin 
	 */
	public static final class drawable {
		private drawable() {
			super();
		}
		public static final int hwid_auth_button_background = 2131165343;
		public static final int hwid_auth_button_normal = 2131165344;
		public static final int hwid_auth_button_round_black = 2131165345;
		public static final int hwid_auth_button_round_normal = 2131165346;
		public static final int hwid_auth_button_round_white = 2131165347;
		public static final int hwid_auth_button_white = 2131165348;
		public static final int upsdk_cancel_bg = 2131165422;
		public static final int upsdk_cancel_normal = 2131165423;
		public static final int upsdk_cancel_pressed_bg = 2131165424;
		public static final int upsdk_third_download_bg = 2131165425;
	}

	/**
	 * id values related to this plugin 
	 */
	public static final class id {
		private id() {
			super();
		}
		public static final int action = 2131230771;
		public static final int allsize_textview = 2131230798;
		public static final int appsize_textview = 2131230803;
		public static final int cancel_bg = 2131230821;
		public static final int cancel_imageview = 2131230823;
		public static final int content_layout = 2131230847;
		public static final int content_textview = 2131230848;
		public static final int divider = 2131230871;
		public static final int download_info_progress = 2131230872;
		public static final int enable_service_text = 2131230884;
		public static final int hms_message_text = 2131230975;
		public static final int hms_progress_bar = 2131230976;
		public static final int hms_progress_text = 2131230977;
		public static final int hwid_button_theme_full_title = 2131230981;
		public static final int hwid_button_theme_no_title = 2131230982;
		public static final int hwid_color_policy_black = 2131230983;
		public static final int hwid_color_policy_blue = 2131230984;
		public static final int hwid_color_policy_gray = 2131230985;
		public static final int hwid_color_policy_red = 2131230986;
		public static final int hwid_color_policy_white = 2131230987;
		public static final int hwid_color_policy_white_with_border = 2131230988;
		public static final int hwid_corner_radius_large = 2131230989;
		public static final int hwid_corner_radius_medium = 2131230990;
		public static final int hwid_corner_radius_small = 2131230991;
		public static final int name_layout = 2131231054;
		public static final int name_textview = 2131231055;
		public static final int scroll_layout = 2131231111;
		public static final int size_layout = 2131231137;
		public static final int third_app_dl_progress_text = 2131231205;
		public static final int third_app_dl_progressbar = 2131231206;
		public static final int third_app_warn_text = 2131231207;
		public static final int version_layout = 2131231248;
		public static final int version_textview = 2131231249;
	}

	/**
	 * layout values related to this plugin 
	 */
	public static final class layout {
		private layout() {
			super();
		}
		public static final int activity_endisable_service = 2131427356;
		public static final int hms_download_progress = 2131427408;
		public static final int upsdk_app_dl_progress_dialog = 2131427473;
		public static final int upsdk_ota_update_view = 2131427474;
	}

	/**
	 * raw values related to this plugin 
	 */
	public static final class raw {
		private raw() {
			super();
		}
		public static final int keep = 2131558400;
	}

	/**
	 * string values related to this plugin 
	 */
	public static final class string {
		private string() {
			super();
		}
		public static final int hms_abort = 2131624083;
		public static final int hms_abort_message = 2131624084;
		public static final int hms_bindfaildlg_message = 2131624085;
		public static final int hms_bindfaildlg_title = 2131624086;
		public static final int hms_cancel = 2131624087;
		public static final int hms_check_failure = 2131624088;
		public static final int hms_checking = 2131624089;
		public static final int hms_confirm = 2131624090;
		public static final int hms_download_failure = 2131624091;
		public static final int hms_download_no_space = 2131624092;
		public static final int hms_download_retry = 2131624093;
		public static final int hms_downloading_loading = 2131624094;
		public static final int hms_install = 2131624099;
		public static final int hms_install_message = 2131624100;
		public static final int hms_is_spoof = 2131624101;
		public static final int hms_retry = 2131624102;
		public static final int hms_spoof_hints = 2131624103;
		public static final int hms_update = 2131624104;
		public static final int hms_update_continue = 2131624105;
		public static final int hms_update_message = 2131624106;
		public static final int hms_update_message_new = 2131624107;
		public static final int hms_update_nettype = 2131624108;
		public static final int hms_update_title = 2131624109;
		public static final int hwid_huawei_login_button_text = 2131624110;
		public static final int upsdk_app_download_info_new = 2131624265;
		public static final int upsdk_app_download_installing = 2131624266;
		public static final int upsdk_app_size = 2131624267;
		public static final int upsdk_app_version = 2131624268;
		public static final int upsdk_appstore_install = 2131624269;
		public static final int upsdk_cancel = 2131624270;
		public static final int upsdk_checking_update_prompt = 2131624271;
		public static final int upsdk_choice_update = 2131624272;
		public static final int upsdk_detail = 2131624273;
		public static final int upsdk_getting_message_fail_prompt_toast = 2131624274;
		public static final int upsdk_mobile_dld_warn = 2131624275;
		public static final int upsdk_no_available_network_prompt_toast = 2131624276;
		public static final int upsdk_ota_app_name = 2131624277;
		public static final int upsdk_ota_cancel = 2131624278;
		public static final int upsdk_ota_force_cancel_new = 2131624279;
		public static final int upsdk_ota_notify_updatebtn = 2131624280;
		public static final int upsdk_ota_title = 2131624281;
		public static final int upsdk_storage_utils = 2131624282;
		public static final int upsdk_store_url = 2131624283;
		public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131624284;
		public static final int upsdk_third_app_dl_install_failed = 2131624285;
		public static final int upsdk_third_app_dl_sure_cancel_download = 2131624286;
		public static final int upsdk_update_check_no_new_version = 2131624287;
	}

	/**
	 * style values related to this plugin 
	 */
	public static final class style {
		private style() {
			super();
		}
		public static final int Base_Translucent = 2131689703;
	}

	/**
	 * styleable values related to this plugin 
	 */
	public static final class styleable {
		private styleable() {
			super();
		}
		/**
		 * <p>
		        These values correspond to the ids in attr.
		 * </p>
		 */
		public static final int[] HuaweiIdAuthButton = {
			0x7f030188, 0x7f030189, 0x7f03018a
		};
		public static final int HuaweiIdAuthButton_hwid_button_theme = 0;
		public static final int HuaweiIdAuthButton_hwid_color_policy = 1;
		public static final int HuaweiIdAuthButton_hwid_corner_radius = 2;
	}

}
