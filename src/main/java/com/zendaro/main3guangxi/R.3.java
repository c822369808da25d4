package com.zendaro.main3guangxi;

/**
 *
 * Use R.<em>type</em>.<em>name</em> to get resource IDs.
 * The 'type' is the subclass name of R that holds that class of resources.
 *
 */
@SuppressWarnings("all")
public final class R {

	public static final class integer {

		public static final int default_circle_indicator_orientation = 0x7f0a0000;

		public static final int default_title_indicator_footer_indicator_style = 0x7f0a0001;

		public static final int default_title_indicator_line_position = 0x7f0a0002;

		public static final int default_underline_indicator_fade_delay = 0x7f0a0003;

		public static final int default_underline_indicator_fade_length = 0x7f0a0004;
	}

	public static final class layout {

		public static final int game_challenge_question_single_select = 0x7f0b008a;

		public static final int game_challenge_select_main = 0x7f0b008b;

		public static final int game_challenge_waiting_main = 0x7f0b008c;

		public static final int game_cleared_customs_activity = 0x7f0b008d;

		public static final int game_competition_layout = 0x7f0b008e;

		public static final int game_competition_main = 0x7f0b008f;

		public static final int game_decline_dialog = 0x7f0b0090;

		public static final int game_exam_detail = 0x7f0b0091;

		public static final int game_exam_detail_ques_item = 0x7f0b0092;

		public static final int game_guide_dialog = 0x7f0b0093;

		public static final int game_guide_ppw = 0x7f0b0094;

		public static final int game_history_text_item = 0x7f0b0095;

		public static final int game_home_activity = 0x7f0b0096;

		public static final int game_home_main = 0x7f0b0097;

		public static final int game_html_activity = 0x7f0b0098;

		public static final int game_image = 0x7f0b0099;

		public static final int game_info_activity = 0x7f0b009a;

		public static final int game_initialize_activity = 0x7f0b009b;

		public static final int game_introduce_main = 0x7f0b009c;

		public static final int game_level_main = 0x7f0b009d;

		public static final int game_list_main = 0x7f0b009e;

		public static final int game_loading_view_dialog = 0x7f0b009f;

		public static final int game_lucky_dialog = 0x7f0b00a0;

		public static final int game_message_img_item = 0x7f0b00a1;

		public static final int game_network_outage_dialog = 0x7f0b00a2;

		public static final int game_notice_activity = 0x7f0b00a3;

		public static final int game_notice_dialog = 0x7f0b00a4;

		public static final int game_notice_list_item = 0x7f0b00a5;

		public static final int game_pk_quit_dialog = 0x7f0b00a6;

		public static final int game_pk_season_footer = 0x7f0b00a7;

		public static final int game_prize_dialog = 0x7f0b00a8;

		public static final int game_question_fillblank = 0x7f0b00a9;

		public static final int game_question_multi_select = 0x7f0b00aa;

		public static final int game_question_single_select = 0x7f0b00ab;

		public static final int game_rank_search_result_activity = 0x7f0b00ac;

		public static final int game_ranking_listview_include = 0x7f0b00ad;

		public static final int game_ranking_listview_include2 = 0x7f0b00ae;

		public static final int game_ranking_main = 0x7f0b00af;

		public static final int game_ranking_search_activity = 0x7f0b00b0;

		public static final int game_rankinng_activity = 0x7f0b00b1;

		public static final int game_rule_activity = 0x7f0b00b2;

		public static final int game_setting_dialog = 0x7f0b00b3;

		public static final int game_share_popup_window = 0x7f0b00b4;

		public static final int game_signin_main = 0x7f0b00b5;

		public static final int game_signin_main2 = 0x7f0b00b6;

		public static final int game_title_include = 0x7f0b00b7;

		public static final int game_training_ground_activity = 0x7f0b00b8;

		public static final int game_training_ground_levels_activity = 0x7f0b00b9;

		public static final int game_user_info = 0x7f0b00ba;

		public static final int game_view_flash_star = 0x7f0b00bb;

		public static final int game_view_star = 0x7f0b00bc;

