package get.orepsp2.emulatorgame;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int rotate_arc = 2130772012;
  }

  public static final class color {
    private color() {}

    public static int colorAccent = 2131034165;

    public static int colorControlHighlight = 2131034166;

    public static int colorControlNormal = 2131034167;

    public static int colorPrimary = 2131034168;

    public static int colorPrimaryDark = 2131034169;

    public static int green = 2131034227;

    public static int play_button_bg_color = 2131034886;

    public static int play_button_icon_tint = 2131034887;

    public static int play_button_text_color = 2131034888;
  }

  public static final class drawable {
    private drawable() {}

    public static int add_1 = 2131165304;

    public static int app_icon = 2131165308;

    public static int appic = 2131165309;

    public static int apps = 2131165310;

    public static int arc_line = 2131165311;

    public static int back = 2131165314;

    public static int bg_game_item = 2131165315;

    public static int buck = 2131165324;

    public static int buck_1 = 2131165325;

    public static int button_style = 2131165326;

    public static int custom_button_background = 2131165346;

    public static int default_image = 2131165347;

    public static int downlast = 2131165353;

    public static int download = 2131165354;

    public static int downloadico = 2131165355;

    public static int downloadico2 = 2131165356;

    public static int game = 2131165357;

    public static int ggg = 2131165358;

    public static int hkh = 2131165361;

    public static int ic_cancel = 2131165369;

    public static int ic_chat_black = 2131165370;

    public static int ic_delete = 2131165373;

    public static int ic_download = 2131165374;

    public static int ic_download_pause = 2131165375;

    public static int ic_download_play = 2131165376;

    public static int ic_filme_black = 2131165377;

    public static int ic_game_placeholder = 2131165378;

    public static int ic_launcher_background = 2131165380;

    public static int ic_launcher_foreground = 2131165381;

    public static int ic_play_arrow = 2131165392;

    public static int ima = 2131165394;

    public static int imag = 2131165395;

    public static int nkm = 2131165456;

    public static int pnnn = 2131165472;

    public static int progress_bar_style = 2131165473;

    public static int progress_button = 2131165474;

    public static int progress_button_selector = 2131165475;

    public static int progress_image_button = 2131165476;

    public static int rounded_background = 2131165477;

    public static int rounded_backgroundbig = 2131165478;

    public static int search = 2131165479;

    public static int star = 2131165480;

    public static int test1 = 2131165481;

    public static int test2 = 2131165482;

    public static int ttt = 2131165486;

    public static int tytt = 2131165487;
  }

  public static final class id {
    private id() {}

    public static int adView = 2131230791;

    public static int arc_line = 2131230805;

    public static int button4 = 2131230830;

    public static int button8 = 2131230831;

    public static int button_option_1 = 2131230833;

    public static int button_option_2 = 2131230834;

    public static int chipNavigation = 2131230852;

    public static int circleimageview1 = 2131230855;

    public static int circleimageview2 = 2131230856;

    public static int containerLinear = 2131230868;

    public static int customDownloadFrame = 2131230879;

    public static int delete_button = 2131230888;

    public static int down_pubg = 2131230904;

    public static int edittext1 = 2131230921;

    public static int game_name = 2131230949;

    public static int gridview = 2131230956;

    public static int gridview1 = 2131230957;

    public static int home = 2131230964;

    public static int hscroll1 = 2131230969;

    public static int iconAction = 2131230971;

    public static int iconCancel = 2131230972;

    public static int imageview1 = 2131230979;

    public static int imageview10 = 2131230980;

    public static int imageview11 = 2131230981;

    public static int imageview12 = 2131230982;

    public static int imageview13 = 2131230983;

    public static int imageview14 = 2131230984;

    public static int imageview15 = 2131230985;

    public static int imageview16 = 2131230986;

    public static int imageview17 = 2131230987;

    public static int imageview18 = 2131230988;

    public static int imageview20 = 2131230989;

    public static int imageview3 = 2131230990;

    public static int imageview4 = 2131230991;

    public static int imageview6 = 2131230992;

    public static int imageview9 = 2131230993;

    public static int imageviewdownload = 2131230994;

    public static int lin_ad = 2131231011;

    public static int linear1 = 2131231015;

    public static int linear10 = 2131231016;

    public static int linear11 = 2131231017;

    public static int linear12 = 2131231018;

    public static int linear13 = 2131231019;

    public static int linear14 = 2131231020;

    public static int linear15 = 2131231021;

    public static int linear16 = 2131231022;

    public static int linear18 = 2131231023;

    public static int linear2 = 2131231024;

    public static int linear3 = 2131231025;

    public static int linear4 = 2131231026;

    public static int linear5 = 2131231027;

    public static int linear6 = 2131231028;

    public static int linear8 = 2131231029;

    public static int linear9 = 2131231030;

    public static int linear_background = 2131231031;

    public static int linear_notification = 2131231032;

    public static int linear_notification_body = 2131231033;

    public static int linear_notificationpermission = 2131231034;

    public static int linear_token = 2131231035;

    public static int linear_top = 2131231036;

    public static int linear_topic = 2131231037;

    public static int listview1 = 2131231040;

    public static int main = 2131231042;

    public static int materialbutton_copytoken = 2131231067;

    public static int materialbutton_join = 2131231068;

    public static int materialbutton_manualpermission = 2131231069;

    public static int play_button = 2131231158;

    public static int profile = 2131231162;

    public static int progressBackground = 2131231163;

    public static int setting = 2131231200;

    public static int textContainer = 2131231255;

    public static int textPercentage = 2131231257;

    public static int textPrimary = 2131231258;

    public static int textSecondary = 2131231259;

    public static int textView3 = 2131231264;

    public static int textview1 = 2131231274;

    public static int textview2 = 2131231275;

    public static int textview3 = 2131231276;

    public static int textview4 = 2131231277;

    public static int textview5 = 2131231278;

    public static int textview6 = 2131231279;

    public static int textview7 = 2131231280;

    public static int textview8 = 2131231281;

    public static int textview9 = 2131231282;

    public static int textview_info = 2131231283;

    public static int textview_notifMessage = 2131231284;

    public static int textview_notifTitle = 2131231285;

    public static int textview_notificationpermission = 2131231286;

    public static int textview_title = 2131231287;

    public static int textview_token = 2131231288;

    public static int textview_topic = 2131231289;

    public static int vscroll1 = 2131231324;

    public static int vscroll2 = 2131231325;

    public static int vscroll3 = 2131231326;

    public static int webview1 = 2131231327;
  }

  public static final class integer {
    private integer() {}

    public static int google_play_services_version = 2131296264;
  }

  public static final class layout {
    private layout() {}

    public static int activity_games = 2131427356;

    public static int activity_main = 2131427357;

    public static int app = 2131427359;

    public static int app_1 = 2131427360;

    public static int app_2 = 2131427361;

    public static int chat = 2131427364;

    public static int chat_1 = 2131427365;

    public static int custom_download_button = 2131427369;

    public static int emg2 = 2131427385;

    public static int floating_menu = 2131427386;

    public static int game_item = 2131427387;

    public static int home = 2131427388;

    public static int home_1 = 2131427389;

    public static int home_2 = 2131427390;

    public static int list_item_1 = 2131427393;

    public static int list_item_2 = 2131427394;

    public static int main = 2131427400;

    public static int search = 2131427454;

    public static int search2 = 2131427455;
  }

  public static final class menu {
    private menu() {}

    public static int nav_item = 2131558400;

    public static int nav_item2 = 2131558401;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131820574;

    public static int cancel_background_desc = 2131820589;

    public static int cancel_desc = 2131820590;

    public static int default_web_client_id = 2131820614;

    public static int firebase_database_url = 2131820624;

    public static int gcm_defaultSenderId = 2131820625;

    public static int google_api_key = 2131820626;

    public static int google_app_id = 2131820627;

    public static int google_crash_reporting_api_key = 2131820628;

    public static int google_storage_bucket = 2131820629;

    public static int hello_blank_fragment = 2131820630;

    public static int icon_desc = 2131820633;

    public static int project_id = 2131820754;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131886091;

    public static int AppTheme_AppBarOverlay = 2131886092;

    public static int AppTheme_FullScreen = 2131886093;

    public static int AppTheme_PopupOverlay = 2131886094;

    public static int Base_Theme_AddIngectApp = 2131886159;

    public static int Base_Theme_Design = 2131886174;

    public static int Base_Theme_buttn = 2131886206;

    public static int Theme_AddIngectApp = 2131886610;

    public static int Theme_Design = 2131886633;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;

    public static int file_paths = 2132017154;
  }
}
