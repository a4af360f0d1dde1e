/*
 * Maps view names to fixed int identifiers, one public static final int per name, with no methods
 * and no other state. Most fields take a literal at their declaration. The rest are declared blank
 * and given their number once, in the static initializer at the end of the class, so their values
 * exist only after the class has been initialized. Callers read the fields by name and compare or
 * pass the numbers; the two kinds of field hold the same sort of value but behave differently at
 * compile time.
 */
package app.res;

/**
 * The class is final and every member is static, so an instance would carry nothing, and no
 * subclass can shadow or add ids.
 */
public final class ResourceIds
{
  /**
   * A field with a literal initializer is a constant variable. The compiler copies its number into
   * each class that reads it, so changing a value here means recompiling those readers. Such
   * fields can also serve as switch case labels.
   */
  public static final int action0 = 2131165190;
  public static final int action_bar = 2131165191;
  public static final int action_bar_activity_content = 2131165192;
  public static final int action_bar_container = 2131165193;
  public static final int action_bar_root = 2131165194;
  public static final int action_bar_spinner = 2131165195;
  public static final int action_bar_subtitle = 2131165196;
  public static final int action_bar_title = 2131165197;
  public static final int action_container = 2131165198;
  public static final int action_context_bar = 2131165199;
  public static final int action_divider = 2131165200;
  public static final int action_image = 2131165201;
  public static final int action_menu_divider = 2131165202;
  public static final int action_menu_presenter = 2131165203;
  public static final int action_mode_bar = 2131165204;
  public static final int action_mode_bar_stub = 2131165205;
  public static final int action_mode_close_button = 2131165206;
  public static final int action_text = 2131165207;
  public static final int actions = 2131165208;
  public static final int activity_chooser_view_content = 2131165209;
  public static final int add = 2131165212;
  public static final int alertTitle = 2131165216;
  public static final int alertdialogcomfirm_view = 2131165217;
  public static final int alertdialogconfirm_cancel = 2131165218;
  public static final int alertdialogconfirm_message = 2131165219;
  public static final int alertdialogconfirm_message_scroll = 2131165220;
  public static final int alertdialogconfirm_retry = 2131165221;
  public static final int alertdialogconfirm_title = 2131165222;
  public static final int async = 2131165238;
  public static final int blocking = 2131165243;
  /**
   * boe_switch has no initializer. It is a blank final that the static block later sets to
   * 2131165244, between blocking (2131165243) and bottom (2131165245). Readers fetch it at run
   * time, so it cannot be a case label, and reading it triggers class initialization.
   */
  public static final int boe_switch;
  public static final int bottom = 2131165245;
  public static final int buttonPanel = 2131165271;
  public static final int cancel_action = 2131165273;
  /**
   * captcha and captcha_edit receive 2131165274 and 2131165275 in the static block, directly after
   * cancel_action (2131165273). This shows how blank and literal fields share one sequence of
   * numbers.
   */
  public static final int captcha;
  public static final int captcha_edit;
  public static final int change_btn;
  public static final int checkbox = 2131165281;
  public static final int chronometer = 2131165282;
  /**
   * The five consume_task switch and input fields get 2131165288 through 2131165292 in the static
   * block. The literal consume_task_key_title takes the next number, 2131165293.
   */
  public static final int consume_task_daily_gold_switch;
  public static final int consume_task_daily_task_switch;
  public static final int consume_task_input_profit_desc;
  public static final int consume_task_input_reward_amount;
  public static final int consume_task_input_task_key_name;
  public static final int consume_task_key_title = 2131165293;
  /**
   * consume_task_ok gets 2131165294, the single number between consume_task_key_title (2131165293)
   * and consume_task_profit_desc (2131165295).
   */
  public static final int consume_task_ok;
  public static final int consume_task_profit_desc = 2131165295;
  public static final int consume_task_query_daily_gold_switch;
  public static final int consume_task_query_daily_task_switch;
  public static final int consume_task_reward_amount = 2131165298;
  public static final int content = 2131165299;
  public static final int contentPanel = 2131165300;
  public static final int content_linear = 2131165301;
  public static final int custom = 2131165303;
  public static final int customPanel = 2131165304;
  public static final int custom_task_daily_gold_switch;
  public static final int custom_task_daily_task_switch;
  public static final int custom_task_input_profit_desc;
  public static final int custom_task_input_reward_amount;
  public static final int custom_task_input_task_key_name;
  public static final int custom_task_key_title = 2131165310;
  public static final int custom_task_ok;
  public static final int custom_task_profit_desc = 2131165312;
  /**
   * custom_task_query_ad_cpm is a literal 2131165313, while custom_task_query_ad_cpm_input gets
   * 2131165314 in the static block. If a field moves between the two forms, its number must stay
   * unique, because two names holding one int cannot be told apart by any comparison.
   */
  public static final int custom_task_query_ad_cpm = 2131165313;
  public static final int custom_task_query_ad_cpm_input;
  public static final int custom_task_query_input_reward_amount;
  public static final int custom_task_query_input_reward_max_amount;
  public static final int custom_task_query_input_task_key_name;
  public static final int custom_task_query_key_title = 2131165318;
  public static final int custom_task_query_ok;
  public static final int custom_task_query_reward_amount = 2131165320;
  public static final int custom_task_query_reward_max_amount = 2131165321;
  public static final int custom_task_query_strategy = 2131165322;
  public static final int custom_task_query_strategy_input;
  public static final int custom_task_reward_amount = 2131165324;
  /**
   * debug_switch and debug_use_mobile_login receive 2131165325 and 2131165326, just before
   * decor_content_parent (2131165327).
   */
  public static final int debug_switch;
  public static final int debug_use_mobile_login;
  public static final int decor_content_parent = 2131165327;
  public static final int default_activity_button = 2131165328;
  public static final int dlg_layout = 2131165332;
  public static final int edit_query = 2131165338;
  public static final int end = 2131165339;
  public static final int end_padder = 2131165340;
  /**
   * error is blank here and gets 2131165341, between end_padder (2131165340) and
   * expand_activities_button (2131165343).
   */
  public static final int error;
  public static final int expand_activities_button = 2131165343;
  public static final int expanded_menu = 2131165344;
  public static final int forever = 2131165352;
  public static final int get_wallet_info;
  public static final int gold_finger_switch;
  public static final int group_divider = 2131165358;
  public static final int home = 2131165360;
  public static final int icon = 2131165362;
  public static final int icon_group = 2131165363;
  public static final int image = 2131165365;
  public static final int info = 2131165368;
  public static final int input_cancel;
  public static final int input_ok;
  public static final int italic = 2131165372;
  public static final int left = 2131165377;
  public static final int line1 = 2131165403;
  public static final int line3 = 2131165404;
  public static final int listMode = 2131165405;
  public static final int list_item = 2131165406;
  /**
   * login_mobile and login_weixin get 2131165415 and 2131165416, one below and two below the
   * literal login_weixin_icon (2131165417).
   */
  public static final int login_mobile;
  public static final int login_weixin;
  public static final int login_weixin_icon = 2131165417;
  public static final int media_actions = 2131165418;
  public static final int message = 2131165419;
  public static final int mobile;
  public static final int multiply = 2131165425;
  public static final int none = 2131165428;
  public static final int normal = 2131165429;
  public static final int notification_background = 2131165430;
  public static final int notification_main_column = 2131165431;
  public static final int notification_main_column_container = 2131165432;
  public static final int parentPanel = 2131165437;
  public static final int phone_code;
  public static final int progress_circular = 2131165445;
  public static final int progress_horizontal = 2131165446;
  /**
   * The four project_ fields get the consecutive numbers 2131165448 to 2131165451. prompt then
   * takes 2131165452, and the literal radio follows at 2131165453.
   */
  public static final int project_get_request_id;
  public static final int project_loin_button;
  public static final int project_mobile_loin_button;
  public static final int project_user_did;
  public static final int prompt;
  public static final int radio = 2131165453;
  public static final int redpacket_login_back_icon;
  public static final int redpacket_login_guide_icon = 2131165456;
  public static final int redpacket_login_profit_text;
  public static final int right = 2131165459;
  public static final int right_icon = 2131165460;
  public static final int right_side = 2131165462;
  public static final int screen = 2131165466;
  public static final int scrollIndicatorDown = 2131165467;
  public static final int scrollIndicatorUp = 2131165468;
  public static final int scrollView = 2131165469;
  public static final int search_badge = 2131165470;
  public static final int search_bar = 2131165471;
  public static final int search_button = 2131165472;
  public static final int search_close_btn = 2131165473;
  public static final int search_edit_frame = 2131165474;
  public static final int search_go_btn = 2131165475;
  public static final int search_mag_icon = 2131165476;
  public static final int search_plate = 2131165477;
  public static final int search_src_text = 2131165478;
  public static final int search_voice_btn = 2131165479;
  public static final int sec_webview = 2131165480;
  public static final int select_dialog_listview = 2131165481;
  public static final int send_code;
  public static final int shortcut = 2131165484;
  public static final int spacer = 2131165495;
  public static final int split_action_bar = 2131165496;
  public static final int src_atop = 2131165499;
  public static final int src_in = 2131165500;
  public static final int src_over = 2131165501;
  public static final int start = 2131165504;
  public static final int status_bar_latest_event_content = 2131165505;
  public static final int submenuarrow = 2131165506;
  public static final int submit_area = 2131165507;
  public static final int tabMode = 2131165509;
  public static final int tag_transition_group = 2131165510;
  public static final int tag_unhandled_key_event_manager = 2131165511;
  public static final int tag_unhandled_key_listeners = 2131165512;
  public static final int text = 2131165513;
  public static final int text2 = 2131165514;
  public static final int textSpacerNoButtons = 2131165515;
  public static final int textSpacerNoTitle = 2131165516;
  public static final int time = 2131165527;
  public static final int title = 2131165528;
  public static final int titleDividerNoCustom = 2131165529;
  public static final int title_template = 2131165531;
  public static final int top = 2131165532;
  public static final int topPanel = 2131165533;
  /**
   * uniform jumps to 2131165664 from topPanel's 2131165533, so the numbers are not contiguous. No
   * id here can be derived from another by adding an offset.
   */
  public static final int uniform = 2131165664;
  public static final int up = 2131165665;
  public static final int webview_layout = 2131165680;
  public static final int withdraw_amount = 2131165682;
  /**
   * The withdraw group mixes both forms: withdraw_amount is 2131165682, the two edit fields get
   * 2131165683 and 2131165684, withdraw_key_title is 2131165685, and withdraw_ok gets 2131165686.
   */
  public static final int withdraw_amount_edit;
  public static final int withdraw_key_edit;
  public static final int withdraw_key_title = 2131165685;
  public static final int withdraw_ok;
  public static final int wrap_content = 2131165688;

