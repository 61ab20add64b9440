/*
 * Offers the app's share text to a fixed list of social apps. getShareTargets asks PackageManager
 * for ACTION_SEND text/plain handlers and keeps, in SHARE_PACKAGES order, the first handler from
 * each listed package. share then sends straight to a single target, or to com.facebook.katana
 * when it comes first, and otherwise opens a dialog with two or three buttons. SHARE_PACKAGES,
 * shareIconIds and shareTextIds are parallel arrays, so the same index gives a package, its icon
 * and its label, and all three must be edited together.
 */
package com.duapps.antivirus.handler;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用分享工具类
 */
public class ShareUtils {
    /**
     * The order here sets the order of share targets, the dialog slot each one takes, and the
     * index into the icon and text arrays.
     */
    public static final List<String> SHARE_PACKAGES = new ArrayList<String>();
    static {
        SHARE_PACKAGES.add("com.facebook.katana");
        SHARE_PACKAGES.add("com.google.android.apps.plus");
        SHARE_PACKAGES.add("com.twitter.android");
        SHARE_PACKAGES.add("com.tencent.mm");
    }

    public static int[] shareIconIds = new int[] { R.drawable.share_icon_facebook, R.drawable.share_icon_googleplus,
            R.drawable.share_icon_twitter, R.drawable.share_icon_wechat };

    public static int[] shareTextIds = new int[] { R.string.facebook, R.string.google_plus, R.string.twitter,
            R.string.wechat };

    /**
     * 默认url
     */
    public static String getShareUrl() {
        return "http://shortlink.example/own/Antivirus";
    }

    /**
     * 获取分享icon
     */
    public static Drawable getShareIcon(String packageName) {
        // An unlisted package gets -1 from indexOf and thus a null icon, which leaves its dialog
        // button with no background.
        int index = SHARE_PACKAGES.indexOf(packageName);
        return index != -1 ? AntivirusApp.getInstance().getResources().getDrawable(shareIconIds[index]) : null;
    }

    /**
     * 获取分享标题
     */
    public static String getShareTitle(String packageName) {
        int index = SHARE_PACKAGES.indexOf(packageName);
        // An unlisted package gets an empty title rather than null.
        return index != -1 ? AntivirusApp.getInstance().getResources().getString(shareTextIds[index]) : "";
    }

