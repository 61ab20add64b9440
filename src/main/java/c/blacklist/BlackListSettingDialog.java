/*
 * Settings card for call blocking. It has four toggles (common spammers, international,
 * non-contacts, hidden numbers) and a block method row that expands to a silent or reject choice.
 * createView reads each toggle's stored state from BlockSettings into the view's selected flag.
 * onClick writes a flipped value back and mirrors it on the view. updateBlockMethod redraws the
 * method row from the stored method, so each method change is saved before it is called.
 */
package c.blacklist;

import android.app.NotificationManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BlockSettings;
import app.util.CallerHelper;

import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.BaseAdCard;

public final class BlackListSettingDialog extends BaseAdCard implements View.OnClickListener {
    private View rootView;
    private View blockedSpamersView;
    private View internationView;
    private View notContactView;
    private View hideNumberView;
    private View blockMethodChoiceView;
    private ImageView blockMethodArrow;
    private TextView rejectChoiceView;
    private TextView silentChoiceView;
    private TextView blockMethodDigestView;

    // Block method: 0 is silent, anything else reject
    private void updateBlockMethod(boolean expanded) {
        // Expanded shows the two choices with check marks; collapsed shows only a summary of the
        // current method.
        this.blockMethodChoiceView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (expanded) {
            this.blockMethodDigestView.setVisibility(View.GONE);
        } else {
            this.blockMethodDigestView.setVisibility(View.VISIBLE);
            TextView textView = this.blockMethodDigestView;
            // BlockSettings is obtained first and its static getter is then read; the same pairing
            // appears before every settings access in this class.
            BlockSettings.getInstance();
            textView.setText(BlockSettings.getBlockMethod() == 0 ? StringResources.du_caller_block_setting_block_method_silent : StringResources.du_caller_block_setting_block_method_reject);
        }
        if (expanded) {
            BlockSettings.getInstance();
            if (BlockSettings.getBlockMethod() == 0) {
                // The check mark goes in the right-hand drawable slot; exactly one of the two
                // choices is marked checked.
                this.silentChoiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.dc_ic_square_checked, 0);
                this.rejectChoiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.dc_ic_square_unchecked, 0);
            } else {
                this.silentChoiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.dc_ic_square_unchecked, 0);
                this.rejectChoiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.dc_ic_square_checked, 0);
            }
        }
        // The arrow points up when the choices are open and down when they are collapsed.
        this.blockMethodArrow.setImageResource(expanded ? ResourceIds.dc_global_arrow_up : ResourceIds.dc_global_arrow_down);
    }

    @Override
    public final void setBackground(int i) {
    }

    @Override
    public final void bindData() {
    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    @Override
    public final void createView() {
        if (this.contextRef != null) {
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.dc_black_setting, null);
            // The title view is kept so that applyTopMargin can run on it later in this method.
            View findViewById = this.rootView.findViewById(ViewIdentifiers.title);
            this.rootView.findViewById(ViewIdentifiers.title_back).setOnClickListener(this);
            this.blockMethodChoiceView = this.rootView.findViewById(ViewIdentifiers.block_method_choice);
            this.blockMethodArrow = (ImageView) this.rootView.findViewById(ViewIdentifiers.block_method_arrow);
            this.rootView.findViewById(ViewIdentifiers.block_method_linear).setOnClickListener(this);
            this.rejectChoiceView = (TextView) this.rootView.findViewById(ViewIdentifiers.block_method_choice_reject);
            this.silentChoiceView = (TextView) this.rootView.findViewById(ViewIdentifiers.block_method_choice_silent);
            this.silentChoiceView.setOnClickListener(this);
            // Without notification policy access the silent option is hidden and reject is used
            if ((CallerHelper.getTargetSdkVersion() >= Build.VERSION_CODES.N || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager notificationManager = (NotificationManager) this.contextRef.get().getSystemService("notification");
                if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                    this.silentChoiceView.setVisibility(View.GONE);
                    BlockSettings.getInstance();
                    // The forced reject method is saved before updateBlockMethod(false) runs
                    // below, so the collapsed summary already reads "reject".
                    BlockSettings.setBlockMethod(1);
                }
            }
            this.rejectChoiceView.setOnClickListener(this);
            this.blockMethodDigestView = (TextView) this.rootView.findViewById(ViewIdentifiers.block_method_digest);
            applyTopMargin(findViewById);
            setupKeyListener(this.rootView);
            this.blockedSpamersView = this.rootView.findViewById(ViewIdentifiers.commom_spamers_iv);
            this.internationView = this.rootView.findViewById(ViewIdentifiers.internation_number_iv);
            this.notContactView = this.rootView.findViewById(ViewIdentifiers.not_contact_iv);
            this.hideNumberView = this.rootView.findViewById(ViewIdentifiers.hide_number_iv);
            // Each toggle's selected state starts from the stored setting, so the views match what
            // was saved.
            View view = this.blockedSpamersView;
            BlockSettings.getInstance();
            view.setSelected(BlockSettings.isBlockCommonSpammers());
            view = this.internationView;
            BlockSettings.getInstance();
            view.setSelected(BlockSettings.isBlockInternational());
            view = this.notContactView;
            BlockSettings.getInstance();
            view.setSelected(BlockSettings.isBlockNonContacts());
            view = this.hideNumberView;
            BlockSettings.getInstance();
            view.setSelected(BlockSettings.isBlockHiddenNumbers());
            // The method row always opens collapsed, showing the summary.
            updateBlockMethod(false);
            this.blockedSpamersView.setOnClickListener(this);
            this.internationView.setOnClickListener(this);
            this.notContactView.setOnClickListener(this);
            this.hideNumberView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        // newState becomes the new toggle state, the inverse of the current selection; for the method
        // row it means "expand".
        boolean newState = true;
        if (view.getId() == ViewIdentifiers.title_back) {
            release();
        } else if (view.getId() == ViewIdentifiers.commom_spamers_iv) {
            // For example, a selected spammers toggle gives newState false, which is both saved
            // and shown; an unselected one gives true.
            if (this.blockedSpamersView.isSelected()) {
                newState = false;
            }
            BlockSettings.getInstance();
            BlockSettings.setBlockCommonSpammers(newState);
            this.blockedSpamersView.setSelected(newState);
        } else if (view.getId() == ViewIdentifiers.internation_number_iv) {
            if (this.internationView.isSelected()) {
                newState = false;
            }
            BlockSettings.getInstance();
            BlockSettings.setBlockInternational(newState);
            this.internationView.setSelected(newState);
        } else if (view.getId() == ViewIdentifiers.not_contact_iv) {
            if (this.notContactView.isSelected()) {
                newState = false;
            }
            BlockSettings.getInstance();
            BlockSettings.setBlockNonContacts(newState);
            this.notContactView.setSelected(newState);
        } else if (view.getId() == ViewIdentifiers.hide_number_iv) {
            if (this.hideNumberView.isSelected()) {
                newState = false;
            }
            BlockSettings.getInstance();
            BlockSettings.setBlockHiddenNumbers(newState);
            this.hideNumberView.setSelected(newState);
        } else if (view.getId() == ViewIdentifiers.block_method_linear) {
            // Clicking the header while the choices are visible collapses them; while they are
            // hidden it expands them.
            if (this.blockMethodChoiceView.getVisibility() != View.GONE) {
                newState = false;
            }
            updateBlockMethod(newState);
        } else if (view.getId() == ViewIdentifiers.block_method_choice_reject) {
            // Saves reject (1) and then collapses, so the summary re-reads the new value.
            BlockSettings.getInstance();
            BlockSettings.setBlockMethod(1);
            updateBlockMethod(false);
        } else if (view.getId() == ViewIdentifiers.block_method_choice_silent) {
            // Saves silent (0); this choice can only be clicked when it was left visible in
            // createView.
            BlockSettings.getInstance();
            BlockSettings.setBlockMethod(0);
            updateBlockMethod(false);
        }
    }
}
