package com.teltarix.sdk;

public final class R {

	/**
	 * Color information
	 * */
	public static final class color {
		public static final int transparent = 0x7f060000;

		/**
		 * 팝업 모달처리용 Color value 70%
		 * */
		public static final int translucence_black_70 = 0x7f060019;
		public static final int translucence_black_60 = 0x7f06001a;

		/**
		 * 팝업 모달처리용 Color value 30%
		 * */
		public static final int translucence_black_30 = 0x7f06001b;

		public static final int zinny_sdk_terms_agree_text = 0x7f06001c;
		public static final int zinny_sdk_terms_agree_not_text = 0x7f06001d;

		public static final int zinny_sdk_terms_agree_text_kakao = 0x7f06001f;
		public static final int zinny_sdk_terms_agree_button_text = 0x7f06001e;

		public static final int zinny_sdk_notification_white_bg = 0x7f060020;

		/**
		 * 푸시 Receiver 기본 value > 화이트 타입 타이틀 텍스트
		 * */
		public static final int zinny_sdk_notification_white_title_text = 0x7f060021;

		/**
		 * 푸시 Receiver 기본 value > 화이트 타입 내용 텍스트
		 * */
		public static final int zinny_sdk_notification_white_content_text = 0x7f060022;

		/**
		 * 푸시 Receiver 기본 value > 화이트 타입 시간 텍스트
		 * */
		public static final int zinny_sdk_notification_white_time_text = 0x7f060023;
		public static final int zinny_sdk_notification_gray_bg = 0x7f060024;
		public static final int zinny_sdk_notification_gray_title_text = 0x7f060025;
		public static final int zinny_sdk_notification_gray_content_text = 0x7f060026;
		public static final int zinny_sdk_notification_gray_time_text = 0x7f060027;

		public static final int zinny_sdk_invitation_popup_topbar_bg = 0x7f060028;

	}

	/**
	 * Animation information
	 * */
	public static final class anim {
		public static final int zinny_sdk_rotate = 0x7f040000;
	}

	/**
	 * Drawable information
	 * */
	public static final class drawable {

		public static final int login_bg_start = 0x7f0200e1;

		/**
		 * 구글 로그인 팝업 고정 아이콘
		 * */
		public static final int login_ico_google_blue = 0x7f0200e6;

		/**
		 * 구글 로그인 팝업 체크 아이콘
		 * */
		public static final int login_ico_google_white = 0x7f0200e7;

		/**
		 * 팝업 닫기 아이콘
		 * */
		public static final int login_ico_close = 0x7f0200e2;

		/**
		 * 전체 배경이미지
		 * */
		public static final int login_bg_popup_layer = 0x7f0200df;

		/**
		 * 로그인 팝업 배경이미지
		 * */
		public static final int login_bg_popup_box = 0x7f0200db;

		public static final int login_ico_fb_blue = 0x7f0200e3;

		public static final int login_ico_fb_white = 0x7f0200e4;

		/**
		 * PlayGame 로그인 팝업 배경이미지
		 * */
		public static final int login_bg_popup_google = 0x7f0200dd;

		/**
		 * Facebook 로그인 팝업 배경이미지
		 * */
		public static final int login_bg_popup_fb = 0x7f0200dc;

		/**
		 * 로드 이미지
		 * */
		public static final int loading = 0x7f0200da;

		public static final int zinny_sdk_popup_bg = 0x7f020106;
		public static final int zinny_sdk_popup_bottom_bg = 0x7f020107;
		public static final int zinny_sdk_popup_bottom_bg_left = 0x7f020108;
		public static final int zinny_sdk_popup_bottom_bg_right = 0x7f020109;
		/** 비회원 로그인 이미지 */
		public static final int login_img_ryan = 0x7f0200f1;
		/** 비회원 로그인 이미지 */
		public static final int login_img_ryan_land = 0x7f0200f2;
		/** 비회원 로그인 팝업 배경이미지 */
		public static final int login_bg_popup_guest = 0x7f0200de;
		public static final int login_img_logo = 0x7f0200ec;

		public static final int login_ico_guest = 0x7f0200e8;
		public static final int login_ico_guest_black = 0x7f0200e9;

		public static final int login_ico_talk_black = 0x7f0200ea;
		public static final int login_ico_talk_brown = 0x7f0200eb;
		public static final int login_bg_popup_talk = 0x7f0200e0;

		public static final int login_img_popup_bar_guest = 0x7f0200ef;
		public static final int login_img_popup_bar_talk = 0x7f0200f0;
		public static final int login_img_popup_bar_fb = 0x7f0200ed;
		public static final int login_img_popup_bar_google = 0x7f0200ee;

