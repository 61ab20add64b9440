package io.presage.interstitial;

import io.presage.common.log.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Function reference to Logger.e(Throwable)
final class AdWebViewLoader$ErrorHandler extends FunctionReference implements Function1 {
    public static final AdWebViewLoader$ErrorHandler INSTANCE = new AdWebViewLoader$ErrorHandler();

    /**
     * The argument is the Throwable passed to Logger.e. Unit, Kotlin's no-value result, is returned
     * because Function1 must return an Object.
     */
    @Override
    public final Object invoke(Object p1) {
        resolveLogger();
        Logger.INSTANCE.e((Throwable) p1);
        return Unit.INSTANCE;
    }

    private static void resolveLogger() {
        Logger logger = Logger.INSTANCE;
    }

    /**
     * Owner, name and JVM signature describe the referenced function for Kotlin reflection, so
     * they must stay in step with Logger.e.
     */
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Logger.class);
    }

    @Override
    public final String getName() {
        return "e";
    }

    @Override
    public final String getSignature() {
        return "e(Ljava/lang/Throwable;)V";
    }

    /**
     * Arity 1: the function takes one argument.
     */
    AdWebViewLoader$ErrorHandler() {
        super(1);
    }
}
