/*
 * Renders a private feedback screen made of a header paragraph with an optional read-more link, a
 * two-tab row and a horizontal pager that lists received or given reviews. PrivateFeedbackList
 * creates one pager state and passes it to both Tabs and Pagers, so tapping a tab scrolls the
 * pager and swiping moves the selected tab. Each page puts the pending items ahead of its own
 * items and asks for more data as the user nears the end of the list. Below a non-empty list it
 * shows at most one bottom sheet, picked from the view state. User actions, load requests and link
 * errors all go back to the caller through onEvent.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import android.content.ActivityNotFoundException
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets.DeleteReplyBottomSheet
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets.DeleteReviewBottomSheet
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets.DisputeReviewBottomSheet
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedIncomingItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedOutgoingItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedOutgoingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredIncomingItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredReviewItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReviewItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingIncomingItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReviewItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReceivedReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReceivedReviewItem
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.dna.R
import no.fenrivex.ui.components.compose.StickyContentScaffold
import com.talvimex.feedback.ui.R as FeedbackR
import no.fenrivex.trust.R as TrustR

/**
 * Entry point for the screen. It holds no state of its own beyond the pager position, and
 * everything it shows comes from viewState.
 */
@Composable
fun PrivateFeedbackList(
    viewState: PrivateFeedbackViewState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // The page count is fixed at 2 to match the two tabs. Pagers maps page 0 to received and any
    // other page to given.
    val pagerState = rememberPagerState { 2 }
    StickyContentScaffold(
        modifier = Modifier.fillMaxSize(),
        aboveTabs = {
            Header(onEvent)
        },
        tabs = {
            Tabs(pagerState)
        },
        content = {
            Pagers(pagerState = pagerState, viewState = viewState, onEvent = onEvent)
        },
    )
}

@Composable
private fun Header(onEvent: (PrivateFeedbackViewEvent) -> Unit) {
    val uriHandler = LocalUriHandler.current
    val errorMessage = stringResource(R.string.generic_error)
    val reviewListHeader = stringResource(TrustR.string.trust_review_list_header)
    val readMoreLabel = stringResource(TrustR.string.private_feedback_read_more_label)
    // When the read-more label resource is empty, no link is built, and the header shows only the
    // header text and a trailing space.
    val readMore = if (readMoreLabel.isNotEmpty()) {
        val readMoreUrl = stringResource(TrustR.string.private_feedback_header_url)
        // Keying on uriHandler, onEvent and errorMessage means the listener is rebuilt only when
        // one of them changes.
        val listener = remember(uriHandler, onEvent, errorMessage) {
            LinkInteractionListener { annotation ->
                val url = (annotation as LinkAnnotation.Url).url
                try {
                    uriHandler.openUri(url)
                } catch (e: ActivityNotFoundException) {
                    onEvent(OnError(errorMessage))
                    NmpLog.e("No activity found to open url: $url", e)
                }
            }
        }

        LinkAnnotation.Url(
            url = readMoreUrl,
            styles = getTextLinkStyle(),
            linkInteractionListener = listener,
        )
    } else {
        null
    }
    // The header text takes the default text colour. The link is added outside that style block,
    // so it keeps the style from getTextLinkStyle.
    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
            append(reviewListHeader)
            append(" ")
        }
        if (readMore != null) {
            withLink(readMore) {
                append(readMoreLabel)
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(text)
    }
}

@Composable
private fun Tabs(state: PagerState) {
    // The scope belongs to this composition and runs the scroll animations that tab clicks start.
    val scope = rememberCoroutineScope()
    WarpTabRow(
        selectedTabIndex = state.currentPage,
    ) {
        // The selected tab comes from currentPage, so a swipe in the pager also moves the tab
        // highlight.
        WarpTab(
            selected = state.currentPage == 0,
            onClick = remember(scope, state) {
                {
                    scope.launch { state.animateScrollToPage(0) }
                }
            },
            text = stringResource(TrustR.string.profile_tab_reviews_received),
        )
        WarpTab(
            selected = state.currentPage == 1,
            onClick = remember(scope, state) {
                {
                    scope.launch { state.animateScrollToPage(1) }
                }
            },
            text = stringResource(TrustR.string.profile_tab_reviews_given),
        )
    }
}

