/*
 * Renders the user's ad list screen from the view model's state flow. It mirrors the app bar
 * search field into the view model and refreshes whenever the screen resumes, except for the first
 * resume. The body fades between a loading spinner, an error with retry, an empty prompt, a login
 * prompt, a server message or the results list. In the results list, scrolling near the end asks
 * for more items, and tapping an ad opens native management or a browser page depending on the
 * ad's type and vertical.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import android.widget.FrameLayout

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.AdSummaryItem
import com.oblera.nmp.foundation.adinput.managead.BapMigrationInfoBox
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar
import com.talvimex.corexp.appbar.appBarCollapsingBehavior
import com.talvimex.vertical.model.Vertical

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.domain.hasNativeAdManagement
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.FeatureArea
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.loginui.SessionHelper

@Composable
fun MyAds(
    viewModel: MyAdsViewModel,
    navigation: MyAdsNavigation,
) {
    val context = LocalContext.current
    val manager = LocalFocusManager.current

    val state by viewModel.state.collectAsState()

    // The search query is kept as a State object rather than a delegated value. The long-lived
    // collector below then reads the current query at each emission instead of one value captured
    // at launch.
    val searchQueryState = viewModel.searchQuery.collectAsState()
    // The saver keeps typed text across recreation. The view model's query, with null turned into
    // an empty string, seeds the field only when no saved value exists.
    val textFieldState = rememberSaveable(saver = TextFieldState.Saver) {
        TextFieldState(
            initialText = searchQueryState.value.orEmpty(),
        )
    }

    // Keyed on the field state, this collector runs once per field instance. Its first emission is
    // the seeded text, which equals the view model's query, so no call is made. Only text that
    // differs from the current query is pushed, so a query already held by the view model is not
    // sent back to it.
    LaunchedEffect(textFieldState) {
        snapshotFlow { textFieldState.text }.collect { query ->
            if (searchQueryState.value != query.toString()) {
                viewModel.onSearchQueryChanged(query.toString())
            }
        }
    }

    // The list state is created outside AnimatedContent and is saveable. The scroll position
    // therefore survives recreation and switches between loading and results.
    val listState = rememberSaveable(saver = LazyListState.Saver) { LazyListState() }

    // skip the first update to not trigger for an initial loading event.
    val refreshSkip = rememberSaveable { mutableStateOf(true) }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // The flag is saved too, so after recreation it stays false and that resume triggers a
        // refresh.
        if (refreshSkip.value) {
            refreshSkip.value = false
        } else {
            viewModel.refresh()
        }
    }
    // The collapsing behaviour's nested scroll connection is attached to the scaffold, so list
    // scrolling collapses the app bar.
    val appBarBehavior: TopAppBarScrollBehavior = appBarCollapsingBehavior()
    // Tabs, the selected tab and search exist only in the Results state. In every other state,
    // tabs and selection are null, the search state is null and search is disabled.
    WarpScaffold(
        modifier = Modifier.nestedScroll(appBarBehavior.nestedScrollConnection),
        topBar = {
            val uiState = state as? MyAdsUiState.Results
            val appBarState = uiState?.appBarState

            AppBar(
                behavior = appBarBehavior,
                title = stringResource(id = R.string.my_ads_title),
                navigationIcon = {
                    IconButton(
                        onClick = {
                            navigation.goBack(context)
                        },
                    ) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                },
                searchState = if (state is MyAdsUiState.Results) textFieldState else null,
                searchPlaceholder = stringResource(R.string.my_ads_search_hint),
                onSearch = {
                    manager.clearFocus()
                },

                searchEnabled = state is MyAdsUiState.Results,
                tabs = appBarState?.facets,
                selectedTab = appBarState?.selectedFacet,
                onTabSelected = { facet ->
                    if (facet != appBarState?.selectedFacet) {
                        // Tapping the tab that is already selected is ignored, so it does not
                        // reload the list.
                        viewModel.onSelectedFacetChanged(facet)
                    }
                },
                scrollableTabs = true,
            )
        },
        content = { paddingValues ->
            PullToRefreshBox(
                isRefreshing = state.isRefreshing,
                onRefresh = viewModel::refresh,
                modifier = Modifier
                    .padding(paddingValues.withDisplayCutout())
                    .fillMaxSize(),
            ) {
                // Every loading state maps to one key, and the rest are keyed by their class. The
                // fade plays only when the kind of content changes. A new Results value, such as
                // more items, updates in place.
                AnimatedContent(
                    targetState = state,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "MyAdsState",
                    contentKey = {
                        if (it.isLoading) "Loading" else it::class
                    },
                ) { uiState ->
                    when {
                        // This branch is checked before any type branch, so a state of any class
                        // that is flagged as loading shows the spinner.
                        uiState.isLoading ->
                            WarpState(
                                modifier = Modifier.fillMaxSize(),
                                type = WarpStateType.Loading,
                            )

                        // Retry calls load rather than refresh, so no pull-to-refresh indicator is
                        // shown.
                        uiState is MyAdsUiState.Error ->
                            WarpState(
                                modifier = Modifier.fillMaxSize(),
                                type = WarpStateType.LoadFailed,
                                description = context.getErrorDescriptionWithCode(uiState.throwable),
                                onRetry = viewModel::load,
                            )

                        // The action label is also inserted into the description, so the text
                        // names the button that creates a new ad.
                        uiState is MyAdsUiState.Empty -> {
                            val warpText = stringResource(R.string.my_ads_create_new_ad)
                            WarpState(
                                modifier = Modifier.fillMaxSize(),
                                title = stringResource(R.string.my_ads_empty_common_title),
                                description = stringResource(
                                    R.string.my_ads_empty_grouped_message,
                                    warpText,
                                ),
                                actionLabel = warpText,
                                onRetry = { navigation.toNewAd(context) },
                            )
                        }

                        // The Initial state draws nothing while the first load has not begun.
                        uiState is MyAdsUiState.Initial -> {
                        }

                        // Retry opens the login dialog. The view model is left to react when the
                        // session changes.
                        uiState is MyAdsUiState.LoggedOut ->
                            WarpState(
                                modifier = Modifier.fillMaxSize(),
                                type = WarpStateType.Login,
                                onRetry = {
                                    SessionHelper.showLoginDialog(context)
                                },
                            )

                        uiState is MyAdsUiState.Message ->
                            AndroidView(
                                factory = { context ->
                                    FrameLayout(context).apply {
                                        // The frame fills the space given by AnimatedContent, and
                                        // the message layout is placed inside it when the view is
                                        // created.
                                        layoutParams = FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                        )
                                        ClientMessageScreenLayout.handleMessage(this, uiState.message)
                                    }
                                },
                            )

                        uiState is MyAdsUiState.Results -> {
                            // Native management needs both a native-capable ad type and a
                            // supported vertical. An ad with native type and UNSUPPORTED vertical
                            // goes to the browser and is also reported. An ad without native type
                            // goes to the browser with no report.
                            val onAdClick: (AdSummaryItem) -> Unit = { item ->
                                if (item.adType.hasNativeAdManagement() && item.vertical != Vertical.UNSUPPORTED) {
                                    navigation.toAdManagement(
                                        context,
                                        item.id,
                                        item.title,
                                        item.imageUrl,
                                        item.vertical,
                                    )
                                } else {
                                    if (item.adType.hasNativeAdManagement()) {
                                        AssertUtils.sendWithAreaKey(
                                            IllegalStateException("Ad has native management adType=${item.adType} but unsupported vertical=${item.vertical}, falling back to browser"),
                                            FeatureArea.CRASH_AREA_NATIVE_APPS_GENERAL,
                                        )
                                    }
                                    // The link is the web server base followed by
                                    // "my-items/details/" and the ad id.
                                    ActivityUtils.openBrowser(context, "${AppEnvironment.webServer}my-items/details/${item.id}")
                                }
                            }
                            // rememberUpdatedState lets the collector keyed on listState read the
                            // current item count without restarting as pages are appended.
                            val itemCount by rememberUpdatedState(uiState.items.size)
                            LaunchedEffect(listState) {
                                // snapshotFlow emits when the last visible index changes. With 50
                                // items, every index from 40 up calls loadMore, so one page can
                                // trigger several calls while scrolling.
                                snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                                    .collect { index ->
                                        if (index != null && index >= itemCount - 10) {
                                            viewModel.loadMore()
                                        }
                                    }
                            }
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                            ) {
                                (state as? MyAdsUiState.Results)?.bapMigrationStatus?.let {
                                    // When a migration status is present, the info box is the
                                    // first row of the list. Its campaign link opens through the
                                    // navigation's URL handler.
                                    item {
                                        BapMigrationInfoBox(it) { campaignLink ->
                                            navigation.withUrl(context, campaignLink)
                                        }
                                    }
                                }
                                // Keying rows by ad id lets animateItem animate insertions and
                                // reorders and keeps each row's state tied to its ad. LazyColumn
                                // requires these keys to be unique.
                                items(uiState.items, key = { it.id }) { item ->
                                    AdItem(
                                        modifier = Modifier
                                            .animateItem()
                                            .padding(WarpTheme.dimensions.space2)
                                            .wrapContentHeight()
                                            .fillMaxWidth()
                                            .clickable { onAdClick(item) },
                                        imageUrl = item.imageUrl,
                                        title = item.title,
                                        subtitle = item.subtitle,
                                        ribbonText = item.ribbon.label,
                                        ribbonType = item.ribbon.type.name,
                                        favorites = item.favorites?.value,
                                        clicks = item.clicks?.value,
                                        updatedInfo = item.updated,
                                        resolveUpdatedText = viewModel::resolveUrl,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
}
