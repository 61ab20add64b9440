/*
 * Input card for adding a blacklist number. The constructor's code picks the mode: 20 for an exact
 * number, 21 for a prefix. NumberInputWatcher enables the OK button only while the field has text.
 * On OK the number is normalized to E.164, stored through BlackListProvider, and passed to
 * RensaZaApi.reportAndStore. Other pages are then notified with code 0 and the card closes.
 * Closing always hides the soft keyboard first.
 */
package c.blacklist;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import net.selladex.RensaZaApi;
import app.util.CallerFeatureGate;
import app.util.CallerHelper;

import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.BaseAdCard;
import com.renrelix.fsdk.global.GlobalActions;
import com.renrelix.fsdk.provider.BlackListProvider;

public final class BlackNumberInputDialog extends BaseAdCard implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private EditText inputView;
    /**
     * Package-private so NumberInputWatcher can enable and disable it.
     */
    TextView okButton;
    private int inputType;

    public BlackNumberInputDialog(int i) {
        this.inputType = i;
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
            this.rootView = View.inflate(this.contextRef.get(), LayoutResources.dc_black_number_input, null);
            this.titleView = (TextView) this.rootView.findViewById(ViewIdentifiers.dialog_number_title);
            this.rootView.findViewById(ViewIdentifiers.set_input_close).setOnClickListener(this);
            this.inputView = (EditText) this.rootView.findViewById(ViewIdentifiers.set_input_number);
            this.okButton = (TextView) this.rootView.findViewById(ViewIdentifiers.set_input_ok);
            this.okButton.setOnClickListener(this);
            setupTouchDismiss(this.rootView);
            setupKeyListener(this.inputView);
            // Codes other than 20 and 21 keep the layout's own title and hint, and later store
            // entries as type 0.
            if (this.inputType == 20) {
                this.titleView.setText(StringResources.du_caller_black_dialog_item_enter_number);
                this.inputView.setHint(StringResources.du_caller_black_dialog_item_enter_number);
            } else if (this.inputType == 21) {
                this.titleView.setText(StringResources.du_caller_black_dialog_item_number_start_with);
                this.inputView.setHint(StringResources.du_caller_black_dialog_item_number_start_with);
            }
            // OK starts disabled until the watcher sees some text.
            this.okButton.setEnabled(false);
            this.inputView.addTextChangedListener(new NumberInputWatcher(this));
            InputMethodManager inputMethodManager = (InputMethodManager) this.contextRef.get().getSystemService("input_method");
            CallerFeatureGate.getInstance();
            // Depending on the feature gate, the keyboard is either shown for the input field or
            // toggled.
            if (CallerFeatureGate.shouldBlock()) {
                inputMethodManager.showSoftInput(this.inputView, 0);
            } else {
                inputMethodManager.toggleSoftInput(2, 0);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == ViewIdentifiers.set_input_close) {
            release();
        } else if (view.getId() == ViewIdentifiers.set_input_ok) {
            // Only leading and trailing whitespace is trimmed; text that is all spaces is
            // ignored here, because the watcher checks untrimmed text.
            String number = this.inputView.getText().toString().trim();
            if (number.isEmpty()) {
                return;
            }
            // Both the trimmed raw number and its E.164 form are passed on to storage and
            // reporting.
            String normalized = CallerHelper.toE164(number);
            // Input type 21 stores a number prefix (type 1), otherwise an exact number (type 0)
            BlackListProvider.insert(number, this.inputType != 20 ? this.inputType == 21 ? 1 : 0 : 0, System.currentTimeMillis(), normalized);
            // The same number is also reported with the label "Spam" and the code 14.
            RensaZaApi.reportAndStore(number, normalized, "Spam", 14);
            // Other pages are notified with code 0 before this card closes.
            GlobalActions.notifyPages(0);
            release();
        }
    }

    @Override
    public final void release() {
        // The keyboard is hidden only when both the context and the input field exist, then the
        // base release always runs.
        if (!(this.contextRef.get() == null || this.inputView == null)) {
            ((InputMethodManager) this.contextRef.get().getSystemService("input_method")).hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
        }
        super.release();
    }
}
