package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * 场景化动画资源占位
 */
public final class AnimRes {
    /**
     * 上滑箭头渐显
     */
    public static final int access_finish_slide_arrow_fade_in = R.anim.access_finish_slide_arrow_fade_in;
    /**
     * 广告内容从底部进入动画
     */
    public static final int ad_content_in_bottom_anim = R.anim.ad_content_in_bottom_anim;
    /**
     * 应用图标进入动画
     */
    public static final int appicon_in_anim = R.anim.appicon_in_anim;
    /**
     * 应用图标布局动画
     */
    public static final int appicon_layout_anim = R.anim.appicon_layout_anim;
    /**
     * 应用图标退出动画
     */
    public static final int appicon_out_anim = R.anim.appicon_out_anim;
    /**
     * 诊断卡片条目动画
     */
    public static final int diagnostic_card_item_anim = R.anim.diagnostic_card_item_anim;
    /**
     * 渐显
     */
    public static final int fade_in = R.anim.fade_in;
    /**
     * 渐隐
     */
    public static final int fade_out = R.anim.fade_out;
    /**
     * 内部结果页头部图标进入动画
     */
    public static final int inner_result_page_head_icon_in = R.anim.inner_result_page_head_icon_in;
    /**
     * 顶部面板圆圈动画
     */
    public static final int lp_top_panel_circle_anim = R.anim.lp_top_panel_circle_anim;
    /**
     * 结果页ad进入
     */
    public static final int new_result_page_ad_in = R.anim.new_result_page_ad_in;
    /**
     * 头部图标背景
     */
    public static final int new_result_page_head_icon_bg = R.anim.new_result_page_head_icon_bg;
    /**
     * 结果页头部图标进入动画
     */
    public static final int new_result_page_head_icon_in = R.anim.new_result_page_head_icon_in;
    /**
     * 文字动画
     */
    public static final int new_result_page_head_text_in = R.anim.new_result_page_head_text_in;
    /**
     * 结果页左侧退出
     */
    public static final int new_result_page_left_out = R.anim.new_result_page_left_out;
    /**
     * 右侧进入
     */
    public static final int new_result_page_right_in = R.anim.new_result_page_right_in;
    /**
     * 旋转动画
     */
    public static final int progress_rotate_cicle = R.anim.progress_rotate_cicle;
    /**
     * 向左滑动渐隐
     */
    public static final int slide_left_fade_out = R.anim.slide_left_fade_out;
}
