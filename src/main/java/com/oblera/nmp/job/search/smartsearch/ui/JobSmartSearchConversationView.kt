/*
 * Renders the smart-search chat: a scrolling list built from the state's input history, with
 * either a text input or a conversation-limit reset prompt pinned beneath it. Each response goes
 * through SmartSearchResponseItem, which cuts the filtered recommendations down to a paging window
 * and passes them to Recommendations. Recommendations then stacks the job-profile prompt, dynamic
 * filters, recommendation cards, a load-more button and feedback controls. Almost all clicks are
 * forwarded as callbacks, so the caller updates JobSmartSearchState and the screen recomposes from
 * it. The job-profile prompt is the exception: it also navigates directly. LoadingIndicator is the
 * only piece that keeps a changing local state, swapping its caption while a request runs.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.data.model.DynamicFilter
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchItem
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState
import com.oblera.nmp.job.shared.utils.parseTimestampToRelativeTime
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.delay
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams

/**
 * Top-level chat screen. It holds no state of its own: every callback is passed straight down to
 * the list items or the input, and scrolling is driven by the caller's lazyListState.
 */
@Composable
fun ConversationScreen(
    modifier: Modifier = Modifier,
    state: JobSmartSearchState,
    lazyListState: LazyListState,
    showInput: Boolean,
    showAISummary: (Long, String, DataSource) -> Unit,
    onEditJobProfileClick: () -> Unit,
    changeFeedbackState: (FeedbackState, JobSmartSearchConversationModel, String?, String?) -> Unit,
    onInputChanged: (String) -> Unit,
    onSendInputClicked: (String) -> Unit,
    onLoadMoreClicked: (Int) -> Unit,
    onUserRetryLastInputClick: () -> Unit,
    onResetConversationClick: () -> Unit,
    onDynamicFilterClick: (DynamicFilter, JobSmartSearchConversationModel) -> Unit,
) {
    // Read once here and handed down so item cards can format timestamps and the job-profile
    // prompt can navigate without each item reading the composition local.
    val context = LocalContext.current

    // The column fills the width, and the list inside takes the leftover height. This keeps the
    // input or reset view at the bottom while the conversation scrolls above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.subtle),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        // weight(1f) makes the list take only the space left after the bottom input or reset view
        // is measured. Without it the list would push that view off screen.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            state = lazyListState,
            userScrollEnabled = true,
        ) {
            // One list entry per element of inputHistory. The per-index content comes from
            // conversationHistoryItemContent, which receives the whole state and all callbacks so
            // each row can decide what to draw for its index.
            items(state.inputHistory.size,
                itemContent = conversationHistoryItemContent(
                    inputHistory = state.inputHistory,
                    jobSmartSearchState = state,
                    context = context,
                    changeFeedbackState = changeFeedbackState,
                    onEditJobProfileClick = onEditJobProfileClick,
                    showAISummary = showAISummary,
                    onDynamicFilterClick = onDynamicFilterClick,
                    onLoadMoreClicked = onLoadMoreClicked,
                    onUserRetryLastInputClick = onUserRetryLastInputClick,
                )
            )
            // A single trailing item after the history, drawn by conversationFooter.
            item(content = conversationFooter)
        }
        // The limit counts state.conversation, not inputHistory. At 9 entries the input can still
        // show; at 10 or more the input is replaced by the reset prompt, so no further messages
        // can be sent until the conversation is reset.
        if (state.conversation.size >= 10) {
            ForceResetView(onClick = onResetConversationClick )
        }else {
            // The input is shown only while showInput is true. It animates in and out rather than
            // jumping, so the list's available height changes smoothly.
            AnimatedVisibility(visible = showInput) {
                InputField(
                    modifier =
                    Modifier.padding(
                        bottom =
                        WarpTheme.dimensions.space2,
                    ),
                    onInputChanged = onInputChanged,
                    onSendInputClicked = onSendInputClicked,
                )
            }
        }
    }
}

/**
 * Lays out everything under one response's text. items is the already-trimmed page, while
 * visibleItems is the page cap used to decide whether more items remain. For example, with 25
 * filtered items and visibleItems 10, ten cards plus a load-more button are drawn.
 */