		public static final int game_wait_for_main = 0x7f0b00bd;

		public static final int history_text_item = 0x7f0b00be;

		public static final int hms_download_progress = 0x7f0b00bf;

		public static final int hms_game_buoy_hide_guide_dialog = 0x7f0b00c0;

		public static final int hms_game_buoy_hide_notice = 0x7f0b00c1;

		public static final int hms_game_buoy_window_small = 0x7f0b00c2;

		public static final int hms_game_top_async_login = 0x7f0b00c3;

		public static final int home_course_item = 0x7f0b00c4;

		public static final int home_list_item = 0x7f0b00c5;

		public static final int home_list_item2 = 0x7f0b00c6;

		public static final int home_main = 0x7f0b00c7;

		public static final int home_newlistadpter = 0x7f0b00c8;

		public static final int hwpush_buttons_layout = 0x7f0b00c9;

		public static final int hwpush_icons_layout = 0x7f0b00ca;

		public static final int hwpush_layout2 = 0x7f0b00cb;

		public static final int hwpush_layout4 = 0x7f0b00cc;

		public static final int hwpush_layout7 = 0x7f0b00cd;

		public static final int hwpush_layout8 = 0x7f0b00ce;

		public static final int imagessview_layout = 0x7f0b00cf;

		public static final int img_item = 0x7f0b00d0;

		public static final int img_item2 = 0x7f0b00d1;

		public static final int img_item3 = 0x7f0b00d2;

		public static final int img_item_02 = 0x7f0b00d3;

		public static final int img_show = 0x7f0b00d4;

		public static final int include_optionspicker = 0x7f0b00d5;

		public static final int include_timepicker = 0x7f0b00d6;

		public static final int infomation_project_view1 = 0x7f0b00d7;

		public static final int infomation_project_view2 = 0x7f0b00d8;

		public static final int infor_project = 0x7f0b00d9;

		public static final int inforlistadpter = 0x7f0b00da;

		public static final int information_classification_main = 0x7f0b00db;

		public static final int information_classify = 0x7f0b00dc;

		public static final int information_comm_info = 0x7f0b00dd;

		public static final int information_comments = 0x7f0b00de;

		public static final int information_project = 0x7f0b00df;

		public static final int information_tab = 0x7f0b00e0;

		public static final int informationcenter = 0x7f0b00e1;

		public static final int item = 0x7f0b00e2;

		public static final int item_certificate = 0x7f0b00e3;

		public static final int item_popupwindows = 0x7f0b00e4;

		public static final int item_study_time = 0x7f0b00e5;

		public static final int jpush_popwin_layout = 0x7f0b00e6;

		public static final int jpush_webview_layout = 0x7f0b00e7;

		public static final int layout_1 = 0x7f0b00e8;

		public static final int layout_main = 0x7f0b00e9;

		public static final int lc_tab1 = 0x7f0b00ea;

		public static final int lc_tab2 = 0x7f0b00eb;

		public static final int lc_tab3 = 0x7f0b00ec;

		public static final int lc_tab4 = 0x7f0b00ed;

		public static final int lc_tab5 = 0x7f0b00ee;

		public static final int learing_course_detail = 0x7f0b00ef;

		public static final int learning_classification_main = 0x7f0b00f0;

		public static final int learningcenter = 0x7f0b00f1;

		public static final int learningcenter2 = 0x7f0b00f2;

		public static final int level_item = 0x7f0b00f3;

		public static final int lian_zheng_shi_chuang_activity = 0x7f0b00f4;

		public static final int list_fragment = 0x7f0b00f5;

		public static final int listview = 0x7f0b00f6;

		public static final int listview2 = 0x7f0b00f7;

		public static final int loding_bar = 0x7f0b00f8;

		public static final int login = 0x7f0b00f9;

		public static final int lucky_draw_main = 0x7f0b00fa;

		public static final int lucky_img_item = 0x7f0b00fb;

		public static final int lucky_item = 0x7f0b00fc;

		public static final int lunboadpter = 0x7f0b00fd;

		public static final int main = 0x7f0b00fe;