@Composable
private fun Pagers(
    pagerState: PagerState,
    viewState: PrivateFeedbackViewState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // The page number chooses the data source: page 0 shows receivedState and every other page
    // shows givenState.
    HorizontalPager(state = pagerState) { page ->
        val currentPageViewState = when (page) {
            0 -> viewState.receivedState
            else -> viewState.givenState
        }
        // Both pages get the pending items first. Example: 2 pending and 5 received items give a
        // 7-item list on page 0 with the pending ones on top.
        val items = viewState.pendingState.items + currentPageViewState.items

        // The empty view appears only when both the pending list and the current page's list are
        // empty. It is given the current page's type and a read-more URL.
        if (items.isEmpty()) {
            val readMoreUrl = stringResource(FeedbackR.string.feedback_read_more_url)
            EmptyPrivateFeedbackList(currentPageViewState.type, readMoreUrl)
        } else {
            val listPadding = WarpTheme.dimensions.space2
            LazyColumn(
                modifier = Modifier.fillMaxSize().background(WarpTheme.colors.background.default),
                contentPadding = PaddingValues(listPadding),
                verticalArrangement = Arrangement.spacedBy(listPadding),
            ) {
                itemsIndexed(items) { index, item ->
                    val itemsBeforeFetchingMore = 10
                    // More data is requested once the item 10 from the end is composed. With
                    // 30 items, index 20 qualifies.
                    if (index == maxOf(items.size - itemsBeforeFetchingMore, 0)) {
                        // Loading pending reviews comes first. The current page's own list is
                        // loaded only once pendingState.hasMore is false, so on either tab nothing
                        // else loads while pending reviews remain.
                        if (viewState.pendingState.hasMore) {
                            // Only that one item composes this effect, and keying on the
                            // page number runs the load once per page value. It runs again when
                            // the page changes after a load.
                            LaunchedEffect(viewState.pendingState.page) {
                                loadPendingReviews(onEvent, viewState)
                            }
                        } else {
                            if (currentPageViewState.hasMore) {
                                LaunchedEffect(currentPageViewState.page) {
                                    // This is handed the state of whichever page is showing, which
                                    // on page 1 is givenState, even though the function name says
                                    // received.
                                    loadReceivedReviews(onEvent, currentPageViewState)
                                }
                            }
                        }
                    }

                    // Dispatches on the item's subtype. Each branch draws one kind of review card,
                    // and every card reports user actions through the same onEvent.
                    when (item) {
                        is GivenReview -> GivenReviewItem(item, onEvent)
                        is PendingReview -> PendingReviewItem(item, onEvent)
                        is ReceivedReview -> ReceivedReviewItem(item, onEvent)
                        is ExpiredReview -> ExpiredReviewItem(item, onEvent)
                        is DeletedIncomingReview -> DeletedIncomingItem(item, onEvent)
                        is DeletedOutgoingReview -> DeletedOutgoingItem(item, onEvent)
                        is ExpiredIncomingReview -> ExpiredIncomingItem(item, onEvent)
                        is PendingIncomingReview -> PendingIncomingItem(item, onEvent)
                    }
                }
            }

            // This sheet state is created only when the list has items. It is shared by the two
            // delete sheets. The dispute sheet does not receive it.
            val modalSheetState = rememberModalBottomSheetState()
            // Only one of the states should be "open" at the same time
            if (viewState.deleteReplyState != null) {
                DeleteReplyBottomSheet(viewState.deleteReplyState, modalSheetState, onEvent)
            } else if (viewState.deleteReviewState != null) {
                DeleteReviewBottomSheet(viewState.deleteReviewState, modalSheetState, onEvent)
            } else if (viewState.disputeReviewState != null) {
                DisputeReviewBottomSheet(viewState.disputeReviewState, onEvent = onEvent)
            }
        }
    }
}
