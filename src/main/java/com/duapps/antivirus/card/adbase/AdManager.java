/*
 * Process-wide registry that hands out ad controllers and view factories by card type. Controllers
 * are created on first request with the application context and the type's weight as ad slot. They
 * are then cached under the type's value, so later calls share one instance. View factories are
 * built fresh on every call. NATIVE yields null from both methods, and unsupported types are
 * logged and also yield null.
 */
package com.duapps.antivirus.card.adbase;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.CardType;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static AdManager instance;

    private Map<String, BaseAdController> adControllers = new HashMap<>();

    private Map<String, AdViewFactory> viewFactories = new HashMap<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        // Double-checked init: the second null check inside the lock stops two threads that both
        // saw null from each creating an instance.
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public BaseAdController getAdController(CardType type) {
        BaseAdController controller = adControllers.get(type.getValue());
        if (null == controller) {
            switch (type) {
                case NATIVE:
                    break;
                case CONTENT:
                    // type.weight becomes the controller's ad slot, which AdLoadTask later uses as
                    // the placement id.
                    controller = new ContentAdController(AntivirusApp.getInstance(), type.weight);
                    adControllers.put(type.getValue(), controller);
                    break;
                case TRIGGER:
                    controller = new TriggerAdController(AntivirusApp.getInstance(), type.weight);
                    adControllers.put(type.getValue(), controller);
                    break;
                default:
                    Logger.logError("DuAdManager", "Not supported ad type: " + type.getValue());
                    break;
            }
        }
        return controller;
    }

    public AdViewFactory getViewFactory(CardType type) {
        AdViewFactory factory = null;
        switch (type) {
            case NATIVE:
                break;
            case CONTENT:
                factory = new ContentAdViewFactory();
                break;
            case TRIGGER:
                factory = new TriggerAdViewFactory();
                break;
            default:
                Logger.logError("DuAdManager", "Not supported ad type: " + type.getValue());
                break;
        }
        return factory;
    }
}
