/*
 * The page's state lives in StateFlows that the UI collects: the profile, the items with their
 * filter list, the sort options, a loading-more flag, the query terms and the applied filter
 * pills. loadItems is the one path that restarts the listing from page 1. Sort, query and filter
 * changes all reach it, and it cancels the running items job first. onScrolledToBottom appends
 * further pages onto what is shown. The filter sheet writes its picks back through
 * filterStateHandler.setParams, which rebuilds the pills and reloads. Each tap is tracked first,
 * then starts an intent or navigates.
 */
package com.oblera.nmp.recommerce.shopprofile.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageService
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking.ObjectPosition
import com.oblera.nmp.recommerce.shopprofile.ShopListingsResponse
import com.oblera.nmp.recommerce.shopprofile.ShopOpeningDayResponse
import com.oblera.nmp.recommerce.shopprofile.ShopProfilePageResponse
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopListingFilter
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopListingModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursDayModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileBusinessVerificationModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopUspModel
import com.oblera.nmp.recommerce.shopprofile.ui.ShopProfileTab
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.filters.DefaultGeoFilterConfig
import no.fenrivex.bottomsheetfilter.filters.createFilterMapFrom
import no.fenrivex.bottomsheetfilter.filters.models.FilterInfoHolder
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.ui.components.compose.result.State
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.Sort
import no.ralrizo.search.quest.filter.Filter

/**
 * A business shop's profile page: loads the shop's profile and its items from the gateway, pages
 * through the items as the grid nears its end, sorts, searches and filters them, and carries out the taps
 * (call, map, the shop's site, share, an item's object page), tracking each.
 */
