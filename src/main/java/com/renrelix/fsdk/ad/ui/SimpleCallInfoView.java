/*
 * Compact post-call card with a title, call info line, number, carrier, location, an add-contact
 * or block button, a more-settings icon, an optional app name and an ad container. createView
 * inflates and caches the children and installs the outside-touch listener; bindData must follow
 * to fill them from numberInfo and the call scene. contentView, adContainer and visibleRect are
 * package-visible because SimpleCallInfoTouchListener reads them. onSizeChanged with 1 reapplies
 * the block-button rule.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BlockSettings;
import app.util.CallerHelper;
import app.util.CallTypeHelper;
import app.util.PermissionChecker;
import app.util.TimeFormatter;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * 通话后简洁弹窗视图
 */
public final class SimpleCallInfoView extends BaseAdCard {

    /**
     * Read by the touch listener for its bounds and used as the background target by
     * setBackground.
     */
    View contentView;
    private View rootView;
    private TextView titleView;          // 标题/标签
    private TextView callInfoView;          // 信息
    private TextView numberView;         // 号码
    private TextView locationView;       // 归属地
    private TextView serverView;         // 服务端号码
    private Button actionButton;         // 操作按钮
    private ImageView moreIconView;      // 更多设置
    private ImageView headIconView;      // 号码类型图标
    private RelativeLayout infoLayout;   // 信息布局
    LinearLayout adContainer;            // 广告容器
    private TextView blockView;          // 拦截按钮

    /**
     * Reused on every touch by the touch listener to hold the content panel's screen bounds.
     */
    Rect visibleRect = new Rect();

    public SimpleCallInfoView(PhoneNumberInfo numberInfo, int callType, int callState, boolean isAnswered, long callDuration, boolean isRtl) {
        super(numberInfo, callType, callState, isAnswered, callDuration, isRtl);
    }

    @Override
    public void createView() {
        // Without a context nothing is inflated; bindData then returns early on the same check.
        if (contextRef == null) {
            return;
        }
        rootView = View.inflate(contextRef.get(), LayoutResources.renrelix_call_info_layout, null);
        adContainer = (LinearLayout) rootView.findViewById(ViewIdentifiers.renrelix_ad_container);
        titleView = (TextView) rootView.findViewById(ViewIdentifiers.du_caller_call_title);
        callInfoView = (TextView) rootView.findViewById(ViewIdentifiers.du_caller_call_info);
        numberView = (TextView) rootView.findViewById(ViewIdentifiers.du_caller_call_info_number);
        locationView = (TextView) rootView.findViewById(ViewIdentifiers.du_caller_call_loc);
        serverView = (TextView) rootView.findViewById(ViewIdentifiers.du_caller_call_info_server);
        actionButton = (Button) rootView.findViewById(ViewIdentifiers.du_caller_call_info_act);
        moreIconView = (ImageView) rootView.findViewById(ViewIdentifiers.more_iv);
        headIconView = (ImageView) rootView.findViewById(ViewIdentifiers.head_iv);

        // The missed-call icon depends on canCall and isIncoming from the base card.
        CallerHelper.setMissIcon((ImageView) rootView.findViewById(ViewIdentifiers.call_state_iv),
                canCall, isIncoming);
        infoLayout = (RelativeLayout) rootView.findViewById(ViewIdentifiers.du_caller_info_rl);
        contentView = rootView.findViewById(ViewIdentifiers.content);
        // Set on the root so touches anywhere on the card, including outside the content panel,
        // reach the dismiss check.
        rootView.setOnTouchListener(new SimpleCallInfoTouchListener(this));

        TextView appNameView = (TextView) rootView.findViewById(ViewIdentifiers.app_name_tv);
        String appName = BlockSettings.getInstance().getAppName();
        // The app name row is shown only for a non-empty name from BlockSettings.
        if (!TextUtils.isEmpty(appName)) {
            appNameView.setVisibility(View.VISIBLE);
            appNameView.setText(appName);
        } else {
            appNameView.setVisibility(View.GONE);
        }

        blockView = (TextView) rootView.findViewById(ViewIdentifiers.block_tv);
    }

