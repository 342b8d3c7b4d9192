/*
 * Renders the transaction overview screen in Compose. OverviewScreen collects the view model's
 * overview state and wraps it in pull-to-refresh: on success it draws Overview, on error a
 * load-failed state with retry, and otherwise no content. Overview builds one lazy list in a fixed
 * order: header, search, optional KYC card, the ranked sections, the completed section or its
 * empty state, and user info. Taps and other interactions go out through onUiEvent, while refresh
 * and retry call model.fetchOverview directly. SearchField is a field the user cannot type in that
 * turns its first focus into a search-click event.
 */
package no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.screens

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
import androidx.compose.runtime.getValue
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
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.common.KycView
import no.fenrivex.transactiontorget.shared.UrlProvider
import no.fenrivex.transactiontorget.transactionoverviewv2.domain.model.OverviewUiModel
import no.fenrivex.transactiontorget.transactionoverviewv2.domain.model.hasCompletedItems
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ShipItTransactionsViewModel
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.PageAction
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.PageNavigation
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.UiEvent
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.components.CompletedEmptySection
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.components.CompletedTransactionsSection
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.components.PurchaseEmptyStateCard
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.components.SalesEmptyStateCard
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.components.TransactionCard
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.components.UserInformationCard
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.preview.OverviewUiModelProvider
import no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.sections.rankedSections
import org.koin.androidx.compose.koinViewModel

@Composable
fun OverviewScreen(
    modifier: Modifier = Modifier,
    onUiEvent: (UiEvent) -> Unit,
    model: ShipItTransactionsViewModel = koinViewModel(),
) {
    // The lifecycle-aware collector pauses collection while the screen is not at least started,
    // and each emission recomposes this function.
    val state by model.overviewUi.collectAsStateWithLifecycle()

    // The spinner is driven only by the Loading state, so a pull-to-refresh that moves the state
    // to Loading also shows the indicator. While Loading, the when below draws nothing, so only
    // the indicator remains on screen.
    val isRefreshing = state is State.Loading
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { model.fetchOverview() },
    )

    // The Box uses a fresh Modifier, and the caller's modifier is handed to the content instead.
    // pullRefresh on the full-size Box lets the gesture start anywhere on the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart,
    ) {

        // Binding the state to a local val lets the Success and Error branches smart-cast, which
        // the delegated property alone does not allow.
        when (val current = state) {
            is State.Success -> Overview(modifier, onUiEvent, current.data)
            is State.Error -> {
                // Retry calls the same fetchOverview as pull-to-refresh, so both paths go through
                // the Loading state.
                WarpState(
                    modifier = modifier,
                    type = WarpStateType.LoadFailed,
                    onClick = { model.fetchOverview() },
                )
            }
            else -> Unit
        }

        // The indicator is declared after the content so the Box draws it on top, centred
        // horizontally, whatever the when branch shows.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = WarpTheme.dimensions.space1), // small offset
        )
    }
}