@Composable
private fun Recommendations(
    context: Context,
    items: List<SmartSearchItem>,
    visibleItems: Int,
    model: JobSmartSearchConversationModel,
    showEditJobProfile: Boolean,
    showAISummary: (Long, String, DataSource) -> Unit,
    onEditJobProfileClick: () -> Unit,
    onLoadMoreClicked: () -> Unit,
    changeFeedbackState: (FeedbackState, JobSmartSearchConversationModel, String?, String?) -> Unit,
    feedbackKeywords: List<String>,
    onDynamicFilterClick: (DynamicFilter) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The edit prompt runs the caller's callback first and then navigates to the job profile
        // screen itself, so the caller sees the click before navigation happens.
        SmartSearchEditJobProfileView(
            modifier =
                Modifier.padding(
                    bottom =
                        WarpTheme.dimensions.space2,
                ),
            visible = showEditJobProfile,
            onClick = {
                onEditJobProfileClick()
                context.getNavigator().set(context, JobScreens.JobProfile)
            },
        )
        // Filters come from the model, not from the state. Each model's own filter set is shown
        // under its own response.
        JobSmartSearchDynamicFiltersView(
            displayGroupList = model.availableDynamicFilters,
            onItemClick = onDynamicFilterClick,
        )

        // One card per item in the trimmed page. The order follows the list passed in.
        items.forEach {
            SmartSearchRecommendationItem(
                modifier =
                    Modifier.padding(
                        bottom =
                            WarpTheme.dimensions.space2,
                    ),
                context = context,
                item = it,
                showAISummary = showAISummary,
            )
        }

        // Compares the full filtered count against the page cap, not against the number of cards
        // drawn. With 25 items and a cap of 30, no button shows. With a cap of 20, it does.
        if (model.filteredItems.size > visibleItems) {
            LoadMoreButton(
                modifier =
                    Modifier.padding(
                        vertical =
                            WarpTheme.dimensions.space1,
                    ),
                onClick = {
                    onLoadMoreClicked()
                },
            )
        }
        // Feedback depends on allItems rather than filteredItems. It still shows when the filters
        // leave no cards, but is hidden when the response had no items at all.
        if (model.allItems.isNotEmpty()) {
            // Feedback clicks only report a new FeedbackState with this model. The view redraws
            // from model.feedbackState once the caller stores it.
            FeedbackView(
                modifier =
                    Modifier.padding(
                        bottom =
                            WarpTheme.dimensions.space1,
                    ),
                feedbackState = model.feedbackState,
                feedbackNegativeKeywordsList = feedbackKeywords,
                onPositiveFeedbackClicked = {
                    changeFeedbackState(
                        FeedbackState.Success,
                        model,
                        null,
                        null,
                    )
                },
                onNegativeFeedbackClicked = {
                    changeFeedbackState(
                        FeedbackState.NegativePills,
                        model,
                        null,
                        null,
                    )
                },
                onNegativePillClicked = { keyword ->
                    when (keyword) {
                        else -> {
                            // A pill tap passes the chosen keyword as the third argument with null
                            // as the fourth, and moves feedback to the bottom-sheet state.
                            changeFeedbackState(
                                FeedbackState.NegativeBottomSheet,
                                model,
                                keyword,
                                null,
                            )
                        }
                    }
                },
            )
        }
    }
}

/**
 * Right-aligned bubble for text the user sent.
 */
@Composable
internal fun UserInputItem(
    modifier: Modifier = Modifier,
    text: String,
) {
    // A fixed spacer followed by a weighted spacer pushes the bubble to the end. The fixed one
    // keeps a space6 gap on the start side even when long text would otherwise fill the row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(
            modifier =
                Modifier.width(
                    WarpTheme.dimensions.space6,
                ),
        )
        Spacer(
            modifier =
                Modifier.weight(
                    1f,
                ),
        )
        // The background is applied before the padding, so the padding lands inside the rounded
        // shape and forms the bubble's inner margin.
        WarpText(
            text = text,
            modifier =
                Modifier
                    .background(
                        WarpTheme.colors.background.default,
                        shape = WarpTheme.shapes.roundedMedium,
                    ).padding(
                        horizontal =
                            WarpTheme.dimensions.space2,
                        vertical =
                            WarpTheme.dimensions.space1,
                    ),
            textAlign =
                TextAlign.End,
        )
    }
}