    @Override
    public void bindData() {
        if (contextRef == null || numberInfo == null) {
            return;
        }

        StringBuilder infoBuilder = new StringBuilder();
        // The duration appears only when positive; with 0 the info line starts with the two spaces
        // before the tips text.
        if (callDuration > 0) {
            infoBuilder.append(TimeFormatter.formatTimestamp(callDuration));
        }

        // Scenes 9 and 15: a non-empty tag wins; otherwise a positive type uses its tag resource
        // or falls back to the number; otherwise the number becomes the title and the unknown
        // layout applies.
        if (scene == 9 || scene == 15) {
            int iconRes = CallTypeHelper.getIconRes(numberInfo.type);
            headIconView.setImageResource(iconRes);
            if (!TextUtils.isEmpty(numberInfo.tag)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(numberInfo.tag);
                infoBuilder.append("  ");
                infoBuilder.append(contextRef.get().getString(StringResources.du_caller_call_tips));
            } else if (numberInfo.type > 0) {
                int tagRes = CallTypeHelper.getTagRes(numberInfo.type);
                if (tagRes > 0) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(tagRes);
                } else {
                    titleView.setText(numberInfo.number);
                }
                infoBuilder.append("  ");
                infoBuilder.append(contextRef.get().getString(StringResources.du_caller_call_tips));
            } else {
                // Unknown number: the info block gets a 16 dp top margin and the info line is
                // hidden, so e.g. a positive duration is built into the text but not shown.
                titleView.setText(numberInfo.number);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
                layoutParams.setMargins(0, CallerHelper.dpToPx(contextRef.get(), 16.0F), 0, 0);
                headIconView.setImageResource(ResourceIds.dc_icon_unknow);
                callInfoView.setVisibility(View.GONE);
            }
        } else {
            // Other scenes check the type's tag resource before numberInfo.tag and always append
            // the tips text.
            int iconRes = CallTypeHelper.getIconRes(numberInfo.type);
            headIconView.setImageResource(iconRes);
            int tagRes = CallTypeHelper.getTagRes(numberInfo.type);
            if (tagRes > 0) {
                titleView.setText(tagRes);
            } else if (!TextUtils.isEmpty(numberInfo.tag)) {
                titleView.setText(numberInfo.tag);
            } else {
                titleView.setText(numberInfo.number);
            }
            infoBuilder.append("  ");
            infoBuilder.append(contextRef.get().getString(StringResources.du_caller_call_tips));
        }

        // 添加联系人
        if (PermissionChecker.hasPermission(android.Manifest.permission.READ_CONTACTS)) {
            actionButton.setText(StringResources.du_caller_add_contact);
            actionButton.setOnClickListener(new SimpleCallInfoContactListener(this));
        } else {
            actionButton.setVisibility(View.GONE);
        }

        callInfoView.setText(infoBuilder.toString());
        // The carrier row is hidden when the carrier is empty instead of showing a blank line.
        if (!TextUtils.isEmpty(numberInfo.carrier)) {
            serverView.setText(numberInfo.carrier);
        } else {
            serverView.setVisibility(View.GONE);
        }

        numberView.setText(numberInfo.number);
        locationView.setText(numberInfo.location);

        // A new more-icon listener is attached on each bindData call.
        moreIconView.setOnClickListener(new SimpleCallInfoMoreListener(this));

        // 拦截按钮
        if (scene == 3 && PermissionChecker.hasPermission(android.Manifest.permission.CALL_PHONE)) {
            actionButton.setVisibility(View.GONE);
            blockView.setVisibility(View.VISIBLE);
            CallerHelper.bindBlockButton(contextRef.get(), blockView, numberInfo.number);
        } else {
            blockView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackground(int drawableId) {
        // The background goes on the content panel, not the root, and a drawable id of 0 or below
        // is ignored.
        if (contentView != null && drawableId > 0) {
            contentView.setBackgroundResource(drawableId);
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
        // swallowed.
        switch (width) {
            case 1:
                try {
                    if (scene == 3 && PermissionChecker.hasPermission(android.Manifest.permission.CALL_PHONE)) {
                        actionButton.setVisibility(View.GONE);
                        blockView.setVisibility(View.VISIBLE);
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
