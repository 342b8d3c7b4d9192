/*
 * Holds five composable lambdas, each created once as a static field and wrapped by
 * composableLambdaInstance with an integer key that the lambda also passes to traceEventStart. One
 * draws the back arrow icon. The other four render ProductPackagesScreen in the Empty, Error,
 * Loading and Success view states, each with no-op callbacks stored in the composition. Every
 * lambda follows one shape: ask shouldExecute, open a trace event if tracing, draw, close the
 * trace, or else skip the group. Each field has a public getter that returns the stored instance.
 */
package com.oblera.nmp.mobility.adinput.product.choice;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs;
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackage;
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackageSection;
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackageSectionParagraph;
import com.oblera.nmp.mobility.adinput.product.choice.domain.UpsellOption;
import com.oblera.nmp.mobility.adinput.product.presentation.ProductPackageArgs;
import com.oblera.nmp.warp.theme.WarpTheme;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.fenrivex.android.domain.AdInType;
import no.fenrivex.dna.R;

import org.jetbrains.annotations.NotNull;

// Composable lambdas for the back icon and the previews of ProductPackagesScreen in each view state.
public final class ComposableSingletons$ProductPackagesScreenKt {
    /**
     * Shared instance through which callers reach the getters. The fields are static, so each
     * lambda is built once when the class loads, not on every composition.
     */
    @NotNull
    public static final ComposableSingletons$ProductPackagesScreenKt INSTANCE = new ComposableSingletons$ProductPackagesScreenKt();
    /**
     * Draws the back arrow painter with the back string as its content description, tinted with
     * the theme's default icon colour. The third argument is null.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> _lambda$_201251975 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-201251975,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        // shouldExecute gets whether changed & 3 differs from 2, plus the low bit. With changed =
        // 2 it receives false and 0. With changed = 3 it receives true and 1. When it returns
        // false, the else branch skips the group and keeps its earlier output.
        if (composer.shouldExecute(((int) changed & 3) != 2, (int) changed & 1)) {
            // The trace event opens only while tracing is in progress. It is closed by the
            // traceEventEnd in the same branch, so a new early return inside the branch must still
            // end the event.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-201251975, (int) changed, -1,
                        "com.oblera.nmp.mobility.adinput.product.choice.ComposableSingletons$ProductPackagesScreenKt.lambda$-201251975.<anonymous> (ProductPackagesScreen.kt:123)");
            }
            // The painter and the string are resolved from resources through this composer on each
            // run that is not skipped.
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.ic_arrow_back_primary_24dp,
                    composer, 0), StringResources_androidKt.stringResource(R.string.back, composer, 0), null,
                    WarpTheme.INSTANCE.getColors(composer, WarpTheme.$stable).getIcon().getDefault_0d7_KjU(), composer,
                    0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$2015108823 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(2015108823,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        if (composer.shouldExecute(((int) changed & 3) != 2, (int) changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2015108823, (int) changed, -1,
                        "com.oblera.nmp.mobility.adinput.product.choice.ComposableSingletons$ProductPackagesScreenKt.lambda$2015108823.<anonymous> (ProductPackagesScreen.kt:624)");
            }
            // Empty is a singleton object, so every run renders the same state instance.
            ProductPackagesViewState.Empty empty = ProductPackagesViewState.Empty.INSTANCE;
            // The three rememberedValue reads take slots in call order. On the first composition
            // each returns Composer.Empty, so a no-op is stored. Later runs get the same three
            // instances back. Reordering these reads, or adding another remembered read between
            // them, would change which slot each read returns.
            Object onBack = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (onBack == companion.getEmpty()) {
                onBack = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onBack);
            }
            Function0 onBackFunction = (Function0) onBack;
            Object onSelectChoice = composer.rememberedValue();
            if (onSelectChoice == companion.getEmpty()) {
                // The selection callback takes a ProductPackageArgs and ignores it, so choosing a
                // package does nothing here.
                onSelectChoice = (Function1<ProductPackageArgs, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(onSelectChoice);
            }
            Function1 onSelectChoiceFunction = (Function1) onSelectChoice;
            Object onHelpButtonClick = composer.rememberedValue();
            if (onHelpButtonClick == companion.getEmpty()) {
                onHelpButtonClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onHelpButtonClick);
            }
            // The callbacks are cast back from Object because rememberedValue returns untyped
            // values.
            ProductPackagesScreenKt.ProductPackagesScreen(empty, onBackFunction, onSelectChoiceFunction, (Function0) onHelpButtonClick, composer, 3510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda$1615961532 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1615961532,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        if (composer.shouldExecute(((int) changed & 3) != 2, (int) changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1615961532, (int) changed, -1,
                        "com.oblera.nmp.mobility.adinput.product.choice.ComposableSingletons$ProductPackagesScreenKt.lambda$1615961532.<anonymous> (ProductPackagesScreen.kt:642)");
            }
            // Uses the same callbacks as the Empty state, but in this lambda's own group, so its
            // remembered slots are separate from the other lambdas' slots.
            ProductPackagesViewState.Error error = ProductPackagesViewState.Error.INSTANCE;
            Object onBack = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (onBack == companion.getEmpty()) {
                onBack = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onBack);
            }
            Function0 onBackFunction = (Function0) onBack;
            Object onSelectChoice = composer.rememberedValue();
            if (onSelectChoice == companion.getEmpty()) {
                onSelectChoice = (Function1<ProductPackageArgs, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(onSelectChoice);
            }
            Function1 onSelectChoiceFunction = (Function1) onSelectChoice;
            Object onHelpButtonClick = composer.rememberedValue();
            if (onHelpButtonClick == companion.getEmpty()) {
                onHelpButtonClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onHelpButtonClick);
            }
            ProductPackagesScreenKt.ProductPackagesScreen(error, onBackFunction, onSelectChoiceFunction, (Function0) onHelpButtonClick, composer, 3510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    @NotNull
    private static Function2<Composer, Integer, Unit> _lambda$_1261962796 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1261962796,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        if (composer.shouldExecute(((int) changed & 3) != 2, (int) changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1261962796, (int) changed, -1,
                        "com.oblera.nmp.mobility.adinput.product.choice.ComposableSingletons$ProductPackagesScreenKt.lambda$-1261962796.<anonymous> (ProductPackagesScreen.kt:660)");
            }
            // Loading is also a singleton. Only the view state differs from the Empty and Error
            // lambdas.
            ProductPackagesViewState.Loading loading = ProductPackagesViewState.Loading.INSTANCE;
            Object onBack = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (onBack == companion.getEmpty()) {
                onBack = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onBack);
            }
            Function0 onBackFunction = (Function0) onBack;
            Object onSelectChoice = composer.rememberedValue();
            if (onSelectChoice == companion.getEmpty()) {
                onSelectChoice = (Function1<ProductPackageArgs, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(onSelectChoice);
            }
            Function1 onSelectChoiceFunction = (Function1) onSelectChoice;
            Object onHelpButtonClick = composer.rememberedValue();
            if (onHelpButtonClick == companion.getEmpty()) {
                onHelpButtonClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onHelpButtonClick);
            }
            ProductPackagesScreenKt.ProductPackagesScreen(loading, onBackFunction, onSelectChoiceFunction, (Function0) onHelpButtonClick, composer, 3510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });
    @NotNull
    private static Function2<Composer, Integer, Unit> _lambda$_190285894 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-190285894,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        if (composer.shouldExecute(((int) changed & 3) != 2, (int) changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-190285894, (int) changed, -1,
                        "com.oblera.nmp.mobility.adinput.product.choice.ComposableSingletons$ProductPackagesScreenKt.lambda$-190285894.<anonymous> (ProductPackagesScreen.kt:689)");
            }
            // Builds three packages. The first two each have two sections and the third has none.
            // Every upsell list is empty, so no upsell options are shown.
            ProductPackage[] packages = new ProductPackage[3];
            ProductPackageSection[] firstSections = new ProductPackageSection[2];
            List<ProductPackageSectionParagraph> firstParagraphs = CollectionsKt.emptyList();
            // Paragraph lists are empty, so only the section headings show. One section passes
            // true with null support text and the other passes false with support text, so both
            // variants appear.
            firstSections[0] = new ProductPackageSection("Product info heading 1", firstParagraphs, true, null);
            List<ProductPackageSectionParagraph> secondParagraphs = CollectionsKt.emptyList();
            firstSections[1] = new ProductPackageSection("Product info heading 2", secondParagraphs, false,
                    "Support text for disabled section");
            List firstSectionList = CollectionsKt.listOf(firstSections);
            List<UpsellOption> firstUpsellOptions = CollectionsKt.emptyList();
            // The second argument is an empty string, the fifth and sixth are null, and the
            // numeric value is 10.0.
            packages[0] = new ProductPackage("Choice 1", "", "main selling point 1", "specification urn 1", null, null, 10.0,
                    firstSectionList, firstUpsellOptions);
            ProductPackageSection[] secondSections = new ProductPackageSection[2];
            List<ProductPackageSectionParagraph> thirdParagraphs = CollectionsKt.emptyList();
            secondSections[0] = new ProductPackageSection("Product info heading 1", thirdParagraphs, true, null);
            List<ProductPackageSectionParagraph> fourthParagraphs = CollectionsKt.emptyList();
            secondSections[1] = new ProductPackageSection("Product info heading 2", fourthParagraphs, false,
                    "Support text for disabled section");
            List secondSectionList = CollectionsKt.listOf(secondSections);
            List<UpsellOption> secondUpsellOptions = CollectionsKt.emptyList();
            // Differs from the first package in its sixth argument, "Recommended", and in the
            // value 20.0. This gives the screen one package that carries that label.
            packages[1] = new ProductPackage("Choice 2", "", "main selling point 2", "specification urn 2", null,
                    "Recommended", 20.0, secondSectionList, secondUpsellOptions);
            List<ProductPackageSection> thirdSectionList = CollectionsKt.emptyList();
            List<UpsellOption> thirdUpsellOptions = CollectionsKt.emptyList();
            // Passes an empty section list, so the screen also shows a package with no sections.
            // Its value is 40.0.
            packages[2] = new ProductPackage("Choice 3", "", "main selling point 3", "specification urn 3", null, null, 40.0,
                    thirdSectionList, thirdUpsellOptions);
            List packageList = CollectionsKt.listOf(packages);
            AdInType type = AdInType.CAR_USED;
            // Fixed arguments: the long 123, the used-car ad type and the long 1.
            PublishChoicesKoinArgs args = new PublishChoicesKoinArgs(123L, type, 1L);
            // Success receives the three-package list, the int 1 and the args above.
            ProductPackagesViewState.Success success = new ProductPackagesViewState.Success(packageList, 1, args);
            // Uses the same no-op callback pattern as the other states. These slots come after the
            // sample data, which itself uses no remembered values.
            Object onBack = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (onBack == companion.getEmpty()) {
                onBack = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onBack);
            }
            Function0 onBackFunction = (Function0) onBack;
            Object onSelectChoice = composer.rememberedValue();
            if (onSelectChoice == companion.getEmpty()) {
                onSelectChoice = (Function1<ProductPackageArgs, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(onSelectChoice);
            }
            Function1 onSelectChoiceFunction = (Function1) onSelectChoice;
            Object onHelpButtonClick = composer.rememberedValue();
            if (onHelpButtonClick == companion.getEmpty()) {
                onHelpButtonClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(onHelpButtonClick);
            }
            ProductPackagesScreenKt.ProductPackagesScreen(success, onBackFunction, onSelectChoiceFunction, (Function0) onHelpButtonClick, composer, 3504);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$_1261962796$mobility_adinput_toriRelease() {
        return _lambda$_1261962796;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$_190285894$mobility_adinput_toriRelease() {
        return _lambda$_190285894;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$_201251975$mobility_adinput_toriRelease() {
        return _lambda$_201251975;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$1615961532$mobility_adinput_toriRelease() {
        return lambda$1615961532;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$2015108823$mobility_adinput_toriRelease() {
        return lambda$2015108823;
    }
}
