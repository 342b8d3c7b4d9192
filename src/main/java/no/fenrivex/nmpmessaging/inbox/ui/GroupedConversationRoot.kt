/*
 * Connects the grouped-conversation screen to its bottom sheets, navigation and deletion.
 * GroupedConversationRoot builds three remembered callbacks and hands them to
 * ConversationGroupScreen. The first opens a dismissible options sheet for one conversation, the
 * second deletes a swiped conversation, and the third opens a non-dismissible sheet for the whole
 * group. Every sheet action runs its effect and then calls the sheet's onDismiss. Deletions go
 * through deleteConversations, which uses the view model as the delete handler and shows a toast
 * on error.
 */
package no.fenrivex.nmpmessaging.inbox.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.ConversationDeleteHandler
import no.fenrivex.nmpmessaging.inbox.ConversationGroupScreen
import no.fenrivex.nmpmessaging.inbox.ConversationGroupViewModel
import no.fenrivex.nmpmessaging.inbox.bottomsheet.ConversationBottomSheetOption
import no.fenrivex.nmpmessaging.inbox.bottomsheet.GroupedConversationOptionsBottomSheet
import no.fenrivex.nmpmessaging.inbox.bottomsheet.SingleConversationItemBottomSheet

@Composable
fun GroupedConversationRoot(
    viewModel: ConversationGroupViewModel,
    groupId: String?,
    openConversation: (ConversationItem) -> Unit,
    onBottomSheet: (
        canDismiss: Boolean,
        view: @Composable (
            onDismiss: () -> Unit
        ) -> Unit
    ) -> Unit,
    navigateToManageAd: (ad: Ad) -> Unit,
    showProfile: (String) -> Unit,
    navigateUp: () -> Unit,
) {
    val context = LocalContext.current

    // The keys list every value the lambda captures, so the lambda is rebuilt when any of them
    // changes instead of calling stale callbacks. Passing true as canDismiss lets the user close
    // this sheet.
    val onConversationOptions: (ConversationItem) -> Unit = remember(
        onBottomSheet,
        navigateToManageAd,
        openConversation,
        context,
        viewModel,
        showProfile
    ) {
        {
            // Only single items get an options sheet here; a MultiConversationItem is reported
            // through AssertUtils.sendException and nothing is shown.
            when (it) {
                is SingleConversationItem ->
                    onBottomSheet(true) { onDismiss ->
                        SingleConversationItemBottomSheet(
                            item = it,
                            list = ConversationBottomSheetOption.groupedConversationBottomSheetOptions(),
                            navigateToAd = remember(navigateToManageAd, onDismiss) {
                                {
                                    // These inner remember calls run inside the sheet's composable
                                    // content, so they are keyed on that sheet's onDismiss as well
                                    // as the outer callback.
                                    navigateToManageAd(it)
                                    onDismiss()
                                }
                            },
                            showConversation = remember(openConversation, it, onDismiss) {
                                {
                                    openConversation(it)
                                    onDismiss()
                                }
                            },
                            deleteConversation = remember(context, viewModel, onDismiss) {
                                {
                                    // Deletes just this one item, wrapped in a list because the
                                    // handler takes a list. The sheet is then dismissed at once,
                                    // without waiting for the delete result.
                                    deleteConversations(
                                        context,
                                        viewModel,
                                        listOf(it)
                                    )
                                    onDismiss()
                                }
                            },
                            showProfile = remember(showProfile, onDismiss) {
                                {
                                    showProfile(it)
                                    onDismiss()
                                }
                            },
                            isUserInfo = true,
                        )
                    }

                is MultiConversationItem ->
                    AssertUtils.sendException(Exception("MultiConversationItem is not expected in GroupedConversationRoot"))
            }
        }
    }

    // Swipe-to-delete goes through the same delete path as the sheet action, but has no sheet to
    // dismiss afterwards.
    val onDeleteConversation: (ConversationItem) -> Unit =
        remember(context, viewModel) { { deleteConversations(context, viewModel, listOf(it)) } }

    val onMultiConversationOptions: (MultiConversationItem) -> Unit =
        remember(onBottomSheet, navigateToManageAd, viewModel) {
            {
                // Passing false as canDismiss means the user cannot dismiss this group sheet; it
                // closes only when one of its actions calls onDismiss.
                onBottomSheet(false) { onDismiss ->
                    GroupedConversationOptionsBottomSheet(
                        item = it,
                        navigateToAd = remember(
                            navigateToManageAd,
                            onDismiss
                        ) {
                            {
                                navigateToManageAd(it)
                                onDismiss()
                            }
                        },
                        onDeleteClick = remember(viewModel, onDismiss) {
                            {
                                // The group delete option does not delete anything itself; it
                                // turns on the view model's selection mode so conversations can be
                                // picked, then closes the sheet.
                                viewModel.selectionState.selectionMode = true
                                onDismiss()
                            }
                        }
                    )
                }
            }
        }

    // groupId is passed through as packageName and may be null.
    ConversationGroupScreen(
        viewModel = viewModel,
        packageName = groupId,
        navigateToConversation = openConversation,
        openConversationBottomSheet = onConversationOptions,
        onSwipeToDelete = onDeleteConversation,
        navigateUp = navigateUp,
        navigateToManageAd = navigateToManageAd,
        openGroupBottomSheet = onMultiConversationOptions,
    )
}

/**
 * Hands the list to the handler with a success callback that does nothing. On error it shows a
 * short toast with the delete_conversation_error string. The expression body returns whatever the
 * handler's deleteConversations returns.
 */
private fun deleteConversations(
    context: Context,
    deleteHandler: ConversationDeleteHandler,
    conversations: List<ConversationItem>
) =
    deleteHandler.deleteConversations(
        conversations = conversations,
        onSuccess = { /* No action required */ },
        onError = {
            Toast.makeText(
                context,
                context.getString(R.string.delete_conversation_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    )
