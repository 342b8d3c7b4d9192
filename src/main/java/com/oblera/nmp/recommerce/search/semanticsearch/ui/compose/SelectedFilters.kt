/*
 * Shows the applied search filters as a horizontally scrolling row of pills, and turns each pill
 * tap into a SemanticSearchAction.OnFilterButtonClicked sent through onClickAction. The row sits
 * inside AnimatedVisibility, so it appears and disappears as the filter list becomes non-empty or
 * empty. The caller's LazyListState drives both the scrolling and the start and end fading edges.
 * The openOnPillClick flag chooses between a pill with separate body and close targets and a pill
 * with a single click target. Each choice sends a different ClickType.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterButtonInfo
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.ui.components.filtertag.ClickableFilterPill
import no.fenrivex.ui.components.filtertag.endFadingEdge
import no.fenrivex.ui.components.filtertag.startFadingEdge

/**
 * The caller owns listState, so it can keep or reset the scroll position across recompositions and
 * filter changes. The passed modifier is applied to the inner LazyRow, not to the animated
 * container.
 */
@Composable
internal fun SelectedFilters(
    modifier: Modifier = Modifier,
    appliedFilterData: List<AppliedFilterData>,
    listState: LazyListState,
    openOnPillClick: Boolean,
    onClickAction: (SemanticSearchAction) -> Unit
) {
    // With an empty list the row fades and shrinks away rather than leaving an empty strip. Adding
    // the first filter fades and expands it back in.
    AnimatedVisibility(
        visible = appliedFilterData.isNotEmpty(),
        enter = fadeIn().plus(
            expandVertically()
        ),
        exit = fadeOut().plus(
            shrinkVertically()
        )
    ) {
        // Each fading edge is shown only while the row can scroll in that direction. For example,
        // at scroll position zero only the end fade is visible, and only if the pills overflow the
        // width. The fades animate over 500 ms in the background colour, and contentPadding adds
        // trailing space after the last pill.
        LazyRow(
            modifier = modifier
                .testTag("selectedFilters")
                .padding(start = WarpTheme.dimensions.space05)
                .fillMaxWidth()
                .startFadingEdge(
                    color = WarpTheme.colors.background.default,
                    visible = listState.canScrollBackward,
                    spec = tween(500)
                )
                .endFadingEdge(
                    color = WarpTheme.colors.background.default,
                    visible = listState.canScrollForward,
                    spec = tween(500)
                ),
            state = listState,
            contentPadding = PaddingValues(end = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.spacedBy(
                WarpTheme.dimensions.space05
            )
        ) {
            // filterId is used as the lazy-list key, so it must be unique within
            // appliedFilterData, because LazyRow rejects duplicate keys. Stable keys let the row
            // keep item identity when filters are added or removed.
            items(
                count = appliedFilterData.size,
                key = { appliedFilterData[it].filterId }) { index ->
                val filterPillData = appliedFilterData[index]
                // When true, each pill has two click targets. When false, it has one target that
                // also shows a close icon.
                if (openOnPillClick) {
                    // Both lambdas are remembered on onClickAction and filterPillData. They are
                    // rebuilt only when either of these changes, which avoids passing a fresh
                    // lambda on every recomposition.
                    ClickableFilterPill(
                        text = filterPillData.label,
                        style = WarpPillStyle.Suggestion,
                        onBodyClick = remember(onClickAction, filterPillData) {
                            {
                                // A tap on the pill body sends FILTER_AND_MODAL with the filter's
                                // id and facet.
                                onClickAction(
                                    SemanticSearchAction.OnFilterButtonClicked(
                                        appliedFilterButtonInfo = AppliedFilterButtonInfo(
                                            filterId = filterPillData.filterId,
                                            filterFacet = filterPillData.filterFacet,
                                            clickType = AppliedFilterButtonInfo.Companion.ClickType.FILTER_AND_MODAL,
                                        )
                                    )
                                )
                            }
                        },
                        onClose = remember(onClickAction, filterPillData) {
                            {
                                // A tap on the close control sends FILTER_REMOVE for the same
                                // filter.
                                onClickAction(
                                    SemanticSearchAction.OnFilterButtonClicked(
                                        appliedFilterButtonInfo = AppliedFilterButtonInfo(
                                            filterId = filterPillData.filterId,
                                            filterFacet = filterPillData.filterFacet,
                                            clickType = AppliedFilterButtonInfo.Companion.ClickType.FILTER_REMOVE,
                                        )
                                    )
                                )
                            }
                        },
                    )
                } else {
                    // The close icon here is drawn on the pill, but it is not a separate target.
                    // The whole pill has one onClick.
                    WarpPill(
                        text = filterPillData.label,
                        style = WarpPillStyle.Suggestion,
                        iconRight = WarpIconResources.close,
                        onClick = remember(onClickAction, filterPillData) {
                            {
                                // Any tap on this pill sends the plain FILTER click type, and the
                                // handler decides what that means.
                                onClickAction(
                                    SemanticSearchAction.OnFilterButtonClicked(
                                        appliedFilterButtonInfo = AppliedFilterButtonInfo(
                                            filterId = filterPillData.filterId,
                                            filterFacet = filterPillData.filterFacet,
                                            clickType = AppliedFilterButtonInfo.Companion.ClickType.FILTER,
                                        )
                                    )
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
