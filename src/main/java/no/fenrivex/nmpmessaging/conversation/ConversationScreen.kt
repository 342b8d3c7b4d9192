/*
 * Hosts the conversation screen: a composable reads state from ConversationViewModel and hands
 * plain callbacks to a stateless ConversationView, which lays out the top bar, the reversed
 * message list and the bottom bar. Input, sending, paging, downloads and blocking go back to the
 * view model, and navigation goes out through ConversationEvents. A broadcast receiver closes the
 * download loop: the view model first records a started download against its message, and the file
 * opens only when the view model accepts the completed id. An options sheet is kept as nullable
 * composable state and builds a SingleConversationItem so the shared inbox bottom sheet can be
 * reused.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.ShowModalBottomSheet
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.conversation.data.DownloadHelper
import no.fenrivex.nmpmessaging.conversation.data.FileHelper
import no.fenrivex.nmpmessaging.conversation.header.ConversationToolbar
import no.fenrivex.nmpmessaging.conversation.header.Disclaimer
import no.fenrivex.nmpmessaging.conversation.header.ExpandConversationToolbar
import no.fenrivex.nmpmessaging.conversation.ui.MessageItemView
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.MessageStatus
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.isPresent
import no.fenrivex.nmpmessaging.inbox.bottomsheet.ConversationBottomSheetOption
import no.fenrivex.nmpmessaging.inbox.bottomsheet.SingleConversationItemBottomSheet

@Composable
internal fun ConversationScreen(
    conversationViewModel: ConversationViewModel,
    events: ConversationEvents,
    isReadOnly: Boolean = false,
    reportUserUriBuilder: (conversationId: String) -> String,
) {
    // Collecting with lifecycle awareness stops UI state updates while the screen is below the
    // started state.
    val state by conversationViewModel.uiState.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Keyed on Unit, so the draft is loaded once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        conversationViewModel.loadDraft(ctx.contentResolver)
    }
    // The view model's stop is called whenever the lifecycle drops below started or the screen
    // leaves composition, so work tied to a visible screen does not outlive it.
    LifecycleStartEffect(Unit) {
        onStopOrDispose {
            conversationViewModel.stop()
        }
    }
    // The callback receives a finished download id. The file is opened only when the view model
    // reports that the id belongs to a download it started; a null file URI from DownloadHelper
    // means nothing is opened.
    DownloadBroadcastReceiver {
        if (conversationViewModel.setToDownloadCompleted(it)) {
            DownloadHelper.getDownloadedFileUri(ctx, it)?.let { uri ->
                FileHelper.openFile(context = ctx, fileUri = uri)
            }
        }
    }

    val conversationState by conversationViewModel.conversationState.collectAsStateWithLifecycle()
    // Holds the sheet content as a composable that receives its own dismiss callback; null means
    // no sheet is shown, and setting a lambda opens it through ShowModalBottomSheet below.
    var bottomSheet: (@Composable (() -> Unit) -> Unit)? by remember { mutableStateOf(null) }

    // Replaces any current sheet with the options sheet for the given conversation id.
    fun onOptionClicked(conversationId: String) {
        // The ad is read when the option is tapped, so the sheet keeps the ad that was loaded at
        // that moment; it is null unless the ad state is Success.
        val ad = (state.adState as? ConversationAdState.Success)?.ad
        bottomSheet = {
            ConversationBottomSheet(
                conversationId = conversationId,
                ad = ad,
                state = state,
                events = events,
                context = ctx,
                onDismiss = it,
                model = conversationViewModel,
                reportUserUriBuilder = reportUserUriBuilder
            )
        }
    }

    // Does nothing while the ad state is not Success; otherwise navigates to manage or view the ad
    // depending on ownership.
    fun navigateToAd() {
        val ad = (state.adState as? ConversationAdState.Success)?.ad
        if (ad != null) {
            events.onNavigate(
                ctx,
                ad.createNavigateToAd(),
            )
        }
    }

    // Chooses between opening a local file and starting a download for an attachment.
    fun onDownloadFileClick(downloadId: String?, message: MessageItemAttachment, uri: String?) {
        val parsed = uri?.let { Uri.parse(it) }
        // A file or content scheme means the attachment is already on the device, so it is opened
        // directly and no download is started.
        if (uri != null && (parsed?.scheme == "file" || parsed?.scheme == "content")) {
            FileHelper.openFile(ctx, uri)
        } else {
            // A returned id of -1 is treated as no download started, and nothing is recorded. A
            // download is also left untracked when no downloadId is given, so the completion
            // receiver will not open it.
            val id = DownloadHelper.downloadFile(uri ?: "", ctx, message)
            if (downloadId != null && id != -1L) {
                conversationViewModel.setToDownloading(downloadId, id)
            }
        }
    }

    fun onImageItemClick(url: String, type: String) {
        events.onNavigate(ctx, ConversationEventNavigate.ShowImage(url, type))
    }

    ConversationView(
        uiState = state,
        events = events,
        conversationState = conversationState,
        isReadOnly = isReadOnly,
        unblockUser = conversationViewModel::unblockUser,
        trackEvent = conversationViewModel::track,
        attachmentHandler = conversationViewModel,
        resendMessage = {
            conversationViewModel.resendMessage(ctx.contentResolver) {
            }
        },
        sendMessage = { message, uri ->
            conversationViewModel.sendMessage(ctx.contentResolver, message, uri) {
                // Only the send failure path gives feedback; a successful send is shown through
                // the updated state.
                Toast.makeText(
                    ctx,
                    ctx.getString(R.string.send_message_error),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        },
        onInputChange = conversationViewModel::onInputChange,
        onAttachmentChange = conversationViewModel::onAttachmentChange,
        getMoreMessages = {
            conversationViewModel.getMoreMessages(it) { Unit }
        },
        onOptionClicked = ::onOptionClicked,
        navigateToAd = ::navigateToAd,
        onDownloadFileClick = ::onDownloadFileClick,
        onImageItemClick = ::onImageItemClick,
        downloadingItems = conversationViewModel.downloadIdMap,
    )
    // Dismissing the sheet clears the state, which removes the sheet from composition.
    ShowModalBottomSheet(bottomSheet, { bottomSheet = null })
}

/**
 * Top bar for a loaded conversation; its one computed input is whether the end of the list is on
 * screen.
 */
