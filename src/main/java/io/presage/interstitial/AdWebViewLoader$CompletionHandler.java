package io.presage.interstitial;

import io.presage.common.log.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Success callback for the tracking call: arity 0, and it only reads Logger.INSTANCE.
 */
final class AdWebViewLoader$CompletionHandler extends Lambda implements Function0 {
    public static final AdWebViewLoader$CompletionHandler INSTANCE = new AdWebViewLoader$CompletionHandler();

    @Override
    public final Object invoke() {
        resolveLogger();
        return Unit.INSTANCE;
    }

    private static void resolveLogger() {
        Logger logger = Logger.INSTANCE;
    }

    AdWebViewLoader$CompletionHandler() {
        super(0);
    }
}
