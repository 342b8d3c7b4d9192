package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.foundation.ScrollState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.realestate.itempage.letting.RealEstatePriceUI
import com.oblera.nmp.realestate.itempage.letting.RealEstateSizeUI
import com.oblera.nmp.realestate.itempage.screens.model.GalleryUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingAdUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotAdUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI
import com.oblera.nmp.realestate_client.LettingCompositeDto
import com.oblera.nmp.realestate_client.PlotCompositeDto
import com.oblera.nmp.realestate_client.RealEstateLettingUseCase
import com.oblera.nmp.realestate_client.RealEstatePlotUseCase
import com.oblera.nmp.realestate_client.model.nam2.ImageDto
import com.oblera.nmp.realestate_client.model.nam2.LocationDto
import com.oblera.nmp.realestateui.ImageUI
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.meta.MetadataModelUI

/**
 * The Compose real-estate object page's state: it loads the ad of [arguments] through the
 * real-estate client's use case of its type (letting or plot) and maps it to the page's model.
 */
internal class RealEstateObjectPageViewModel(
    private val arguments: RealEstateObjectPageFragmentArguments,
    private val lettingUseCase: RealEstateLettingUseCase,
    private val plotUseCase: RealEstatePlotUseCase,
    private val spidInfo: SpidInfo,
) : ViewModel() {

    private val mutableState = MutableStateFlow<RealEstateAdStateUI>(RealEstateAdStateUI.Loading)
    val state: StateFlow<RealEstateAdStateUI> = mutableState

    val scrollState = ScrollState(0)

    /** What the page's actions change in the state: the gallery's shown image. */
    val actionsViewModel: RealEstateObjectPageViewModel get() = this

    init {
        load()
    }

    fun retry() = load()

    fun onGalleryPositionChanged(position: Int) =
        mutableState.update { (it as? RealEstateAdStateUI.Ad)?.updateGallery(position) ?: it }

    private fun load() {
        mutableState.value = RealEstateAdStateUI.Loading
        viewModelScope.launch {
            val adId = arguments.adId.value
            val result: Either<Throwable, RealEstateAdStateUI> = when (arguments.adType.value) {
                RealestateAdType.REALESTATE_LETTING.value ->
                    lettingUseCase.get(adId).map { RealEstateAdStateUI.Ad.Letting(it.toUI(adId)) }
                RealestateAdType.REALESTATE_PLOT.value ->
                    plotUseCase.get(adId).map { RealEstateAdStateUI.Ad.Plot(it.toUI(adId)) }
                else -> Either.Left(IllegalArgumentException("No page loads ad type ${arguments.adType.value}"))
            }
            mutableState.value = result.fold({ RealEstateAdStateUI.Error(it) }, { it })
        }
    }

    private fun meta(adId: Long) = MetadataModelUI(adId = adId, safeAtFinnUrl = AppEnvironment.webServer)

    private fun gallery(images: List<ImageDto>) = GalleryUI(
        images = images.mapNotNull { image -> image.url?.let { ImageUI(url = it, description = image.description) } }.toImmutableList(),
        position = 0,
    )

    private fun LocationDto.address(): String? =
        listOfNotNull(streetAddress, listOfNotNull(postalCode, postalName).joinToString(" ").ifEmpty { null })
            .joinToString(", ").ifEmpty { null }

    private fun LocationDto.toAdLocation() = AdLocation(
        latitude = position?.lat,
        longitude = position?.lng,
        postalCode = postalCode,
        postalName = postalName,
        streetAddress = streetAddress,
    )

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
            address = letting.location?.address(),
            price = RealEstatePriceUI(suggestion = null, costProperties = emptyList(), includes = null),
            keyInfo = KeyInfoModel(items = emptyList()),
            size = RealEstateSizeUI(description = null),
            facilities = letting.facilities.joinToString(", ").ifEmpty { null },
            description = letting.description,
            propertyInfo = null,
            generalText = null,
            viewings = null,
            usefulLinks = null,
            location = letting.location?.toAdLocation(),
        ),
        companyProfile = null,
        advertisingData = null,
        lettingContract = null,
        neighbourhoodProfile = null,
    )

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
            address = plot.location?.address(),
            price = RealEstatePriceUI(suggestion = null, costProperties = emptyList(), includes = null),
            keyInfo = KeyInfoModel(items = emptyList()),
            facilities = plot.facilities.joinToString(", ").ifEmpty { null },
            propertyInfo = null,
            cadastre = emptyList<com.oblera.nmp.realestate.itempage.screens.model.CadastreUI>().toImmutableList(),
            salesCost = null,
            generalText = null,
            viewings = null,
            usefulLinks = null,
            location = plot.location?.toAdLocation(),
        ),
        companyProfile = null,
        finance = null,
        advertisingData = null,
        bid = null,
        neighbourhoodProfile = null,
    )
}