		public static final int ic_action_previous_item_black = 0x7f020097;
		public static final int ic_action_cancel_black = 0x7f020096;

		public static final int login_ico_google = 0x7f0200e5;

		public static final int popup_promotion_btn_check = 0x7f0200fd;
		public static final int popup_promotion_btn_checked = 0x7f0200fe;
		public static final int popup_promotion_btn_close = 0x7f0200ff;
		public static final int popup_coupon_inputbox = 0x7f0200fc;
	}

	/**
	 * ID information
	 * */
	public static final class id {
		public static final int kakao_game_sdk_logout_idp = 0x7f0c00ad;

		public static final int kakao_game_login_title = 0x7f0c00a5;
		public static final int kakao_game_login_desc = 0x7f0c00a6;
		public static final int kakao_game_login_land_single_item = 0x7f0c00a7;
		public static final int kakao_game_login_land_multi_item = 0x7f0c00a8;
		public static final int kakao_game_login_img = 0x7f0c00a9;
		public static final int kakao_game_login_idp_list = 0x7f0c00aa;
		public static final int kakao_game_login_bottom = 0x7f0c00ab;
		public static final int kakao_game_login_idp_item = 0x7f0c00a1;
		public static final int kakao_game_login_idp_item_icon = 0x7f0c00a2;
		public static final int kakao_game_login_idp_item_name = 0x7f0c00a3;
		public static final int kakao_game_login_close = 0x7f0c00a4;

		public static final int zinny_sdk_promotion_start_popup_image = 0x7f0c00e9;
		public static final int zinny_sdk_promotion_start_popup_progress = 0x7f0c00ea;
		public static final int zinny_sdk_promotion_start_popup_check_image = 0x7f0c00ee;
		public static final int zinny_sdk_promotion_start_popup_check = 0x7f0c00ed;
		public static final int zinny_sdk_promotion_start_popup_close = 0x7f0c00ec;

		public static final int zinny_sdk_notification = 0x7f0c00dd;
		public static final int zinny_sdk_progress_view = 0x7f0c00e3;

		public static final int zinny_sdk_promotion_start_popup_bottom = 0x7f0c00eb;

		public static final int zinny_sdk_promotion_ending_popup_image = 0x7f0c00e5;
		public static final int zinny_sdk_promotion_ending_popup_progress = 0x7f0c00e6;
		public static final int zinny_sdk_promotion_ending_popup_ok = 0x7f0c00e7;
		public static final int zinny_sdk_promotion_ending_popup_cancel = 0x7f0c00e8;
		public static final int zinny_sdk_promotion_ending_popup_content = 0x7f0c00e4;

		public static final int zinny_sdk_notification_top = 0x7f0c00df;
		public static final int zinny_sdk_notification_icon = 0x7f0c00de;
		public static final int zinny_sdk_notification_title = 0x7f0c00e1;
		public static final int zinny_sdk_notification_time = 0x7f0c00e0;
		public static final int zinny_sdk_notification_content  = 0x7f0c00e2;

		public static final int kakao_game_sdk_logout_btn_ok = 0x7f0c00b3;
		public static final int kakao_game_sdk_logout_btn_cancel = 0x7f0c00b2;
		public static final int kakao_game_sdk_logout_title = 0x7f0c00ac;
		public static final int kakao_game_sdk_logout_desc = 0x7f0c00b1;
		public static final int kakao_game_sdk_logout_idp_desc = 0x7f0c00af;
		public static final int kakao_game_sdk_logout_idp_icon = 0x7f0c00ae;
		public static final int kakao_game_sdk_logout_idp_line = 0x7f0c00b0;

		public static final int zinny_sdk_dialog_web_container = 0x7f0c00d6;
		public static final int zinny_sdk_dialog_web_main = 0x7f0c00d4;
		public static final int zinny_sdk_dialog_web_layout = 0x7f0c00da;
		public static final int zinny_sdk_dialog_web_content = 0x7f0c00db;
		public static final int zinny_sdk_dialog_web_custom_container = 0x7f0c00dc;
		public static final int zinny_sdk_dialog_web_topbar = 0x7f0c00cd;
		public static final int zinny_sdk_dialog_web_topbar_title = 0x7f0c00d7;
		public static final int zinny_sdk_dialog_web_topbar_back = 0x7f0c00d8;
		public static final int zinny_sdk_dialog_web_topbar_close = 0x7f0c00d9;
		public static final int zinny_sdk_dialog_web = 0x7f0c00d5;

		/**
		 * 정책 Topbar Id
		 */
		public static final int zinny_sdk_agreement_kakao = 0x7f0c00cc;
		public static final int zinny_sdk_agreement_kakao_topbar_title = 0x7f0c00ce;
		public static final int zzinny_sdk_agreement_kakao_topbar_back = 0x7f0c00cf;
		
