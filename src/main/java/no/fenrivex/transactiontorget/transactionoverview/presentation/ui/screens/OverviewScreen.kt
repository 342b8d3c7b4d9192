/*
 * Shows the transaction overview and keeps it refreshable. OverviewScreen collects the view
 * model's overview state, shows a retry state on Error and the Overview list on Success, and wraps
 * both in pull-to-refresh. Pull-to-refresh and retry both call fetchOverview, and the indicator
 * spins while the state is Loading. Overview builds one lazy column: a header with links, a search
 * entry, an optional KYC banner, the ranked sections, a completed block and user information.
 * SearchField is a read-only field that turns its first focus into a search event, and
 * OverviewPreview renders Overview inside the screen container with sample models.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.common.KycView
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.shared.UrlProvider
import no.fenrivex.transactiontorget.transactionoverview.domain.model.hasCompletedItems
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel
import no.fenrivex.transactiontorget.transactionoverview.presentation.ShipItTransactionsViewModel
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.PageAction
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.PageNavigation
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.UiEvent
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components.CompletedEmptySection
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components.CompletedTransactionsSection
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components.PurchaseEmptyStateCard
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components.SalesEmptyStateCard
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components.TransactionCard
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components.UserInformationCard
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.preview.OverviewUiModelProvider
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.sections.RankedSection
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.sections.rankedSections
import org.koin.androidx.compose.koinViewModel

/**
 * Entry composable; the caller's modifier is passed to the content shown inside the Box, not to
 * the Box itself.
 */
@Composable
fun OverviewScreen(
    modifier: Modifier = Modifier,
    onUiEvent: (UiEvent) -> Unit,
    model: ShipItTransactionsViewModel = koinViewModel()
) {
    val uiState = model.overviewUi.collectAsStateWithLifecycle()
    // Loading drives both the pull state and the indicator, so a refresh in progress blocks
    // another pull until the state leaves Loading.
    val isRefreshing = uiState.value is State.Loading
    val pullToRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { model.fetchOverview() },
    )
    // The Box always fills the screen so the pull gesture is detected on the whole area whatever
    // content is shown.
    Box(modifier = Modifier.fillMaxSize().pullRefresh(pullToRefreshState)) {
        // Any state other than Error or Success falls into the empty branch, so while Loading only
        // the refresh indicator is visible.
        when (val state = uiState.value) {
            is State.Error -> {
                // Retry starts the same fetch as a pull, moving the state back through Loading.
                WarpState(
                    type = WarpStateType.LoadFailed,
                    modifier = modifier,
                    onRetry = {
                        model.fetchOverview()
                    }
                )
            }

            is State.Success -> {
                Overview(
                    modifier = modifier,
                    onUiEvent = onUiEvent,
                    model = state.data
                )
            }

            else -> {}
        }
        // Declared after the content so it draws on top, pinned to the top centre with a small
        // offset.
        PullRefreshIndicator(refreshing = isRefreshing, state = pullToRefreshState, modifier = Modifier.align(Alignment.TopCenter).padding(top = WarpTheme.dimensions.space1))
    }
}

/**
 * Stateless list body; every item has a key so the lazy column can keep item state when sections
 * reorder or change.
 */
