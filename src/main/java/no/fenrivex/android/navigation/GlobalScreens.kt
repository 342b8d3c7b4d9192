/*
 * Screens that any part of the app may open as NavigationDestination values, whose fields are the
 * arguments each destination gets. The data classes and objects compare by value, while
 * RewardsCenter, a plain class, compares by identity.
 */
package no.fenrivex.android.navigation

import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.domain.AdInType
import no.ralrizo.search.SearchKey

/** The screens that any part may open; the app's router maps each to its destination. */
sealed interface GlobalScreens : NavigationDestination {
    /**
     * Both are optional, so GlobalSearch() opens a search with no key or hint.
     */
    data class GlobalSearch(val searchKey: SearchKey? = null, val searchHint: String? = null) : GlobalScreens

    data object MyPage : GlobalScreens

    /**
     * Only adId is required; the bottom bar is shown by default.
     */
    data class ObjectPage(
        val adId: Long,
        val showBottombar: Boolean = true,
        val trackingParams: Map<String, String>? = null,
    ) : GlobalScreens

    data class BapCollectionsPage(val adBrand: String, val themeType: String, val isDarkMode: Boolean) : GlobalScreens

    data class BapFashionPage(val collectionId: String) : GlobalScreens

    data class AdManagement(
        val adId: Long,
        val title: String? = null,
        val imageUrl: String? = null,
        val vertical: Vertical,
    ) : GlobalScreens

    data class ObjectPagePreview(val adId: Long, val adInType: AdInType, val vertical: Vertical) : GlobalScreens

    /**
     * Only poiLat and poiLon are required; the zoom level defaults to 14 and the pin is shown.
     */
    data class PoiMap(
        val zoomLevel: Int = 14,
        val poiLat: Double,
        val poiLon: Double,
        val address: String? = null,
        val adTitle: String? = null,
        val showPin: Boolean = true,
        val vertical: String? = null,
        val subVertical: String? = null,
    ) : GlobalScreens

    /**
     * Each parameter name maps to a list, so one name can carry several values; the filter is
     * neither shown nor auto-shown by default.
     */
    data class SearchList(
        val params: Map<String, List<String>>,
        val searchKey: SearchKey,
        val showFilter: Boolean = false,
        val initialSearchHintState: String? = null,
        val filterAutoShow: Boolean = false,
        val savedSearchId: Long? = null,
    ) : GlobalScreens

    data object SavedSearches : GlobalScreens

    /**
     * Every field is optional.
     */
    data class Conversation(
        val conversationId: String? = null,
        val adContactConfig: AdContactConfig? = null,
        val partnerId: String? = null,
        val itemId: String? = null,
        val itemType: String? = null,
    ) : GlobalScreens

    /**
     * conversationId, partnerId, itemId, adId, sessionId and counterPartyId are required; the
     * partner's details default to empty or zero.
     */
    data class ConversationInviteToContract(
        val conversationId: String,
        val partnerId: String,
        val itemId: String,
        val partnerName: String? = null,
        val ratingScore: String? = null,
        val anonymous: Boolean = false,
        val eidVerified: Boolean = false,
        val ratingCount: Int = 0,
        val memberSince: Int = 0,
        val adId: Long,
        val sessionId: String,
        val counterPartyId: String,
    ) : GlobalScreens

    /**
     * Takes the same partner fields as ConversationInviteToContract, with an optional rateId
     * instead of sessionId and counterPartyId.
     */
    data class ConversationPickBuyer(
        val conversationId: String,
        val partnerId: String,
        val itemId: String,
        val partnerName: String? = null,
        val ratingScore: String? = null,
        val anonymous: Boolean = false,
        val eidVerified: Boolean = false,
        val ratingCount: Int = 0,
        val memberSince: Int = 0,
        val rateId: String? = null,
        val adId: Long,
    ) : GlobalScreens

    data object MyAds : GlobalScreens

    data class UserProfile(val userSdrn: String) : GlobalScreens

    data object FrontpageDefault : GlobalScreens

    data class WorkSituation(val isOnboarding: Boolean) : GlobalScreens

    data object JobMarketFront : GlobalScreens

    data object PrivacySettings : GlobalScreens

    data class PickBuyer(val adId: Long, val adTitle: String, val adImageUrl: String?) : GlobalScreens

    data class PickBuyerInviteToContractMotor(val adId: Long, val sessionId: String) : GlobalScreens

    data class MobilityTransactionProcess(val transactionUrl: String) : GlobalScreens

    data class MobilityTransactionProcessInterop(val transactionUrl: String) : GlobalScreens

    data object CategoriesExplorer : GlobalScreens

    data object ThirdPartyLibraries : GlobalScreens

    data class JobApply(val id: Long) : GlobalScreens

    /**
     * A plain class, so two instances are never equal.
     */
    class RewardsCenter : GlobalScreens

    data class RealtorProfile(val link: String) : GlobalScreens

    /**
     * The bottom bar is shown unless hideBottomBar is set.
     */
    data class HybridScreen(val link: String, val hideBottomBar: Boolean = false, val title: String? = null) : GlobalScreens

    data class ReportAdNativeScreen(val adId: Long) : GlobalScreens

    data class ReportAdHybridScreen(val adId: Long, val title: String? = null) : GlobalScreens

    data class ReportUserHybridScreen(val conversationId: String, val title: String? = null) : GlobalScreens

    /**
     * Opens on tab 0 by default.
     */
    data class MyTransactions(val selectedTab: Int = 0) : GlobalScreens

    /**
     * isAcceptTransactionFlow is false by default.
     */
    data class SellerAdDetails(val adId: Long, val isAcceptTransactionFlow: Boolean = false) : GlobalScreens

    data class JobSmartSearch(val isJobProfilePresent: Boolean) : GlobalScreens

    data object JobProfile : GlobalScreens

    data object SalaryLanding : GlobalScreens

    data class JobItemPage(val adId: Long) : GlobalScreens

    data object Guide : GlobalScreens

    data object FavoritesFolders : GlobalScreens

    data object RealEstateFrontpage : GlobalScreens

    /** The car area: the mobility landing page that the front page's market grid opens. */
    data object DecarArea : GlobalScreens
}
