/*
 * Lays out the for-sale front page as one vertical column built from a single
 * FrontpageState.Success snapshot, with navigation and paging handed back to the caller through
 * callbacks. It measures the available width once and shares the derived list sizes with every
 * horizontal list. It then shows the sub-vertical shortcuts, followed either by the signed-in
 * block (favorites, saved searches, recently viewed) or by a login prompt. Tools, recommendations,
 * tips and popular ads come last, and a list section with no items is left out entirely. Each list
 * click goes to goToObjectPage tagged with that section's FrontpageListType, and a viewing tap
 * opens the sheet only when the ad has viewings.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestateclient.FrontpageState
import com.oblera.nmp.realestateclient.RealEstateTipType
import com.oblera.nmp.realestateclient.RealEstateToolType
import com.oblera.nmp.realestateclient.SubVerticalUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Holds no state of its own besides remembered lambdas, so every visible change has to arrive as a
 * new state value or through the callbacks.
 */
@Suppress("LongMethod")
@Composable
fun ForSaleScreen(
    state: FrontpageState.Success,
    isLoggedIn: Boolean,
    goToObjectPage: (Long, FrontpageListType) -> Unit,
    goToSearchWithSubVertical: (SubVerticalUI) -> Unit,
    onSeeAllFavorites: () -> Unit,
    onSeeAllSavedSearches: () -> Unit,
    savedSearchLoadMore: () -> Unit,
    historyLoadMore: () -> Unit,
    popularLoadMore: () -> Unit,
    recommendationLoadMore: () -> Unit,
    onUsefulTool: (RealEstateToolType) -> Unit,
    onUsefulTip: (RealEstateTipType) -> Unit,
    onLogIn: () -> Unit,
    onRecommendationInfo: () -> Unit,
    onShowViewingSheet: (ActionSheetState) -> Unit,
) {
    // BoxWithConstraints exposes maxWidth. The sizes are rebuilt from it in this scope and passed
    // to every list, so favorites, saved searches, history, recommendations and popular ads all
    // measure their items against the same width.
    BoxWithConstraints {
        val sizes = RealEstateFrontpageListSizes(maxWidth)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shown whether or not the user is logged in. A tap passes the chosen SubVerticalUI
            // straight to the search callback.
            SubVerticals(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space2),
                subVerticals = state.value.subVerticals,
                onClick = goToSearchWithSubVertical
            )
            // Logged-in users get the personal sections in this branch, while others get only the
            // login prompt. Everything after this if/else renders in both cases.
            if (isLoggedIn) {
                if (state.value.favorites.list.isNotNullOrEmpty()) {
                    // The row gives 60% of its width to the title and 40% to a bottom-end aligned
                    // quiet button, so the title can never take the button's share of the row.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space1)
                            .padding(top = WarpTheme.dimensions.space3),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        WarpText(
                            text = stringResource(id = R.string.realestate_frontpage_favorites_with_viewing),
                            modifier = Modifier.weight(0.6f),
                            style = WarpTextStyle.Title3
                        )
                        Box(modifier = Modifier.weight(0.4f), contentAlignment = Alignment.BottomEnd) {
                            WarpButton(
                                text = stringResource(id = R.string.realestate_frontpage_to_favorites),
                                onClick = onSeeAllFavorites,
                                modifier = Modifier,
                                style = WarpButtonStyle.Quiet,
                                small = true
                            )
                        }
                    }
                    // The click lambda is remembered with goToObjectPage as its key, so the same
                    // instance is reused across recompositions until that callback changes. Each
                    // click is tagged FAVORITES_SALE before navigating.
                    FavoriteList(
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                        favorites = state.value.favorites,
                        onFavoriteClick = remember(goToObjectPage) { { adId -> goToObjectPage(adId, FrontpageListType.FAVORITES_SALE) } },
                        onFavoriteViewing = remember(onShowViewingSheet) {
                            {
                                // The sheet opens only when the ad has at least one viewing. The
                                // address and viewings come from the tapped item itself.
                                if (it.viewings.viewings.isNotEmpty()) {
                                    onShowViewingSheet(ActionSheetState.Show(adId = it.adId, viewings = it.viewings, address = it.streetAddress))
                                } else {
                                    // The else branch yields Unit, so the tap does nothing. For
                                    // example, a favorite whose viewings list is empty never
                                    // reaches onShowViewingSheet.
                                    Unit
                                }
                            }
                        },
                        sizes = sizes
                    )
                }
                // Depends only on the saved-search list, so it is shown or hidden independently of
                // the favorites section above.
                if (state.value.savedSearches.list.isNotNullOrEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space3)
                            .padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space1),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        WarpText(
                            text = stringResource(id = R.string.realestate_frontpage_saved_searches),
                            modifier = Modifier.weight(0.6f),
                            style = WarpTextStyle.Title3
                        )
                        Box(modifier = Modifier.weight(0.4f), contentAlignment = Alignment.BottomEnd) {
                            WarpButton(
                                text = stringResource(id = R.string.realestate_frontpage_to_saved_searches),
                                onClick = onSeeAllSavedSearches,
                                modifier = Modifier,
                                style = WarpButtonStyle.Quiet,
                                small = true
                            )
                        }
                    }
                    // Same viewing guard as the favorites list, but clicks are tagged
                    // SAVED_SEARCHES_SALE. Paging is delegated to savedSearchLoadMore.
                    SavedSearchList(
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                        state = state.value.savedSearches,
                        goToObjectPage = remember(goToObjectPage) { { adId -> goToObjectPage(adId, FrontpageListType.SAVED_SEARCHES_SALE) } },
                        onShowViewingSheet = remember(onShowViewingSheet) {
                            {
                                if (it.viewings.viewings.isNotEmpty()) {
                                    onShowViewingSheet(ActionSheetState.Show(adId = it.adId, viewings = it.viewings, address = it.streetAddress))
                                } else {
                                    Unit
                                }
                            }
                        },
                        savedSearchLoadMore = savedSearchLoadMore,
                        sizes = sizes
                    )
                }
                // Recently viewed appears only if history has items and at least one of favorites
                // or saved searches is empty. With 3 favorites and 2 saved searches it is hidden.
                // With 3 favorites and 0 saved searches it is shown.
                if (state.value.history.recommendations.isNotNullOrEmpty() &&
                    (state.value.favorites.list.isEmpty() || state.value.savedSearches.list.isEmpty())
                ) {
                    WarpText(
                        text = stringResource(id = R.string.realestate_frontpage_recently_viewed),
                        modifier = Modifier
                            .padding(top = WarpTheme.dimensions.space3)
                            .padding(horizontal = WarpTheme.dimensions.space2),
                        style = WarpTextStyle.Title3
                    )
                    // History clicks are tagged HISTORY_SALE and further pages come from
                    // historyLoadMore. The viewing guard matches the other lists.
                    RecommendationList(
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                        list = state.value.history,
                        goToObjectPage = remember(goToObjectPage) { { adId -> goToObjectPage(adId, FrontpageListType.HISTORY_SALE) } },
                        onShowViewingSheet = remember(onShowViewingSheet) {
                            {
                                if (it.viewings.viewings.isNotEmpty()) {
                                    onShowViewingSheet(ActionSheetState.Show(adId = it.adId, viewings = it.viewings, address = it.streetAddress))
                                } else {
                                    Unit
                                }
                            }
                        },
                        loadMore = historyLoadMore,
                        sizes = sizes
                    )
                }
            } else {
                // Stands in for all three personal sections when isLoggedIn is false. Its only
                // action is onLogIn.
                FrontpageLogin(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space3)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    onLogIn = onLogIn
                )
            }
            // Always rendered, with no emptiness check here. Each tap hands the tool's
            // RealEstateToolType to onUsefulTool.
            UsefulTools(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space5),
                tools = state.value.tools,
                onTool = onUsefulTool
            )
            // Unlike the sections above, recommendations do not depend on login and only need a
            // non-empty list.
            if (state.value.recommendations.recommendations.isNotNullOrEmpty()) {
                Row(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space5),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weights 7 and 3 split the row 70/30 between the title and the info button's
                    // box.
                    WarpText(
                        text = stringResource(id = R.string.realestate_frontpage_section_recommendations),
                        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2).weight(7f),
                        style = WarpTextStyle.Title3
                    )
                    Box(modifier = Modifier.weight(3f), contentAlignment = Alignment.CenterEnd) {
                        // The icon only triggers onRecommendationInfo. No list data is passed to
                        // it.
                        IconButton(onClick = onRecommendationInfo) {
                            Icon(
                                imageVector = Icons.Outlined.Info,
                                contentDescription = null
                            )
                        }
                    }
                }
                // Recommendation clicks are tagged RECOMMENDATIONS_SALE, and
                // recommendationLoadMore drives paging.
                RecommendationList(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    list = state.value.recommendations,
                    goToObjectPage = remember(goToObjectPage) { { adId -> goToObjectPage(adId, FrontpageListType.RECOMMENDATIONS_SALE) } },
                    onShowViewingSheet = remember(onShowViewingSheet) {
                        {
                            if (it.viewings.viewings.isNotEmpty()) {
                                onShowViewingSheet(ActionSheetState.Show(adId = it.adId, viewings = it.viewings, address = it.streetAddress))
                            } else {
                                Unit
                            }
                        }
                    },
                    loadMore = recommendationLoadMore,
                    sizes = sizes
                )
            }
            // Always rendered after recommendations. Any tip tap goes to onUsefulTip with its
            // RealEstateTipType.
            UsefulTips(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space5)
                    .padding(horizontal = WarpTheme.dimensions.space2),
                state = state.value.tips,
                onClick = onUsefulTip
            )
            // Popular ads are the last section and the only one with bottom padding, added on the
            // list below.
            if (state.value.popular.list.isNotNullOrEmpty()) {
                WarpText(
                    text = stringResource(id = R.string.realestate_frontpage_popular_ads),
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space4)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.Title3
                )
                // goToObjectPage is passed unwrapped. Because its type is (Long,
                // FrontpageListType) -> Unit, PopularAdsList itself must supply the list type for
                // each click.
                PopularAdsList(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space6),
                    popular = state.value.popular,
                    onPopularClick = goToObjectPage,
                    popularLoadMore = popularLoadMore,
                    sizes = sizes
                )
            }
        }
    }
}

/**
 * Subtracts one space2 margin per side from availableWidth. For example, with availableWidth 400dp
 * and space2 16dp the result is 368dp. It is composable because it reads the theme's dimensions.
 */
@Composable
fun RealEstateFrontpageListSizes.maxWidth(): Dp = availableWidth - (WarpTheme.dimensions.space2 * 2)

/**
 * Sizes one list item as a fraction of availableWidth, chosen by the current orientation, and
 * reads LocalConfiguration so it follows rotation on recomposition.
 */
@Composable
fun RealEstateFrontpageListSizes.itemWidth(): Dp {
    // Despite its name, isTablet holds a width fraction rather than a Boolean. It is 0.5 in
    // landscape and 0.75 for every other orientation value.
    val isTablet = when (LocalConfiguration.current.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> 0.5f
        else -> 0.75f
    }
    // Applies the fraction to the unpadded width. For example, 400dp in portrait gives 300dp per
    // item, and 800dp in landscape gives 400dp.
    return availableWidth * isTablet
}
