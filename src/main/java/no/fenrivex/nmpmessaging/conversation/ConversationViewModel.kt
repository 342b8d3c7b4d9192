/*
 * Drives one conversation screen: it loads the conversation's messages page by page, the ad it is
 * about, the partner and whether that partner is blocked, and it sends replies or opens a new
 * conversation on the first message. The state is split in two places. uiState holds ad, partner,
 * draft, pending reply and upload limits, while conversationState, fed only through
 * updateMessages, publishes the grouped message list. Work runs in viewModelScope, mostly on
 * Dispatchers.IO, and results are handed back on Main through callbacks. Real-time events trigger
 * reloads or read marks. Drafts are saved and restored under the conversation id, or under the
 * item id before a conversation exists.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import no.fenrivex.android.domain.EIDStatus
import no.fenrivex.android.notifications.push.ClearPushMessageUseCase
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.conversation.data.FileHelper
import no.fenrivex.nmpmessaging.conversation.data.MimeTypeHelper
import no.fenrivex.nmpmessaging.conversation.usecase.GetMessagingConfigurationUseCase
import no.fenrivex.nmpmessaging.conversation.usecase.MessagingConfiguration
import no.fenrivex.nmpmessaging.conversation.usecase.UploadMessageAttachmentParams
import no.fenrivex.nmpmessaging.conversation.usecase.UploadMessageAttachmentUseCase
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.MessageStatus
import no.fenrivex.nmpmessaging.data.MessageType
import no.fenrivex.nmpmessaging.data.MessagingBrandConfig
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity
import no.fenrivex.nmpmessaging.data.eid.MessagingEidStatusRepository
import no.fenrivex.nmpmessaging.data.eid.eidStatusFlow
import no.fenrivex.nmpmessaging.data.services.ConversationMessageAttachment
import no.fenrivex.nmpmessaging.data.services.CreateConversationItem
import no.fenrivex.nmpmessaging.data.services.CreateConversationMessage
import no.fenrivex.nmpmessaging.data.services.CreateConversationRequest
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest
import no.fenrivex.nmpmessaging.mapper.AdMapper
import no.fenrivex.nmpmessaging.mapper.PartnerMapper
import no.fenrivex.nmpmessaging.mapper.toMessageItem
import no.fenrivex.nmpmessaging.utils.LinkDetector
import no.fenrivex.nmpmessaging.utils.LocaleProvider
import no.fenrivex.nmpmessaging.utils.isEidExpired
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor builds no data itself; all loading starts in init, so every collaborator must be
 * ready when the view model is created.
 */
