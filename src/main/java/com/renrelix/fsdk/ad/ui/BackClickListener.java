/*
 * Click handler for the back control of a PrivacyPolicyView that releases that view on each click,
 * with no check of its state.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PrivacyPolicyView policyView;

    BackClickListener(PrivacyPolicyView privacyPolicyView) {
        this.policyView = privacyPolicyView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.policyView.release();
    }
}
