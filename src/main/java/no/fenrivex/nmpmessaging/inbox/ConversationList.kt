/*
 * Renders an inbox from a loading, success or error result inside a pull-to-refresh container.
 * ConversationList picks what to draw for each state and hands non-empty results to InboxSuccess.
 * InboxSuccess builds a lazy column where each row can be swiped to open a delete confirmation,
 * and each composed row asks the caller for more data. A footer row shows either a tappable retry
 * for a failed page load or a loading row while more pages exist. The shared SelectionState drives
 * the back handler, the selection checkmarks and whether swiping is allowed.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.nmpmessaging.DeleteConversationDialog
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.components.MessagingBackHandler
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.ui.components.compose.SwipeToDelete
import kotlin.collections.last

@Composable
fun ConversationList(
    conversationItemsState: ResultState<List<ConversationItem>>,
    selectionState: SelectionState,
    selectedConversation: String?,
    onConversationItemClicked: (ConversationItem) -> Unit,
    onConversationItemLongPress: (ConversationItem) -> Unit,
    onSwipeToDelete: (conversationToDelete: ConversationItem) -> Unit,
    modifier: Modifier = Modifier,
    conversationItemImage: (@Composable (ConversationItem) -> Unit)? = {},
    onMoreData: (lastConversationItem: ConversationItem) -> Unit,
    onRetryClick: () -> Unit,
    onPullToRefresh: () -> Unit,
    isGroupedConversation: Boolean,
    listState: LazyListState = LazyListState(),
) {
    // The handler is only composed in selection mode, so back cancels selection there; outside
    // selection mode nothing is registered here.
    if (selectionState.selectionMode) {
        MessagingBackHandler(
            selectionState.selectionMode,
            onBack = selectionState::cancelSelectionMode,
        )
    }
    val feedback = LocalHapticFeedback.current

    // Loading counts as refreshing, so the pull-to-refresh indicator is the only loading visual,
    // which is why the Loading branch below draws nothing.
    PullToRefreshBox(
        isRefreshing = conversationItemsState is ResultState.Loading,
        onRefresh = {
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onPullToRefresh()
        },
        modifier = modifier
            .background(WarpTheme.colors.background.default)
            .fillMaxSize(),
    ) {
        when (val state = conversationItemsState) {
            is ResultState.Loading -> {
            }

            is ResultState.Success -> {
                // An empty success shows the empty-inbox illustration instead of an empty column.
                if (state.items.isEmpty()) {
                    // The vertical scroll modifier gives the non-scrolling state content a
                    // scrollable container, so the pull gesture can still reach PullToRefreshBox.
                    WarpState(
                        image = painterResource(R.drawable.inbox_empty_image),
                        title = stringResource(R.string.inbox_empty_title),
                        description = stringResource(R.string.inbox_empty_text),
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        imageSize = WarpTheme.dimensions.illustration,
                    )
                } else {
                    InboxSuccess(
                        listState = listState,
                        success = state,
                        onConversationItemClicked = onConversationItemClicked,
                        selectionState = selectionState,
                        onConversationItemLongPress = onConversationItemLongPress,
                        onSwipeToDelete = onSwipeToDelete,
                        conversationItemImage = conversationItemImage,
                        selectedConversation = selectedConversation,
                        isGroupedConversation = isGroupedConversation,
                        onMoreData = onMoreData,
                    )
                }
            }

            is ResultState.Error -> {
                val scrollModifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())

                // Connection failures show the offline state and any other error shows the generic
                // load-failed state; both retry through onRetryClick.
                if (NetworkError.isConnectionError(state.t)) {
                    WarpState(type = WarpStateType.Offline, onRetry = onRetryClick, modifier = scrollModifier)
                } else {
                    WarpState(type = WarpStateType.LoadFailed, onRetry = onRetryClick, modifier = scrollModifier)
                }
            }
        }
    }
}

@Composable
private fun InboxSuccess(
    listState: LazyListState,
    success: ResultState.Success<List<ConversationItem>>,
    onSwipeToDelete: (conversationToDelete: ConversationItem) -> Unit,
    selectionState: SelectionState,
    onConversationItemClicked: (ConversationItem) -> Unit,
    onConversationItemLongPress: (ConversationItem) -> Unit,
    conversationItemImage: (@Composable (ConversationItem) -> Unit)?,
    selectedConversation: String?,
    isGroupedConversation: Boolean,
    onMoreData: (lastConversationItem: ConversationItem) -> Unit,
) {
    LazyColumn(state = listState) {
        // Top spacer with a fixed key; lazy keys must be unique, so a conversation whose id equals
        // "0" would clash with it.
        item(key = "0") {
            Spacer(
                modifier = Modifier.height(
                    WarpDimensions.space3,
                ),
            )
        }
        // Keying by conversation id lets the remembered swipe state and dialog flag stay with the
        // same conversation when the list changes order. Ids must be unique within the list.
        items(
            count = success.items.size,
            key = { success.items[it].id },
            contentType = { null },
            itemContent = { index ->
                val item = success.items[index]
                val swipeState = rememberSwipeToDismissBoxState()

                // Delete dialog
                var showDeleteDialog by remember { mutableStateOf(false) }
                val scope = rememberCoroutineScope()

                if (showDeleteDialog) {
                    // A grouped item deletes every conversation it holds, so a
                    // MultiConversationItem with 3 single items asks about 3 conversations, and
                    // any other item asks about 1.
                    val countOfMessagesToDelete =
                        if (item is MultiConversationItem) item.singleConversationItems.size else 1

                    DeleteConversationDialog(
                        conversationCount = countOfMessagesToDelete,
                        onDismiss = {
                            showDeleteDialog = false
                            scope.launch {
                                // Cancelling moves the swiped row back into place. reset is a
                                // suspend call, so it runs in the row's coroutine scope.
                                swipeState.reset()
                            }
                        },
                        onConfirm = { onSwipeToDelete(item) },
                    )
                }

                SwipeToDelete(
                    state = swipeState,
                    onDismiss = { showDeleteDialog = true },
                    enableDismissFromEndToStart = !selectionState.selectionMode,
                ) {
                    // isSelected compares ids, not instances. In grouped mode a single
                    // conversation is titled by its partner's name, or left blank if there is
                    // none, and images are hidden. Otherwise the row shows the ad title, or a
                    // fallback string when there is no ad.
                    ConversationItem(
                        conversation = item,
                        selectionState::toggleSelection,
                        selectedConversation = selectedConversation,
                        onConversationItemClicked = onConversationItemClicked,
                        onConversationItemLongPress = onConversationItemLongPress,
                        conversationItemImage = conversationItemImage,
                        isSelected = selectionState.selected.map { it.id }.contains(item.id),
                        selectionMode = selectionState.selectionMode,
                        itemTitle = if (isGroupedConversation && item is SingleConversationItem) {
                            item.partner?.name ?: ""
                        } else {
                            item.ad?.title ?: stringResource(R.string.inbox_ad_not_available_title)
                        },
                        displayImages = !isGroupedConversation,
                    )
                }

                if (success.loadMoreException == null) {
                    // This runs every time any row is composed, not just the last one, so the
                    // caller must decide from the item passed in whether to load another page.
                    // While a page error is set these calls stop, and paging resumes only through
                    // the retry footer.
                    onMoreData(item)
                }
            },
        )
        // A page-load error takes precedence over the loading footer, so at most one footer row
        // appears.
        if (success.loadMoreException != null) {
            item {
                val fails = stringResource(R.string.inbox_pagination_fails)
                // Tapping the text retries paging with the last item. The list is never empty
                // here, because ConversationList routes empty results to the empty state, so
                // last() has an item to return.
                WarpText(
                    text = fails,
                    style = WarpTextStyle.Detail,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .clickable { onMoreData(success.items.last()) }
                        .background(WarpTheme.colors.surface.sunken)
                        .fillMaxWidth()
                        .padding(WarpDimensions.space2),
                )
            }
        } else if (success.hasMoreItems) {
            // The loading row appears only when the last load succeeded and the result says more
            // items exist.
            item { ConversationListLoadingNextPageItem() }
        }
    }
}
