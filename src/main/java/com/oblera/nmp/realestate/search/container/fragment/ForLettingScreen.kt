/*
 * Builds the rental front page from an already loaded success state as one vertical column whose
 * sections appear depending on login status and on which lists hold data. ForLettingScreen
 * measures the available width once, turns it into a shared sizes object and hands that to every
 * horizontal ad list, so all rows lay out alike. It holds no state of its own: data comes from
 * state.value and every tap leaves through a caller-supplied lambda. Ad taps are tagged with a
 * FrontpageListType naming the list they came from. LettingStartMonthList draws the start-month
 * chips used by one of the sections.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestateclient.FilterItemUI
import com.oblera.nmp.realestateclient.FrontpageLettingState
import com.oblera.nmp.realestateclient.RealEstateTipType
import com.oblera.nmp.realestateclient.StartMonthFilterUI
import com.oblera.nmp.realestateclient.SubVerticalUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Draws the sections in a fixed order: sub-verticals, then the personal lists or a login prompt,
 * then start months, recommendations and tips. The callbacks carry no logic here beyond tagging ad
 * taps and filtering viewing-sheet requests.
 */
@Composable
fun ForLettingScreen(
    state: FrontpageLettingState.Success,
    isLoggedIn: Boolean,
    onLogIn: () -> Unit,
    goToSearchWithSubVertical: (subVertical: SubVerticalUI) -> Unit,
    goToSearch: (filterItem: FilterItemUI, isSubVertical: Boolean) -> Unit,
    goToObjectPage: (adId: Long, listType: FrontpageListType) -> Unit,
    onSeeAllSavedSearches: () -> Unit,
    savedSearchLoadMore: () -> Unit,
    historyLoadMore: () -> Unit,
    recommendationLoadMore: () -> Unit,
    onTipClicked: (tip: RealEstateTipType) -> Unit,
    onShowViewingSheet: (ActionSheetState) -> Unit,
    onRecommendationInfo: () -> Unit,
) {
    BoxWithConstraints {
        // Derived from the measured maxWidth, so the sizes are computed again whenever the
        // constraints change, for example on rotation. All three ad lists share this one instance.
        val sizes = RealEstateFrontpageListSizes(maxWidth)

        Column(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space6),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Shown whether or not the user is logged in, always at the top of the column.
            SubVerticals(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space2),
                subVerticals = state.value.subVerticals,
                onClick = goToSearchWithSubVertical,
            )

            // Only a logged-in user sees history and saved searches. Otherwise the single login
            // prompt in the else branch takes their place.
            if (isLoggedIn) {
                // The heading and its list sit under the same check, so the "recently viewed"
                // title never appears without items under it.
                if (state.value.history.recommendations.isNotNullOrEmpty()) {
                    WarpText(
                        text = stringResource(R.string.realestate_frontpage_recently_viewed),
                        modifier = Modifier
                            .padding(top = WarpTheme.dimensions.space3)
                            .padding(horizontal = WarpTheme.dimensions.space2),
                        style = WarpTextStyle.Title3,
                    )

                    // History taps reach goToObjectPage as HISTORY_LETTING, and paging is driven
                    // by historyLoadMore.
                    RecommendationList(
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                        list = state.value.history,
                        goToObjectPage = { adId -> goToObjectPage(adId, FrontpageListType.HISTORY_LETTING) },
                        onShowViewingSheet = {
                            if (it.viewings.viewings.isNotEmpty()) {
                                // Reached only when the ad has at least one viewing. A request for
                                // an ad whose viewings list is empty is dropped, so no empty sheet
                                // opens.
                                onShowViewingSheet(ActionSheetState.Show(it.adId, it.viewings, it.streetAddress))
                            }
                        },
                        loadMore = historyLoadMore,
                        sizes = sizes,
                    )
                }

                // Same pattern as history: the header row and the list appear together or not at
                // all.
                if (state.value.savedSearches.list.isNotNullOrEmpty()) {
                    // The weights 0.6 and 0.4 split the row's width between the title and the
                    // button, so a long title wraps instead of pushing the button off screen.
                    // Bottom alignment lines the two up on their lower edge.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space3)
                            .padding(
                                start = WarpTheme.dimensions.space2,
                                end = WarpTheme.dimensions.space1,
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        WarpText(
                            modifier = Modifier.weight(0.6f),
                            text = stringResource(R.string.realestate_frontpage_saved_searches),
                            style = WarpTextStyle.Title3,
                        )

                        Box(
                            modifier = Modifier.weight(0.4f),
                            contentAlignment = Alignment.BottomEnd,
                        ) {
                            // Opens the full saved-search overview through onSeeAllSavedSearches.
                            // It does not page the inline list.
                            WarpButton(
                                text = stringResource(R.string.realestate_frontpage_to_saved_searches),
                                onClick = onSeeAllSavedSearches,
                                modifier = Modifier,
                                style = WarpButtonStyle.Quiet,
                                rightIcon = true,
                            )
                        }
                    }

                    // Ad taps are tagged SAVED_SEARCHES_LETTING, and paging uses
                    // savedSearchLoadMore rather than the history or recommendation callbacks.
                    // Viewing requests pass through the same non-empty check as above.
                    SavedSearchList(
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                        state = state.value.savedSearches,
                        goToObjectPage = { adId -> goToObjectPage(adId, FrontpageListType.SAVED_SEARCHES_LETTING) },
                        onShowViewingSheet = {
                            if (it.viewings.viewings.isNotEmpty()) {
                                onShowViewingSheet(ActionSheetState.Show(it.adId, it.viewings, it.streetAddress))
                            }
                        },
                        savedSearchLoadMore = savedSearchLoadMore,
                        sizes = sizes,
                    )
                }
            } else {
                // Stands in for both personal sections while logged out.
                FrontpageLogin(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space3)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    onLogIn = onLogIn,
                )
            }

            // Only a null filter hides this section. Its item list is not checked here, so the
            // title is drawn whenever a filter object exists.
            state.value.startMonthFilter?.let { startMonthFilter ->
                WarpText(
                    text = stringResource(R.string.realestate_frontpage_letting_start_month_title),
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space5)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.Title3,
                )

                // goToSearch is passed through unchanged. The list itself supplies the
                // isSubVertical flag on each tap.
                LettingStartMonthList(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    filter = startMonthFilter,
                    onClick = goToSearch,
                )
            }

            // Visible for both logged-in and logged-out users, as long as the recommendation list
            // has items.
            if (state.value.recommendations.recommendations.isNotNullOrEmpty()) {
                Row(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space5),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A weight of 7 against the info box's 3 gives the title 70% of the row, for
                    // example 280 of 400 width before padding.
                    WarpText(
                        text = stringResource(R.string.realestate_frontpage_section_recommendations),
                        modifier = Modifier
                            .padding(horizontal = WarpTheme.dimensions.space2)
                            .weight(7f),
                        style = WarpTextStyle.Title3,
                    )

                    Box(
                        modifier = Modifier.weight(3f),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        // Only notifies the caller through onRecommendationInfo. What information
                        // is shown is decided outside this screen.
                        IconButton(
                            onClick = onRecommendationInfo,
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Info,
                                contentDescription = null,
                            )
                        }
                    }
                }

                // Ad taps are tagged RECOMMENDATIONS_LETTING, so the caller can tell them apart
                // from identical ads in history. Paging goes through recommendationLoadMore.
                RecommendationList(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    list = state.value.recommendations,
                    goToObjectPage = { adId -> goToObjectPage(adId, FrontpageListType.RECOMMENDATIONS_LETTING) },
                    onShowViewingSheet = {
                        if (it.viewings.viewings.isNotEmpty()) {
                            onShowViewingSheet(ActionSheetState.Show(it.adId, it.viewings, it.streetAddress))
                        }
                    },
                    loadMore = recommendationLoadMore,
                    sizes = sizes,
                )
            }

            // Always the last section, shown regardless of login.
            UsefulTips(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space5)
                    .padding(horizontal = WarpTheme.dimensions.space2),
                state = state.value.tips,
                onClick = onTipClicked,
            )
        }
    }
}

