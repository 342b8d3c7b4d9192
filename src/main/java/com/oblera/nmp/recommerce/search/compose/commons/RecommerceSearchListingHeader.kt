/*
 * Renders the header above a recommerce search result list: an optional row of sort, map and
 * display-mode buttons, followed by a result count and a legal-info link. The only state held here
 * is a flag that opens a modal bottom sheet of sort choices. The sort button sets that flag, and
 * the sheet's selection callback clears it after passing the chosen Sort to the caller. The radio
 * group and the Sort list are matched by description text, so sort options go out as strings and
 * come back by lookup. Display-mode, map and legal taps are only forwarded to caller lambdas, and
 * getIcon and getText turn a Display into its icon and label.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.CalloutType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpRadioGroup
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.formatting.NumberUtils
import no.ralrizo.search.quest.Sort

/**
 * The caller owns the result count, the current sort, the display mode and the tooltip state, and
 * receives every user action through the lambdas. This composable keeps only the sheet-visibility
 * flag, which lives in remember, so it survives recomposition but not a configuration change.
 */
@Composable
fun RecommerceSearchListingHeader(
    resultCount: Int,
    onLegalTextClicked: () -> Unit,
    onMapClicked: () -> Unit,
    displayOption: Display,
    displayOptionChanged: () -> Unit,
    sortOptions: List<Sort>,
    sort: Sort?,
    onSortOptionSelected: (Sort) -> Unit,
    sortTooltipUi: SortTooltipUi,
    showSortTooltip: Boolean = true,
) {
    NMPTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            var showSortingSheet by remember { mutableStateOf(false) }

            // When showSortTooltip is false, the whole sort, map and display row is skipped, not
            // just the tooltip, and the sort sheet cannot be opened from this header.
            if (showSortTooltip) {
                SortItemsRow(
                    modifier =
                        Modifier.padding(
                            start = WarpTheme.dimensions.space1,
                            end = WarpTheme.dimensions.space1,
                            bottom = WarpTheme.dimensions.space2,
                        ),
                    sortDescription = sort?.description,
                    onSortClick = {
                        showSortingSheet = true
                        sortTooltipUi.onDismiss()
                                  },
                    onMapClick = onMapClicked,
                    displayOption = displayOption,
                    onDisplayOptionChanged = displayOptionChanged,
                    sortTooltipUi = sortTooltipUi,
                )
            }

            // The sheet and its state exist only while the flag is true, so each opening builds a
            // fresh sheet state. A swipe or outside tap clears the flag through onDismissRequest.
            if (showSortingSheet) {
                val sheetState = rememberModalBottomSheetState()
                ModalBottomSheet(
                    onDismissRequest = { showSortingSheet = false },
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    sheetState = sheetState,
                    containerColor = WarpTheme.colors.background.default,
                ) {
                    // Picking an option forwards it and then closes the sheet. The checked radio
                    // reflects the sort parameter, so it only moves once the caller passes the new
                    // sort back in.
                    SortBottomSheetContent(
                        sortOptions = sortOptions,
                        sort = sort,
                    ) { selectedSort ->
                        onSortOptionSelected(selectedSort)
                        showSortingSheet = false
                    }
                }
            }

            // The whole row, count text included, runs onLegalTextClicked. Because clickable comes
            // before padding, the touch area also covers the horizontal padding.
            FlowRow(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clickable(
                            onClick = onLegalTextClicked,
                        ).padding(horizontal = WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            ) {
                // The plural form is picked from the raw resultCount, while the displayed number
                // is the formatted string. For example, 12 picks the form for 12 and shows the
                // formatted "12".
                WarpText(
                    text =
                        pluralStringResource(
                            R.plurals.recommerce_search_results_count,
                            resultCount,
                            NumberUtils.formatNumberNullDigits(resultCount),
                        ),
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.BodyStrong,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The weighted spacer takes the leftover width on the line, pushing the legal link
                // to the end. If the link does not fit, FlowRow wraps it to the next line.
                Spacer(modifier = Modifier.weight(1f))
                LegalTextComposable(onLegalTextClicked)
            }
        }
    }
}

/**
 * Shows an info icon next to a link-coloured legal label, and the whole row is one click target.
 * Inside the header this clickable sits inside the row's clickable, and both run the same
 * callback.
 */
