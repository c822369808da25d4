package com.zendaro.main3guangxi;

/*
此类只是提供表，编译时自动会产生R里的内容
 */
public final class R {
    public static final class transition {
        public static final int anim_left_in = 2131820544;
        public static final int anim_right_out = 2131820545;
        public static final int game_guide_ppw_hide = 2131820546;
        public static final int game_guide_ppw_show = 2131820547;
        public static final int game_pk_answer_btn_enter = 2131820548;
        public static final int game_pk_answer_wrong_shake = 2131820549;
        public static final int game_pk_arrow_out = 2131820550;
        public static final int game_pk_arrow_top_in = 2131820551;
        public static final int game_pk_common_left_in = 2131820552;
        public static final int game_pk_common_right_in = 2131820553;
        public static final int game_pk_headshot_left_in = 2131820554;
        public static final int game_pk_headshot_right_in = 2131820555;
        public static final int game_pk_score_left_enter = 2131820556;
        public static final int game_pk_top_in = 2131820557;
        public static final int game_pk_topic_in = 2131820558;
        public static final int left_enter = 2131820559;
        public static final int right_enter = 2131820560;
        public static final int top_enter = 2131820561;
    }

    public static final class xml {
        public static final int alarm_prefs = 2131886080;
        public static final int filepaths = 2131886081;
        public static final int settings = 2131886082;
    }

    public static final class styleable {
        public static final int[] AlignTextView = new int[] { 2130968580 };
        public static final int CBAlignTextView_punctuationConvert = 0x00000000;
        public static final int AlignTextView_align = 0x00000000;
        public static final int[] CBAlignTextView = new int[] { 2130968633 };
        public static final int CircleFlowIndicator_activeColor = 0x00000000;
        public static final int CircleFlowIndicator_activeRadius = 0x00000001;
        public static final int CircleFlowIndicator_activeType = 0x00000002;
        public static final int CircleFlowIndicator_circleSeparation = 0x00000003;
        public static final int CircleFlowIndicator_fadeOut = 0x00000004;
        public static final int CircleFlowIndicator_inactiveColor = 0x00000005;
        public static final int CircleFlowIndicator_inactiveType = 0x00000006;
        public static final int[] CircleFlowIndicator = new int[] { 2130968577,
                2130968578, 2130968579, 2130968590, 2130968605, 2130968622,
                2130968623 };
        public static final int CircleImageView_border_color = 0x00000000;
        public static final int CircleImageView_border_width = 0x00000001;
        public static final int[] CircleImageView = new int[] { 2130968583,
                2130968587 };
        public static final int CirclePageIndicator_strokeWidth = 0x00000009;
        public static final int CirclePageIndicator_snap = 0x00000006;
        public static final int CirclePageIndicator_strokeColor = 0x00000008;
        public static final int CirclePageIndicator_fillColor = 0x00000003;
        public static final int CirclePageIndicator_android_orientation = 0x00000000;
        public static final int CirclePageIndicator_centered = 0x00000002;
        public static final int CirclePageIndicator_radius = 0x00000005;
        public static final int CirclePageIndicator_spacingWidth = 0x00000007;
        public static final int CirclePageIndicator_android_background = 0x00000001;
        public static final int CirclePageIndicator_pageColor = 0x00000004;
        public static final int[] CirclePageIndicator = new int[] {
                16842948, 16842964, 2130968588, 2130968607, 2130968630,
                2130968634, 2130968648, 2130968650, 2130968651, 2130968652 };
        public static final int DragSortListView_float_alpha = 0x00000008;
        public static final int DragSortListView_float_background_color = 0x00000009;
        public static final int DragSortListView_use_default_controller = 0x00000011;
        public static final int DragSortListView_drag_scroll_start = 0x00000004;
        public static final int DragSortListView_drop_animation_duration = 0x00000006;
        public static final int DragSortListView_slide_shuffle_speed = 0x0000000e;
        public static final int DragSortListView_sort_enabled = 0x0000000f;
        public static final int DragSortListView_collapsed_height = 0x00000001;
        public static final int DragSortListView_drag_start_mode = 0x00000005;
        public static final int DragSortListView_remove_enabled = 0x0000000c;
        public static final int DragSortListView_remove_mode = 0x0000000d;
        public static final int DragSortListView_fling_handle_id = 0x00000007;
        public static final int DragSortListView_click_remove_id = 0x00000000;
        public static final int DragSortListView_drag_handle_id = 0x00000003;
        public static final int DragSortListView_max_drag_scroll_speed = 0x0000000a;
        public static final int DragSortListView_drag_enabled = 0x00000002;
        public static final int DragSortListView_track_drag_sort = 0x00000010;
        public static final int DragSortListView_remove_animation_duration = 0x0000000b;
        public static final int[] DragSortListView = new int[] { 2130968591,
                2130968593, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968608, 2130968609, 2130968610, 2130968628,
                2130968637, 2130968638, 2130968639, 2130968647, 2130968649,
                2130968657, 2130968661 };
        public static final int GifImageView_auth_play = 0x00000000;
        public static final int GifImageView_gif_src = 0x00000002;
        public static final int GifImageView_end_last_frame = 0x00000001;
        public static final int GifImageView_play_count = 0x00000003;
        public static final int[] GifImageView = new int[] { 2130968581,
                2130968602, 2130968618, 2130968632 };
        public static final int[] LeanTextView = new int[] { 2130968595 };
        public static final int LeanTextView_degree = 0x00000000;
        public static final int LinePageIndicator_android_background = 0x00000000;
        public static final int LinePageIndicator_unselectedColor = 0x00000006;
        public static final int LinePageIndicator_lineWidth = 0x00000003;
        public static final int LinePageIndicator_centered = 0x00000001;
        public static final int LinePageIndicator_strokeWidth = 0x00000005;
        public static final int LinePageIndicator_selectedColor = 0x00000004;
        public static final int LinePageIndicator_gapWidth = 0x00000002;
        public static final int[] LinePageIndicator = new int[] { 16842964,
                2130968588, 2130968617, 2130968626, 2130968645, 2130968652,
                2130968660 };
        public static final int RedTipTextView_redTipsVisibility = 0x00000000;
        public static final int[] RedTipTextView = new int[] { 2130968636 };
        public static final int[] RefreshLayout = new int[] { 2130968576 };
        public static final int RefreshLayout_CircleBackColor = 0x00000000;

