/*
 * Mirrors the host app's R.string values as public static final int fields, each named like the
 * R.string entry it reads and copied once at class initialization. The int names a string, not its
 * text. The text is resolved at run time through getString on Context or Resources, which picks
 * the value for the device's current locale. Name prefixes group the fields into scenery dialog
 * texts, card texts, dlsdk texts and grid recommend texts.
 */
package com.baidu.scenery;

import com.duapps.antivirus.R;

/**
 * Because a field holds an id, a stored id survives a locale change. A String already fetched with
 * getString keeps the text of the locale in use when it was fetched.
 */
public final class StringResources {

    /**
     * A dialog's title, content and button text are separate ids. Its title and content views are
     * therefore filled from separate lookups, not from one combined string.
     */
    public static final int scenery_charge_dialog_title = R.string.scenery_charge_dialog_title;
    public static final int scenery_disk_usage_dialog_title = R.string.scenery_disk_usage_dialog_title;
    public static final int scenery_game_uninstall_dialog_anim_ad_game_title = R.string.scenery_game_uninstall_dialog_anim_ad_game_title;
    public static final int scenery_game_uninstall_dialog_anim_ad_title = R.string.scenery_game_uninstall_dialog_anim_ad_title;
    public static final int scenery_game_uninstall_dialog_anim_tip = R.string.scenery_game_uninstall_dialog_anim_tip;
    public static final int scenery_game_uninstall_clean_dialog_title = R.string.scenery_game_uninstall_clean_dialog_title;

    public static final int scenery_install_dialog_title = R.string.scenery_install_dialog_title;
    public static final int scenery_uninstall_dialog_title = R.string.scenery_uninstall_dialog_title;

    public static final int scenery_switch_app_dialog_title_advanced = R.string.scenery_switch_app_dialog_title_advanced;
    public static final int scenery_switch_app_dialog_content_advanced = R.string.scenery_switch_app_dialog_content_advanced;
    /**
     * The typeb and typec button texts are two ids for the same dialog, so choosing between them
     * means passing a different field. A string found only in some locale folders makes getString
     * throw Resources.NotFoundException on devices using a locale that lacks it.
     */
    public static final int scenery_switch_app_dialog_button_text_advanced_typeb = R.string.scenery_switch_app_dialog_button_text_advanced_typeb;
    public static final int scenery_switch_app_dialog_button_text_advanced_typec = R.string.scenery_switch_app_dialog_button_text_advanced_typec;

    public static final int scenery_switch_app_dialog_title_lock = R.string.scenery_switch_app_dialog_title_lock;
    /**
     * Two lock-dialog title ids sit side by side, and the caller picks one. The lock content and
     * button ids below have no matching second variant.
     */
    public static final int scenery_switch_app_dialog_title_lock_vivo = R.string.scenery_switch_app_dialog_title_lock_vivo;


    public static final int scenery_switch_app_dialog_content_lock = R.string.scenery_switch_app_dialog_content_lock;
    public static final int scenery_switch_app_dialog_button_text_typeb = R.string.scenery_switch_app_dialog_button_text_typeb;
    public static final int scenery_switch_app_dialog_button_text_typec = R.string.scenery_switch_app_dialog_button_text_typec;

    public static final int scenery_charge_dialog_content = R.string.scenery_charge_dialog_content;
    public static final int scenery_charge_dialog_button_text_typeb = R.string.scenery_charge_dialog_button_text_typeb;
    public static final int scenery_charge_dialog_button_text_typec = R.string.scenery_charge_dialog_button_text_typec;
    public static final int scenery_disk_usage_dialog_content = R.string.scenery_disk_usage_dialog_content;
    public static final int scenery_disk_usage_dialog_button_text_typeb = R.string.scenery_disk_usage_dialog_button_text_typeb;
    public static final int scenery_disk_usage_dialog_button_text_typec = R.string.scenery_disk_usage_dialog_button_text_typec;
    public static final int scenery_game_uninstall_clean_dialog_content = R.string.scenery_game_uninstall_clean_dialog_content;
    public static final int scenery_game_uninstall_clean_dialog_button_text_advanced_typec = R.string.scenery_game_uninstall_clean_dialog_button_text_advanced_typec;
    public static final int scenery_game_exit_dialog_button_text_advanced_typec = R.string.scenery_game_exit_dialog_button_text_advanced_typec;
    public static final int scenery_install_dialog_content = R.string.scenery_install_dialog_content;
    public static final int scenery_install_dialog_button_text_typeb = R.string.scenery_install_dialog_button_text_typeb;
    public static final int scenery_install_dialog_button_text_typec = R.string.scenery_install_dialog_button_text_typec;
    public static final int scenery_uninstall_dialog_content = R.string.scenery_uninstall_dialog_content;
    public static final int scenery_uninstall_dialog_button_text_typeb = R.string.scenery_uninstall_dialog_button_text_typeb;
    public static final int scenery_uninstall_dialog_button_text_typec = R.string.scenery_uninstall_dialog_button_text_typec;
    /**
     * The take_photo group has four ids: title, content, typeb and typec. The charge, disk usage,
     * install and uninstall groups have the same shape, so a dialog built from any of them reads
     * four fields. The game uninstall clean group has only a title, a content and one
     * advanced_typec button id.
     */
    public static final int scenery_take_photo_dialog_title = R.string.scenery_take_photo_dialog_title;
    public static final int scenery_take_photo_dialog_content = R.string.scenery_take_photo_dialog_content;
    public static final int scenery_take_photo_dialog_button_text_typeb = R.string.scenery_take_photo_dialog_button_text_typeb;
    public static final int scenery_take_photo_dialog_button_text_typec = R.string.scenery_take_photo_dialog_button_text_typec;

