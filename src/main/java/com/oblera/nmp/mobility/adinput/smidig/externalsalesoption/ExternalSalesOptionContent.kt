/*
 * Renders a category's external sales options as a column of sections and passes URLs to open back
 * to the host. ExternalSalesOptionContent gets a view model from Koin, reads its options state and
 * event queue, and reports once that the options were shown. SalesOptionSection draws each section
 * by item type and calls itself for nested sections, selectable options and expandable sections.
 * Button clicks go to the view model, while links inside paragraphs, expandables and pricing info
 * call onOpenExternalUrl directly. URLs the view model asks to open arrive as events, and each one
 * is marked consumed after it is opened.
 */
package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model.ExternalSalesOptionsEvents
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ui.SalesOptionList
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmButton
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandable
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandableSection
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmImage
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmParagraph
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmPricingInfo
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmSelectableOptions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.composemodifier.thenIf
import no.fenrivex.kotlinext.isNotNullOrEmpty

import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@Composable
internal fun ExternalSalesOptionContent(
    modifier: Modifier,
    category: String?,
    onOpenExternalUrl: (String) -> Unit,
) {
    // Resolved from the Koin root scope and kept across recompositions
    val parameters = { parametersOf(category) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // The keys are null and the parameters lambda, so the stored instance is reused only while
    // those keys compare equal to the ones from the previous composition.
    val viewModel: ExternalSalesOptionViewModel = remember(null, parameters) {
        rootScope.get(qualifier = null, parameters = parameters)
    }
    // While the options state is null, nothing is drawn and the shown callback does not fire, but
    // pending events below are still handled.
    val options = viewModel.externalMarketsState.value?.options
    if (options != null) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            for (section in options) {
                SalesOptionSection(
                    section = section,
                    onOpenExternalUrl = onOpenExternalUrl,
                    onButtonClick = { button -> viewModel.onButtonClick(button) },
                )
            }
        }
        // Keyed on Unit, so this runs once each time the non-null branch enters composition; if
        // options turn null and then non-null again, it runs again.
        LaunchedEffect(key1 = Unit) {
            viewModel.onExternalSalesOptionsShown()
        }
    }
    // Only the head of the event list is handled per composition, and because the effect is keyed
    // on that event, a different head starts a new effect.
    val event = viewModel.eventsState.value.firstOrNull()
    if (event != null) {
        LaunchedEffect(event) {
            when (event) {
                is ExternalSalesOptionsEvents.OpenUrl -> {
                    // The URL is opened before the event is reported as consumed, so the view
                    // model learns of consumption only after the host has been asked to open it.
                    onOpenExternalUrl.invoke(event.url)
                    viewModel.onEventConsumed(event)
                }
            }
        }
    }
}

/**
 * Draws one section's paragraphs and items in a full-width column and recurses into nested
 * sections with the same two callbacks, so a button at any depth still reaches the view model.
 */
@Composable
private fun SalesOptionSection(
    section: TjmItemModel.TjmSection,
    onOpenExternalUrl: (String) -> Unit,
    onButtonClick: (TjmItemModel.Button) -> Unit,
) {
    val borderStroke = BorderStroke(
        width = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    val borderShape = WarpTheme.shapes.roundedMedium
    val borderPadding = WarpTheme.dimensions.space2
    Column(
        modifier = Modifier
            .thenIf(section.bordered == true) {
                Modifier
                    .border(
                        border = borderStroke,
                        shape = borderShape,
                    )
                    .padding(all = borderPadding)
            }
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null or empty paragraph list draws nothing. Each paragraph gets an empty second
        // callback and routes its links to onOpenExternalUrl.
        if (section.paragraphs.isNotNullOrEmpty()) {
            section.paragraphs?.forEach { paragraph ->
                TjmParagraph(paragraph, {}, onExternalUrlClick = onOpenExternalUrl)
            }
        }
        // A null items list draws nothing. Buttons only report the click through onButtonClick,
        // even when they carry an external URL, which only sets their isExternalUrl flag. Unknown
        // items draw nothing.
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.Button -> TjmButton(
                    modifier = Modifier.fillMaxWidth(),
                    button = item,
                    isExternalUrl = item.externalUrl != null,
                    onClick = { onButtonClick(item) },
                )
                is TjmItemModel.ExpandableBox -> TjmExpandable(
                    model = item,
                    onExternalUrlClick = onOpenExternalUrl,
                )
                is TjmItemModel.PricingInfo -> TjmPricingInfo(
                    pricingInfo = item,
                    onExternalUrlClick = onOpenExternalUrl,
                )
                is TjmItemModel.Image -> TjmImage(
                    modifier = Modifier.align(Alignment.Start),
                    image = item,
                )
                is TjmItemModel.SelectableOptions -> TjmSelectableOptions(
                    model = item,
                    sectionContent = { section ->
                        SalesOptionSection(
                            section = section,
                            onOpenExternalUrl = onOpenExternalUrl,
                            onButtonClick = onButtonClick,
                        )
                    },
                )
                is TjmItemModel.ExpandableSection -> TjmExpandableSection(
                    model = item,
                    sectionContent = { section ->
                        SalesOptionSection(
                            section = section,
                            onOpenExternalUrl = onOpenExternalUrl,
                            onButtonClick = onButtonClick,
                        )
                    },
                )
                is TjmItemModel.TjmList -> SalesOptionList(list = item)
                is TjmItemModel.TjmSection -> SalesOptionSection(
                    section = item,
                    onOpenExternalUrl = onOpenExternalUrl,
                    onButtonClick = onButtonClick,
                )
                is TjmItemModel.Unknown -> {}
            }
        }
    }
}
