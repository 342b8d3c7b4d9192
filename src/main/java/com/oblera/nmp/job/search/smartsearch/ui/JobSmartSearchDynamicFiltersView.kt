/*
 * Renders dynamic search filters as a horizontally scrolling row of pill buttons. The row is
 * dropped entirely unless some filter is more specific than "all items". The animated variant
 * wraps the same row in a fade and upward slide that plays as it enters composition. Each pill
 * marks its active state with inverted colours and hands its own filter back through onItemClick.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.smartsearch.data.model.DynamicFilter
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Keeps list order and still draws "all items" entries once the row is shown. For example, [All,
 * Remote] shows two pills, [All] alone shows nothing, and an empty list shows nothing because
 * any() on an empty list is false.
 */
@Composable
internal fun JobSmartSearchDynamicFiltersView(
    modifier: Modifier = Modifier,
    displayGroupList: List<DynamicFilter>,
    onItemClick: (DynamicFilter) -> Unit,
) {
    // Only shown when at least one filter is more specific than "all items"
    val shouldShowFilters = displayGroupList.any { !it.isAllItems }
    if (shouldShowFilters) {
        Row(
            modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            verticalAlignment = Alignment.Top,
        ) {
            for (filter in displayGroupList) {
                DynamicFilterView(
                    dynamicFilter = filter,
                    onItemClick = onItemClick,
                )
            }
        }
    }
}

@Composable
internal fun AnimatedJobSmartSearchDynamicFiltersView(
    modifier: Modifier = Modifier,
    displayGroupList: List<DynamicFilter>,
    animationDurationMs: Long = 300L,
    onItemClick: (DynamicFilter) -> Unit,
) {
    // Same check as the plain view, so the inner view's own check always passes when reached from
    // here.
    val shouldShowFilters = displayGroupList.any { !it.isAllItems }
    if (shouldShowFilters) {
        // The visible state always targets true, so this never plays an exit transition; the filters disappear
        // only when the if above drops the whole block.
        val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = animationDurationMs.toInt(),
                ),
            ) +
                slideInVertically(
                    initialOffsetY = { offset -> offset / 2 },
                    animationSpec = tween(
                        durationMillis = animationDurationMs.toInt(),
                    )
                )
        ) {
            JobSmartSearchDynamicFiltersView(
                modifier = modifier,
                displayGroupList = displayGroupList,
                onItemClick = onItemClick
            )
        }
    }
}

/**
 * A new interaction source is created on each recomposition rather than remembered, which is what
 * this lint suppression covers.
 */
@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
internal fun DynamicFilterView(
    modifier: Modifier = Modifier,
    dynamicFilter: DynamicFilter,
    onItemClick: (DynamicFilter) -> Unit
) {
    OutlinedButton(
        onClick = { onItemClick(dynamicFilter) },
        modifier = modifier.wrapContentSize(),
        interactionSource = MutableInteractionSource(),
        shape = WarpTheme.shapes.ellipse,
        border = null,
        colors = if (dynamicFilter.isActive) {
            ButtonDefaults.outlinedButtonColors(
                backgroundColor = WarpTheme.colors.background.inverted,
            )
        } else {
            ButtonDefaults.outlinedButtonColors(
                backgroundColor = WarpTheme.colors.components.pill.suggestionBackground,
            )
        },
    ) {
        // Pairs with the background chosen above, so active pills use inverted text.
        val textColor = when {
            dynamicFilter.isActive -> WarpTheme.colors.text.inverted
            else -> WarpTheme.colors.text.default
        }
        val text = when {
            // "All items" filters always show the localised string and ignore their displayName.
            dynamicFilter.isAllItems -> stringResource(R.string.smart_search_dynamic_filter_all)
            else -> dynamicFilter.displayName
        }
        Text(
            text = text,
            modifier = Modifier.padding(WarpTheme.dimensions.space025),
            color = textColor,
            style = WarpTheme.typography.bodyStrong
        )
    }
}
