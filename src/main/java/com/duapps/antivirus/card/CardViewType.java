/*
 * Maps each card view type to the holder class that displays it, and builds a fresh holder
 * reflectively through that class's no-argument constructor. Several types share a holder:
 * CommonStyleOneHolder serves PHONE, VIDEO_HIDE and FUNC_NEW_CALL, and CommonStyleTwoHolder serves
 * FUNC_NEW_NET_PRIVACY and VIRUS_SCAN. Reflection failures come back as IllegalArgumentException
 * with the original exception as its cause, so callers see an unchecked error.
 */
package com.duapps.antivirus.card;

import com.duapps.antivirus.card.ui.BaiduResultCard;
import com.duapps.antivirus.card.ui.AdCardHolder;
import com.duapps.antivirus.card.ui.CachedAdCard;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.CommonResultCard;
import com.duapps.antivirus.card.ui.CommonStyleOneHolder;
import com.duapps.antivirus.card.ui.CommonStyleThreeHolder;
import com.duapps.antivirus.card.ui.CommonStyleTwoHolder;
import com.duapps.antivirus.card.ui.ContentAdCard;
import com.duapps.antivirus.card.ui.HidePictureCardHolder;
import com.duapps.antivirus.card.ui.PrivacyCardHolder;
import com.duapps.antivirus.card.ui.RateCardHolder;
import com.duapps.antivirus.card.ui.ScreensaverCardHolder;
import com.duapps.antivirus.card.ui.SdcardCardHolder;
import com.duapps.antivirus.card.ui.SmallAdCard;
import com.duapps.antivirus.card.ui.SwipeGuideCard;
import com.duapps.antivirus.card.ui.WifiScanCard;

public enum CardViewType {
    DISPATCHER(AdCardHolder.class),
    ACTIVITER(BaiduResultCard.class),
    RATE(RateCardHolder.class),
    AD(CachedAdCard.class),

    TABOOLA(ContentAdCard.class),
    UPDATE(SmallAdCard.class),
    SCREENSAVER(ScreensaverCardHolder.class),
    RENSAZA(CommonResultCard.class),
    SDCARD(SdcardCardHolder.class),

    FUNC_NEW_NET_PRIVACY(CommonStyleTwoHolder.class),
    PHONE(CommonStyleOneHolder.class),
    PRIVACY_TAB2(PrivacyCardHolder.class),
    RENSAZA_RECOMMEND(com.duapps.antivirus.card.ui.RensaZaCard.class),
    PICTURE_HIDE(HidePictureCardHolder.class),
    /**
     * The holder type that AppLockCard.bindView casts to, so the two must stay in step.
     */
    APPLOCK(com.duapps.antivirus.card.ui.AppLockCard.class),
    VIDEO_HIDE(CommonStyleOneHolder.class),
    WIFI_DETECT(WifiScanCard.class),
    VIRUS_SCAN(CommonStyleTwoHolder.class),
    FUNC_NEW_CALL(CommonStyleOneHolder.class),
    /**
     * The holder type that BreakInCard.bindView casts to.
     */
    FUNC_BREAK_INFO(CommonStyleThreeHolder.class),
    SWIPE_GUIDE(SwipeGuideCard.class);

    /**
     * Each class needs an accessible no-argument constructor and must not be abstract, or
     * createView fails.
     */
    Class<? extends CardHolder> cardClass;

    CardViewType(Class<? extends CardHolder> cardClass) {
        this.cardClass = cardClass;
    }

    public CardHolder createView() {
        try {
            // Class.newInstance calls the no-argument constructor. Exceptions thrown by the
            // constructor itself pass through unwrapped, outside the two catches below.
            return cardClass.newInstance();
        } catch (InstantiationException e) {
            IllegalArgumentException illegal = new IllegalArgumentException("the mClass in CardViewType can not be instantiate");
            // initCause keeps the reflection failure attached, since this exception type is built
            // here without a cause argument.
            illegal.initCause(e);
            throw illegal;
        } catch (IllegalAccessException e) {
            IllegalArgumentException illegal = new IllegalArgumentException("the constructor of class " + cardClass.getName() + " in CardViewType can not be access");
            illegal.initCause(e);
            throw illegal;
        }
    }
}
