/*
 * Places home-screen shortcuts that carry a package name and URL back to this app. createShortCut
 * and deleteShortCut each pick a launcher broadcast action and pass the intent to
 * createShortCutIntent, which loads the icon asynchronously. The load callbacks then call
 * createDeskShortCut with either the loaded bitmap or the bundled default drawable. Below API 26
 * that fills the intent with icon, name and target and broadcasts it. addShortCutHigh is a
 * separate pin request through ShortcutManager. Results go to the listener, which may be called
 * more than once for a single request.
 */
package com.baidu.grid.shortcut;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.baidu.common.download.AdData;
import com.baidu.common.pkgutil.AppUtil;
import com.baidu.common.sdkutil.ImageLoader;
import com.baidu.scenery.DrawableIds;
import com.baidu.scenery.util.DebugLog;
import com.baidu.video.download.FileUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ShortCutUtils {
    public static final String TAG = "ShortCut";
    
    /**
     * Uses the legacy launcher install action; the extras the launcher reads are added only after
     * the icon load finishes, in addShortCutLow.
     */
    public static void createShortCut(Context ctx,ShortCutInfo info,CreateShortCutIntentListener listener){
        Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        
        if (DebugLog.isDebug()) {
            DebugLog.log(TAG, "创建快捷方式");
            DebugLog.log(TAG, "createShortCut: appName = " + info.appName);
            DebugLog.log(TAG, "createShortCut: imageResUrl = " + info.imageResUrl);
        }
        createShortCutIntent(shortCutIntent, ctx, info, listener);
    }

    /**
     * Goes through the same icon-loading and extra-filling path as createShortCut, so the
     * uninstall broadcast carries the same name, icon and target intent.
     */
    public static void deleteShortCut(Context ctx,ShortCutInfo info,CreateShortCutIntentListener listener) {
        Intent shortCutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

        if (DebugLog.isDebug()) {
            DebugLog.log(TAG, "删除快捷方式");
            DebugLog.log(TAG, "deleteShortCut: pkgName = " + info.pkgName);
        }
        createShortCutIntent(shortCutIntent, ctx, info, listener);
    }


    /**
     * True only if the video cache gives a non-empty path for the ad URL, and a file
     * exists there.
     */
    public boolean isDownloaded(AdData data) {

        boolean ret;
        String downFullPath = FileUtils.getFilePath(data.adUrl, "video");

        if (TextUtils.isEmpty(downFullPath)) {
            return false;
        }

        File downFile = new File(downFullPath);

        ret = downFile.exists();

        return ret;
    }


    /**
     * Returns before anything is broadcast, because the icon load is asynchronous. Whichever
     * callback fires fills and sends the same intent object.
     */
    private static void createShortCutIntent(final Intent intent,
            final Context ctx, final ShortCutInfo info,
            final CreateShortCutIntentListener listener) {
        ImageLoader.getImageLoader(ctx).loadImage(info.imageResUrl, ImageLoader.getOptions(),
                new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "快捷方式意图创建失败(icon图片加载失败)");
                }
                // failed() is reported first, and a shortcut is still attempted with the default
                // drawable. If scaling that drawable also fails, the listener sees failed() a
                // second time.
                listener.failed();
                createDeskShortCut(BitmapFactory.decodeResource(
                                ctx.getResources(), DrawableIds.common_image_default), intent,
                        ctx, info, listener);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    Bitmap shortCutBitmap;
                    // A null bitmap from the loader falls back to the default drawable instead of
                    // aborting.
                    if (loadedImage != null) {
                        shortCutBitmap = loadedImage;
                    } else {
                        shortCutBitmap = BitmapFactory.decodeResource(
                                ctx.getResources(), DrawableIds.common_image_default);
                    }
                    createDeskShortCut(shortCutBitmap, intent, ctx, info, listener);
                    // Called once createDeskShortCut returns without throwing. That method reports
                    // no result, so this also fires after addShortCutLow reported failed() or when
                    // the API level check skipped it.
                    listener.success();
                } catch (Exception e) {
                    if (DebugLog.isDebug()) {
                        e.printStackTrace();
                    }
                    // Any exception lands here, including one thrown by the listener's success(),
                    // and it triggers a second attempt with the default drawable.
                    listener.failed();
                    createDeskShortCut(BitmapFactory.decodeResource(
                                    ctx.getResources(), DrawableIds.common_image_default), intent,
                            ctx, info, listener);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

        });
    }

    static void createDeskShortCut(Bitmap shortCutBitmap, final Intent intent, final Context ctx,
            ShortCutInfo info,
            CreateShortCutIntentListener listener) {
        // Only API levels below 26 (O) are handled; on newer devices this method does nothing, and
        // addShortCutHigh is not reached from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            addShortCutLow(shortCutBitmap, intent, ctx, info, listener);
        }
    }

    private static void addShortCutLow(Bitmap shortCutBitmap, Intent intent, Context ctx, ShortCutInfo info,
            CreateShortCutIntentListener listener) {
        // Passes 48 to AppUtil as the size bound; a null result means the icon could not be
        // prepared, and no broadcast is sent.
        Bitmap resizedBitmap = AppUtil.scaleBitmapIfLarger(ctx, shortCutBitmap, 48);
        //如果icon格式化失败就不在创建快捷方式
        if (resizedBitmap != null) {
            shortCutBitmap = resizedBitmap;
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                    shortCutBitmap);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    info.appName);
            // Setting duplicate to false asks the launcher not to add a second icon with the same
            // name.
            intent.putExtra("duplicate", false);

            // The target intent is limited to this app's package and carries the package name and
            // URL that ShortcutActivity reads under its SHORT_CUT_ keys.
            Intent localIntent = new Intent(
                    "android.intent.action.main.shelldlsdk.grid");
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.putExtra(ShortcutActivity.SHORT_CUT_PKGNAME, info.pkgName);
            localIntent.putExtra(ShortcutActivity.SHORT_CUT_PKGURL, info.pkgUrl);
            localIntent.setPackage(ctx.getPackageName());
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, localIntent);

            ctx.sendBroadcast(intent);

            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "ctx.getPackageName() = " + ctx.getPackageName());
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "快捷方式意图创建失败(icon格式化失败)");
            }
            listener.failed();
        }
    }

    /**
     * 生成快捷方式
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void addShortCutHigh(Context ctx, ShortCutInfo info, Bitmap shortCutBitmap, CreateShortCutIntentListener listener) {
        Bitmap resizedBitmap = AppUtil.scaleBitmapIfLarger(ctx, shortCutBitmap, 48);
        if (resizedBitmap != null) {
            shortCutBitmap = resizedBitmap;
            ShortcutManager mShortcutManager = (ShortcutManager) ctx.getSystemService(Context.SHORTCUT_SERVICE);

            // If the launcher cannot pin shortcuts, the method returns with no listener call.
            if (mShortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutIntent = new Intent(
                        "android.intent.action.main.shelldlsdk.grid");
                // setAction replaces the action given to the constructor, so the pinned shortcut
                // fires ACTION_VIEW limited to this package.
                shortcutIntent.setAction(Intent.ACTION_VIEW);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shortcutIntent
                        .putExtra(ShortcutActivity.SHORT_CUT_PKGNAME, info.pkgName);
                shortcutIntent
                        .putExtra(ShortcutActivity.SHORT_CUT_PKGURL, info.pkgUrl);
                shortcutIntent.setPackage(ctx.getPackageName());

                // The shortcut id includes the package name, so each app gets its own id.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(ctx, "short cut scenery-dispatcher" + info.pkgName)
                                .setIcon(Icon.createWithBitmap(shortCutBitmap))
                                .setShortLabel(info.appName)
                                .setIntent(shortcutIntent).build();
                Intent pinnedShortcutCallbackIntent =
                        new Intent(ctx, SceneryShortCutReceiver.class);

                // Request code 0 with FLAG_UPDATE_CURRENT makes every pin request reuse one
                // PendingIntent aimed at SceneryShortCutReceiver.
                PendingIntent successCallback = PendingIntent.getBroadcast(
                        ctx, 0,
                        pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                mShortcutManager.requestPinShortcut(pinShortcutInfo,
                        successCallback.getIntentSender());
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "快捷方式意图创建失败(icon格式化失败)");
            }
            listener.failed();
        }
    }
}
