/*
 * Composables of the my-reviews screen. The main content reads the view model's stored viewState
 * and sends every user action back through onEvent. These events are processed only while
 * viewStateFlow is collected. The remaining helpers draw a review card's background, its linked
 * title and the empty tab, and build the paging events.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackViewModel
import com.oblera.nmp.trust.feedback.output.privatelisting.ProfileTrustFeedbackTab
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReviewListItem
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

/** The my-reviews screen: its top bar, the lists (or loading, or the error with a retry) and the messages of what was done. */
@Composable
fun PrivateFeedbackScreenContent(viewModel: PrivateFeedbackViewModel) {
    val state by viewModel.viewState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // A new message restarts this effect and cancels the previous one, so a snackbar still on
    // screen is cut off, and its dismissal event is never sent. showSnackbar suspends until the
    // bar is dismissed or times out.
    LaunchedEffect(state.snackbarMessage) {
        state.snackbarMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.onEvent(SnackbarDismissed)
        }
    }
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.private_feedback_list_title),
                navigationIcon = {
                    IconButton(onClick = { viewModel.onEvent(GoBack) }) {
                        Icon(Icons.AutoMirrored.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // Error is checked before loading, so an error stays on screen even while a load is
            // running, until StartLoading clears it.
            when {
                state.error -> TrustErrorScreen(onReloadClicked = { viewModel.onEvent(Reload) })
                state.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                else -> PrivateFeedbackList(state, viewModel::onEvent)
            }
        }
    }
}

/** The card every review item stands on. */
@Composable
fun ReviewItemBackground(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The background is applied before the padding, so the padding falls inside the coloured
    // rounded area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = WarpTheme.colors.background.subtle, shape = WarpTheme.shapes.roundedMedium)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/** "Bought from" or "Sold to" the other user, whose name opens their profile when it is known. */
@Composable
fun createAnnotatedTitle(state: ReviewListItem, onEvent: (PrivateFeedbackViewEvent) -> Unit): AnnotatedString {
    // userIsBuyer picks the bought-from label; otherwise the sold-to label is used.
    val label = stringResource(if (state.userIsBuyer) R.string.trust_bought_from_label else R.string.trust_sold_to_label)
    val name = state.userName ?: stringResource(R.string.trust_anonymous_user)
    return buildAnnotatedString {
        withStyle(SpanStyle(color = WarpTheme.colors.text.default)) { append("$label ") }
        val userId = state.userId
        // A link is made only when both id and name are known. An anonymous user with a known id
        // gets plain text, since the fallback label would otherwise open a profile.
        if (userId != null && state.userName != null) {
            withLink(LinkAnnotation.Clickable("user_name", getTextLinkStyle()) { onEvent(OpenProfile(userId)) }) { append(name) }
        } else {
            withStyle(SpanStyle(color = WarpTheme.colors.text.default)) { append(name) }
        }
    }
}

/** Shown when a tab has no reviews and no trade waits for one. */
@Composable
fun EmptyPrivateFeedbackList(type: ProfileTrustFeedbackTab, readMoreUrl: String) {
    // The handler is read during composition, because the link's callback runs outside it.
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = Modifier.fillMaxSize().background(WarpTheme.colors.background.default).padding(WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WarpText(
            text = stringResource(
                if (type == ProfileTrustFeedbackTab.Given) R.string.private_feedback_empty_given_title else R.string.private_feedback_empty_received_title,
            ),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
        )
        WarpText(text = stringResource(R.string.private_feedback_empty_body), textAlign = TextAlign.Center)
        val readMore = stringResource(R.string.private_feedback_read_more_label)
        WarpText(
            text = buildAnnotatedString {
                // runCatching swallows any exception from openUri, for example when no app can
                // open the link, so the click cannot crash the screen.
                withLink(LinkAnnotation.Url(readMoreUrl, getTextLinkStyle()) { runCatching { uriHandler.openUri(readMoreUrl) } }) { append(readMore) }
            },
        )
    }
}

/**
 * Pages are zero-based: after the first load, page 0 is held, so this asks for page 1.
 */
internal fun loadPendingReviews(onEvent: (PrivateFeedbackViewEvent) -> Unit, viewState: PrivateFeedbackViewState) =
    onEvent(LoadMorePending(viewState.pendingState.page + 1))

/**
 * The whole list state is passed on, and the page arithmetic is left to whoever handles LoadMore,
 * unlike the pending helper above.
 */
internal fun loadReceivedReviews(onEvent: (PrivateFeedbackViewEvent) -> Unit, state: FeedbackListState) =
    onEvent(LoadMore(state))
