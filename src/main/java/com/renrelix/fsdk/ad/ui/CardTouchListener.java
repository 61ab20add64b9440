/*
 * Watches touches on the root view of a SpamLayoutCard and closes that card through its close
 * listener.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class CardTouchListener implements View.OnTouchListener {
   CardTouchListener(SpamLayoutCard owner) {
      this.owner = owner;
   }

   // Dismisses the card when a touch lands outside both the content area and the ad container
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Both rectangles are re-read on every event in screen coordinates, which match getRawX and
      // getRawY. The content rectangle is the card's shared instance, and the ad rectangle is new
      // each time.
      this.owner.contentView.getGlobalVisibleRect(this.owner.contentRect);
      Rect adRect = new Rect();
      this.owner.adContainer.getGlobalVisibleRect(adRect);
      if(!this.owner.contentRect.contains((int)event.getRawX(), (int)event.getRawY())
            && !adRect.contains((int)event.getRawX(), (int)event.getRawY()) && this.owner.closeListener != null) {
         this.owner.closeListener.onDismiss();
      }

      // Returning false leaves the event unconsumed, so views under the touch still receive it.
      return false;
   }

   final SpamLayoutCard owner;
}