		public static final int mc_tab = 0x7f0b00ff;

		public static final int measurement_classification = 0x7f0b0100;

		public static final int measurementcenter = 0x7f0b0101;

		public static final int mediacontroller = 0x7f0b0102;

		public static final int message_board_activity = 0x7f0b0103;

		public static final int message_board_list_item = 0x7f0b0104;

		public static final int message_main = 0x7f0b0105;

		public static final int messge_item = 0x7f0b0106;

		public static final int messge_list_main = 0x7f0b0107;

		public static final int more_main = 0x7f0b0108;

		public static final int my_award_activity = 0x7f0b0109;

		public static final int my_award_list_item = 0x7f0b010a;

		public static final int my_footprint = 0x7f0b010b;

		public static final int my_main = 0x7f0b010c;

		public static final int newlistadpter = 0x7f0b010d;

		public static final int newsinfo = 0x7f0b010e;

		public static final int notice = 0x7f0b010f;

		public static final int notice_item = 0x7f0b0110;

		public static final int open_word_main = 0x7f0b0111;

		public static final int outline_entry = 0x7f0b0112;

		public static final int perfect_info_main = 0x7f0b0113;

		public static final int personal_aboutme = 0x7f0b0114;

		public static final int personal_info_set = 0x7f0b0115;

		public static final int personal_more = 0x7f0b0116;

		public static final int pick_photo_dialog = 0x7f0b0117;

		public static final int picker_entry = 0x7f0b0118;

		public static final int pk_pairing_activity = 0x7f0b0119;

		public static final int pk_searchrival_activity = 0x7f0b011a;

		public static final int pk_season_activity = 0x7f0b011b;

		public static final int pk_season_list_item = 0x7f0b011c;

		public static final int pk_season_list_item_2 = 0x7f0b011d;

		public static final int pk_test_layout = 0x7f0b011e;

		public static final int pk_waveview_activity = 0x7f0b011f;

		public static final int plugin_camera_album = 0x7f0b0120;

		public static final int plugin_camera_gallery = 0x7f0b0121;

		public static final int plugin_camera_image_file = 0x7f0b0122;

		public static final int plugin_camera_no_image_file = 0x7f0b0123;

		public static final int plugin_camera_select_folder = 0x7f0b0124;

		public static final int plugin_camera_select_imageview = 0x7f0b0125;

		public static final int plugin_camera_show_all_photo = 0x7f0b0126;

		public static final int pop_item = 0x7f0b0127;

		public static final int popup_menu = 0x7f0b0128;

		public static final int popupwindow_right_button_click = 0x7f0b0129;

		public static final int popupwindow_title_button_click = 0x7f0b012a;

		public static final int print_dialog = 0x7f0b012b;

		public static final int privatelisting_delete_merge = 0x7f0b012c;

		public static final int pulllistview_footer = 0x7f0b012d;

		public static final int pulllistview_head = 0x7f0b012e;

		public static final int pushcourse_keys = 0x7f0b012f;

		public static final int pushcourse_keys_item = 0x7f0b0130;

		public static final int pw_options = 0x7f0b0131;

		public static final int pw_time = 0x7f0b0132;

		public static final int qa_addmquesion_main = 0x7f0b0133;

		public static final int qa_comment_item = 0x7f0b0134;

		public static final int qa_datil_addanswer_main = 0x7f0b0135;

		public static final int qa_datil_querask_listview = 0x7f0b0136;

		public static final int qa_datil_querask_main = 0x7f0b0137;

		public static final int qa_detail_content = 0x7f0b0138;

		public static final int qa_item = 0x7f0b0139;

		public static final int qa_noask_list_item = 0x7f0b013a;

		public static final int qa_queranswer_list_item = 0x7f0b013b;

		public static final int qa_write = 0x7f0b013c;

		public static final int qestion_detil_main = 0x7f0b013d;

		public static final int qrcode_dialog_sign_btn_view = 0x7f0b013e;

		public static final int qrcode_img_item = 0x7f0b013f;

		public static final int question_answer_main = 0x7f0b0140;

		public static final int rank_item = 0x7f0b0141;

