/*
 * Maps each layout resource name in the app's Android package to the int identifier the resource
 * system uses to find that layout, so code can inflate a screen, list row or dialog by constant
 * rather than by file name. Every field is a static final int, so the class holds no state and
 * needs no call order, and javac copies each value into any class that reads it at compile time.
 * The values share one pattern: 0x7f in the top byte for the app's own package, 0x03 in the next
 * byte for the layout type, and a 16-bit entry index counting up from zero in name order.
 */
package com.norrifen.app.a19;

/**
 * Declared final with only static constants, the class holds no instance data; other code reaches
 * these fields through this exact name, dollar sign included. Because the fields are compile-time
 * constants, editing a value here changes nothing in already compiled classes that read it until
 * they are rebuilt. Two fields with the same value would make the resource system return one
 * layout for both names.
 */
public final class R$layout {
	/**
	 * First entry: 0x7f030000 splits into package 0x7f, type 0x03 and entry 0x0000, so this is
	 * layout number 0, and each later field adds one to the entry part.
	 */
	public static final int abc_action_bar_title_item=0x7f030000;
	public static final int abc_action_bar_up_container=0x7f030001;
	public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
	public static final int abc_action_menu_item_layout=0x7f030003;
	public static final int abc_action_menu_layout=0x7f030004;
	public static final int abc_action_mode_bar=0x7f030005;
	public static final int abc_action_mode_close_item_material=0x7f030006;
	public static final int abc_activity_chooser_view=0x7f030007;
	public static final int abc_activity_chooser_view_list_item=0x7f030008;
	public static final int abc_alert_dialog_button_bar_material=0x7f030009;
	public static final int abc_alert_dialog_material=0x7f03000a;
	public static final int abc_dialog_title_material=0x7f03000b;
	public static final int abc_expanded_menu_layout=0x7f03000c;
	public static final int abc_list_menu_item_checkbox=0x7f03000d;
	public static final int abc_list_menu_item_icon=0x7f03000e;
	public static final int abc_list_menu_item_layout=0x7f03000f;
	public static final int abc_list_menu_item_radio=0x7f030010;
	public static final int abc_popup_menu_item_layout=0x7f030011;
	public static final int abc_screen_content_include=0x7f030012;
	public static final int abc_screen_simple=0x7f030013;
	public static final int abc_screen_simple_overlay_action_mode=0x7f030014;
	public static final int abc_screen_toolbar=0x7f030015;
	public static final int abc_search_dropdown_item_icons_2line=0x7f030016;
	public static final int abc_search_view=0x7f030017;
	public static final int abc_select_dialog_material=0x7f030018;
	/**
	 * The names sort alphabetically and the entries follow that order: the twenty-five names
	 * before this one take entries 0 to 24, so this one is 0x19, which is 25.
	 */
	public static final int activity_about_app=0x7f030019;
	public static final int activity_blood_playback=0x7f03001a;
	public static final int activity_blood_press=0x7f03001b;
	public static final int activity_bloodecg_report_layout=0x7f03001c;
	public static final int activity_bphowtest_layout=0x7f03001d;
	public static final int activity_breath_training_report=0x7f03001e;
	public static final int activity_breathe_training=0x7f03001f;
	public static final int activity_breathe_training_tip=0x7f030020;
	public static final int activity_camera=0x7f030021;
	public static final int activity_changepwd_layout=0x7f030022;
	public static final int activity_clock=0x7f030023;
	public static final int activity_device=0x7f030024;
	public static final int activity_device_banding=0x7f030025;
	public static final int activity_device_update_layout=0x7f030026;
	public static final int activity_devicemedicine_layout=0x7f030027;
	public static final int activity_devicemonitor_layout=0x7f030028;
	public static final int activity_devicerest_layout=0x7f030029;
	public static final int activity_devicesmart_layout=0x7f03002a;
	public static final int activity_deviceupdate_layout=0x7f03002b;
	public static final int activity_ecg_playback=0x7f03002c;
	public static final int activity_ecgreport_all=0x7f03002d;
	public static final int activity_ecgtest=0x7f03002e;
	public static final int activity_ecgwatch_layout=0x7f03002f;
	public static final int activity_emailregister_layout=0x7f030030;
	public static final int activity_emailresetpwd_layout=0x7f030031;
	public static final int activity_guide_layout=0x7f030032;
	public static final int activity_health_report=0x7f030033;
	public static final int activity_heartrate_monitor_layout=0x7f030034;
	public static final int activity_login_layout=0x7f030035;
	/**
	 * Three separate identifiers follow with similar names, and each resolves to its own layout.
	 * Passing activity_main where activity_main_layout was meant inflates a different view tree,
	 * and lookups for view ids that exist only in the other one would find nothing.
	 */
	public static final int activity_main=0x7f030036;
	public static final int activity_main_2=0x7f030037;
	public static final int activity_main_layout=0x7f030038;
	public static final int activity_me_layout=0x7f030039;
	public static final int activity_medicine_setting=0x7f03003a;
	public static final int activity_net_test=0x7f03003b;
	public static final int activity_picture=0x7f03003c;
	public static final int activity_ptt_test=0x7f03003d;
	public static final int activity_questions_details=0x7f03003e;
	public static final int activity_register_layout=0x7f03003f;
	public static final int activity_resetpwd_layout=0x7f030040;
	public static final int activity_rest_clock=0x7f030041;
	public static final int activity_selfinfo_layout=0x7f030042;
	public static final int activity_setclock=0x7f030043;
	public static final int activity_silent_layout=0x7f030044;
	public static final int activity_sit_monitor=0x7f030045;
	public static final int activity_sleeping=0x7f030046;
	public static final int activity_sport_run=0x7f030047;
	public static final int activity_timeheart_layout=0x7f030048;
	public static final int activity_useragreement=0x7f030049;
	public static final int activity_welcome_layout=0x7f03004a;
	public static final int activity_wrist_device_manager=0x7f03004b;
	/**
	 * Entry 0x4c, which is 76: the fifty-one activity_ names end just before it, and the count
	 * still matches the field's position in the list.
	 */
	public static final int adjust_dialog_layout=0x7f03004c;
	public static final int bledevice_item_layout=0x7f03004d;
	public static final int bound_device_info_layout=0x7f03004e;
	public static final int bp_columngraphic_layout=0x7f03004f;
	public static final int bphistory_item_layout=0x7f030050;
	public static final int bpstatic_linechart_layout=0x7f030051;
	public static final int breathe_note_items=0x7f030052;
	public static final int btrecord_item_layout=0x7f030053;
	public static final int confirm_dialog=0x7f030054;
	public static final int customprogressdialog=0x7f030055;
	public static final int date_picker_dialog=0x7f030056;
	public static final int date_picker_done_button=0x7f030057;
	public static final int date_picker_header_view=0x7f030058;
	public static final int date_picker_selected_date=0x7f030059;
	public static final int date_picker_view_animator=0x7f03005a;
	/**
	 * Entry 0x5b, which is 91; the design_ names from here to design_navigation_menu_item take
	 * entries 91 to 102.
	 */
	public static final int design_bottom_sheet_dialog=0x7f03005b;
	public static final int design_layout_snackbar=0x7f03005c;
	public static final int design_layout_snackbar_include=0x7f03005d;
	public static final int design_layout_tab_icon=0x7f03005e;
	public static final int design_layout_tab_text=0x7f03005f;
	public static final int design_menu_item_action_area=0x7f030060;
	public static final int design_navigation_item=0x7f030061;
	public static final int design_navigation_item_header=0x7f030062;
	public static final int design_navigation_item_separator=0x7f030063;
	public static final int design_navigation_item_subheader=0x7f030064;
	public static final int design_navigation_menu=0x7f030065;
	public static final int design_navigation_menu_item=0x7f030066;
	public static final int device_list_item=0x7f030067;
	/**
	 * A one-word name is as valid as the longer ones. Names within the layout type must be unique,
	 * so a second field called dialog could not exist in this class.
	 */
	public static final int dialog=0x7f030068;
	public static final int dialog_alter_custom=0x7f030069;
	public static final int dialog_choose=0x7f03006a;
	public static final int dialog_find_bracelet=0x7f03006b;
	public static final int dialog_item=0x7f03006c;
	public static final int dialog_notice=0x7f03006d;
	public static final int dialog_ptt_adjust=0x7f03006e;
	public static final int dialog_ptt_default=0x7f03006f;
	public static final int dialog_single_input=0x7f030070;
	public static final int dialog_single_loading=0x7f030071;
	public static final int download_dialog=0x7f030072;
	public static final int download_progress_dialog=0x7f030073;
	public static final int ecgreport_grid_item=0x7f030074;
	public static final int ecgstatic_linechart_layout=0x7f030075;
	public static final int found_band_dialog=0x7f030076;
	public static final int fragment_bpadjusttable_layout=0x7f030077;
	public static final int fragment_bphistorytable_layout=0x7f030078;
	public static final int fragment_bpstaticimage_layout=0x7f030079;
	public static final int fragment_bptestimage_layout=0x7f03007a;
	public static final int fragment_bttest_layout=0x7f03007b;
	public static final int fragment_bttrecord=0x7f03007c;
	public static final int fragment_ecg_report=0x7f03007d;
	public static final int fragment_ecgdata_layout=0x7f03007e;
	public static final int fragment_ecgknowledge_layout=0x7f03007f;
	/**
	 * The English and default ECG test layouts have distinct identifiers. Nothing in this class
	 * chooses between them, so the calling code must pick one of the two constants itself.
	 */
	public static final int fragment_ecgtest_english_layout=0x7f030080;
	public static final int fragment_ecgtest_layout=0x7f030081;
	public static final int fragment_ecgtime_layout=0x7f030082;
	public static final int fragment_hrv_report=0x7f030083;
	public static final int fragment_leftmenu=0x7f030084;
	public static final int fragment_slidingmenu_layout=0x7f030085;
	public static final int guide_imageview=0x7f030086;
	public static final int heart_markview_layout=0x7f030087;
	public static final int item_main_bp=0x7f030088;
	public static final int item_main_ecg=0x7f030089;
	public static final int item_main_sleep=0x7f03008a;
	public static final int item_main_sport=0x7f03008b;
	public static final int mainmenu_item_layout=0x7f03008c;
	public static final int note_items=0x7f03008d;
	/**
	 * Entry 0x8e, which is 142: the notification_ names sort together here as a run of eight
	 * consecutive entries, 142 through 149.
	 */
	public static final int notification_media_action=0x7f03008e;
	public static final int notification_media_cancel_action=0x7f03008f;
	public static final int notification_template_big_media=0x7f030090;
	public static final int notification_template_big_media_narrow=0x7f030091;
	public static final int notification_template_lines=0x7f030092;
	public static final int notification_template_media=0x7f030093;
	public static final int notification_template_part_chronometer=0x7f030094;
	public static final int notification_template_part_time=0x7f030095;
	public static final int pull_to_refresh_header_horizontal=0x7f030096;
	public static final int pull_to_refresh_header_vertical=0x7f030097;
	public static final int segmentedgroup_layout=0x7f030098;
	public static final int select_dialog_item_material=0x7f030099;
	public static final int select_dialog_multichoice_material=0x7f03009a;
	public static final int select_dialog_singlechoice_material=0x7f03009b;
	public static final int setting_popup_item_layout=0x7f03009c;
	public static final int sex_choose_dialog=0x7f03009d;
	/**
	 * This is not the same identifier as support_simple_spinner_dropdown_item further down; the
	 * two names differ, so they get separate entries, 158 and 165.
	 */
	public static final int simple_spinner_dropdown_item=0x7f03009e;
	public static final int simple_textview_item=0x7f03009f;
	public static final int sleepchart_fragment_layout=0x7f0300a0;
	public static final int sleepstatic_rectchart_layout=0x7f0300a1;
	public static final int sleepstatist_barchart_layout=0x7f0300a2;
	public static final int slidingmenumain=0x7f0300a3;
	public static final int sportstatic_linechart_layout=0x7f0300a4;
	public static final int support_simple_spinner_dropdown_item=0x7f0300a5;
	public static final int target_wheel_layout=0x7f0300a6;
	public static final int time_fomat_dialog=0x7f0300a7;
	public static final int time_header_label=0x7f0300a8;
	public static final int time_picker_dialog=0x7f0300a9;
	public static final int timeheart_alarm_value_layout=0x7f0300aa;
	public static final int timeheart_dialog_layout=0x7f0300ab;
	public static final int timeheart_testwindow_layout=0x7f0300ac;
	public static final int timepicker_layout=0x7f0300ad;
	public static final int timepicker_line=0x7f0300ae;
	public static final int timepicker_toolbar=0x7f0300af;
	public static final int title_editor=0x7f0300b0;
	public static final int titlebar_layout=0x7f0300b1;
	public static final int update_progress_dialog=0x7f0300b2;
	public static final int warn=0x7f0300b3;
	/**
	 * Last entry, 0xb4 or 180, so the class defines 181 layout identifiers. Code elsewhere should
	 * use field names rather than these numbers, since the numbers follow the sorted order of
	 * names and a new name placed earlier would shift every entry after it.
	 */
	public static final int year_label_text_view=0x7f0300b4;
}