        public static final int ScoreView_scorePillarColor = 0x00000000;
        public static final int ScoreView_scoreProgressDrawable = 0x00000001;
        public static final int[] ScoreView = new int[] { 2130968642,
                2130968643 };
        public static final int TimeProgressbarView_bgstrokeWidth = 0x00000000;
        public static final int TimeProgressbarView_circleColor = 0x00000001;
        public static final int TimeProgressbarView_innerradius = 0x00000002;
        public static final int TimeProgressbarView_radiusstrokeWidth = 0x00000003;
        public static final int TimeProgressbarView_ringColor = 0x00000004;
        public static final int TimeProgressbarView_ringstrokeColor = 0x00000005;
        public static final int[] TimeProgressbarView = new int[] {
                2130968582, 2130968589, 2130968624,
                2130968635, 2130968640,
                2130968641 };

        public static final int TitlePageIndicator_footerLineHeight = 0x00000008;
        public static final int TitlePageIndicator_selectedBold = 0x0000000b;
        public static final int TitlePageIndicator_footerColor = 0x00000004;
        public static final int TitlePageIndicator_titlePadding = 0x0000000d;
        public static final int TitlePageIndicator_topPadding = 0x0000000e;
        public static final int TitlePageIndicator_android_textSize = 0x00000000;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 0x00000007;
        public static final int TitlePageIndicator_footerPadding = 0x00000009;
        public static final int TitlePageIndicator_android_textColor = 0x00000001;
        public static final int TitlePageIndicator_footerIndicatorHeight = 0x00000005;
        public static final int TitlePageIndicator_selectedColor = 0x0000000c;
        public static final int TitlePageIndicator_footerIndicatorStyle = 0x00000006;
        public static final int TitlePageIndicator_linePosition = 0x0000000a;
        public static final int TitlePageIndicator_android_background = 0x00000002;
        public static final int TitlePageIndicator_clipPadding = 0x00000003;
        public static final int[] TitlePageIndicator = new int[] { 16842901,
                16842904, 16842964, 2130968592, 2130968611, 2130968612,
                2130968613, 2130968614, 2130968615, 2130968616, 2130968625,
                2130968644, 2130968645, 2130968655, 2130968656 };
        public static final int UnderlinePageIndicator_fadeDelay = 0x00000001;
        public static final int UnderlinePageIndicator_android_background = 0x00000000;
        public static final int UnderlinePageIndicator_fades = 0x00000003;
        public static final int UnderlinePageIndicator_fadeLength = 0x00000002;
        public static final int UnderlinePageIndicator_selectedColor = 0x00000004;
        public static final int[] UnderlinePageIndicator = new int[] {
                16842964, 2130968603, 2130968604, 2130968606, 2130968645 };
        public static final int VerticalProgressBar_pillarColor = 0x00000000;
        public static final int[] VerticalProgressBar = new int[] { 2130968631 };
        public static final int ViewFlow_sidebuffer = 0x00000000;
        public static final int[] ViewFlow = new int[] { 2130968646 };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000003;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000004;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;
        public static final int[] ViewPagerIndicator = new int[] { 2130968663,
                2130968664, 2130968665, 2130968666, 2130968667, 2130968668 };
        public static final int roundedimageview_border_inside_color = 0;
        public static final int roundedimageview_border_thickness = 2;
        public static final int[] roundedimageview = new int[] { 2130968584,
                2130968585, 2130968586 };
        public static final int roundedimageview_border_outside_color = 1;
        public static final int wheelSurfView_deses = 1;
        public static final int wheelSurfView_vartime = 0x0000000b;
        public static final int wheelSurfView_huanImg = 3;
        public static final int wheelSurfView_minTimes = 6;
        public static final int wheelSurfView_mainImg = 5;
        public static final int wheelSurfView_typenum = 0x0000000a;
        public static final int wheelSurfView_icons = 4;
        public static final int wheelSurfView_goImg = 2;
        public static final int wheelSurfView_textColor = 7;
        public static final int wheelSurfView_colors = 0;
        public static final int wheelSurfView_textSize = 8;
        public static final int wheelSurfView_type = 9;
        public static final int[] wheelSurfView = new int[] { 2130968594,
                2130968596, 2130968619, 2130968620, 2130968621, 2130968627,
                2130968629, 2130968653, 2130968654, 2130968658, 2130968659,
                2130968662 };
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689472;
        public static final int AppTheme = 2131689473;
        public static final int BaseDialogStyle = 2131689474;
        public static final int ConfirmDialog = 2131689475;
        public static final int GameLoadingStyle = 2131689476;
        public static final int MediaController_SeekBar = 2131689477;
        public static final int MediaController_Text = 2131689478;
        public static final int MyCustomDialog = 2131689479;
        public static final int MyCustomDialog2 = 2131689480;
        public static final int MyCustomDialog3 = 2131689481;
        public static final int MyDialogStyle = 2131689482;
        public static final int MyGameDialog = 2131689483;
        public static final int ProgressBarStyle = 2131689484;
        public static final int SDKConfirmDialog = 2131689485;
        public static final int SF_dialogCustom = 2131689486;
        public static final int SF_pressDialogCustom = 2131689487;
        public static final int TextAppearance_TabPageIndicator = 2131689488;
        public static final int Text_normal_style = 2131689489;
        public static final int Text_title_style = 2131689490;
        public static final int Theme_NoBackground_NoTitle = 2131689491;
        public static final int Theme_PageIndicatorDefaults = 2131689492;
        public static final int Transparent = 2131689493;
        public static final int Widget = 2131689494;
        public static final int Widget_IconPageIndicator = 2131689495;
        public static final int Widget_TabPageIndicator = 2131689496;
        public static final int battery_horizontal = 2131689497;
        public static final int button_style1 = 2131689498;
        public static final int game_dialog_anim_style = 2131689499;
        public static final int mProgress_horizontal = 2131689500;
        public static final int myRatingBar = 2131689501;
        public static final int myRatingBar1 = 2131689502;
        public static final int myRatingBar_small = 2131689503;
        public static final int mypopwindow_anim_style = 2131689504;
        public static final int myprogressbarStyle = 2131689505;
        public static final int ppw_guide_anim_style = 2131689506;
        public static final int timepopwindow_anim_style = 2131689507;
        public static final int top_layout_image = 2131689508;
        public static final int top_layout_image2 = 2131689509;
        public static final int top_layout_linear = 2131689510;
        public static final int top_layout_text = 2131689511;
        public static final int upsdkDlDialog = 2131689512;
    }
}
