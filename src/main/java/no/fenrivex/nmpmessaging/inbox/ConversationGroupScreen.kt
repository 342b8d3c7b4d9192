/*
 * Shows one grouped conversation as a screen with a top bar over a conversation list. The first
 * overload connects a view model to the screen. It loads the group and tracks a view event,
 * restores and hands back the scroll state, and forwards list actions to view-model methods. The
 * second overload has no state of its own beyond a dialog flag. Its top bar switches between a
 * normal mode (close, ad image and title, group menu) and a selection mode (clear selection,
 * selected count, delete). The list is drawn by ConversationList in grouped mode. Deleting runs
 * from the dialog's confirm, through onDeleteSelectedItems, to viewModel.deleteSelectedItems.
 */
package no.fenrivex.nmpmessaging.inbox

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.nmpmessaging.DeleteConversationDialog
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem

/**
 * Connects the view model to the stateless overload below, turning its state and methods into
 * plain values and callbacks.
 */
@Composable
fun ConversationGroupScreen(
    viewModel: ConversationGroupViewModel,
    packageName: String?,
    navigateToConversation: (ConversationItem) -> Unit,
    openConversationBottomSheet: (ConversationItem) -> Unit,
    onSwipeToDelete: (ConversationItem) -> Unit,
    navigateUp: () -> Unit,
    navigateToManageAd: (Ad) -> Unit,
    openGroupBottomSheet: (MultiConversationItem) -> Unit
) {
    // Keyed on viewModel, so the load and the ViewMessages event run when the screen enters
    // composition or a different view model is passed, not on each recomposition.
    LaunchedEffect(viewModel) {
        viewModel.getConversationGroup()
        viewModel.track(TrackEvent.ViewMessages)
    }
    // The lifecycle-aware collector stops gathering the group state while the lifecycle is below
    // started, and picks it up again when it returns.
    val conversationsState by viewModel.conversationGroupState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The view model's stored index and offset are used only as initial values; later changes to
    // them do not move an existing list.
    val lazyListState = rememberLazyListState(
        initialFirstVisibleItemIndex = viewModel.scrollIndex,
        initialFirstVisibleItemScrollOffset = viewModel.scrollOffset
    )
    // When the screen leaves composition, or lazyListState is replaced, the list state in use at
    // that moment goes to viewModel.onDispose.
    DisposableEffect(lazyListState) {
        onDispose {
            viewModel.onDispose(lazyListState)
        }
    }
    ConversationGroupScreen(
        conversationGroupState = conversationsState,
        conversationGroup = viewModel.conversationGroup,
        selectionState = viewModel.selectionState,
        packageName = packageName,
        openConversationBottomSheet = openConversationBottomSheet,
        navigateToConversation = navigateToConversation,
        openGroupBottomSheet = openGroupBottomSheet,
        navigateUp = navigateUp,
        onSwipeToDelete = onSwipeToDelete,
        onMoreData = viewModel::getMoreConversationItems,
        onRetryClick = viewModel::retryGetMessages,
        navigateToManageAd = navigateToManageAd,
        onPullToRefresh = viewModel::onPullToRefresh,
        onDeleteSelectedItems = {
            viewModel.deleteSelectedItems(
                onSuccess = {
                    val state = conversationsState
                    if (state is ResultState.Success<List<ConversationItem>> && state.items.isEmpty() && !state.hasMoreItems) {
                        // Leaves the screen only when the state is Success, holds zero items and
                        // has no further page. For example, deleting the last two of two loaded
                        // items with hasMoreItems false navigates up. If hasMoreItems is true, the
                        // screen stays. The state is read when onSuccess runs, not when the
                        // callback was built.
                        navigateUp()
                    }
                }, onError = {
                    Toast.makeText(
                        context,
                        context.getString(R.string.delete_conversation_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
        },
        lazyListState = lazyListState
    )
}

/**
 * Stateless layout: every action is a callback, so the caller decides what loading, deleting and
 * navigation do.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationGroupScreen(
    conversationGroupState: ResultState<List<ConversationItem>>,
    conversationGroup: ConversationItem?,
    selectionState: SelectionState,
    packageName: String?,
    navigateToConversation: (ConversationItem) -> Unit,
    openConversationBottomSheet: (ConversationItem) -> Unit,
    openGroupBottomSheet: (MultiConversationItem) -> Unit,
    navigateUp: () -> Unit,
    onSwipeToDelete: (ConversationItem) -> Unit,
    onMoreData: (ConversationItem) -> Unit,
    onRetryClick: () -> Unit,
    navigateToManageAd: (Ad) -> Unit,
    onPullToRefresh: () -> Unit,
    onDeleteSelectedItems: () -> Unit,
    lazyListState: LazyListState = LazyListState()
) {
    // The dialog flag lives only in this composition, so it survives recomposition but not the
    // composable leaving the tree.
    var showDeleteConversationsDialog by remember { mutableStateOf(false) }
    if (showDeleteConversationsDialog) {
        // The selected count goes to the dialog for its text. Confirm starts the deletion and then
        // hides the dialog, while dismiss only hides it.
        DeleteConversationDialog(
            selectionState.conversationCount,
            onDismiss = { showDeleteConversationsDialog = false },
            onConfirm = {
                onDeleteSelectedItems()
                showDeleteConversationsDialog = false
            }
        )
    }
    WarpScaffold(topBar = {
        TopAppBar(
            title = {
                ConversationGroupTopAppBarTitle(conversationGroup, navigateToManageAd, selectionState)
            },
            modifier = Modifier
                .shadow(WarpDimensions.shadowSmall)
                .background(WarpTheme.colors.background.default),
            navigationIcon = {
                if (selectionState.selectionMode) {
                    // In selection mode the close icon leaves selection mode without leaving the
                    // screen. The icon is the same in both modes, and only the action differs.
                    IconButton(onClick = { selectionState.clear() }) {
                        Icon(Icons.Default.Close, stringResource(R.string.cm_close))
                    }
                } else {
                    // Outside selection mode the same icon leaves the screen.
                    IconButton(onClick = navigateUp) {
                        Icon(Icons.Default.Close, stringResource(R.string.cm_close))
                    }
                }
            },
            actions = {
                if (selectionState.selectionMode) {
                    val state = conversationGroupState
                    // While a deletion is in progress, a spinner of touch-target size takes the
                    // delete button's place, so a second delete cannot be started.
                    if (state is ResultState.Success && state.isDeletionInProgress()) {
                        Box(
                            modifier = Modifier.size(WarpTheme.dimensions.minimumTouchSize),
                            contentAlignment = Alignment.Center
                        ) {
                            WarpSpinner()
                        }
                    } else {
                        // With zero items selected the delete button is disabled, and its tint
                        // switches to the disabled color to match.
                        val enabled = selectionState.conversationCount > 0
                        IconButton(onClick = { showDeleteConversationsDialog = true }, enabled = enabled) {
                            WarpIcon(
                                icon = WarpIconResource(
                                    WarpIconResources.bin.vector,
                                    stringResource(R.string.cm_delete_conversations)
                                ),
                                tint = if (enabled) WarpTheme.colors.icon.default else WarpTheme.colors.icon.disabled
                            )
                        }
                    }
                } else {
                    // The menu opens the group sheet only when the group is a
                    // MultiConversationItem. For any other item, or for null, the tap does
                    // nothing.
                    IconButton(onClick = { (conversationGroup as? MultiConversationItem)?.let(openGroupBottomSheet::invoke) }) {
                        Icon(Icons.Default.MoreVert, stringResource(R.string.content_description_open_bottom_sheet))
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = WarpTheme.colors.background.default,
                navigationIconContentColor = WarpTheme.colors.icon.default,
                titleContentColor = WarpTheme.colors.text.default,
                actionIconContentColor = WarpTheme.colors.icon.default
            )
        )
    }, content = { paddingValues ->
        ConversationList(
            conversationItemsState = conversationGroupState,
            selectionState = selectionState,
            selectedConversation = packageName,
            onConversationItemClicked = navigateToConversation,
            onConversationItemLongPress = openConversationBottomSheet,
            onSwipeToDelete = onSwipeToDelete,
            modifier = Modifier.padding(paddingValues),
            conversationItemImage = {},
            onMoreData = onMoreData,
            onRetryClick = onRetryClick,
            onPullToRefresh = onPullToRefresh,
            isGroupedConversation = true,
            listState = lazyListState
        )
    })
}

/**
 * The title row shows the selected count in selection mode, and otherwise the ad image and title,
 * which open ad management when tapped.
 */
@Composable
private fun ConversationGroupTopAppBarTitle(
    conversationGroup: ConversationItem?,
    navigateToManageAd: (Ad) -> Unit,
    selectionState: SelectionState
) {
    // The row is clickable with no ripple. Role and click label are set only outside selection
    // mode, so accessibility services announce it as a button only when a tap does something.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                role = if (!selectionState.selectionMode) Role.Button else null,
                onClickLabel = if (!selectionState.selectionMode) stringResource(R.string.cm_edit_ad) else null,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    if (!selectionState.selectionMode) {
                        // A tap does nothing when the group or its ad is null.
                        conversationGroup?.ad?.let {
                            navigateToManageAd(it)
                        }
                    }
                }
            ).padding(start = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space15),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The count is passed twice: first to choose the plural form, then as the format argument
        // for the number shown.
        if (selectionState.selectionMode) {
            WarpText(
                text = pluralStringResource(
                    R.plurals.conversation_selected_count,
                    selectionState.conversationCount,
                    selectionState.conversationCount
                ),
                style = WarpTextStyle.Title3,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        } else {
            // The image is drawn only when the group, its ad and the ad's image are all non-null.
            // Otherwise the title starts the row.
            conversationGroup?.ad?.image?.let {
                // Converts the 38dp display size to pixels for Glide's override. At density 2.0
                // this gives 76 px, and at 2.75 it gives 104 px, truncated from 104.5.
                val glideSizePx = with(LocalDensity.current) {
                    38.dp.toPx().toInt()
                }
                // The placeholder drawable shows while the image loads, and previewPlaceholder is
                // used only in Compose previews.
                GlideImage(
                    imageModel = it,
                    modifier = Modifier
                        .size(38.dp)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.space1)),
                    requestOptions = {
                        RequestOptions().override(
                            glideSizePx
                        )
                    },
                    contentDescription = stringResource(R.string.content_description_adimage),
                    placeHolder = painterResource(R.drawable.ad_placeholder),
                    previewPlaceholder = R.drawable.placeholder
                )
            }
            // A null group gives an empty title. A group whose ad or ad title is null gives the
            // "ad not available" string.
            val adTitle =
                conversationGroup?.let { it.ad?.title ?: stringResource(R.string.inbox_ad_not_available_title) } ?: ""
            // The title is kept to one line and ends in an ellipsis, so a long ad title cannot
            // push the row taller.
            WarpText(
                text = adTitle,
                style = WarpTextStyle.Title3,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

        }
    }
}