		public static final int zinny_sdk_coupon_input_text = 0x7f0c00d1;
		public static final int zinny_sdk_coupon_input_submit = 0x7f0c00d3;
		public static final int zinny_sdk_coupon_input_cancel = 0x7f0c00d2;
		
		public static final int zinny_sdk_agreement_kakao_webview = 0x7f0c00d0;
	}

	/**
	 * Layout information
	 * */
	public static final class layout {
		public static final int kakao_game_sdk_login_item = 0x7f030015;
		public static final int kakao_game_sdk_login_port = 0x7f030019;
		public static final int kakao_game_sdk_login_land = 0x7f030016;
		public static final int kakao_game_sdk_logout_popup = 0x7f03001a;

		public static final int zinny_sdk_promotion_start_popup_port = 0x7f030030;
		public static final int zinny_sdk_promotion_start_popup_land = 0x7f03002f;
		
		public static final int zinny_sdk_progress = 0x7f03002d;

		public static final int zinny_sdk_promotion_ending_popup = 0x7f03002e;
		public static final int zinny_sdk_coupon_popup = 0x7f03002a;
		
		public static final int zinny_sdk_notification = 0x7f03002c;
		
		public static final int kakao_game_sdk_login_land_single_item = 0x7f030018;
		public static final int kakao_game_sdk_login_land_multi_item = 0x7f030017;
		
		public static final int zinny_sdk_dialog_web_kakao = 0x7f03002b;

		/**
		 * 정책 Layout
		 */
		public static final int zinny_sdk_agreement_kakao = 0x7f030029;
	}

	/**
	 * String information
	 * */
	public static final class string {
		
		/* 로그인 팝업 관련 */
		public static final int kakao_game_sdk_login_title = 0x7f08003e;
		public static final int kakao_game_sdk_login_desc = 0x7f08003f;
		public static final int kakao_game_sdk_login_idp = 0x7f080040;
		public static final int kakao_game_sdk_login_idp_kakao = 0x7f080041;
		/* 연동 팝업 관련 */
		public static final int kakao_game_sdk_connect_title = 0x7f080042;
		public static final int kakao_game_sdk_connect_desc = 0x7f080043;
		public static final int kakao_game_sdk_connect_idp = 0x7f080044;
		public static final int kakao_game_sdk_connect_idp_kakao = 0x7f080045;
		/** 기등록 연동 가이드 페이지 */
		public static final int kakao_game_sdk_connect_popup_title = 0x7f080046;
		public static final int kakao_game_sdk_connect_popup_from_google = 0x7f080047;
		/* 로그아웃 팝업 관련 */
		public static final int kakao_game_sdk_logout_title = 0x7f080048;
		public static final int kakao_game_sdk_logout_idp = 0x7f080049;
		public static final int kakao_game_sdk_logout_desc = 0x7f08004a;
		public static final int kakao_game_sdk_logout_desc_guest = 0x7f08004b;
		public static final int kakao_game_sdk_logout_btn = 0x7f08004c;
		/* 탈퇴 팝업 관련 */
		public static final int kakao_game_sdk_unregister_title = 0x7f08004d;
		public static final int kakao_game_sdk_unregister_desc = 0x7f08004e;
		public static final int kakao_game_sdk_unregister_desc_kakao = 0x7f08004f;
		public static final int kakao_game_sdk_unregister_btn = 0x7f080050;
		public static final int kakao_game_sdk_idp_kakaocapri = 0x7f080051;
		public static final int kakao_game_sdk_idp_facebook = 0x7f080052;
		public static final int kakao_game_sdk_idp_google = 0x7f080053;
		public static final int kakao_game_sdk_idp_zd3 = 0x7f080054;
		public static final int kakao_game_sdk_idp_googleplaygame = 0x7f080055;
		/** 비회원 연동 시 정보 확인 팝업 */
		public static final int kakao_game_sdk_login_idp_guest_check_title = 0x7f080056;
		public static final int kakao_game_sdk_login_idp_guest_check_desc = 0x7f080057;
		/** 동의 화면 연동 관련 */
		public static final int kakao_game_sdk_open_external_browser = 0x7f080058;
		public static final int kakao_game_sdk_open_external_browser_ok = 0x7f080059;
		public static final int kakao_game_sdk_open_external_browser_cancel = 0x7f08005a;
		public static final int kakao_game_sdk_connect_agreement_cancel = 0x7f08005b;

		/** 카카오게임 SDK 버전 정보 */
		public static final int kakao_game_sdk_version = 0x7f08005c;
		
