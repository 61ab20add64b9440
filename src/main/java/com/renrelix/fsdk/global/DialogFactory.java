package com.renrelix.fsdk.global;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.BaseAdCard;

/**
 * Yes/no confirmation pages (turning spam warning or identification off).
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static BaseAdCard create(String title, String message) {
        return new ConfirmCard(title, message);
    }

    /** Its answer goes to the open pages as code * 1000 + 1 for yes, code * 1000 for no. */
    static final class ConfirmCard extends BaseAdCard implements View.OnClickListener {
        final String title;
        final String message;
        int code;
        private View rootView;

        ConfirmCard(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @Override
        public void createView() {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            rootView = View.inflate(context, LayoutResources.dc_call_reminder_dialog_layout, null);
            ((TextView) rootView.findViewById(ViewIdentifiers.title_tv)).setText(title);
            ((TextView) rootView.findViewById(ViewIdentifiers.content)).setText(message);
            rootView.findViewById(ViewIdentifiers.ok_btn).setOnClickListener(this);
            rootView.findViewById(ViewIdentifiers.cancel).setOnClickListener(this);
        }

        @Override
        public void bindData() {
        }

        @Override
        public void setBackground(int drawable) {
        }

        @Override
        public View getView() {
            return rootView;
        }

        @Override
        public void onClick(View view) {
            int answer = view.getId() == ViewIdentifiers.ok_btn ? 1 : 0;
            release();
            GlobalActions.notifyPages(code * 1000 + answer);
        }
    }
}
