/*
 * Shows the conversations belonging to one group as a Compose screen inside a master-detail host,
 * with a view model built from the navigation arguments groupId and itemType. The view model's
 * isEidRequired flow picks what is drawn: either an eID verification prompt or the grouped
 * conversation list. Opening a conversation goes to the host's master-detail listener when one is
 * set, and otherwise navigates to a standalone conversation screen. Which conversation is
 * highlighted comes from selectedConversationState, which updateSelectedConversation writes and
 * the list reads. Bottom sheet content requested by the list lives in composition state and is
 * cleared when the sheet is dismissed.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.screen.MasterDetailsFragment
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.ShowModalBottomSheet
import no.fenrivex.nmpmessaging.conversation.ConversationGroupArgs
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.ConversationGroupViewModel
import no.fenrivex.nmpmessaging.inbox.ui.GroupedConversationRoot
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidRequiredScreen
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ConversationGroupFragment : MasterDetailsFragment<MessagingMasterDetailScreens>() {
    /**
     * Read lazily, so groupViewModel can only be created once the fragment has its navigation
     * arguments.
     */
    private val args: ConversationGroupFragmentArgs by navArgs()

    /**
     * When this is null, conversation clicks fall back to navigator.set with a full conversation
     * screen.
     */
    override var onMasterDetailItemClickedListener: ((MessagingMasterDetailScreens) -> Unit)? = null

    private val navigationHelper: ChatNavigationHelper by inject()

    /**
     * Held on the fragment as Compose state, so a write from updateSelectedConversation recomposes
     * the list with the new groupId; it starts as null, meaning nothing is selected.
     */
    private val selectedConversationState = mutableStateOf<String?>(null)

    /**
     * Built lazily by Koin, which receives ConversationGroupArgs as the construction parameter.
     */
    internal val groupViewModel: ConversationGroupViewModel by viewModel {
        parametersOf(
            ConversationGroupArgs(args.groupId, args.itemType),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The observer is tied to the view lifecycle, so it is attached again each time the view
        // is recreated.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Visibility and content of the bottom sheet requested by the conversation list
                    val sheetContentState = remember { mutableStateOf<Pair<Boolean, @Composable (() -> Unit) -> Unit>?>(null) }
                    // Keyed on Unit, so this runs once when the content enters composition and not
                    // on each recomposition.
                    LaunchedEffect(Unit) {
                        onCreateViewEffect(this@ConversationGroupFragment)
                    }

                    val isEidRequired by groupViewModel.isEidRequired.collectAsStateWithLifecycle()
                    // collectAsStateWithLifecycle only collects while the view lifecycle is at
                    // least STARTED, so the choice between the two screens is refreshed on return
                    // to the foreground.
                    if (isEidRequired) {
                        MessagingEidRequiredScreen(
                            false,
                            onNavigateUp = { context.navigator.goBack(context) },
                            onVerifyClick = { onVerifyClick() },
                        )
                    } else {
                        GroupedConversationRoot(
                            viewModel = groupViewModel,
                            groupId = selectedConversationState.value,
                            openConversation = { groupedConversationItem ->
                                onMasterDetailItemClickedListener?.let {
                                    // The let block returns Unit even when the item is not a
                                    // SingleConversationItem, so the elvis fallback runs only when
                                    // no listener is set; with a listener, other item types are
                                    // ignored. For example, a SingleConversationItem with an ad
                                    // and a partner becomes a Conversation screen that carries the
                                    // id, the partner's id, the ad's adId and adType, and the
                                    // partner object.
                                    if (groupedConversationItem is SingleConversationItem) {
                                        onMasterDetailItemClickedListener?.invoke(
                                            MessagingMasterDetailScreens.Conversation(
                                                id = groupedConversationItem.id,
                                                partnerId = groupedConversationItem.partner?.id,
                                                adId = groupedConversationItem.ad?.adId,
                                                adType = groupedConversationItem.ad?.adType,
                                                partner = groupedConversationItem.partner,
                                            ),
                                        )
                                    }
                                } ?: context.navigator.set(
                                    context = context,
                                    screen = MessagingScreens.Conversation(
                                        conversationId = groupedConversationItem.id,
                                        itemId = groupedConversationItem.ad?.adId,
                                        itemType = groupedConversationItem.ad?.adType,
                                        partner = (groupedConversationItem as? SingleConversationItem)?.partner,
                                    ),
                                )
                            },
                            onBottomSheet = { show, content ->
                                sheetContentState.value = show to content
                            },
                            navigateToManageAd = { ad ->
                                navigationHelper.manageAd(context, ad)
                            },
                            showProfile = { userId ->
                                context.navigator.set(
                                    context = context,
                                    screen = ProfileScreens.UserPublicProfile(userId),
                                )
                            },
                            navigateUp = { context.navigator.goBack(context) },
                        )
                        // The pair's first value is the show flag and its second is the sheet
                        // content; a null pair means no sheet has been requested.
                        val sheetContent = sheetContentState.value?.second
                        val visible = sheetContentState.value?.first ?: false
                        // Dismissing the sheet clears the whole pair, so the sheet receives null
                        // content until the list calls onBottomSheet again.
                        ShowModalBottomSheet(
                            content = sheetContent,
                            onDismiss = {
                                sheetContentState.value = null
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Overrides the list's highlighted conversation from outside the composition; the next
     * recomposition passes this id as groupId.
     */
    fun updateSelectedConversation(conversationId: String) {
        selectedConversationState.value = conversationId
    }

    private fun onVerifyClick() {
        // The callback's coroutine runs in the view lifecycle scope, so it is cancelled if the
        // view is destroyed first.
        AccountHelper.launchEiD(requireContext()) {
            viewLifecycleOwner.lifecycleScope.launch {
                onVerifyClickCoroutine(this@ConversationGroupFragment)
            }
        }
    }
}
