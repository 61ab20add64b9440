/*
 * Card of kind 3 that asks the user to grant notification access. Its title joins the guide title
 * and content strings. Each show raises the stored show count and last show time that
 * NotiGuideTrigger checks. A click turns take-over on through
 * LocalNotificationManager.setTakeOver. If access is already granted and nothing was launched, it
 * confirms with a toast and dispatches event 3 with null data; in every other case it dismisses
 * the lock screen.
 */
package com.lemon.sweetcandy.notification.guide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.LockScreenHelper;
import com.lemon.sweetcandy.StringIds;
import com.lemon.sweetcandy.SweetCandyDrawableIds;
import com.lemon.sweetcandy.notification.LocalNotificationManager;
import com.lemon.sweetcandy.notification.NotificationListenerHelper;
import com.lemon.sweetcandy.util.DebugLog;
import com.lemon.sweetcandy.util.EventTracker;

import java.util.Locale;

public class NotiGuideCard extends BaseCardItem {

    public NotiGuideCard() {
        type = 1;
    }

    @Override
    public int getCardKind() {
        return 3;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        Locale locale = Locale.getDefault();
        String space;
        if (locale == null) {
            //无法获取默认语言则使用英文模式，添加空格
            space = " ";
        } else if ("zh".equals(locale.getLanguage())) { //CHS/CHT in Chinese
            //中文模式不添加空格
            space = "";
        } else {
            //其他语言添加空格
            space = " ";
        }
        return context.getString(StringIds.lock_screen_noti_guide_title) + space + context.getString(StringIds.lock_screen_noti_guide_content);
    }

    @Override
    public CharSequence getDescription() {
        return context.getString(StringIds.lock_screen_noti_guide_content);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(SweetCandyDrawableIds.lockscreen_noti_gudie_icon);
    }

    @Override
    public void onShow() {
        if(DebugLog.DEBUG){
            DebugLog.info("NotiGuideCard","noti guide card onShow");
        }
        CandyTimeStore prefs = CandyTimeStore.getInstance(context);
        // Increments the stored count; for example, 2 becomes 3, and the trigger stops offering
        // the card once the count reaches the limit.
        int showTime = prefs.getGuideShowCount() + 1;
        prefs.setGuideShowCount(showTime);
        prefs.setGuideLastShowTime(System.currentTimeMillis());
        EventTracker.report(context,"ls_nfk","ls_ngs");
        if (DebugLog.DEBUG) {
            DebugLog.debug("NotiGuideCard","noti guide card show count:" + showTime);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onClick() {
        if(DebugLog.DEBUG){
            DebugLog.info("NotiGuideCard","noti guide card onClick");
        }
        EventTracker.report(context, "ls_nfk", "ls_ngoc");

        Activity activity = CardManager.getInstance().getActivity();
        // The screen's activity, as held by CardManager, is the context used to launch the
        // settings or guide flow.
        boolean showed = LocalNotificationManager.setTakeOver(activity, true);
        if (NotificationListenerHelper.isNotificationListenerEnabled(context)) {
            EventTracker.report(context, "ls_nfk", "ls_ngost");
            // A false result with access enabled means the preference is now on and nothing was
            // launched, so the lock screen stays up.
            if (!showed) {
                Toast.makeText(context, StringIds.lock_screen_notif_access_success_msg, Toast.LENGTH_SHORT).show();
                CardManager.getInstance().dispatch(getCardKind(), getData());
                return;
            }
        }
        LockScreenHelper.dismiss(context);
    }

}