class RecommerceShopProfilePageViewModel(
    private val organisationId: Long,
    private val service: RecommerceShopProfilePageService,
    private val tracking: RecommerceShopProfilePageTracking,
    private val context: Context,
    private val now: () -> LocalDateTime = LocalDateTime::now,
) : ViewModel() {
    /**
     * The profile header: Loading until getShopProfilePage answers, then Success or Error;
     * loadPage sets it back to Loading on every retry.
     */
    private val _state = MutableStateFlow<State<RecommerceShopProfilePageModel>>(State.Loading)
    val state: StateFlow<State<RecommerceShopProfilePageModel>> = _state

    /**
     * Loading while a first page loads. Success carries every item fetched so far plus the filters
     * offered, and next pages are only appended while it is Success.
     */
    private val _sellerItemsState = MutableStateFlow<State<RecommerceShopListingModel>>(State.Loading)
    val sellerItemsState: StateFlow<State<RecommerceShopListingModel>> = _sellerItemsState

    /**
     * Refilled from each first-page answer; onSortChanged looks the picked description up here, so
     * a pick made before the first answer is ignored.
     */
    private val _sortOptions = MutableStateFlow<State<List<Sort>>>(State.Loading)
    val sortOptions: StateFlow<State<List<Sort>>> = _sortOptions

    /**
     * True only while a next page is in flight; while true it also blocks a second next-page
     * request.
     */
    private val _isLoadingMoreData = MutableStateFlow(false)
    val isLoadingMoreData: StateFlow<Boolean> = _isLoadingMoreData

    /**
     * Joined with spaces into one query, e.g. ["lamp", "oak"] gives "lamp oak"; addQueryTerm
     * refuses duplicates.
     */
    private val _searchQueryTerms = MutableStateFlow<List<String>>(emptyList())
    val searchQueryTerms: StateFlow<List<String>> = _searchQueryTerms

    /**
     * One pill per filter name that has picked values, rebuilt on each setParams.
     */
    private val _appliedFilters = MutableStateFlow<List<RecommerceShopListingFilter>>(emptyList())
    val appliedFilters: StateFlow<List<RecommerceShopListingFilter>> = _appliedFilters

    /** The description of the sort that applies, as the sort row and its sheet show it. */
    var selectedSortOption: String? by mutableStateOf(null)
        /**
         * Changed by onSortChanged and by each first-page answer, which can replace it with the
         * server's selected sort.
         */
        private set

    /** Kept here so that the grid's position outlives the page's composition. */
    var scrollState: LazyStaggeredGridState? = null

    /**
     * The sort key sent to getListings; null until the user picks one or an answer names one, and
     * each first-page answer overwrites it.
     */
    private var selectedSort: String? = null
    /**
     * page is the last page fetched and lastPage the server's last; a next page is asked for only
     * while page < lastPage, e.g. page 2 of 5 asks for 3.
     */
    private var page = 1
    private var lastPage = 1
    /**
     * Holds the latest items request, a first page or a next page, so the next loadItems can
     * cancel it.
     */
    private var itemsJob: Job? = null

    /** The values picked in the filter sheet, by filter name. */
    private var filterParams: Map<String, List<String>> = emptyMap()

    /** The filters of the last answer, by name: the values each offers and their display names. */
    private var listingFilters: List<Filter> = emptyList()

    /**
     * The item filter sheet's state (RecommerceShopProfileFilterFragment, a child of the page's fragment): a value
     * picked there narrows the items, and shows as an applied filter's pill.
     */
    private val filterStateHandler = object : SearchFilterStateHandler(
        SearchFilterController(SearchFilterEventController(), SearchFilterStateController()),
        FilterTagEventController(),
        FilterSelections(),
    ) {
        // The sheet reads the current picks from here.
        override fun getParams(): Map<String, List<String>> = filterParams

        override fun setParams(params: Map<String, List<String>>) {
            // Empty value lists are dropped, so a filter cleared in the sheet leaves neither a
            // pill nor a query parameter.
            filterParams = params.filterValues { it.isNotEmpty() }
            // Values are shown by the display names of the last answer's filters; a value not
            // found there shows as it is, e.g. ["a", "b"] named "Red" and "Blue" gives "Red,
            // Blue".
            _appliedFilters.value = filterParams.map { (name, values) ->
                val filter = listingFilters.firstOrNull { it.name == name }
                val shown = values.map { value -> filter?.filterItems?.firstOrNull { it.value == value }?.displayName ?: value }
                RecommerceShopListingFilter(name, shown.joinToString(", "), singleSelect = false, values)
            }
            // Any change of picks starts the listing again from page 1.
            loadItems()
        }
    }

    init {
        // The profile and the first page of items are requested at once and load side by side.
        loadPage()
    }

    /**
     * Reloads both the profile and the items.
     */
    fun retryPageLoad() = loadPage()

    private fun loadPage() {
        _state.value = State.Loading
        // The profile request runs apart from the items request, so either can fail while the
        // other succeeds.
        viewModelScope.launch {
            service.getShopProfilePage(organisationId).fold(
                { _state.value = State.Error(it) },
                { _state.value = State.Success(it.toModel()) },
            )
        }
        loadItems()
    }

    /** Loads the first page of items again, for the sort and query terms that apply now. */
    private fun loadItems() {
        // Cancelling first means an earlier first page or next page no longer writes its answer
        // after this request has begun.
        itemsJob?.cancel()
        // A cancelled next-page job never reaches its own reset of this flag, so it is cleared
        // here.
        _isLoadingMoreData.value = false
        _sellerItemsState.value = State.Loading
        itemsJob = viewModelScope.launch {
            // Always page 1, with the sort, joined query terms and filter values that apply now.
            service.getListings(organisationId, selectedSort, query(), 1, filterQuery()).fold(
                { _sellerItemsState.value = State.Error(it) },
                { response ->
                    page = response.page
                    lastPage = response.lastPage
                    // The server's sorts replace the options on every first page.
                    _sortOptions.value = State.Success(response.sorts.map { Sort(it.sort, it.description) })
                    // The server's selected sort wins over the local one; its description stays
                    // null when no listed sort matches it.
                    selectedSort = response.selectedSort
                    selectedSortOption = response.sorts.firstOrNull { it.sort == response.selectedSort }?.description
                    // Runs before the model is built, so the filter list below comes from this
                    // answer.
                    showFilters(response)
                    // The Success holds only page 1's items, plus one filter entry per offered
                    // filter with all its values.
                    _sellerItemsState.value = State.Success(RecommerceShopListingModel(response.toItems(), listingFilters.map { filter ->
                        RecommerceShopListingFilter(filter.name, filter.displayName, singleSelect = false, filter.filterItems.map { it.value })
                    }))
                },
            )
        }
    }

    /**
     * Null when there are no terms: [] joins to "", which becomes null, so the request carries no
     * query.
     */
    private fun query(): String? = _searchQueryTerms.value.joinToString(" ").ifEmpty { null }

    /**
     * Each filter's values are comma-joined, e.g. {"color": ["red", "blue"]} gives {"color":
     * "red,blue"}.
     */
    private fun filterQuery(): Map<String, String> = filterParams.mapValues { it.value.joinToString(",") }

    /** Hands the filter sheet the answer's filters (as a recommerce search's, list filters) and its hit count. */
    private fun showFilters(response: ShopListingsResponse) {
        // Replaced even when the answer has no filters, so later pills then show raw values.
        listingFilters = response.filters.orEmpty()
        val state = filterStateHandler.searchFilterController.state
        // The sheet's hit count follows every first-page answer.
        state.updateHits(response.hits)
        // The sheet's filter results are replaced only when the answer has filters; without them
        // it keeps the previous ones.
        response.filters?.let { filters ->
            val result = SearchResult(filters = filters, metadata = MetaData(searchkey = SearchKey.SEARCH_ID_BAP_ALL))
            val filterMap = createFilterMapFrom(result, null, DefaultGeoFilterConfig(context), emptyList(), context)
            state.updateFilterResults(FilterResults.Success(organisationId.toString(), FilterInfoHolder(filterMap, emptyList(), SubMarketHolder(emptyList(), false))))
        }
    }

    fun onScrolledToBottom() {
        // Nothing to append to while the items are loading or failed.
        val shown = (_sellerItemsState.value as? State.Success)?.data ?: return
        if (_isLoadingMoreData.value || page >= lastPage) return
        _isLoadingMoreData.value = true
        // Stored in itemsJob so that a sort, query or filter change cancels this page.
        itemsJob = viewModelScope.launch {
            // Only success is handled; on failure the list stays as it is and the flag clears, so
            // scrolling to the bottom again retries.
            service.getListings(organisationId, selectedSort, query(), page + 1, filterQuery()).onRight { response ->
                page = response.page
                lastPage = response.lastPage
                // Appends to the list captured when the request began.
                _sellerItemsState.value = State.Success(shown.copy(itemListing = shown.itemListing + response.toItems()))
            }
            // Cleared after success and failure alike.
            _isLoadingMoreData.value = false
        }
    }

    fun onSortChanged(sortOption: String, context: Context) {
        // sortOption is a sort's description; an unknown description, or options not loaded yet,
        // leaves everything unchanged.
        val sort = (_sortOptions.value as? State.Success)?.data?.firstOrNull { it.description == sortOption } ?: return
        selectedSort = sort.sort
        selectedSortOption = sort.description
        // The private trackClick drops the event while the profile has not loaded.
        trackClick("Sort", null)
        loadItems()
    }

    fun addQueryTerm(term: String) {
        // A duplicate term is ignored without a reload.
        if (term in _searchQueryTerms.value) return
        _searchQueryTerms.value = _searchQueryTerms.value + term
        loadItems()
    }

    fun removeQueryTerm(term: String) {
        // Reloads even when the term was not present.
        _searchQueryTerms.value = _searchQueryTerms.value - term
        loadItems()
    }

    /** Drops a filter's picked values, in the sheet too, and loads the items again. */
    fun removeFilter(filterId: String) {
        // Removes every sheet selection that has a query for this filter, then hands the remaining
        // selections to the sheet's state.
        val selections = filterStateHandler.filterSelections
        selections.applied.value.filter { selection -> selection.queries.any { it.key == filterId } }.forEach { selections.removeSelection(it.id) }
        filterStateHandler.searchFilterController.state.updateFilterSelection(selections.applied.value)
        // setParams rebuilds the pills without this filter and reloads the items.
        filterStateHandler.setParams(filterParams - filterId)
    }

    fun getFilterStateHandler(): SearchFilterStateHandler = filterStateHandler

    /** The items tab's filter button (shown when the listing offers filters): the page's fragment opens the sheet on this event. */
    fun openFilters() = filterStateHandler.searchFilterController.event.send(SearchFilterEvent.ShowBottomSheet())

    /**
     * Tracks nothing until the profile has loaded.
     */
    fun pageLoaded() {
        shopName()?.let(tracking::trackPageView)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it places no call.
     */
    fun clickPhoneNumber(phoneNumber: String, shopName: String, position: ObjectPosition, context: Context) {
        tracking.trackClick("PhoneNumber", shopName, position)
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    }

    /**
     * With coordinates, the in-app map opens at that point; without them, a geo intent searches
     * the encoded address, e.g. "a b" gives geo:0,0?q=a%20b.
     */
    fun clickLocation(location: Pair<Double, Double>?, address: String, shopName: String, position: ObjectPosition, context: Context) {
        tracking.trackClick("Address", shopName, position)
        if (location != null) {
            context.getNavigator().set(
                context,
                GlobalScreens.PoiMap(poiLat = location.first, poiLon = location.second, address = address, adTitle = shopName, vertical = "recommerce"),
            )
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))
        }
    }

    fun clickGoToSellersSite(url: String, shopName: String, position: ObjectPosition, context: Context) {
        tracking.trackClick("ShopUrl", shopName, position)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Tracked through the private trackClick, so only once the profile has loaded.
     */
    fun clickGoToCompanyRegistrationUrl(url: String, context: Context) {
        trackClick("CompanyRegistrationNumber", null)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The share text is the URL; the shop name is both the subject and the chooser's title.
     */
    fun clickShareShop(url: String, shopName: String, context: Context) {
        tracking.trackClick("Share", shopName, null)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, shopName).putExtra(Intent.EXTRA_TEXT, url)
        context.startActivity(Intent.createChooser(send, shopName))
    }

    /**
     * The event name comes from the tab's enum name, e.g. PROFILE gives "TabPROFILE".
     */
    fun trackTabChanged(shopName: String, tab: ShopProfileTab) = tracking.trackClick("Tab${tab.name}", shopName, null)

    fun trackClickSeeAllUSPs(shopName: String) = tracking.trackClick("SeeAllServices", shopName, null)

    fun onBackPressed(context: Context) = context.getNavigator().goBack(context)

    /**
     * Null until the profile is a Success.
     */
    private fun shopName(): String? = (_state.value as? State.Success)?.data?.shopName

    private fun trackClick(name: String, position: ObjectPosition?) {
        shopName()?.let { tracking.trackClick(name, it, position) }
    }

    /**
     * Each item gets its brand-formatted price and a click that opens the object page for its
     * adId.
     */
    private fun ShopListingsResponse.toItems(): List<RecommerceShopItemModel> = items.map { item ->
        RecommerceShopItemModel(
            header = item.title,
            location = item.location,
            formattedPrice = item.price.formatBrandCurrency(),
            imageUrl = item.imageUrl,
            adId = item.adId,
            pulseVertical = PulseVertical("recommerce"),
        ) { context -> context.getNavigator().set(context, GlobalScreens.ObjectPage(adId = item.adId)) }
    }

    /**
     * The map link is built only when both latitude and longitude are present; opening hours are
     * null when the list is empty; verification exists only with a registration number.
     */
    private fun ShopProfilePageResponse.toModel() = RecommerceShopProfilePageModel(
        shopName = name,
        shopUrl = homepageUrl,
        phoneNumber = phoneNumber,
        address = address,
        openMapDto = if (latitude != null && longitude != null) GlobalScreens.PoiMap(poiLat = latitude, poiLon = longitude, address = address, adTitle = name) else null,
        description = description.orEmpty(),
        openingHours = openingHours.takeIf { it.isNotEmpty() }?.let(::openingHours),
        uniqueSellingPoints = services.map { RecommerceShopUspModel(uspIcon(it.type), it.title, it.description) },
        verificationModel = companyRegistrationNumber?.let { RecommerceShopProfileBusinessVerificationModel(it, companyRegistrationNumberUrl, verified) },
        profilePageDeeplinkUrl = profileUrl,
    )

    /** Today's status (open until its closing time, or closed, opening later today) and each day's row, today's bold. */
    private fun openingHours(days: List<ShopOpeningDayResponse>): RecommerceShopOpeningHoursModel {
        // Read once, so today's status and the bold row come from the same instant.
        val now = now()
        // Matches the DayOfWeek name, e.g. "MONDAY", and splits hours such as "10:00-18:00" into
        // [10:00, 18:00]; null when today has no entry or no hours.
        val today = days.firstOrNull { it.day == now.dayOfWeek.name }?.hours?.split("-")?.map { LocalTime.parse(it.trim()) }
        // Open when start <= now < end: with 10:00-18:00, 17:59 is open and 18:00 is closed.
        val open = today != null && !now.toLocalTime().isBefore(today[0]) && now.toLocalTime().isBefore(today[1])
        // Before the opening time, e.g. 09:00 with 10:00-18:00.
        val opensLater = today != null && now.toLocalTime().isBefore(today[0])
        // Open shows the closing time and opens-later shows the opening time; after closing, or
        // with no hours today, it shows closed with no prefix or suffix.
        return RecommerceShopOpeningHoursModel(
            currentOpenStatus = if (open) R.string.shop_profile_open else R.string.shop_profile_closed,
            openStatusChangePrefix = when {
                open -> R.string.shop_profile_closes
                opensLater -> R.string.shop_profile_opens
                else -> null
            },
            openStatusChangeSuffix = today?.let { if (open) it[1].toString() else if (opensLater) it[0].toString() else null },
            openingStatusColor = if (open) no.fenrivex.dna.R.color.fabric_green_600 else no.fenrivex.dna.R.color.fabric_red_600,
            weekDays = days.map { day ->
                val weekDay = DayOfWeek.valueOf(day.day)
                // day.day must be an exact DayOfWeek name; days are shown in the device locale, a
                // day with null hours shows as closed, and today's row is bold.
                RecommerceShopOpeningHoursDayModel(
                    weekDay = weekDay.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                    isOpen = day.hours != null,
                    openingTime = day.hours,
                    boldText = weekDay == now.dayOfWeek,
                )
            },
        )
    }

    /**
     * A type not listed here gets the unknown icon.
     */
    private fun uspIcon(type: String): Int = when (type) {
        "SHIPPING" -> R.drawable.ic_usp_shipping
        "WARRANTY" -> R.drawable.ic_usp_warranty
        "RETURNS" -> R.drawable.ic_usp_return_guarantee
        "SUPPORT" -> R.drawable.ic_usp_counselling
        "MOBILEPAY" -> R.drawable.ic_usp_mobilepay
        "CREDITCARD" -> R.drawable.ic_usp_creditcard
        "STORE" -> R.drawable.ic_usp_store
        "WEBSHOP" -> R.drawable.ic_usp_webshop
        "USED_GOODS" -> R.drawable.ic_usp_used_goods
        else -> R.drawable.ic_usp_unknown
    }
}
