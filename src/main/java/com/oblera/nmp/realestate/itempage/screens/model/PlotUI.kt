package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileContentUI
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.realestate.itempage.bid.BidUI
import com.oblera.nmp.realestate.itempage.letting.RealEstatePriceUI
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI
import no.fenrivex.realestate.viewings.ViewingItemData

/** The Compose plot page's ad: the shared object-page parts, the plot itself and its optional sections. */
@Immutable
data class PlotUI(
    override val gallery: GalleryUI,
    override val isLoggedIn: Boolean,
    override val isPrivateAd: Boolean,
    override val isMyOwnAd: Boolean,
    override val meta: MetadataModelUI,
    override val pulseVertical: PulseVertical,
    override val trackingData: ObjectPageViewTracking,
    override val hasExtendedProfile: Boolean,
    val plot: PlotAdUI,
    val companyProfile: ExtendedProfileContentUI?,
    val finance: FinanceUI?,
    val advertisingData: AdvertisingData?,
    val bid: BidUI?,
    val neighbourhoodProfile: NeighborhoodProfile?,
) : AdUI {
    override fun updateGallery(position: Int): PlotUI = copy(gallery = gallery.copy(position = position))
}

/** A plot's own content, top to bottom as the plot page shows it. */
@Immutable
data class PlotAdUI(
    val videoUrl: String?,
    val virtualViewingUrl: String?,
    val floorPlan: ImmutableList<String>?,
    val title: String?,
    val address: String?,
    val price: RealEstatePriceUI,
    val keyInfo: KeyInfoModel,
    val facilities: String?,
    val propertyInfo: ImmutableList<PropertyInfoUI>?,
    val cadastre: ImmutableList<CadastreUI>,
    val salesCost: SalesCostUI?,
    val generalText: ImmutableList<GeneralTextUI>?,
    val viewings: ImmutableList<ViewingItemData>?,
    val usefulLinks: ImmutableList<UsefulLinkUI>?,
    val location: AdLocation?,
)

/** One cadastre (land registry unit) of a property: its label and its numbers as text. */
@Immutable
data class CadastreUI(val label: String, val value: String)

/** The costs of a sale beside the price, with its label; [value] is empty when the ad gives none. */
@Immutable
data class SalesCostUI(val label: String, val value: String?)
