/*
 * Loads one real-estate ad and turns it into the object page's model, published on state. load
 * first sets Loading, then in viewModelScope picks a loader by comparing arguments.adType with the
 * RealestateAdType string values: letting and plot go through their use cases, which return
 * composites that also carry the floor plan and company profile, while the other three read the
 * raw ad view through adView and cast it to the expected type. Each result is mapped by a toUI
 * extension for its type that reuses meta, gallery and the price and key-info helpers, and a
 * failure returned by any loader ends as Error.
 */
package com.oblera.nmp.realestate.itempage.screens

import android.content.res.Resources
import androidx.compose.foundation.ScrollState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.flatMap
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.letting.RealEstatePriceUI
import com.oblera.nmp.realestate.itempage.letting.RealEstateSizeUI
import com.oblera.nmp.realestate.itempage.screens.lettingwanted.LettingWantedMapper
import com.oblera.nmp.realestate.itempage.screens.model.CompanyForSaleAdUI
import com.oblera.nmp.realestate.itempage.screens.model.CompanyForSaleUI
import com.oblera.nmp.realestate.itempage.screens.model.GalleryUI
import com.oblera.nmp.realestate.itempage.screens.model.LeisurePlotUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingWantedUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingAdUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotAdUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI
import com.oblera.nmp.realestate_client.LettingCompositeDto
import com.oblera.nmp.realestate_client.Nam2RealEstateService
import com.oblera.nmp.realestate_client.PlotCompositeDto
import com.oblera.nmp.realestate_client.RealEstateLettingUseCase
import com.oblera.nmp.realestate_client.RealEstatePlotUseCase
import com.oblera.nmp.realestate_client.model.nam2.ExtendedPriceDto
import com.oblera.nmp.realestate_client.model.nam2.ImageDto
import com.oblera.nmp.realestate_client.model.nam2.LettingPriceDto
import com.oblera.nmp.realestate_client.model.nam2.MetaDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateCompanyForSaleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLeisurePlotDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingWantedAdDto
import com.oblera.nmp.realestateclient.LettingWantedCompositeDto
import com.oblera.nmp.realestate_client.model.nam2.ViewingDto
import com.oblera.nmp.realestateui.ImageUI
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.nam2data.Viewing
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.viewings.toViewingItemData

/**
 * The Compose real-estate object page's state: it loads the ad of [arguments] through the
 * real-estate client's use case of its type (letting or plot; the ad view alone for a leisure plot,
 * a wanted letting and a company for sale) and maps it to the page's model.
 */
