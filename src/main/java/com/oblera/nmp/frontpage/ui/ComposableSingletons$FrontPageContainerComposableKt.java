/*
 * Keeps one shared composable lambda for the front page container, built once when the class loads
 * and returned by a getter, so every caller gets the same instance. The lambda emits no UI; it
 * only runs Compose's skip check and optional tracing.
 */
package com.oblera.nmp.frontpage.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

// Shared composable lambda instances used by the front page container.
public final class ComposableSingletons$FrontPageContainerComposableKt {
    @NotNull
    public static final ComposableSingletons$FrontPageContainerComposableKt INSTANCE = new ComposableSingletons$FrontPageContainerComposableKt();
    /**
     * Built with a fixed group key and tracking turned off; the same key goes to traceEventStart
     * so trace events match this lambda.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> _lambda$_1592065217 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1592065217,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        // When the low two bits of the changed mask equal 2, the composer may skip the body; any
        // other value makes it run.
        if (composer.shouldExecute(((int) changed & 3) != 2, (int) changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1592065217, (int) changed, -1,
                        "com.oblera.nmp.frontpage.ui.ComposableSingletons$FrontPageContainerComposableKt.lambda$-1592065217.<anonymous> (FrontPageContainerComposable.kt:144)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$_1592065217$frontpage_toriRelease() {
        return _lambda$_1592065217;
    }
}
