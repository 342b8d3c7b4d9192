/*
 * Renders a dealer's profile card on a mobility item page with Jetpack Compose. The card shows a
 * logo and name header, an address, opening hours, authorised brands, selling points, links and a
 * registration row. DealerOverviewCard reads adId, isOrganisation and categoryId from the ad
 * response once and passes them to each section, so every tracking event carries the same values.
 * Each click handler first navigates (through the presenter, a custom tab, a geo intent or the
 * navigator) and then sends a Pulse event through pulseTrackerHelper. Sections return without
 * drawing when their data is null or empty. VisitUsSection is not used by DealerOverviewCard and
 * draws map blocks from either an organisation Location or an AdLocation.
 */
package com.oblera.nmp.mobility.itempage.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.getCategory
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.oblera.nmp.mobility.itempage.organisation.AuthorizedBrandDealer
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import com.oblera.nmp.mobility.itempage.organisation.Location
import com.oblera.nmp.mobility.itempage.organisation.OpeningHoursInfo
import com.oblera.nmp.mobility.itempage.organisation.OrganisationData
import com.oblera.nmp.mobility.itempage.organisation.SimilarAdsFrom
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.searchdata.parseUriToParamsAndSearchKey
import theme.FinnTheme
import unnamed.ExpandableText
import unnamed.MobilityAdResponse

/**
 * Stacks the card's sections top to bottom inside NMPTheme and a Surface with the subtle info
 * background, with medium padding on all four sides. Every data input is nullable. With a null
 * profile, only the header shell, the always-present spacers, the Links heading and an empty
 * registration row are drawn. Every other section skips itself. The presenter handles map, custom
 * tab and branding page navigation, and pulseTrackerHelper receives one event per click.
 */