internal class RealEstateObjectPageViewModel(
    private val arguments: RealEstateObjectPageFragmentArguments,
    private val lettingUseCase: RealEstateLettingUseCase,
    private val plotUseCase: RealEstatePlotUseCase,
    private val nam2Service: Nam2RealEstateService,
    private val generalMapper: GeneralMapper,
    private val lettingWantedMapper: LettingWantedMapper,
    private val spidInfo: SpidInfo,
    private val resources: Resources,
) : ViewModel() {

    /**
     * Starts as Loading so collectors have a value before the first request returns; only this
     * class writes it, and state exposes the same flow typed read-only.
     */
    private val mutableState = MutableStateFlow<RealEstateAdStateUI>(RealEstateAdStateUI.Loading)
    val state: StateFlow<RealEstateAdStateUI> = mutableState

    /**
     * Kept in the ViewModel so the page's scroll position outlives recomposition and configuration
     * changes; it starts at the top.
     */
    val scrollState = ScrollState(0)

    /** What the page's actions change in the state: the gallery's shown image. */
    val actionsViewModel: RealEstateObjectPageViewModel get() = this

    /**
     * Loading starts as soon as the ViewModel is created, so the screen never has to ask for the
     * first load.
     */
    init {
        load()
    }

    /**
     * Runs the whole load again from Loading; each call starts its own coroutine, and the last one
     * to finish writes the state.
     */
    fun retry() = load()

    /**
     * update applies the change atomically; a Loading or Error state comes back unchanged, so a
     * gallery position that arrives during a reload is dropped.
     */
    fun onGalleryPositionChanged(position: Int) =
        mutableState.update { (it as? RealEstateAdStateUI.Ad)?.updateGallery(position) ?: it }

    private fun load() {
        // Set before the launch so a retry from Error shows Loading at once.
        mutableState.value = RealEstateAdStateUI.Loading
        viewModelScope.launch {
            // The raw Long from the AdId wrapper, passed to every loader and every toUI.
            val adId = arguments.adId.value
            // Either keeps a failed request as Left, and map only touches a Right, so a failed
            // call skips the toUI mapping.
            val result: Either<Throwable, RealEstateAdStateUI> = when (arguments.adType.value) {
                // Branches compare plain strings, the adType argument against each
                // RealestateAdType's value; a type that matches none goes to the else branch as an
                // error.
                RealestateAdType.REALESTATE_LETTING.value ->
                    lettingUseCase.get(adId).map { RealEstateAdStateUI.Ad.Letting(it.toUI(adId)) }
                // Mirrors the letting branch: the plot use case returns a composite with the plot,
                // its floor plan and its company profile.
                RealestateAdType.REALESTATE_PLOT.value ->
                    plotUseCase.get(adId).map { RealEstateAdStateUI.Ad.Plot(it.toUI(adId)) }
                // The leisure plot and company-for-sale branches drop the meta part; the
                // letting-wanted branch wraps meta and ad back into a composite because its mapper
                // takes both.
                RealestateAdType.REALESTATE_LEISURE_PLOT.value ->
                    adView<RealEstateLeisurePlotDto>(adId).map { (ad, _) -> RealEstateAdStateUI.Ad.LeisurePlot(ad.toUI(adId)) }
                RealestateAdType.REALESTATE_LETTING_WANTED.value ->
                    adView<RealEstateLettingWantedAdDto>(adId).map { (ad, meta) -> RealEstateAdStateUI.Ad.LettingWanted(LettingWantedCompositeDto(meta, ad).toUI(adId)) }
                // adView returns Left with an IllegalStateException when the ad view holds another
                // ad type, so a mismatched type ends as Error here too.
                RealestateAdType.COMPANY_FOR_SALE.value ->
                    adView<RealEstateCompanyForSaleAdDto>(adId).map { (ad, _) -> RealEstateAdStateUI.Ad.CompanyForSale(ad.toUI(adId)) }
                else -> Either.Left(IllegalArgumentException("No page loads ad type ${arguments.adType.value}"))
            }
            // Left becomes Error with its throwable; Right is already a page state and passes
            // through.
            mutableState.value = result.fold({ RealEstateAdStateUI.Error(it) }, { it })
        }
    }

    /** The ad view of [adId] when it is an ad of type [T]; another type is an error. */
    private suspend inline fun <reified T : RealEstateAdDto> adView(adId: Long): Either<Throwable, Pair<T, MetaDto>> =
        nam2Service.get(adId).flatMap { response ->
            (response.ad as? T)?.let { Either.Right(it to response.meta) }
                ?: Either.Left(IllegalStateException("Ad type should be ${T::class.simpleName}"))
        }

    /**
     * The base of every page's meta; each toUI copies it with isActive = disposed != true, so an
     * ad whose disposed flag is null counts as active.
     */
    private fun meta(adId: Long) = MetadataModelUI(adId = adId, safeAtFinnUrl = AppEnvironment.webServer)

    /**
     * Images without a url are dropped and the gallery starts on the first remaining one: three
     * images with the middle one missing its url give two ImageUI and position 0.
     */
    private fun gallery(images: List<ImageDto>) = GalleryUI(
        images = images.mapNotNull { image -> image.url?.let { ImageUI(url = it, description = image.description) } }.toImmutableList(),
        position = 0,
    )

    /** The rent as the price's headline, the deposit in its table and what the rent includes below. */
    private fun LettingPriceDto?.toUI() = RealEstatePriceUI(
        suggestion = this?.rentPerMonth?.let { RealEstatePriceUI.LabelValue(resources.getString(R.string.realestate_itempage_rent_monthly), it.formatBrandCurrency()) },
        costProperties = listOfNotNull(this?.deposit?.let { Triple(resources.getString(R.string.realestate_itempage_rent_deposit), it.formatBrandCurrency(), null) }),
        includes = this?.includes?.let { RealEstatePriceUI.LabelValue(resources.getString(R.string.realestate_itempage_rent_includes), it) },
    )

    /**
     * A plot's price only has the suggestion; there are no cost rows and no includes, and a null
     * price gives a price with every part empty.
     */
    private fun ExtendedPriceDto?.toUI() = RealEstatePriceUI(
        suggestion = this?.suggestion?.let { RealEstatePriceUI.LabelValue(resources.getString(no.fenrivex.realestate.R.string.price_suggestion), it.formatBrandCurrency()) },
        costProperties = emptyList(),
        includes = null,
    )

    /** The letting's key facts, each that the ad gives: its type of home, bedrooms and furnishing. */
    private fun RealEstateLettingAdDto.keyInfo() = KeyInfoModel(
        items = listOfNotNull(
            propertyType?.let { resources.getString(R.string.realestate_itempage_letting_wanted_property_type) to it },
            bedrooms?.let { resources.getString(R.string.realestate_itempage_new_construction_bedrooms) to it.toString() },
            furnishing?.let { resources.getString(R.string.realestate_itempage_letting_wanted_furnished) to it },
        ),
    )

    /** A plot's key fact: its type of property, when the ad gives it. */
    private fun plotKeyInfo(propertyType: String?) = KeyInfoModel(
        items = listOfNotNull(propertyType?.let { resources.getString(R.string.realestate_itempage_new_construction_property_type) to it }),
    )

    /** The viewings as the viewing list maps them (day and month, time period). */
    private fun List<ViewingDto>.viewingsUI() =
        map { Viewing(date = it.date, from = it.from, to = it.to, note = it.note) }.toViewingItemData().ifEmpty { null }?.toImmutableList()

    /**
     * A company profile in the composite makes the ad a company ad with an extended profile, its
     * absence a private one. disposed == true marks it disposed and inactive, while null or false
     * keeps it live. Facilities are joined with ", " and an empty list becomes null, so ["A", "B"]
     * gives "A, B". The company profile, advertising, contract and neighbourhood sections are left
     * null.
     */
    private fun LettingCompositeDto.toUI(adId: Long) = LettingUI(
        gallery = gallery(letting.images),
        isLoggedIn = spidInfo.isLoggedIn,
        isPrivateAd = companyProfile == null,
        isMyOwnAd = false,
        meta = meta(adId).copy(isActive = letting.disposed != true),
        pulseVertical = PulseVerticalHelper.verticalFromAdType(arguments.adType.value),
        trackingData = ObjectPageViewTracking(),
        hasExtendedProfile = companyProfile != null,
        letting = LettingAdUI(
            videoUrl = letting.videoUrl,
            virtualViewingUrl = letting.virtualViewingUrl,
            floorPlan = floorPlan?.uris?.toImmutableList(),
            isDisposed = letting.disposed == true,
            title = letting.title,
            address = letting.location?.getAddress(),
            price = letting.price.toUI(),
            keyInfo = letting.keyInfo(),
            size = RealEstateSizeUI(description = letting.size?.description),
            facilities = letting.facilities.joinToString(", ").ifEmpty { null },
            description = letting.description,
            propertyInfo = null,
            generalText = generalMapper.mapGeneralText(letting.generalText),
            viewings = letting.viewings.viewingsUI(),
            usefulLinks = generalMapper.mapUsefulLinks(letting.moreInfoLinks),
            location = generalMapper.mapLocation(letting.location),
        ),
        companyProfile = null,
        advertisingData = null,
        lettingContract = null,
        neighbourhoodProfile = null,
    )

    /**
     * Built the same way as a letting, with the floor plan and company profile taken from the
     * composite; cadastre is an empty list and the sales cost, finance, bid and other company
     * sections are null.
     */
    private fun PlotCompositeDto.toUI(adId: Long) = PlotUI(
        gallery = gallery(plot.images),
        isLoggedIn = spidInfo.isLoggedIn,
        isPrivateAd = companyProfile == null,
        isMyOwnAd = false,
        meta = meta(adId).copy(isActive = plot.disposed != true),
        pulseVertical = PulseVerticalHelper.verticalFromAdType(arguments.adType.value),
        trackingData = ObjectPageViewTracking(),
        hasExtendedProfile = companyProfile != null,
        plot = PlotAdUI(
            videoUrl = plot.videoUrl,
            virtualViewingUrl = plot.virtualViewingUrl,
            floorPlan = floorPlan?.uris?.toImmutableList(),
            title = plot.title,
            address = plot.location?.getAddress(),
            price = plot.price.toUI(),
            keyInfo = plotKeyInfo(plot.propertyType),
            facilities = plot.facilities.joinToString(", ").ifEmpty { null },
            propertyInfo = null,
            cadastre = emptyList<com.oblera.nmp.realestate.itempage.screens.model.CadastreUI>().toImmutableList(),
            salesCost = null,
            generalText = generalMapper.mapGeneralText(plot.generalText),
            viewings = plot.viewings.viewingsUI(),
            usefulLinks = generalMapper.mapUsefulLinks(plot.moreInfoLinks),
            location = generalMapper.mapLocation(plot.location),
        ),
        companyProfile = null,
        finance = null,
        advertisingData = null,
        bid = null,
        neighbourhoodProfile = null,
    )

    /**
     * A leisure plot comes from the ad view alone, so it is always a private ad without an
     * extended profile and has no floor plan; it fills the same PlotAdUI as a plot.
     */
    private fun RealEstateLeisurePlotDto.toUI(adId: Long) = LeisurePlotUI(
        gallery = gallery(images),
        isLoggedIn = spidInfo.isLoggedIn,
        isPrivateAd = true,
        isMyOwnAd = false,
        meta = meta(adId).copy(isActive = disposed != true),
        pulseVertical = PulseVerticalHelper.verticalFromAdType(arguments.adType.value),
        trackingData = ObjectPageViewTracking(),
        hasExtendedProfile = false,
        leisurePlot = PlotAdUI(
            videoUrl = videoUrl,
            virtualViewingUrl = virtualViewingUrl,
            floorPlan = null,
            title = title,
            address = location?.getAddress(),
            price = price.toUI(),
            keyInfo = plotKeyInfo(propertyType),
            facilities = facilities.joinToString(", ").ifEmpty { null },
            propertyInfo = null,
            cadastre = persistentListOf(),
            salesCost = null,
            generalText = generalMapper.mapGeneralText(generalText),
            viewings = viewings.viewingsUI(),
            usefulLinks = generalMapper.mapUsefulLinks(moreInfoLinks),
            location = generalMapper.mapLocation(location),
        ),
        companyProfile = null,
        finance = null,
        advertisingData = null,
        bid = null,
        neighbourhoodProfile = null,
    )

    /**
     * Only the common page fields are set here; the ad's own section comes from
     * lettingWantedMapper, which gets the whole composite.
     */
    private fun LettingWantedCompositeDto.toUI(adId: Long) = LettingWantedUI(
        gallery = gallery(lettingWantedAd.images),
        isLoggedIn = spidInfo.isLoggedIn,
        isPrivateAd = true,
        isMyOwnAd = false,
        meta = meta(adId).copy(isActive = lettingWantedAd.disposed != true),
        pulseVertical = PulseVerticalHelper.verticalFromAdType(arguments.adType.value),
        trackingData = ObjectPageViewTracking(),
        hasExtendedProfile = false,
        lettingWanted = lettingWantedMapper.map(this),
        advertisingData = null,
    )

    /**
     * Null images give an empty gallery. The price is formatted as currency or stays null, and
     * categories are joined with ", ", so a null list gives null but an empty one gives an empty
     * string.
     */
    private fun RealEstateCompanyForSaleAdDto.toUI(adId: Long) = CompanyForSaleUI(
        gallery = gallery(images.orEmpty()),
        isLoggedIn = spidInfo.isLoggedIn,
        isPrivateAd = true,
        isMyOwnAd = false,
        meta = meta(adId).copy(isActive = disposed != true),
        pulseVertical = PulseVerticalHelper.verticalFromAdType(arguments.adType.value),
        trackingData = ObjectPageViewTracking(),
        hasExtendedProfile = false,
        companyForSale = CompanyForSaleAdUI(
            title = title,
            address = location?.getAddress(),
            price = price?.formatBrandCurrency(),
            category = category?.joinToString(", "),
            companyName = companyName,
            organisationNumber = organisationNumber,
            propertyInfo = null,
            generalText = generalMapper.mapGeneralText(generalText),
            usefulLinks = generalMapper.mapUsefulLinks(moreInfoLinks),
            location = generalMapper.mapLocation(location),
        ),
        advertisingData = null,
    )
}
