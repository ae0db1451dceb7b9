package jp.co.bravino.sample;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int AppBlack=2131034112;
    public static int black=2131034143;
    public static int black_opa70=2131034144;
    public static int borderGrey=2131034145;
    public static int boysProfBlue=2131034146;
    public static int buttonTextGrey=2131034153;
    public static int clear=2131034160;
    public static int colorAccent=2131034161;
    public static int colorPrimary=2131034162;
    public static int colorPrimaryDark=2131034163;
    public static int darkPink=2131034175;
    public static int girsProfPink=2131034197;
    public static int lightPink=2131034200;
    public static int loading=2131034201;
    public static int pointYellow=2131034243;
    public static int profileBackgroundColor=2131034252;
    public static int profileTypeColor=2131034253;
    public static int speakerTextMagenta=2131034260;
    public static int speakerTextPink=2131034261;
    public static int translucent=2131034270;
    public static int white=2131034271;
    public static int white_opa30=2131034272;
  }

  public static final class dimen {
    private dimen() {}

    public static int splash_screen_icon_size=2131099855;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg=2131165276;
    public static int bg_circle_01=2131165277;
    public static int bg_light_ver=2131165278;
    public static int bg_point=2131165279;
    public static int bg_profile=2131165280;
    public static int btn_again=2131165281;
    public static int btn_buy=2131165282;
    public static int btn_call=2131165283;
    public static int btn_call2=2131165284;
    public static int btn_end=2131165285;
    public static int btn_endapp=2131165286;
    public static int btn_fav_off=2131165287;
    public static int btn_fav_on=2131165288;
    public static int btn_gift=2131165289;
    public static int btn_gift_on=2131165290;
    public static int btn_male_voice_off=2131165291;
    public static int btn_male_voice_on=2131165292;
    public static int btn_message=2131165293;
    public static int btn_next=2131165294;
    public static int btn_pf_girl_friend=2131165295;
    public static int btn_pf_girl_friend_off=2131165296;
    public static int btn_pf_h_voice=2131165297;
    public static int btn_pf_h_voice_off=2131165298;
    public static int btn_pf_self_intro=2131165299;
    public static int btn_pf_self_intro_off=2131165300;
    public static int btn_rec=2131165301;
    public static int btn_rec_check=2131165302;
    public static int btn_rec_end=2131165303;
    public static int btn_rec_finish=2131165304;
    public static int btn_speaker_off=2131165305;
    public static int btn_speaker_on=2131165306;
    public static int btn_yes=2131165307;
    public static int button_purchase_circle=2131165308;
    public static int dmy_bg=2131165336;
    public static int dmy_bg_circle_01=2131165337;
    public static int dmy_bg_circle_02=2131165338;
    public static int dmy_btn_call=2131165339;
    public static int dmy_btn_end=2131165340;
    public static int dmy_btn_num0=2131165341;
    public static int dmy_btn_num1=2131165342;
    public static int dmy_btn_num2=2131165343;
    public static int dmy_btn_num3=2131165344;
    public static int dmy_btn_num4=2131165345;
    public static int dmy_btn_num5=2131165346;
    public static int dmy_btn_num6=2131165347;
    public static int dmy_btn_num7=2131165348;
    public static int dmy_btn_num8=2131165349;
    public static int dmy_btn_num9=2131165350;
    public static int dmy_btn_num_call=2131165351;
    public static int dmy_btn_setting=2131165352;
    public static int dmy_btn_sharp=2131165353;
    public static int dmy_btn_star=2131165354;
    public static int dmy_icon_delete=2131165355;
    public static int icon_call=2131165362;
    public static int icon_call_now1=2131165363;
    public static int icon_call_now2=2131165364;
    public static int icon_call_now3=2131165365;
    public static int icon_call_now4=2131165366;
    public static int icon_call_private=2131165367;
    public static int icon_coment=2131165368;
    public static int icon_ear=2131165369;
    public static int icon_gift=2131165370;
    public static int icon_h=2131165371;
    public static int icon_hourglass1=2131165372;
    public static int icon_hourglass2=2131165373;
    public static int icon_hourglass3=2131165374;
    public static int icon_hourglass4=2131165375;
    public static int icon_message=2131165376;
    public static int icon_point=2131165377;
    public static int icon_point_lost=2131165378;
    public static int icon_profile=2131165379;
    public static int icon_random=2131165380;
    public static int icon_renkei_end=2131165381;
    public static int icon_search_girl=2131165382;
    public static int icon_splash=2131165383;
    public static int icon_style=2131165384;
    public static int img_point_text=2131165385;
    public static int img_profile_rec=2131165386;
    public static int img_random_wait=2131165387;
    public static int img_random_wait_female=2131165388;
    public static int img_spy_wait=2131165389;
    public static int round_corner_clear_frame_green_border=2131165405;
    public static int round_corner_pink_button=2131165406;
    public static int splash_screen=2131165407;
  }

  public static final class id {
    private id() {}

    public static int allFirst=2131230751;
    public static int aws_prd_radio_button=2131230755;
    public static int aws_stg_radio_button=2131230756;
    public static int button=2131230761;
    public static int button_answer=2131230763;
    public static int button_answer_layout=2131230764;
    public static int button_asterisk=2131230765;
    public static int button_delete=2131230766;
    public static int button_eight=2131230767;
    public static int button_end=2131230768;
    public static int button_five=2131230769;
    public static int button_four=2131230770;
    public static int button_nine=2131230771;
    public static int button_one=2131230772;
    public static int button_privacy_policy=2131230773;
    public static int button_purchase=2131230774;
    public static int button_reset=2131230775;
    public static int button_return=2131230776;
    public static int button_return_layout=2131230777;
    public static int button_setting=2131230778;
    public static int button_seven=2131230779;
    public static int button_sharp=2131230780;
    public static int button_six=2131230781;
    public static int button_speaker=2131230782;
    public static int button_speaker_layout=2131230783;
    public static int button_speaker_textView=2131230784;
    public static int button_talk=2131230785;
    public static int button_three=2131230786;
    public static int button_two=2131230787;
    public static int button_zero=2131230788;
    public static int center_button_layout=2131230791;
    public static int center_icon_layout=2131230793;
    public static int center_layout=2131230794;
    public static int center_male_voice_button_layout=2131230795;
    public static int center_pf_button_layout=2131230796;
    public static int content_frame=2131230807;
    public static int current_domain_textView=2131230809;
    public static int custom_base_url_edit_text=2131230812;
    public static int custom_radio_button=2131230813;
    public static int edittext=2131230826;
    public static int end_button_layout=2131230828;
    public static int favorite_off_imageView=2131230835;
    public static int favorite_on_imageView=2131230836;
    public static int female_image_face=2131230837;
    public static int female_profile_layout=2131230838;
    public static int icon_hourGlass=2131230853;
    public static int icon_image_view=2131230854;
    public static int image_call_circle=2131230858;
    public static int image_random_wait=2131230859;
    public static int image_status=2131230860;
    public static int left_button_layout=2131230868;
    public static int left_icon_layout=2131230869;
    public static int left_pf_button_layout=2131230870;
    public static int lockscreen_layout=2131230876;
    public static int lower_layout_female=2131230878;
    public static int lower_layout_male=2131230879;
    public static int lower_textView_female=2131230880;
    public static int lower_textView_male=2131230881;
    public static int male_image_face=2131230882;
    public static int male_profile_layout=2131230883;
    public static int male_voice_button_layout=2131230884;
    public static int middle_layout_female=2131230889;
    public static int middle_layout_male=2131230890;
    public static int middle_textView_female=2131230891;
    public static int middle_textView_male=2131230892;
    public static int pinned_listview=2131230912;
    public static int point_background_imageView=2131230913;
    public static int point_fukidashi_imageView=2131230914;
    public static int point_layout=2131230915;
    public static int point_purchase_button=2131230916;
    public static int prd_radio_button=2131230917;
    public static int profile_info_female_layout=2131230918;
    public static int profile_info_male_layout=2131230919;
    public static int profile_layout=2131230920;
    public static int radio_group=2131230924;
    public static int right_button_layout=2131230926;
    public static int right_icon_layout=2131230928;
    public static int right_pf_button_layout=2131230929;
    public static int root_view=2131230931;
    public static int save_button=2131230932;
    public static int stg_radio_button=2131230974;
    public static int text=2131230983;
    public static int text_area_age_female=2131230988;
    public static int text_area_bust_male=2131230989;
    public static int text_name_female=2131230991;
    public static int text_name_male=2131230992;
    public static int text_number=2131230993;
    public static int text_point=2131230994;
    public static int text_status=2131230995;
    public static int text_timer=2131230996;
    public static int text_version=2131230997;
    public static int textview=2131231001;
    public static int textview_desc=2131231002;
    public static int textview_main=2131231003;
    public static int title_text=2131231008;
    public static int upper_layout_female=2131231020;
    public static int upper_layout_male=2131231021;
    public static int upper_textView_female=2131231022;
    public static int upper_textView_male=2131231023;
    public static int valueByRadioGroupLabel=2131231025;
    public static int various_button=2131231026;
    public static int various_icon=2131231027;
    public static int various_pf_button=2131231028;
    public static int view_point=2131231030;
    public static int view_ponow=2131231031;
    public static int view_web=2131231032;
  }

  public static final class layout {
    private layout() {}

    public static int activity_debug=2131427356;
    public static int activity_dmy_sip=2131427357;
    public static int activity_dmy_top=2131427358;
    public static int activity_main=2131427359;
    public static int activity_prog_sip_talk=2131427360;
    public static int activity_prog_top=2131427361;
    public static int activity_sample_purchase=2131427362;
    public static int activity_simple_dialog=2131427363;
    public static int activity_splash=2131427364;
    public static int custom_icon_layout=2131427365;
    public static int custom_incoming_notification=2131427366;
    public static int custom_talk_button_layout=2131427367;
    public static int female_profile=2131427382;
    public static int fragment_sample2=2131427383;
    public static int fragment_web_dialog=2131427384;
    public static int male_profile=2131427385;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int icon=2131492864;
    public static int icon_adaptive=2131492865;
  }

  public static final class string {
    private string() {}

    public static int app_name=2131689511;
    public static int aws_prd_api_domain=2131689513;
    public static int aws_prd_prog_domain=2131689514;
    public static int aws_stg_api_domain=2131689515;
    public static int aws_stg_prog_domain=2131689516;
    public static int btn_speaker_off=2131689518;
    public static int btn_speaker_on=2131689519;
    public static int button_purchase_text=2131689520;
    public static int custom_api_port=2131689541;
    public static int custom_base_url_title=2131689542;
    public static int custom_domain_hint=2131689543;
    public static int custom_prog_port=2131689544;
    public static int default_web_client_id=2131689545;
    public static int dmy_bg_circle_02_text=2131689546;
    public static int dmy_btn_call_text=2131689547;
    public static int dmy_btn_end_text=2131689548;
    public static int firebase_database_url=2131689552;
    public static int gcm_defaultSenderId=2131689553;
    public static int google_api_key=2131689554;
    public static int google_app_id=2131689555;
    public static int google_crash_reporting_api_key=2131689556;
    public static int google_storage_bucket=2131689557;
    public static int http_protocol=2131689559;
    public static int https_protocol=2131689560;
    public static int image_desc_bg=2131689561;
    public static int image_desc_button=2131689562;
    public static int image_desc_icon=2131689563;
    public static int image_desc_text=2131689564;
    public static int incoming_notification_title=2131689565;
    public static int label_click_me=2131689570;
    public static int on_save_and_please_restart_app=2131689572;
    public static int permission_off_dialog_message=2131689578;
    public static int permission_off_dialog_positive=2131689579;
    public static int permission_off_dialog_title=2131689580;
    public static int prd_api_domain=2131689581;
    public static int prd_prog_domain=2131689582;
    public static int privacy_policy=2131689583;
    public static int prog_end_call_message=2131689584;
    public static int prog_end_call_negative=2131689585;
    public static int prog_end_call_positive=2131689586;
    public static int prog_end_call_title=2131689587;
    public static int prog_incoming_message=2131689588;
    public static int prog_incoming_message_on_calling=2131689589;
    public static int prog_incoming_negative=2131689590;
    public static int prog_incoming_positive=2131689591;
    public static int prog_incoming_title=2131689592;
    public static int project_id=2131689593;
    public static int sample_button_inapp=2131689594;
    public static int sample_button_sample2=2131689595;
    public static int sample_purchase_buy_label=2131689596;
    public static int sample_purchase_ponow_label=2131689597;
    public static int save=2131689598;
    public static int stg_api_domain=2131689601;
    public static int stg_prog_domain=2131689602;
  }

  public static final class style {
    private style() {}

    public static int AppTheme=2131755014;
    public static int MyAlertDialogButtonStyle=2131755213;
    public static int MyAlertDialogStyle=2131755214;
    public static int MyTimerAlertDialogButtonStyle=2131755215;
    public static int MyTimerAlertDialogStyle=2131755216;
    public static int RoundProfileTypeStyle=2131755231;
    public static int Theme_App_Starting=2131755333;
    public static int TranslucentDialogStyle=2131755404;
  }
}
