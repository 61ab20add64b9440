/*
 * Full-screen post-call card showing the number's type icon and tag, a call info header, number
 * with carrier, location, an add-contact or block button and an ad container. createView inflates
 * and caches the child views; bindData fills them from numberInfo and the call scene, so it must
 * run after createView. Scenes 9 and 15 prefer the number's own tag over its type, other scenes
 * prefer the type's tag resource. onSizeChanged with 1 reapplies the block-button rule, and
 * getAdContainer exposes the ad slot.
 */
package com.renrelix.fsdk.ad.ui;

import android.Manifest;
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
import app.util.CallTypeHelper;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * 通话后全屏弹窗视图
 */
public final class FullCallInfoView extends BaseAdCard {

    private View rootView;
    private ImageView iconView;          // 号码类型图标
    private TextView tagView;            // 标签/号码
    private TextView numberView;         // 服务端号码
    private TextView locationView;       // 归属地
    private Button actionButton;         // 操作按钮（添加联系人）
    private LinearLayout adContainer;    // 广告容器
    private TextView blockView;          // 拦截按钮

    public FullCallInfoView(PhoneNumberInfo numberInfo, int callType, int callState, boolean isAnswered, long callDuration, boolean isRtl) {
        super(numberInfo, callType, callState, isAnswered, callDuration, isRtl);
    }

    @Override
    public void createView() {
        // Without a context nothing is inflated and the cached views stay null.
        if (contextRef != null) {
            SdkInitializer.init(contextRef.get());
            rootView = View.inflate(contextRef.get(), LayoutResources.renrelix_callinfo_full_layout, null);
            iconView = (ImageView) rootView.findViewById(ViewIdentifiers.renrelix_icon);
            tagView = (TextView) rootView.findViewById(ViewIdentifiers.renrelix_tag);
            numberView = (TextView) rootView.findViewById(ViewIdentifiers.renrelix_numb_server);
            locationView = (TextView) rootView.findViewById(ViewIdentifiers.renrelix_loc);
            actionButton = (Button) rootView.findViewById(ViewIdentifiers.renrelix_btn);
            adContainer = (LinearLayout) rootView.findViewById(ViewIdentifiers.renrelix_ad_container);
            // The call-state corner icon depends on canCall and isIncoming from the base card.
            CallerHelper.setCornerIcon((ImageView) rootView.findViewById(ViewIdentifiers.call_state_iv), canCall, isIncoming);
            blockView = (TextView) rootView.findViewById(ViewIdentifiers.block_tv);
        }
    }

    @Override
    public void bindData() {
        // Without a context or number info the views keep their inflated defaults.
        if (contextRef == null || numberInfo == null) {
            return;
        }
        StringBuilder infoBuilder = new StringBuilder();
        // The duration appears only when positive; with 0 the header begins with the two spaces
        // appended before the tips text.
        if (callDuration > 0) {
            infoBuilder.append(TimeFormatter.formatTimestamp(callDuration));
        }
        // Scenes 9 and 15: a non-empty tag wins; otherwise a positive type uses its tag resource
        // or falls back to the number; otherwise the unknown icon is shown and the header gets no
        // tips text.
        if (scene == 9 || scene == 15) {
            int iconRes = CallTypeHelper.getIconRes(numberInfo.type);
            iconView.setImageResource(iconRes);
            if (!TextUtils.isEmpty(numberInfo.tag)) {
                // The tag view is made visible only where a tag or tag resource exists; the number
                // fallbacks keep the layout's own visibility.
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(numberInfo.tag);
                infoBuilder.append("  ");
                infoBuilder.append(contextRef.get().getString(StringResources.du_caller_call_tips));
            } else if (numberInfo.type > 0) {
                int tagRes = CallTypeHelper.getTagRes(numberInfo.type);    // 标签名
                if (tagRes > 0) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(tagRes);
                } else {
                    tagView.setText(numberInfo.number);
                }
                infoBuilder.append("  ");
                infoBuilder.append(contextRef.get().getString(StringResources.du_caller_call_tips));
            } else {
                tagView.setText(numberInfo.number);
                iconView.setImageResource(ResourceIds.dc_icon_unknow);
            }
        } else {
            // Other scenes check the type's tag resource before numberInfo.tag, the reverse of the
            // branch above, and always append the tips text.
            int iconRes = CallTypeHelper.getIconRes(numberInfo.type);
            iconView.setImageResource(iconRes);
            int tagRes = CallTypeHelper.getTagRes(numberInfo.type);
            if (tagRes > 0) {
                tagView.setText(tagRes);
            } else if (!TextUtils.isEmpty(numberInfo.tag)) {
                tagView.setText(numberInfo.tag);
            } else {
                tagView.setText(numberInfo.number);
            }
            infoBuilder.append("  ");
            infoBuilder.append(contextRef.get().getString(StringResources.du_caller_call_tips));
        }

        // 添加联系人按钮
        if (PermissionChecker.hasPermission(Manifest.permission.READ_CONTACTS)) {
            actionButton.setText(StringResources.du_caller_add_contact);
            actionButton.setOnClickListener(new FullCallInfoContactListener(this));
        } else {
            actionButton.setVisibility(View.GONE);
        }

        // The assembled text, e.g. formatted duration + "  " + tips, becomes the header through
        // the base class.
        setupHeader(rootView, infoBuilder.toString());

        // Number and carrier are joined by two spaces on one line.
        String numberText = numberInfo.number + "  " + numberInfo.carrier;
        numberView.setText(numberText);
        locationView.setText(numberInfo.location);

        // 拦截按钮
        if (scene == 3 && PermissionChecker.hasPermission(Manifest.permission.CALL_PHONE)) {
            blockView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            CallerHelper.bindBlockButton(contextRef.get(), blockView, numberInfo.number);
        } else {
            blockView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackground(int drawableId) {
        // Skipped before createView, when there is no root to paint.
        if (rootView != null) {
            rootView.setBackgroundResource(drawableId);
        }
    }

    @Override
    public LinearLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public void onSizeChanged(int width) {
        super.onSizeChanged(width);
        // Only code 1 acts, repeating bindData's block-button rule; any exception is printed and
        // swallowed so this refresh never throws out of the callback.
        switch (width) {
            case 1:
                try {
                    if (scene == 3 && PermissionChecker.hasPermission(Manifest.permission.CALL_PHONE)) {
                        blockView.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                        CallerHelper.bindBlockButton(contextRef.get(), blockView, numberInfo.number);
                    } else {
                        blockView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}