		public static final int ranking_department_list_item = 0x7f0b0142;

		public static final int ranking_details_main = 0x7f0b0143;

		public static final int ranking_people_list_item = 0x7f0b0144;

		public static final int real_exam_detail_activity_test_detail_listview_item = 0x7f0b0145;

		public static final int refresh_layout_view = 0x7f0b0146;

		public static final int regist_account = 0x7f0b0147;

		public static final int result_rank_item = 0x7f0b0148;

		public static final int satisfaction_result = 0x7f0b0149;

		public static final int satisfaction_survey = 0x7f0b014a;

		public static final int seachcent = 0x7f0b014b;

		public static final int seachrsult = 0x7f0b014c;

		public static final int seachrsult_viewpager1 = 0x7f0b014d;

		public static final int seachrsult_viewpager2 = 0x7f0b014e;

		public static final int seachrsult_viewpager3 = 0x7f0b014f;

		public static final int seachrsult_viewpager4 = 0x7f0b0150;

		public static final int seachrsultlistadpter = 0x7f0b0151;

		public static final int search_course = 0x7f0b0152;

		public static final int search_result = 0x7f0b0153;

		public static final int search_result_item = 0x7f0b0154;

		public static final int set_alarm = 0x7f0b0155;

		public static final int sf_view_custom_progress_dialog = 0x7f0b0156;

		public static final int show_webimage = 0x7f0b0157;

		public static final int simple_spinner_item = 0x7f0b0158;

		public static final int simple_spinner_item2 = 0x7f0b0159;

		public static final int skyblue_editpage = 0x7f0b015a;

		public static final int skyblue_editpage_at_layout = 0x7f0b015b;

		public static final int skyblue_editpage_inc_image_layout = 0x7f0b015c;

		public static final int skyblue_share_actionbar = 0x7f0b015d;

		public static final int skyblue_share_platform_list = 0x7f0b015e;

		public static final int skyblue_share_platform_list_item = 0x7f0b015f;

		public static final int statement_activity = 0x7f0b0160;

		public static final int statement_detail_activity = 0x7f0b0161;

		public static final int statement_item_01 = 0x7f0b0162;

		public static final int statement_item_02 = 0x7f0b0163;

		public static final int study_time_main = 0x7f0b0164;

		public static final int system_struct = 0x7f0b0165;

		public static final int t_class_attach_item = 0x7f0b0166;

		public static final int t_class_detail = 0x7f0b0167;

		public static final int t_class_detail2 = 0x7f0b0168;

		public static final int t_class_detail_course_list_item = 0x7f0b0169;

		public static final int t_class_detail_course_list_item_offline = 0x7f0b016a;

		public static final int t_class_detail_intro = 0x7f0b016b;

		public static final int t_class_info_detail_ = 0x7f0b016c;

		public static final int t_class_info_item = 0x7f0b016d;

		public static final int t_class_item = 0x7f0b016e;

		public static final int t_class_pop = 0x7f0b016f;

		public static final int t_course = 0x7f0b0170;

		public static final int t_course_detail = 0x7f0b0171;

		public static final int t_course_detail2 = 0x7f0b0172;

		public static final int t_course_file_item = 0x7f0b0173;

		public static final int t_course_info = 0x7f0b0174;

		public static final int t_course_intro = 0x7f0b0175;

		public static final int t_course_item = 0x7f0b0176;

		public static final int t_course_pop = 0x7f0b0177;

		public static final int tab1 = 0x7f0b0178;

		public static final int tab2 = 0x7f0b0179;

		public static final int tab3 = 0x7f0b017a;

		public static final int tab4 = 0x7f0b017b;

		public static final int tab5 = 0x7f0b017c;

		public static final int tab_content = 0x7f0b017d;

		public static final int tabmini = 0x7f0b017e;

		public static final int task_info_item = 0x7f0b017f;

		public static final int teacher_details_main = 0x7f0b0180;

		public static final int teacher_item = 0x7f0b0181;

		public static final int teacher_list_main = 0x7f0b0182;

		public static final int teacher_record_item = 0x7f0b0183;