@Suppress("TooManyFunctions")
internal class ConversationViewModel(
    private val conversationRepository: ConversationRepository,
    private val messagingService: MessagingService,
    private val trackingRepo: TrackingRepo,
    userInfoProvider: UserInfoProvider,
    private val args: ConversationArgs,
    localeProvider: LocaleProvider,
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
    private val clearPushMessageUseCase: ClearPushMessageUseCase,
    private val messagingEidStatusRepository: MessagingEidStatusRepository,
    private val uploadMessageAttachmentUseCase: UploadMessageAttachmentUseCase,
    private val getMessagingConfigurationUseCase: GetMessagingConfigurationUseCase,
    private val messagingUnreadCounterManager: MessagingUnreadCounterManager,
    private val linkDetector: LinkDetector,
) : ViewModel(), AttachmentHandler {
    /**
     * UI state for the view model.
     * This state reflects data that is relevant for the UI layer.
     */
    val uiState = MutableStateFlow(
        ConversationUiState(
            itemType = args.itemType
                ?: MessagingBrandConfig.defaultItemType,
            itemId = args.itemId,
            mode = args.mode,
            conversationId = args.conversationId,
            partner = Partner(
                id = args.partnerId,
                name = args.partnerName.orEmpty(),
                imageUrl = args.partnerImage,
                isEidVerified = args.isEidVerified,
                ratingCount = args.ratingCount,
                ratingScore = args.ratingScore,
                memberSince = args.memberSince,
                anonymous = args.isAnonymous,
            ),
            locale = localeProvider.invoke(),
        ),
    )

    /**
     * Starts as Loading and moves to Success or Error only through updateMessages and
     * updateMessagesError.
     */
    private val _conversationState = MutableStateFlow<ConversationState<List<MessageItem>>>(ConversationState.Loading)
    val conversationState: StateFlow<ConversationState<List<MessageItem>>> = _conversationState

    /**
     * Reads as false until the eID status flow has produced a value, and is collected only while
     * the UI subscribes.
     */
    val isEidRequired: StateFlow<Boolean> =
        messagingEidStatusRepository.eidStatusFlow
            .map { eidStatus -> eidStatus == EIDStatus.REQUIRED }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Read once at construction, so every request below is made for the same user even if the
     * provider's value changes later.
     */
    private val userId: String = userInfoProvider.getUserId()

    /**
     * Starts from the screen arguments and is replaced by the loaded conversation's partner id in
     * fetchPartner; blocking and creating a conversation use this value.
     */
    private var partnerId: String? = args.partnerId
    private var partnerName: String? = args.partnerName
    private var partnerImage: String? = args.partnerImage

    /**
     * Held in Compose state and kept newest first: sent messages are put in front and older pages
     * are added at the end, so last() is the oldest message shown.
     */
    private var messageList: List<MessageItem> by mutableStateOf(listOf())

    /**
     * Maps a download id to the id of the message whose attachment is being downloaded.
     */
    val downloadIdMap: SnapshotStateMap<Long, String> = mutableStateMapOf()

    /**
     * Ad, partner, messages and configuration are loaded in parallel coroutines, so their results
     * may arrive in any order.
     */
    init {
        refreshAdState(args.itemId, args.itemType)
        refreshPartner()
        getMessages { }
        fetchConfig()

        viewModelScope.launch {
            // handleMessagingEvent does not suspend and only starts its own coroutines, so
            // collectLatest does not cut off the work an event starts.
            realTimeMessagingRepository.events.collectLatest { event ->
                handleMessagingEvent(event.type, event.data)
            }
        }
    }

    /**
     * A saved draft may point at a file that no longer exists; in that case null is returned so no
     * broken attachment is restored.
     */
    private fun checkAttachmentUri(contentResolver: ContentResolver, filePath: String?): Uri? {
        return filePath?.let {
            val uri = Uri.parse(it)
            if (FileHelper.isExist(contentResolver, uri)) uri
            else null
        }
    }

    private fun refreshPartner() {
        // fetchPartner does not catch its own errors, so this handler reports them instead of
        // letting them crash the scope.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            AssertUtils.sendException(throwable)
        }
        viewModelScope.launch(exceptionHandler) {
            fetchPartner(uiState.value.conversationId)
        }
    }

    /**
     * Only a request made on the oldest message shown loads a page, and only when the last page
     * was full; other calls do nothing.
     */
    fun getMoreMessages(message: MessageItem, onError: (Exception) -> Unit) {
        if (uiState.value.canLoadMore && message == messageList.last()) {
            getMessages(true, onError)
        }
    }

    /**
     * Event types not listed here are ignored.
     */
    private fun handleMessagingEvent(event: String, data: JSONObject) {
        when (event) {
            "OWNER_MESSAGE_RECEIVED" -> onMessageReceived()
            "OWNER_BLOCKED_USER" -> refreshPartner()
            "PARTNER_READ_MESSAGE" -> {
                // A read event without a "message" object or "id" string is logged and dropped,
                // and the list stays unchanged.
                try {
                    val messageJson = data.getJSONObject("message")
                    val messageId = messageJson.getString("id")
                    onMessageRead(messageId)
                } catch (e: JSONException) {
                    Log.e("webSocket", "PARTNER_READ_MESSAGE: JSONObject failed: ${e.message}")
                }
            }
        }
    }

    /**
     * Sets the allowed file types and the maximum upload size used by the attachment picker.
     */
    private fun fetchConfig() {
        viewModelScope.launch {
            val config = when (val result = getMessagingConfigurationUseCase.execute()) {
                is Either.Right -> result.value
                is Either.Left -> {
                    // When the configuration cannot be loaded, the defaults are used, with a size
                    // limit of 1024 * 1024 * 16 = 16,777,216 bytes.
                    AssertUtils.sendException(result.value)
                    // Fall back to the default configuration
                    MessagingConfiguration(
                        supportedFileTypes = GetMessagingConfigurationUseCase.DEFAULT_SUPPORTED_CONTENT_TYPES,
                        maxFileSizeBytes = 1024L * 1024 * 16,
                    )
                }
            }

            uiState.update { currentState ->
                currentState.copy(
                    allowedFileTypes = config.supportedFileTypes,
                    maxFileSize = config.maxFileSizeBytes,
                )
            }
        }
    }

    /**
     * Restores the saved draft only if it holds text or a file, so an empty saved draft does not
     * wipe what the user has typed.
     */
    fun loadDraft(contentResolver: ContentResolver) {
        getConversationDraftId()?.let { draftId ->
            viewModelScope.launch(Dispatchers.IO) {
                val draft = conversationRepository.getDraft(draftId)
                if (draft != null && (draft.text.isNotNullOrEmpty() || draft.fileUri.isNotNullOrEmpty())) {
                    uiState.update { currentState ->
                        currentState.copy(
                            messageDraft = draft.text.orEmpty(),
                            messageDraftAttachmentUri = checkAttachmentUri(contentResolver, draft.fileUri),
                        )
                    }
                }
            }
        }
    }

    private suspend fun fetchAdState(itemId: String, itemType: String) {
        try {
            // The lookup key is the item type and item id joined with no separator, for example
            // type "a" and id "123" give "a123".
            val response = messagingService.getAdData("$itemType$itemId")
            // Only the first ad in the response is used; an empty list is treated as an error with
            // a tracking event.
            val ad = response.ads.firstOrNull()
            uiState.update { currentState ->
                val adState = if (ad == null) {
                    track(TrackEvent.FailedToFetchAdInformation(itemId, itemType))
                    ConversationAdState.Error(Exception("Ad data is missing"))
                } else {
                    ConversationAdState.Success(AdMapper.toAd(ad))
                }
                currentState.copy(
                    adState = adState,
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that stopping the scope is not reported as a failed ad
            // fetch.
            throw e
        } catch (e: Exception) {
            AssertUtils.sendCriticalException(e)
            track(TrackEvent.FailedToFetchAdInformation(itemId, itemType))
            uiState.update { currentState ->
                currentState.copy(
                    adState = ConversationAdState.Error(e),
                )
            }
        }
    }

    /**
     * With a conversation id the partner, item and block state come from the server; without one,
     * the screen arguments are used and the block check goes by item.
     */
    private suspend fun fetchPartner(conversationId: String?) {
        if (conversationId != null) {
            val conversation = conversationRepository.getConversation(userId, conversationId)
            partnerId = conversation.partnerId
            // A missing partner id is sent as an empty string.
            val isBlocked = messagingService.isUserBlocked(userId, conversation.partnerId.orEmpty()).isBlocked
            // The ad is loaded again only when the conversation turns out to be about another item
            // than the one shown.
            if (uiState.value.itemId != conversation.itemId) {
                refreshAdState(conversation.itemId, conversation.itemType)
            }
            uiState.update { currentState ->
                currentState.copy(
                    itemType = conversation.itemType,
                    itemId = conversation.itemId,
                    isBlocked = isBlocked,
                    partner = PartnerMapper.toPartner(conversation),
                )
            }
        } else {
            // No conversation exists yet, so the partner is built from the argument fields, which
            // are shown right away before the block check returns.
            uiState.update { currentState ->
                currentState.copy(
                    partner = Partner(
                        id = partnerId,
                        name = partnerName,
                        imageUrl = partnerImage,
                        isEidVerified = args.isEidVerified,
                        ratingCount = args.ratingCount,
                        ratingScore = args.ratingScore,
                        memberSince = args.memberSince,
                        anonymous = args.isAnonymous,
                    ),
                )
            }
            // Without a partner from a conversation, blocking is checked by item type and item id.
            val isBlocked = messagingService.isUserBlocked(
                userId,
                uiState.value.itemType.orEmpty(),
                uiState.value.itemId.orEmpty(),
            ).isBlocked
            uiState.update { currentState ->
                currentState.copy(
                    isBlocked = isBlocked,
                )
            }
        }
    }

    /**
     * Without moreData the newest page is loaded and replaces the list; with moreData the next
     * older page is added to it.
     */
    private fun getMessages(moreData: Boolean = false, onError: (Exception) -> Unit) {
        uiState.value.conversationId?.let { conversationId ->
            val lastMsgTime = if (moreData && messageList.isNotEmpty()) {
                // The cursor is one millisecond before the oldest message shown, for example
                // 1_700_000 becomes 1_699_999; a message with no date gives a null cursor, which
                // reloads the first page.
                messageList.last().date?.time?.minus(1)
            } else {
                null
            }
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val response = conversationRepository.getMessages(
                        userId,
                        conversationId,
                        lastMsgTime,
                    )
                    // Links are found only in text messages with text, and a failing detector
                    // leaves that message with no links instead of failing the whole page.
                    val messages = response.messages.map { message ->
                        val messageItem = message.toMessageItem()
                        if (messageItem.type == MessageType.TEXT.label && messageItem.text.isNotEmpty()) {
                            val links = runCatching { linkDetector.detect(messageItem.text) }.getOrElse { emptyList() }
                            messageItem.copy(detectedLinks = links)
                        } else {
                            messageItem
                        }
                    }
                    // A full page of 50 messages means older ones may exist; for example, a page
                    // of 37 ends paging.
                    uiState.update {
                        it.copy(
                            canLoadMore = messages.size == 50,
                        )
                    }

                    // messageList is Compose state, so it is changed on the main thread.
                    withContext(Dispatchers.Main) {
                        // Older pages are appended to the messages already shown
                        val loadedMessages = if (lastMsgTime == null) messages else messageList + messages
                        // Grouping runs on the whole combined list, so groups that span a page
                        // boundary are formed again.
                        updateMessages(MessageGroupHelper.groupMessages(loadedMessages))
                    }

                    // Only loading the newest page marks the conversation read; paging back does
                    // not.
                    if (!moreData) {
                        setConversationAsRead()
                    }
                } catch (e: Exception) {
                    // If the coroutine was cancelled this rethrows, so a cancellation is not shown
                    // as a load error.
                    ensureActive()
                    // An expired eID triggers a new status fetch, which can switch isEidRequired
                    // on.
                    if (e.isEidExpired()) {
                        fetchEidState()
                    }
                    AssertUtils.sendCriticalException(e)
                    withContext(Dispatchers.Main) {
                        updateMessagesError(e)
                        onError(e)
                    }
                }
            }
        } ?: run {
            // A conversation not yet created has nothing to load, so the screen gets an empty
            // Success list and paging is off.
            uiState.update {
                it.copy(
                    canLoadMore = false,
                )
            }
            updateMessages(emptyList())
        }
    }

    /**
     * Marks the pending reply as failed so the UI can offer resendMessage, then reports to the
     * caller on Main.
     */
    private suspend fun handleSendMessageError(e: Exception, onError: (Exception) -> Unit) {
        AssertUtils.sendCriticalException(e)
        if (e.isEidExpired()) {
            fetchEidState()
        }
        uiState.update { currentState ->
            currentState.copy(reply = currentState.reply?.copy(status = MessageStatus.ERROR.label))
        }
        withContext(Dispatchers.Main) {
            onError(e)
        }
    }

    /**
     * Messages with the same id are dropped from the published list, keeping the first one, while
     * messageList keeps every entry.
     */
    private fun updateMessages(list: List<MessageItem>) {
        messageList = list
        _conversationState.update {
            ConversationState.Success(messageList.distinctBy { it.id })
        }
    }

    private fun updateReplyState(
        text: String,
        messageType: String,
        attachmentUri: Uri?,
        contentType: String?,
        fileName: String?,
    ) {
        uiState.update { currentState ->
            currentState.copy(reply = createReplyMessage(text, messageType, attachmentUri, contentType, fileName))
        }
    }

    fun onAttachmentChange(attachmentUri: Uri?) {
        uiState.update { currentState ->
            currentState.copy(messageDraftAttachmentUri = attachmentUri)
        }
    }

    fun onInputChange(text: String) {
        uiState.update { currentState ->
            currentState.copy(messageDraft = text)
        }
    }

    /**
     * The pending reply is set back to sending before it is sent again; if there is no pending
     * reply nothing is sent.
     */
    fun resendMessage(contentResolver: ContentResolver, onError: (Exception) -> Unit) {
        uiState.update { currentState ->
            currentState.copy(reply = currentState.reply?.copy(status = MessageStatus.SENDING.label))
        }
        // The attachment's file uri is reused, so the file is read and uploaded again rather than
        // reusing an earlier upload.
        uiState.value.reply?.let { reply ->
            sendMessage(contentResolver, reply.text, reply.attachment?.fileUri, onError)
        }
    }

    private fun updateMessagesError(exception: Throwable) {
        _conversationState.value = ConversationState.Error(exception)
    }

    /**
     * Without an item id there is no ad to load; a missing type falls back to the brand default.
     */
    private fun refreshAdState(itemId: String?, itemType: String?) {
        if (itemId == null) return
        viewModelScope.launch {
            fetchAdState(itemId, itemType ?: MessagingBrandConfig.defaultItemType)
        }
    }

    /**
     * Shows the reply as pending at once, uploads the attachment if any, then replies in the
     * existing conversation or creates a new one from item and partner.
     */
    fun sendMessage(
        contentResolver: ContentResolver,
        inputText: String,
        attachmentUri: Uri?,
        onError: (Exception) -> Unit,
    ) {
        // Surrounding whitespace is removed from the text before it is shown and sent.
        val text = inputText.trim()
        val currentItemId = uiState.value.itemId
        // Item and partner ids are read before the coroutine starts, so later changes do not
        // affect this send.
        val currentPartnerId = partnerId
        val messageType = MessageType.TEXT.label
        // Mime type and file name are looked up before the launch; an attachment whose mime type
        // is null is not uploaded.
        val contentType = attachmentUri?.let {
            MimeTypeHelper.getMimeType(contentResolver, attachmentUri, uiState.value.locale)
        }
        val fileName = attachmentUri?.let { FileHelper.getFileName(contentResolver, it) }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The pending reply replaces any earlier one in uiState.
                updateReplyState(text, messageType, attachmentUri, contentType, fileName)

                val attachments = attachmentUri?.let { uri ->
                    contentType?.let { type ->
                        handleAttachmentUpload(contentResolver, uri, type, fileName)
                    }
                }

                // When there is no conversation and either the item id or partner id is missing,
                // nothing is sent and the pending reply is still cleared.
                if (uiState.value.conversationId != null) {
                    sendMessageToExistingConversation(text, messageType, attachments)
                } else if (currentItemId != null && currentPartnerId != null) {
                    createNewConversation(
                        text = text,
                        messageType = messageType,
                        attachments = attachments,
                        itemId = currentItemId,
                        partnerId = currentPartnerId,
                    )
                }
                // Reached only when no error was thrown, so a failed reply stays in uiState with
                // its error status.
                uiState.update { currentState ->
                    currentState.copy(reply = null)
                }
            } catch (e: CancellationException) {
                // withTimeout throws TimeoutCancellationException, a kind of
                // CancellationException; a timeout is shown as a send error, while any other
                // cancellation is passed on.
                if (e !is TimeoutCancellationException) throw e
                handleSendMessageError(e, onError)
            } catch (e: Exception) {
                handleSendMessageError(e, onError)
            }
        }
    }

    /**
     * The use case receives cacheUrl so it can record where uploaded objects can be found.
     */
    private suspend fun handleAttachmentUpload(
        contentResolver: ContentResolver,
        attachmentUri: Uri?,
        contentType: String,
        fileName: String?,
    ): List<ConversationMessageAttachment>? {
        return uploadMessageAttachmentUseCase.execute(
            params = UploadMessageAttachmentParams(
                contentResolver = contentResolver,
                attachmentUri = attachmentUri,
                contentType = contentType,
                fileName = fileName,
                userId = userId,
            ),
            onUrlCache = ::cacheUrl,
        )
    }

    private suspend fun sendMessageToExistingConversation(
        text: String,
        messageType: String,
        attachments: List<ConversationMessageAttachment>?,
    ) {
        // The reply must finish within SEND_MESSAGE_TIMEOUT or a TimeoutCancellationException
        // reaches sendMessage.
        withTimeout(SEND_MESSAGE_TIMEOUT) {
            // A null conversation id is sent as an empty string.
            val conversationId = uiState.value.conversationId.orEmpty()
            val newMessage = conversationRepository.replyMessage(
                userId,
                conversationId,
                ReplyConversationRequest(
                    text = text,
                    type = messageType,
                    attachments = attachments,
                ),
            ).toMessageItem()
            // The server's copy of the sent message is put first, since the list is newest first.
            val updatedMessages = MessageGroupHelper.groupMessages(listOf(newMessage) + messageList)
            updateMessages(updatedMessages)
        }
    }

    private suspend fun createNewConversation(
        text: String,
        messageType: String,
        attachments: List<ConversationMessageAttachment>?,
        itemId: String,
        partnerId: String,
    ) {
        // The item type and the tracked ad fields come from the ad only if it loaded; otherwise
        // they are empty or null.
        val ad = (uiState.value.adState as? ConversationAdState.Success<Ad>)?.ad
        // Creating the conversation, updating the list and tracking all have to finish within
        // SEND_MESSAGE_TIMEOUT.
        withTimeout(SEND_MESSAGE_TIMEOUT) {
            val conversation = conversationRepository.createConversation(
                userId,
                CreateConversationRequest(
                    item = CreateConversationItem(
                        id = itemId,
                        type = ad?.adType.orEmpty(),
                    ),
                    partnerId = partnerId,
                    message = CreateConversationMessage(
                        text = text,
                        type = messageType,
                        attachments = attachments,
                    ),
                ),
            )
            // All messages returned with the new conversation are added in front of the messages
            // already shown.
            val newMessages = MessageGroupHelper.groupMessages(
                conversation.messages.map { it.toMessageItem() } +
                        messageList,
            )
            updateMessages(newMessages)
            // Storing the new id makes later sends take the reply path; refreshPartner then loads
            // the partner and block state for that conversation.
            if (uiState.value.conversationId != conversation.conversationId) {
                uiState.update { currentState ->
                    currentState.copy(
                        conversationId = conversation.conversationId,
                    )
                }
                refreshPartner()
            }
            track(
                trackEvent = TrackEvent.FirstContactSuccess(
                    itemId = itemId,
                    adTitle = ad?.title,
                    adCategory = ad?.category,
                    adVertical = ad?.vertical,
                ),
            )
        }
    }

    /**
     * Builds the outgoing message shown while sending; its status starts as sending.
     */
    private fun createReplyMessage(
        text: String,
        messageType: String,
        attachmentUri: Uri?,
        contentType: String?,
        fileName: String?,
    ): MessageItem {
        val status = MessageStatus.SENDING.label
        val attachment = if (attachmentUri == null) {
            null
        } else {
            // The local file has no server id yet, so a random id is made and mapped to the local
            // uri, letting getUrl show the file before upload.
            val objectId = UUID.randomUUID().toString()
            cacheUrl(objectId, attachmentUri.toString())

            listOf(
                MessageItemAttachment(
                    objectId = objectId,
                    contentType = contentType.orEmpty(),
                    fileUri = attachmentUri,
                    name = fileName,
                ),
            )
        }
        return MessageItem(
            type = messageType,
            text = text,
            status = status,
            outgoing = true,
            attachments = attachment,
        )
    }

    /**
     * Returns null on any failure other than cancellation after reporting it, so a missing image
     * does not break the screen.
     */
    override suspend fun getAttachmentUrl(objectId: String, maxWidth: Int): String? = try {
        conversationRepository.getAttachmentUrl(userId, objectId, maxWidth).url
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AssertUtils.sendCriticalException(e)
        null
    }

    fun blockUser() {
        blockUser(true)
    }

    fun unblockUser() {
        blockUser(false)
    }

    /**
     * Without a conversation the block or unblock goes by item type and item id; with one it goes
     * by partner id.
     */
    private fun blockUser(isBlocked: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                run {
                    if (isBlocked) {
                        if (uiState.value.conversationId == null) {
                            messagingService.blockUser(
                                userId,
                                uiState.value.itemType.orEmpty(),
                                uiState.value.itemId.orEmpty(),
                            )
                        } else {
                            messagingService.blockUser(userId, partnerId.orEmpty())
                        }
                    } else {
                        if (uiState.value.conversationId == null) {
                            messagingService.unblockUser(
                                userId,
                                uiState.value.itemType.orEmpty(),
                                uiState.value.itemId.orEmpty(),
                            )
                        } else {
                            messagingService.unblockUser(userId, partnerId.orEmpty())
                        }
                    }
                }
                uiState.update { currentState ->
                    currentState.copy(isBlocked = isBlocked)
                }
                // The block state and tracking change only after the server call succeeded; on
                // failure the state is left as it was.
                if (isBlocked) {
                    track(TrackEvent.BlockUser(true))
                } else {
                    track(TrackEvent.BlockUser(false))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AssertUtils.sendCriticalException(e)
                if (isBlocked) {
                    track(TrackEvent.FailedToBlockUser)
                } else {
                    track(TrackEvent.FailedToUnblockUser)
                }
            }
        }
    }

    fun deleteConversation(onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        // Without a conversation id it returns and neither callback is called.
        val conversationId = uiState.value.conversationId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                conversationRepository.deleteConversation(userId, conversationId)
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AssertUtils.sendCriticalException(e)
                track(TrackEvent.FailedToDeleteConversation)
                withContext(Dispatchers.Main) {
                    onError(e)
                }
            }
        }
    }

    /**
     * Marks the conversation read on the server, then clears its push notification and refreshes
     * the unread counter, in that order.
     */
    private fun setConversationAsRead() {
        val conversationId = uiState.value.conversationId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                messagingService.setConversationAsRead(userId, conversationId)
                // The conversation id and the fixed number are passed to the clear use case as
                // they stand.
                clearPushMessageUseCase.invoke(NotificationType.FINNBOX, conversationId, 4587458)

                // Refreshed after the read call so the counter can reflect the now-read
                // conversation; any failure is reported and logged only.
                messagingUnreadCounterManager.refreshCounter()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AssertUtils.sendCriticalException(e)
                Log.e("setConversationAsRead", e.message.orEmpty())
            }
        }
    }

    fun track(trackEvent: TrackEvent) {
        trackingRepo.sendEvent(trackEvent)
    }

    /**
     * Loads the newest page again, which replaces the list, so older pages loaded before are no
     * longer shown.
     */
    private fun onMessageReceived() {
        getMessages { exception ->
            Log.e("onMessageReceived", "getMessages failed: ${exception.message}")
        }
    }

    /**
     * Marks the matching message as read by the partner; if no message has that id, the list is
     * republished unchanged.
     */
    private fun onMessageRead(messageId: String) {
        updateMessages(
            messageList.map {
                if (it.id == messageId) {
                    it.copy(partnerRead = true)
                } else {
                    it
                }
            },
        )
    }

    /**
     * Maps an object id to a local uri string or an url; it lives as long as this view model.
     */
    private var urlCache: HashMap<String, String> = HashMap()

    /**
     * A second call with the same object id replaces the stored path.
     */
    override fun cacheUrl(objectId: String, path: String) {
        urlCache[objectId] = path
    }

    override fun getUrl(objectId: String): String? = urlCache[objectId]

    /**
     * Saves the current text and attachment under the draft id, even when both are empty, so an
     * emptied draft replaces the older one.
     */
    fun saveDraft() {
        val draftId = getConversationDraftId()
        val draft = uiState.value.messageDraft
        val attachmentFilePath = uiState.value.messageDraftAttachmentUri

        // With neither a conversation id nor an item id there is no key, and nothing is saved.
        if (draftId.isNotNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                conversationRepository.setDraft(
                    draftId,
                    MessageDraftEntity(
                        conversationId = draftId,
                        text = draft,
                        fileUri = attachmentFilePath?.toString(),
                    ),
                )
            }
        }
    }

    /**
     * Drafts are kept under the conversation id once one exists, and under the item id before
     * that.
     */
    private fun getConversationDraftId(): String? = uiState.value.conversationId ?: uiState.value.itemId

    fun setToDownloading(messageId: String, downloadId: Long) {
        downloadIdMap[downloadId] = messageId
    }

    /**
     * Returns true only if the download id was registered with a non-empty message id, and removes
     * the entry either way.
     */
    fun setToDownloadCompleted(downloadId: Long): Boolean = downloadIdMap.remove(downloadId).orEmpty().isNotEmpty()

    /**
     * The result is not read here; the new status reaches the UI through the repository's status
     * flow.
     */
    fun fetchEidState() {
        viewModelScope.launch {
            messagingEidStatusRepository.getEidStatus()
        }
    }

    /** The screen stops: the unsent text and attachment are kept as the draft. */
    fun stop() = saveDraft()

    /** The screen's view is created: the eID status is asked for again. */
    fun onCreateViewEffect() = fetchEidState()

    /** After an eID verification: the status is asked for again, and the gate opens once it is no longer required. */
    suspend fun onVerifyClick() = messagingEidStatusRepository.getEidStatus()

    companion object {
        // Timeout in milliseconds, 5 seconds, for both sending a reply and creating a
        // conversation.
        const val SEND_MESSAGE_TIMEOUT = 5000L
    }
}
