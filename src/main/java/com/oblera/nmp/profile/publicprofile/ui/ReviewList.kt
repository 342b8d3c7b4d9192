/*
 * Shows a user's public reviews as a lazily loaded list with an optional trust-summary header, or
 * an empty-state layout when there is nothing to show. A LaunchedEffect watches the list's layout,
 * turns scroll position into a page number and reports it through onEvent as LoadMoreReviews.
 * Tapping a review that has a reviewer id sends OpenProfile through the same callback.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trustcomponent.ui.summary.TrustSummary

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import no.fenrivex.android.profile.R
import no.fenrivex.android.track.pulse.event.PulseEvent

@Composable
fun ReviewList(
    name: String,
    userSdrn: String,
    trustSummary: TrustSummaryState?,
    trustState: TrustState?,
    onTrack: (PulseEvent) -> Unit,
    onEvent: (PublicProfileEvent) -> Unit,
) {
    val listState = rememberLazyListState()
    // Keyed on trustState, so every new state restarts the collection; distinctUntilChanged then
    // starts fresh and the first page value is sent again.
    LaunchedEffect(trustState) {
        snapshotFlow { listState.layoutInfo }
            .map {
                // With no visible items the index becomes -1, and -1 >= totalItemsCount is false
                // for any count, so no load is triggered.
                val lastVisibleItem = it.visibleItemsInfo.lastOrNull()

                // Load more once the last visible item is within 10 items of the end of the list
                val loadNextPage = (lastVisibleItem?.index?.plus(10) ?: -1) >= it.totalItemsCount
                loadNextPage
            }
            .map { loadNextPage ->
                if (loadNextPage && trustState != null && trustState.pageCount > trustState.currentPage + 1) {
                    trustState.currentPage + 1
                } else {
                    // When no load is needed the current page is emitted, and the next step drops
                    // it unless it changed.
                    trustState?.currentPage ?: 0
                }
            }
            .distinctUntilChanged()
            .collect { page ->
                onEvent(PublicProfileEvent.LoadMoreReviews(userSdrn, page))
            }
    }
    val reviews = trustState?.reviews ?: listOf()
    // The empty state appears both for a null trustState and for one without reviews, even when a
    // trust summary exists.
    if (trustState != null && reviews.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space1,
            ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            state = listState,
        ) {
            // The header counts as a list item, so it adds one to totalItemsCount used by the
            // paging check.
            if (trustSummary != null) {
                item {
                    TrustSummary(
                        sdrnUserId = userSdrn,
                        rating = trustSummary.rating,
                        numberOfReviews = trustSummary.numberOfReviews,
                        padding = PaddingValues(vertical = WarpTheme.dimensions.space1),
                        list = trustSummary.categoryScores.map { it.icon to it.label },
                        onTrack = onTrack,
                    )
                }
            }
            items(
                items = reviews,
                key = { pr -> pr.id },
            ) { review ->
                val userId = review.userId
                // Reviews without a userId get a null onClick; remember keeps the same lambda
                // across recompositions until onEvent or userId changes.
                val onReviewerClick = userId?.let {
                    remember(onEvent, userId) {
                        { onEvent(PublicProfileEvent.OpenProfile(userId)) }
                    }
                }

                PublicFeedbackItem(
                    state = review,
                    onClick = onReviewerClick,
                )
            }
        }
    } else {
        // The reviewed user's name fills the placeholder in the body string.
        PublicProfileEmptyStateLayout(
            graphic = no.fenrivex.dna.R.drawable.nmp_empty_graphic,
            title = stringResource(id = R.string.empty_reviews_headline),
            body = stringResource(id = R.string.empty_reviews_body, name),
        )
    }
}