		public static final int teacher_search_main = 0x7f0b0184;

		public static final int test = 0x7f0b0185;

		public static final int test_answer_popupwindow = 0x7f0b0186;

		public static final int test_exam = 0x7f0b0187;

		public static final int test_exam_check_done_dialog = 0x7f0b0188;

		public static final int test_exam_detail = 0x7f0b0189;

		public static final int test_exam_detail_ques_item = 0x7f0b018a;

		public static final int test_exam_detail_wrong_ques = 0x7f0b018b;

		public static final int test_exam_result_dialog = 0x7f0b018c;

		public static final int test_exam_search = 0x7f0b018d;

		public static final int test_exam_wrong_ques_list = 0x7f0b018e;

		public static final int test_main = 0x7f0b018f;

		public static final int test_question_fillblank = 0x7f0b0190;

		public static final int test_question_judge = 0x7f0b0191;

		public static final int test_question_multi_select = 0x7f0b0192;

		public static final int test_question_single_select = 0x7f0b0193;

		public static final int test_questions_button_item = 0x7f0b0194;

		public static final int test_real_exam_detail = 0x7f0b0195;

		public static final int test_real_exam_detail_ques_item = 0x7f0b0196;

		public static final int test_real_exam_have_not_do_item = 0x7f0b0197;

		public static final int text_main = 0x7f0b0198;

		public static final int textentry = 0x7f0b0199;

		public static final int title = 0x7f0b019a;

		public static final int title2 = 0x7f0b019b;

		public static final int title_action_bar = 0x7f0b019c;

		public static final int title_button = 0x7f0b019d;

		public static final int title_listview = 0x7f0b019e;

		public static final int top_image_layout = 0x7f0b019f;

		public static final int topic_detail_content = 0x7f0b01a0;

		public static final int topic_detail_content_course_item = 0x7f0b01a1;

		public static final int topic_detail_tab2 = 0x7f0b01a2;

		public static final int topic_study = 0x7f0b01a3;

		public static final int topic_study_detail = 0x7f0b01a4;

		public static final int topic_study_detail2 = 0x7f0b01a5;

		public static final int topic_study_detail_member = 0x7f0b01a6;

		public static final int topic_study_item = 0x7f0b01a7;

		public static final int topic_study_member_item = 0x7f0b01a8;

		public static final int topicstudy = 0x7f0b01a9;

		public static final int topicstudy2 = 0x7f0b01aa;

		public static final int topicstudy_classification = 0x7f0b01ab;

		public static final int topicstudy_tab = 0x7f0b01ac;

		public static final int training_ground_grid_item = 0x7f0b01ad;

		public static final int training_ground_levels_list_item = 0x7f0b01ae;

		public static final int update_soft = 0x7f0b01af;

		public static final int update_text = 0x7f0b01b0;

		public static final int upsdk_app_dl_progress_dialog = 0x7f0b01b1;

		public static final int upsdk_ota_update_view = 0x7f0b01b2;

		public static final int user_info_confirm = 0x7f0b01b3;

		public static final int video_controler = 0x7f0b01b4;

		public static final int video_extral = 0x7f0b01b5;

		public static final int video_main = 0x7f0b01b6;

		public static final int videoview = 0x7f0b01b7;

		public static final int view_game_pk_answer = 0x7f0b01b8;

		public static final int view_game_pk_audio_view = 0x7f0b01b9;

		public static final int view_game_pk_head = 0x7f0b01ba;

		public static final int view_game_pk_score = 0x7f0b01bb;

		public static final int viewflow = 0x7f0b01bc;

		public static final int viewflow2 = 0x7f0b01bd;

		public static final int viewflow3 = 0x7f0b01be;

		public static final int viewflow4 = 0x7f0b01bf;

		public static final int viewflow5 = 0x7f0b01c0;

		public static final int viewpager = 0x7f0b01c1;

		public static final int vote_confirm_dialog = 0x7f0b01c2;

		public static final int vote_detail = 0x7f0b01c3;

		public static final int vote_list_item = 0x7f0b01c4;

		public static final int web = 0x7f0b01c5;

