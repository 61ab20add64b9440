/*
 * Click handler that dismisses the dialog first and then passes the same click to the wrapped
 * listener.
 */
package com.duapps.antivirus.base;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
     
     final ProcessStopDialog dialog;
     private android.view.View.OnClickListener listener;

     public DismissClickListener(ProcessStopDialog dialog, android.view.View.OnClickListener listener) {

          this.dialog = dialog;
          this.listener = listener;
     }

     @Override
     public void onClick(View v) {
          dialog.dismiss();
          // The listener must be non-null; ProcessStopDialog uses this class only when one is
          // given.
          listener.onClick(v);
     }
}
