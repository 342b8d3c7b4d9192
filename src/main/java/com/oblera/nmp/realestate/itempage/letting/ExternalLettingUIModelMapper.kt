/*
 * Builds the external letting page's model from the ad view, the neighbourhood profile, the
 * provider's profile and the meta. Many sections are set to null or empty values. Only the title,
 * disposal flag, description, viewings, location, address, neighbourhood, provider card and
 * tracking vertical come from the inputs. Colour strings that are missing or cannot be parsed fall
 * back to fixed colours, so a bad value in the profile still gives a page.
 */
package com.oblera.nmp.realestate.itempage.letting

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RealEstateLettingExternalResponse
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

/**
 * The external letting page's model from its ad view, the neighbourhood and the provider's profile.
 * The owner of the ad sees the page as others do.
 */
@Suppress("UNUSED_PARAMETER")
fun ExternalLettingUIModel.Companion.map(
    context: Context,
    response: RealEstateLettingExternalResponse,
    neighborhoodProfile: NeighborhoodProfile?,
    profile: LettingExternalProfile?,
    meta: Meta?,
    isOwnAd: Boolean,
): ExternalLettingUIModel {
    // Location may be null; the address below is then null too.
    val location = response.location
    // The address joins the street with "postcode place". For example, "Storgata 1", "0155" and a
    // null place give "Storgata 1, 0155". When all three are null, the inner part is "" and
    // becomes null, the outer join is also "" and the address is null. Without meta, the ad id
    // falls back to 0L.
    return ExternalLettingUIModel(
        gallery = null,
        isDisposed = response.isDisposed == true,
        meta = MetadataModelUI(adId = meta?.adId ?: 0L, lastUpdated = null, safeAtFinnUrl = AppEnvironment.webServer),
        profile = profile?.let {
            // parseColor throws on a string it cannot read, and runCatching turns that into null
            // so the fallback is used. For example, "#1a2b3c" parses, while "zz" or a null hex
            // gives the fallback.
            fun color(hex: String?, fallback: Color) = hex?.let { c -> runCatching { Color(android.graphics.Color.parseColor(c)) }.getOrNull() } ?: fallback
            val background = color(it.backgroundColor, Color.White)
            val text = color(it.textColor, Color.Black)
            // Both colours are fixed here, before the card and its button use them in swapped
            // roles.
            LettingExternalProfileUI(
                logo = it.logo,
                bgColor = background,
                textColor = text,
                providerName = it.providerName,
                providerSlogan = it.slogan,
                owner = it.ownerName?.let { name -> LettingExternalProfileUI.Owner(name, null) },
                // The button turns the card's colours round.
                button = LettingExternalProfileUI.Button(it.buttonText, it.buttonAction, textColor = background, bgColor = text),
                contractButton = null,
                infoTitle = null,
                infoUrls = emptyList(),
            )
        },
        title = response.title,
        address = listOfNotNull(location?.streetAddress, listOfNotNull(location?.postalCode, location?.postalName).joinToString(" ").ifEmpty { null })
            .joinToString(", ").ifEmpty { null },
        price = RealEstatePriceUI(suggestion = null, costProperties = emptyList(), includes = null),
        div = KeyInfoModel(items = emptyList()),
        size = RealEstateSizeUI(description = null),
        facilities = null,
        description = response.description,
        viewings = response.viewings,
        location = location,
        neighborhoodProfile = neighborhoodProfile,
        pulseVertical = PulseVerticalHelper.verticalFromAdType(response.adViewType),
    )
}
