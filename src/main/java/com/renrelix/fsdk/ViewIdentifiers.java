/*
 * Keeps 161 int identifiers as static finals, no two sharing a value. Most fill 2131559114 to
 * 2131559214 or 2131558834 to 2131558884 completely. Nine more lie outside both runs, between
 * 2131558443 (bottom) and 2131558914 (title_tv). Nineteen fields carry an inline value and are
 * compile-time constants; the other 142 are blank finals assigned once in the static block.
 * Declaration order groups fields by name prefix, not by value, so source neighbours are often far
 * apart numerically.
 */
package com.renrelix.fsdk;

/**
 * Holds only static fields and no instance state. Because values are unique within the class, a
 * value seen at runtime maps back to exactly one field name here.
 */
public final class ViewIdentifiers {
    /**
     * Declared first but sits mid-range, between loading_tip_tv (2131559162) and
     * du_caller_spam_missed (2131559164).
     */
    public static final int ad_relative = 2131559163;
    public static final int app_name_tv;
    public static final int being_given_linear;
    public static final int black_add;
    /**
     * black_headImg (2131558838) and block_holder_view (2131558837) are inline, yet they fill the
     * gap between number_start_with (2131558836) and black_number (2131558839). So the 2131558834
     * to 2131558884 run is hole-free only when inline and blank fields are counted together.
     */
    public static final int black_headImg = 2131558838;
    public static final int black_name;
    public static final int black_number;
    public static final int black_recoverimg;
    public static final int block_holder_view = 2131558837;
    public static final int block_list_linear;
    public static final int block_list_linear2;
    public static final int block_method_arrow;
    public static final int block_method_choice;
    public static final int block_method_choice_reject;
    public static final int block_method_choice_silent;
    public static final int block_method_digest;
    public static final int block_method_linear;
    public static final int block_setting_linear;
    public static final int block_setting_linear2;
    public static final int block_tv;
    /**
     * Receives the lowest value in the class, 2131558443, in the static block. It, content,
     * linear, list, message, ok_btn, privacy_policy, title and title_tv fall outside both
     * contiguous runs.
     */
    public static final int bottom;
    public static final int call_state_iv;
    public static final int caller_content_view;
    public static final int cancel;
    public static final int close_iv;
    public static final int commom_spamers_iv;
    public static final int commom_spamers_linear = 2131558847;
    public static final int confirm;
    public static final int contact_caller_linear;
    public static final int contact_switch_iv;
    public static final int content;
    public static final int dialog_number_title;
    public static final int du_caller_banner_desc;
    public static final int du_caller_banner_title;
    public static final int du_caller_btn;
    public static final int du_caller_btn_notspam;
    public static final int du_caller_btn_spam;
    /**
     * du_caller_call_icon (2131559182) and du_caller_call_info_rl (2131559181) are inline and sit
     * beside renrelix_tips (2131559180) and du_caller_name (2131559183). The other
     * du_caller_call_info_ fields lie between 2131559117 and 2131559135, except
     * du_caller_call_info_close at 2131559175.
     */
    public static final int du_caller_call_icon = 2131559182;
    public static final int du_caller_call_info;
    public static final int du_caller_call_info_act;
    public static final int du_caller_call_info_close;
    public static final int du_caller_call_info_icon = 2131559117;
    public static final int du_caller_call_info_number;
    public static final int du_caller_call_info_rl = 2131559181;
    public static final int du_caller_call_info_server;
    public static final int du_caller_call_info_time;
    public static final int du_caller_call_loc;
    public static final int du_caller_call_title;
    public static final int du_caller_half_download;
    public static final int du_caller_half_icon;
    public static final int du_caller_img_wrap;
    public static final int du_caller_info = 2131559165;
    public static final int du_caller_info_rl;
    public static final int du_caller_name;
    public static final int du_caller_number;
    public static final int du_caller_phone_call;
    public static final int du_caller_remind_call_icon = 2131559193;
    public static final int du_caller_remind_call_type = 2131559192;
    public static final int du_caller_remind_loc;
    public static final int du_caller_remind_name;
    public static final int du_caller_remind_number;
    public static final int du_caller_remind_server;
    public static final int du_caller_spam_icon = 2131559166;
    public static final int du_caller_spam_info;
    public static final int du_caller_spam_loc;
    public static final int du_caller_spam_missed;
    public static final int du_caller_spam_number;
    public static final int du_caller_spam_server;
    public static final int du_caller_spam_time;
    /**
     * du_caller_tag_express, du_caller_tag_scam and du_caller_tag_spam (2131559209, 2131559210,
     * 2131559208) differ from renrelix_tag_express, renrelix_tag_scam and renrelix_tag_spam
     * (2131559202, 2131559203, 2131559201). The du_caller_btn_ and renrelix_btn_ spam fields are
     * split the same way, so the prefixes are not interchangeable.
     */
    public static final int du_caller_tag_express;
    public static final int du_caller_tag_scam;
    public static final int du_caller_tag_spam;
    public static final int du_caller_time;
    public static final int du_caller_tip;
    /**
     * The renrelix_ group is declared between du_caller_ and empty_content, outside alphabetical
     * order. Its values, from 2131559125 (renrelix_ad_container) to 2131559214
     * (renrelix_btn_setting), interleave with du_caller_ values.
     */
    public static final int renrelix_adChoices;
    public static final int renrelix_ad_container;
    public static final int renrelix_btn;
    public static final int renrelix_btn_back;
    public static final int renrelix_btn_notspam;
    public static final int renrelix_btn_setting;
    public static final int renrelix_btn_spam;
    public static final int renrelix_display_info;
    public static final int renrelix_display_label;
    public static final int renrelix_icon;
    public static final int renrelix_loc;
    public static final int renrelix_name;
    public static final int renrelix_num;
    public static final int renrelix_numb_server;
    public static final int renrelix_number;
    public static final int renrelix_server;
    public static final int renrelix_tag;
    public static final int renrelix_tag_express;
    public static final int renrelix_tag_scam;
    public static final int renrelix_tag_spam;
    public static final int renrelix_tips;
    public static final int empty_content;
    public static final int enter_number;
    public static final int expand_layout;
    public static final int float_bg;
    public static final int float_view_linear;
    public static final int float_view_switch_iv;
    public static final int head_iv;
    /**
     * Inline 2131559156 lies between close_iv (2131559155) and loading_view (2131559157), while
     * head_iv itself is 2131559118.
     */
    public static final int head_iv_frame = 2131559156;
    public static final int hide_number_iv;
    /**
     * hide_number_linear, internation_number_linear, not_contact_linear and commom_spamers_linear
     * are inline, and each pairs with a blank _iv field one value above it. The pairs are
     * 2131558853/2131558854, 2131558849/2131558850, 2131558851/2131558852 and
     * 2131558847/2131558848.
     */
    public static final int hide_number_linear = 2131558853;
    public static final int identifi_caller_linear;
    public static final int identifi_switch_iv;
    public static final int internation_number_iv;
    public static final int internation_number_linear = 2131558849;
    public static final int linear;
    public static final int list;
    public static final int ll1;
    public static final int loading_tip_tv;
    public static final int loading_view;
    public static final int location_tv;
    public static final int message;
    public static final int more_iv;
    public static final int more_tag_form;
    public static final int more_tag_tv;
    public static final int not_contact_iv;
    public static final int not_contact_linear = 2131558851;
    public static final int number_info_linear;
    public static final int number_start_with;
    public static final int number_tv;
    public static final int ok;
    public static final int ok_btn;
    public static final int policy_content;
    public static final int policy_url;
    public static final int primary_content;
    public static final int privacy_policy;
    public static final int privacy_policy_linear;
    public static final int server_tv;
    public static final int set_input_close;
    public static final int set_input_number;
    public static final int set_input_ok;
    public static final int set_up_linear;
    public static final int spam_caller_linear;
    public static final int spam_caller_switch_iv;
    /**
     * tab1 and tab2 (2131558870, 2131558871) precede tv1. tab3 takes 2131558876, between tv4
     * (2131558875) and tv5 (2131558877), so the tv names do not map to consecutive values across
     * tv4 and tv5.
     */
    public static final int tab1 = 2131558870;
    public static final int tab2 = 2131558871;
    public static final int tab3 = 2131558876;
    public static final int tag_ll;
    public static final int title;
    public static final int title_back;
    public static final int title_tv;
    /**
     * Inline 2131559137 lies between block_tv (2131559136) and ll1 (2131559138).
     */
    public static final int top_bar = 2131559137;
    public static final int top_number_tv;
    public static final int tv1;
    public static final int tv10;
    public static final int tv11;
    public static final int tv12;
    public static final int tv2;
    public static final int tv3;
    public static final int tv4;
    public static final int tv5;
    public static final int tv6;
    public static final int tv7;
    public static final int tv8;
    public static final int tv9;
    public static final int unknown_caller_linear;
    public static final int unknown_switch_iv;