    /**
     * Card strings come in title, content and button sets. Booster and antivirus have all three
     * here. Battery and cleaner have content and button here, with their titles further down next
     * to resultcard_btn_download. The es and photowonder sets follow those titles.
     */
    public static final int scenery_card_booster_title = R.string.scenery_card_booster_title;
    public static final int scenery_card_antivirus_title = R.string.scenery_card_antivirus_title;
    public static final int scenery_card_booster_content = R.string.scenery_card_booster_content;
    public static final int scenery_card_battery_content = R.string.scenery_card_battery_content;
    public static final int scenery_card_cleaner_content = R.string.scenery_card_cleaner_content;
    public static final int scenery_card_antivirus_content = R.string.scenery_card_antivirus_content;
    public static final int scenery_card_booster_button = R.string.scenery_card_booster_button;
    public static final int scenery_card_battery_button = R.string.scenery_card_battery_button;
    public static final int scenery_card_cleaner_button = R.string.scenery_card_cleaner_button;
    public static final int scenery_card_antivirus_button = R.string.scenery_card_antivirus_button;

    public static final int scenery_card_install_action_continue = R.string.scenery_card_install_action_continue;
    public static final int resultcard_btn_download = R.string.resultcard_btn_download;
    public static final int scenery_card_battery_title = R.string.scenery_card_battery_title;
    public static final int scenery_card_cleaner_title = R.string.scenery_card_cleaner_title;
    public static final int scenery_card_es_title = R.string.scenery_card_es_title;
    public static final int scenery_card_es_content = R.string.scenery_card_es_content;
    public static final int scenery_card_es_button = R.string.scenery_card_es_button;
    public static final int scenery_card_photowonder_title = R.string.scenery_card_photowonder_title;
    public static final int scenery_card_photowonder_content = R.string.scenery_card_photowonder_content;
    public static final int scenery_card_photowonder_button = R.string.scenery_card_photowonder_button;

    /**
     * The game exit ad text is split into title, sub title and sub description ids, one per text
     * view.
     */
    public static final int scenery_game_exit_dialog_ad_title = R.string.scenery_game_exit_dialog_ad_title;
    public static final int scenery_game_exit_dialog_ad_sub_title = R.string.scenery_game_exit_dialog_ad_sub_title;
    public static final int scenery_game_exit_dialog_ad_sub_desc = R.string.scenery_game_exit_dialog_ad_sub_desc;


    //------------------------dlsdk-------------------//

    public static final int dlsdk_title_booster_recommend = R.string.dlsdk_title_booster_recommend;
    /**
     * These dlsdk ids follow the same rule as the rest: each reads the same-named R.string entry,
     * so adding one means adding the string resource first.
     */
    public static final int dlsdk_title_battery_recommend = R.string.dlsdk_title_battery_recommend;
    public static final int dlsdk_booster_title = R.string.dlsdk_booster_title;
    public static final int dlsdk_trash_be_cleaned = R.string.dlsdk_trash_be_cleaned;
    public static final int dlsdk_trash_be_clearing = R.string.dlsdk_trash_be_clearing;
    public static final int dlsdk_recommend_booster_bottom_button_text = R.string.dlsdk_recommend_booster_bottom_button_text;
    public static final int dlsdk_dialog_recomend_power_saving_description = R.string.dlsdk_dialog_recomend_power_saving_description;
    public static final int dlsdk_dialog_recomend_result_card_button_text = R.string.dlsdk_dialog_recomend_result_card_button_text;
    public static final int dlsdk_recommend_booster_comment_summary_text = R.string.dlsdk_recommend_booster_comment_summary_text;
    public static final int dlsdk_notify_recomend_power_result_description = R.string.dlsdk_notify_recomend_power_result_description;
    public static final int dlsdk_notify_recomend_resuld_card_detail = R.string.dlsdk_notify_recomend_resuld_card_detail;
    public static final int duscenerysdk_resultcard_nonet_tip = R.string.duscenerysdk_resultcard_nonet_tip;
    public static final int grid_defalut_recommend_provided_by_booster = R.string.grid_defalut_recommend_provided_by_booster;
    public static final int grid_defalut_recommend_download_text = R.string.grid_defalut_recommend_download_text;
    public static final int grid_default_recommend_battery = R.string.grid_default_recommend_battery;
    public static final int dlsdk_app_name_battery_saver = R.string.dlsdk_app_name_battery_saver;
    public static final int dlsdk_notifi_recommend_trash_cleaned_size = R.string.dlsdk_notifi_recommend_trash_cleaned_size;