/**
 * Draws one assistant response: either the error message, or the model text plus recommendations.
 * showEditJobProfile defaults to false, so the profile prompt appears only where the caller asks
 * for it.
 */
@Composable
internal fun SmartSearchResponseItem(
    context: Context,
    model: JobSmartSearchConversationModel,
    showEditJobProfile: Boolean = false,
    feedbackKeywords: List<String>,
    changeFeedbackState: (FeedbackState, JobSmartSearchConversationModel, String?, String?) -> Unit,
    onEditJobProfileClick: () -> Unit,
    showAISummary: (Long, String, DataSource) -> Unit,
    onLoadMoreClicked: () -> Unit,
    onDynamicFilterClick: (DynamicFilter) -> Unit,
) {
    when {
        // An error response shows only the generic message. No text, filters, cards or feedback
        // are drawn for it.
        model.isError -> {
            SmartSearchErrorResponseItem()
        }

        else -> {
            // The page cap grows by 10 per load-more click. With 0 clicks it is 10, and after 2
            // clicks it is 30.
            val loadClickFactor = (model.loadMoreClickCount + 1) * 10
            // Clamps the cap to the list length so take never asks for more than exists. With 25
            // items and a cap of 30, max is 25.
            val max = loadClickFactor.coerceAtMost(model.filteredItems.size)
            val filteredItems = model.filteredItems.take(max)

            // A null model text is drawn as an empty string rather than skipping the text element.
            SmartSearchText(model.history.modelText.orEmpty())

            Recommendations(
                context = context,
                items = filteredItems,
                visibleItems = loadClickFactor,
                model = model,
                showEditJobProfile = showEditJobProfile,
                showAISummary = showAISummary,
                onEditJobProfileClick = onEditJobProfileClick,
                onLoadMoreClicked = onLoadMoreClicked,
                onDynamicFilterClick = onDynamicFilterClick,
                changeFeedbackState = changeFeedbackState,
                feedbackKeywords = feedbackKeywords,
            )
        }
    }
}

/**
 * Plain body-style text for the assistant's reply.
 */
@Composable
private fun SmartSearchText(text: String) {
    WarpText(text = text, style = WarpTextStyle.Body)
}

/**
 * Fixed error text from resources. It ignores the model's contents.
 */
@Composable
private fun SmartSearchErrorResponseItem(modifier: Modifier = Modifier) {
    WarpText(
        text = stringResource(id = R.string.smart_search_error_message),
        modifier = modifier,
    )
}

/**
 * One recommendation card. Tapping anywhere on the card, except the favorite button, requests the
 * summary for this item's id, heading and source.
 */