@Composable
fun DealerOverviewCard(
    dealerBrandingPageInfo: CompanyProfile?,
    presenter: MobilityItemPagePresenter,
    adDetails: MobilityAdResponse?,
    pulseVertical: PulseVertical,
    pulseTrackerHelper: PulseTrackerHelper,
    sourceUrl: String?,
) {
    // Null when either the ad response or its meta is missing, and it is passed on as null to
    // every tracking call.
    val adId = adDetails?.meta?.adId
    // True only when ownerUrn contains "organisation" in any letter case, so an urn such as
    // "Organisation:42" gives true. A missing ad, meta or urn falls back to false, which keeps
    // this value non-null for LinksSection's Boolean parameter.
    val isOrganisation = adDetails?.meta?.ownerUrn?.contains("organisation", ignoreCase = true) ?: false
    // toString is applied to the nullable category, so a missing ad produces the four-letter
    // string "null" rather than a null value. Every section gets that string as its category for
    // tracking.
    val categoryId = adDetails?.let { getCategory(it) }.toString()
    // Read once here so OpeningHoursSection gets only the opening hours and not the whole profile.
    val openingHoursInfo = dealerBrandingPageInfo?.organisationData?.openingHoursInfo


    NMPTheme {
        Surface(
            color = WarpTheme.colors.background.infoSubtle
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingMedium
                    ),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The header gets the full profile and ad and works out its own adId,
                // isOrganisation and categoryId from them.
                HeaderSection(
                    dealerBrandingPageInfo, adDetails, pulseVertical, pulseTrackerHelper, presenter,
                    sourceUrl)
                // Address with Icon
                if (dealerBrandingPageInfo?.organisationData?.location?.street.isNotNullOrEmpty()) {
                    // The pin icon and the address link sit on one vertically centred row, with
                    // small padding before the link text.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        WarpIcon(
                            icon = WarpResources.icons.pinMarker,
                            size = FinnTheme.dimensions.iconSizeSmall
                        )
                        // On click, the map opens through the presenter first. After that, a
                        // click-on-address event is sent with element type "Link" and position
                        // "Overview". The openMap arguments are positional literals and profile
                        // values, and the presenter defines how they are read.
                        WarpLink(
                            text = dealerBrandingPageInfo?.organisationData?.location?.mapInfo?.linkTitle.orEmpty(),
                            onClick = {
                                presenter.openMap(
                                    100,
                                    null,
                                    null,
                                    dealerBrandingPageInfo?.location?.street.toString(),
                                    true,
                                    dealerBrandingPageInfo?.organisationData?.location?.mapInfo?.linkTitle.toString(),
                                    dealerBrandingPageInfo?.location?.mapInfo?.showPin == true,
                                    ""
                                )
                                pulseTrackerHelper.track(
                                    MotorTrackingImpl.trackClickOnAddress(
                                        adId,
                                        dealerBrandingPageInfo?.location?.mapInfo?.linkTitle.toString(),
                                        pulseVertical,
                                        isOrganisation,
                                        adDetails?.let { getCategory(it) },
                                        "Link",
                                        "Overview"
                                    )
                                )
                            },
                            style = WarpTextStyle.Body,
                            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall)
                        )
                    }
                }
                // isSticker is false here, and OpeningHoursSection forwards it to the accordion.
                // The section draws nothing when the hours list is null or empty.
                OpeningHoursSection(
                    Modifier, adId, isOrganisation, categoryId, openingHoursInfo,
                    pulseVertical, pulseTrackerHelper, isSticker = false,
                )
                // AuthorizedDealerSection adds its own large top spacer only when it has brands,
                // so an empty section leaves no gap.
                AuthorizedDealerSection(dealerBrandingPageInfo?.organisationData?.authorizedBrandDealer, Modifier)
                // WeOfferSection follows the same rule: its leading spacer is drawn only when
                // there is at least one selling point.
                WeOfferSection(dealerBrandingPageInfo?.organisationData?.uniqueSellingPoints, Modifier)
                // Unlike the section spacers above, this gap is always drawn, because the Links
                // heading below is always shown.
                Spacer(Modifier.height(FinnTheme.dimensions.paddingLarge))
                // The openExternalLink lambda ignores the url argument it receives and reads
                // homePage.linkUrl from the profile itself. When that url is null, the click does
                // nothing apart from the tracking that LinksSection sends. The similar-ads title
                // and target come from similarAdsFrom, and the homepage row comes from
                // organisationData.
                LinksSection(
                    Modifier, openExternalLink = {
                        dealerBrandingPageInfo?.organisationData?.homePage?.linkUrl?.let {
                            // Opens the homepage url in a custom tab through the presenter.
                            presenter.openCustomTab(
                                it
                            )
                        }
                    }, linkTitle = dealerBrandingPageInfo?.similarAdsFrom?.linkTitle,
                    dealerBrandingPageInfo?.organisationData, adId, isOrganisation, categoryId,
                    pulseVertical, pulseTrackerHelper, dealerBrandingPageInfo?.similarAdsFrom
                )
                // Small gap between the links and the registration row.
                Spacer(Modifier.height(FinnTheme.dimensions.paddingSmall))
                // isSticker is true here, so CvrSection also shows dsaAcceptedText when the
                // profile has it. The lambda opens registrationNumberLinkUrl in a custom tab, and
                // a null url turns the click into a no-op.
                CvrSection(
                    Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                    dealerBrandingPageInfo?.organisationData,
                    openExternalLink = {
                        dealerBrandingPageInfo?.organisationData?.companyRegistration?.registrationNumberLinkUrl?.let {
                            presenter.openCustomTab(it)
                        }
                    },
                    adId, isOrganisation, categoryId,
                    pulseVertical, pulseTrackerHelper, isSticker = true
                )
            }
        }
    }
}

/**
 * Draws the logo, the organisation name, an expandable description and, behind a feature flag, a
 * button to the dealer's branding page. Its adId, isOrganisation and categoryId are derived again
 * from adDetails, in the same way as in DealerOverviewCard.
 */
