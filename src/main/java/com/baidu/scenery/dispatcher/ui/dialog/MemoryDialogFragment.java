/*
 * Memory-usage variant of the promotional dialog, with an orange button, that shows a memory
 * percentage from the intent in its own content string or in the ad's description. The button
 * opens the ad URL or the store for recommendPackage. Without an ad, it launches only when
 * recommendPackage equals the fixed default returned by getRecommendPackage.
 */
package com.baidu.scenery.dispatcher.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;

public class MemoryDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_dl_memory_icon;
    }

    @Override
    protected Spanned getDialogContent() {
        // Falls back to 85 when the extra is missing; the value becomes text such as "85%".
        int percent = intent.getIntExtra("scenery_extra_memorypercent", 85);
        String value = percent + "%";
        return Html.fromHtml(
                getString(StringResources.shell_dlsdk_battery_memory_content, value));
    }

    @Override
    protected Spanned getContentText() {
        int percent = intent.getIntExtra("scenery_extra_memorypercent", 85);
        String value = percent + "%";
        Spanned spanned = null;
        try {
            // The percentage is passed as a String, so the ad text needs a %s-style specifier:
            // "Memory at %s" gives "Memory at 85%", while %d throws and the catch uses the
            // built-in string.
            spanned = Html.fromHtml(String.format(adData.shortDesc, value));
        } catch (Exception e) {
            spanned = Html.fromHtml(
                    getString(StringResources.shell_dlsdk_battery_memory_content, value));
        }

        return spanned;
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml((getString(StringResources.resultcard_btn_download)));
    }

    @Override
    protected int getButtonBackgroundRes() {
        return DrawableDecimalIds.scenery_orange_gradient_btn;
    }

    @Override
    protected void onButtonClick() {
        // An ad without a URL leaves the click with no effect; "usedefault" selects the store
        // launcher instead of the URL.
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.adUrl)) {
                if ("usedefault".equals(adData.adUrl)) {
                    AppLauncher.launchGooglePlay(
                            context,
                            recommendPackage,
                            "ScenesdkMemory",
                            "a");
                } else {
                    AppLauncher.openUrl(context,adData.adUrl);
                }
                recordDownloadClick(context,recommendPackage);
            }
        } else {
            // loadArguments sets recommendPackage to getRecommendPackage() whenever there is no
            // ad, so this comparison matches and the launch follows.
            if (TextUtils.equals("com.daldato.optimizer.duplay", recommendPackage)) {
                AppLauncher.launchGooglePlay(context, recommendPackage, "ScenesdkMemory", "a");
                recordDownloadClick(context, recommendPackage);
            }
        }
    }

    @Override
    protected boolean isAdVisible() {
        return DispatchHelper.isAdShowEnabled(context,"scenery_memoryusage");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.daldato.optimizer.duplay";
    }
}