		public static final int webview = 0x7f0b01c6;

		public static final int webview_actionbar = 0x7f0b01c7;

		public static final int webview_only = 0x7f0b01c8;

		public static final int webview_test = 0x7f0b01c9;

		public static final int weekly_lucky_draw_activity = 0x7f0b01ca;

		public static final int welcome = 0x7f0b01cb;

		public static final int welcome_kunming = 0x7f0b01cc;

		public static final int welcome_splash = 0x7f0b01cd;

		public static final int whats_new = 0x7f0b01ce;

		public static final int xlistview_footer = 0x7f0b01cf;

		public static final int xlistview_header = 0x7f0b01d0;

		public static final int yijianfankui_layout = 0x7f0b01d1;

		public static final int zxing_scan = 0x7f0b01d2;

		public static final int zxtitle = 0x7f0b01d3;
	}

	public static final class id {

		public static final int Button1 = 0x7f090000;

		public static final int Button10 = 0x7f090001;

		public static final int Button11 = 0x7f090002;

		public static final int Button12 = 0x7f090003;

		public static final int Button13 = 0x7f090004;

		public static final int Button14 = 0x7f090005;

		public static final int Button15 = 0x7f090006;

		public static final int Button2 = 0x7f090007;

		public static final int Button3 = 0x7f090008;

		public static final int Button4 = 0x7f090009;

		public static final int Button5 = 0x7f09000a;

		public static final int Button6 = 0x7f09000b;

		public static final int Button7 = 0x7f09000c;

		public static final int Button8 = 0x7f09000d;

		public static final int Button9 = 0x7f09000e;

		public static final int Content = 0x7f09000f;

		public static final int Count_layout = 0x7f090010;

		public static final int CourseDetail_viewpager = 0x7f090011;

		public static final int CourseImg = 0x7f090012;

		public static final int CourseImgView = 0x7f090013;

		public static final int Email = 0x7f090014;

		public static final int FLayout = 0x7f090015;

		public static final int FrameLayout1 = 0x7f090016;

		public static final int FrameLayout2 = 0x7f090017;

		public static final int GridView_toolbar = 0x7f090018;

		public static final int ImagesSView1 = 0x7f090019;

		public static final int LevelUp = 0x7f09001a;

		public static final int Linear1 = 0x7f09001b;

		public static final int Name = 0x7f09001c;

		public static final int NormalListView1 = 0x7f09001d;

		public static final int PhontNum = 0x7f09001e;

		public static final int QR_Code = 0x7f09001f;

		public static final int RelativeLayout_Item = 0x7f090020;

		public static final int ScrollLayout = 0x7f090021;

		public static final int ScrollView1 = 0x7f090022;

		public static final int StudyCount = 0x7f090023;

		public static final int Teacher = 0x7f090024;

		public static final int Time = 0x7f090025;

		public static final int Title = 0x7f090026;

		public static final int TitleEdit = 0x7f090027;

		public static final int TitleView = 0x7f090028;

		public static final int UserAcount = 0x7f090029;

		public static final int UserHeadImg = 0x7f09002a;

		public static final int about = 0x7f09002b;

		public static final int acceptButton = 0x7f09002c;

		public static final int action = 0x7f09002d;

		public static final int action_settings = 0x7f09002e;

		public static final int actionbarLayout = 0x7f09002f;

		public static final int actionbarLayoutId = 0x7f090030;

		public static final int activity_main = 0x7f090031;

		public static final int adViewPager = 0x7f090032;

		public static final int add_alarm_more = 0x7f090033;

		public static final int adress = 0x7f090034;

		public static final int adv_layout = 0x7f090035;

		public static final int alarm_delete = 0x7f090036;

		public static final int alarm_revert = 0x7f090037;

		public static final int alarm_save = 0x7f090038;

		public static final int alarms_list = 0x7f090039;

		public static final int alarms_list_default = 0x7f09003a;

		public static final int alertTitle = 0x7f09003b;

		public static final int allCourse = 0x7f09003c;

		public static final int am_pm = 0x7f09003d;

