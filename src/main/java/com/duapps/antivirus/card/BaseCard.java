/*
 * Base for result-page cards: holds the sort position and entrance type, records where the user
 * came from, orders cards, removes a card from whichever adapter hosts it, sends show and click
 * stats, and builds subclasses from key strings. A host calls bindInList or bindInPage. Each of
 * these sets enterFrom and fromList before handing off to the subclass's bindView, and notifyHost
 * later reads fromList to pick the adapter type. Subclasses supply the view type, name, show rule
 * and binding, and call reportShow and reportClick from their bindings.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.card.ui.CardAdapter;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.security.antivirus.CleanResultActivity;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw Comparable whose compareTo casts to BaseCard, so comparing with any other type throws
 * ClassCastException.
 */
public abstract class BaseCard implements Comparable {
    /**
     * Subclasses clear this after their first reportShow so rebinding in a scrolling list does not
     * repeat the show event.
     */
    protected boolean needsShowReport = true;
    protected boolean visible = true;
    protected EntranceType resultPage;
    /**
     * Application context taken at construction; subclasses use it for resource strings.
     */
    protected final Context context;
    /**
     * Null until a bind method runs; it is sent as "enter" in every stats event.
     */
    protected String enterFrom;
    /**
     * True after bindInList (CardAdapter host), false after bindInPage (CardListAdapter host);
     * notifyHost depends on it.
     */
    private boolean fromList;
    /**
     * Sort key read by compareByPosition; it can change later through setPosition.
     */
    private int position;

    @Override
    public int compareTo(Object another) {
        return compareByPosition((BaseCard) another);
    }

    public BaseCard(EntranceType fromType, int position) {
        this.position = position;
        this.resultPage = fromType;
        context = AntivirusApp.getInstance();
    }

    public void bindInList(Activity activity, CardHolder holder
            , CardAdapter notifier, int position) {
        // The source comes from the hosting activity's own getter for the three known activity
        // types; a null activity or any other type records "unknown".
        if (activity == null) {
            enterFrom = "unknown";
        } else if (activity instanceof MainActivity) {
            enterFrom = ((MainActivity) activity).getEnterSource();
        } else if (activity instanceof PrivacyCleanActivity) {
            enterFrom = ((PrivacyCleanActivity) activity).getEnterSource();
        } else if (activity instanceof CleanResultActivity) {
            enterFrom = ((CleanResultActivity) activity).getEnterFrom();
        } else {
            enterFrom = "unknown";
        }
        // Set before bindView so that a later notifyHost from this card targets a CardAdapter.
        fromList = true;
        bindView(activity, holder, notifier, position);
    }

    public void bindInPage(Activity activity, CardHolder holder
            , CardListAdapter notifier, int position) {
        if (activity == null) {
            enterFrom = "unknown";
        } else if (activity instanceof MainActivity) {
            enterFrom = ((MainActivity) activity).getEnterSource();
        } else if (activity instanceof PrivacyCleanActivity) {
            enterFrom = ((PrivacyCleanActivity) activity).getEnterSource();
        } else if (activity instanceof CleanResultActivity) {
            enterFrom = ((CleanResultActivity) activity).getEnterFrom();
        } else {
            enterFrom = "unknown";
        }
        // Page mode: a later notifyHost targets a CardListAdapter instead.
        fromList = false;
        bindView(activity, holder, notifier, position);
    }

    public abstract CardViewType getCardType();

    public abstract void bindView(Activity activity, CardHolder holder, Object notifier, int position);

    public abstract boolean shouldShow(EntranceType fromType);

    public abstract String getCardName();

    /**
     * Removes this card from its host. In list mode the notifier must be a CardAdapter, in page
     * mode a CardListAdapter; if the notifier is the wrong type for the mode, nothing is removed.
     */
    protected void notifyHost(Object notifier) {
        if (fromList) {
            if (notifier instanceof CardAdapter) {
                CardAdapter adapter = (CardAdapter) notifier;
                adapter.remove(this);
                // The list does not redraw after the removal until it is notified here.
                adapter.notifyDataSetChanged();
            }
        } else {
            if (notifier instanceof CardListAdapter) {
                ((CardListAdapter) notifier).removeCard(this);
            }
        }
    }

    public void onDetach() {
    }