@Composable
fun HeaderSection(
    dealerBrandingPageInfo: CompanyProfile?, adDetails: MobilityAdResponse?,
    pulseVertical: PulseVertical, pulseTrackerHelper: PulseTrackerHelper, presenter: MobilityItemPagePresenter, sourceUrl: String?,
){
    // The context is used for the Glide request and for reading string resources.
    val context = LocalContext.current
    // Prefers companyLogoUrl when it has text and otherwise uses profileImageUrl, whatever that
    // holds. For example, an empty logo url with a profile image url set means the profile image
    // is shown.
    val imageUrl =
        if (dealerBrandingPageInfo?.organisationData?.companyLogoUrl.isNotNullOrEmpty()) {
            dealerBrandingPageInfo?.organisationData?.companyLogoUrl
        } else {
            dealerBrandingPageInfo?.organisationData?.profileImageUrl
        }
    val adId = adDetails?.meta?.adId
    // Unlike DealerOverviewCard, there is no false fallback here, so a missing ad or urn leaves
    // this null. The null is passed as-is to ExpandableText, the presenter and tracking.
    val isOrganisation = adDetails?.meta?.ownerUrn?.contains("organisation", ignoreCase = true)
    val categoryId = adDetails?.let { getCategory(it) }.toString()

    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Logo
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The logo is limited to 56 dp high and 224 dp wide, and ContentScale.Fit keeps its
            // aspect ratio inside that box at the start edge. The request uses fitCenter with
            // override(1024), so Glide decodes to fit within 1024 px on each side before Compose
            // scales it down.
            GlideImage(
                imageModel = imageUrl,
                modifier = Modifier
                    .heightIn(min = 0.dp, max = 56.dp)
                    .widthIn(min = 0.dp, max = 224.dp),
                requestBuilder = {
                    Glide
                        .with(context)
                        .asDrawable()
                        .fitCenter()
                        .override(1024)
                },
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.Fit

            )
        }
        // Name, description and button share one full-width column with small vertical padding.
        Column(
            modifier = Modifier.fillMaxWidth().padding(
                vertical = FinnTheme.dimensions.paddingSmall
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name is drawn only when present and is cut to two lines with an ellipsis.
            dealerBrandingPageInfo?.organisationData?.name?.let {
                WarpText(
                    it,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Title3,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Description
            if (dealerBrandingPageInfo?.organisationData?.description.isNotNullOrEmpty()) {
                // This block runs only when the description has text. ExpandableText's tracking
                // parameters are filled from the ad values: dealerId receives adId, isDealer
                // receives isOrganisation and dealerName receives categoryId. The show more and
                // show less labels come from string resources.
                dealerBrandingPageInfo?.organisationData?.description?.let { description ->
                    Spacer(modifier = Modifier.height(8.dp))
                    ExpandableText(
                        text = description,
                        showMoreText = context.resources.getString(R.string.show_more_info),
                        showLessText = context.resources.getString(R.string.show_less_info),
                        dealerId = adId,
                        isDealer = isOrganisation,
                        dealerName = categoryId,
                        pulseVertical = pulseVertical,
                        pulseTrackerHelper = pulseTrackerHelper,
                        style = WarpTextStyle.Body,
                    )
                }
            }
            // This large gap is drawn whether or not the button below is shown.
            Spacer(Modifier.height(FinnTheme.dimensions.paddingLarge))
            // Button
            if (Feature.MOBILITY_ITEM_PAGE_BRANDING_PAGE_ENABLED.isSupported()) {
                // This row is reached only when the MOBILITY_ITEM_PAGE_BRANDING_PAGE_ENABLED
                // feature reports itself as supported, so when it doesn't, the header ends at the
                // spacer above.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The click first asks the presenter to open the branding page for
                    // organisationId converted with toLong, passing sourceUrl and the ad values.
                    // It then tracks the click with the homepage url, element type "Link" and
                    // position "Overview". The button label is dealerBrandingPage.linkTitle
                    // converted to a string.
                    WarpButton(
                        onClick = {
                            presenter.openDealersBrandingPage(
                                profileId = dealerBrandingPageInfo?.organisationData?.organisationId?.toLong(),
                                sourceUrl,
                                adId, isOrganisation, categoryId
                            )
                            pulseTrackerHelper.track(
                                MotorTrackingImpl.trackClickOnDealersBrandingScreen(
                                    adId,
                                    dealerBrandingPageInfo?.organisationData?.homePage?.linkUrl,
                                    pulseVertical,
                                    isOrganisation,
                                    categoryId,
                                    objectElementType = "Link",
                                    position = "Overview"
                                )
                            )

                        },
                        text = dealerBrandingPageInfo?.dealerBrandingPage?.linkTitle.toString(),
                        style = WarpButtonStyle.Secondary,
                        modifier = Modifier
                            .padding(
                                top = WarpTheme.dimensions.space2,
                                bottom = WarpTheme.dimensions.space2
                            )
                            .fillMaxWidth(),
                    )
                }
            }
        }
    }

}