    public static List<ResolveInfo> getShareTargets(Context context) {
        // The empty string makes buildShareIntent fill in the default text; only the resolved
        // activities are used here.
        List<ResolveInfo> resolveInfos = queryShareActivities(context, "");
        List<ResolveInfo> result = new ArrayList<ResolveInfo>();
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            String packageName;
            ResolveInfo ri;
            // The outer loop over SHARE_PACKAGES keeps their order, and the break keeps one
            // activity per package, so the result holds at most four entries; an installed app
            // with no text/plain send activity is left out.
            for (int i = 0; i < SHARE_PACKAGES.size(); i++) {
                packageName = SHARE_PACKAGES.get(i);
                for (int j = 0; j < resolveInfos.size(); j++) {
                    ri = resolveInfos.get(j);
                    if (ri != null && ri.activityInfo != null && packageName.equals(ri.activityInfo.packageName)) {
                        result.add(ri);
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static List<ResolveInfo> queryShareActivities(Context context, String info) {
        Intent intent = buildShareIntent(context, info);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    private static Intent buildShareIntent(Context context, String info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Null or empty info is replaced by about_share_content formatted with the app name and
        // getShareUrl().
        info = TextUtils.isEmpty(info) ? context.getString(R.string.about_share_content,
                context.getString(R.string.app_name), getShareUrl()) : info;
        intent.putExtra(Intent.EXTRA_TEXT, info);
        return intent;
    }

    /**
     * 分享，自动处理选项：是否有可用分享、是否仅有一个可选分享
     */
    public static void share(final Activity activity, final String shareInfo, final int requestCode) {
        final List<ResolveInfo> resolveInfos = getShareTargets(activity);
        // With no listed app able to share, only a toast is shown.
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            Toast.makeText(AntivirusApp.getInstance(),
                    AntivirusApp.getInstance().getString(R.string.net_speed_map_share_no_app), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The first target is whichever listed package appears earliest in SHARE_PACKAGES.
            ResolveInfo fbResolveInfo = resolveInfos.get(0);

            // When com.facebook.katana is among the targets it is always first, so it is shared to
            // directly and the dialog never opens.
            if (fbResolveInfo != null && fbResolveInfo.activityInfo != null
                    && "com.facebook.katana".equals(fbResolveInfo.activityInfo.packageName)) {
                // Facebook 直接分享
                shareToActivity(activity, shareInfo, fbResolveInfo, requestCode);
            } else if (resolveInfos.size() == 1) {
                shareToActivity(activity, shareInfo, fbResolveInfo, requestCode);
            } else if (resolveInfos.size() > 1) {
                // Several targets open the dialog with imageUri null, so only text is shared.
                showShareDialog(activity, shareInfo, null, resolveInfos, requestCode);
            }
        }

    }

    static void shareToActivity(Context context, final String shareInfo, ResolveInfo resolveInfo, int requestCode) {
        // The text intent is rebuilt here, so an empty shareInfo also gets the default text.
        Intent sendIntent = buildShareIntent(context, shareInfo);

        String packageName = resolveInfo.activityInfo.packageName;
        String className = resolveInfo.activityInfo.name;

        // The intent is aimed at the exact activity found by queryIntentActivities, bypassing the
        // system chooser; NEW_TASK is added because context may not be an Activity.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            Intent intent = new Intent(sendIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // A failed launch, for example an activity removed since the query, ends in the
                // same no-app toast.
                Toast.makeText(AntivirusApp.getInstance(),
                        AntivirusApp.getInstance().getString(R.string.net_speed_map_share_no_app), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * 与分享相关的dialog
     */
    public static void showShareDialog(final Activity activity, final String shareInfo, final Uri imageUri,
            final List<ResolveInfo> resolveInfos, final int requestCode) {
        // Each click shares and then dismisses this dialog; the click listeners capture dialog,
        // activity and shareInfo, which is why they are final.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.social_network_share_dialog_title);
        final View content = LayoutInflater.from(activity).inflate(R.layout.social_network_share_dialog, null);

        TextView tvLeftName = (TextView) content.findViewById(R.id.left_name);
        ImageView ivLeft = (ImageView) content.findViewById(R.id.image_left);
        LinearLayout llLeft = (LinearLayout) content.findViewById(R.id.left_layout);
        View rlMiddle = content.findViewById(R.id.middle_layout);
        TextView tvMiddleName = (TextView) content.findViewById(R.id.middle_name);
        ImageView ivMiddle = (ImageView) content.findViewById(R.id.image_middle);
        TextView tvRightName = (TextView) content.findViewById(R.id.right_name);
        ImageView ivRight = (ImageView) content.findViewById(R.id.image_right);
        LinearLayout llRight = (LinearLayout) content.findViewById(R.id.right_layout);

        // With two targets the middle slot is hidden and the targets take left and right; with
        // three they fill left, middle and right in list order; other counts leave the slots as
        // the layout defines them.
        if (resolveInfos.size() == 2) {
            rlMiddle.setVisibility(View.GONE);

            final ResolveInfo leftInfo = resolveInfos.get(0);
            ivLeft.setBackgroundDrawable(getShareIcon(leftInfo.activityInfo.packageName));
            llLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the left slot a non-null imageUri switches to an image share; share
                    // passes null, so calls from there take the text path.
                    if (imageUri != null) {
                        shareImageToActivity(activity, shareInfo, imageUri, leftInfo, requestCode);
                    } else {
                        shareToActivity(activity, shareInfo, leftInfo, requestCode);
                    }
                    dialog.dismiss();

                }
            });
            tvLeftName.setText(getShareTitle(leftInfo.activityInfo.packageName));

            final ResolveInfo rightInfo = resolveInfos.get(1);
            ivRight.setBackgroundDrawable(getShareIcon(rightInfo.activityInfo.packageName));
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToActivity(activity, shareInfo, rightInfo, requestCode);
                    dialog.dismiss();
                }
            });
            tvRightName.setText(getShareTitle(rightInfo.activityInfo.packageName));
        } else if (resolveInfos.size() == 3) {
            final ResolveInfo leftInfo = resolveInfos.get(0);
            ivLeft.setBackgroundDrawable(getShareIcon(leftInfo.activityInfo.packageName));
            llLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageUri != null) {
                        shareImageToActivity(activity, shareInfo, imageUri, leftInfo, requestCode);
                    } else {
                        shareToActivity(activity, shareInfo, leftInfo, requestCode);
                    }
                    dialog.dismiss();
                }
            });
            tvLeftName.setText(getShareTitle(leftInfo.activityInfo.packageName));

            final ResolveInfo middleInfo = resolveInfos.get(1);
            ivMiddle.setBackgroundDrawable(getShareIcon(middleInfo.activityInfo.packageName));
            rlMiddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToActivity(activity, shareInfo, middleInfo, requestCode);
                    dialog.dismiss();
                }
            });
            tvMiddleName.setText(getShareTitle(middleInfo.activityInfo.packageName));

            final ResolveInfo rightInfo = resolveInfos.get(2);
            ivRight.setBackgroundDrawable(getShareIcon(rightInfo.activityInfo.packageName));
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToActivity(activity, shareInfo, rightInfo, requestCode);
                    dialog.dismiss();
                }
            });
            tvRightName.setText(getShareTitle(rightInfo.activityInfo.packageName));
        }

        dialog.setContentView(content);
        dialog.show();
    }

    public static void shareImageToActivity(Context context, String info, Uri imageUri, ResolveInfo resolveInfo,
            int requestCode) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        if (TextUtils.isEmpty(info)) {}
        sendIntent.putExtra(Intent.EXTRA_TEXT, info);
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        String packageName = resolveInfo.activityInfo.packageName;
        String className = resolveInfo.activityInfo.name;

        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            Intent intent = new Intent(sendIntent);
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);
            context.startActivity(intent);
        }

    }
}
