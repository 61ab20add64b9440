/*
 * Variant shown after a game uninstall whose button does not go to a store. It records the click
 * time and entry for recommendPackage, reports a scene click, then asks SeneryWindowMgr to show
 * the scenery window named "scenery_game_uninstall_clean". It replaces the base impression and
 * close reports with its own fixed labels, so displayMode and entry never affect its stats.
 */
package com.baidu.scenery.dispatcher.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.StringResources;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.util.StatsReporter;

/**
 * Dialog shown after a game is uninstalled; the button opens the trash clean window.
 */
public class GameUninstallDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getIconRes() {
        return DrawableDecimalIds.scenery_game_uninstall_clean_trash_icon;
    }

    @Override
    protected Spanned getDialogContent() {
        return Html.fromHtml(getString(StringResources.scenery_install_dialog_content));
    }

    @Override
    protected Spanned getButtonText() {
        return Html.fromHtml(context.getString(StringResources.resultcard_btn_download));
    }

    @Override
    protected int getButtonBackgroundRes() {
        return DrawableDecimalIds.scenery_blue_gradient_btn;
    }

    @Override
    protected void onButtonClick() {
        // Click time and entry are saved before the window is shown, with the same fixed entry
        // label the scene click uses.
        DispatchHelper.saveClickTime(context, recommendPackage, System.currentTimeMillis());
        DispatchHelper.saveClickEntry(context, recommendPackage, "Scenesdkgameuninstall");
        StatsReporter.reportSceneClick(recommendPackage, "s_g_u_p_v_trash_d", "Scenesdkgameuninstall", context);

        Bundle bundle = new Bundle();
        // The name extra selects which scenery window SeneryWindowMgr shows; the manager is
        // obtained with the context from SceneryConfig rather than the activity.
        bundle.putString("scenery_extra_name", "scenery_game_uninstall_clean");
        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).showSceneryWindow(bundle);
    }

    @Override
    protected void reportImpression() {
        // Fixed labels replace the base report, so the gif suffix never applies here.
        StatsReporter.reportSceneShow(recommendPackage, "s_g_u_p_v_trash_d", "Scenesdkgameuninstall", context);
    }

    @Override
    protected void reportClose() {
        // Fixed close label instead of sceneName + "_dialog".
        StatsReporter.reportEvent(context, "duscenery_sdk_close", "senery_game_uninstall_trash_dialog", 1);
    }

    @Override
    protected boolean isAdVisible() {
        return DispatchHelper.isAdShowEnabled(context,"scenery_game_uninstall");
    }

    @Override
    protected String getRecommendPackage() {
        return "com.estrongs.android.pop";
    }
}
