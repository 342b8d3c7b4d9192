/*
 * Shows the messaging inbox as a Compose screen and picks one of three states: a login prompt when
 * logged out, an eID verification screen when the view model says eID is required, and the inbox
 * root otherwise. Taps on conversations and groups go to the master/details listener when one is
 * set, and to the app navigator when it is not. The open group conversation is kept in Compose
 * state, written to the saved-instance bundle and read back in onCreate, and it decides whether
 * back presses are intercepted. Scroll-to-top requests and the selected conversation id reach the
 * inbox root through a shared flow and a state holder.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.screen.MasterDetailsFragment
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.authdata.LoginState
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.MessagingRoot
import no.fenrivex.nmpmessaging.ShowModalBottomSheet
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidRequiredScreen
import no.fenrivex.nmpmessaging.masterdetail.MessagingMasterDetailManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessagingFragment :
    MasterDetailsFragment<MessagingMasterDetailScreens>(),
    ScrollableFragment {

    /**
     * Set from outside by the master/details host; while it is null, every conversation or group
     * tap falls back to pushing a screen on the navigator.
     */
    override var onMasterDetailItemClickedListener: ((MessagingMasterDetailScreens) -> Unit)? = null

    private val loginState: LoginState by inject()
    private val navigationHelper by inject<ChatNavigationHelper>()
    private val messagingMasterDetailManager by inject<MessagingMasterDetailManager>()

    /**
     * A non-null value means a group conversation is open, which makes shouldInterceptBackPress
     * return true; it survives recreation through onSaveInstanceState and onCreate.
     */
    private val groupConversationState = mutableStateOf<MessagingMasterDetailScreens.Group?>(null)
    /**
     * Passed as the query to MessagingRoot, and set through updateSelectedConversation.
     */
    private val selectedConversationState = mutableStateOf<String?>(null)
    /**
     * With replay 0, a collector that starts later gets no old requests; one extra buffer slot
     * with DROP_OLDEST means tryEmit never suspends or fails, and rapid repeated requests collapse
     * into a single pending one.
     */
    private val scrollToTopSharedFlow =
        MutableSharedFlow<Unit>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    // In master/details mode the view model is shared with the parent fragment
    internal val inboxViewModel by viewModel<InboxViewModel>(
        ownerProducer = {
            if (messagingMasterDetailManager.useMasterDetails()) {
                // requireParentFragment throws if this fragment has no parent, so master/details
                // mode needs this fragment to be hosted inside another fragment.
                requireParentFragment()
            } else {
                this@MessagingFragment
            }
        },
    )

    /**
     * Both the retry action and the secondary action of the login state open the same login
     * dialog.
     */
    @Composable
    private fun LoggedOutStateScreen() {
        val context = LocalContext.current
        val onLoginClick: () -> Unit = {
            SessionHelper.showLoginDialog(context)
        }

        WarpScaffold {
            // fillMaxSize with verticalScroll keeps the content centred on tall screens and lets
            // it scroll on short ones; padding(it) applies the scaffold's content insets.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(it),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                BroadcastView(broadcastScope = BroadcastScope.MY_MESSAGES)

                WarpState(
                    type = WarpStateType.Login,
                    onRetry = onLoginClick,
                    onSecondaryClick = onLoginClick,
                )
            }
        }
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)

        // The safe cast gives null when the bundle is absent, the key is missing or the stored
        // value is another type, and in each case the state stays null.
        val group = inState?.getSerializable(GROUP_CONVERSATION) as? MessagingMasterDetailScreens.Group

        group?.let { groupConversationState.value = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Collection follows the view lifecycle, and a change in login state
                    // recomposes the screen into the matching branch.
                    val loggedIn by loginState.isLoggedInFlow().collectAsStateWithLifecycle()
                    // Holds the composable content of the bottom sheet currently shown; null means
                    // no sheet is shown. MessagingRoot fills it through onBottomSheet and
                    // dismissal clears it.
                    val sheetContentState = remember { mutableStateOf<(@Composable (() -> Unit) -> Unit)?>(null) }

                    if (loggedIn) {
                        // The Unit key runs the effect once each time the logged-in branch enters
                        // the composition, so logging out and back in runs it again.
                        LaunchedEffect(Unit) {
                            runInitialEffect(this@MessagingFragment)
                        }

                        val isEidRequired by inboxViewModel.isEidRequired.collectAsStateWithLifecycle()

                        // A null value, meaning the eID state is not known yet, is handled like
                        // false and shows the inbox.
                        if (isEidRequired != null && isEidRequired == true) {
                            MessagingEidRequiredScreen(
                                false,
                                onNavigateUp = {
                                    getNavigator(context).goBack(context)
                                },
                                onVerifyClick = {
                                    onVerifyClick()
                                },
                            )
                        } else {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                MessagingRoot(
                                    model = inboxViewModel,
                                    query = selectedConversationState.value,
                                    flow = scrollToTopSharedFlow,
                                    showProfile = { id ->
                                        getNavigator(context).set(
                                            context,
                                            ProfileScreens.UserPublicProfile(id),
                                        )
                                    },
                                    navigateToAd = { item ->
                                        navigationHelper.showAd(context = context, ad = item)
                                    },
                                    navigateToManageAd = { item ->
                                        navigationHelper.manageAd(context = context, ad = item)
                                    },
                                    openConversation = { item ->
                                        onMasterDetailItemClickedListener?.invoke(
                                            when (item) {
                                                is MultiConversationItem -> {
                                                    // A multi conversation carries no single partner, so
                                                    // partner is null and no partnerId is passed.
                                                    MessagingMasterDetailScreens.Conversation(
                                                        id = item.id,
                                                        adId = item.ad?.adId,
                                                        adType = item.ad?.adType,
                                                        partner = null,
                                                    )
                                                }

                                                is SingleConversationItem -> {
                                                    MessagingMasterDetailScreens.Conversation(
                                                        id = item.id,
                                                        partnerId = item.partner?.id,
                                                        adId = item.ad?.adId,
                                                        adType = item.ad?.adType,
                                                        partner = item.partner,
                                                    )
                                                }
                                            },
                                        ) ?: run {
                                            // Only a single conversation has a partner; for a
                                            // multi conversation the cast gives null and the
                                            // conversation screen opens without one.
                                            val partner = (item as? SingleConversationItem)?.partner
                                            getNavigator(context).set(
                                                context,
                                                MessagingScreens.Conversation(
                                                    conversationId = item.id,
                                                    itemId = item.ad?.adId,
                                                    itemType = item.ad?.adType,
                                                    partner = partner,
                                                ),
                                            )
                                        }
                                    },
                                    openConversationGroup = { itemId, itemType ->
                                        onMasterDetailItemClickedListener?.invoke(
                                            MessagingMasterDetailScreens.Group(itemId, itemType),
                                        ) ?: run {
                                            // Same fallback as for conversations: without a
                                            // listener the group opens as its own screen.
                                            getNavigator(context).set(
                                                context,
                                                MessagingScreens.ConversationGroup(itemId, itemType),
                                            )
                                        }
                                    },
                                    onBottomSheet = { content ->
                                        sheetContentState.value = content
                                    },
                                )

                                // Shown whenever the sheet content is non-null, and dismissing it
                                // clears that content.
                                ShowModalBottomSheet(
                                    content = sheetContentState.value,
                                    onDismiss = {
                                        sheetContentState.value = null
                                    },
                                )
                            }
                        }
                    } else {
                        LoggedOutStateScreen()
                    }
                }
            }
        }

    private fun onVerifyClick() {
        // Starts the external eID flow; the lambda runs when that flow reports back.
        AccountHelper.launchEiD(context = requireContext()) {
            // Launched in the fragment's lifecycle scope, so a callback that arrives while the
            // fragment has no view still refreshes the eID state.
            lifecycleScope.launch {
                inboxViewModel.fetchEidState()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved before super so it is part of the bundle; a null value is stored when no group is
        // open, and onCreate then leaves the state null.
        outState.putSerializable(GROUP_CONVERSATION, groupConversationState.value)
        super.onSaveInstanceState(outState)
    }

    /**
     * Return true if fragment should intercept back press.
     */
    fun shouldInterceptBackPress(): Boolean {
        // True exactly while a group conversation is open, so the host can close the group with
        // goBackFromGroupConversation instead of leaving the fragment.
        return groupConversationState.value != null
    }

    fun openGroupConversation(
        groupId: String,
        itemType: String,
    ) {
        // After this, back presses are intercepted until goBackFromGroupConversation clears the
        // state.
        groupConversationState.value =
            MessagingMasterDetailScreens.Group(groupId, itemType)
    }

    /**
     * Clearing the state ends back-press interception.
     */
    fun goBackFromGroupConversation() {
        groupConversationState.value = null
    }

    fun updateSelectedConversation(conversationId: String) {
        // The new id reaches MessagingRoot as its query on the next recomposition.
        selectedConversationState.value = conversationId
    }

    override fun scrollToTop() {
        // The buffer setup means this never blocks; if no collector is active, the request is
        // dropped rather than kept for later.
        scrollToTopSharedFlow.tryEmit(Unit)
    }

    companion object {
        /**
         * Bundle key under which the open group conversation is saved and restored.
         */
        private const val GROUP_CONVERSATION = "group_conversation"
    }
}