@Composable
private fun ConversationHeader(
    uiState: ConversationUiState,
    events: ConversationEvents,
    onOptionClicked: (id: String) -> Unit,
    navigateToAd: () -> Unit,
    trackEvent: (TrackEvent) -> Unit,
    listState: LazyListState,
    isReadOnly: Boolean,
) {
    val context = LocalContext.current
    // Recomputed only when the list layout or canLoadMore changes. The list is reversed, so the
    // highest index is the footer at the top. For example, with 12 items and the last visible
    // index 11, the result is true; while more pages can load it is always false, because the
    // footer still shows a spinner.
    val endIsVisible by remember(uiState.canLoadMore, listState) {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()?.index
            when {
                uiState.canLoadMore -> false
                // When every item fits on screen the footer is visible as well, whatever the
                // scroll position.
                layoutInfo.visibleItemsInfo.size == layoutInfo.totalItemsCount -> true
                lastItem != null -> lastItem == layoutInfo.totalItemsCount - 1
                else -> false
            }
        }
    }
    // The toolbar hides its own profile entry while the footer, which has its own profile and ad
    // toolbar, is visible, so the profile is not shown twice.
    NMPTheme {
        ConversationToolbar(
            uiState = uiState,
            hideNavigateUp = isReadOnly,
            navigateUp = { events.onNavigate(context, ConversationEventNavigate.Back) },
            onOptionClicked = {
                val conversationId = uiState.conversationId
                if (conversationId != null) {
                    // The options tap is dropped while the conversation id is still null.
                    onOptionClicked(conversationId)
                }
            },
            navigateToAd = navigateToAd,
            trackEvent = trackEvent,
            events = events,
            hideProfile = endIsVisible,
            navigateToProfile = { navigateToProfile(uiState.partner, events, context) },
        )
    }
}

/**
 * Stateless body of the screen. It owns only the scroll state and the saved values used to decide
 * when to jump to the newest message.
 */
