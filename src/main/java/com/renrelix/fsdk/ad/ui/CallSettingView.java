/*
 * Shows a menu of call actions in one of two layouts, chosen from the stored setting layout type.
 * createView inflates the layout, wires each row to onClick and hides the block rows when
 * CALL_PHONE is not granted. Each click either reports the current number with a toast or starts a
 * numbered GlobalActions action, and every click then calls release().
 */
package com.renrelix.fsdk.ad.ui;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.util.BlockSettings;
import app.util.PermissionChecker;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.global.GlobalActions;

/**
 * 通话设置视图
 */
public final class CallSettingView extends BaseAdCard implements View.OnClickListener {

    private View rootView;
    private View contentView;
    /**
     * True only when the stored layout type is exactly "A"; any other value, including null,
     * selects the full layout.
     */
    private boolean popupStyle = true;

    public CallSettingView() {
        // Decided once at construction, so a later change to the layout type does not affect an
        // existing view.
        popupStyle = "A".equals(BlockSettings.getInstance().getSettingLayoutType());
    }

    @Override
    public void createView() {
        if (contextRef == null) {
            return;
        }
        // The popup layout has only the shared block rows; the full layout also carries a second
        // pair, hidden here when CALL_PHONE is missing.
        if (popupStyle) {
            rootView = View.inflate(contextRef.get(), LayoutResources.dc_call_setting_layout_popup, null);
        } else {
            rootView = View.inflate(contextRef.get(), LayoutResources.dc_call_setting_layout, null);
            if (!PermissionChecker.hasPermission(Manifest.permission.CALL_PHONE)) {
                rootView.findViewById(ViewIdentifiers.block_list_linear2).setVisibility(View.GONE);
                rootView.findViewById(ViewIdentifiers.block_setting_linear2).setVisibility(View.GONE);
            }
        }

        rootView.findViewById(ViewIdentifiers.being_given_linear).setOnClickListener(this);
        rootView.findViewById(ViewIdentifiers.set_up_linear).setOnClickListener(this);
        rootView.findViewById(ViewIdentifiers.privacy_policy_linear).setOnClickListener(this);
        rootView.findViewById(ViewIdentifiers.block_list_linear).setOnClickListener(this);
        rootView.findViewById(ViewIdentifiers.block_setting_linear).setOnClickListener(this);
        contentView = rootView.findViewById(ViewIdentifiers.content);
        setupTouchDismiss(rootView);
        setupKeyListener(rootView);
        // Runs for both layouts, hiding the shared pair of block rows without CALL_PHONE.
        if (!PermissionChecker.hasPermission(Manifest.permission.CALL_PHONE)) {
            rootView.findViewById(ViewIdentifiers.block_list_linear).setVisibility(View.GONE);
            rootView.findViewById(ViewIdentifiers.block_setting_linear).setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData() {
        // no-op
    }

    @Override
    public void setBackground(int drawableId) {
        // no-op
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The toast uses the content view's context, so it needs createView to have run.
        if (v.getId() == ViewIdentifiers.being_given_linear) {
            Context viewContext = contentView.getContext();
            Toast.makeText(viewContext, viewContext.getString(StringResources.du_caller_report_tips),
                    Toast.LENGTH_SHORT).show();
            BlockSettings.getInstance().reportNumber(currentNumber);
        } else if (v.getId() == ViewIdentifiers.set_up_linear) {
            // Each row maps to a fixed action code: set-up 13, privacy policy 24, block list 18,
            // block setting 22.
            GlobalActions.startAction(13);
        } else if (v.getId() == ViewIdentifiers.privacy_policy_linear) {
            GlobalActions.startAction(24);
        } else if (v.getId() == ViewIdentifiers.block_list_linear) {
            GlobalActions.startAction(18);
        } else if (v.getId() == ViewIdentifiers.block_setting_linear) {
            GlobalActions.startAction(22);
        }
        // Every row registered in createView closes the view after its action, including the
        // report row.
        release();
    }
}