@Composable
fun LegalTextComposable(onLegalTextClicked: () -> Unit) {
    Row(
        modifier =
            Modifier.clickable(
                onClick = onLegalTextClicked,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(
            icon = WarpIconResources.info,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.primary,
        )
        WarpText(
            text = stringResource(com.oblera.nmp.foundation.search.R.string.foundation_legal_label),
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.Body,
            modifier =
                Modifier.padding(
                    start = WarpDimensions.space1,
                ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * WarpRadioGroup works on strings, so the current sort and each option are reduced to their
 * description. A selection is mapped back to a Sort with find, which returns the first Sort with
 * that description. If descriptions repeat, the earlier Sort always wins, and a string with no
 * match does nothing, leaving the sheet open.
 */
@Composable
private fun SortBottomSheetContent(
    sortOptions: List<Sort>,
    sort: Sort?,
    onSortOptionSelected: (Sort) -> Unit,
) {
    // Both paddings come before verticalScroll, so they stay outside the scrolling area while a
    // long option list scrolls.
    Column(
        modifier =
            Modifier
                .padding(horizontal = WarpTheme.dimensions.space2)
                .padding(bottom = WarpTheme.dimensions.space4)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpRadioGroup(
            selectedOption = sort?.description,
            options =
                sortOptions.map { option ->
                    option.description
                },
            onOptionSelect = { selection ->
                sortOptions.find { it.description == selection }?.let { selectedSort ->
                    onSortOptionSelected(selectedSort)
                }
            },
        )
    }
}

/**
 * The when has no else branch, so a new Display value fails to compile here until it gets an icon.
 */
@Composable
private fun getIcon(display: Display): WarpIconResource {
    return when (display) {
        Display.LIST -> WarpIconResources.listSort
        Display.GRID -> WarpIconResources.grid
    }
}

/**
 * This function must be composable because stringResource reads resources from the composition.
 */
@Composable
private fun getText(display: Display): String {
    return when (display) {
        Display.LIST -> stringResource(R.string.recommerce_display_list)
        Display.GRID -> stringResource(R.string.recommerce_display_grid)
    }
}

/**
 * Lays out the sort button inside its tooltip, then the map and display-mode buttons, in one
 * wrapping row. The sort button appears only when a sort description exists.
 */
@Composable
private fun SortItemsRow(
    modifier: Modifier = Modifier,
    sortDescription: String?,
    onSortClick: () -> Unit,
    onMapClick: () -> Unit,
    displayOption: Display,
    onDisplayOptionChanged: () -> Unit,
    sortTooltipUi: SortTooltipUi,
) {
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
    ) {
        // With no current sort, the callout and sort button are skipped entirely. The spacer and
        // the other two buttons still render.
        sortDescription?.let { sortDescription ->
            WarpCallout(
                text = stringResource(R.string.recommerce_sort_tooltip_title),
                onDismiss = { sortTooltipUi.onDismiss() },
                state = sortTooltipUi.state,
                type =
                    CalloutType.Popover,
                edge = Edge.Top,
            ) {
                // A tap runs onSortClick and then onDismiss. The header's onSortClick also calls
                // onDismiss, so one tap runs sortTooltipUi.onDismiss twice.
                WarpButton(
                    sortDescription,
                    style = WarpButtonStyle.UtilityQuiet,
                    modifier =
                        Modifier.semantics(mergeDescendants = true) {
                            // The screen-reader description is the same text as the visible sort
                            // label.
                            contentDescription = sortDescription
                        },
                    onClick = {
                        onSortClick()
                        sortTooltipUi.onDismiss()
                              },
                    leadingIcon = {
                        WarpIcon(
                            WarpIconResources.sortDescending,
                            modifier =
                                Modifier.padding(
                                    end = WarpTheme.dimensions.space1,
                                ),
                        )
                    },
                        )
            }
        }
        // The weighted spacer pushes the map and display buttons toward the end of the line when
        // they share it with the sort button.
        Spacer(modifier = Modifier.weight(1f))

        // The accessibility description comes from a different resource than the visible map
        // label, so the two can differ.
        val mapDescription = stringResource(no.fenrivex.ui.components.R.string.resultlist_display_map)
        WarpButton(
            text = stringResource(R.string.recommerce_show_on_map_label),
            style = WarpButtonStyle.UtilityQuiet,
            modifier =
                Modifier.semantics(mergeDescendants = true) { contentDescription = mapDescription },
            onClick = onMapClick,
            leadingIcon = {
                WarpIcon(
                    WarpIconResources.map,
                    modifier =
                        Modifier.padding(
                            end = WarpTheme.dimensions.space1,
                        ),
                )
            },
        )

        val display = displayOption
        // The spoken description follows the current display mode, separate from the visible label
        // that getText provides.
        val displayDescription =
            when (displayOption) {
                Display.LIST -> stringResource(no.fenrivex.ui.components.R.string.resultlist_display_list)
                Display.GRID -> stringResource(no.fenrivex.ui.components.R.string.resultlist_display_grid)
            }
        // The button shows the current mode, not the mode a tap would switch to. It only calls
        // onDisplayOptionChanged, so the caller decides the next mode.
        WarpButton(
            text = getText(display),
            style = WarpButtonStyle.UtilityQuiet,
            modifier =
                Modifier.semantics(mergeDescendants = true) {
                    contentDescription = displayDescription
                },
            onClick = onDisplayOptionChanged,
            leadingIcon = {
                WarpIcon(
                    icon = getIcon(displayOption),
                    modifier =
                        Modifier.padding(
                            end = WarpTheme.dimensions.space1,
                        ),
                )
            },
        )
    }
}

/**
 * Four previews cover font scales 1 and 2, each in light and dark mode.
 */
@Preview(
    name = "Font size 1, light mode",
    fontScale = 1.0f,
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1, dark mode",
    fontScale = 1.0f,
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 2, light mode",
    fontScale = 2.0f,
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 2, dark mode",
    fontScale = 2.0f,
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
/**
 * With sort set to null, the sort button and its tooltip are hidden even though showSortTooltip is
 * true. Only the map and display buttons show above the count for 12 results.
 */
@Composable
fun SearchLegalHeaderPreviewNew() {
    NMPTheme {
        Column {
            // The CalloutState is remembered so the preview keeps the same tooltip state across
            // recompositions.
            RecommerceSearchListingHeader(
                resultCount = 12,
                onLegalTextClicked = {},
                onMapClicked = {},
                displayOption = Display.LIST,
                displayOptionChanged = {},
                sortOptions = emptyList(),
                sort = null,
                onSortOptionSelected = {},
                showSortTooltip = true,
                sortTooltipUi =
                    SortTooltipUi(
                        state = remember { CalloutState() },
                        onDismiss = {},
                    ),
            )
        }
    }
}
