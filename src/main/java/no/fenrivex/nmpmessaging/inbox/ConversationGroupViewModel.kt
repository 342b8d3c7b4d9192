/*
 * Backs a screen listing the conversations inside one conversation group, keeping a local list of
 * items that is published to the UI through a ResultState flow. The group and its first page come
 * from getConversationGroup; further pages are appended by offset when the UI reaches the last
 * item, and pull-to-refresh or retry reload the first page. Real-time events mark conversations
 * read, drop deleted ones or refresh the first page. Every change to the list is followed by a
 * fresh Success snapshot, and deletions coordinate with SelectionState so the progress flag clears
 * once the selection is empty.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.conversation.ConversationGroupArgs
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.eid.MessagingEidStatusRepository
import no.fenrivex.nmpmessaging.data.eid.eidStatusFlow
import no.fenrivex.nmpmessaging.inbox.usecase.FetchConversationGroupDataParams
import no.fenrivex.nmpmessaging.inbox.usecase.FetchConversationGroupDataUseCase
import no.fenrivex.nmpmessaging.inbox.usecase.FetchConversationItemsParams
import no.fenrivex.nmpmessaging.inbox.usecase.FetchConversationItemsUseCase
import no.fenrivex.nmpmessaging.utils.isEidExpired
import org.json.JSONObject

class ConversationGroupViewModel(
    internal val conversationRepository: ConversationRepository,
    userInfoProvider: UserInfoProvider,
    private val trackingRepo: TrackingRepo,
    private val args: ConversationGroupArgs,
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
    private val messagingEidStatusRepository: MessagingEidStatusRepository,
    private val fetchConversationGroupDataUseCase: FetchConversationGroupDataUseCase,
    private val fetchConversationItemsUseCase: FetchConversationItemsUseCase,
) : ViewModel(), ConversationDeleteHandler {
    /**
     * Saved by onDispose so the list can be restored to the same first visible item and pixel
     * offset.
     */
    var scrollIndex = 0
    var scrollOffset = 0
    internal val userId: String = userInfoProvider.getUserId()
    val selectionState = SelectionState()

    /**
     * Set only by getConversationGroup; its ad is passed along on every later page request, so it
     * is null until the first load succeeds.
     */
    var conversationGroup: MultiConversationItem? by mutableStateOf(null)
    /**
     * Compose state holding the working list; every path that changes it also emits
     * createSuccessResult so the flow carries the same data.
     */
    internal var conversationItems: List<ConversationItem> by mutableStateOf(listOf())
    internal val _conversationGroupState =
        MutableStateFlow<ResultState<List<ConversationItem>>>(ResultState.Loading)
    val conversationGroupState: StateFlow<ResultState<List<ConversationItem>>> =
        _conversationGroupState

    /**
     * Starts true; set from the first page's size, then from each later page's result, and reset
     * by pull-to-refresh.
     */
    private var canLoadMore = true

    // EID related properties
    val isEidRequired: StateFlow<Boolean> =
        messagingEidStatusRepository
            .eidStatusFlow
            .map { eidStatus -> eidStatus != null && eidStatus.userMustVerify }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = false,
            )

    /**
     * Only triggers a status fetch; the result is expected to reach isEidRequired through
     * eidStatusFlow rather than being read here.
     */
    fun fetchEidState() {
        viewModelScope.launch {
            messagingEidStatusRepository.getEidStatus()
        }
    }

    init {
        viewModelScope.launch {
            // collectLatest would cancel an unfinished handler on a new event, but every handler
            // returns at once after launching its own coroutine, so earlier work keeps running.
            realTimeMessagingRepository.events.collectLatest { (event, data) ->
                handleMessagingEvent(event, data)
            }
        }
    }

    internal fun handleMessagingEvent(event: String, data: JSONObject) {
        // Unknown event names are ignored; both sent and received messages reload the first page
        // so the newest activity appears at the top.
        when (event) {
            "OWNER_READ_MESSAGE" -> handleMessageReadEvent(data)
            "OWNER_CONVERSATION_DELETED" -> handleConversationDeletedEvent(data)
            "OWNER_MESSAGE_SENT" -> refreshTopPage()
            "OWNER_MESSAGE_RECEIVED" -> refreshTopPage()
        }
    }

    private fun handleConversationDeletedEvent(data: JSONObject) {
        conversationItems =
            conversationItems
                .filter {
                    // optString keeps a payload without conversationId from throwing; such a
                    // payload removes no item.
                    it.id != data.optString("conversationId", "")
                }
        viewModelScope.launch {
            _conversationGroupState.emit(createSuccessResult())
        }
    }

    private fun refreshTopPage() {
        viewModelScope.launch {
            try {
                // Always asks for the newest 20 items at offset 0, independent of how many pages
                // are already loaded.
                val result =
                    fetchConversationGroupDataUseCase.execute(
                        FetchConversationGroupDataParams(
                            userId = userId,
                            itemId = args.itemId,
                            itemType = args.itemType,
                            limit = 20,
                            offset = 0,
                            ad = conversationGroup?.ad,
                        ),
                    )
                // Combine existing items with new page items
                conversationItems =
                    (result.items + conversationItems)
                        .distinctBy { it.id }
                _conversationGroupState.emit(createSuccessResult())
            } catch (exception: Exception) {
                // Rethrows if the coroutine was cancelled, so cancellation is not reported as a
                // load error.
                ensureActive()
                if (exception.isEidExpired()) {
                    fetchEidState()
                }
                AssertUtils.sendCriticalException(exception)
                // An error screen is shown only when nothing is loaded; otherwise the current list
                // is republished unchanged.
                if (conversationItems.isEmpty()) {
                    _conversationGroupState.emit(ResultState.Error(exception))
                } else {
                    _conversationGroupState.emit(createSuccessResult())
                }
            }
        }
    }

    private fun handleMessageReadEvent(data: JSONObject) {
        viewModelScope.launch {
            conversationItems =
                conversationItems.map {
                    // Only the matching conversation is rebuilt; a single conversation clears
                    // unseenCounter and a group clears totalUnseenCounter.
                    if (it.id == data.getString("conversationId")) {
                        when (it) {
                            is SingleConversationItem -> {
                                it.copy(
                                    unseenCounter = 0,
                                )
                            }

                            is MultiConversationItem -> {
                                it.copy(
                                    totalUnseenCounter = 0,
                                )
                            }
                        }
                    } else {
                        it
                    }
                }
            _conversationGroupState.emit(createSuccessResult())
        }
    }

    fun getConversationGroup() {
        viewModelScope.launch {
            try {
                val result =
                    fetchConversationItemsUseCase.execute(
                        FetchConversationItemsParams(
                            userId = userId,
                            pageSize = PAGE_SIZE,
                            itemId = args.itemId,
                            itemType = args.itemType,
                        ),
                    )

                // The first result is taken as the group itself; if it is missing or not a
                // MultiConversationItem, nothing is emitted and the state stays as it was.
                conversationGroup = result.items.firstOrNull() as? MultiConversationItem

                conversationGroup?.let { group ->
                    conversationItems = group.singleConversationItems
                    // A full first page suggests more may exist: 20 items sets true, 13 sets
                    // false.
                    canLoadMore = conversationItems.size == PAGE_SIZE
                    _conversationGroupState.emit(
                        createSuccessResult(),
                    )
                }
            } catch (exception: Exception) {
                ensureActive()
                if (exception.isEidExpired()) {
                    fetchEidState()
                }
                // Without any loaded items the failure becomes an error state; with items it is
                // attached as loadMoreException to a Success.
                if (conversationItems.isEmpty()) {
                    _conversationGroupState.emit(
                        ResultState.Error(exception),
                    )
                } else {
                    _conversationGroupState.emit(
                        createSuccessResult(loadMoreException = exception),
                    )
                }
            }
        }
    }

    fun getMoreConversationItems(item: ConversationItem) {
        // Paging starts only when the item the UI reports is the current last one, so rendering
        // earlier rows never requests a page.
        if (canLoadMore && (item == conversationItems.lastOrNull())) {
            getConversationItems()
        }
    }

    /**
     * Shows Loading first, then reloads the first page, merging into whatever items are still
     * held.
     */
    fun retryGetMessages() {
        viewModelScope.launch {
            _conversationGroupState.emit(ResultState.Loading)
        }
        refreshTopPage()
    }

    /**
     * Clears the list and re-enables paging, so the refreshed first page replaces the old content
     * instead of merging into it.
     */
    fun onPullToRefresh() {
        viewModelScope.launch {
            _conversationGroupState.emit(ResultState.Loading)
            conversationItems = emptyList()
            canLoadMore = true
        }
        refreshTopPage()
    }

    private fun getConversationItems() {
        viewModelScope.launch {
            try {
                val result =
                    fetchConversationGroupDataUseCase
                        .execute(
                            FetchConversationGroupDataParams(
                                userId = userId,
                                itemId = args.itemId,
                                itemType = args.itemType,
                                limit = PAGE_SIZE,
                                offset = conversationItems.size,
                                ad = conversationGroup?.ad,
                            ),
                        )
                canLoadMore = result.canLoadMore
                conversationItems =
                    (conversationItems + result.items).distinctBy { it.id }
                _conversationGroupState.emit(
                    createSuccessResult(),
                )
            } catch (exception: Exception) {
                // Failures on later pages keep the shown list and report the load-more error.
                ensureActive()
                if (exception.isEidExpired()) {
                    fetchEidState()
                }
                AssertUtils.sendCriticalException(exception)
                if (conversationItems.isEmpty()) {
                    _conversationGroupState.emit(ResultState.Error(exception))
                } else {
                    _conversationGroupState.emit(
                        createSuccessResult(loadMoreException = exception),
                    )
                }
            }
        }
    }

    /**
     * Deletes the selected conversations in reverse selection order and leaves selection mode only
     * after every deletion succeeds.
     */
    fun deleteSelectedItems(
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
    ) {
        deleteConversations(
            conversations = selectionState.conversations.reversed(),
            onSuccess = {
                // Exit selection mode after multi-delete
                selectionState.cancelSelectionMode()
                onSuccess()
            },
            onError = onError,
        )
    }

    override fun deleteConversations(
        conversations: List<ConversationItem>,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
    ) {
        // Set synchronously so the UI reacts before any network call; the progress flag is shown
        // only in selection mode.
        _conversationGroupState.value =
            createSuccessResult(isDeletionInProgress = selectionState.selectionMode)
        viewModelScope.launch {
            try {
                conversations.forEach { conversation ->
                    if (conversation is SingleConversationItem) {
                        // Only single conversations are deleted remotely; any other item is just
                        // removed from the selection and the local list.
                        conversationRepository.deleteConversation(userId, conversation.id)
                    }
                    // Remove from selection state
                    if (selectionState.selectionMode) {
                        // Toggling an already selected conversation removes it from the selection,
                        // which drives the conversationCount check below.
                        selectionState.toggleSelection(conversation)
                    }
                    // Remove from local list
                    conversationItems =
                        conversationItems.filter { it.id != conversation.id }
                    // The progress flag stays on while selected conversations remain and turns off
                    // after the last one is handled.
                    _conversationGroupState.value =
                        createSuccessResult(isDeletionInProgress = selectionState.conversationCount > 0)
                }
                onSuccess()
            } catch (exception: Exception) {
                // Items removed before the failure stay removed; the snapshot only clears the
                // progress flag before the error is tracked and passed on.
                _conversationGroupState.value = createSuccessResult()
                AssertUtils.sendCriticalException(exception)
                track(TrackEvent.FailedToDeleteConversation)
                onError(exception)
            }
        }
    }

    /**
     * Builds a snapshot from the current list, deduplicated again by id, with the canLoadMore
     * value read at call time.
     */
    private fun createSuccessResult(
        isDeletionInProgress: Boolean = false,
        loadMoreException: Throwable? = null,
    ): ResultState.Success<List<ConversationItem>> {
        return ResultState.Success(
            data = conversationItems.distinctBy { it.id },
            canLoadMore = canLoadMore,
            loadMoreException = loadMoreException,
            isDeletionInProgress = isDeletionInProgress,
        )
    }

    /** Keeps the list's position for the next time the screen opens. */
    fun onDispose(listState: LazyListState) {
        scrollIndex = listState.firstVisibleItemIndex
        scrollOffset = listState.firstVisibleItemScrollOffset
    }

    fun track(trackEvent: TrackEvent) {
        trackingRepo.sendEvent(trackEvent)
    }

    companion object {
        /**
         * Used for the first load and later pages; refreshTopPage passes its own literal 20.
         */
        const val PAGE_SIZE = 20
    }
}
