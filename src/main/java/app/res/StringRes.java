/*
 * Integer IDs for string resources. They use the same 0x7f package byte as the layout IDs but type
 * byte 0x0c, and the low 16 bits are the entry index. Each value must equal the index that the
 * packaged resource table gives its name, so a lookup such as getString returns the intended text;
 * a wrong number shows another string or throws Resources.NotFoundException. The constants are
 * grouped by name prefix, not sorted by value.
 */
package app.res;

public final class StringRes {
    /**
     * The abc_ run covers entries 0x00 through 0x26 with no gaps; for example,
     * abc_toolbar_collapse_description 0x7f0c0026 is entry 38.
     */
    public static final int abc_action_bar_home_description = 0x7f0c0000;
    public static final int abc_action_bar_up_description = 0x7f0c0001;
    public static final int abc_action_menu_overflow_description = 0x7f0c0002;
    public static final int abc_action_mode_done = 0x7f0c0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0c0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0c0005;
    public static final int abc_capital_off = 0x7f0c0006;
    public static final int abc_capital_on = 0x7f0c0007;
    public static final int abc_font_family_body_1_material = 0x7f0c0008;
    public static final int abc_font_family_body_2_material = 0x7f0c0009;
    public static final int abc_font_family_button_material = 0x7f0c000a;
    public static final int abc_font_family_caption_material = 0x7f0c000b;
    public static final int abc_font_family_display_1_material = 0x7f0c000c;
    public static final int abc_font_family_display_2_material = 0x7f0c000d;
    public static final int abc_font_family_display_3_material = 0x7f0c000e;
    public static final int abc_font_family_display_4_material = 0x7f0c000f;
    public static final int abc_font_family_headline_material = 0x7f0c0010;
    public static final int abc_font_family_menu_material = 0x7f0c0011;
    public static final int abc_font_family_subhead_material = 0x7f0c0012;
    public static final int abc_font_family_title_material = 0x7f0c0013;
    public static final int abc_menu_alt_shortcut_label = 0x7f0c0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0c0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0c0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0c0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0c0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0c0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0c001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0c001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0c001c;
    public static final int abc_prepend_shortcut_label = 0x7f0c001d;
    public static final int abc_search_hint = 0x7f0c001e;
    public static final int abc_searchview_description_clear = 0x7f0c001f;
    public static final int abc_searchview_description_query = 0x7f0c0020;
    public static final int abc_searchview_description_search = 0x7f0c0021;
    public static final int abc_searchview_description_submit = 0x7f0c0022;
    public static final int abc_searchview_description_voice = 0x7f0c0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0c0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0c0025;
    public static final int abc_toolbar_collapse_description = 0x7f0c0026;
    /**
     * app_name is entry 0x29 = 41, a little past the end of the abc_ run at 0x26.
     */
    public static final int app_name = 0x7f0c0029;

    /**
     * This group is not in value order: minutes_ago 0x88 and search_menu_title 0xa1 appear before
     * btn_text_cancel 0x52.
     */
    public static final int hours_ago = 0x7f0c0066;
    public static final int just_now = 0x7f0c0067;
    public static final int minutes_ago = 0x7f0c0088;
    public static final int red_packet_login_tips = 0x7f0c0091;
    public static final int search_menu_title = 0x7f0c00a1;
    /**
     * Entry 0xc5 = 197 sits just above ss_error_unknown 0xc3, and no other constant here has a
     * value between them.
     */
    public static final int status_bar_notification_info_overflow = 0x7f0c00c5;
    /**
     * The btn_text_ entries 0x52 to 0x56 are followed directly by the error_ entries 0x57 to 0x59,
     * making 0x52 through 0x59 one unbroken run.
     */
    public static final int btn_text_cancel = 0x7f0c0052;
    public static final int btn_text_continue = 0x7f0c0053;
    public static final int btn_text_message = 0x7f0c0054;
    public static final int btn_text_retry = 0x7f0c0055;
    public static final int btn_text_title = 0x7f0c0056;

    public static final int error_no_network = 0x7f0c0057;
    public static final int error_ssl = 0x7f0c0058;
    public static final int error_unknown = 0x7f0c0059;

    /**
     * Entry 0x130 = 304 is above 0xff. The 16-bit entry field still holds it, so nothing carries
     * into the type byte 0x0c.
     */
    public static final int wechat_not_install = 0x7f0c0130;


    /**
     * The ss_error_ IDs run without gaps from 0xbc to 0xc3, starting right after the highest
     * ss_account_pname_ entry, 0xbb.
     */
    public static final int ss_error_api_error = 0x7f0c00bc;
    public static final int ss_error_connect_timeout = 0x7f0c00bd;
    public static final int ss_error_network_error = 0x7f0c00be;
    public static final int ss_error_network_timeout = 0x7f0c00bf;
    public static final int ss_error_no_connections = 0x7f0c00c0;
    public static final int ss_error_server_error = 0x7f0c00c1;
    public static final int ss_error_service_unavailable = 0x7f0c00c2;
    public static final int ss_error_unknown = 0x7f0c00c3;

    /**
     * The 24 ss_account_pname_ constants are listed in no numeric order. Together they fill every
     * entry from 0xa4 to 0xbb exactly once, so no two of them share a value.
     */
    public static final int ss_account_pname_weixin = 0x7f0c00ba;
    public static final int ss_account_pname_mobile = 0x7f0c00b1;
    public static final int ss_account_pname_telecom = 0x7f0c00b4;
    public static final int ss_account_pname_fb = 0x7f0c00a6;
    public static final int ss_account_pname_vk = 0x7f0c00b8;
    public static final int ss_account_pname_instagram = 0x7f0c00ad;
    public static final int ss_account_pname_qzone = 0x7f0c00b2;
    public static final int ss_account_pname_tencent = 0x7f0c00b5;
    public static final int ss_account_pname_douyin = 0x7f0c00a4;
    public static final int ss_account_pname_xiaomi = 0x7f0c00bb;
    public static final int ss_account_pname_kakao = 0x7f0c00af;
    public static final int ss_account_pname_line = 0x7f0c00b0;
    public static final int ss_account_pname_gogokid = 0x7f0c00a9;
    public static final int ss_account_pname_google = 0x7f0c00aa;
    public static final int ss_account_pname_huoshan = 0x7f0c00ac;
    public static final int ss_account_pname_twitter = 0x7f0c00b7;
    public static final int ss_account_pname_toutiao = 0x7f0c00b6;
    public static final int ss_account_pname_weibo = 0x7f0c00b9;
    public static final int ss_account_pname_kaixin = 0x7f0c00ae;
    public static final int ss_account_pname_flyme = 0x7f0c00a8;
    public static final int ss_account_pname_renren = 0x7f0c00b3;
    public static final int ss_account_pname_email = 0x7f0c00a5;
    public static final int ss_account_pname_huawei = 0x7f0c00ab;
    public static final int ss_account_pname_flipchat = 0x7f0c00a7;

    /**
     * Entry 0xdb = 219. It is a different ID from the constant at 0x130, so the two resolve to
     * different string entries.
     */
    public static final int toast_weixin_not_install = 0x7f0c00db;
}