/**
 * Draws a horizontally scrolling row with one rounded chip per filter item, each showing a
 * calendar icon beside the month and year. A tap reports the item with isSubVertical set to false,
 * separating these searches from the sub-vertical entry point, which has its own callback.
 */
@Composable
fun LettingStartMonthList(
    modifier: Modifier = Modifier,
    filter: StartMonthFilterUI,
    onClick: (filterItem: FilterItemUI, isSubVertical: Boolean) -> Unit,
) {
    // The content padding insets the first and last chips by space2 without clipping chips that
    // scroll under the edges. spacedBy puts the same gap between neighbouring chips.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
    ) {
        // Modifier order matters here. The clip comes before clickable, so the ripple stays inside
        // the rounded shape. The background repeats the same shape, and the padding comes last, so
        // it becomes inner spacing that still sits inside the tappable, coloured area.
        items(filter.filterItems) { ui ->
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(WarpTheme.dimensions.space5))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        onClick = { onClick(ui, false) },
                    )
                    .background(color = WarpTheme.colors.background.hover, shape = RoundedCornerShape(WarpTheme.dimensions.space5))
                    .padding(WarpTheme.dimensions.space1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The ellipse-shaped background with space15 padding places the calendar glyph on
                // a round badge that contrasts with the chip's hover-coloured fill.
                Icon(
                    painter = painterResource(com.oblera.nmp.warp.R.drawable.warp_calendar),
                    contentDescription = null,
                    modifier = Modifier
                        .background(
                            color = WarpTheme.colors.background.default,
                            shape = WarpTheme.shapes.ellipse,
                        )
                        .padding(WarpTheme.dimensions.space15),
                    tint = WarpTheme.colors.icon.active,
                )

                // The start padding separates the text from the badge. The larger end padding
                // gives the chip its trailing margin, since the row itself has only space1
                // padding.
                Column(
                    modifier = Modifier
                        .padding(
                            start = WarpTheme.dimensions.space15,
                            end = WarpTheme.dimensions.space2,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Month and year are shown exactly as the filter item supplies them. No
                    // formatting happens here.
                    WarpText(text = ui.month, modifier = Modifier, style = WarpTextStyle.CaptionStrong)

                    // The year is drawn in a smaller, subtle style under the month, with a small
                    // top gap, so the month reads as the chip's main label.
                    WarpText(
                        text = ui.year,
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Detail,
                    )
                }
            }
        }
    }
}
