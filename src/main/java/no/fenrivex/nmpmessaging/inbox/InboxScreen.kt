/*
 * Renders the messaging inbox in Jetpack Compose in two layers. The view-model-bound InboxScreen
 * refreshes the first page and tracks a view event. It also saves and restores the list scroll
 * position through the view model, and scrolls to the top whenever the optional flow emits. It
 * then hands plain state and callbacks to the stateless InboxScreen, which builds the scaffold,
 * the delete confirmation dialog and the conversation list. InboxScreenTopAppBar switches between
 * a normal mode, whose overflow menu enters selection mode, and a selection mode with close and
 * delete buttons.
 */
package no.fenrivex.nmpmessaging.inbox

import android.widget.Toast
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.notificationpermission.ui.NotificationPermissionView
import kotlinx.coroutines.flow.Flow
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.nmpmessaging.DeleteConversationDialog
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.ConversationItem

@Composable
fun InboxScreen(
    inboxViewModel: InboxViewModel,
    modifier: String?,
    throttledScroll: Flow<Unit>? = null,
    onConversationItemClicked: (ConversationItem) -> Unit = {},
    onConversationItemLongPress: (ConversationItem) -> Unit = {},
    onConversationItemAction: (ConversationItem) -> Unit = {},
    onSwipeToDelete: (ConversationItem) -> Unit = {},
) {
    val userId = inboxViewModel.userId

    // Keyed on both the view model and the user id, so a change to either cancels the running
    // block and refreshes and tracks again; plain recomposition does not repeat it.
    LaunchedEffect(inboxViewModel, userId) {
        inboxViewModel.refreshTopPage()
        inboxViewModel.track(trackEvent = TrackEvent.ViewMessages)
    }

    // Collection pauses while the lifecycle is below STARTED, so the list does not update in the
    // background.
    val listItems = inboxViewModel.conversationItemsState.collectAsStateWithLifecycle()
    // The saved index and offset are read only when the state is first created; later writes to
    // the view model do not move an already composed list.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = inboxViewModel.scrollIndex,
        initialFirstVisibleItemScrollOffset = inboxViewModel.scrollOffset,
    )
    // Writing the position back on dispose lets the next composition of this screen start where
    // the user left, since rememberLazyListState reads these fields again.
    DisposableEffect(listState) {
        onDispose {
            inboxViewModel.scrollOffset = listState.firstVisibleItemScrollOffset
            inboxViewModel.scrollIndex = listState.firstVisibleItemIndex
        }
    }

    // Binding to a local value gives a smart cast to non-null inside the branch; with no flow, no
    // scroll-to-top behaviour is set up.
    when (val notNullFlow = throttledScroll) {
        null -> {
        }
        else -> LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once when this branch enters composition and
            // keeps running on the flow seen then.
            notNullFlow
                .collect {
                    // collect handles emissions one at a time, so the next emission waits until
                    // this scroll animation finishes.
                    listState.animateScrollToItem(0)
                }
        }
    }

    // Read here, in composable scope, because the delete error callback runs outside composition
    // and cannot read LocalContext.
    val context = LocalContext.current
    InboxScreen(
        conversationItemsState = listItems.value,
        header = modifier,
        deleteSelected = {
            inboxViewModel.deleteSelected {
                // This lambda is handed to deleteSelected, and the toast appears only when the
                // view model invokes it.
                Toast.makeText(context, context.getString(R.string.delete_conversation_error), Toast.LENGTH_SHORT).show()
            }
        },
        selectionState = inboxViewModel.selectionState,
        onConversationItemClicked = onConversationItemClicked,
        onConversationItemLongPress = onConversationItemLongPress,
        onConversationItemAction = onConversationItemAction,
        onSwipeToDelete = onSwipeToDelete,
        onMoreData = { inboxViewModel.getMoreConversationItems(it) },
        onRetryClick = { inboxViewModel.retryGetMessages() },
        onPullToRefresh = { inboxViewModel.onPullToRefresh() },
        listState = listState,
    )
}

/**
 * Keeps only the dialog visibility as local state; everything else arrives as parameters, and a
 * null listState is replaced by a new LazyListState when the list is built.
 */
