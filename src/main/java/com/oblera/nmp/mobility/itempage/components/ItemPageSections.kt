package com.oblera.nmp.mobility.itempage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.dealer.DealerImageGallery
import com.oblera.nmp.mobility.itempage.dealer.FullscreenImageGallery
import com.oblera.nmp.mobility.itempage.models.MobilityLink
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import unnamed.MobilityAdResponse

/**
 * The dealer's card on a vehicle's item page: the dealer's name, how long it has been a dealer
 * and its phone number. Nothing shows without a company profile.
 */
@Composable
fun DealerInfoCard(
    companyProfile: CompanyProfile?,
    viewModel: CompanyProfileViewModel,
    adResponse: MobilityAdResponse?,
    pulseVertical: PulseVertical?,
    pulseTrackerHelper: PulseTrackerHelper?,
    ownerSnapshot: String?,
) {
    val organisation = companyProfile?.organisationData ?: return
    NMPTheme {
        Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
            organisation.name?.let { WarpText(text = it, style = WarpTextStyle.Title3) }
            organisation.dealerDurationText?.let { WarpText(text = it, style = WarpTextStyle.Detail) }
            organisation.phoneNumber?.let { number ->
                WarpLink(text = number, onClick = { viewModel.phoneNumberClicked?.invoke(number) })
            }
        }
    }
}

/**
 * The row under the gallery: how many have the ad as a favourite, the vehicle's place (opens the
 * map) and, when the ad has a video, the link to it.
 */
@Composable
fun QuickActionsView(
    favoritesCount: Int,
    videoUrl: String?,
    location: String?,
    adId: Long?,
    pulseVertical: PulseVertical,
    openVideo: () -> Unit,
    openMap: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        WarpText(text = "♥ $favoritesCount", style = WarpTextStyle.Body)
        location?.let { WarpLink(text = it, onClick = openMap) }
        if (!videoUrl.isNullOrEmpty()) WarpLink(text = "Video", onClick = openVideo)
    }
}

/** The used-car-of-the-year award of a car: its title and the link to read about it. */
@Composable
fun UsedCarOfTheYear(
    image: String?,
    title: String?,
    linkText: String?,
    linkUrl: String?,
    onClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        title?.let { WarpText(text = it, style = WarpTextStyle.Title4) }
        if (linkText != null && linkUrl != null) WarpLink(text = linkText, onClick = onClick)
    }
}

/** The vehicle's pictures in a row; a tap shows them over the whole screen from the one tapped. */
@Composable
fun VehicleGallery(images: List<String>) {
    var shown by remember { mutableStateOf<Int?>(null) }
    DealerImageGallery(images = images, onImageClick = { shown = it })
    shown?.let { FullscreenImageGallery(images = images, initialPage = it, onDismiss = { shown = null }) }
}

/** A section of the page's body: its heading over its content. */
@Composable
fun BodySection(title: String, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        WarpText(text = title, style = WarpTextStyle.Title3)
        content()
    }
}

/** The seller's description of the vehicle. */
@Composable
fun DescriptionSection(title: String, description: String) = BodySection(title) {
    WarpText(text = description, style = WarpTextStyle.Body)
}

/** The vehicle's equipment, one entry a line. */
@Composable
fun EquipmentSection(title: String, equipment: List<String>) = BodySection(title) {
    equipment.forEach { WarpText(text = "• $it", style = WarpTextStyle.Body) }
}

/** The vehicle's specifications, each its label beside its value. */
@Composable
fun SpecificationsSection(title: String, specifications: List<GridAttribute>) = BodySection(title) {
    specifications.forEach { specification ->
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space05)) {
            WarpText(text = specification.title, style = WarpTextStyle.Body, modifier = Modifier.weight(1f))
            WarpText(text = specification.body, style = WarpTextStyle.BodyStrong, modifier = Modifier.weight(1f))
        }
    }
}

/** The vehicle's useful links; a tap opens one. */
@Composable
fun UsefulLinksSection(title: String, links: List<MobilityLink>, onClick: (String) -> Unit) = BodySection(title) {
    links.forEach { link -> link.uri?.let { uri -> WarpLink(text = link.title ?: uri, onClick = { onClick(uri) }) } }
}
