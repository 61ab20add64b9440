/*
 * Top area of the scan result screen. It looks up five groups of source, target and "real" child
 * views plus a medal view and a crown view, all by id, in `onFinishInflate`. Two candidate
 * positions each for the crown and the medal are read from dimension resources into `PointF`
 * fields. Every view field stays null until inflation finishes, and each one is null if the layout
 * lacks that id. The two public flags start with animation allowed and not running.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.duapps.antivirus.R;

/**
 * 扫描结果界面的顶部布局
 */
public class ResultViewTopLayout extends RelativeLayout {

    // 第一层
    private View levelOneSourceView;
    /**
     * Target and real views of level one come from `v1_1_target` and `v1_1_real`; the matching
     * source view uses `v1_1_source`.
     */
    private View levelOneTargetView;
    private View levelOneRealView;

    // 第二层
    private View levelTwoSourceView;
    private View levelTwoTargetView;
    private View levelTwoRealView;

    // 第三层
    private View levelThreeSourceView;
    private View levelThreeTargetView;
    private View levelThreeRealView;

    /**
     * Levels four and five map to the `v2_1` and `v2_2` id series, while levels one to three use
     * `v1_1` through `v1_3`.
     */
    private View levelFourSourceView;
    private View levelFourTargetView;
    private View levelFourRealView;

    private View levelFiveSourceView;
    private View levelFiveTargetView;
    private View levelFiveRealView;

    // 奖牌和皇冠
    private View medalView;
    private View crownView;

    /**
     * Public state defaults: not animating, animation permitted.
     */
    public boolean animationRunning = false;
    public boolean animationEnabled = true;

    /**
     * Pixel offsets filled in `onFinishInflate` from the `_left_1`/`_top_1` crown dimensions;
     * position 2 uses the `_2` resources.
     */
    private PointF crownPosition1 = new PointF();

    private PointF crownPosition2 = new PointF();

    /**
     * Medal offsets, filled the same way from the `jiangpai` dimension resources.
     */
    private PointF medalPosition1 = new PointF();

    private PointF medalPosition2 = new PointF();

    public ResultViewTopLayout(Context context) {
        super(context);
    }

    /**
     * Inflation from XML goes through this two-argument constructor; after it, `onFinishInflate`
     * binds the children.
     */
    public ResultViewTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultViewTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 第一层
        levelOneSourceView = findViewById(R.id.v1_1_source);
        levelOneTargetView = findViewById(R.id.v1_1_target);
        levelOneRealView = findViewById(R.id.v1_1_real);

        // 第二层
        levelTwoSourceView = findViewById(R.id.v1_2_source);
        levelTwoTargetView = findViewById(R.id.v1_2_target);
        levelTwoRealView = findViewById(R.id.v1_2_real);

        // 第三层
        levelThreeSourceView = findViewById(R.id.v1_3_source);
        levelThreeTargetView = findViewById(R.id.v1_3_target);
        levelThreeRealView = findViewById(R.id.v1_3_real);

        levelFourSourceView = findViewById(R.id.v2_1_source);
        levelFourTargetView = findViewById(R.id.v2_1_target);
        levelFourRealView = findViewById(R.id.v2_1_real);

        levelFiveSourceView = findViewById(R.id.v2_2_source);
        levelFiveTargetView = findViewById(R.id.v2_2_target);
        levelFiveRealView = findViewById(R.id.v2_2_real);

        // 奖牌和皇冠
        medalView = findViewById(R.id.jiangpai);
        crownView = findViewById(R.id.huangguan);

        // 设置皇冠 的位置
        crownPosition1.x = getResources().getDimensionPixelSize(R.dimen.result_card_image_huangguan_left_1);
        crownPosition1.y = getResources().getDimensionPixelSize(R.dimen.result_card_image_huangguan_top_1);

        crownPosition2.x = getResources().getDimensionPixelSize(R.dimen.result_card_image_huangguan_left_2);
        crownPosition2.y = getResources().getDimensionPixelSize(R.dimen.result_card_image_huangguan_top_2);

        // 设置奖牌的位置
        medalPosition1.x = getResources().getDimensionPixelSize(R.dimen.result_card_image_jiangpai_left_1);
        medalPosition1.y = getResources().getDimensionPixelSize(R.dimen.result_card_image_jiangpai_top_1);

        medalPosition2.x = getResources().getDimensionPixelSize(R.dimen.result_card_image_jiangpai_left_2);
        medalPosition2.y = getResources().getDimensionPixelSize(R.dimen.result_card_image_jiangpai_top_2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Adds nothing to `RelativeLayout` layout; child placement comes entirely from the XML
        // rules.
        super.onLayout(changed, l, t, r, b);
    }

}
