/*
 * Card for a number that may be spam, built in one of two layouts. createView uses the received
 * layout, with spam and not-spam buttons, only when canCall and isIncoming are both false and the
 * stored type of the number is not 14. Otherwise it uses an info layout with number, carrier,
 * location and an optional block control. bindData relies on the same three flags to fill
 * whichever layout was built, so dismissed must be set before bindData runs. A button tap reports
 * or records the number once, and later taps on an already recorded number show a second-report
 * message instead.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.selladex.RensaZaApi;
import app.init.SdkInitializer;
import app.util.BlockSettings;
import app.util.CallerHelper;
import app.util.PermissionChecker;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.NumberTypeProvider;

public final class SpamIdentifyCard extends BaseAdCard implements View.OnClickListener {
   private Button notSpamButton;
   private Button spamButton;
   private View cardView;
   private TextView blockText;

   public SpamIdentifyCard(PhoneNumberInfo info, int pid, int scene, boolean isMiss, long ringTime, boolean outGoing) {
      super(info, pid, scene, isMiss, ringTime, outGoing);
   }

   private LinearLayout adContainer;
   private TextView locationText;
   private TextView numberText;

   @Override
   public final void createView() {
      if(this.contextRef != null) {
         // Type 14 is the same value the spam report below stores. It sets dismissed, which forces
         // the info layout.
         if(NumberTypeProvider.getType(this.currentNumber) == 14) {
            this.dismissed = true;
         } else {
            this.dismissed = false;
         }

         SdkInitializer.init(this.contextRef.get());
         // This condition is repeated in bindData. Changing it here without changing it there
         // would bind views the chosen layout does not have.
         if(!this.canCall && !this.isIncoming && !this.dismissed) {
            this.cardView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_identify_received_full_layout, null);
            this.numberText = (TextView)this.cardView.findViewById(ViewIdentifiers.renrelix_number);
            this.spamButton = (Button)this.cardView.findViewById(ViewIdentifiers.renrelix_btn_spam);
            this.notSpamButton = (Button)this.cardView.findViewById(ViewIdentifiers.renrelix_btn_notspam);
            this.adContainer = (LinearLayout)this.cardView.findViewById(ViewIdentifiers.renrelix_ad_container);
         } else {
            this.cardView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_identify_full_layout, null);
            this.numberText = (TextView)this.cardView.findViewById(ViewIdentifiers.renrelix_numb_server);
            this.locationText = (TextView)this.cardView.findViewById(ViewIdentifiers.renrelix_loc);
            this.adContainer = (LinearLayout)this.cardView.findViewById(ViewIdentifiers.renrelix_ad_container);
            this.blockText = (TextView)this.cardView.findViewById(ViewIdentifiers.block_tv);
            // The block control is bound only for canCall with non-null numberInfo and CALL_PHONE
            // granted. Every other case hides it.
            if(this.canCall) {
               if(this.numberInfo != null && PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
                  CallerHelper.bindBlockButton(this.contextRef.get(), this.blockText, this.numberInfo.number);
               } else {
                  this.blockText.setVisibility(View.GONE);
               }
            } else {
               this.blockText.setVisibility(View.GONE);
            }
         }

         CallerHelper.setCornerIcon((ImageView)this.cardView.findViewById(ViewIdentifiers.call_state_iv), this.canCall, this.isIncoming);
      }
   }

   @Override
   public final void bindData() {
      if(this.contextRef != null && this.numberInfo != null) {
         StringBuilder header = new StringBuilder();
         // A duration appears only when positive. For canCall, a missed-call label follows after
         // two spaces, so a zero duration leaves the header starting with those spaces.
         if(this.callDuration > 0L) {
            header.append(TimeFormatter.formatTimestamp(this.callDuration));
         }

         if(this.canCall || this.isIncoming || this.dismissed) {
            if(this.canCall) {
               header.append("  ");
               header.append(this.contextRef.get().getString(StringResources.du_caller_call_miss));
            }

            // For example, number "555" and carrier "X" give "555  X". A null carrier is printed
            // as "null" by string concatenation.
            String numberLine = this.numberInfo.number + "  " + this.numberInfo.carrier;
            this.numberText.setText(numberLine);
            this.locationText.setText(this.numberInfo.location);
         } else {
            // The buttons exist only in the received layout, so this is the only place their
            // listeners are attached.
            this.numberText.setText(this.numberInfo.number);
            this.notSpamButton.setOnClickListener(this);
            this.spamButton.setOnClickListener(this);
         }

         this.setupHeader(this.cardView, header.toString());
      }
   }

   @Override
   public final View getView() {
      return this.cardView;
   }

   @Override
   public final void onClick(View view) {
      // Settings are loaded before checking whether this number was already recorded.
      BlockSettings.load();
      if(BlockSettings.isBlocked(this.numberInfo.number)) {
         Toast.makeText(RenreLixSdk.getAppContext(), StringResources.du_caller_report_second, Toast.LENGTH_LONG).show();
      } else if(view == this.spamButton) {
         Toast.makeText(this.contextRef.get(), StringResources.du_caller_thanks, Toast.LENGTH_LONG).show();
         // Spam reports the number with type 14 and then records it. Not-spam also records it and
         // resets the stored type to 0, so a later createView no longer treats it as type 14.
         RensaZaApi.reportAndStore(this.numberInfo.number, this.numberInfo.name, "Spam", 14);
         BlockSettings.block(this.numberInfo.number);
      } else if(view == this.notSpamButton) {
         Toast.makeText(this.contextRef.get(), StringResources.du_caller_thanks, Toast.LENGTH_LONG).show();
         BlockSettings.block(this.numberInfo.number);
         NumberTypeProvider.setType(this.numberInfo.number, 0);
      }
   }

   @Override
   public final void onSizeChanged(int size) {
      super.onSizeChanged(size);
      // For size 1 the block control is rebound when canCall holds. Exceptions from missing views
      // are printed and otherwise ignored.
      if(size == 1) {
         try {
            if(this.canCall && this.numberInfo != null && PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
               CallerHelper.bindBlockButton(this.contextRef.get(), this.blockText, this.numberInfo.number);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   public final void setBackground(int resId) {
   }

   @Override
   public final LinearLayout getAdContainer() {
      return this.adContainer;
   }
}
