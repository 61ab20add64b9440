package com.renrelix.fsdk.global;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import app.util.CallerHelper;

import c.blacklist.BlackListDialog;
import c.blacklist.BlackListSettingDialog;
import c.blacklist.BlackListTypeDialog;
import c.blacklist.BlackNumberInputDialog;

import com.renrelix.fsdk.ad.ui.BaseAdCard;
import com.renrelix.fsdk.ad.ui.BaseCallCardActivity;
import com.renrelix.fsdk.ad.ui.CallCardFloatManager;
import com.renrelix.fsdk.ad.ui.CallReminderView;
import com.renrelix.fsdk.ad.ui.CallSettingView;
import com.renrelix.fsdk.ad.ui.PolicyTipsView;
import com.renrelix.fsdk.ad.ui.PrivacyPolicyView;
import com.renrelix.fsdk.core.RenreLixSdk;

import java.util.ArrayList;

/**
 * The caller-ID SDK's page router. Codes: 13 call reminder switches, 18 block list, 19 block type,
 * 20/21 number input (exact/prefix), 22 block settings, 23 settings menu, 24 privacy policy; 27
 * the privacy tips over a card that waits for consent; 1 closes every page; 2 (consent given)
 * shows the waiting card's ad. Each page is a window over the call screen, on top of the last.
 */
public final class GlobalActions {
    private static final ArrayList<BaseAdCard> pages = new ArrayList<BaseAdCard>();
    private static BaseCallCardActivity callCardActivity;

    private GlobalActions() {
    }

    public static void setCallCardActivity(BaseCallCardActivity activity) {
        callCardActivity = activity;
    }

    public static void perform(int code) {
        switch (code) {
            case 1:
                while (!pages.isEmpty()) {
                    removeCard(pages.get(pages.size() - 1));
                }
                break;
            case 2:
                CallCardFloatManager manager = CallCardFloatManager.getInstance();
                manager.visible = true;
                manager.refreshCard();
                manager.fillCardContainer();
                if (callCardActivity != null) {
                    callCardActivity.fillCardContainer();
                }
                break;
            case 13:
                open(new CallReminderView());
                break;
            case 18:
                open(new BlackListDialog());
                break;
            case 19:
                open(new BlackListTypeDialog());
                break;
            case 20:
            case 21:
                open(new BlackNumberInputDialog(code));
                break;
            case 22:
                open(new BlackListSettingDialog());
                break;
            case 23:
                open(new CallSettingView());
                break;
            case 24:
                open(new PrivacyPolicyView());
                break;
            case 27:
                open(new PolicyTipsView());
                break;
            default:
                break;
        }
    }

    public static void showPage(int code) {
        perform(code);
    }

    public static void startAction(int code) {
        perform(code);
    }

    public static void performAction(int code) {
        perform(code);
    }

    public static void dispatch(int code) {
        perform(code);
    }

    public static void dispatchAction(int code) {
        perform(code);
    }

    public static void openSettings(int code) {
        perform(code);
    }

    public static void performDismissAction(int code) {
        perform(code);
    }

    public static void performConfirmAction(int code) {
        perform(code);
    }

    /** Shows a confirmation page; its answer reaches the open pages as code * 1000 + 1 (yes) or + 0. */
    public static void startDialogAction(int code, BaseAdCard dialog) {
        if (dialog instanceof DialogFactory.ConfirmCard) {
            ((DialogFactory.ConfirmCard) dialog).code = code;
        }
        open(dialog);
    }

    /** Tells the open pages of a change (0 the block list changed, or a dialog's answer). */
    public static void notifyPages(int code) {
        for (BaseAdCard page : new ArrayList<BaseAdCard>(pages)) {
            page.onSizeChanged(code);
        }
    }

    /** Takes the page's window away. */
    public static void removeCard(BaseAdCard card) {
        if (!pages.remove(card)) {
            return;
        }
        View view = card.getView();
        WindowManager wm = windowManager();
        if (wm != null && view != null && view.getParent() != null) {
            wm.removeView(view);
        }
    }

    /** The open pages, the top one last. */
    public static ArrayList<BaseAdCard> getPages() {
        return new ArrayList<BaseAdCard>(pages);
    }

    private static WindowManager windowManager() {
        Context context = RenreLixSdk.getAppContext();
        return context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static void open(BaseAdCard page) {
        WindowManager wm = windowManager();
        if (wm == null) {
            return;
        }
        page.createView();
        page.bindData();
        View view = page.getView();
        if (view == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, CallerHelper.adjustApiLevel(WindowManager.LayoutParams.TYPE_PHONE),
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        try {
            wm.addView(view, params);
            pages.add(page);
        } catch (RuntimeException e) {
            // no permission to draw over other apps
        }
    }
}
