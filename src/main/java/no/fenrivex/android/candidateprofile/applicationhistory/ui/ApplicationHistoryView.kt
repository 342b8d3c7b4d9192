/*
 * Builds the application-history screen in Compose. ApplicationHistoryView reads the loading flag,
 * entry count and item list from the view model and starts two coroutines that listen to the view
 * model's events. It then passes that data and the callbacks to ApplicationHistoryContentView,
 * which adds a top bar with a back button and a swipe-to-refresh wrapper.
 * ApplicationHistoryContent shows the header above either the list or an empty-state cell. One
 * LazyListState is created at the top and passed down, so event handling scrolls the same list
 * that is on screen.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import android.content.Context
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.applicationhistory.ApplicationHistoryViewModel
import no.fenrivex.android.candidateprofile.applicationhistory.data.model.ApplicationHistoryItem
import no.fenrivex.android.navigation.getNavigator

@Composable
fun ApplicationHistoryView(applicationHistoryViewModel: ApplicationHistoryViewModel) {
    // The context is read once here and used both by back navigation and by the event handler that
    // opens ads.
    val context = LocalContext.current

    // The remembered state keeps the scroll position across recompositions. The same object
    // reaches ApplicationHistoryList and scrollListOnUpdate, so scrollToItem(0) moves the visible
    // list.
    val state = rememberLazyListState()

    // With the Unit key, the effect starts once when the screen enters composition and is
    // cancelled when it leaves. Recomposition does not restart it, so the view model and context
    // from the first composition are kept.
    LaunchedEffect(Unit) {
        // Each collector runs in its own child coroutine because collect suspends until the stream
        // ends. If the two ran one after the other, the second would never start while the first
        // was collecting.
        launch {
            scrollListOnUpdate(state, applicationHistoryViewModel)
        }
        launch {
            handleViewModelEvents(applicationHistoryViewModel, context)
        }
    }
    val loading = applicationHistoryViewModel.isLoading
    val numberOfEntries = applicationHistoryViewModel.numberOfEntries
    val applicationHistoryData = applicationHistoryViewModel.applicationHistoryData

    // The lambdas only forward to the view model or navigator: swipe-to-refresh reloads through
    // getApplicationHistoryData, and back calls goBack.
    ApplicationHistoryContentView(
        isLoading = loading,
        state = state,
        numberOfEntries = numberOfEntries,
        applicationHistoryData = applicationHistoryData.value,
        onApplicationHistoryItemClicked = { adId, adName ->
            applicationHistoryViewModel.onApplicationHistoryItemClicked(adId, adName)
        },
        onApplicationHistoryDeleteItemClicked = { id, adId ->
            applicationHistoryViewModel.onApplicationHistoryDeleteItemClicked(id, adId)
        },
        onSwipeToRefresh = {
            applicationHistoryViewModel.getApplicationHistoryData()
        },
        onBackClicked = {
            context.getNavigator().goBack(context)
        }
    )
}

@Composable
fun ApplicationHistoryContent(
    modifier: Modifier = Modifier,
    state: LazyListState,
    numberOfEntries: Int,
    applicationHistoryData: List<ApplicationHistoryItem>,
    onApplicationHistoryItemClicked: (adId: String, adName: String) -> Unit,
    onApplicationHistoryDeleteItemClicked: (id: String, adId: String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is drawn whether or not the list has items, so the count is visible in both
        // cases. The count comes from numberOfEntries, not from the list size, and this code does
        // not tie the two together.
        ApplicationHistoryHeader(
            numberOfEntries = numberOfEntries
        )
        // An empty list (size 0) shows the missing-entry cell instead of the list.
        if (applicationHistoryData.isNotEmpty()) {
            ApplicationHistoryList(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                listState = state,
                applicationHistoryData = applicationHistoryData,
                onApplicationHistoryItemClicked = onApplicationHistoryItemClicked,
                onApplicationHistoryDeleteItemClicked = onApplicationHistoryDeleteItemClicked
            )
        } else {
            ApplicationHistoryEmptyState()
        }
    }
}

@Composable
fun ApplicationHistoryEmptyState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ApplicationHistoryMissingEntryInfoCell(
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space1
            )
        )
        // weight comes from ColumnScope. The spacer takes whatever height the column has left,
        // which keeps the info cell at the top.
        Spacer(Modifier.weight(1f))
    }
}

@Composable
fun ApplicationHistoryContentView(
    isLoading: Boolean,
    state: LazyListState,
    numberOfEntries: Int,
    applicationHistoryData: List<ApplicationHistoryItem>,
    onApplicationHistoryItemClicked: (adId: String, adName: String) -> Unit,
    onApplicationHistoryDeleteItemClicked: (id: String, adId: String) -> Unit,
    onSwipeToRefresh: () -> Unit,
    onBackClicked: () -> Unit
) {
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.application_history_label_application_history),
                modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        // The back icon has a null contentDescription, so accessibility services
                        // get no label for it.
                        Icon(Icons.Default.ArrowBack, null)
                    }
                }
            )
        },
        content = { paddingValues ->
            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = isLoading),
                onRefresh = { onSwipeToRefresh() },
                modifier = Modifier.padding(paddingValues = paddingValues)
            ) {
                // Full width, a background colour and horizontal space2 padding are applied here,
                // so the header, list and empty state all share the same side margins.
                ApplicationHistoryContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(WarpTheme.colors.background.default)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    state = state,
                    numberOfEntries = numberOfEntries,
                    applicationHistoryData = applicationHistoryData,
                    onApplicationHistoryItemClicked = onApplicationHistoryItemClicked,
                    onApplicationHistoryDeleteItemClicked = onApplicationHistoryDeleteItemClicked
                )
            }
        }
    )
}

/** The title and the number of applications sent, above the list. */
@Composable
fun ApplicationHistoryHeader(numberOfEntries: Int) {
    Column(modifier = Modifier.padding(top = WarpTheme.dimensions.space2)) {
        // numberOfEntries is passed as a format argument to the string resource. For example, 3 is
        // substituted into the title text.
        WarpText(text = stringResource(R.string.application_history_label_sent_applications, numberOfEntries), style = WarpTextStyle.Title4)
        WarpText(
            text = stringResource(R.string.application_history_label_description),
            style = WarpTextStyle.Caption,
            color = WarpTheme.colors.text.subtle,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
        )
    }
}

/** Each time the list changes, it is shown from its top again. */
private suspend fun scrollListOnUpdate(state: LazyListState, viewModel: ApplicationHistoryViewModel) {
    // Events other than ListUpdated are ignored. scrollToItem jumps straight to index 0 without
    // animation.
    viewModel.events.collect { if (it is ApplicationHistoryViewModel.Event.ListUpdated) state.scrollToItem(0) }
}

/** A tapped application opens its job ad. */
private suspend fun handleViewModelEvents(viewModel: ApplicationHistoryViewModel, context: Context) {
    viewModel.events.collect { event ->
        if (event is ApplicationHistoryViewModel.Event.OpenAd) {
            // adId is a String that is parsed to a Long. For example, "12345" opens
            // JobItemPage(12345), while a value that is not numeric or is out of range gives null
            // and nothing happens. Events other than OpenAd are ignored.
            event.adId.toLongOrNull()?.let { context.getNavigator().set(context, GlobalScreens.JobItemPage(it)) }
        }
    }
}
