/*
 * Keeps int identifiers for du_caller_ and privacy_policy_ names as static finals. Apart from
 * du_caller_download, the du_caller_ fields run without gaps from 2131231051 to 2131231144 in
 * declaration order. The privacy_policy_ fields run from 2131232097 to 2131232105. Fields valued
 * in the declaration are compile-time constants inlined into callers; the others are blank finals
 * filled in by the static block. Whether a name is a constant depends only on where its value is
 * written, not on its place in the numbering.
 */
package com.renrelix.fsdk;

/**
 * Holds only static fields and no instance state. Its values stay clear of those in
 * LayoutResources (2130968673 to 2130968769) and ViewIdentifiers (2131558443 to 2131559214).
 */
public final class StringResources {
    public static final int du_caller_add_block;
    public static final int du_caller_add_contact;
    /**
     * Inline 2131231053 sits between the blank finals du_caller_add_contact (2131231052) and
     * du_caller_black_dialog_item_enter_number (2131231054), so inline and blank fields interleave
     * within one run.
     */
    public static final int du_caller_black_add_dialog_title = 2131231053;
    public static final int du_caller_black_dialog_item_enter_number;
    public static final int du_caller_black_dialog_item_number_start_with;
    public static final int du_caller_black_list = 2131231056;
    public static final int du_caller_black_list_empty_hint_1;
    public static final int du_caller_black_list_empty_hint_2;
    public static final int du_caller_black_setting = 2131231059;
    public static final int du_caller_block_setting_block_method_reject;
    public static final int du_caller_block_setting_block_method_silent;
    /**
     * The nine block_setting title and digest values from 2131231062 to 2131231070 are all inline,
     * so none of them appears in the static block.
     */
    public static final int du_caller_block_setting_block_method_title = 2131231062;
    public static final int du_caller_block_setting_common_spam_digest = 2131231063;
    public static final int du_caller_block_setting_common_spam_title = 2131231064;
    public static final int du_caller_block_setting_hide_number_digest = 2131231065;
    public static final int du_caller_block_setting_hide_number_title = 2131231066;
    public static final int du_caller_block_setting_internal_digest = 2131231067;
    public static final int du_caller_block_setting_internal_title = 2131231068;
    public static final int du_caller_block_setting_not_contact_digest = 2131231069;
    public static final int du_caller_block_setting_not_contact_title = 2131231070;
    public static final int du_caller_block_text;
    public static final int du_caller_call;
    public static final int du_caller_call_again;
    public static final int du_caller_call_back;
    public static final int du_caller_call_miss;
    public static final int du_caller_call_spam;
    public static final int du_caller_call_tips;
    /**
     * du_caller_caller_identification_content and its title take 2131231078 and 2131231079 inline;
     * the static block resumes at du_caller_cont_in_tip with 2131231080.
     */
    public static final int du_caller_caller_identification_content = 2131231078;
    public static final int du_caller_caller_identification_title = 2131231079;
    public static final int du_caller_cont_in_tip;
    public static final int du_caller_cont_out_tip;
    public static final int du_caller_contact_caller_title = 2131231082;
    /**
     * du_caller_download breaks the declaration order. Its 2131232076 is 932 above
     * du_caller_unknown_numbers (2131231144) and 21 below privacy_policy_content_subcontent1
     * (2131232097). Its neighbours du_caller_contact_caller_title and
     * du_caller_global_cancel_uppercase keep 2131231082 and 2131231083.
     */
    public static final int du_caller_download = 2131232076;
    public static final int du_caller_global_cancel_uppercase;
    public static final int du_caller_global_confirm_uppercase = 2131231084;
    public static final int du_caller_global_ok = 2131231085;
    public static final int du_caller_identifi_dialog_content;
    public static final int du_caller_identifi_dialog_title;
    public static final int du_caller_identity_tips;
    public static final int du_caller_include_ads_tips = 2131231089;
    public static final int du_caller_netwokr_unstable = 2131231090;
    public static final int du_caller_nocont_tip;
    public static final int du_caller_not_spam = 2131231092;
    public static final int du_caller_others;
    public static final int du_caller_policy_confirm;
    public static final int du_caller_policy_content;
    public static final int du_caller_policy_content01;
    public static final int du_caller_policy_content02;
    public static final int du_caller_policy_content03;
    public static final int du_caller_policy_tips;
    public static final int du_caller_policy_url;
    public static final int du_caller_privacy_title = 2131231101;
    public static final int du_caller_privacypolicy = 2131231102;
    public static final int du_caller_real_time_content = 2131231103;
    public static final int du_caller_real_time_title = 2131231104;
    public static final int du_caller_reminder_subcontent = 2131231105;
    public static final int du_caller_reminder_subcontent_protection = 2131231106;
    public static final int du_caller_remove_block;
    public static final int du_caller_report_second;
    public static final int du_caller_report_text = 2131231109;
    public static final int du_caller_report_tips;
    public static final int du_caller_scam = 2131231111;
    public static final int du_caller_services = 2131231112;
    /**
     * du_caller_spam (2131231113) differs from du_caller_tag_spam (2131231133) and
     * du_caller_call_spam (2131231076). The same holds for du_caller_scam versus
     * du_caller_tag_scam and du_caller_services versus du_caller_tag_services, so these names are
     * not interchangeable.
     */
    public static final int du_caller_spam = 2131231113;
    public static final int du_caller_spam_caller_content = 2131231114;
    public static final int du_caller_spam_caller_title = 2131231115;
    public static final int du_caller_spam_dialog_content;
    public static final int du_caller_spam_dialog_title;
    public static final int du_caller_spam_tips = 2131231118;
    public static final int du_caller_tag_close;
    public static final int du_caller_tag_education;
    public static final int du_caller_tag_entertainment;
    public static final int du_caller_tag_express;
    public static final int du_caller_tag_finance_insurance;
    public static final int du_caller_tag_food;
    public static final int du_caller_tag_health;
    public static final int du_caller_tag_hotel;
    public static final int du_caller_tag_public_service;
    /**
     * du_caller_tag_restaurant takes 2131231128 inline inside the tag run, whose blank neighbours
     * du_caller_tag_public_service and du_caller_tag_sales hold 2131231127 and 2131231129.
     */
    public static final int du_caller_tag_restaurant = 2131231128;
    public static final int du_caller_tag_sales;
    public static final int du_caller_tag_scam;
    public static final int du_caller_tag_services = 2131231131;
    public static final int du_caller_tag_shopping;
    public static final int du_caller_tag_spam;
    public static final int du_caller_tag_suspected_spam;
    /**
     * du_caller_tag_tips and du_caller_tag_title take 2131231135 and 2131231136 inline. They split
     * the blank tag values at du_caller_tag_suspected_spam (2131231134) and
     * du_caller_tag_transportation (2131231137).
     */
    public static final int du_caller_tag_tips = 2131231135;
    public static final int du_caller_tag_title = 2131231136;
    public static final int du_caller_tag_transportation;
    public static final int du_caller_tag_travel;
    public static final int du_caller_thanks;
    public static final int du_caller_title_call_reminder = 2131231140;
    public static final int du_caller_unblock_text;
    public static final int du_caller_unknown_caller_content = 2131231142;
    public static final int du_caller_unknown_caller_title = 2131231143;
    public static final int du_caller_unknown_numbers;
    /**
     * All nine privacy_policy_content_ fields are inline, running from 2131232097 to 2131232105 in
     * declaration order, and none is touched by the static block.
     */
    public static final int privacy_policy_content_subcontent1 = 2131232097;
    public static final int privacy_policy_content_subcontent2 = 2131232098;
    public static final int privacy_policy_content_subcontent3 = 2131232099;
    public static final int privacy_policy_content_subcontent4 = 2131232100;
    public static final int privacy_policy_content_subtitle1 = 2131232101;
    public static final int privacy_policy_content_subtitle2 = 2131232102;
    public static final int privacy_policy_content_subtitle3 = 2131232103;
    public static final int privacy_policy_content_subtitle4 = 2131232104;
    public static final int privacy_policy_content_title = 2131232105;

