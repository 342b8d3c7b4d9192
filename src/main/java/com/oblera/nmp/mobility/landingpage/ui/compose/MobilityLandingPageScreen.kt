/*
 * Renders the mobility landing page from a view model's state flow. The screen collects the state,
 * passes it to a stateless content composable, and shows a one-shot toast, which it then reports
 * back as an event. The content shows exactly one body, checked in priority order: an error view
 * with retry, a loading spinner, or a lazy list of sections. Every user interaction leaves through
 * a single onEvent callback as a UiEvent carrying an action, navigation or tracking payload. Each
 * section emits no UI when its items are null or empty, so missing data drops out of the page
 * instead of leaving an empty header.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.mobility.landingpage.LandingPageActionEvent
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.MobilityLandingPageViewModel
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.mobility.landingpage.state.MobilityLandingPageState
import com.oblera.nmp.mobility.landingpage.ui.compose.evergreen.MobilityEvergreenContent
import com.oblera.nmp.mobility.landingpage.ui.compose.tjm.LicensePlateValidator
import com.oblera.nmp.mobility.landingpage.ui.compose.tjm.TjmLandingPageBanner
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * Stateful entry point that connects the view model to the stateless content. Clicks are forwarded
 * to viewModel.onEvent and retries to viewModel.retry, so this composable holds no UI state of its
 * own.
 */
@Composable
fun MobilityLandingPageScreen(viewModel: MobilityLandingPageViewModel) {
    // collectAsState subscribes to the state flow for as long as this composable is in
    // composition. Each new emission recomposes the content below with the latest state.
    val state by viewModel.state.collectAsState()
    MobilityLandingPageContent(
        state = state,
        onEvent = viewModel::onEvent,
        onRetry = viewModel::retry,
    )
    // The toast is read from the same state snapshot the content was drawn with, so the message
    // matches what is currently on screen.
    val toast = state.toast
    val context = LocalContext.current
    // The effect is keyed on the toast value and restarts only when that value changes. Ordinary
    // recompositions with an equal toast therefore do not show it a second time, and a null toast
    // does nothing.
    LaunchedEffect(toast) {
        if (toast != null) {
            Toast.makeText(context, toast.messageRes, Toast.LENGTH_LONG).show()
            // After the platform toast is shown, a ToastShow action carrying the same toast is
            // sent through onEvent. This effect does not clear state.toast itself.
            viewModel.onEvent(
                UiEvent(action = LandingPageActionEvent.ToastShow(toast)),
            )
        }
    }
}

/**
 * Stateless body of the page, driven only by the state and the callbacks it is given, which is
 * what lets the previews render it. onRetry defaults to a no-op so callers without a retry path
 * can leave it out.
 */