/**
 * Draws up to two independent blocks: a "visit us" block from the organisation Location, and a map
 * block from the ad's AdLocation. Both appear when both sets of data are present. Each block has a
 * pin link and an optional clickable map image. Both open a maps app through a geo intent and send
 * a click-on-address event that carries positionForTracking.
 */
@Composable
fun VisitUsSection(
    modifier: Modifier,
    location: Location?,
    location1: AdLocation?,
    pulseVertical: PulseVertical,
    pulseTrackerHelper: PulseTrackerHelper,
    adId: Long?,
    isOrganisation: Boolean?,
    categoryId: String?,
    positionForTracking: String,
) {
    // The first block is shown only when the organisation location has a map link title.
    if (location?.mapInfo?.linkTitle.isNotNullOrEmpty()) {
        // The context is needed for the heading string and for starting the map activity.
        val context = LocalContext.current
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Visit Us Section
            WarpText(
                text = context.resources.getString(R.string.visit_us),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Title3,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A micro gap separates the heading from the address row.
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMicro))
            // Address with Icon
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The same small pin icon that DealerOverviewCard's address row uses.
                WarpIcon(
                    icon = WarpResources.icons.pinMarker,
                    size = FinnTheme.dimensions.iconSizeSmall
                )

                // The link label is the map link title. On click, a text search on that title is
                // tried first and a coordinate pin second. Tracking runs after either one, with
                // element type "Link".
                WarpLink(
                    text = location?.mapInfo?.linkTitle.toString(),
                    onClick = {
                        if (location?.mapInfo?.linkTitle.isNotNullOrEmpty()) {
                            // A "geo:0,0" URI with a q query asks the maps app to search for the
                            // text rather than centre on coordinates. The link title is encoded
                            // first, so reserved characters such as & or # stay in the query.
                            val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode(location?.mapInfo?.linkTitle)}")
                            // An ACTION_VIEW intent on a geo URI lets whichever installed app
                            // handles geo links open it. ActivityUtils.safeStartActivity starts it
                            // from the composable's context.
                            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                            ActivityUtils.safeStartActivity(context, mapIntent)
                        } else if (location?.coordinates?.latitude != null && location.coordinates?.longitude != null) {
                            val latitude = location.coordinates?.latitude
                            val longitude = location.coordinates?.longitude
                            // The coordinate form puts the pin at lat,lng and adds the encoded
                            // street as a label in parentheses, so a street of "Main 1" appears as
                            // "Main%201".
                            val gmmIntentUri =
                                Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(location.street.toString())})")
                            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                            ActivityUtils.safeStartActivity(context, mapIntent)
                        }
                        pulseTrackerHelper.track(
                            MotorTrackingImpl.trackClickOnAddress(
                                adId,
                                location?.mapInfo?.linkTitle.toString(),
                                pulseVertical,
                                isOrganisation,
                                categoryId,
                                "Link",
                                positionForTracking
                            )
                        )
                    },
                    style = WarpTextStyle.Body,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall)
                )
            }

            // Map Image
            Spacer(modifier = Modifier.height(8.dp))
            // The map image is drawn only when mapInfo.imageUrl is present. The whole full-width
            // box is clickable and uses the same search-then-coordinates order as the link, but it
            // tracks with element type "Map", so the two click targets can be told apart.
            location?.mapInfo?.imageUrl?.let { imageUrl ->
                Box(
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                if (location.mapInfo?.linkTitle.isNotNullOrEmpty()) {
                                    val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode(location.mapInfo?.linkTitle)}")
                                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                    ActivityUtils.safeStartActivity(context, mapIntent)
                                } else if (location.coordinates?.latitude != null && location.coordinates?.longitude != null) {
                                    val latitude = location.coordinates?.latitude
                                    val longitude = location.coordinates?.longitude
                                    val gmmIntentUri =
                                        Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(location.street.toString())})")
                                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                    ActivityUtils.safeStartActivity(context, mapIntent)
                                }
                                pulseTrackerHelper.track(
                                    MotorTrackingImpl.trackClickOnAddress(
                                        adId,
                                        location.mapInfo?.linkTitle.toString(),
                                        pulseVertical,
                                        isOrganisation,
                                        categoryId,
                                        "Map",
                                        positionForTracking
                                    )
                                )
                            }
                        )
                        .fillMaxWidth()
                        .background(color = WarpTheme.colors.background.default),
                    contentAlignment = Alignment.TopStart
                ) {
                    // FillWidth scales the map image to the box width and lets its height follow
                    // the aspect ratio.
                    GlideImage(
                        imageModel = imageUrl,
                        modifier = Modifier
                            .fillMaxSize()
                            .fillMaxWidth(),
                        requestBuilder = {
                            Glide.with(context)
                                .asDrawable()
                                .fitCenter()
                        },
                        contentScale = ContentScale.FillWidth
                    )
                }
            }

        }
    }

    // The second block depends only on the ad location having a position, so it is drawn whether
    // or not the organisation block above was drawn.
    if (location1?.position != null) {
        val context = LocalContext.current
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Map Section
            WarpText(
                text = context.resources.getString(R.string.map_heading),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Title3,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMicro))
            // Taking position through let gives the click handlers a local, non-null value to read
            // latitude and longitude from.
            location1.position?.let { position ->
                // Address with Icon
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    WarpIcon(
                        icon = WarpResources.icons.pinMarker,
                        size = FinnTheme.dimensions.iconSizeSmall
                    )
                    // The label uses streetAddress when it has text. Otherwise it joins postal
                    // code and postal name with a space, so "1234" and "Town" give "1234 Town". If
                    // both parts are missing, string templates render them as "null null".
                    WarpLink(
                        text = (if (location1.streetAddress.isNotNullOrEmpty()) location1.streetAddress
                                else "${location1.postalCode} ${location1.postalName}").toString(),
                        onClick = {
                            if (!location1.streetAddress.isNullOrEmpty()) {
                                // When a street address exists, the maps app is asked to search
                                // for it, and the pin form below is used only without one.
                                val gmmIntentUri =
                                    Uri.parse("geo:0,0?q=:${location1.streetAddress}")
                                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                ActivityUtils.safeStartActivity(context, mapIntent)
                            } else if (position.latitude != null && position.longitude != null) {
                                val latitude = position.latitude
                                val longitude = position.longitude
                                // Label form: "geo:lat,lng?q=lat,lng(label)". With 59.91, 10.75
                                // and label "Main 1" this yields
                                // "geo:59.91,10.75?q=59.91,10.75(Main%201)". The label is the
                                // encoded postal code and postal name of location1.
                                val gmmIntentUri =
                                    Uri.parse(
                                        "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode("${location1.postalCode} ${location1.postalName}")})"
                                    )

                                // The pin form is started through the same safe start helper as
                                // the search form.
                                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                ActivityUtils.safeStartActivity(context, mapIntent)
                            }
                            pulseTrackerHelper.track(
                                MotorTrackingImpl.trackClickOnAddress(
                                    adId,
                                    location?.mapInfo?.linkTitle.toString(),
                                    pulseVertical,
                                    isOrganisation,
                                    categoryId,
                                    "Link",
                                    positionForTracking
                                )
                            )
                        },
                        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                        style = WarpTextStyle.Body
                    )
                }

                // Map Image
                Spacer(modifier = Modifier.height(8.dp))
                // The map image comes from position.mapImage and is drawn only when present. Its
                // clickable box repeats the link's search-or-pin order and tracks with element
                // type "Map".
                location1.position?.mapImage?.let { imageUrl ->
                    Box(
                        modifier = Modifier
                            .clickable(
                                onClick = {
                                    if (!location1.streetAddress.isNullOrEmpty()) {
                                        val gmmIntentUri =
                                            Uri.parse("geo:0,0?q=:${location1.streetAddress}")
                                        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                        ActivityUtils.safeStartActivity(context, mapIntent)
                                    } else if (position.latitude != null && position.longitude != null) {
                                        val latitude = position.latitude
                                        val longitude = position.longitude
                                        val gmmIntentUri =
                                            Uri.parse(
                                                "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode("${location1.postalCode} ${location1.postalName}")})"
                                            )

                                        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                        ActivityUtils.safeStartActivity(context, mapIntent)
                                    }
                                    pulseTrackerHelper.track(
                                        MotorTrackingImpl.trackClickOnAddress(
                                            adId,
                                            location?.mapInfo?.linkTitle.toString(),
                                            pulseVertical,
                                            isOrganisation,
                                            categoryId,
                                            "Map",
                                            positionForTracking
                                        )
                                    )
                                }
                            )
                            .fillMaxWidth()
                            .background(color = WarpTheme.colors.background.default),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The image fills the box's width, and its height follows the image's
                        // aspect ratio.
                        GlideImage(
                            imageModel = imageUrl,
                            modifier = Modifier
                                .fillMaxSize()
                                .fillMaxWidth(),
                            requestBuilder = {
                                Glide.with(context)
                                    .asDrawable()
                                    .fitCenter()
                            },
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lists the car brands the dealer is authorised for, each as a warranty-icon row in a three-column
 * grid. The grid's height is fixed at 75 dp, so rows that do not fit scroll inside the grid
 * instead of growing the card.
 */
@Composable
fun AuthorizedDealerSection(dealers: AuthorizedBrandDealer?, modifier: Modifier) {

    val context = LocalContext.current
    // Nothing is drawn, not even the leading spacer, when the car list is null or empty.
    dealers?.car?.let { brand ->
        if (brand.isNotEmpty() ) {
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                WarpText(
                    text = context.resources.getString(R.string.authorized_dealer_of),
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Title3,
                )
                Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingSmall))
                // GridCells.Fixed(3) always splits the width into three equal columns, so with
                // seven brands the cells fill rows of 3, 3 and 1.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.height(75.dp)
                ,
                    ) {
                    // Grid items are made by index from the list size, and each cell shows the
                    // brand at that index as text in the strong body style.
                    dealers.car?.size?.let {
                        items(it) { item ->
                            InfoRow(
                                text = dealers.car!![item].toString(),
                                warpIcon = WarpResources.icons.warranty,
                                style = WarpTextStyle.BodyStrong,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The Links heading is always drawn. Under it come a row to more ads from the same dealer, when
 * linkTitle has text, and a homepage row, when homePage has a link title. Both rows send their own
 * tracking event after navigating.
 */
@Composable
fun LinksSection(
    modifier: Modifier,
    openExternalLink: (url: String?) -> Unit, linkTitle: String?, dealerBrandingPage: OrganisationData?,
    adId: Long?, isOrganisation: Boolean, categoryTracking: String,
    pulseVertical: PulseVertical, pulseTrackerHelper: PulseTrackerHelper, similarAdsFrom: SimilarAdsFrom?
) {

    // The context is used for the heading string and as the navigator's host.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        WarpText(
            text = context.resources.getString(R.string.links),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Title3,
        )
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingSmall))

        // The similar-ads row is left out completely when the caller's linkTitle is null or empty.
        if (linkTitle.isNotNullOrEmpty()) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                WarpIcon(
                    icon = WarpResources.icons.ads,
                    size = FinnTheme.dimensions.iconSizeSmall
                )
                WarpLink(
                    text = linkTitle.toString(),
                    onClick = {
                        if (similarAdsFrom?.linkUrl != null) {
                            // The similar-ads url is turned into a pair. Its first and second
                            // values go to GlobalScreens.SearchList along with false. If the
                            // parser returns null, no screen opens, but the more-ads click is
                            // still tracked with position "Overview".
                            val searchKeyAndParams =
                                parseUriToParamsAndSearchKey(similarAdsFrom.linkUrl!!)
                            if (searchKeyAndParams != null) {
                                // The navigator from the context sets the search list screen as
                                // the next screen.
                                context.getNavigator()
                                    .set(
                                        context, GlobalScreens.SearchList(
                                            searchKeyAndParams.first,
                                            searchKeyAndParams.second,
                                            false
                                        )
                                    )
                            }
                        }
                        pulseTrackerHelper.track(
                            MotorTrackingImpl.trackClickOnMoreAdsMobility(
                                adId, pulseVertical, isOrganisation, position = "Overview", categoryTracking
                            )
                        )
                    },
                    style = WarpTextStyle.Body,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall)
                )
            }
        }

        // This row is always composed, but it stays empty when the homepage has no link title.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            dealerBrandingPage?.homePage?.linkTitle?.let { linkText ->

                WarpIcon(
                    icon = WarpResources.icons.link,
                    size = FinnTheme.dimensions.iconSizeSmall
                )
                // The url is captured once for the tracking event. The click passes
                // homePage.linkUrl to openExternalLink and then tracks with type "Homepage" and
                // organisationId as a string, which reads "null" when the id is missing.
                val linkUrl = dealerBrandingPage.homePage?.linkUrl
                WarpLink(
                    text = linkText,
                    onClick = {
                        openExternalLink(dealerBrandingPage.homePage?.linkUrl)
                        pulseTrackerHelper.track(
                            MotorTrackingImpl.trackClickOnOrganizationWebsite(
                                adId,
                                linkUrl,
                                pulseVertical,
                                isOrganisation,
                                categoryTracking,
                                "Homepage",
                                dealerBrandingPage.organisationId.toString()
                            )
                        )
                    },
                    style = WarpTextStyle.Body,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                )
            }
        }
    }
}


