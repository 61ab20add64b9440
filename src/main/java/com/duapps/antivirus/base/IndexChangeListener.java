package com.duapps.antivirus.base;

/**
 * @description: 页面选中变化的接口
 */
public interface IndexChangeListener {
    /**
     * 位置选中变化
     */
    void onPositionChanged(int adapterIndex);

    /**
     * 位置被选中
     */
    void onPositionSelected(int adapterIndex);
}
