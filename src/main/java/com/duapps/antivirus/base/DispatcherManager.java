/*
 * Configures the embedded content SDKs (scenery, result cards, landing page, grid, video data)
 * with fixed ids and the prod environment, and classifies the current user for them. init installs
 * two user-type providers that both call back into resolveUserType, so every SDK gets the same
 * classification, read from preferences at the time it asks.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.baidu.grid.GridConfig;
import com.baidu.grid.GridManager;
import com.baidu.landingpage.LandingPageConfig;
import com.baidu.landingpage.LandingPageSdk;
import com.baidu.resultcard.ResultCardConfig;
import com.baidu.resultcard.ResultCardContext;
import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.SceneryManager;
import com.baidu.usertype.UserType;
import com.baidu.video.DataPipe;
import com.duapps.AppStatePrefs;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.screensaver.ScreenSaverPrefs;

public class DispatcherManager {

    /**
     * Each config object is filled in completely before its init call receives it. The grid data
     * fetch comes only after GridManager.init has run.
     */
    public static void init(Context context) {
        Logger.logDebug("DispatcherManager", "Dispatcher init");
        SceneryConfig sceneryConfig = new SceneryConfig(context, "YOUR_SCENERY_APP_KEY");
        sceneryConfig.appLockRequired = false;
        sceneryConfig.env = "prod";
        sceneryConfig.sid = 147962;
        sceneryConfig.userTypeProvider = new SceneryUserTypeProvider(context);
        SceneryManager.init(sceneryConfig);
        SceneryManager.init(context, "YOUR_SCENERY_APP_KEY");
        ResultCardConfig resultCardConfig = new ResultCardConfig(context, false);
        resultCardConfig.environment = "prod";
        resultCardConfig.sid = 147953;
        resultCardConfig.channelId = 12489;
        resultCardConfig.userTypeProvider = new ResultCardUserTypeProvider(context);
        ResultCardContext.init(resultCardConfig);
        ResultCardContext.init(context, "YOUR_RESULT_CARD_APP_KEY");
        LandingPageConfig landingPageConfig = new LandingPageConfig(context, false);
        landingPageConfig.sid = 14397;
        landingPageConfig.environment = "prod";
        LandingPageSdk.init(landingPageConfig);
        Logger.logDebug("DispatcherManager", "Dispatcher init done");
        GridConfig gridConfig = new GridConfig(context, false);
        gridConfig.slotId1 = 140129;
        gridConfig.slotId2 = 140129;
        gridConfig.environment = "prod";
        // Supplies the title bar view the grid SDK shows on its pages.
        gridConfig.viewProvider = new TitleBarFactory();
        GridManager.init(gridConfig);
        GridManager.fetchGridData(context, AppConstants.GRID_APP_KEY);
        DataPipe.subscribe(context, AppConstants.VIDEO_APP_KEY);
    }

    /**
     * Checks run in a fixed order and the first match wins. The AppPreferences flag gives
     * BUY_USER. Otherwise a non-organic user is PRODUCE_USER when in the refer list and BUY_USER
     * when not. Everyone else is organic, new or old according to AppStatePrefs.
     */
    static UserType resolveUserType(Context context) {
        if(AppPreferences.isFromFacebook()) {
            return UserType.BUY_USER;
        } else if(ScreenSaverPrefs.isNonOrganicUser(context)) {
            return ScreenSaverPrefs.isInReferList(context)?UserType.PRODUCE_USER:UserType.BUY_USER;
        } else if(AppStatePrefs.isNewUser(context)) {
            return UserType.ORGANIC_NEWUSER;
        } else {
            return UserType.ORGANIC_OLDUSER;
        }
    }
}