@Composable
fun Overview(
    modifier: Modifier = Modifier,
    onUiEvent: (UiEvent) -> Unit,
    model: OverviewUiModel,
) {
    // The list shows sections in the order rankedSections returns them, and that order is
    // recomputed on every recomposition of this model.
    val sections = rankedSections(model)
    val uriHandler = LocalUriHandler.current

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // HEADER
        item(key = "header") {
            // The click handler always opens the MY_ADDS URL from UrlProvider, whichever of the
            // model's links the text contains.
            TextViewWithLink(
                content = model.headerTextWithLinks.text,
                urls = model.headerTextWithLinks.links.toPersistentList(),
                style = WarpTextStyle.Caption,
                handleClick = { uriHandler.openUri(UrlProvider.getUrl(UrlProvider.Destination.MY_ADDS)) },
            )
        }

        // SEARCH
        item(key = "search") {
            SearchField(
                onUiEvent = onUiEvent,
                placeholderText = model.searchPlaceholder,
            )
        }

        // The KYC card and its key exist only when kycUi is non-null, and tapping its action emits
        // a StartKYC navigation event.
        model.kycUi?.let { kyc ->
            item(key = "kyc") {
                KycView(
                    title = kyc.title,
                    text = kyc.text,
                    actionText = kyc.actionText,
                    onClick = { onUiEvent(UiEvent(PageNavigation.StartKYC)) },
                )
            }
        }

        // SECTIONS (ranked)
        sections.forEach { section ->
            // Section header
            item(key = section.key) {
                // Each section header shares the section's key, so section keys must be unique and
                // must not match the fixed keys used elsewhere in this list.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // Marking the title as a heading lets accessibility services jump between
                    // sections.
                    WarpText(
                        text = section.title,
                        modifier = Modifier.semantics { heading() },
                        style = WarpTextStyle.Title3,
                    )

                    // Optional "view all"
                    section.viewAllText?.takeIf { it.isNotBlank() }?.let { label ->
                        // Map section key to action
                        val action = when (section.key) {
                            "sales" -> PageAction.SalesViewAllClicked(section.searchFilter)
                            "purchases" -> PageAction.PurchasesViewAllClicked(section.searchFilter)
                            else -> null
                        }

                        // A view-all link appears only for a non-blank label on a section keyed
                        // "sales" or "purchases". For example, a section keyed "other" with a
                        // label shows no link, and the label is dropped.
                        if (action != null) {
                            // Each link remembers its own interaction source for the ripple and
                            // carries the section's searchFilter in the emitted action.
                            WarpText(
                                text = label,
                                modifier = Modifier
                                    .padding(start = WarpTheme.dimensions.space1)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(),
                                        role = Role.Button,
                                    ) { onUiEvent(UiEvent(action = action)) },
                                color = WarpTheme.colors.text.link,
                                style = WarpTextStyle.Caption,
                            )
                        }
                    }
                }
            }

            // This item's key is fixed, so at most one section in the list may carry a
            // salesEmptyState without a duplicate-key failure in the LazyColumn. The same holds
            // for purchaseEmptyState below.
            section.salesEmptyState?.let { empty ->
                item(key = "salesEmptyState") {
                    SalesEmptyStateCard(onUiEvent, emptyState = empty)
                }
            }

            section.purchaseEmptyState?.let { empty ->
                item(key = "purchaseEmptyState") {
                    PurchaseEmptyStateCard(empty)
                }
            }

            // Section items
            section.items?.let { items ->
                itemsIndexed(
                    items = items,
                    key = { idx, tx -> "${section.key}_${tx.adId}_$idx" },
                ) { _, tx ->
                    TransactionCard(
                        model = tx,
                        onUiEvent = onUiEvent,
                    )
                }
            }

            // The empty Spacer adds one more spacedBy gap after each section. With zero height it
            // sits between two gaps, so sections are separated by twice space2. The transaction
            // rows above are keyed by section key, adId and index, for example sales_42_0, so a
            // repeated adId still gets a unique key.
            item(key = "space_${section.key}") { Spacer(Modifier) }
        }

        // COMPLETED SECTION
        if (model.completed.hasCompletedItems) {
            // Exactly one of the two completed items is added, chosen by hasCompletedItems on the
            // completed model.
            item(key = "completed") {
                CompletedTransactionsSection(
                    model = model.completed,
                    onUiEvent = onUiEvent,
                )
            }
        } else {
            item(key = "completedEmptyState") {
                CompletedEmptySection(
                    model = model.completed,
                )
            }
        }

        // USER INFO
        item(key = "userInfo") {
            // The user information card receives the whole overview model, not just one part of
            // it.
            UserInformationCard(model = model, onUiEvent = onUiEvent)
        }
    }
}

@Composable
fun SearchField(onUiEvent: (UiEvent) -> Unit, placeholderText: String) {
    // The focus manager is used to drop focus right after the search event fires, so the field
    // never stays focused or keeps the keyboard open.
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // The field's focus is observed through this interaction source, which is passed to
    // WarpTextField below.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Emit the search click only once
    val clicked = remember { mutableStateOf(false) }

    // Observe focus changes
    LaunchedEffect(isFocused) {
        // The effect restarts on every focus change, but the event fires only on a gain of focus
        // while the flag is still false. The flag is held with remember rather than
        // rememberSaveable, so it resets if this field leaves composition, for example when its
        // lazy item is disposed.
        if (isFocused && !clicked.value) {
            clicked.value = true
            onUiEvent(UiEvent(action = PageAction.SearchClicked))
            // Passing true forces focus to clear.
            focusManager.clearFocus(true)
        }
    }

    // The value is always empty and edits are discarded, so the field acts as a tap target that
    // hands off to search.
    WarpTextField(
        value = "",
        onValueChange = {},
        placeholderText = placeholderText,
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        interactionSource = interactionSource,
    )
}

/**
 * The stacked preview annotations render every combination of dynamic colour, font scale,
 * light/dark and screen size for each model the provider supplies.
 */
@PreviewDynamicColors
@PreviewFontScale
@PreviewLightDark
@PreviewScreenSizes
@Composable
fun OverviewPreview(@PreviewParameter(
    OverviewUiModelProvider::class,
) model: OverviewUiModel) {
    NMPTheme {
        // The container hides the top bar and shows the bottom bar, and its back and close
        // handlers do nothing in the preview.
        ShipItTransactionScreenContainer(
            title = model.headTitle,
            onBackClick = {},
            onCloseClick = {},
            topBarIsVisible = false,
            bottomBarIsVisible = true,
        ) {
            // The preview calls Overview directly with a no-op event handler, so it needs no view
            // model and never reaches the loading or error states.
            Overview(onUiEvent = { }, model = model)
        }
    }
}