/**
 * Shows an opening hours heading followed by the expandable hours accordion. isSticker is passed
 * through unchanged, and this section itself does not use it.
 */
@Composable
fun OpeningHoursSection(
    modifier: Modifier, adId: Long?,
    isOrganisation: Boolean?, categoryId: String?, openingHoursInfo: OpeningHoursInfo?,
    pulseVertical: PulseVertical, pulseTrackerHelper: PulseTrackerHelper, isSticker: Boolean,
) {
    // The context is read before the check, so the heading string can be loaded inside the column.
    val context = LocalContext.current
    // Requires a non-empty hours list. A null info, a null list or an empty list all leave the
    // section out.
    if (openingHoursInfo?.openingsHours != null && !openingHoursInfo.openingsHours.isNullOrEmpty()) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            WarpText(
                text = context.resources.getString(R.string.opening_hours),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Title3,
            )
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
            // The accordion gets the tracking values and the whole opening hours info, not just
            // the list.
            OpeningHoursCompanyProfileExpandAccordion(
                adId, isOrganisation, openingHoursInfo, categoryId,
                pulseVertical, pulseTrackerHelper, isSticker = isSticker
            )
        }
    }
}

/**
 * Lists the dealer's selling points as check-icon rows in list order. Duplicate entries are shown
 * once per occurrence.
 */