@Composable
private fun SmartSearchRecommendationItem(
    modifier: Modifier = Modifier,
    context: Context,
    item: SmartSearchItem,
    showAISummary: (Long, String, DataSource) -> Unit,
) {
    Card(
        modifier =
            modifier
                .fillMaxWidth()
                .clickable {
                    showAISummary(item.itemId, item.heading, item.source)
                },
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.text.default,
            ),
        elevation = CardDefaults.cardElevation(defaultElevation = WarpTheme.dimensions.shadowSmall),
    ) {
        Column(
            modifier =
                Modifier.padding(
                    start =
                        WarpTheme.dimensions.space2,
                    top =
                        WarpTheme.dimensions.space1,
                    end =
                        WarpTheme.dimensions.space1,
                    bottom =
                        WarpTheme.dimensions.space2,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header row: optional logo, titles that share the remaining width, and a favorite
            // toggle pinned to the top-right.
            Row(
                modifier =
                    Modifier.padding(
                        bottom =
                            WarpTheme.dimensions.space05,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The logo slot exists only when logoUrl is non-null. Without a logo, the titles
                // start at the card's padding edge.
                item.logoUrl?.let { URL ->
                    ItemImage(
                        modifier =
                            Modifier
                                .size(WarpTheme.dimensions.space8)
                                .padding(end = WarpTheme.dimensions.space1),
                        imageUrl = URL,
                    )
                }
                // weight(1f) gives the titles all space left after the logo and favorite button.
                // Long headings wrap at two lines instead of pushing the button out.
                Column(
                    modifier = Modifier.weight(weight = 1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    WarpText(
                        text = item.heading,
                        modifier =
                            Modifier.padding(
                                bottom = WarpTheme.dimensions.space05,
                            ),
                        style = WarpTextStyle.BodyStrong,
                        maxLines = 2,
                    )
                    WarpText(
                        text = item.companyName,
                        style = WarpTextStyle.Caption,
                        maxLines = 2,
                    )
                }

                // Marks the item as an ad favorite using the same itemId the card reports for
                // summaries. Tracking is tagged with the job market vertical.
                FavoriteButton(
                    modifier =
                        Modifier.align(
                            Alignment.Top,
                        ),
                    id = item.itemId,
                    type = FavoriteItemType.AD,
                    trackingData =
                        FavoritesTrackingParams(
                            vertical = PulseVertical(MarketType.JOB.value),
                        ),
                )
            }
            // The easy-apply ribbon appears only for items flagged isEasyApply.
            if (item.isEasyApply) {
                // The first padding is an outer margin and the second is the inner padding of the
                // tinted pill, because background sits between them.
                WarpText(
                    text = stringResource(id = R.string.smart_search_ribbon_easy_apply),
                    modifier =
                        Modifier
                            .padding(
                                top = WarpTheme.dimensions.space05,
                                bottom = WarpTheme.dimensions.space1,
                            )
                            .background(
                                WarpTheme.colors.background.positiveSubtle,
                                shape = WarpTheme.shapes.roundedMedium,
                            ).padding(
                                horizontal =
                                    WarpTheme.dimensions.space1,
                                vertical =
                                    WarpTheme.dimensions.space05,
                            ),
                    style = WarpTextStyle.Caption,
                )
            }
            // Subheading is capped at two lines like the heading.
            WarpText(
                text = item.subheading,
                style = WarpTextStyle.Body,
                maxLines = 2,
                modifier =
                    Modifier.padding(
                        bottom = WarpTheme.dimensions.space05,
                    ),
            )
            // Footer row with an optional location followed by the relative publish time.
            Row(
                modifier =
                    Modifier.padding(
                        top = WarpTheme.dimensions.space05,
                        end = WarpTheme.dimensions.space1,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // A missing location leaves only the publish time in the row, with no gap before
                // it.
                item.location?.let {
                    WarpText(
                        text = it,
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space2),
                        style = WarpTextStyle.Detail,
                    )
                }

                // The timestamp is formatted through the Context passed down from
                // ConversationScreen.
                WarpText(
                    text = parseTimestampToRelativeTime(context, item.published),
                    style = WarpTextStyle.Detail,
                )
            }
        }
    }
}

/**
 * Square, bordered logo tile for a recommendation.
 */
@Composable
private fun ItemImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
) {
    // The resolved URL is cached per imageUrl, so UrlResolver runs again only when a different URL
    // is passed, not on every recomposition.
    val sizedImageUrl = remember(imageUrl) {
        UrlResolver(imageUrl, UrlResolver.AddUrlDim.WIDTH)
            .resolveUrl(300, 300)
    }
    // aspectRatio(1f) with width constraints matched first keeps the tile square based on its
    // width.
    Card(
        modifier =
            modifier
                .aspectRatio(
                    ratio =
                        1f,
                    matchHeightConstraintsFirst =
                        false,
                ),
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.background.default,
            ),
        border =
            BorderStroke(
                width =
                    WarpTheme.dimensions.borderWidth1,
                color =
                    WarpTheme.colors.border.default,
            ),
    ) {
        // FillWidth scales the logo to the padded tile width.
        GlideImage(
            imageModel = sizedImageUrl,
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            contentScale = ContentScale.FillWidth,
            previewPlaceholder = no.fenrivex.recommendations.R.drawable.image_placeholder,
        )
    }
}

