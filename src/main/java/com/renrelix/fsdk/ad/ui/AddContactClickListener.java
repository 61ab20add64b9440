/*
 * Click handler that passes the card's number info to CallTypeHelper.addContact and then dismisses
 * the owning OnlyNumberCard when it has a close listener.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.CallTypeHelper;

final class AddContactClickListener implements View.OnClickListener {
   AddContactClickListener(OnlyNumberCard owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      CallTypeHelper.addContact(this.owner.numberInfo);
      if(this.owner.closeListener != null) {
         this.owner.closeListener.onDismiss();
      }
   }

   final OnlyNumberCard owner;
}