    static {
        // Assignments follow ascending value, which matches declaration order. The numbers skipped
        // here, such as 2131231053 and 2131231056, belong to fields with inline values.
        du_caller_add_block = 2131231051;
        du_caller_add_contact = 2131231052;
        du_caller_black_dialog_item_enter_number = 2131231054;
        du_caller_black_dialog_item_number_start_with = 2131231055;
        du_caller_black_list_empty_hint_1 = 2131231057;
        du_caller_black_list_empty_hint_2 = 2131231058;
        du_caller_block_setting_block_method_reject = 2131231060;
        du_caller_block_setting_block_method_silent = 2131231061;
        du_caller_block_text = 2131231071;
        du_caller_call = 2131231072;
        du_caller_call_again = 2131231073;
        du_caller_call_back = 2131231074;
        du_caller_call_miss = 2131231075;
        du_caller_call_spam = 2131231076;
        du_caller_call_tips = 2131231077;
        du_caller_cont_in_tip = 2131231080;
        du_caller_cont_out_tip = 2131231081;
        du_caller_global_cancel_uppercase = 2131231083;
        du_caller_identifi_dialog_content = 2131231086;
        du_caller_identifi_dialog_title = 2131231087;
        du_caller_identity_tips = 2131231088;
        du_caller_nocont_tip = 2131231091;
        du_caller_others = 2131231093;
        du_caller_policy_confirm = 2131231094;
        du_caller_policy_content = 2131231095;
        du_caller_policy_content01 = 2131231096;
        du_caller_policy_content02 = 2131231097;
        du_caller_policy_content03 = 2131231098;
        du_caller_policy_tips = 2131231099;
        du_caller_policy_url = 2131231100;
        du_caller_remove_block = 2131231107;
        du_caller_report_second = 2131231108;
        du_caller_report_tips = 2131231110;
        du_caller_spam_dialog_content = 2131231116;
        du_caller_spam_dialog_title = 2131231117;
        du_caller_tag_close = 2131231119;
        du_caller_tag_education = 2131231120;
        du_caller_tag_entertainment = 2131231121;
        du_caller_tag_express = 2131231122;
        du_caller_tag_finance_insurance = 2131231123;
        du_caller_tag_food = 2131231124;
        du_caller_tag_health = 2131231125;
        du_caller_tag_hotel = 2131231126;
        du_caller_tag_public_service = 2131231127;
        du_caller_tag_sales = 2131231129;
        du_caller_tag_scam = 2131231130;
        du_caller_tag_shopping = 2131231132;
        du_caller_tag_spam = 2131231133;
        du_caller_tag_suspected_spam = 2131231134;
        du_caller_tag_transportation = 2131231137;
        du_caller_tag_travel = 2131231138;
        du_caller_thanks = 2131231139;
        du_caller_unblock_text = 2131231141;
        // Last blank final and also the top of the du_caller_ run at 2131231144. Each blank final
        // must be assigned exactly once before the block ends or the class fails to compile.
        du_caller_unknown_numbers = 2131231144;
    }
}
