/*
 * Holds fixed composable lambdas for the result top bar: a small close icon, a default-size
 * left-arrow icon and eight renderings of the bar itself. The renderings form two matching sets of
 * four, one with SemanticSearchResultTopBar and one with SemanticSearchResultTopBarLandscape. Each
 * set covers FULL with assisted tags, FULL without them, HALF and MINIMAL. All eight pass a new
 * mutableStateOf(false) as the scroll state and an empty assisted tag list.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$SemanticSearchResultTopBarKt` {

    internal val `lambda$831190637`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.small,
        )
    }

    /**
     * No size is passed, so this arrow uses WarpIcon's default size, unlike the small close icon
     * above.
     */
    internal val `lambda$-1563431472`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.arrowLeft,
        )
    }

    /**
     * FULL with tags shown, a long fixed search string and a filter badge count of 100, a
     * three-digit value. The scroll state is created inline without remember, so each composition
     * of this lambda gets a new state holding false.
     */
    internal val `lambda$2090059181`: @Composable () -> Unit = {
        SemanticSearchResultTopBar(
            scrollState = mutableStateOf(false),
            topBarState = AnimatedTopBarState.FULL,
            searchValue = "Search term that is quite long",
            showAssistedTags = true,
            assistedTags = emptyList(),
            filterBadgeCount = 100,
        )
    }

    /**
     * Same as the FULL rendering above but with showAssistedTags false and no filterBadgeCount, so
     * that parameter takes its default.
     */
    internal val `lambda$215806033`: @Composable () -> Unit = {
        SemanticSearchResultTopBar(
            scrollState = mutableStateOf(false),
            topBarState = AnimatedTopBarState.FULL,
            searchValue = "Search term that is quite long",
            showAssistedTags = false,
            assistedTags = emptyList(),
        )
    }

    /**
     * HALF passes no searchValue, leaving it at its default, but keeps the tags flag and the badge
     * count of 100.
     */
    internal val `lambda$-1554371500`: @Composable () -> Unit = {
        SemanticSearchResultTopBar(
            scrollState = mutableStateOf(false),
            topBarState = AnimatedTopBarState.HALF,
            showAssistedTags = true,
            assistedTags = emptyList(),
            filterBadgeCount = 100,
        )
    }

    /**
     * MINIMAL omits both searchValue and filterBadgeCount, so both take their defaults.
     */
    internal val `lambda$214336301`: @Composable () -> Unit = {
        SemanticSearchResultTopBar(
            scrollState = mutableStateOf(false),
            topBarState = AnimatedTopBarState.MINIMAL,
            showAssistedTags = true,
            assistedTags = emptyList(),
        )
    }

    /**
     * Landscape counterpart of the portrait FULL rendering with tags, with the same arguments one
     * for one.
     */
    internal val `lambda$396878288`: @Composable () -> Unit = {
        SemanticSearchResultTopBarLandscape(
            scrollState = mutableStateOf(false),
            topBarState = AnimatedTopBarState.FULL,
            searchValue = "Search term that is quite long",
            showAssistedTags = true,
            assistedTags = emptyList(),
            filterBadgeCount = 100,
        )
    }

    /**
     * Landscape counterpart of FULL without tags and without a badge count.
     */
    internal val `lambda$1427795884`: @Composable () -> Unit = {
        SemanticSearchResultTopBarLandscape(
            scrollState = mutableStateOf(false),
            topBarState = AnimatedTopBarState.FULL,
            searchValue = "Search term that is quite long",
            showAssistedTags = false,
            assistedTags = emptyList(),
        )
    }

    /**
     * Landscape HALF, with the same arguments as the portrait HALF.
     */
    internal val `lambda$-828569847`: @Composable () -> Unit = {
        SemanticSearchResultTopBarLandscape(
            scrollState = mutableStateOf(false),
            topBarState = AnimatedTopBarState.HALF,
            showAssistedTags = true,
            assistedTags = emptyList(),
            filterBadgeCount = 100,
        )
    }

    /**
     * Landscape MINIMAL, with the same arguments as the portrait MINIMAL.
     */
    internal val `lambda$-51227568`: @Composable () -> Unit = {
        SemanticSearchResultTopBarLandscape(
            scrollState = mutableStateOf(false),
            topBarState = AnimatedTopBarState.MINIMAL,
            showAssistedTags = true,
            assistedTags = emptyList(),
        )
    }
}
