/*
 * Connects the inbox screen to navigation and deletion callbacks supplied by the host. Tapping an
 * item opens a single conversation or an ad's conversation group. A long press asks the host to
 * show a bottom sheet whose actions each run their callback and then call the host's onHide, which
 * closes the sheet. Swipe and sheet deletions both go through deleteConversations, which passes
 * the view model as its ConversationDeleteHandler and shows a short toast if the delete fails.
 */
package no.fenrivex.nmpmessaging

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.Flow
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.ConversationDeleteHandler
import no.fenrivex.nmpmessaging.inbox.InboxScreen
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.inbox.bottomsheet.MultiConversationItemBottomSheet
import no.fenrivex.nmpmessaging.inbox.bottomsheet.SingleConversationItemBottomSheet
import org.koin.androidx.compose.koinViewModel

/**
 * onBottomSheet receives sheet content as a composable lambda; the host calls it with its own hide
 * function, so the content can close the sheet it lives in.
 */
@Composable
fun MessagingRoot(
    model: InboxViewModel = koinViewModel(),
    query: String?,
    flow: Flow<Unit>? = null,
    showProfile: (String) -> Unit,
    navigateToAd: (Ad) -> Unit,
    navigateToManageAd: (Ad) -> Unit,
    openConversation: (ConversationItem) -> Unit,
    openConversationGroup: (String, String) -> Unit,
    onBottomSheet: (@Composable (() -> Unit) -> Unit) -> Unit
) {
    // Read during composition because the delete callbacks run later, outside composition, and
    // still need a Context to build the error toast.
    val context = LocalContext.current
    InboxScreen(
        inboxViewModel = model,
        modifier = query,
        throttledScroll = flow,
        onConversationItemClicked = { item ->
            when (item) {
                is SingleConversationItem -> {
                    openConversation(
                        item
                    )
                }

                is MultiConversationItem -> {
                    // Opening a group needs both the ad id and the ad type. If the ad is null,
                    // nothing opens and an exception is reported through AssertUtils.send instead
                    // of being thrown.
                    item.ad?.let { openConversationGroup(it.adId, it.adType) }
                        ?: AssertUtils.send(Exception("Ad is expected to be non-null in MessagingRoot"))
                }
            }
        },
        onConversationItemLongPress = { item ->
            when (item) {
                is SingleConversationItem -> {
                    // Every sheet action calls onHide after its callback, so the sheet closes once
                    // the action has been handed off.
                    onBottomSheet { onHide ->
                        SingleConversationItemBottomSheet(
                            item = item,
                            navigateToAd = {
                                if (it.isOwner) {
                                    // The tapped ad decides the screen: if isOwner is true it goes
                                    // to the manage screen, otherwise to the normal ad view.
                                    navigateToManageAd(
                                        it
                                    )
                                } else {
                                    navigateToAd(
                                        it
                                    )
                                }
                                onHide()
                            },
                            showConversation = {
                                openConversation(
                                    item
                                )
                                onHide()
                            }, deleteConversation = {
                                deleteConversations(
                                    context,
                                    model,
                                    listOf(it)
                                )
                                onHide()
                            }, showProfile = {
                                showProfile(
                                    it
                                )
                                onHide()
                            },
                            isUserInfo = false)
                    }
                }

                is MultiConversationItem -> {
                    // In the group sheet, the ad action always goes to the manage screen and never
                    // checks isOwner. The group is opened with the ad type, or with orEmpty's
                    // fallback when the item has no ad.
                    onBottomSheet { onHide ->
                        MultiConversationItemBottomSheet(
                            item, navigateToAd = {
                                navigateToManageAd(
                                    it
                                )
                                onHide()
                            }, showConversations = {
                                openConversationGroup(
                                    it, item.ad?.adType.orEmpty()
                                )
                                onHide()
                            }, deleteAllConversations = {
                                deleteConversations(
                                    context, model, listOf(it)
                                )
                                onHide()
                            }
                        )
                    }
                }
            }
        },
        onSwipeToDelete = { deleteConversations(context, model, listOf(it)) })

}

/**
 * Every caller wraps one item in a list, so a single conversation or a whole group is deleted in
 * one call.
 */
private fun deleteConversations(
    context: Context,
    deleteHandler: ConversationDeleteHandler,
    conversations: List<ConversationItem>
) {
    // Success needs no action here. Only a failure is visible, as a short toast that uses the
    // context captured at composition.
    deleteHandler.deleteConversations(
        conversations = conversations,
        onSuccess = { },
        onError = {
            Toast.makeText(
                context,
                context.getString(R.string.delete_conversation_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    )
}
