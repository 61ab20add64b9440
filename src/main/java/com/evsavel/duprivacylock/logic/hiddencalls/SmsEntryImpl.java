/*
 * Holds one text message for the picker. It adds the message body and its date to the inherited
 * number and name, all filled in by setters while loadRecords reads the SMS store.
 */
package com.evsavel.duprivacylock.logic.hiddencalls;

import android.content.Context;

import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.ItemView;

/**
 * 短信记录数据结构
 */
public class SmsEntryImpl extends ContactInfo implements ItemView {
    private Context context = null;
    private long date = 0;
    private String body = null;

    /**
     * 构造函数
     */
    public SmsEntryImpl() {
        super();
        context = AppLogic.getContext();
        setup();
    }

    private void setup() {

    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
