/*
 * Decides whether leaving an app should open the switch-app scenery window. shouldShow reads the
 * exited package from the bundle and skips empty or whitelisted names. It then runs the base
 * checks and finally needs either the public switchOn flag (API 22 and later, or a restricted top
 * activity) or the home screen on top. When home is not on top, it posts the same bundle back to
 * SceneryHandler after ten minutes and returns false. childHandleScenery forwards the exited
 * package name into the window's bundle.
 */
package com.baidu.scenery.dispatcher.battery;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.dispatcher.WhitelistChecker;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.helper.SceneryUtils;

public class SwitchAppScenery extends BaseScenery {

    /**
     * Read once at class load; later changes to logging do not reach this class.
     */
    private static final boolean DEBUG = SceneryLog.isEnabled();

    /**
     * Checked only on the API 22 and later (or restricted) branch; while false, that branch never
     * shows.
     */
    public boolean switchOn = false;

    {
        // Default returned by getRecommendPackage until outside code assigns another value.
        recommendPackage = "com.duapps.antivirus";
    }

    @Override
    protected String getRecommendPackage() {
        if (!TextUtils.isEmpty(recommendPackage)) {
            return recommendPackage;
        } else {
            return "com.duapps.antivirus";
        }
    }

    @Override
    public String getName() {
        return "scenery_switch_app";
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        boolean result = false;
        // childHandleScenery reads this same key again, so the value must still be in the bundle
        // when the scenery is handled.
        String exitPkgName = bundle.getString("scener_extra_switchapp_exit_pkgname");
        if (TextUtils.isEmpty(exitPkgName)) {
            if (DEBUG) {
                SceneryLog.info("scenery", getName() + " pkgname: is null");
            }
        } else {
            // Used only for the home-screen check; the whitelist call fetches the context again.
            Context context = SceneryConfig.getContext();
            if (WhitelistChecker.isWhitelisted(SceneryConfig.getContext(), exitPkgName)) {
                if (DEBUG) {
                    SceneryLog.info("scenery", getName() + ": is in whitelist");
                }
            } else if (super.shouldShow(bundle)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 || SceneryUtils.isTopActivityRestricted()) {
                    if (!switchOn) {
                        if (DEBUG) {
                            SceneryLog.info("scenery", getName() + ": switch for android5.1 off");
                        }
                    } else {
                        if (DEBUG) {
                            SceneryLog.info("scenery", getName() + ": switch for android5.1 on");
                        }
                        result = true;
                    }
                } else {
                    if (!AppLauncher.isHomeOnTop(context)) {
                        if (DEBUG) {
                            SceneryLog.info("scenery", getName() + ": home is not at the top of screen");
                        }
                        // 10 * 60 * 1000 is 600,000 ms, ten minutes, far longer than the
                        // three-second retry of the install scenery.
                        SceneryHandler.getInstance().postScenery(getName(), bundle, 10 * 60 * 1000);
                    } else {
                        if (DEBUG) {
                            SceneryLog.info("scenery", getName() + ": home is  at the top of screen");
                        }
                        // Written into the caller's bundle, so whoever handles that bundle next
                        // can see it.
                        bundle.putString("scenery_extra_source", "extra_source_home");
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected boolean childHandleScenery(Bundle bundle) {
        Bundle extras = new Bundle();
        extras.putString("scenery_extra_name", getName());
        extras.putString("scenery_extra_entry", "ScenesdkPrivacySenior");
        extras.putString("scenery_extra_recommend_package", getRecommendPackage());
        extras.putString("scenery_extra_recommend_clound_package", getCloudRecommendPackage());
        // Copied straight from the incoming bundle; a missing key puts null into extras.
        extras.putString("scener_extra_switchapp_exit_pkgname", bundle.getString("scener_extra_switchapp_exit_pkgname"));

        SeneryWindowMgr.getInstance(SceneryConfig.getContext()).showSceneryWindow(extras);
        return true;
    }

}
