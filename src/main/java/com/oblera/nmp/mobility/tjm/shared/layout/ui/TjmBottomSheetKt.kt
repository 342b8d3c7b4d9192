/*
 * Lays out bottom-sheet content. ModalLayout gives a padded, scrollable column topped by a
 * drag-handle icon, and TjmModalContent renders one section inside it. TjmModalContent draws the
 * section's paragraphs, then walks its items and picks a composable for each item type. Nested
 * sections, expandable sections and selectable options call back into TjmModalContent and pass the
 * same click callbacks down, so every level reports to the same handlers.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Places any content under the handle and a space2 gap, and the caller decides what fills it.
 */
@Composable
internal fun ModalLayout(content: @Composable () -> Unit) {
    // The scroll modifier covers the whole column, so the handle scrolls away with the content
    // instead of staying pinned.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space3, vertical = WarpTheme.dimensions.space2)
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The handle is decorative, and its null contentDescription keeps it out of accessibility
        // output.
        Icon(
            painter = painterResource(id = R.drawable.handle_new),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            tint = WarpTheme.colors.icon.subtle,
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        content()
    }
}

///////////////////////////////////////////////////////////////////////////
// Modal sheet content layouts
///////////////////////////////////////////////////////////////////////////

@Composable
internal fun TjmModalContent(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {
    // Children sit space3 apart, and nested sections add space1 of vertical padding on top of
    // that. Recursive calls skip ModalLayout, so only the outermost level gets the handle and
    // scrolling.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Paragraphs are always laid out before the section's items
        section.paragraphs?.forEach { paragraph ->
            TjmParagraph(
                paragraph = paragraph,
                onExternalUrlClick = onExternalUrlClick,
            )
        }
        // Items render in list order and a null list draws nothing. Unknown items emit nothing, so
        // spacedBy adds no gap for them.
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.TjmSection -> TjmModalContent(
                    section = item,
                    onButtonClick = onButtonClick,
                    onExternalUrlClick = onExternalUrlClick,
                    modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                )
                is TjmItemModel.TjmList -> TjmList(
                    list = item,
                )
                is TjmItemModel.Button -> {
                    // Link buttons keep their natural width, while every other button type
                    // stretches to the column width.
                    val buttonModifier = if (item.type == TjmItemModel.Button.Type.Link) {
                        Modifier
                    } else {
                        Modifier.fillMaxWidth()
                    }

                    // A button with a non-null externalUrl is flagged as external. Its click
                    // lambda is remembered per callback and item, so it is rebuilt only when
                    // either of them changes.
                    TjmButton(
                        modifier = buttonModifier,
                        button = item,
                        isExternalUrl = item.externalUrl != null,
                        onClick = remember(onButtonClick, item) { { onButtonClick(item) } },
                    )
                }
                is TjmItemModel.ExpandableBox -> TjmExpandable(
                    model = item,
                    onExternalUrlClick = onExternalUrlClick,
                )
                is TjmItemModel.PricingInfo -> TjmPricingInfo(
                    pricingInfo = item,
                    onExternalUrlClick = onExternalUrlClick,
                )
                is TjmItemModel.ExpandableSection -> TjmExpandableSection(
                    model = item,
                    sectionContent = { section ->
                        TjmModalContent(
                            section = section,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }
                )
                is TjmItemModel.SelectableOptions -> TjmSelectableOptions(
                    model = item,
                    sectionContent = { section ->
                        TjmModalContent(
                            section = section,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }
                )
                is TjmItemModel.Image -> TjmImage(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    image = item,
                )
                is TjmItemModel.Unknown -> Unit
            }
        }
    }
}