@Composable
fun InboxScreen(
    conversationItemsState: ResultState<List<ConversationItem>>,
    header: String?,
    deleteSelected: () -> Unit,
    selectionState: SelectionState,
    onConversationItemClicked: (ConversationItem) -> Unit,
    onConversationItemLongPress: (ConversationItem) -> Unit,
    onConversationItemAction: ((ConversationItem) -> Unit)? = { },
    onSwipeToDelete: (ConversationItem) -> Unit = {},
    onMoreData: (ConversationItem) -> Unit,
    onRetryClick: () -> Unit,
    onPullToRefresh: () -> Unit,
    listState: LazyListState? = LazyListState(),
) {
    // Held with remember, so it survives recomposition but starts false again whenever this screen
    // re-enters composition.
    val showDeleteDialog = remember { mutableStateOf(false) }
    WarpScaffold(
        topBar = {
            InboxScreenTopAppBar(
                selectionState = selectionState,
                onDeleteClick = { showDeleteDialog.value = true },
                showActions = true,
            )
        },
        content = { padding ->
            if (showDeleteDialog.value) {
                // The counts come from the selection state, so the dialog reports both the number
                // of conversations and the number of distinct ads selected. Confirming calls
                // deleteSelected, and dismissing clears the flag.
                DeleteConversationDialog(
                    conversationCount = selectionState.conversationCount,
                    adCount = selectionState.distinctAdIdCount,
                    onDismiss = { showDeleteDialog.value = false },
                    onConfirm = deleteSelected,
                )
            }

            Column(
                modifier = Modifier.padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The permission prompt and broadcast banner are hidden only during Loading and
                // appear for every other result state, including errors.
                if (conversationItemsState !is ResultState.Loading) {
                    NotificationPermissionView()
                    BroadcastView(BroadcastScope.MY_MESSAGES)
                }
                // The header value is passed as selectedConversation, and isGroupedConversation is
                // fixed to false for this screen.
                ConversationList(
                    conversationItemsState = conversationItemsState,
                    selectionState = selectionState,
                    selectedConversation = header,
                    onConversationItemClicked = onConversationItemClicked,
                    onConversationItemLongPress = onConversationItemLongPress,
                    onSwipeToDelete = onSwipeToDelete,
                    onMoreData = onMoreData,
                    onRetryClick = onRetryClick,
                    onPullToRefresh = onPullToRefresh,
                    isGroupedConversation = false,
                    listState = listState ?: LazyListState(),
                )
            }
        },
    )
}

@Composable
private fun InboxScreenTopAppBar(
    selectionState: SelectionState,
    onDeleteClick: () -> Unit,
    showActions: Boolean,
) {
    // Visibility of the overflow menu; it is set only by the action button in normal mode and
    // cleared on dismiss or item click.
    val expanded = remember { mutableStateOf(false) }
    WarpTopAppBar(
        modifier = Modifier
            .shadow(WarpDimensions.shadowSmall),
        title = if (selectionState.selectionMode) {
            // In selection mode the title embeds the selection count, for example 3 selected
            // conversations gives the format argument 3.
            stringResource(R.string.title_messages_selection_mode, selectionState.selected.size)
        } else {
            stringResource(R.string.tab_messaging)
        },
        navigationIcon = {
            if (selectionState.selectionMode) {
                // Circular close button that leaves selection mode through the selection state's
                // own method.
                Box(
                    modifier = Modifier
                        .padding(horizontal = WarpDimensions.space1)
                        .size(WarpDimensions.space4)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = LocalIndication.current,
                            onClick = selectionState::exitSelectionMode,
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    WarpIcon(WarpIconResources.close, modifier = Modifier.align(Alignment.Center))
                }
            } else {
                // Stands in for the close button outside selection mode so the title keeps a
                // leading gap.
                Spacer(modifier = Modifier.padding(WarpDimensions.space1))
            }
        },
        actions = {
            if (showActions) {
                // One button serves two roles. In selection mode a tap opens the delete dialog
                // only when at least one conversation is selected, and an empty selection does
                // nothing. Outside selection mode the tap opens the overflow menu.
                Box(
                    modifier = Modifier
                        .size(WarpDimensions.space4)
                        .background(Color.Transparent, CircleShape)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = LocalIndication.current,
                        ) {
                            if (selectionState.selectionMode) {
                                if (selectionState.selected.isNotEmpty()) {
                                    onDeleteClick()
                                }
                            } else {
                                expanded.value = true
                            }
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Placed inside the button's Box, so the menu anchors to the button; its
                    // single item closes the menu and turns on selection mode.
                    DropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = { expanded.value = false },
                        modifier = Modifier
                            .background(WarpTheme.colors.background.default),
                    ) {
                        DropdownMenuItem(
                            onClick = {
                                expanded.value = false
                                selectionState.selectionMode = true
                            },
                            text = {
                                WarpText(stringResource(R.string.select_conversations))
                            },
                        )
                    }
                    // The bin is tinted disabled when nothing is selected, matching the click
                    // guard above that ignores taps on an empty selection.
                    if (selectionState.selectionMode) {
                        WarpIcon(
                            WarpIconResources.bin,
                            Modifier.align(Alignment.Center),
                            tint = if (selectionState.selected.isNotEmpty()) WarpTheme.colors.icon.default else WarpTheme.colors.icon.disabled,
                        )
                    } else {
                        WarpIcon(WarpIconResources.dotsVertical, Modifier.align(Alignment.Center))
                    }
                }
            }
        },
    )
}
