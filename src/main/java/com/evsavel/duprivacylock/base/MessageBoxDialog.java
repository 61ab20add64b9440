package com.evsavel.duprivacylock.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.duapps.antivirus.R;

/**
 * Dialog with a title, a message and up to four fixed buttons, where only the ids in
 * visibleButtonIds are shown.
 */
public class MessageBoxDialog  extends Dialog
        implements View.OnClickListener
{
    protected int titleId= 0;
    protected int messageId= 0;
    protected int[] buttonIds= {R.id.btnOK, R.id.btnCancel, R.id.btnYes, R.id.btnNo};
    protected int[] visibleButtonIds;
    protected int layoutId= R.layout.fileencrypt_messagebox;
    protected View.OnClickListener clickListener;

    /**
     * This overload gives just an OK button.
     */
    public MessageBoxDialog(Context context, int title, int message)
    {
        this(context, title, message, null);
        titleId= title;
        messageId= message;
    }

    /**
     * When showButtons is null only btnOK is shown. Title and message are stored as given.
     */
    public MessageBoxDialog(Context context, int title, int message, int[] showButtons)
    {
        super(context, R.style.Theme_MessageBox);
        titleId= title;
        messageId= message;
        if (null != showButtons)
        {
            visibleButtonIds= showButtons;
        }
        else
        {
            visibleButtonIds= new int[] { R.id.btnOK };
        }
    }

    @Override
    public void setTitle(int id)
    {
        // Only the stored id changes, so a call after onCreate does not update the shown title.
        titleId= id;
        return;
    }

    public void setClickListener(View.OnClickListener listener)
    {
        clickListener= listener;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);

        TextView title= (TextView)findViewById(R.id.title);
        TextView message= (TextView)findViewById(R.id.message);
        title.setText(titleId);
        message.setText(messageId);

        // Every known button is hidden and wired to this listener first, and each id must exist in
        // the layout or findViewById returns null and this throws.
        for (int index= 0; index < buttonIds.length; index++)
        {
            View view = findViewById(buttonIds[index]);
            view.setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        // Ids not found in the layout are skipped, so extra ids have no effect.
        for (int index= 0; index < visibleButtonIds.length; index++)
        {
            View view= findViewById(visibleButtonIds[index]);
            if (null != view)
            {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onClick(View v)
    {
        if (null != clickListener)
        {
            clickListener.onClick(v);
        }
    }
}
