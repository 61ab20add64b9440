package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

/**
 * 卡片的view复用持有类
 */
public abstract class CardHolder{

    /**
     * 创建view
     */
    public abstract View createView(Activity context, BaseCard card, int position, EntranceType type);

    /**
     * 整体view
     */
    public View view;
}
