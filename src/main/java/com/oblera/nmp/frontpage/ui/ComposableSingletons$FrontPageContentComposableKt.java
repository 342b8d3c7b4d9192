/*
 * Holds two shared composable lambdas for the front page content, each built once with a fixed
 * group key and exposed through its own getter. One takes no receiver and emits no UI. The other
 * is a lazy grid item body that shows the broadcast view for the front page scope. Both run their
 * body only when the composer's skip check passes, and wrap it in trace events while tracing is
 * active.
 */
package com.oblera.nmp.frontpage.ui;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import no.fenrivex.broadcast.BroadcastScope;
import no.fenrivex.broadcast.BroadcastViewKt;

import org.jetbrains.annotations.NotNull;

// Shared composable lambda instances used by the front page content.
public final class ComposableSingletons$FrontPageContentComposableKt {
    @NotNull
    public static final ComposableSingletons$FrontPageContentComposableKt INSTANCE = new ComposableSingletons$FrontPageContentComposableKt();
    /**
     * Runs the skip check and tracing but draws nothing.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> _lambda$_87124521 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-87124521,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        if (composer.shouldExecute(((int) changed & 3) != 2, (int) changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-87124521, (int) changed, -1,
                        "com.oblera.nmp.frontpage.ui.ComposableSingletons$FrontPageContentComposableKt.lambda$-87124521.<anonymous> (FrontPageContentComposable.kt:76)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    /**
     * Item body for a lazy grid: it gets the item scope as its receiver, then the composer and the
     * changed mask boxed as an Integer.
     */
    @NotNull
    private static Function3<LazyGridItemScope, Composer, Integer, Unit> lambda$547071259 = (Function3<LazyGridItemScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(547071259,
            false, (Function3<LazyGridItemScope, Composer, Integer, Unit>) (itemScope, composer, changedBoxed) -> {
        // The mask is unboxed once so the bit tests below can use it.
        int changed = (int) changedBoxed;
        // A null item scope throws here, before any composition work.
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        // Because of the receiver, the mask is tested with 0x11 rather than 3; a result of 16 lets
        // the composer skip, and any other result runs the body.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(547071259, changed, -1,
                        "com.oblera.nmp.frontpage.ui.ComposableSingletons$FrontPageContentComposableKt.lambda$547071259.<anonymous> (FrontPageContentComposable.kt:368)");
            }
            // Always uses the FRONTPAGE scope; the last argument is the changed mask passed on to
            // BroadcastView.
            BroadcastViewKt.BroadcastView(BroadcastScope.FRONTPAGE, composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$_87124521$frontpage_toriRelease() {
        return _lambda$_87124521;
    }

    @NotNull
    public final Function3<LazyGridItemScope, Composer, Integer, Unit> getLambda$547071259$frontpage_toriRelease() {
        return lambda$547071259;
    }
}
