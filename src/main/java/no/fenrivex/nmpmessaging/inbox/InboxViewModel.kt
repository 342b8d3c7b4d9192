/*
 * Keeps the inbox's conversation list in memory and publishes it through a state flow as loading,
 * success or error. Pages come from the fetch use case. A top refresh merges the first page ahead
 * of the items already held, and loading more appends a page fetched at an offset equal to the
 * current item count. Real-time events either patch the held list or trigger a top refresh.
 * Deletions call the repository for each chosen item before removing it from the list. Each
 * success result is deduplicated by ad id, falling back to conversation id. It also carries the
 * current canLoadMore flag.
 */
package no.fenrivex.nmpmessaging.inbox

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
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.eid.MessagingEidStatusRepository
import no.fenrivex.nmpmessaging.data.eid.eidStatusFlow
import no.fenrivex.nmpmessaging.inbox.usecase.FetchConversationItemsParams
import no.fenrivex.nmpmessaging.inbox.usecase.FetchConversationItemsUseCase
import no.fenrivex.nmpmessaging.utils.isEidExpired
import org.json.JSONObject

public class InboxViewModel(
    private val conversationRepository: ConversationRepository,
    private val userInfoProvider: UserInfoProvider,
    private val trackingRepo: TrackingRepo,
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
    private val messagingEidStatusRepository: MessagingEidStatusRepository,
    private val fetchConversationItemsUseCase: FetchConversationItemsUseCase,
) : ViewModel(), ConversationDeleteHandler {

    public var scrollIndex: Int = 0
    public var scrollOffset: Int = 0

    /**
     * Read from the provider on every access, so each request uses whatever id the provider
     * returns at that moment.
     */
    public val userId: String
        get() = userInfoProvider.getUserId()

    public val selectionState: SelectionState = SelectionState()

    /**
     * Raw list that all updates replace wholesale; it can hold entries sharing an ad id, which are
     * only collapsed when a success result is built.
     */
    private var conversationItems by mutableStateOf(emptyList<ConversationItem>())
    private val _conversationItemsState = MutableStateFlow<ResultState<List<ConversationItem>>>(ResultState.Loading)
    public val conversationItemsState: StateFlow<ResultState<List<ConversationItem>>> =
        _conversationItemsState

    /**
     * Overwritten by every successful fetch. It starts true so that reaching the last item can
     * trigger the first load-more.
     */
    private var canLoadMore: Boolean = true

    /**
     * True only when a status exists and says the user must verify; it starts false and collects
     * upstream only while someone subscribes.
     */
    public val isEidRequired: StateFlow<Boolean> = messagingEidStatusRepository.eidStatusFlow
        .map { status -> status != null && status.userMustVerify }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Each handler returns right after launching its own coroutine or filtering the list, so a
     * newer event rarely has anything left to cancel.
     */
    init {
        viewModelScope.launch {
            realTimeMessagingRepository.events.collectLatest {
                handleMessagingEvent(it.type, it.data)
            }
        }
    }

    public fun fetchEidState() {
        viewModelScope.launch {
            messagingEidStatusRepository.getEidStatus()
        }
    }

    /**
     * Sent and received messages both refresh the first page; event types not listed here are
     * ignored.
     */
    private fun handleMessagingEvent(event: String, data: JSONObject) {
        when (event) {
            "OWNER_READ_MESSAGE" -> handleMessageReadEvent(data)
            "OWNER_CONVERSATION_DELETED" -> handleConversationDeletedEvent(data)
            "OWNER_MESSAGE_SENT" -> refreshTopPage()
            "OWNER_MESSAGE_RECEIVED" -> refreshTopPage()
            else -> Unit
        }
    }

    /**
     * A missing conversationId becomes an empty string, so only items whose id is empty would be
     * filtered out.
     */
    private fun handleConversationDeletedEvent(data: JSONObject) {
        conversationItems =
            conversationItems.filter { it.id != data.optString("conversationId", "") }
        viewModelScope.launch {
            _conversationItemsState.emit(createSuccessResult())
        }
    }

    /**
     * Items are replaced with copies rather than changed in place, and the list is reassigned so
     * the new value is observed.
     */
    private fun handleMessageReadEvent(data: JSONObject) {
        viewModelScope.launch {
            // Mark the matching conversation as read by clearing its unread count
            conversationItems = conversationItems.map { item ->
                if (item.id == data.getString("conversationId")) {
                    // A single conversation clears unseenCounter; a group clears
                    // totalUnseenCounter, its combined count.
                    when (item) {
                        is SingleConversationItem -> item.copy(unseenCounter = 0)

                        is MultiConversationItem -> item.copy(totalUnseenCounter = 0)
                    }
                } else {
                    item
                }
            }
            _conversationItemsState.emit(createSuccessResult())
        }
    }

    /**
     * Fresh items go first in the merge, so they win over held items with the same key. For
     * example, held [A,B,C] plus fetched [D,A'] gives [D,A',B,C]. Pages loaded earlier stay after
     * the first page.
     */
    public fun refreshTopPage() {
        viewModelScope.launch {
            try {
                val inboxPageResult = fetchConversationItemsUseCase.execute(
                    FetchConversationItemsParams(
                        userId = userId,
                        pageSize = PAGE_SIZE,
                        offset = 0,
                        conversationGroupPreviewSize = CONVERSATIONS_PER_GROUP_PREVIEW,
                    )
                )
                // Taken from the first page alone, even if later pages were already loaded.
                canLoadMore = inboxPageResult.canLoadMore
                conversationItems = mergeConversationItems(inboxPageResult.items, conversationItems)
                _conversationItemsState.emit(createSuccessResult())
            } catch (e: Exception) {
                // Throws if this coroutine was cancelled, so a cancellation is not reported or
                // shown as a failure.
                ensureActive()
                if (e.isEidExpired()) fetchEidState()
                AssertUtils.sendCriticalException(e)
                // The error screen appears only when there is nothing to show; otherwise the held
                // list is re-emitted unchanged.
                if (conversationItems.isEmpty()) {
                    _conversationItemsState.emit(ResultState.Error(e))
                } else {
                    _conversationItemsState.emit(createSuccessResult())
                }
            }
        }
    }

    private fun loadMoreConversationItems() {
        viewModelScope.launch {
            try {
                // The offset is the raw item count before deduplication. With 20 items held, the
                // next request starts at offset 20.
                val conversationItemsPage = fetchConversationItemsUseCase.execute(
                    FetchConversationItemsParams(
                        userId = userId,
                        pageSize = PAGE_SIZE,
                        offset = conversationItems.size,
                        conversationGroupPreviewSize = CONVERSATIONS_PER_GROUP_PREVIEW,
                    )
                )
                canLoadMore = conversationItemsPage.canLoadMore
                // Held items come first here, so existing entries win over page items with the
                // same key.
                conversationItems = mergeConversationItems(conversationItems, conversationItemsPage.items)
                _conversationItemsState.emit(createSuccessResult())
            } catch (e: Exception) {
                ensureActive()
                if (e.isEidExpired()) fetchEidState()
                AssertUtils.sendCriticalException(e)
                track(TrackEvent.FailedToLoadMoreMessages)
                // The list stays visible; the failure travels as the load-more exception inside
                // the success result.
                _conversationItemsState.emit(createSuccessResult(e))
            }
        }
    }

    public fun getMoreConversationItems(item: ConversationItem) {
        // Compared by equality against the last raw item, so only the final row of the held list
        // can start a load.
        if (canLoadMore && item == conversationItems.lastOrNull()) {
            loadMoreConversationItems()
        }
    }

    /**
     * Selection mode is left only after every deletion succeeds.
     */
    public fun deleteSelected(onError: (Exception) -> Unit) {
        deleteConversations(
            conversations = selectionState.conversations,
            onSuccess = { selectionState.cancelSelectionMode() },
            onError = onError
        )
    }

    override fun deleteConversations(
        conversations: List<ConversationItem>,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // The new list is assigned only after the whole build finishes. If a repository
                // call throws, the held list stays as it was, even though deletions made earlier
                // in the loop may already have gone through.
                conversationItems = buildList {
                    conversationItems.forEach { item ->
                        if (conversations.contains(item)) {
                            when(item) {
                                is SingleConversationItem -> {
                                    conversationRepository.deleteConversation(
                                        userId = userId,
                                        conversationId = item.id,
                                    )
                                }
                                is MultiConversationItem -> {
                                    // A group without an ad makes no repository call.
                                    item.ad?.let { ad ->
                                        conversationRepository.deleteConversationGroup(
                                            userId = userId,
                                            adId = ad.adId,
                                            adType = ad.adType,
                                            dateTimeMilliseconds = item.lastMessageDate?.toEpochMilliseconds()
                                        )
                                    } ?: return@forEach
                                }
                            }
                        } else {
                            add(item)
                        }
                    }
                }
                // Direct assignment has the same effect as emit on a MutableStateFlow.
                _conversationItemsState.value = createSuccessResult()
                onSuccess()
            } catch (e: Exception) {
                ensureActive()
                AssertUtils.sendCriticalException(e)
                track(TrackEvent.FailedToDeleteConversation)
                onError(e)
            }
        }
    }

    /**
     * The key prefers the ad id, so a single conversation and a group for the same ad collapse to
     * whichever comes first.
     */
    private fun createSuccessResult(loadMoreException: Throwable? = null): ResultState.Success<List<ConversationItem>> {
        return ResultState.Success(
            conversationItems.distinctBy { it.ad?.adId ?: it.id },
            canLoadMore,
            loadMoreException,
            false
        )
    }

    public fun track(trackEvent: TrackEvent) {
        trackingRepo.sendEvent(trackEvent)
    }

    /**
     * Emptying the list before the refresh means the merge starts from nothing, so no stale items
     * are carried over.
     */
    private fun resetAndRefreshMessages() {
        viewModelScope.launch {
            _conversationItemsState.emit(ResultState.Loading)
            conversationItems = emptyList()
        }
        refreshTopPage()
    }

    public fun retryGetMessages() {
        resetAndRefreshMessages()
    }

    public fun onPullToRefresh() {
        resetAndRefreshMessages()
    }

    private fun mergeConversationItems(
        primaryItems: List<ConversationItem>,
        secondaryItems: List<ConversationItem>
    ): List<ConversationItem> {
        // distinctBy keeps the first occurrence of each key, so primary items take precedence and
        // keep their order ahead of secondary ones.
        return (primaryItems + secondaryItems).distinctBy { it.ad?.adId ?: it.id }
    }

    public companion object {
        /**
         * Number of conversations requested for each group preview.
         */
        public const val CONVERSATIONS_PER_GROUP_PREVIEW: Int = 5
        /**
         * Page size for both the top refresh and load-more.
         */
        public const val PAGE_SIZE: Int = 20
    }
}