    public void onResume() {
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Lower positions come first; on a tie a NativeAdListCard comes first, and if both are ads the
     * result is 0.
     */
    public int compareByPosition(BaseCard card) {
        if (this.position < card.position) {
            return -1;
        } else if (this.position > card.position) {
            return 1;
        } else {
            // on equal positions the ad card goes first
            if (this.position == card.position
                    && this instanceof NativeAdListCard && !(card instanceof NativeAdListCard)) {
                return -1;
            } else if (this.position == card.position
                    && card instanceof NativeAdListCard && !(this instanceof NativeAdListCard)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Click events carry action "anti_rcc" plus the sub-area tag passed in.
     */
    protected void reportClick(int position, String localPosition) {
        sendStats("anti_rcc", position, localPosition);
    }

    /**
     * Shared builder for both event kinds. It sends entrance key, action, source, card name,
     * position, and the entrance title and description under the "anti_card" event. resultPage
     * must be non-null: a NullPointerException here is not caught, since only JSONException is,
     * and a JSONException drops the event after printing.
     */
    private void sendStats(String type, int position, String localPosition) {
        try {
            JSONObject value = new JSONObject();
            value.put("anti_type", resultPage.getKey());
            value.put("action", type);
            value.put("enter", enterFrom);
            value.put("card_name", getCardName());
            value.put("anti_pos", position);
            value.put("result_card_source", resultPage.getTitle());
            value.put("card_page_state", resultPage.getDescription());

            // Only clicks with a non-null tag get "click_card_position"; show events pass null and
            // never include it.
            if ("anti_rcc".equals(type) && localPosition != null) {
                value.put("click_card_position", localPosition);
            }

            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("anti_card", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void reportShow(int position) {
        sendStats("anti_show", position, null);
    }

    /**
     * Factory keyed by CardKey keys. Returns null for unknown keys and for TABOOLA, which has no
     * branch here.
     */
    public static BaseCard create(final String cardType, int position, EntranceType fromType) {
        // Each check calls equals on the constant key, so a null cardType matches nothing and
        // falls through to null without throwing.
        if (CardKey.RENSAZA.key.equals(cardType)) {
            return new RensaZaCard(fromType, position);
        }

        if (CardKey.RATE.key.equals(cardType)) {
            return new RateCard(fromType, position);
        }

        if (CardKey.UPDATE.key.equals(cardType)) {
            return new UpdateCard(fromType, position);
        }

        if (CardKey.DISPATCHER.key.equals(cardType)) {
            return new DispatcherCard(fromType, position);
        }

        if (CardKey.SCREEN.key.equals(cardType)) {
            return new ScreensaverCard(fromType, position);
        }

        if (CardKey.SDCARD.key.equals(cardType)) {
            return new SdCardCard(fromType, position);
        }

        if (CardKey.FUNC_BREAK_INFO.key.equals(cardType)) {
            return new BreakInCard(fromType, position);
        }

        if (CardKey.FUNC_NEW_CALL.key.equals(cardType)) {
            return new CallHistoryCard(fromType, position);
        }

        if (CardKey.FUNC_NEW_NET_PRIVACY.key.equals(cardType)) {
            return new BrowserHistoryCard(fromType, position);
        }

        if (CardKey.AD.key.equals(cardType)) {
            return new NativeAdListCard(fromType, position);
        }

        if (CardKey.RENSAZA_RECOMMEND.key.equals(cardType)) {
            return new RensaZaRecommendCard(fromType, position);
        }

        if (CardKey.ACTIVITER.key.equals(cardType)) {
            return new ActiviterCard(fromType, position);
        }

        if (CardKey.PRIVACY_IMAGE_VIDEO_APPLOCK.key.equals(cardType)) {
            return new PrivacyMediaCard(fromType, position);
        }

        if (CardKey.VIRUS_SCAN.key.equals(cardType)) {
            return new VirusScanCard(fromType, position);
        }

        if (CardKey.PICTURE_HIDE.key.equals(cardType)) {
            return new PictureHideCard(fromType, position);
        }

        if (CardKey.VIDEO_HIDE.key.equals(cardType)){
            return new HideVideoCard(fromType, position);
        }

        if (CardKey.APPLOCK.key.equals(cardType)){
            return new AppLockCard(fromType, position);
        }

        if (CardKey.WIFI_DETECT.key.equals(cardType)){
            return new WifiDetectCard(fromType, position);
        }

        if (CardKey.SWIPE_GUIDE.key.equals(cardType)){
            return new SwipeCard(fromType, position);
        }

        // Any key without a branch above lands here, including a key that CardKey defines but this
        // factory does not handle.
        return null;
    }
}