@Suppress("LongMethod")
@Composable
fun ConversationView(
    uiState: ConversationUiState,
    events: ConversationEvents,
    conversationState: ConversationState<List<MessageItem>>,
    isReadOnly: Boolean = false,
    unblockUser: () -> Unit,
    trackEvent: (TrackEvent) -> Unit,
    attachmentHandler: AttachmentHandler,
    resendMessage: () -> Unit,
    sendMessage: (message: String, attachmentUri: Uri?) -> Unit,
    onInputChange: (message: String) -> Unit,
    onAttachmentChange: (Uri?) -> Unit,
    getMoreMessages: (lastMessage: MessageItem) -> Unit,
    onOptionClicked: (id: String) -> Unit,
    navigateToAd: () -> Unit,
    onDownloadFileClick: (downloadId: String?, message: MessageItemAttachment, uri: String?) -> Unit,
    onImageItemClick: (url: String, type: String) -> Unit,
    downloadingItems: Map<Long, String>,
) {
    val context = LocalContext.current
    val listState: LazyListState = rememberLazyListState()

    // These three saveable values hold the latest message id, block state and presence from the
    // last scroll decision. They survive configuration changes, so a rotation with unchanged data
    // does not count as a change.
    val previousMessageId = rememberSaveable { mutableStateOf(conversationState.getLatestMessage()?.id) }
    val isPartnerBlocked = rememberSaveable { mutableStateOf(uiState.isPartnerBlocked()) }
    val isPartnerPresent = rememberSaveable { mutableStateOf(uiState.partner.isPresent) }
    // Compared during composition and captured by the effect below; they become true only when the
    // live state differs from the saved values.
    val blockStateChanged = isPartnerBlocked.value != uiState.isPartnerBlocked()
    val presentStateChanged = isPartnerPresent.value != uiState.partner.isPresent
    val initialLatestMessageId = conversationState.getLatestMessage()?.id
    // Scroll to the newest message whenever the latest message or the partner's state changes
    LaunchedEffect(initialLatestMessageId, uiState.isPartnerBlocked(), uiState.partner.isPresent) {
        val latestMessageId = conversationState.getLatestMessage()?.id
        val hasNewMessage = latestMessageId != previousMessageId.value
        if (hasNewMessage || blockStateChanged || presentStateChanged) {
            listState.scrollToItem(0)
            previousMessageId.value = latestMessageId
            isPartnerBlocked.value = uiState.isPartnerBlocked()
            isPartnerPresent.value = uiState.partner.isPresent
        }
    }

    // The header is shown only for a loaded conversation; during loading or after an error a plain
    // back bar keeps navigation available.
    WarpScaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            if (conversationState is ConversationState.Success) {
                ConversationHeader(
                    uiState = uiState,
                    events = events,
                    onOptionClicked = onOptionClicked,
                    navigateToAd = navigateToAd,
                    trackEvent = trackEvent,
                    listState = listState,
                    isReadOnly = isReadOnly,
                )
            } else {
                WarpTopAppBar(
                    title = "",
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                events.onNavigate(context, ConversationEventNavigate.Back)
                            },
                        ) {
                            backIcon()
                        }
                    },
                )
            }
        },
        bottomBar = {
            ConversationBottomBar(
                conversationState = conversationState,
                uiState = uiState,
                unblockUser = unblockUser,
                onInputChange = onInputChange,
                sendMessage = sendMessage,
                onAttachmentChange = onAttachmentChange,
                trackEvent = trackEvent,
                events = events,
                context = context,
            )
        },
    ) {
        Column(
            modifier = Modifier
                .background(WarpTheme.colors.background.default)
                .padding(it.withDisplayCutout())
                .fillMaxWidth(),
        ) {
            // Each conversation state gets its own body: a loading indicator, the message list, or
            // an error screen.
            when (conversationState) {
                is ConversationState.Loading -> {
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.Loading,
                    )
                }

                is ConversationState.Success -> {
                    // With reverseLayout the first item is drawn at the bottom, so the order below
                    // runs from the newest end upward: partner notice, pending reply, messages,
                    // then the footer at the top.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = WarpDimensions.space2),
                        state = listState,
                        reverseLayout = true,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // The notice sits at the very bottom, closest to the input bar, and
                        // appears only when the partner is no longer present.
                        if (!uiState.partner.isPresent) {
                            item { partnerUnavailableNotice() }
                        }
                        // The reply is shown as its own item below the loaded messages; tapping it
                        // or its attachment resends only when its status matches the error label.
                        uiState.reply?.let { reply ->
                            item {
                                val avatar = uiState.partner.avatar
                                val replyOnClick = {
                                    if (reply.status == MessageStatus.ERROR.label) {
                                        resendMessage()
                                    }
                                }
                                val isDownloading = downloadingItems.values.any { id -> id == reply.id }
                                MessageItemView(
                                    message = reply,
                                    avatarName = avatar,
                                    onAttachmentClick = { _, _ -> replyOnClick() },
                                    onContentClick = replyOnClick,
                                    attachmentHandler = attachmentHandler,
                                    isVisible = true,
                                    isCompact = false,
                                )
                            }
                        }
                        // Each message key is its id or, without one, its date in milliseconds as
                        // text; if both are null the non-null assertion throws while the list is
                        // built.
                        val messages = conversationState.messages
                        items(
                            count = messages.size,
                            key = {
                                messages[it].run { id ?: date?.time?.toString()!! }
                            },
                        ) {
                            // Each row gets the whole list and the index, plus the paging callback
                            // that fetches messages older than a given message.
                            conversationMessageItem(
                                it,
                                messages,
                                uiState,
                                conversationState,
                                downloadingItems,
                                attachmentHandler,
                                events,
                                trackEvent,
                                onDownloadFileClick,
                                onImageItemClick,
                                getMoreMessages,
                            )
                        }
                        // Footer drawn at the top of the reversed list: the disclaimer always,
                        // then a spinner while older messages can still be loaded, otherwise the
                        // toolbar with partner profile and ad.
                        item {
                            NMPTheme {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = WarpDimensions.space2),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    Disclaimer()
                                }
                                when {
                                    uiState.canLoadMore -> {
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(vertical = WarpDimensions.space2),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.Top,
                                        ) {
                                            WarpSpinner()
                                        }
                                    }

                                    else -> {
                                        ExpandConversationToolbar(
                                            navigateToAd = navigateToAd,
                                            events = events,
                                            navigateToProfile = {
                                                navigateToProfile(
                                                    uiState.partner,
                                                    events,
                                                    context,
                                                )
                                            },
                                            partner = uiState.partner,
                                            adState = uiState.adState,
                                            isConversationMode = uiState.isConversationMode(),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                is ConversationState.Error -> {
                    // Connection failures show the offline state and any other error shows a
                    // generic load failure. The vertical scroll lets the full-size state scroll
                    // when it is taller than the screen.
                    if (NetworkError.isConnectionError(conversationState.throwable)) {
                        WarpState(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            type = WarpStateType.Offline,
                        )
                    } else {
                        WarpState(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            type = WarpStateType.LoadFailed,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the options sheet for the current conversation and wires each action, closing the sheet
 * after each one.
 */
@Composable
private fun ConversationBottomSheet(
    conversationId: String,
    ad: Ad?,
    state: ConversationUiState,
    events: ConversationEvents,
    context: Context,
    onDismiss: () -> Unit,
    model: ConversationViewModel,
    reportUserUriBuilder: (conversationId: String) -> String,
) {
    // Identity, ad, partner and block state come from the screen state; the inbox fields have
    // fixed values because the sheet is opened from inside the conversation.
    val conversation = SingleConversationItem(
        id = conversationId,
        ad = ad,
        lastMessageDate = null,
        unseenCounter = 0,
        partner = state.partner,
        isSelected = false,
        lastMessagePreview = "",
        seen = true,
        hasAttachments = false,
        isPartnerBlocked = state.isPartnerBlocked(),
    )
    // When the partner is no longer present the only option offered is deleting the conversation.
    val options = if (!state.partner.isPresent) {
        listOf(ConversationBottomSheetOption.ActionDelete)
    } else {
        ConversationBottomSheetOption.chatBottomSheetOptions()
    }
    // Each action does its work and then calls onDismiss so the sheet closes.
    SingleConversationItemBottomSheet(
        item = conversation,
        list = options,
        isUserInfo = false,
        showConversation = onDismiss,
        navigateToAd = { clickedAd ->
            events.onNavigate(
                context,
                clickedAd.createNavigateToAd(),
            )
            onDismiss()
        },
        deleteConversation = {
            model.deleteConversation(
                onSuccess = {
                    events.onNavigate(
                        context,
                        ConversationEventNavigate.Back,
                    )
                },
                onError = {
                    Toast.makeText(
                        context,
                        context.getString(R.string.delete_conversation_error),
                        Toast.LENGTH_SHORT,
                    ).show()
                },
            )
            onDismiss()
        },
        showProfile = {
            navigateToProfile(
                state.partner,
                events,
                context,
            )
            onDismiss()
        },
        onReportClick = {
            val reportedUserUri = reportUserUriBuilder(conversationId)
            model.track(
                TrackEvent.ReportUser(
                    reportedUserUri = reportedUserUri,
                    adId = ad?.adId ?: "",
                    adTitle = ad?.title,
                    categoryLeaf = ad?.category,
                    verticalName = ad?.vertical,
                ),
            )
            events.onNavigate(context, ConversationEventNavigate.ShowReportUser(conversationId))
            onDismiss()
        },
        onBlockClick = {
            model.blockUser()
            onDismiss()
        },
        onUnblockClick = {
            model.unblockUser()
            onDismiss()
        },
    )
}

/**
 * Owners of the ad are sent to manage it; everyone else is sent to view it.
 */
private fun Ad.createNavigateToAd(): ConversationEventNavigate {
    if (isOwner) {
        return ConversationEventNavigate.ManageAd(this)
    }
    return ConversationEventNavigate.ShowAd(this)
}

/**
 * A profile can be opened only for a partner who is still present and not anonymous.
 */
val Partner.canNavigateToProfile: Boolean
    get() = isPresent && anonymous.not()

/**
 * Navigation happens only when the partner passes canNavigateToProfile and has a non-null id;
 * otherwise the call does nothing.
 */
private fun navigateToProfile(partner: Partner, events: ConversationEvents, context: Context) {
    if (partner.canNavigateToProfile) {
        partner.id?.let { id ->
            events.onNavigate(
                context,
                ConversationEventNavigate.ShowPartnerProfile(id),
            )
        }
    }
}
