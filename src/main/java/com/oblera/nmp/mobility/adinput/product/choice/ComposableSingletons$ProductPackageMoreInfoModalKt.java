/*
 * Holds two composable lambdas, each created once as a static field and wrapped by
 * composableLambdaInstance with an integer key that the lambda also passes to traceEventStart. One
 * is row-scoped and draws an icon from the theme. The other renders ProductPackageMoreInfoModal
 * with a sheet state, a no-op dismiss callback, the string "Standard" and two sample sections.
 * Both follow the same shape: ask the composer whether to run, open a trace event if tracing,
 * draw, close the trace, or else skip the group. The public getters return the stored instances.
 */
package com.oblera.nmp.mobility.adinput.product.choice;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackageSection;
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackageSectionParagraph;
import com.oblera.nmp.warp.components.WarpIconKt;
import com.oblera.nmp.warp.theme.WarpIconResource;
import com.oblera.nmp.warp.theme.WarpIconResources;
import com.oblera.nmp.warp.theme.WarpTheme;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

// Composable lambdas for the close button and the preview of ProductPackageMoreInfoModal.
public final class ComposableSingletons$ProductPackageMoreInfoModalKt {
    /**
     * Shared instance through which callers reach the getters. The lambdas sit in static fields,
     * so they are built once when the class loads.
     */
    @NotNull
    public static final ComposableSingletons$ProductPackageMoreInfoModalKt INSTANCE = new ComposableSingletons$ProductPackageMoreInfoModalKt();
    /**
     * The first parameter is RowScope, so this lambda fits only a row-scoped slot. Its body uses
     * no RowScope member.
     */
    @NotNull
    private static Function3<RowScope, Composer, Integer, Unit> _lambda$_1792796545 = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-1792796545,
            false, (Function3<RowScope, Composer, Integer, Unit>) (rowScope, composer, changedBoxed) -> {
        // The changed flags arrive boxed and are unboxed once here.
        int changed = (int) changedBoxed;
        // changed & 0x11 keeps bits 0 and 4. With changed = 16 the mask gives 16, so the first
        // argument is false and the low bit is 0. With changed = 17 it gives 17, so the first
        // argument is true. When shouldExecute returns false, the else branch skips this group and
        // keeps what it recorded before.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            // The trace event opens only while tracing is in progress. The matching traceEventEnd
            // sits in the same branch, so any early return added inside the branch must still end
            // the event.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1792796545, changed, -1,
                        "com.oblera.nmp.mobility.adinput.product.choice.ComposableSingletons$ProductPackageMoreInfoModalKt.lambda$-1792796545.<anonymous> (ProductPackageMoreInfoModal.kt:95)");
            }
            // The icon resource and theme values are read through this composer, so they follow
            // the current theme when it recomposes.
            WarpIconResource close = WarpIconResources.INSTANCE.getClose(composer, WarpIconResources.$stable);
            WarpTheme theme = WarpTheme.INSTANCE;
            int themeStable = WarpTheme.$stable;
            // The size is the theme's default icon dimension and the tint is its subtle icon
            // colour. The first argument is null.
            WarpIconKt.WarpIcon_EfRbmQ0(null, close, theme.getDimensions(composer, themeStable).getIcon().getDefault_D9Ej5fM(),
                    theme.getColors(composer, themeStable).getIcon().getSubtle_0d7_KjU(), composer,
                    WarpIconResource.$stable << 3, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    @NotNull
    private static Function2<Composer, Integer, Unit> _lambda$_1320400837 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1320400837,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        if (composer.shouldExecute(((int) changed & 3) != 2, (int) changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1320400837, (int) changed, -1,
                        "com.oblera.nmp.mobility.adinput.product.choice.ComposableSingletons$ProductPackageMoreInfoModalKt.lambda$-1320400837.<anonymous> (ProductPackageMoreInfoModal.kt:247)");
            }
            // The sheet state comes from a remember-based helper, so the same state is kept across
            // recompositions of this lambda.
            SheetState sheetState = ModalBottomSheetKt.rememberModalBottomSheetState(false, null, composer, 0, 3);
            // On the first composition the slot holds Composer.Empty, so a no-op dismiss callback
            // is stored. Later runs get that same instance back.
            Object onDismissRequest = composer.rememberedValue();
            if (onDismissRequest == Composer.Companion.getEmpty()) {
                onDismissRequest = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onDismissRequest);
            }
            // Each sample section has one paragraph. The first passes true with null support text
            // and the second passes false with support text, so both section variants are drawn.
            ProductPackageMoreInfoModalKt.ProductPackageMoreInfoModal(null, sheetState, (Function0) onDismissRequest, "Standard",
                    CollectionsKt.listOf(new ProductPackageSection[]{new ProductPackageSection("Product info heading 1",
                    CollectionsKt.listOf(new ProductPackageSectionParagraph("Product info paragraph heading 1",
                    "Product info paragraph content 1")), true, null),
                    new ProductPackageSection("Product info heading 2",
                    CollectionsKt.listOf(new ProductPackageSectionParagraph("Product info paragraph heading 2",
                    "Product info paragraph content 2")), false, "Support text for disabled section")}), composer, 3456,
                    1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$_1320400837$mobility_adinput_toriRelease() {
        return _lambda$_1320400837;
    }

    @NotNull
    public final Function3<RowScope, Composer, Integer, Unit> getLambda$_1792796545$mobility_adinput_toriRelease() {
        return _lambda$_1792796545;
    }
}