		public static final int annotType = 0x7f09003e;

		public static final int answer = 0x7f09003f;

		public static final int answerHead = 0x7f090040;

		public static final int answerName = 0x7f090041;

		public static final int answerNum = 0x7f090042;

		public static final int answerText = 0x7f090043;

		public static final int answerView = 0x7f090044;

		public static final int answerkey = 0x7f090045;

		public static final int app_ = 0x7f090046;

		public static final int app_QRcode = 0x7f090047;

		public static final int app_addressbook = 0x7f090048;

		public static final int app_answer = 0x7f090049;

		public static final int app_collection = 0x7f09004a;

		public static final int app_discuss = 0x7f09004b;

		public static final int app_download = 0x7f09004c;

		public static final int app_evaluation = 0x7f09004d;

		public static final int app_knowledge = 0x7f09004e;

		public static final int app_learning = 0x7f09004f;

		public static final int app_message = 0x7f090050;

		public static final int app_more = 0x7f090051;

		public static final int app_operation = 0x7f090052;

		public static final int app_research = 0x7f090053;

		public static final int app_seach = 0x7f090054;

		public static final int app_sign = 0x7f090055;

		public static final int app_statement = 0x7f090056;

		public static final int app_teacher = 0x7f090057;

		public static final int app_user = 0x7f090058;

		public static final int app_zhengshu = 0x7f090059;

		public static final int appsize_textview = 0x7f09005a;

		public static final int asnEditText = 0x7f09005b;

		public static final int atDescTextView = 0x7f09005c;

		public static final int atLayout = 0x7f09005d;

		public static final int atTextView = 0x7f09005e;

		public static final int attachRemark = 0x7f09005f;

		public static final int attachTime = 0x7f090060;

		public static final int attachTitle = 0x7f090061;

		public static final int audioView = 0x7f090062;

		public static final int autoImageView = 0x7f090063;

		public static final int autoLogin = 0x7f090064;

		public static final int back = 0x7f090065;

		public static final int backImageView = 0x7f090066;

		public static final int badge_1 = 0x7f090067;

		public static final int badge_10 = 0x7f090068;

		public static final int badge_11 = 0x7f090069;

		public static final int badge_2 = 0x7f09006a;

		public static final int badge_3 = 0x7f09006b;

		public static final int badge_4 = 0x7f09006c;

		public static final int badge_5 = 0x7f09006d;

		public static final int badge_6 = 0x7f09006e;

		public static final int badge_7 = 0x7f09006f;

		public static final int badge_8 = 0x7f090070;

		public static final int badge_9 = 0x7f090071;

		public static final int baike = 0x7f090072;

		public static final int baikeImg = 0x7f090073;

		public static final int baikeLike = 0x7f090074;

		public static final int baikeName = 0x7f090075;

		public static final int bar_onoff = 0x7f090076;

		public static final int baseLayout = 0x7f090077;

		public static final int base_layout = 0x7f090078;

		public static final int bedgeview_num1 = 0x7f090079;

		public static final int bedgeview_num2 = 0x7f09007a;

		public static final int bedgeview_num3 = 0x7f09007b;

		public static final int bedgeview_num4 = 0x7f09007c;

		public static final int bedgeview_num5 = 0x7f09007d;

		public static final int bgView = 0x7f09007e;

		public static final int big_pic = 0x7f09007f;

		public static final int bottom = 0x7f090080;

		public static final int bottomView = 0x7f090081;

		public static final int bottom_layout = 0x7f090082;

		public static final int bt_gotoGame = 0x7f090083;

		public static final int bt_ok = 0x7f090084;

		public static final int btn = 0x7f090085;

		public static final int btnCancel = 0x7f090086;

		public static final int btnSubmit = 0x7f090087;

		public static final int btn_answer_1 = 0x7f090088;

		public static final int btn_answer_2 = 0x7f090089;

		public static final int btn_answer_3 = 0x7f09008a;

		public static final int btn_answer_4 = 0x7f09008b;

		public static final int btn_continue = 0x7f09008c;

		public static final int btn_download = 0x7f09008d;
	}
}
