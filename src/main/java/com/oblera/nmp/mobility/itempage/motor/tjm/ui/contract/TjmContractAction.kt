/*
 * Renders a contract action model as a vertical stack of sections, each of which may be wrapped in
 * a bordered, padded box. ContractSection draws a section's paragraphs first, then its items, and
 * chooses a shared layout composable for each item kind. It calls itself again for nested,
 * expandable and selectable sections. Both click callbacks are passed unchanged to every level, so
 * buttons and links anywhere in the tree report to the same caller.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui.contract

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmContractActionModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmButton
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandable
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandableSection
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmImage
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmList
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmParagraph
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmPricingInfo
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmSelectableOptions
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun TjmContractAction(
    modifier: Modifier = Modifier,
    model: TjmContractActionModel,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start
    ) {
        // A null options list renders an empty column.
        model.options?.forEach { option ->
            Box(
                modifier = if(option.bordered == true) {
                    // Only bordered options use the caller's modifier; an option whose flag is
                    // false or null gets a plain Modifier instead. The border is applied before
                    // the padding, so the space2 padding sits inside the border.
                    modifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            brush = SolidColor(WarpTheme.colors.border.default),
                            shape = WarpTheme.shapes.roundedMedium,
                        )
                        .padding(WarpTheme.dimensions.space2)
                } else Modifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // The top-level section keeps ContractSection's default modifier, so it adds no
                // padding of its own.
                ContractSection(section = option, onButtonClick = onButtonClick, onExternalUrlClick = onExternalUrlClick)
            }
        }
    }

}
/**
 * Paragraphs always come before items, whatever order the source data had; a null list for either
 * is skipped.
 */
@Composable
private fun ContractSection(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start
    ) {
        section.paragraphs?.forEach { paragraph ->
            TjmParagraph(
                paragraph = paragraph,
                onExternalUrlClick = onExternalUrlClick
            )
        }
        // A section nested directly among items gets space1 of vertical padding. Its modifier is
        // passed positionally as the first argument.
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.TjmSection -> ContractSection(
                    modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                    item,
                    onButtonClick,
                    onExternalUrlClick,
                )
                is TjmItemModel.TjmList -> TjmList(item)
                is TjmItemModel.Button -> {
                    // Link buttons keep their natural width; every other button type stretches to
                    // the column width.
                    val fillWidth = item.type != TjmItemModel.Button.Type.Link

                    // Keying remember on the callback and the item keeps the same click lambda
                    // across recompositions until either of them changes.
                    val onClick = remember(onButtonClick, item) {
                        {
                            onButtonClick(item)
                        }
                    }

                    // The external-URL flag depends only on whether externalUrl is non-null.
                    TjmButton(
                        modifier = if (fillWidth) Modifier.fillMaxWidth() else Modifier,
                        button = item,
                        onClick = onClick,
                        isExternalUrl = item.externalUrl != null
                    )
                }
                is TjmItemModel.ExpandableBox -> {
                    TjmExpandable(item, onExternalUrlClick)
                }
                is TjmItemModel.PricingInfo -> TjmPricingInfo(item, onExternalUrlClick)
                is TjmItemModel.ExpandableSection -> {
                    TjmExpandableSection(item) {
                        // The expandable section supplies each child section, which is rendered
                        // recursively with the same callbacks.
                        ContractSection(section = it, onButtonClick = onButtonClick, onExternalUrlClick = onExternalUrlClick)
                    }
                }
                is TjmItemModel.SelectableOptions -> TjmSelectableOptions(model = item) {
                    // Images below are centred horizontally, unlike the start-aligned items, and
                    // Unknown items render nothing.
                    ContractSection(section = it, onButtonClick = onButtonClick, onExternalUrlClick = onExternalUrlClick)
                }
                is TjmItemModel.Image -> TjmImage(modifier = Modifier.align(Alignment.CenterHorizontally), image = item)
                is TjmItemModel.Unknown -> {}
            }
        }
    }
}