    //-----------------grid_recommend----------------//
    public static final int grid_name_appmgr = R.string.grid_name_appmgr;
    /**
     * Ids under one prefix need not sit together; duscenerysdk_ad_no_browser_play follows a grid_
     * id. Placement has no effect because each value is read by name.
     */
    public static final int duscenerysdk_ad_no_browser_play = R.string.duscenerysdk_ad_no_browser_play;

    /**
     * The shell_dlsdk_battery_ ids come in button and content pairs for seven topics: memory,
     * netsafe, phonetemp, sharpdec, flashlight, uninstall and install. That makes fourteen fields,
     * two per topic.
     */
    public static final int shell_dlsdk_battery_memory_button = R.string.shell_dlsdk_battery_memory_button;
    public static final int shell_dlsdk_battery_memory_content = R.string.shell_dlsdk_battery_memory_content;
    public static final int shell_dlsdk_battery_netsafe_button = R.string.shell_dlsdk_battery_netsafe_button;
    public static final int shell_dlsdk_battery_netsafe_content = R.string.shell_dlsdk_battery_netsafe_content;
    public static final int shell_dlsdk_battery_phonetemp_button = R.string.shell_dlsdk_battery_phonetemp_button;
    public static final int shell_dlsdk_battery_phonetemp_content = R.string.shell_dlsdk_battery_phonetemp_content;
    public static final int shell_dlsdk_battery_sharpdec_button = R.string.shell_dlsdk_battery_sharpdec_button;
    public static final int shell_dlsdk_battery_sharpdec_content = R.string.shell_dlsdk_battery_sharpdec_content;
    public static final int shell_dlsdk_battery_flashlight_button = R.string.shell_dlsdk_battery_flashlight_button;
    public static final int shell_dlsdk_battery_flashlight_content = R.string.shell_dlsdk_battery_flashlight_content;
    public static final int shell_dlsdk_battery_uninstall_button = R.string.shell_dlsdk_battery_uninstall_button;
    public static final int shell_dlsdk_battery_uninstall_content = R.string.shell_dlsdk_battery_uninstall_content;
    public static final int shell_dlsdk_battery_install_button = R.string.shell_dlsdk_battery_install_button;
    public static final int shell_dlsdk_battery_install_content = R.string.shell_dlsdk_battery_install_content;

    /**
     * The grid strings form a five-by-five table. Five kinds (caller, cleaner, battery, booster,
     * antivirus) each have five texts (content, icon_text, tip, provided_text, btn_text), for 25
     * fields. A sixth kind would need five more fields and five more string entries.
     */
    public static final int grid_caller_content = R.string.grid_caller_content;
    public static final int grid_cleaner_content = R.string.grid_cleaner_content;
    public static final int grid_battery_content = R.string.grid_battery_content;
    public static final int grid_booster_content = R.string.grid_booster_content;
    public static final int grid_antivirus_content = R.string.grid_antivirus_content;
    public static final int grid_caller_icon_text = R.string.grid_caller_icon_text;
    public static final int grid_cleaner_icon_text = R.string.grid_cleaner_icon_text;
    public static final int grid_battery_icon_text = R.string.grid_battery_icon_text;
    public static final int grid_booster_icon_text = R.string.grid_booster_icon_text;
    public static final int grid_antivirus_icon_text = R.string.grid_antivirus_icon_text;
    public static final int grid_caller_tip = R.string.grid_caller_tip;
    public static final int grid_cleaner_tip = R.string.grid_cleaner_tip;
    public static final int grid_battery_tip = R.string.grid_battery_tip;
    public static final int grid_booster_tip = R.string.grid_booster_tip;
    public static final int grid_antivirus_tip = R.string.grid_antivirus_tip;
    public static final int grid_caller_provided_text = R.string.grid_caller_provided_text;
    public static final int grid_cleaner_provided_text = R.string.grid_cleaner_provided_text;
    public static final int grid_battery_provided_text = R.string.grid_battery_provided_text;
    public static final int grid_booster_provided_text = R.string.grid_booster_provided_text;
    public static final int grid_antivirus_provided_text = R.string.grid_antivirus_provided_text;
    public static final int grid_caller_btn_text = R.string.grid_caller_btn_text;
    public static final int grid_cleaner_btn_text = R.string.grid_cleaner_btn_text;
    public static final int grid_battery_btn_text = R.string.grid_battery_btn_text;
    public static final int grid_booster_btn_text = R.string.grid_booster_btn_text;
    public static final int grid_antivirus_btn_text = R.string.grid_antivirus_btn_text;
    /**
     * This one id stands outside the five-by-five grid table and has no per-kind variants.
     */
    public static final int grid_special_detail_icon_notify = R.string.grid_special_detail_icon_notify;
}