  // Assigned at class initialization, so these are not compile-time constants
  static {
    // The block runs once, when the class is first initialized, for example on the first read of
    // boe_switch. A read of a literal field such as action0 is compiled to its number and does not
    // start initialization. Every blank final declared above must be assigned exactly once on each
    // path through this block, or compilation fails. Giving one of them a literal at its
    // declaration means deleting its line here.
    boe_switch = 2131165244;
    captcha = 2131165274;
    captcha_edit = 2131165275;
    change_btn = 2131165280;
    consume_task_daily_gold_switch = 2131165288;
    consume_task_daily_task_switch = 2131165289;
    consume_task_input_profit_desc = 2131165290;
    consume_task_input_reward_amount = 2131165291;
    consume_task_input_task_key_name = 2131165292;
    consume_task_ok = 2131165294;
    consume_task_query_daily_gold_switch = 2131165296;
    consume_task_query_daily_task_switch = 2131165297;
    custom_task_daily_gold_switch = 2131165305;
    custom_task_daily_task_switch = 2131165306;
    custom_task_input_profit_desc = 2131165307;
    custom_task_input_reward_amount = 2131165308;
    custom_task_input_task_key_name = 2131165309;
    custom_task_ok = 2131165311;
    custom_task_query_ad_cpm_input = 2131165314;
    custom_task_query_input_reward_amount = 2131165315;
    custom_task_query_input_reward_max_amount = 2131165316;
    custom_task_query_input_task_key_name = 2131165317;
    custom_task_query_ok = 2131165319;
    custom_task_query_strategy_input = 2131165323;
    debug_switch = 2131165325;
    debug_use_mobile_login = 2131165326;
    error = 2131165341;
    get_wallet_info = 2131165354;
    gold_finger_switch = 2131165356;
    input_cancel = 2131165369;
    input_ok = 2131165370;
    login_mobile = 2131165415;
    login_weixin = 2131165416;
    mobile = 2131165421;
    phone_code = 2131165442;
    project_get_request_id = 2131165448;
    project_loin_button = 2131165449;
    project_mobile_loin_button = 2131165450;
    project_user_did = 2131165451;
    prompt = 2131165452;
    redpacket_login_back_icon = 2131165455;
    redpacket_login_profit_text = 2131165457;
    send_code = 2131165482;
    withdraw_amount_edit = 2131165683;
    withdraw_key_edit = 2131165684;
    // The last assignment. withdraw_ok's 2131165686 sits two below wrap_content (2131165688), the
    // highest number in the class.
    withdraw_ok = 2131165686;
  }
}
