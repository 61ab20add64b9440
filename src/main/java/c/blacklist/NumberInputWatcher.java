/*
 * Keeps the input dialog's OK button enabled only while the number field holds any text.
 */
package c.blacklist;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class NumberInputWatcher implements TextWatcher {
    final BlackNumberInputDialog dialog;

    NumberInputWatcher(BlackNumberInputDialog blackNumberInputDialog) {
        this.dialog = blackNumberInputDialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Whitespace counts as text, so input of only spaces enables OK; the dialog's onClick then
        // ignores it after trimming.
        if (TextUtils.isEmpty(editable.toString())) {
            this.dialog.okButton.setEnabled(false);
        } else {
            this.dialog.okButton.setEnabled(true);
        }
    }
}