@Composable
internal fun Overview(
    modifier: Modifier = Modifier,
    onUiEvent: (UiEvent) -> Unit,
    model: OverviewUiModel,
) {
    // Section order comes entirely from rankedSections, so changing priority between sales,
    // purchases and others happens there, not here.
    val orderedSections = rankedSections(model)
    val uriHandler = LocalUriHandler.current
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // The link callback ignores which link was tapped and always opens the single MY_ADDS
        // destination URL.
        item(key = "header") {
            TextViewWithLink(
                text = model.textWithLinks.text,
                links = model.textWithLinks.links.toPersistentList(),
                textStyle = WarpTextStyle.Caption,
            ) { uriHandler.openUri(UrlProvider.getUrl(UrlProvider.Destination.MY_ADDS)) }
        }
        item(key = "search") {
            SearchField(onUiEvent = onUiEvent, placeholderText = model.searchHint)
        }
        // With no KYC data the banner item is left out entirely rather than shown empty.
        model.kyc?.let {
            item(key = "kyc") {
                KycView(
                    title = it.topBannerHeading,
                    text = it.topBannerParagraph,
                    buttonText = it.topBannerCta
                ) { onUiEvent(UiEvent(PageNavigation.StartKYC)) }
            }
        }
        // Each section adds several items: a header row, optional empty-state cards, its
        // transaction cards and a spacer. Lazy column keys must be unique, so the fixed
        // empty-state keys mean each kind of empty state can come from only one section.
        orderedSections.forEach { section: RankedSection ->
            item(key = section.key) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    WarpText(
                        text = section.title,
                        modifier = Modifier.semantics { heading() },
                        style = WarpTextStyle.Title3,
                    )
                    // Blank text counts as absent: "  " becomes null here, so no view-all link is
                    // drawn for whitespace-only text.
                    val viewAllText = section.viewAllText?.takeUnless { it.isBlank() }
                    if (viewAllText.isNotNullOrEmpty()) {
                        // Only the sales and purchases sections have a "view all" action
                        val action = when (section.key) {
                            "sales" -> PageAction.SalesViewAllClicked(section.searchFilter)
                            "purchases" -> PageAction.PurchasesViewAllClicked(section.searchFilter)
                            else -> null
                        }
                        // Keys other than "sales" and "purchases" give no action, so their
                        // view-all text is hidden even when present.
                        if (action != null) {
                            // Clickable text with a ripple and the Button role so accessibility
                            // services announce it as an action.
                            WarpText(
                                text = viewAllText,
                                modifier = Modifier
                                    .padding(start = WarpTheme.dimensions.space1)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(),
                                        role = Role.Button,
                                        onClick = { onUiEvent(UiEvent(pageAction = action)) },
                                    ),
                                color = WarpTheme.colors.text.link,
                                style = WarpTextStyle.Caption,
                            )
                        }
                    }
                }
            }
            section.salesEmptyState?.let {
                item(key = "salesEmptyState") { SalesEmptyStateCard(onUiEvent, salesEmptyState = it) }
            }
            section.purchaseEmptyState?.let {
                item(key = "purchaseEmptyState") { PurchaseEmptyStateCard(purchaseEmptyState = it) }
            }
            // Card keys join section key, ad id and position, e.g. "sales_42_0", so the same ad in
            // two sections or twice in one list does not clash.
            section.items?.let {items ->
                itemsIndexed(items, key = { index, ui -> "${section.key}_${ui.adId}_$index" }) { _, ui -> TransactionCard(ui, onUiEvent) }
            }
            // The spacer is zero-sized but is still an item, so spacedBy puts a gap on each side
            // of it, doubling the gap between sections to twice space2.
            item(key = "space_${section.key}") { Spacer(modifier = Modifier) }
        }

        // Only one of the two completed items is ever emitted, chosen by hasCompletedItems.
        if (model.completed.hasCompletedItems) {
            item(key = "completed") {
                CompletedTransactionsSection(model.completed, onUiEvent)
            }
        } else {
            item(key = "completedEmptyState") { CompletedEmptySection(model.completed) }
        }
        item(key = "userInfo") {
            UserInformationCard(model, onUiEvent)
        }
    }
}

/**
 * Acts as a button styled as a text field: focus, not typing, is what triggers search.
 */
@Composable
fun SearchField(onUiEvent: (UiEvent) -> Unit, placeholderText: String) {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    // Remembered flag makes the search event fire at most once while this field stays in
    // composition; later focuses do nothing.
    val hasBeenClicked = remember { mutableStateOf(false) }
    // Restarts on every focus change, but only a gain of focus with the flag unset sends the
    // event.
    LaunchedEffect(isFocused.value) {
        if (isFocused.value && !hasBeenClicked.value) {
            hasBeenClicked.value = true
            onUiEvent(UiEvent(pageAction = PageAction.SearchClicked))
            // Focus is dropped straight away so the field does not stay in an edit state after
            // handing off to search.
            focusManager.clearFocus(force = true)
        }
    }
    // The value is always empty and changes are discarded, so any typed text never appears.
    WarpTextField(
        value = "",
        onValueChange = { /* Do nothing, the field is only used to open search */ },
        placeholder = placeholderText,
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        interactionSource = interactionSource,
    )
}

/**
 * The stacked preview annotations render every sample model from the provider across theme, font
 * scale, dynamic colour and screen size variants.
 */
@PreviewLightDark
@PreviewFontScale()
@PreviewDynamicColors
@PreviewScreenSizes
@Composable
fun OverviewPreview(@PreviewParameter(OverviewUiModelProvider::class) model: OverviewUiModel) {
    NMPTheme {
        // All container callbacks are no-ops so the preview never navigates.
        ShipItTransactionScreenContainer(
            model.title,
            { /* Do nothing on preview */ },
            { /* Do nothing on preview */ },
            false,
            true,
        ) {
            Overview(model = model, onUiEvent = { /* Do nothing on Preview */ })
        }
    }
}
