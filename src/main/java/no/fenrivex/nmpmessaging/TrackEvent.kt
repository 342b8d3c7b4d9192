package no.fenrivex.nmpmessaging

/** What messaging reports to tracking; [name] is the event's name there. */
open class TrackEvent(val name: String, val properties: Map<String, Any?> = emptyMap()) {
    data object ViewMessages : TrackEvent("View messages")
    data object FailedToLoadMoreMessages : TrackEvent("Failed to load more messages")
    data object FailedToDeleteConversation : TrackEvent("Failed to delete conversation")
    data object FailedToBlockUser : TrackEvent("Failed to block user")
    data object FailedToUnblockUser : TrackEvent("Failed to unblock user")
    data object PickBuyer : TrackEvent("Pick buyer")
    data class BlockUser(val block: Boolean) : TrackEvent(if (block) "Block user" else "Unblock user")
    data class FailedToFetchAdInformation(val itemId: String, val itemType: String) :
        TrackEvent("Failed to fetch ad information", mapOf("itemId" to itemId, "itemType" to itemType))
    data class FirstContactSuccess(val itemId: String, val adTitle: String?, val adCategory: String?, val adVertical: String?) :
        TrackEvent("First contact", mapOf("itemId" to itemId, "title" to adTitle, "category" to adCategory, "vertical" to adVertical))
    data class BidButtonClick(val adId: String, val tracking: Any?) : TrackEvent("Bid button click", mapOf("adId" to adId))
    data class BidButtonShow(val adId: String, val tracking: Any?) : TrackEvent("Bid button show", mapOf("adId" to adId))
    data class ReportUser(
        val reportedUserUri: String,
        val adId: String,
        val adTitle: String?,
        val categoryLeaf: String? = null,
        val verticalName: String? = null,
    ) : TrackEvent("Report user", mapOf("adId" to adId, "title" to adTitle, "category" to categoryLeaf, "vertical" to verticalName))
    data class SystemMessageShow(val typeProperties: Map<String, Any>?) : TrackEvent("System message show", typeProperties.orEmpty())
    data class SystemMessageClick(val typeProperties: Map<String, Any>?) : TrackEvent("System message click", typeProperties.orEmpty())
}

fun interface TrackingRepo {
    fun sendEvent(trackEvent: TrackEvent)
}

/** Opens an ad, or the management page of the user's own ad. */
interface ChatNavigationHelper {
    fun showAd(context: android.content.Context, ad: no.fenrivex.nmpmessaging.data.Ad)

    fun manageAd(context: android.content.Context, ad: no.fenrivex.nmpmessaging.data.Ad)
}

/** The eID gate's events. */
class EidTrackEvent(name: String, properties: Map<String, Any?>) : TrackEvent(name, properties)
