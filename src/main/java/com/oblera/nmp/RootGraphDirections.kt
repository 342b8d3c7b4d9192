/*
 * Builds the navigation requests for the root graph's global actions. Each action that takes
 * arguments is a data class implementing NavDirections. Its actionId names the action, and its
 * arguments getter packs the constructor values into a new Bundle under the keys the destination
 * reads. Actions without arguments come from ActionOnlyNavDirections instead. Callers reach all of
 * them through the companion factories, which supply the defaults and return only the
 * NavDirections interface. The private constructor means the outer class is never created; it
 * serves only as a namespace.
 */
package com.oblera.nmp

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.google.gson.Gson
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.talvimex.communication.convopicker.domain.Mode
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.navigation.putNavArg
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/**
 * The global actions of the root graph (root_graph_file). One factory per action, in the shape Safe Args generates.
 */
class RootGraphDirections private constructor() {
    /**
     * Data class equality and hashCode cover only the constructor values, because actionId and
     * arguments are declared in the body. Two instances of one class compare equal when those
     * values match.
     */
    data class ToSalaryEmployment(
        val lastEmployment: LastEmployment?,
    ) : NavDirections {
        /**
         * Each class has one fixed id, so the class alone decides which action is navigated. The
         * Bundle below holds the values handed to that action's destination.
         */
        override val actionId: Int = R.id.toSalaryEmployment

        // The graph's argument is a string: the employment goes as its JSON.
        override val arguments: Bundle
            get() =
                Bundle().apply {
                    // The ?.let keeps a null employment as a null string. Passing null to Gson
                    // would give the text "null" instead. A new Gson is created on each read of
                    // arguments.
                    putString("lastEmployment", lastEmployment?.let { Gson().toJson(it) })
                }
    }

    data class ToSalaryInfo(
        val jobType: JobType,
        val id: Long,
    ) : NavDirections {
        override val actionId: Int = R.id.toSalaryInfo

        /**
         * arguments is a getter, so each read builds a new Bundle from the fields. Editing a
         * returned Bundle changes neither the directions nor later reads.
         */
        override val arguments: Bundle
            get() =
                Bundle().apply {
                    // JobType is not a type Bundle has a typed put for, so it goes through
                    // putNavArg. The destination has to read "jobType" back in the form putNavArg
                    // writes.
                    putNavArg("jobType", jobType)
                    // A plain Long; reading it with a missing key gives the Bundle default of 0,
                    // not an error.
                    putLong("id", id)
                }
    }

