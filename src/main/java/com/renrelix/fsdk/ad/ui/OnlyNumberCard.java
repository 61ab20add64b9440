/*
 * Card for a single phone number that shows either a saved contact or an unknown number, with one
 * action button and an optional block control. createView inflates the layout and caches its
 * views, and bindData then fills them from numberInfo, so createView must run first. Both methods
 * do nothing without a context reference. The ad container found in the layout is handed out
 * through getAdContainer. onSizeChanged re-applies the block-control choice when called with size
 * 1.
 */
package com.renrelix.fsdk.ad.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.init.SdkInitializer;
import app.util.CallerHelper;
import app.util.PermissionChecker;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public final class OnlyNumberCard extends BaseAdCard {
   private View cardView;
   private Button actionButton;
   private ImageView iconView;
   private LinearLayout adContainer;
   private TextView blockText;

   public OnlyNumberCard(PhoneNumberInfo info, int pid, int scene, boolean isMiss, long ringTime, boolean outGoing) {
      super(info, pid, scene, isMiss, ringTime, outGoing);
   }

   private TextView tipsText;
   private TextView numberText;
   private TextView nameText;

   @Override
   public final void createView() {
      if(this.contextRef != null) {
         // The SDK is initialised with the card's context before anything is inflated.
         SdkInitializer.init(this.contextRef.get());
         this.cardView = View.inflate(this.contextRef.get(), LayoutResources.renrelix_onlynumcard_full_layout, null);
         this.iconView = (ImageView)this.cardView.findViewById(ViewIdentifiers.renrelix_icon);
         this.nameText = (TextView)this.cardView.findViewById(ViewIdentifiers.renrelix_name);
         this.tipsText = (TextView)this.cardView.findViewById(ViewIdentifiers.renrelix_tips);
         this.numberText = (TextView)this.cardView.findViewById(ViewIdentifiers.renrelix_num);
         this.actionButton = (Button)this.cardView.findViewById(ViewIdentifiers.renrelix_btn);
         this.adContainer = (LinearLayout)this.cardView.findViewById(ViewIdentifiers.renrelix_ad_container);
         // The state icon in the corner is chosen from canCall and isIncoming.
         CallerHelper.setCornerIcon((ImageView)this.cardView.findViewById(ViewIdentifiers.call_state_iv), this.canCall, this.isIncoming);
         this.blockText = (TextView)this.cardView.findViewById(ViewIdentifiers.block_tv);
      }
   }

   @Override
   public final void bindData() {
      if(this.contextRef != null && this.numberInfo != null) {
         // The header shows callDuration formatted by TimeFormatter.
         this.setupHeader(this.cardView, TimeFormatter.formatTimestamp(this.callDuration));
         // A contact name that is neither null nor empty selects the known-contact branch.
         // Otherwise the raw number is shown in the name field and the separate number line is
         // hidden.
         if(this.numberInfo.contactName != null && !TextUtils.isEmpty(this.numberInfo.contactName)) {
            this.iconView.setImageResource(ResourceIds.dc_icon_contact);
            this.nameText.setText(this.numberInfo.contactName);
            this.numberText.setText(this.numberInfo.number);
            this.tipsText.setVisibility(View.VISIBLE);
            this.actionButton.setVisibility(View.VISIBLE);
            // Incoming calls get the out tip and the call-again label, and other calls get the in
            // tip and the call-back label. Both labels dial through CallBackClickListener.
            if(this.isIncoming) {
               this.tipsText.setText(StringResources.du_caller_cont_out_tip);
               this.actionButton.setText(StringResources.du_caller_call_again);
            } else {
               this.tipsText.setText(StringResources.du_caller_cont_in_tip);
               this.actionButton.setText(StringResources.du_caller_call_back);
            }

            this.actionButton.setOnClickListener(new CallBackClickListener(this));
         } else {
            this.iconView.setImageResource(ResourceIds.dc_icon_unknow);
            this.nameText.setText(this.numberInfo.number);
            this.numberText.setVisibility(View.GONE);
            // Without READ_CONTACTS the button is hidden, and the tip keeps whatever the layout
            // gives it.
            if(PermissionChecker.hasPermission("android.permission.READ_CONTACTS")) {
               this.tipsText.setText(StringResources.du_caller_nocont_tip);
               this.actionButton.setText(StringResources.du_caller_add_contact);
               this.actionButton.setOnClickListener(new AddContactClickListener(this));
            } else {
               this.actionButton.setVisibility(View.GONE);
            }
         }

         // This runs in both branches. In the unknown-number branch the view stays GONE, so the
         // text is not visible.
         this.numberText.setText(this.numberInfo.number);
         // With the call filter off and CALL_PHONE granted, the block control replaces both the
         // action button and the tip. This overrides whatever visibility the branches above chose.
         if(!CallMessage.isCallFilterEnabled() && PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
            this.blockText.setVisibility(View.VISIBLE);
            this.actionButton.setVisibility(View.GONE);
            CallerHelper.bindBlockButton(this.contextRef.get(), this.blockText, this.numberInfo.number);
            this.tipsText.setVisibility(View.GONE);
         } else {
            this.blockText.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public final View getView() {
      return this.cardView;
   }

   @Override
   public final void onSizeChanged(int size) {
      super.onSizeChanged(size);
      // Only size 1 re-runs the block-control check. Exceptions are caught, so a card whose views
      // were never created, for example a null blockText, only prints a stack trace.
      if(size == 1) {
         try {
            if(!CallMessage.isCallFilterEnabled() && PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
               this.blockText.setVisibility(View.VISIBLE);
               this.actionButton.setVisibility(View.GONE);
               CallerHelper.bindBlockButton(this.contextRef.get(), this.blockText, this.numberInfo.number);
               this.tipsText.setVisibility(View.GONE);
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
      // The background can only be applied after createView has inflated the card.
      if(this.cardView != null) {
         this.cardView.setBackgroundResource(resId);
      }
   }

   @Override
   public final LinearLayout getAdContainer() {
      return this.adContainer;
   }
}
