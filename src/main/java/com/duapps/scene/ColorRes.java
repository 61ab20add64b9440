package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * 颜色资源占位
 */
public final class ColorRes {
    /**
     * 卡片广告描述
     */
    public static final int ad_card_desc_color = R.color.ad_card_desc_color;
    /**
     * 卡片广告标题
     */
    public static final int ad_card_title_color = R.color.ad_card_title_color;
    /**
     * 解锁卡片按钮字体颜色
     */
    public static final int adunlock_card_btn_textcolor = R.color.adunlock_card_btn_textcolor;
    /**
     * 主文字颜色
     */
    public static final int color_main_text = R.color.color_main_text;
    /**
     * 通用白色
     */
    public static final int common_white = R.color.common_white;
    /**
     * CPU降温蓝色背景
     */
    public static final int cpu_cool_blue_background = R.color.cpu_cool_blue_background;
    /**
     * CPU降温紫色背景
     */
    public static final int cpu_cool_purple_background = R.color.cpu_cool_purple_background;
    /**
     * CPU降温红色背景
     */
    public static final int cpu_cool_red_background = R.color.cpu_cool_red_background;
    /**
     * CPU扫描文字颜色
     */
    public static final int cpu_scan_text_color = R.color.cpu_scan_text_color;
    /**
     * CPU扫描结束过热颜色
     */
    public static final int cpu_scan_end_overheated_color = R.color.cpu_scan_end_overheated_color;
    /**
     * 加速过场广告卡片背景色
     */
    public static final int ds_proc_ad_card_bg = R.color.ds_proc_ad_card_bg;
    /**
     * 加速过场广告卡片描述
     */
    public static final int ds_proc_ad_desc_text_color = R.color.ds_proc_ad_desc_text_color;
    /**
     * 加速过场广告卡片下载按钮水波纹背景
     */
    public static final int ds_proc_ad_dl_ripple_bg = R.color.ds_proc_ad_dl_ripple_bg;
    /**
     * 加速过场广告卡片下载按钮水波纹
     */
    public static final int ds_proc_ad_dl_ripple_color = R.color.ds_proc_ad_dl_ripple_color;
    /**
     * 加速过场广告卡片下载按钮字体颜色
     */
    public static final int ds_proc_ad_dl_text_color = R.color.ds_proc_ad_dl_text_color;
    /**
     * 加速过场广告卡片标题
     */
    public static final int ds_proc_ad_title_text_color = R.color.ds_proc_ad_title_text_color;
    /**
     * 广告墙背景颜色
     */
    public static final int duapps_ad_offer_wall2_bg_color = R.color.duapps_ad_offer_wall2_bg_color;
    /**
     * 广告加载描述文字颜色
     */
    public static final int duapps_ad_toolbox_loading_des_text_color = R.color.duapps_ad_toolbox_loading_des_text_color;
    /**
     * 广告加载遮罩颜色
     */
    public static final int duapps_ad_toolbox_loading_mask_color = R.color.duapps_ad_toolbox_loading_mask_color;
    /**
     * 插页内容半透明背景
     */
    public static final int interstitial_content_translucent_bg = R.color.interstitial_content_translucent_bg;
    /**
     * 插页白色文字
     */
    public static final int interstitial_text_color_white = R.color.interstitial_text_color_white;
    /**
     * 落地页背景颜色值
     */
    public static final int landing_page_bg_color = R.color.landing_page_bg_color;
    /**
     * 落地页底部按钮颜色值
     */
    public static final int landing_page_bottom_btn_color = R.color.landing_page_bottom_btn_color;
    /**
     * 列表项默认背景色
     */
    public static final int list_item_background_normal = R.color.list_item_background_normal;
    /**
     * 加载遮罩颜色
     */
    public static final int loading_mask_color = R.color.loading_mask_color;
    /**
     * 引导容器背景色
     */
    public static final int lp_guide_layout_guide_container_bg = R.color.lp_guide_layout_guide_container_bg;
    /**
     * 通知栏图标文字橙色
     */
    public static final int notification_icon_text_color_orange = R.color.notification_icon_text_color_orange;
    /**
     * 通知栏副标题颜色
     */
    public static final int notification_subtitle_color = R.color.notification_subtitle_color;
    /**
     * 通知栏主标题颜色
     */
    public static final int notification_top_color = R.color.notification_top_color;
    /**
     * 进度对话框文字颜色
     */
    public static final int progress_dialog_text_color = R.color.progress_dialog_text_color;
    /**
     * 下拉刷新文本颜色值
     */
    public static final int pull_to_refresh_text_color = R.color.pull_to_refresh_text_color;
    /**
     * 结果卡片背景色
     */
    public static final int result_card_bg = R.color.result_card_bg;
    /**
     * 单项结果页广告描述字体颜色
     */
    public static final int single_result_ad_desc = R.color.single_result_ad_desc;
    /**
     * 单项结果页广告标题字体颜色
     */
    public static final int single_result_ad_title = R.color.single_result_ad_title;
    /**
     * 单项结果页解锁按钮字体颜色
     */
    public static final int single_result_adunlock_btn_text = R.color.single_result_adunlock_btn_text;
    /**
     * 单项结果页解锁描述颜色
     */
    public static final int single_result_adunlock_desc = R.color.single_result_adunlock_desc;
    /**
     * 单项结果页来电按钮通知颜色
     */
    public static final int single_result_renrelix_btn_notification = R.color.single_result_renrelix_btn_notification;
    /**
     * 单项结果页来电按钮文字颜色
     */
    public static final int single_result_renrelix_btn_text = R.color.single_result_renrelix_btn_text;
    /**
     * 单项结果页来电描述颜色
     */
    public static final int single_result_renrelix_desc = R.color.single_result_renrelix_desc;
    /**
     * 降温度数文本颜色
     */
    public static final int temperature_text_drop_degree_color = R.color.temperature_text_drop_degree_color;
    /**
     * 透明背景色
     */
    public static final int transparent_black = R.color.transparent_black;
    
    /**
     * 底部按钮颜色值
     */
    public static final int bottom_button_color = R.color.bottom_button_color;


    /**
     * 卡片区域背景颜色
     */
    public static final int card_area_background = R.color.card_area_background;

    /**
     * 灰色(a20)
     */
    public static final int color_gray_a20 = R.color.color_gray_a20;
}