    /**
     * The mobility, job, real estate and recommerce search actions all carry these seven values
     * under the same seven keys. Only their actionId differs. Keeping the key lists identical lets
     * each search destination read them the same way.
     */
    data class ToMobilitySearch(
        val searchKey: SearchKey,
        val params: SearchParams,
        val searchHintState: SearchHintState,
        val filterIsVisible: Boolean,
        val filterAutoShow: Boolean,
        val savedSearchId: Long,
        val showBottomBar: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.toMobilitySearch

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    // searchKey, params and searchHintState are object types, so they go through
                    // putNavArg. The four Boolean and Long values use typed puts.
                    putNavArg("searchKey", searchKey)
                    putNavArg("params", params)
                    putNavArg("searchHintState", searchHintState)
                    putBoolean("filterIsVisible", filterIsVisible)
                    putBoolean("filterAutoShow", filterAutoShow)
                    // -1 is what the factories pass when no saved search is given.
                    putLong("savedSearchId", savedSearchId)
                    putBoolean("showBottomBar", showBottomBar)
                }
    }

    data class ToJobSearch(
        val searchKey: SearchKey,
        val params: SearchParams,
        val searchHintState: SearchHintState,
        val filterIsVisible: Boolean,
        val filterAutoShow: Boolean,
        val savedSearchId: Long,
        val showBottomBar: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.toJobSearch

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putNavArg("searchKey", searchKey)
                    putNavArg("params", params)
                    putNavArg("searchHintState", searchHintState)
                    putBoolean("filterIsVisible", filterIsVisible)
                    putBoolean("filterAutoShow", filterAutoShow)
                    putLong("savedSearchId", savedSearchId)
                    putBoolean("showBottomBar", showBottomBar)
                }
    }

    data class ToRealEstateSearch(
        val searchKey: SearchKey,
        val params: SearchParams,
        val searchHintState: SearchHintState,
        val filterIsVisible: Boolean,
        val filterAutoShow: Boolean,
        val savedSearchId: Long,
        val showBottomBar: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.toRealEstateSearch

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putNavArg("searchKey", searchKey)
                    putNavArg("params", params)
                    putNavArg("searchHintState", searchHintState)
                    putBoolean("filterIsVisible", filterIsVisible)
                    putBoolean("filterAutoShow", filterAutoShow)
                    putLong("savedSearchId", savedSearchId)
                    putBoolean("showBottomBar", showBottomBar)
                }
    }

    data class ToRecommerceSearch(
        val searchKey: SearchKey,
        val params: SearchParams,
        val searchHintState: SearchHintState,
        val filterIsVisible: Boolean,
        val filterAutoShow: Boolean,
        val savedSearchId: Long,
        val showBottomBar: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.toRecommerceSearch

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putNavArg("searchKey", searchKey)
                    putNavArg("params", params)
                    putNavArg("searchHintState", searchHintState)
                    putBoolean("filterIsVisible", filterIsVisible)
                    putBoolean("filterAutoShow", filterAutoShow)
                    putLong("savedSearchId", savedSearchId)
                    putBoolean("showBottomBar", showBottomBar)
                }
    }

    /**
     * Coordinates are Floats, and the zoom level is an Int taken as given with no range check
     * here.
     */
    data class ToPoiMap(
        val zoomLevel: Int,
        val poiLat: Float,
        val poiLon: Float,
        val address: String?,
        val adTitle: String?,
        val showPin: Boolean,
        val vertical: String?,
        val subVertical: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toPoiMap

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putInt("zoomLevel", zoomLevel)
                    putFloat("poiLat", poiLat)
                    putFloat("poiLon", poiLon)
                    // A null address is still put, so the key exists and holds null. A reader that
                    // checks containsKey finds the key and gets null back, not a fallback.
                    putString("address", address)
                    putString("adTitle", adTitle)
                    putBoolean("showPin", showPin)
                    putString("vertical", vertical)
                    putString("subVertical", subVertical)
                }
    }

    /**
     * All three values are non-null here, so the destination always receives real strings for
     * brand and theme.
     */
    data class ToBapCollectionsPage(
        val adBrand: String,
        val themeType: String,
        val isDarkMode: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.toBapCollectionsPage

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("adBrand", adBrand)
                    putString("themeType", themeType)
                    putBoolean("isDarkMode", isDarkMode)
                }
    }

    /**
     * The real estate, mobility and recommerce ad management actions share these three keys and
     * differ only in actionId.
     */
    data class ToRealEstateAdManagement(
        val adId: Long,
        val title: String,
        val imageUrl: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toRealEstateAdManagement

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("adId", adId)
                    putString("title", title)
                    putString("imageUrl", imageUrl)
                }
    }

    data class ToMobilityAdManagement(
        val adId: Long,
        val title: String,
        val imageUrl: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toMobilityAdManagement

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("adId", adId)
                    putString("title", title)
                    putString("imageUrl", imageUrl)
                }
    }

    data class ToRecommerceAdManagement(
        val adId: Long,
        val title: String,
        val imageUrl: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toRecommerceAdManagement

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("adId", adId)
                    putString("title", title)
                    putString("imageUrl", imageUrl)
                }
    }

    /**
     * Ten values, two of which are stored under keys that differ from their property names.
     */
    data class ToConversation(
        val conversationId: String,
        val partnerId: String,
        val itemId: String,
        val partnerName: String?,
        val ratingScore: String?,
        val isAnonymous: Boolean,
        val eidVerified: Boolean,
        val ratingCount: Int,
        val memberSince: Int,
        val mode: ConversationMode,
    ) : NavDirections {
        override val actionId: Int = R.id.toConversation

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("conversationId", conversationId)
                    putString("partnerId", partnerId)
                    putString("itemId", itemId)
                    putString("partnerName", partnerName)
                    putString("ratingScore", ratingScore)
                    // Stored under "anonymous", not "isAnonymous"; renaming the property must
                    // leave this key alone.
                    putBoolean("anonymous", isAnonymous)
                    putBoolean("eidVerified", eidVerified)
                    putInt("ratingCount", ratingCount)
                    putInt("memberSince", memberSince)
                    // The mode goes under "conversationMode" through putNavArg, so the destination
                    // reads that key, not "mode".
                    putNavArg("conversationMode", mode)
                }
    }

    /**
     * The ad id is a typed Long, while the picker Mode goes through putNavArg.
     */
    data class ToPickBuyer(
        val adId: Long,
        val mode: Mode,
    ) : NavDirections {
        override val actionId: Int = R.id.toPickBuyer

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("adId", adId)
                    putNavArg("mode", mode)
                }
    }

    /**
     * This class and ToMobilityTransactionProcessInterop carry the same single "transactionUrl"
     * key. Only the action id decides which destination opens.
     */
    data class ToMobilityTransactionProcess(
        val transactionUrl: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toMobilityTransactionProcess

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("transactionUrl", transactionUrl)
                }
    }

    data class ToMobilityTransactionProcessInterop(
        val transactionUrl: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toMobilityTransactionProcessInterop

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("transactionUrl", transactionUrl)
                }
    }

    /**
     * These keys and types match NMPHybridFragmentArgs.toBundle, so
     * NMPHybridFragmentArgs.fromBundle can read this Bundle.
     */
    data class ToHybridScreen(
        val link: String,
        val hideBottomBar: Boolean,
        val title: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toHybridScreen

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("link", link)
                    putBoolean("hideBottomBar", hideBottomBar)
                    putString("title", title)
                }
    }

    data class ToReportFraudHybrid(
        val url: String,
        val title: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toReportFraudHybrid

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    // The url goes under "link", the key ToHybridScreen and NMPHybridFragmentArgs
                    // use. No "hideBottomBar" is put, so a reader that falls back the way
                    // NMPHybridFragmentArgs.fromBundle does gets false.
                    putString("link", url)
                    putString("title", title)
                }
    }

    data class ToFashion(
        val collectionId: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toFashion

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("collectionId", collectionId)
                }
    }

    /**
     * The item id travels as a Long, unlike ToFeedbackInput and ToFashion, whose ids are strings.
     */
    data class ToBapLongPressedPage(
        val itemId: Long,
    ) : NavDirections {
        override val actionId: Int = R.id.toBapLongPressedPage

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("itemId", itemId)
                }
    }

    data class ToFeedbackInput(
        val tradeId: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toFeedbackInput

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("tradeId", tradeId)
                }
    }

    data class ToEidVerification(
        val adId: Long,
    ) : NavDirections {
        override val actionId: Int = R.id.toEidVerification

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putLong("adId", adId)
                }
    }

    /**
     * The whole shipping argument object is one value under "args", written with putNavArg.
     */
    data class ToAdinputShipping(
        val args: ShippingArgs,
    ) : NavDirections {
        override val actionId: Int = R.id.toAdinputShipping

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putNavArg("args", args)
                }
    }

    /**
     * With a single Boolean argument, an absent value on the reading side comes back as false.
     */
    data class ToNotificationCenter(
        val showBackButton: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.toNotificationCenter

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putBoolean("showBackButton", showBackButton)
                }
    }

    /**
     * Defaults live only in these factories; the nested constructors take every value explicitly.
     * Returning NavDirections keeps callers independent of the concrete classes.
     */
    companion object {
        /**
         * ActionOnlyNavDirections carries only the id, and its arguments is an empty Bundle.
         */
        fun toFoundationNewAd(): NavDirections = ActionOnlyNavDirections(R.id.toFoundationNewAd)

        /**
         * With the default null, no JSON is made, and "lastEmployment" is stored holding null.
         */
        fun toSalaryEmployment(
            lastEmployment: LastEmployment? = null,
        ): NavDirections = ToSalaryEmployment(lastEmployment)

        fun toSalaryInfo(
            jobType: JobType,
            id: Long,
        ): NavDirections = ToSalaryInfo(jobType, id)

        fun toJobNewSearch(): NavDirections = ActionOnlyNavDirections(R.id.toJobNewSearch)

        /**
         * savedSearchId defaults to -1 and showBottomBar to true, as in SearchNavigationArguments.
         * For example, toMobilitySearch(key, params, hint, false, false) puts savedSearchId -1 and
         * showBottomBar true.
         */
        fun toMobilitySearch(
            searchKey: SearchKey,
            params: SearchParams,
            searchHintState: SearchHintState,
            filterIsVisible: Boolean,
            filterAutoShow: Boolean,
            savedSearchId: Long = -1L,
            showBottomBar: Boolean = true,
        ): NavDirections = ToMobilitySearch(searchKey, params, searchHintState, filterIsVisible, filterAutoShow, savedSearchId, showBottomBar)

        /**
         * Same parameters and defaults as toMobilitySearch; only the action differs.
         */
        fun toJobSearch(
            searchKey: SearchKey,
            params: SearchParams,
            searchHintState: SearchHintState,
            filterIsVisible: Boolean,
            filterAutoShow: Boolean,
            savedSearchId: Long = -1L,
            showBottomBar: Boolean = true,
        ): NavDirections = ToJobSearch(searchKey, params, searchHintState, filterIsVisible, filterAutoShow, savedSearchId, showBottomBar)

        fun toRealEstateSearch(
            searchKey: SearchKey,
            params: SearchParams,
            searchHintState: SearchHintState,
            filterIsVisible: Boolean,
            filterAutoShow: Boolean,
            savedSearchId: Long = -1L,
            showBottomBar: Boolean = true,
        ): NavDirections = ToRealEstateSearch(searchKey, params, searchHintState, filterIsVisible, filterAutoShow, savedSearchId, showBottomBar)

        fun toRecommerceSearch(
            searchKey: SearchKey,
            params: SearchParams,
            searchHintState: SearchHintState,
            filterIsVisible: Boolean,
            filterAutoShow: Boolean,
            savedSearchId: Long = -1L,
            showBottomBar: Boolean = true,
        ): NavDirections = ToRecommerceSearch(searchKey, params, searchHintState, filterIsVisible, filterAutoShow, savedSearchId, showBottomBar)

        /**
         * Only zoom and coordinates are required. showPin defaults to true, and the four strings
         * default to null, each stored as a present key holding null.
         */
        fun toPoiMap(
            zoomLevel: Int,
            poiLat: Float,
            poiLon: Float,
            address: String? = null,
            adTitle: String? = null,
            showPin: Boolean = true,
            vertical: String? = null,
            subVertical: String? = null,
        ): NavDirections = ToPoiMap(zoomLevel, poiLat, poiLon, address, adTitle, showPin, vertical, subVertical)

        fun toMyPages(): NavDirections = ActionOnlyNavDirections(R.id.toMyPages)

        fun toBapCollectionsPage(
            adBrand: String,
            themeType: String,
            isDarkMode: Boolean,
        ): NavDirections = ToBapCollectionsPage(adBrand, themeType, isDarkMode)

        fun toRealEstateAdManagement(
            adId: Long,
            title: String,
            imageUrl: String,
        ): NavDirections = ToRealEstateAdManagement(adId, title, imageUrl)

        fun toMobilityAdManagement(
            adId: Long,
            title: String,
            imageUrl: String,
        ): NavDirections = ToMobilityAdManagement(adId, title, imageUrl)

        fun toRecommerceAdManagement(
            adId: Long,
            title: String,
            imageUrl: String,
        ): NavDirections = ToRecommerceAdManagement(adId, title, imageUrl)

        /**
         * mode has no default and follows defaulted parameters. A caller that skips any of them
         * must pass it by name, e.g. toConversation("c", "p", "i", mode = m).
         */
        fun toConversation(
            conversationId: String,
            partnerId: String,
            itemId: String,
            partnerName: String? = null,
            ratingScore: String? = null,
            isAnonymous: Boolean = false,
            eidVerified: Boolean = false,
            ratingCount: Int = 0,
            memberSince: Int = 0,
            mode: ConversationMode,
        ): NavDirections = ToConversation(conversationId, partnerId, itemId, partnerName, ratingScore, isAnonymous, eidVerified, ratingCount, memberSince, mode)

        fun toFrontpage(): NavDirections = ActionOnlyNavDirections(R.id.toFrontpage)

        fun toJobMarketFront(): NavDirections = ActionOnlyNavDirections(R.id.toJobMarketFront)

        fun toPickBuyer(
            adId: Long,
            mode: Mode,
        ): NavDirections = ToPickBuyer(adId, mode)

        fun toMobilityTransactionProcess(
            transactionUrl: String,
        ): NavDirections = ToMobilityTransactionProcess(transactionUrl)

        fun toMobilityTransactionProcessInterop(
            transactionUrl: String,
        ): NavDirections = ToMobilityTransactionProcessInterop(transactionUrl)

        fun toCategoryExplorer(): NavDirections = ActionOnlyNavDirections(R.id.toCategoryExplorer)

        /**
         * The defaults false and null are the same ones NMPHybridFragmentArgs declares, so
         * omitting them here or in the Bundle reads back the same.
         */
        fun toHybridScreen(
            link: String,
            hideBottomBar: Boolean = false,
            title: String? = null,
        ): NavDirections = ToHybridScreen(link, hideBottomBar, title)

        /**
         * The url parameter ends up under the "link" key in the Bundle.
         */
        fun toReportFraudHybrid(
            url: String,
            title: String? = null,
        ): NavDirections = ToReportFraudHybrid(url, title)

        fun toRealEstateSearchFrontpage(): NavDirections = ActionOnlyNavDirections(R.id.toRealEstateSearchFrontpage)

        fun toFashion(
            collectionId: String,
        ): NavDirections = ToFashion(collectionId)

        fun toBapLongPressedPage(
            itemId: Long,
        ): NavDirections = ToBapLongPressedPage(itemId)

        fun toFeedbackInput(
            tradeId: String,
        ): NavDirections = ToFeedbackInput(tradeId)

        fun toAdinputShipping(
            args: ShippingArgs,
        ): NavDirections = ToAdinputShipping(args)

        fun toEidVerification(
            adId: Long,
        ): NavDirections = ToEidVerification(adId)

        fun toMobilityEidVerification(): NavDirections = ActionOnlyNavDirections(R.id.toMobilityEidVerification)

        fun toMessaging(): NavDirections = ActionOnlyNavDirections(R.id.toMessaging)

        /**
         * The default is false, so the back button appears only when a caller asks for it.
         */
        fun toNotificationCenter(
            showBackButton: Boolean = false,
        ): NavDirections = ToNotificationCenter(showBackButton)
    }
}