/**
 * Full-width load-more button. The surrounding Box only supplies the width and top-start
 * alignment, and the label comes from loadMoreButtonLabel.
 */
@Composable
private fun LoadMoreButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        WarpButton(
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.UtilityOverlay,
            onClick = onClick,
            text = loadMoreButtonLabel,
        )
    }
}

/**
 * Error notice with a retry button, shown inside the conversation. onClick is wired directly to
 * the button.
 */
@Composable
internal fun ErrorMidConversation(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Column(
        modifier =
            modifier.padding(top = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(id = R.string.smart_search_an_error_has_occured_retry),
            color = WarpTheme.colors.text.subtle,
        )

        WarpButton(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            style = WarpButtonStyle.Primary,
            onClick = onClick,
            text = errorRetryLabel,
        )
    }
}

/**
 * Shown instead of the input once the conversation hits its size limit. The button runs the
 * caller's reset.
 */
@Composable
private fun ForceResetView(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier.padding(
                vertical = WarpTheme.dimensions.space2,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(id = R.string.smart_search_conversation_limit),
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space05,
            ),
            color = WarpTheme.colors.text.subtle,
        )

        WarpButton(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            style = WarpButtonStyle.Primary,
            onClick = onClick,
            text = forceResetLabel,
        )
    }
}

/**
 * Spinner with a caption. While the job profile is loading, it shows the first profile text and
 * then, after jobProfileTextChangeInterval, the second. Otherwise it shows the generic loading
 * text.
 */
@Composable
internal fun LoadingIndicator(
    modifier: Modifier = Modifier,
    isJobProfileLoadingInProgress: Boolean,
    jobProfileTextChangeInterval: Long = 600L, // Interval in milliseconds to change the loading text
    fadeDurationMillis: Int = 200
) {
    // Both captions are read on each recomposition. first() is used as the starting text and
    // last() as the text after the delay.
    val loadingTextList: List<String> = listOf(
        stringResource(id = R.string.smart_search_job_profile_loading_text_first),
        stringResource(id = R.string.smart_search_job_profile_loading_text_second)
    )

    // Picks the caption for the current flag: the first profile text when it is true, the generic
    // text when it is false.
    val defaultLoadingTest = if (isJobProfileLoadingInProgress)
        loadingTextList.first()
    else
        stringResource(id = R.string.smart_search_loading)

    // State variable to hold the current loading text
    var loadingTextId by remember(
        calculation = {
            mutableStateOf(defaultLoadingTest)
        },
    )

    // Restarts whenever the flag changes, cancelling a pending delay. For example, a flag true at
    // start shows the first text, then the second after 600 ms. If the flag turns false at 300 ms,
    // the delay is cancelled and the generic text is set instead. The switch happens only once and
    // does not cycle.
    LaunchedEffect(
        isJobProfileLoadingInProgress,
        block = {
            if (isJobProfileLoadingInProgress.not()) loadingTextId = defaultLoadingTest
            else {
                // The delay uses the 600 ms default unless the caller overrides the interval.
                delay(jobProfileTextChangeInterval)
                loadingTextId = loadingTextList.last()
            }
        },
    )

    // Spinner first, then the animated caption, centered vertically in one row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(size = WarpTheme.dimensions.icon.default),
            color = WarpTheme.colors.icon.secondary,
        )
        // A change of caption string triggers a crossfade lasting fadeDurationMillis (200 ms by
        // default), with the old text fading out while the new one fades in. Setting the same
        // string again starts no animation.
        AnimatedContent(
            targetState = loadingTextId,
            transitionSpec = {
                fadeIn(
                    animationSpec = tween(fadeDurationMillis),
                    initialAlpha = 0.0f, // Start fully transparent
                ) togetherWith
                        fadeOut(
                            animationSpec = tween(fadeDurationMillis),
                            targetAlpha = 0.0f, // Fade out to fully transparent
                        )
            },
            label = "LoadingTextAnimation",
        ) { targetText -> loadingTextContent(targetText) }
    }
}
