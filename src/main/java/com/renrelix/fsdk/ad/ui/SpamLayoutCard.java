/*
 * Spam card offering the same two-layout choice as the identify card, with its own layouts. It
 * adds dismissal on an outside touch, a close or more button and an optional app-name label.
 * createView builds the views and wires the touch listener, and bindData fills them. contentView,
 * contentRect and adContainer are package-visible because CardTouchListener reads them. The close
 * and more buttons go to settingListener or a global action, and the spam and not-spam buttons
 * report or record the number.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.selladex.RensaZaApi;
import app.util.BlockSettings;
import app.util.CallerHelper;
import app.util.PermissionChecker;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.global.GlobalActions;
import com.renrelix.fsdk.provider.NumberTypeProvider;

public final class SpamLayoutCard extends BaseAdCard implements View.OnClickListener {
   private TextView missedText;
   private Button notSpamButton;
   LinearLayout adContainer;
   Rect contentRect;
   View contentView;
   private Button spamButton;
   private ImageView closeButton;
   private ImageView moreButton;
   private View cardView;
   private TextView blockText;
   private TextView spamInfoText;
   private TextView spamLocationText;
   private TextView spamNumberText;
   private TextView spamServerText;
   private TextView spamTimeText;

   public SpamLayoutCard(PhoneNumberInfo info, int pid, int scene, boolean isMiss, long ringTime, boolean outGoing) {
      super(info, pid, scene, isMiss, ringTime, outGoing);
      // The rectangle is allocated once and refilled by CardTouchListener on each touch, so no
      // allocation happens per event.
      this.contentRect = new Rect();
   }

   @Override
   public final void createView() {
      if(this.contextRef != null) {
         // Type 14 is the value stored by the spam report below. It marks the card as dismissed,
         // which forces the info layout.
         if(NumberTypeProvider.getType(this.currentNumber) == 14) {
            this.dismissed = true;
         } else {
            this.dismissed = false;
         }

         // The received layout is used only when canCall, isIncoming and dismissed are all false.
         // bindData tests the same condition to pick which views to fill.
         if(!this.canCall && !this.isIncoming && !this.dismissed) {
            this.cardView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_identify_received_layout, null);
            this.spamInfoText = (TextView)this.cardView.findViewById(ViewIdentifiers.du_caller_spam_info);
            this.spamNumberText = (TextView)this.cardView.findViewById(ViewIdentifiers.du_caller_spam_number);
            this.spamButton = (Button)this.cardView.findViewById(ViewIdentifiers.du_caller_btn_spam);
            this.notSpamButton = (Button)this.cardView.findViewById(ViewIdentifiers.du_caller_btn_notspam);
            this.closeButton = (ImageView)this.cardView.findViewById(ViewIdentifiers.du_caller_call_info_close);
            this.contentView = this.cardView.findViewById(ViewIdentifiers.content);
         } else {
            this.cardView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_identify_layout, null);
            this.spamInfoText = (TextView)this.cardView.findViewById(ViewIdentifiers.du_caller_spam_info);
            this.spamNumberText = (TextView)this.cardView.findViewById(ViewIdentifiers.du_caller_spam_number);
            this.spamTimeText = (TextView)this.cardView.findViewById(ViewIdentifiers.du_caller_spam_time);
            this.spamLocationText = (TextView)this.cardView.findViewById(ViewIdentifiers.du_caller_spam_loc);
            this.spamServerText = (TextView)this.cardView.findViewById(ViewIdentifiers.du_caller_spam_server);
            this.moreButton = (ImageView)this.cardView.findViewById(ViewIdentifiers.more_iv);
            this.contentView = this.cardView.findViewById(ViewIdentifiers.content);
            this.missedText = (TextView)this.cardView.findViewById(ViewIdentifiers.du_caller_spam_missed);
            // The missed label is shown only for canCall.
            if(this.canCall) {
               this.missedText.setVisibility(View.VISIBLE);
            } else {
               this.missedText.setVisibility(View.GONE);
            }

            this.blockText = (TextView)this.cardView.findViewById(ViewIdentifiers.block_tv);
            // The block control is bound only for canCall with non-null numberInfo and CALL_PHONE
            // granted. Otherwise it is hidden.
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

         // The ad container and state icon are looked up after either branch, so both layouts
         // supply them.
         this.adContainer = (LinearLayout)this.cardView.findViewById(ViewIdentifiers.renrelix_ad_container);
         CallerHelper.setMissIcon((ImageView)this.cardView.findViewById(ViewIdentifiers.call_state_iv), this.canCall, this.isIncoming);
         // Both branches set renrelix_spam_ad_bg2, so the layout choice does not change the
         // background here.
         if(!this.canCall && !this.isIncoming && !this.dismissed) {
            this.contentView.setBackgroundResource(ResourceIds.renrelix_spam_ad_bg2);
         } else {
            this.contentView.setBackgroundResource(ResourceIds.renrelix_spam_ad_bg2);
         }

         // Touches on the root view are checked against the content and ad rectangles to decide on
         // dismissal.
         this.cardView.setOnTouchListener(new CardTouchListener(this));
         TextView appNameText = (TextView)this.cardView.findViewById(ViewIdentifiers.app_name_tv);
         // The app-name label is shown only when BlockSettings returns a non-empty name. Otherwise
         // it is set to GONE.
         BlockSettings.load();
         String appName = BlockSettings.getAppName();
         if(!TextUtils.isEmpty(appName)) {
            appNameText.setVisibility(View.VISIBLE);
            appNameText.setText(appName);
         } else {
            appNameText.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public final void bindData() {
      if(this.contextRef != null && this.numberInfo != null) {
         // In the received layout only the number and three buttons are bound. The early return
         // keeps the code off the info-layout views, which were never looked up and are null.
         if(!this.canCall && !this.isIncoming && !this.dismissed) {
            this.spamNumberText.setText(this.numberInfo.number);
            this.spamButton.setOnClickListener(this);
            this.notSpamButton.setOnClickListener(this);
            this.closeButton.setOnClickListener(this);
            return;
         }

         this.spamInfoText.setText(StringResources.du_caller_call_spam);
         this.spamNumberText.setText(this.numberInfo.number);
         // The time view shows the formatted duration only when it is positive, and is hidden
         // otherwise.
         if(this.callDuration > 0L) {
            this.spamTimeText.setText(TimeFormatter.formatTimestamp(this.callDuration));
         } else {
            this.spamTimeText.setVisibility(View.GONE);
         }

         this.spamLocationText.setText(this.numberInfo.location);
         this.spamServerText.setText(this.numberInfo.carrier);
         this.moreButton.setOnClickListener(this);
      }
   }

   @Override
   public final View getView() {
      return this.cardView;
   }

   @Override
   public final void onClick(View view) {
      // The close and more buttons take the same path: settingListener when one is set, otherwise
      // global action 23.
      if(view == this.closeButton || view == this.moreButton) {
         if(this.settingListener != null) {
            this.settingListener.onAction();
         } else {
            GlobalActions.perform(23);
         }
      } else {
         // Settings are loaded before checking whether this number was already recorded. Spam
         // reports the number with type 14 and records it, while not-spam records it and resets
         // the type to 0.
         BlockSettings.load();
         if(BlockSettings.isBlocked(this.numberInfo.number)) {
            Toast.makeText(RenreLixSdk.getAppContext(), StringResources.du_caller_report_second, Toast.LENGTH_LONG).show();
         } else if(view == this.spamButton) {
            Toast.makeText(this.contextRef.get(), StringResources.du_caller_thanks, Toast.LENGTH_LONG).show();
            RensaZaApi.reportAndStore(this.numberInfo.number, this.numberInfo.name, "Spam", 14);
            BlockSettings.block(this.numberInfo.number);
         } else if(view == this.notSpamButton) {
            Toast.makeText(this.contextRef.get(), StringResources.du_caller_thanks, Toast.LENGTH_LONG).show();
            BlockSettings.block(this.numberInfo.number);
            NumberTypeProvider.setType(this.numberInfo.number, 0);
         }
      }
   }

   @Override
   public final void onSizeChanged(int size) {
      super.onSizeChanged(size);
      // Size 1 rebinds the block control for canCall and hides it otherwise. In the received
      // layout blockText is null, so hiding it throws, and the catch reduces that to a printed
      // trace.
      if(size == 1) {
         try {
            if(this.canCall) {
               if(this.numberInfo != null && PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
                  CallerHelper.bindBlockButton(this.contextRef.get(), this.blockText, this.numberInfo.number);
               }
            } else {
               this.blockText.setVisibility(View.GONE);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   public final void setBackground(int resId) {
      // Any positive resId switches the content view to renrelix_spam_ad_bg3; the given id itself
      // is not applied. Before createView runs, the call does nothing.
      if(this.contentView != null && resId > 0) {
         this.contentView.setBackgroundResource(ResourceIds.renrelix_spam_ad_bg3);
      }
   }

   @Override
   public final LinearLayout getAdContainer() {
      return this.adContainer;
   }
}
