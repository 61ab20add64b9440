/*
 * Click handler that dials the card's number through PhoneUtils.dial and then dismisses the owning
 * OnlyNumberCard when a close listener is set.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.PhoneUtils;

final class CallBackClickListener implements View.OnClickListener {
   CallBackClickListener(OnlyNumberCard owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      PhoneUtils.dial(this.owner.numberInfo.number);
      if(this.owner.closeListener != null) {
         this.owner.closeListener.onDismiss();
      }
   }

   final OnlyNumberCard owner;
}
