/*
 * Integer IDs for layout resources in Android's 0xPPTTEEEE form: a package byte 0x7f, a type byte
 * 0x09 shared by every constant here, and a 16-bit entry index. A value given to a layout API is
 * looked up in the app's compiled resource table. Each constant must therefore equal the entry
 * that table assigns to its name; a mismatched number loads a different layout or fails with
 * Resources.NotFoundException.
 */
package app.res;

public final class LayoutRes {

    /**
     * The run from here to abc_tooltip is contiguous. For example, abc_action_bar_title_item
     * 0x7f090000 is entry 0, and abc_tooltip 0x7f09001b is entry 0x1b = 27.
     */
    public static final int abc_action_bar_title_item = 0x7f090000;
    public static final int abc_action_bar_up_container = 0x7f090001;
    public static final int abc_action_menu_item_layout = 0x7f090002;
    public static final int abc_action_menu_layout = 0x7f090003;
    public static final int abc_action_mode_bar = 0x7f090004;
    public static final int abc_action_mode_close_item_material = 0x7f090005;
    public static final int abc_activity_chooser_view = 0x7f090006;
    public static final int abc_activity_chooser_view_list_item = 0x7f090007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f090008;
    public static final int abc_alert_dialog_material = 0x7f090009;
    public static final int abc_alert_dialog_title_material = 0x7f09000a;
    public static final int abc_cascading_menu_item_layout = 0x7f09000b;
    public static final int abc_dialog_title_material = 0x7f09000c;
    public static final int abc_expanded_menu_layout = 0x7f09000d;
    public static final int abc_list_menu_item_checkbox = 0x7f09000e;
    public static final int abc_list_menu_item_icon = 0x7f09000f;
    public static final int abc_list_menu_item_layout = 0x7f090010;
    public static final int abc_list_menu_item_radio = 0x7f090011;
    public static final int abc_popup_menu_header_item_layout = 0x7f090012;
    public static final int abc_popup_menu_item_layout = 0x7f090013;
    public static final int abc_screen_content_include = 0x7f090014;
    public static final int abc_screen_simple = 0x7f090015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f090016;
    public static final int abc_screen_toolbar = 0x7f090017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f090018;
    public static final int abc_search_view = 0x7f090019;
    public static final int abc_select_dialog_material = 0x7f09001a;
    public static final int abc_tooltip = 0x7f09001b;
    /**
     * The indexes jump here, from 0x1b to 0x22 and then to 0x45, so an ID cannot be found by
     * adding one to its neighbour.
     */
    public static final int alert_dialog_retry_cancel = 0x7f090022;
    public static final int notification_action = 0x7f090045;
    public static final int notification_action_tombstone = 0x7f090046;
    public static final int notification_media_action = 0x7f090047;
    public static final int notification_media_cancel_action = 0x7f090048;
    public static final int notification_template_big_media = 0x7f090049;
    public static final int notification_template_big_media_custom = 0x7f09004a;
    public static final int notification_template_big_media_narrow = 0x7f09004b;
    public static final int notification_template_big_media_narrow_custom = 0x7f09004c;
    public static final int notification_template_custom_big = 0x7f09004d;
    public static final int notification_template_icon_group = 0x7f09004e;
    public static final int notification_template_lines_media = 0x7f09004f;
    public static final int notification_template_media = 0x7f090050;
    public static final int notification_template_media_custom = 0x7f090051;
    public static final int notification_template_part_chronometer = 0x7f090052;
    public static final int notification_template_part_time = 0x7f090053;
    public static final int popup_toast = 0x7f090054;
    public static final int sec_dlg = 0x7f090055;
    public static final int select_dialog_item_material = 0x7f090056;
    public static final int select_dialog_multichoice_material = 0x7f090057;
    public static final int select_dialog_singlechoice_material = 0x7f090058;
    public static final int support_simple_spinner_dropdown_item = 0x7f090059;

    /**
     * These four are listed last but are not the highest values. activity_login 0x1d,
     * activity_mobile_login 0x1f and activity_project 0x20 fall between abc_tooltip 0x1b and
     * alert_dialog_retry_cancel 0x22, and input_captcha_dialog 0x25 sits below notification_action
     * 0x45. File order carries no meaning, and every value in the class is distinct.
     */
    public static final int activity_project = 0x7f090020;
    public static final int activity_login = 0x7f09001d;
    public static final int activity_mobile_login = 0x7f09001f;
    public static final int input_captcha_dialog = 0x7f090025;

}