		/**
		 * 연령별 사용자 연동 관련 스트링값(KIDP 기준)
		 */
		// ERROR
		public static final int zinny_sdk_reach_kakao_age_limit = 0x7f08005d;
		public static final int zinny_sdk_reach_kakao_age_check_guide = 0x7f08005e;
		public static final int zinny_sdk_reach_kakao_age_check_failed = 0x7f08005f;
		
		/* 에러 팝업 관련 버튼 Text */
		public static final int zinny_sdk_common_button_ok = 0x7f080060;
		/* 에러 팝업 관련 버튼 Text */
		public static final int zinny_sdk_common_button_cancel = 0x7f080061;
		/* 에러 팝업 관련 버튼 Text */
		public static final int zinny_sdk_common_button_detail = 0x7f080062;
		/**
		 * 서비스 상태 관련 값
		 */
		// Service
		public static final int zinny_sdk_app_service_status_close = 0x7f080063;
		/**
		 * 앱 업데이트 관련
		 */
		// Update
		public static final int zinny_sdk_app_update_required = 0x7f080064;
		public static final int zinny_sdk_app_update_recommended = 0x7f080065;
		public static final int zinny_sdk_app_update_button_later = 0x7f080066;
		public static final int zinny_sdk_app_update_button_now = 0x7f080067;
		
		/**
		 * 게임 매니저 관련 팝업 및 정보 관련
		 */
		// PLAYER PUNISHMENT
		public static final int zinny_sdk_player_punishment = 0x7f080068;
		public static final int zinny_sdk_player_punishment_forever = 0x7f080069;
		public static final int zinny_sdk_player_punishment_date_format = 0x7f08006a;
		// PLAYER UNREGISTER
		public static final int zinny_sdk_player_unregister = 0x7f08006b;
		public static final int zinny_sdk_player_unregister_restore = 0x7f08006c;
		public static final int zinny_sdk_player_unregister_no = 0x7f08006d;
		
		public static final int zinny_sdk_promotion_starting_popup_check = 0x7f08006f;
		public static final int zinny_sdk_promotion_ending_popup_title = 0x7f080070;
		
		public static final int zinny_sdk_coupon_popup_title = 0x7f080071;
		public static final int zinny_sdk_coupon_popup_desc = 0x7f080072;

		public static final int zinny_sdk_coupon_success = 0x7f080074;
		public static final int zinny_sdk_coupon_error_empty = 0x7f080075;
		public static final int zinny_sdk_coupon_error_invalid = 0x7f080076;
		public static final int zinny_sdk_coupon_error_used = 0x7f080077;
		public static final int zinny_sdk_coupon_error_soldout = 0x7f080078;
		public static final int zinny_sdk_coupon_error_expired = 0x7f080079;
		public static final int zinny_sdk_coupon_error_exceed = 0x7f08007a;
		public static final int zinny_sdk_coupon_error_not_owner = 0x7f08007b;

		public static final int zinny_sdk_coupon_error_server = 0x7f08007c;
		public static final int zinny_sdk_coupon_error_ddos = 0x7f08007d;
		public static final int zinny_sdk_coupon_error_progress = 0x7f08007e;

		public static final int zinny_sdk_notification_time_format = 0x7f080080;
		
		public static final int zinny_sdk_permission_guide = 0x7f080081;
		public static final int zinny_sdk_permission_denied = 0x7f080082;
		public static final int zinny_sdk_permission_denied_forever = 0x7f080083;
		
		public static final int zinny_sdk_promotion_url_ended = 0x7f080084;
		public static final int zinny_sdk_promotion_url_achieved = 0x7f080085;
		public static final int zinny_sdk_promotion_url_already_achieved = 0x7f080086;
		
		public static final int zinny_sdk_promotion_error_not_exist = 0x7f08007f;
		
		public static final int zinny_sdk_error_msg_network = 0x7f080087;
		public static final int zinny_sdk_error_msg_common = 0x7f080088;
		public static final int zinny_sdk_error_msg_auth = 0x7f080089;
		public static final int zinny_sdk_error_msg_connect = 0x7f08008a;
		public static final int zinny_sdk_error_msg_login_forbidden = 0x7f08008b;

		public static final int zinny_sdk_kakao_agreement_push_data_foramt = 0x7f08008c;
		public static final int zinny_sdk_kakao_agreement_push_player_on = 0x7f08008d;
		public static final int zinny_sdk_kakao_agreement_push_night_on = 0x7f08008e;
		public static final int zinny_sdk_kakao_agreement_push_all_on = 0x7f08008f;

		public static final int zinny_sdk_error_system_webview = 0x7f080090;
		public static final int zinny_sdk_error_system_webview_update = 0x7f080091;

		public static final int zinny_sdk_app_finish = 0x7f08006e;
		
		public static final int zinny_sdk_error = 0x7f080073;
	}
}