    static {
        // Assignments follow declaration order, not value order. For example, app_name_tv gets
        // 2131559114 and the next line gives being_given_linear the smaller 2131558868.
        app_name_tv = 2131559114;
        being_given_linear = 2131558868;
        black_add = 2131559133;
        black_name = 2131558840;
        black_number = 2131558839;
        black_recoverimg = 2131558841;
        block_list_linear = 2131558864;
        block_list_linear2 = 2131558865;
        block_method_arrow = 2131558856;
        block_method_choice = 2131558858;
        block_method_choice_reject = 2131558859;
        block_method_choice_silent = 2131558860;
        block_method_digest = 2131558857;
        block_method_linear = 2131558855;
        block_setting_linear = 2131558866;
        block_setting_linear2 = 2131558867;
        block_tv = 2131559136;
        bottom = 2131558443;
        call_state_iv = 2131559119;
        caller_content_view = 2131558834;
        cancel = 2131558862;
        close_iv = 2131559155;
        commom_spamers_iv = 2131558848;
        confirm = 2131559191;
        contact_caller_linear = 2131559150;
        contact_switch_iv = 2131559151;
        content = 2131558497;
        dialog_number_title = 2131558842;
        du_caller_banner_desc = 2131559131;
        du_caller_banner_title = 2131559130;
        du_caller_btn = 2131559187;
        du_caller_btn_notspam = 2131559177;
        du_caller_btn_spam = 2131559176;
        du_caller_call_info = 2131559134;
        du_caller_call_info_act = 2131559135;
        du_caller_call_info_close = 2131559175;
        du_caller_call_info_number = 2131559123;
        du_caller_call_info_server = 2131559124;
        du_caller_call_info_time = 2131559122;
        du_caller_call_loc = 2131559121;
        du_caller_call_title = 2131559120;
        du_caller_half_download = 2131559128;
        du_caller_half_icon = 2131559127;
        du_caller_img_wrap = 2131559126;
        du_caller_info_rl = 2131559116;
        du_caller_name = 2131559183;
        du_caller_number = 2131559186;
        du_caller_phone_call = 2131559198;
        du_caller_remind_loc = 2131559195;
        du_caller_remind_name = 2131559194;
        du_caller_remind_number = 2131559196;
        du_caller_remind_server = 2131559197;
        du_caller_spam_info = 2131559167;
        du_caller_spam_loc = 2131559168;
        du_caller_spam_missed = 2131559164;
        du_caller_spam_number = 2131559170;
        du_caller_spam_server = 2131559171;
        du_caller_spam_time = 2131559169;
        du_caller_tag_express = 2131559209;
        du_caller_tag_scam = 2131559210;
        du_caller_tag_spam = 2131559208;
        du_caller_time = 2131559185;
        du_caller_tip = 2131559184;
        renrelix_adChoices = 2131559129;
        renrelix_ad_container = 2131559125;
        renrelix_btn = 2131559143;
        renrelix_btn_back = 2131559211;
        renrelix_btn_notspam = 2131559174;
        renrelix_btn_setting = 2131559214;
        renrelix_btn_spam = 2131559173;
        renrelix_display_info = 2131559213;
        renrelix_display_label = 2131559212;
        renrelix_icon = 2131559139;
        renrelix_loc = 2131559142;
        renrelix_name = 2131559178;
        renrelix_num = 2131559179;
        renrelix_numb_server = 2131559141;
        renrelix_number = 2131559172;
        renrelix_server = 2131559199;
        renrelix_tag = 2131559140;
        renrelix_tag_express = 2131559202;
        renrelix_tag_scam = 2131559203;
        renrelix_tag_spam = 2131559201;
        renrelix_tips = 2131559180;
        empty_content = 2131559132;
        enter_number = 2131558835;
        expand_layout = 2131559207;
        float_bg = 2131559154;
        float_view_linear = 2131559144;
        float_view_switch_iv = 2131559145;
        head_iv = 2131559118;
        hide_number_iv = 2131558854;
        identifi_caller_linear = 2131559148;
        identifi_switch_iv = 2131559149;
        internation_number_iv = 2131558850;
        linear = 2131558468;
        list = 2131558822;
        ll1 = 2131559138;
        loading_tip_tv = 2131559162;
        loading_view = 2131559157;
        location_tv = 2131559161;
        message = 2131558818;
        more_iv = 2131559115;
        more_tag_form = 2131559205;
        more_tag_tv = 2131559204;
        not_contact_iv = 2131558852;
        number_info_linear = 2131559158;
        number_start_with = 2131558836;
        number_tv = 2131559159;
        ok = 2131558861;
        // ok_btn (2131558693) is far from ok (2131558861) in value; they are distinct fields
        // despite the similar names.
        ok_btn = 2131558693;
        policy_content = 2131559190;
        policy_url = 2131559189;
        primary_content = 2131559188;
        privacy_policy = 2131558691;
        privacy_policy_linear = 2131558869;
        server_tv = 2131559160;
        set_input_close = 2131558843;
        set_input_number = 2131558844;
        set_input_ok = 2131558845;
        set_up_linear = 2131558863;
        spam_caller_linear = 2131559146;
        spam_caller_switch_iv = 2131559147;
        tag_ll = 2131559200;
        title = 2131558634;
        title_back = 2131558846;
        title_tv = 2131558914;
        top_number_tv = 2131559206;
        // From here assignments run tv1, tv10, tv11, tv12, tv2 by name spelling, while the values
        // run by number: tv9 is 2131558881 and tv10 follows at 2131558882.
        tv1 = 2131558872;
        tv10 = 2131558882;
        tv11 = 2131558883;
        tv12 = 2131558884;
        tv2 = 2131558873;
        tv3 = 2131558874;
        tv4 = 2131558875;
        tv5 = 2131558877;
        tv6 = 2131558878;
        tv7 = 2131558879;
        tv8 = 2131558880;
        tv9 = 2131558881;
        unknown_caller_linear = 2131559152;
        // Last of the 142 blank finals. Each must be assigned exactly once in this block, so
        // removing or repeating a line fails compilation.
        unknown_switch_iv = 2131559153;
    }
}
