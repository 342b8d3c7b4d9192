package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.meta.MetadataActionsUI
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI

/** The Compose company-for-sale page's ad: the shared object-page parts and the company for sale. */
@Immutable
data class CompanyForSaleUI(
    override val gallery: GalleryUI,
    override val isLoggedIn: Boolean,
    override val isPrivateAd: Boolean,
    override val isMyOwnAd: Boolean,
    override val meta: MetadataModelUI,
    override val pulseVertical: PulseVertical,
    override val trackingData: ObjectPageViewTracking,
    override val hasExtendedProfile: Boolean,
    val companyForSale: CompanyForSaleAdUI,
    val advertisingData: AdvertisingData?,
) : AdUI {
    override fun updateGallery(position: Int): CompanyForSaleUI = copy(gallery = gallery.copy(position = position))
}

/** A company for sale as its page shows it: title, address, price and the company's facts, then its texts, links and map. */
@Immutable
data class CompanyForSaleAdUI(
    val title: String?,
    val address: String?,
    val price: String?,
    val category: String?,
    val companyName: String?,
    val organisationNumber: String?,
    val propertyInfo: ImmutableList<PropertyInfoUI>?,
    val generalText: ImmutableList<GeneralTextUI>?,
    val usefulLinks: ImmutableList<UsefulLinkUI>?,
    val location: AdLocation?,
)

/** What the company-for-sale page's taps do. */
@Immutable
data class CompanyForSaleActionsUI(
    val metaActions: MetadataActionsUI,
    val galleryActions: GalleryActionsUI,
    val onLogin: () -> Unit,
    val onOpenProfile: (String) -> Unit,
    val onSendMessage: () -> Unit,
    val onUsefulLink: (String) -> Unit,
    val openMap: () -> Unit,
)
