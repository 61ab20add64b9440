package com.duapps.resultcard;

import android.content.Context;

import com.duapps.antivirus.R;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.ScenePrefs;
import com.duapps.utils.PackageInstallChecker;

/**
 * The built-in recommend cards, taken in turn: after the one shown last (ScenePrefs' native
 * index), the next whose app is not installed.
 */
public class CollageCardManager {
    private static final CollageCard[] CARDS = {
            new CollageCard("com.rensaza.callerid", DrawableResources.ds_resultpage_caller_icon,
                    NotifyStrings.ds_renrelix_card_full_title, NotifyStrings.ds_renrelix_card_full_desc),
            new CollageCard("com.daldato.dxbs", DrawableResources.new_res_page_battery,
                    NotifyStrings.new_res_page_battery_title, R.string.new_res_page_battery_collage_desc),
            new CollageCard("com.daldato.optimizer.duplay", DrawableResources.new_res_page_booster,
                    NotifyStrings.new_res_page_booster_title, R.string.new_res_page_booster_collage_desc),
    };

    /** The index of the next card to show, or -1 when every card's app is installed. */
    public static int getCardIndex(Context context) {
        int last = ScenePrefs.getNativeIndex(context);
        for (int i = 1; i <= CARDS.length; i++) {
            int index = (last + i) % CARDS.length;
            if (!PackageInstallChecker.isInstalled(context, CARDS[index].pkgName)) {
                return index;
            }
        }
        return -1;
    }

    /** The card at this index, or null when there is none. */
    public static CollageCard getCard(int index) {
        return index >= 0 && index < CARDS.length ? CARDS[index] : null;
    }
}
