/*
 * Keeps int identifiers as static finals in two name groups, dc_ and renrelix_. Each group is
 * numbered without gaps in declaration order. Three fields carry their value in the declaration,
 * so they are compile-time constants that callers compile in. The rest are blank finals set once
 * in the static block, read at runtime after class initialization, and not usable as switch case
 * labels.
 */
package com.renrelix.fsdk;

/**
 * Holds no instance state; every field is static and is read through the class name.
 */
public final class LayoutResources {
    public static final int dc_activity_base_call_card;
    public static final int dc_ad_container;
    public static final int dc_black_add_dialog;
    public static final int dc_black_black_list_item;
    public static final int dc_black_number_input;
    public static final int dc_black_setting;
    public static final int dc_call_reminder_dialog_layout;
    public static final int dc_call_setting_layout;
    public static final int dc_call_setting_layout_popup;
    /**
     * Inline value 2130968682 fills the slot between dc_call_setting_layout_popup (2130968681) and
     * dc_privacy_policy (2130968683). Because the language inlines it, callers compiled against it
     * must be recompiled if it changes.
     */
    public static final int dc_more_tag_form = 2130968682;
    public static final int dc_privacy_policy;
    public static final int renrelix_adcontact_layout;
    public static final int renrelix_adhalf_layout;
    public static final int renrelix_black_list;
    public static final int renrelix_call_info_layout;
    public static final int renrelix_callinfo_full_layout;
    public static final int renrelix_callreminder_layout;
    public static final int renrelix_floatphoneview;
    public static final int renrelix_identify_full_layout;
    public static final int renrelix_identify_layout;
    public static final int renrelix_identify_received_full_layout;
    public static final int renrelix_identify_received_layout;
    public static final int renrelix_onlynumcard_full_layout;
    public static final int renrelix_onlynumcard_layout;
    /**
     * Inline constant between renrelix_onlynumcard_layout (2130968762) and renrelix_policy_layout
     * (2130968764).
     */
    public static final int renrelix_policy_content_layout = 2130968763;
    public static final int renrelix_policy_layout;
    public static final int renrelix_policy_layout_new;
    public static final int renrelix_remind_layout;
    public static final int renrelix_tag_full_layout;
    public static final int renrelix_tag_layout;
    /**
     * Closes the renrelix_ run, which covers 2130968750 to 2130968769 across its 20 fields with no
     * value repeated or skipped.
     */
    public static final int renrelix_title_bar = 2130968769;

    static {
        // Assigns every blank final above exactly once. The dc_ values run from 2130968673 and the
        // renrelix_ values from 2130968750, so the two name groups occupy separate ranges.
        dc_activity_base_call_card = 2130968673;
        dc_ad_container = 2130968674;
        dc_black_add_dialog = 2130968675;
        dc_black_black_list_item = 2130968676;
        dc_black_number_input = 2130968677;
        dc_black_setting = 2130968678;
        dc_call_reminder_dialog_layout = 2130968679;
        dc_call_setting_layout = 2130968680;
        dc_call_setting_layout_popup = 2130968681;
        // The static block's dc_ values jump from 2130968681 to 2130968683 here, because
        // 2130968682 is held inline by dc_more_tag_form.
        dc_privacy_policy = 2130968683;
        renrelix_adcontact_layout = 2130968750;
        renrelix_adhalf_layout = 2130968751;
        renrelix_black_list = 2130968752;
        renrelix_call_info_layout = 2130968753;
        renrelix_callinfo_full_layout = 2130968754;
        renrelix_callreminder_layout = 2130968755;
        renrelix_floatphoneview = 2130968756;
        renrelix_identify_full_layout = 2130968757;
        renrelix_identify_layout = 2130968758;
        renrelix_identify_received_full_layout = 2130968759;
        renrelix_identify_received_layout = 2130968760;
        renrelix_onlynumcard_full_layout = 2130968761;
        renrelix_onlynumcard_layout = 2130968762;
        renrelix_policy_layout = 2130968764;
        renrelix_policy_layout_new = 2130968765;
        renrelix_remind_layout = 2130968766;
        renrelix_tag_full_layout = 2130968767;
        // Java requires each blank final to be assigned exactly once before this block ends, so
        // dropping or duplicating an assignment is a compile error.
        renrelix_tag_layout = 2130968768;
    }
}