@Composable
fun WeOfferSection(uniqueSellingPoints: ArrayList<String>?, modifier: Modifier) {

    val context = LocalContext.current
    // Nothing is drawn, including the large spacer, when the list is null or empty.
    uniqueSellingPoints?.let { sellingPoints ->
        if (sellingPoints.isNotEmpty()) {
              Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))
              Column(
                  modifier = modifier,
                  horizontalAlignment = Alignment.Start,
                  verticalArrangement = Arrangement.Top
              ) {
                  WarpText(
                      text = context.resources.getString(R.string.we_offer),
                      color = WarpTheme.colors.text.default,
                      style = WarpTextStyle.Title3,
                  )
                  Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
                  // Each selling point becomes one InfoRow in the plain body style.
                  sellingPoints.forEach { service ->
                      InfoRow(
                          text = service,
                          warpIcon = WarpResources.icons.check,
                          style = WarpTextStyle.Body,
                      )
                  }
              }
          }
        }
}

/**
 * Shows the company registration number next to a short link to its registration page, and under
 * them the dsaAcceptedText when isSticker is true. The caller's modifier is applied to the inner
 * row and not to the outer column.
 */
@Composable
fun CvrSection(
    modifier: Modifier, dealerBrandingPage: OrganisationData?, openExternalLink: (url: String) -> Unit, adId: Long?,
    isOrganisation: Boolean?, categoryId: String?,
    pulseVertical: PulseVertical, pulseTrackerHelper: PulseTrackerHelper, isSticker: Boolean,
) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The registration number is drawn only when present. The row can still hold the
            // spacer and the link without it.
            dealerBrandingPage?.companyRegistration?.registrationNumber?.let { regNum ->
                WarpText(
                    regNum,
                    style = WarpTextStyle.Body,
                )
            }

            // This 4 dp gap is always composed, even when there is no registration number.
            Spacer(Modifier.width(4.dp))

            // The link needs both a non-empty url and a short link title. Missing either one
            // leaves only the number.
            val linkUrl = dealerBrandingPage?.companyRegistration?.registrationNumberLinkUrl
            if (linkUrl != null && linkUrl.isNotEmpty()) {
                // The click opens the url through the caller's lambda, then tracks with position
                // "Overview".
                dealerBrandingPage.companyRegistration?.registrationNumberShortLinkTitle?.let { shortLink ->
                    WarpLink(
                        text = shortLink,
                        onClick = {
                            openExternalLink(linkUrl)
                            pulseTrackerHelper.track(
                                MotorTrackingImpl.trackClickOnDealerRegistrationNumber(
                                    adId,
                                    linkUrl,
                                    pulseVertical,
                                    isOrganisation,
                                    categoryId,
                                    "Overview"
                                )
                            )
                        },
                        style = WarpTextStyle.Body,
                        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                    )
                }
            }
        }

        // Only callers that pass isSticker as true get the dsaAcceptedText line in the detail
        // style.
        if (isSticker) {
            dealerBrandingPage?.dsaAcceptedText?.let {
                WarpText(
                    it,
                    style = WarpTextStyle.Detail,
                )
            }
        }
    }
}

/**
 * Draws one line with a small icon, an 8 dp gap and text in the given style, with 4 dp vertical
 * padding. AuthorizedDealerSection and WeOfferSection use it for every entry.
 */
@Composable
fun InfoRow(text: String, warpIcon: WarpIconResource, style: WarpTextStyle) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.padding(vertical = 4.dp)
    ) {
        WarpIcon(
            icon = warpIcon,
            size = FinnTheme.dimensions.iconSizeSmall
        )
        Spacer(modifier = Modifier.width(8.dp))
        WarpText(
            text = text,
            color = WarpTheme.colors.text.default,
            style = style,
        )
    }
}