@Composable
internal fun MobilityLandingPageContent(
    state: MobilityLandingPageState,
    onEvent: (UiEvent) -> Unit,
    onRetry: () -> Unit = {},
) {
    WarpScaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null title is shown as an empty string rather than hiding the bar. The back
                // icon sends a NavigateBack navigation event instead of navigating directly.
                WarpTopAppBar(
                    title = state.title.orEmpty(),
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                onEvent(UiEvent(navigation = LandingPageNavigationEvent.NavigateBack))
                            },
                            content = {
                                WarpIcon(
                                    icon = WarpIconResources.chevronLeft,
                                    size = 18.dp,
                                )
                            },
                        )
                    },
                )
                // Broadcast banners for the ALL_PAGES scope sit in the top bar column directly
                // under the app bar, so they stay outside the scrolling list.
                BroadcastView(broadcastScope = BroadcastScope.ALL_PAGES)
            }
        },
    ) { paddingValues ->
        if (state.error) {
            // Error is checked before loading, so a state with both flags set shows the failure
            // view with retry and never the spinner.
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                WarpState(
                    type = WarpStateType.LoadFailed,
                    onRetry = onRetry,
                    modifier = Modifier
                        .fillMaxSize(),
                )
            }
        } else if (state.loading) {
            // The spinner fills the padded area and is centered. No sections are composed while
            // loading, so the validator lookup below is also skipped.
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(color = WarpTheme.colors.background.default),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = WarpTheme.colors.background.secondary)
            }
        } else {
            // Copied into a local val so the nullable check and the let below work on one stable
            // value.
            val tjmGuideEntry = state.tjmGuideEntry
            val licensePlateValidator = tjmGuideEntry?.let { entry ->
                remember(entry) {
                    // The validator is resolved from the global Koin context with the entry's
                    // subVertical as its parameter. remember(entry) keeps one instance per entry,
                    // so recompositions reuse it and a new lookup happens only when the entry
                    // changes. When there is no entry, no lookup is made and the validator stays
                    // null.
                    GlobalContext.get().get<LicensePlateValidator>(parameters = { parametersOf(entry.subVertical) })
                }
            }
            // Sections are stacked with space5 between them. Scaffold padding is applied after the
            // background, so the background also covers the area under the bars.
            LazyColumn(
                modifier = Modifier
                    .background(color = WarpTheme.colors.background.default)
                    .fillMaxSize()
                    .padding(paddingValues)
                    .then(
                        if (state.evergreenModel == null) {
                            // Bottom padding is added only when there is no evergreen content.
                            // When evergreen content is present it is the last item, and the list
                            // ends without this extra space.
                            Modifier.padding(bottom = WarpTheme.dimensions.space5)
                        } else {
                            Modifier
                        },
                    ),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space5),
            ) {
                // Items are emitted in a fixed order: categories, last searches, the optional
                // banner, collections, recommendations, then optional evergreen content. The first
                // four section items are always present, and each one decides internally whether
                // it draws anything.
                item {
                    CategoriesSection(
                        type = state.marketType,
                        header = state.categories?.header,
                        items = state.categories?.items,
                        onEvent = onEvent,
                    )
                }
                item {
                    LastSearchesSection(
                        search = state.lastSearches,
                        onEvent = onEvent,
                    )
                }
                // The banner needs both the entry and its validator. The validator is non-null
                // only when the entry was non-null during this composition.
                if (state.tjmGuideEntry != null && licensePlateValidator != null) {
                    item {
                        TjmLandingPageBanner(
                            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                            guideEntry = state.tjmGuideEntry,
                            validator = licensePlateValidator,
                            onEvent = onEvent,
                        )
                    }
                }
                item {
                    CollectionsSection(
                        header = state.collections?.header,
                        items = state.collections?.items,
                        onEvent = onEvent,
                    )
                }
                item {
                    RecommendationsSection(
                        header = state.recommendations?.header,
                        items = state.recommendations?.items,
                        onEvent = onEvent,
                    )
                }
                // Read into a local val so the null check allows passing a non-null model into the
                // item lambda.
                val evergreenModel = state.evergreenModel
                if (evergreenModel != null) {
                    item {
                        // Evergreen section and read-more clicks are wrapped into their own action
                        // events. The composable itself receives only plain callbacks.
                        MobilityEvergreenContent(
                            model = evergreenModel,
                            onItemClick = { sectionItem ->
                                onEvent(
                                    UiEvent(
                                        action = LandingPageActionEvent.EvergreenSectionClick(
                                            sectionItem,
                                        ),
                                    ),
                                )
                            },
                            onReadMoreClick = { readMore ->
                                onEvent(
                                    UiEvent(
                                        action = LandingPageActionEvent.EvergreenReadMoreClick(
                                            readMore,
                                        ),
                                    ),
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the market icon, the optional header and the category grid, in that order. When the item
 * list is null or empty, nothing is drawn at all, including the icon.
 */
@Composable
private fun CategoriesSection(
    type: MarketType,
    header: String?,
    items: List<MobilityCategory>?,
    onEvent: (UiEvent) -> Unit,
) {
    if (items.isNotNullOrEmpty()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon box is composed only when the market type maps to an icon. For unmapped
            // types the header and grid still render, just without an icon.
            getWarpIconFromMarketType(type)?.let {
                Box(
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                    contentAlignment = Alignment.TopStart,
                ) {
                    WarpIcon(
                        icon = it,
                        size = dimensionResource(R.dimen.market_icon_size),
                        tint = WarpTheme.colors.icon.secondary,
                    )
                }
            }
            // The header is shown only when it is non-null and non-empty. The grid below it
            // renders either way.
            if (header.isNotNullOrEmpty()) {
                SectionHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    header = header,
                )
            }
            CategoriesGridCardListSection(
                items = items,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Same pattern as categories, without an icon: an optional header above the collections list, and
 * nothing at all for a null or empty list.
 */
@Composable
private fun CollectionsSection(
    header: String?,
    items: List<MobilityCollection>?,
    onEvent: (UiEvent) -> Unit,
) {
    if (items.isNotNullOrEmpty()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            if (header.isNotNullOrEmpty()) {
                SectionHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    header = header,
                )
            }
            CollectionsListSection(
                items = items,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Needs a non-null search with a non-empty item list, otherwise nothing is drawn. The header row,
 * the clear link and the search list are all inside the header check, so with an empty header only
 * the divider appears.
 */
@Composable
private fun LastSearchesSection(
    modifier: Modifier = Modifier,
    search: MobilityLandingPageLastSearch?,
    onEvent: (UiEvent) -> Unit,
) {
    if (search != null && search.items.isNotNullOrEmpty()) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            if (search.header.isNotNullOrEmpty()) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The trailing clear label acts as a button, with a ripple and the Button role
                    // for accessibility.
                    SectionHeader(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = WarpTheme.dimensions.space2),
                        header = search.header,
                        trailing = {
                            WarpText(
                                text = stringResource(R.string.mobility_landing_page_last_searches_clear_label),
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(),
                                        role = Role.Button,
                                        onClick = {
                                            onEvent(
                                                UiEvent(action = LandingPageActionEvent.ClearLastSearches),
                                            )
                                            search.trackingEvent?.let {
                                                // The clear action is always sent first. The
                                                // tracking event follows as a separate UiEvent only
                                                // when the search carries tracking data.
                                                onEvent(
                                                    UiEvent(
                                                        tracking = LandingPageTrackingEvent.ClearLastSearches(
                                                            it,
                                                        ),
                                                    ),
                                                )
                                            }
                                        },
                                    ),
                                color = WarpTheme.colors.text.link,
                                style = WarpTextStyle.Caption,
                            )
                        },
                    )
                    LastSearchesContent(
                        lastSearches = search.items,
                        onEvent = onEvent,
                    )
                }
            }
            // The divider closes the section and is inset by space2 on both sides, matching the
            // header padding.
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ),
            )
        }
    }
}

/**
 * Same structure as collections: an optional header, then the recommendations list, and no UI when
 * the items are null or empty.
 */
@Composable
private fun RecommendationsSection(
    header: String?,
    items: List<MobilityRecommendation>?,
    onEvent: (UiEvent) -> Unit,
) {
    if (items.isNotNullOrEmpty()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            if (header.isNotNullOrEmpty()) {
                SectionHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    header = header,
                )
            }
            RecommendationsListSection(
                items = items,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Maps each market type to its icon, for example CAR to carRight and B2B to tractor. Any other
 * type logs a warning and returns null. Because this runs during composition, the warning repeats
 * each time the categories section recomposes with such a type.
 */
@Composable
private fun getWarpIconFromMarketType(type: MarketType): WarpIconResource? {
    return when (type) {
        MarketType.CAR -> WarpIconResources.carRight
        MarketType.MC -> WarpIconResources.motorcycle
        MarketType.B2B -> WarpIconResources.tractor
        MarketType.BOAT -> WarpIconResources.boat
        else -> {
            NmpLog.w("getWarpIconFromMarketType", "No icon found for marketType: $type")
            null
        }
    }
}

/**
 * Rendered once in light mode and once in dark mode for each state from the provider. Events are
 * dropped, and onRetry keeps its no-op default.
 */
@Preview(uiMode = UI_MODE_NIGHT_NO)
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun MobilityLandingPageScreenPreview(
    @PreviewParameter(MobilityLandingPageScreenPreviewStateProvider::class) state: MobilityLandingPageState,
) {
    // The content looks up LicensePlateValidator in the global Koin context whenever the state has
    // a guide entry, so the preview is composed inside this Koin-based wrapper.
    FavoritePreviewWithKoin {
        InitAppEnvironmentPreview()
        NMPTheme {
            MobilityLandingPageContent(
                state = state,
                onEvent = {},
            )
        }
    }
}
