/*
 * Renders a dealer's branding page as one vertically scrolling column under a top bar with close
 * and share actions. The composable starts the fetch itself when it enters composition and then
 * only reads the view model's companyBranding state, choosing between a loading view, an error
 * view with retry, and the full page. On success the page shows, in order, the cover image, logo,
 * name, contact and company sections, the latest-ads rows, the image gallery, the team, other
 * locations and the dealer group ad rows. Clicks either call view model helpers to dial or open
 * links, or navigate through the app navigator to an item page or a search list, and several also
 * send a tracking event through the view model's pulse tracker helper. Two remembered values, a
 * fullscreen flag and a selected image index, are the only local UI state and link the inline
 * gallery to the fullscreen viewer.
 */
package com.oblera.nmp.mobility.itempage.dealer

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.oblera.nmp.companyprofile.R as CompanyProfileR
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.Resource
import com.oblera.nmp.mobility.itempage.components.AutoCheckCard
import com.oblera.nmp.mobility.itempage.components.AuthorizedDealerSection
import com.oblera.nmp.mobility.itempage.components.CvrSection
import com.oblera.nmp.mobility.itempage.components.LinksSection
import com.oblera.nmp.mobility.itempage.components.MemberAssociationInfo
import com.oblera.nmp.mobility.itempage.components.OpeningHoursSection
import com.oblera.nmp.mobility.itempage.components.TeamSection
import com.oblera.nmp.mobility.itempage.components.VisitUsSection
import com.oblera.nmp.mobility.itempage.components.WeOfferSection
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.oblera.nmp.mobility.itempage.navigation.MobilityItemPageScreens
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.dna.R as DnaR
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchutils.toSearchKey
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme
import unnamed.ExpandableText

/**
 * Builds the page for the organisation orgId. adType is used only to derive the tracking vertical.
 * itemId is the ad the page was opened from and goes into the share intent and the share and
 * see-all tracking. trackingEnabled and categoryTracking are passed to sections as their
 * isOrganisation and category values. onBackPressed is wired to the close icon. The modifier
 * parameter goes on the scrolling column and is also reused as the base modifier of every
 * horizontal ad and location row.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
@Composable
fun DealerBrandingPage(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
    orgId: Long,
    adType: String,
    itemId: Long,
    trackingEnabled: Boolean,
    categoryTracking: String
) {
    // The click lambdas below capture this context to build the share intent, read strings, make
    // Glide requests, dial, open links and navigate.
    val context = LocalContext.current
    // koinViewModel returns the instance held by the current ViewModelStoreOwner, so
    // recompositions and the retry action work on the same view model and read the same
    // companyBranding state.
    val viewModel: DealerBrandingViewModel = koinViewModel<DealerBrandingViewModel>()

    // True while the fullscreen image viewer is open. It is kept by remember across recompositions
    // only, so it is not restored after the composition is recreated.
    var showFullscreen by remember { mutableStateOf(false) }
    // Index of the gallery image the fullscreen viewer opens on. It starts at 0 and is set in the
    // same gallery click that sets the flag above.
    var selectedImage by remember { mutableIntStateOf(0) }
    // Because the key is Unit, the fetch starts once when the page enters composition and is not
    // repeated on recomposition. A new orgId passed while the page stays composed does not restart
    // it. Only the error view's retry calls the same method again.
    LaunchedEffect(Unit) {
        viewModel.getDealersBrandingInfo(orgId)
    }
    // Recomputed from adType on every recomposition. The same value goes to the share intent, the
    // ad cards and every tracking call, so all of them report one vertical.
    val vertical = PulseVerticalHelper.verticalFromAdType(adType)
    // collectAsState subscribes to the view model's flow, so each new Resource recomposes the when
    // below. The share action reads this delegated value again at tap time, so it always sees the
    // latest resource.
    val companyBranding by viewModel.companyBranding.collectAsState()
    NMPTheme {
        // The top bar sits outside the resource switch, so the close and share icons stay usable
        // during loading and after an error.
        WarpScaffold(
            topBar = {
                WarpTopAppBar(
                    title = "",
                    modifier = Modifier
                        .shadow(WarpTheme.dimensions.shadowSmall),
                    navigationIcon = {
                        IconButton(
                            onClick = onBackPressed,
                            content = {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = null,
                                )
                            }
                        )
                    },
                    actions = {
                        IconButton(onClick = {
                            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                // Plain-text share whose only payload is the branding page link.
                                // The message string and the tracking vertical are added by
                                // createShareIntent together with itemId.
                                type = "text/plain"
                                // Read when the share icon is tapped, from whichever resource is
                                // current then. If that resource has no data, no organisation data
                                // or no branding page link, the extra is put as null.
                                val linkUrl =
                                    companyBranding.data?.organisationData?.dealerBrandingPage?.linkUrl
                                putExtra(Intent.EXTRA_TEXT, linkUrl)
                            }
                            val message = context.getString(DnaR.string.share_the_classified_ad)
                            val share =
                                shareIntent.createShareIntent(
                                    context,
                                    itemId,
                                    message,
                                    vertical
                                )
                            ActivityUtils.safeStartActivity(
                                context,
                                share
                            )
                            viewModel.pulseTrackerHelper.track(
                                ShareTracking.trackClickOpenShare(
                                    itemId,
                                    vertical
                                )
                            )
                        }) {
                            Icon(
                                imageVector = Icons.Default.Share,
                                contentDescription = null,
                            )
                        }
                    }
                )
            },
        ) { padding ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        top = padding.calculateTopPadding(),
                        bottom = padding.calculateBottomPadding()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Binding the state to resource lets each branch smart-cast it. Success builds the
                // page. Error shows a full-size load-failed state, wrapping the resource message
                // in a Throwable for getErrorDescriptionWithCode, and its retry calls
                // getDealersBrandingInfo(orgId) again. Loading shows a full-size spinner.
                when (val resource = companyBranding) {
                    is Resource.Success -> {
                        // data and organisationData are nullable even on Success, so every field
                        // below is read through safe calls. A missing part either hides its block
                        // behind a check or is passed on as null to a section.
                        val data = resource.data
                        val orgInfo = data?.organisationData
                        // This call runs in an effect keyed on the resource, so it is sent once
                        // per loaded result, not each time the Success branch recomposes.
                        LaunchedEffect(resource) {
                            // Sent once the data has arrived, with orgId converted to text. The
                            // dealer name goes through toString, which yields the text null when
                            // the name is missing.
                            viewModel.pulseTrackerHelper.track(
                                MotorTrackingImpl.trackMobilityViewDealersBrandingPage(
                                    vertical = vertical,
                                    orgId = orgId.toString(),
                                    dealerName = orgInfo?.name.toString()
                                )
                            )
                        }

                        // The cover banner is optional. When the URL is null or empty the whole
                        // 180 dp box is skipped, so the logo starts right under the top bar
                        // padding.
                        val imageUrl =
                            orgInfo?.coverImageUrl
                        if (imageUrl.isNotNullOrEmpty()) {

                            Box(
                                modifier = Modifier.height(180.dp).fillMaxWidth(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // ContentScale.Crop fills the fixed 180 dp height across the full
                                // width and cuts off whatever does not match that ratio. The Glide
                                // request is built as a drawable with fitCenter applied to the
                                // decoded image.
                                GlideImage(
                                    imageModel = imageUrl,
                                    modifier = Modifier
                                        .height(180.dp)
                                        .fillMaxSize()
                                        .fillMaxWidth(),
                                    requestBuilder = {
                                        Glide.with(context)
                                            .asDrawable()
                                            .fitCenter()
                                    },
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }

                        // Logo container. The larger top padding keeps the logo clear of the
                        // banner or the top bar, and the horizontal padding lines it up with the
                        // text blocks below.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = WarpDimensions.space2,
                                    top = FinnTheme.dimensions.paddingMediumLarge,
                                    end = WarpDimensions.space2,
                                    bottom = FinnTheme.dimensions.paddingMedium
                                ), contentAlignment = Alignment.TopStart
                        ) {
                            // The logo is held to at most 56 dp high and 224 dp wide.
                            // ContentScale.Fit with CenterStart keeps its aspect ratio and aligns
                            // it to the left edge. override(1024) fixes the pixel size Glide
                            // decodes to instead of the view's size.
                            GlideImage(
                                imageModel = orgInfo?.companyLogoUrl,
                                modifier = Modifier
                                    .heightIn(min = 0.dp, max = 56.dp)
                                    .widthIn(min = 0.dp, max = 224.dp),
                                requestBuilder = {
                                    Glide.with(context)
                                        .asDrawable()
                                        .fitCenter()
                                        .override(1024)
                                },
                                alignment = Alignment.CenterStart,
                                contentScale =
                                ContentScale.Fit,
                            )
                        }
                        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingSmall))
                        // Dealer name, cut to two lines with an ellipsis. Because it uses toString
                        // on a nullable value, a missing name is drawn as the text null.
                        WarpText(
                            text = orgInfo?.name.toString(),
                            modifier = Modifier
                                .padding(
                                    start = WarpDimensions.space2,
                                    end = WarpDimensions.space2
                                ),
                            style = WarpTextStyle.Title3,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The CVR section receives the whole organisation data. Its link callback
                        // opens the company registration link URL through the view model with the
                        // same context. isSticker is false here, while the opening hours section
                        // further down passes true.
                        CvrSection(
                            modifier = Modifier.padding(
                                start = WarpDimensions.space2,
                                end = WarpDimensions.space2
                            ),
                            dealerBrandingPage = orgInfo,
                            openExternalLink = {
                                viewModel.openExternalUri(
                                    context,
                                    orgInfo?.companyRegistration?.registrationNumberLinkUrl.toString()
                                )
                            },
                            adId = itemId,
                            isOrganisation = trackingEnabled,
                            categoryId = categoryTracking,
                            pulseVertical = vertical,
                            pulseTrackerHelper = viewModel.pulseTrackerHelper,
                            isSticker = false
                        )
                        // The duration text is drawn only when present. It has start padding only,
                        // unlike the neighbouring blocks that pad both sides.
                        orgInfo?.dealerDurationText?.let {
                            WarpText(
                                text = it,
                                modifier = Modifier
                                    .padding(
                                        start = WarpDimensions.space2
                                    ),
                                style = WarpTextStyle.Body,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // Full-width secondary call button, drawn whether or not a phone number
                        // exists. A tap first asks the view model to call the number, then tracks
                        // the click with orgId, the number, the vertical and the category. The
                        // number is converted with toString in both calls.
                        WarpButton(
                            text = context.resources.getString(CompanyProfileR.string.companyprofile_call),
                            onClick = {
                                viewModel.callDealer(
                                    context,
                                    orgInfo?.phoneNumber.toString()
                                )
                                viewModel.pulseTrackerHelper.track(
                                    MotorTrackingImpl.trackClickOnCallNumber(
                                        orgId.toString(),
                                        orgInfo?.phoneNumber.toString(),
                                        vertical,
                                        categoryTracking
                                    )
                                )
                            },
                            modifier = Modifier
                                .padding(
                                    start = WarpDimensions.space2,
                                    top = WarpTheme.dimensions.space3,
                                    end = WarpDimensions.space2,
                                    bottom = WarpTheme.dimensions.space3
                                )
                                .fillMaxWidth(),
                            style = WarpButtonStyle.Secondary
                        )

                        // The description block appears only for a non-empty description. Its
                        // first five arguments are positional, and the expandable text uses them
                        // for its own tracking. The show-more and show-less labels come from this
                        // module's resources.
                        if (orgInfo?.description.isNotNullOrEmpty()) {
                            ExpandableText(
                                categoryTracking,
                                itemId,
                                trackingEnabled,
                                vertical,
                                viewModel.pulseTrackerHelper,
                                text = orgInfo?.description.toString(),
                                modifier = Modifier.padding(
                                    start = WarpDimensions.space2,
                                    end = WarpDimensions.space2
                                ),
                                style = WarpTextStyle.Body,
                                showMoreText = stringResource(id = R.string.show_more_info),
                                showLessText = stringResource(id = R.string.show_less_info)
                            )
                        }
                        // Always composed, and it receives the selling points list even when that
                        // list is null. Any handling of empty or missing entries is left to the
                        // section.
                        WeOfferSection(
                            orgInfo?.uniqueSellingPoints,
                            modifier = Modifier.padding(
                                start = WarpDimensions.space2,
                                end = WarpDimensions.space2
                            )
                        )
                        // Each association is drawn as a spacer, a 0.5 dp divider and then its
                        // info block, so the divider always sits above the entry. A null list
                        // draws nothing. A tap opens that association's link URL through the view
                        // model.
                        orgInfo?.memberAssociations?.let { associations ->
                            associations.forEach { association ->
                                Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
                                HorizontalDivider(
                                    thickness = 0.5.dp
                                )
                                MemberAssociationInfo(
                                    association.logo,
                                    association.title,
                                    association.description,
                                    linkText = association.link?.text,
                                    onClick = {
                                        viewModel.openExternalUri(
                                            context,
                                            association.link?.url.toString()
                                        )
                                    }
                                )
                            }
                        }

                        // The card needs a highlight object with a non-empty title. A highlight
                        // whose title is null or empty draws nothing, even if it has a logo or
                        // description.
                        orgInfo?.safetyElements?.highlight?.let {
                            if (it.title.isNotNullOrEmpty()) {
                                AutoCheckCard(it.logoUrl, it.title, it.description)
                            }
                        }

                        // Always composed with the possibly null authorized-brand data, so the
                        // section decides what to draw when it is missing.
                        AuthorizedDealerSection(
                            orgInfo?.authorizedBrandDealer, modifier =
                            Modifier.padding(
                                start = WarpDimensions.space2,
                                end = WarpDimensions.space2
                            )
                        )
                        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))
                        // location1 is passed as null and only the organisation location is given.
                        // The position label "Branding Page" is the same string the see-all button
                        // clicks send further down.
                        VisitUsSection(
                            modifier = Modifier
                                .padding(
                                    start = WarpDimensions.space2,
                                    end = WarpDimensions.space2
                                ),
                            location = orgInfo?.location,
                            location1 = null,
                            pulseVertical = vertical,
                            pulseTrackerHelper = viewModel.pulseTrackerHelper,
                            adId = itemId,
                            isOrganisation = trackingEnabled,
                            categoryId = categoryTracking,
                            positionForTracking = "Branding Page"
                        )
                        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))
                        // The opening hours info is passed as it is, possibly null, along with the
                        // same tracking values the other sections get.
                        OpeningHoursSection(
                            modifier = Modifier
                                .padding(
                                    start = WarpDimensions.space2,
                                    end = WarpDimensions.space2
                                ),
                            adId = itemId,
                            isOrganisation = trackingEnabled,
                            categoryId = categoryTracking,
                            openingHoursInfo = orgInfo?.openingHoursInfo,
                            pulseVertical = vertical,
                            pulseTrackerHelper = viewModel.pulseTrackerHelper,
                            isSticker = true
                        )
                        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))
                        // Read once in this branch and captured by the callback, so a tap opens
                        // the home page URL that was current when the branch last composed.
                        val linkUrl = orgInfo?.homePage?.linkUrl
                        if (linkUrl.isNotNullOrEmpty()) {
                            // Shown only for a non-empty home page URL. The link title is passed
                            // as an empty string and similarAdsFrom as null, so the section gets
                            // the rest of its display data from the organisation data.
                            LinksSection(
                                modifier = Modifier.padding(
                                    start = WarpDimensions.space2,
                                    end = WarpDimensions.space2
                                ),
                                openExternalLink = {
                                    viewModel.openExternalUri(context, linkUrl.toString())
                                },
                                linkTitle = "",
                                dealerBrandingPage = orgInfo,
                                adId = itemId,
                                isOrganisation = trackingEnabled,
                                categoryTracking = categoryTracking,
                                pulseVertical = vertical,
                                pulseTrackerHelper = viewModel.pulseTrackerHelper,
                                similarAdsFrom = null
                            )
                        }

                        // Each entry of latestAds becomes an optional heading, a horizontal row of
                        // ad cards and, under the rules below, one see-all button. The whole block
                        // is skipped when the list is null or empty.
                        val listOfLatestAds = data?.latestAds
                        if (listOfLatestAds.isNotNullOrEmpty()) {
                            // Holds the entry count and bounds buttonIndex. Once buttonIndex
                            // reaches this value, no further entry is read for a button, which
                            // keeps the indexed access below inside the list.
                            val relementsUntilButton = listOfLatestAds?.size
                            // Advances only when a link button is shown
                            var buttonIndex = 0
                            // The loop runs during composition. buttonIndex is therefore a plain
                            // local that restarts at 0 on every recomposition, and the buttons are
                            // worked out again from scratch each time.
                            listOfLatestAds?.forEach {
                                it.heading?.let { heading ->
                                    WarpText(
                                        text = heading,
                                        modifier = Modifier
                                            .padding(
                                                start = WarpTheme.dimensions.space2,
                                                top = WarpTheme.dimensions.space2,
                                                bottom = WarpTheme.dimensions.space2,
                                            )
                                            .fillMaxWidth(),
                                        color = WarpTheme.colors.text.default,
                                        style = WarpTextStyle.Title3
                                    )
                                }
                                // Each entry gets its own LazyRow. A horizontal lazy list can sit
                                // inside the vertically scrolled column because the two scroll in
                                // different directions.
                                LazyRow(
                                    modifier = modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = WarpDimensions.space2,
                                            top = WarpTheme.dimensions.space1
                                        ),
                                    contentPadding = PaddingValues(
                                        start = WarpTheme.dimensions.space05,
                                        end = WarpTheme.dimensions.space05,
                                    ),
                                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                                ) {
                                    // Inside items, the lambda parameter it is the card position
                                    // and shadows the outer entry, so sp[it] is the ad for that
                                    // card. An entry whose ads list is null yields an empty row.
                                    it.ads?.let { sp ->
                                        items(sp.size) {
                                            sp[it].apply {
                                                // A tap opens the ad's item page only when adId is
                                                // present. The newest-ad tracking event is sent in
                                                // every case, with the image URL, the title
                                                // converted with toString, and an empty element type
                                                // and position.
                                                CarAdCard(
                                                    imageUrl = imageUrl,
                                                    price = price,
                                                    title = title,
                                                    subTitle = subTitle,
                                                    adId = adId,
                                                    vertical = vertical,
                                                    onClick = {
                                                        adId?.let { adId ->
                                                            context.getNavigator().set(
                                                                context,
                                                                MobilityItemPageScreens.MobilityItemPage(
                                                                    adId
                                                                )
                                                            )
                                                        }
                                                        viewModel.pulseTrackerHelper.track(
                                                            MotorTrackingImpl.trackClickOnNewestAd(
                                                                adId = adId,
                                                                url = imageUrl,
                                                                vertical = vertical,
                                                                listingTypePro = true,
                                                                category = categoryTracking,
                                                                objectElementType = "",
                                                                position = "",
                                                                adTitle = title.toString()
                                                            )
                                                        )
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                                // Fixed gap after each ad row, drawn whether or not a heading or
                                // button belongs to the entry.
                                Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))

                                // The button under a row is built from the entry at buttonIndex,
                                // not from the entry being looped over. buttonIndex moves on only
                                // when that entry has a link title. Example with three entries
                                // that all have titles: the rows show the buttons of entries 0, 1
                                // and 2 in turn. If entry 0 has no title, no button is drawn, and
                                // every later row checks entry 0 again.
                                if (relementsUntilButton != buttonIndex) {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // The non-null assertion holds because the list was
                                        // checked for null or empty above. On tap, the see-all
                                        // click is tracked first. Then the first entry whose link
                                        // title matches, ignoring case, supplies the query params,
                                        // and that entry always exists because the title came from
                                        // this list. Only the first query param is kept: [(k1,
                                        // v1), (k2, v2)] becomes {k1: [v1]}, and no params give an
                                        // empty key mapped to a list holding one empty string. The
                                        // search list opens only when the entry's search key
                                        // converts to a non-null value.
                                        listOfLatestAds!![buttonIndex].linkTitle?.let { linkTitle ->
                                            buttonIndex++
                                            WarpButton(
                                                text = linkTitle,
                                                onClick = {
                                                    viewModel.pulseTrackerHelper.track(
                                                        MotorTrackingImpl.trackClickSeeAllXListings(
                                                            itemId,
                                                            vertical,
                                                            true,
                                                            "Branding Page",
                                                            categoryTracking
                                                        )
                                                    )
                                                    val queryParams =
                                                        listOfLatestAds.firstOrNull { ad ->
                                                            ad.linkTitle.equals(linkTitle, ignoreCase = true)
                                                        }?.searchPageUrlQueryParams
                                                    val searchParams = mapOf(
                                                        (queryParams?.firstOrNull()?.key ?: "") to
                                                            listOf(queryParams?.firstOrNull()?.value ?: "")
                                                    )
                                                    val index = listOfLatestAds.indexOfFirst { ad ->
                                                        ad.linkTitle.equals(linkTitle, ignoreCase = true)
                                                    }
                                                    val search = Pair(
                                                        searchParams,
                                                        listOfLatestAds[index].searchKey?.toSearchKey()
                                                    )
                                                    listOfLatestAds[index].searchKey?.toSearchKey()?.let { searchKey ->
                                                        context.getNavigator().set(
                                                            context,
                                                            GlobalScreens.SearchList(search.first, searchKey, true)
                                                        )
                                                    }
                                                },
                                                modifier = Modifier
                                                    .padding(WarpTheme.dimensions.space2)
                                                    .fillMaxWidth(),
                                                style = WarpButtonStyle.Secondary
                                            )
                                        }
                                    }
                                }

                            }
                        }

                        // Each gallery URL is converted with toString. orEmpty turns a missing
                        // gallery into an empty list, so the gallery and the viewer are both
                        // skipped.
                        val listOfImages = data?.imageGallery?.map { it.url.toString() }.orEmpty()
                        if (listOfImages.isNotEmpty()) {
                            // A tap stores the tapped index and raises the fullscreen flag in the
                            // same callback. Both values are remembered at the top of the page, so
                            // the next recomposition opens the viewer on that image.
                            DealerImageGallery(
                                listOfImages,
                                onImageClick = { index ->
                                    showFullscreen = true
                                    selectedImage = index
                                }
                            )
                            // The viewer is composed only inside this branch and only while the
                            // flag is set. Dismissing it clears the flag but leaves selectedImage
                            // as it was, and the next tap overwrites it.
                            if (showFullscreen) {
                                FullscreenImageGallery(
                                    images = listOfImages,
                                    initialPage = selectedImage,
                                    onDismiss = { showFullscreen = false }
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))

                        // The team section and the spacer after it appear only when the sales
                        // persons list is non-empty. Without it, only the fixed spacer above
                        // stays.
                        if (data?.salesPersons.isNotNullOrEmpty()) {
                            TeamSection(
                                stringResource(id = CompanyProfileR.string.companyprofile_meet_the_team),
                                data?.salesPersons
                            )
                            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))
                        }

                        val listOfOtherLocations = data?.otherLocations
                        // The other-locations block appears only for a non-empty list. Its header
                        // and its row sit in two separate infoSubtle surfaces, which together give
                        // the block one continuous subtle background.
                        if (listOfOtherLocations.isNotNullOrEmpty()) {
                            Surface(
                                color = WarpTheme.colors.background.infoSubtle
                            ) {
                                // The count is the list size, so three locations produce the
                                // header Andre afdelinger (3).
                                WarpText(
                                    text = "Andre afdelinger (${listOfOtherLocations?.size})",
                                    modifier = Modifier
                                        .padding(
                                            start = WarpTheme.dimensions.space2,
                                            top = WarpTheme.dimensions.space2,
                                            bottom = WarpTheme.dimensions.space2
                                        )
                                        .fillMaxWidth(),
                                    color = WarpTheme.colors.text.default,
                                    style = WarpTextStyle.Title3
                                )
                            }

                            Surface(
                                color = WarpTheme.colors.background.infoSubtle
                            ) {
                                LazyRow(
                                    modifier = modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = WarpDimensions.space2,
                                            top = WarpTheme.dimensions.space1
                                        ),
                                    contentPadding = PaddingValues(
                                        start = WarpTheme.dimensions.space05,
                                        end = WarpTheme.dimensions.space05,
                                    ),
                                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                                ) {
                                    // The non-null assertion holds after the non-empty check
                                    // above. Each item receives the whole list and its own index
                                    // instead of the element, plus the resource, view model and
                                    // context. categoryTracking is passed under the adType name.
                                    itemsIndexed(listOfOtherLocations!!) { index, _ ->
                                        OtherLocationItem(
                                            listOfOtherLocations = listOfOtherLocations,
                                            index = index,
                                            resource = resource,
                                            viewModel = viewModel,
                                            context = context,
                                            itemId = itemId,
                                            vertical = vertical,
                                            adType = categoryTracking
                                        )
                                    }
                                }
                            }
                        }

                        // Works like the latest-ads block above, except that every heading, row
                        // and button is wrapped in an infoSubtle surface. It is skipped when the
                        // list is null or empty.
                        val listDealerGroupAds = data?.latestDealerGroupAds
                        if (listDealerGroupAds.isNotNullOrEmpty()) {
                            // The bound for this block's own buttonIndex, which also restarts at
                            // 0, so positions used in the latest-ads block have no effect here.
                            val relementsUntilButton = listDealerGroupAds?.size
                            // Advances only when a link button is shown
                            var buttonIndex = 0
                            listDealerGroupAds?.forEach {
                                it.heading?.let { heading ->
                                    Surface(
                                        color = WarpTheme.colors.background.infoSubtle
                                    ) {
                                        WarpText(
                                            text = heading,
                                            modifier = Modifier
                                                .padding(
                                                    start = WarpTheme.dimensions.space2,
                                                    top = WarpTheme.dimensions.space2,
                                                    bottom = WarpTheme.dimensions.space2
                                                )
                                                .fillMaxWidth(),
                                            color = WarpTheme.colors.text.default,
                                            style = WarpTextStyle.Title3
                                        )
                                    }
                                }

                                Surface(
                                    color = WarpTheme.colors.background.infoSubtle
                                ) {
                                    LazyRow(
                                        modifier = modifier
                                            .fillMaxWidth()
                                            .padding(
                                                start = WarpDimensions.space2,
                                                top = WarpTheme.dimensions.space1
                                            ),
                                        contentPadding = PaddingValues(
                                            start = WarpTheme.dimensions.space05,
                                            end = WarpTheme.dimensions.space05,
                                        ),
                                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                                    ) {
                                        // As above, it inside items is the card position. A null
                                        // ads list leaves the row empty while its surface and
                                        // spacer are still drawn.
                                        it.ads?.let { sp ->
                                            items(sp.size) {
                                                sp[it].apply {

                                                    // A tap navigates only when adId exists, while the
                                                    // newest-ad tracking event is always sent, using the
                                                    // same arguments as the latest-ads cards.
                                                    CarAdCard(
                                                        imageUrl = imageUrl,
                                                        price = price,
                                                        title = title,
                                                        subTitle = subTitle,
                                                        adId = adId,
                                                        vertical = vertical,
                                                        onClick = {
                                                            adId?.let { adId ->
                                                                context.getNavigator().set(
                                                                    context,
                                                                    MobilityItemPageScreens.MobilityItemPage(
                                                                        adId
                                                                    )
                                                                )
                                                            }
                                                            viewModel.pulseTrackerHelper.track(
                                                                MotorTrackingImpl.trackClickOnNewestAd(
                                                                    adId = adId,
                                                                    url = imageUrl,
                                                                    vertical = vertical,
                                                                    listingTypePro = true,
                                                                    category = categoryTracking,
                                                                    objectElementType = "",
                                                                    position = "",
                                                                    adTitle = title.toString()
                                                                )
                                                            )
                                                        }
                                                    )
                                                }
                                            }

                                        }

                                    }
                                    // This spacer sits inside the row's surface, so the gap below
                                    // the row keeps the subtle background.
                                    Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingLarge))
                                }

                                // Uses the same rule as the latest-ads button: the entry at
                                // buttonIndex supplies the title, and the index advances only when
                                // that title exists.
                                if (relementsUntilButton != buttonIndex) {
                                    Surface(
                                        color = WarpTheme.colors.background.infoSubtle
                                    ) {
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            // The non-null assertion holds after the non-empty
                                            // check above. The tap handler matches the latest-ads
                                            // version: it tracks the see-all click, keeps only the
                                            // first query param, finds the matching entry ignoring
                                            // case, and opens the search list only for a non-null
                                            // converted search key.
                                            listDealerGroupAds!![buttonIndex].linkTitle?.let { linkTitle ->
                                                buttonIndex++
                                                WarpButton(
                                                    text = linkTitle,
                                                    onClick = {
                                                        viewModel.pulseTrackerHelper.track(
                                                            MotorTrackingImpl.trackClickSeeAllXListings(
                                                                itemId,
                                                                vertical,
                                                                true,
                                                                "Branding Page",
                                                                categoryTracking
                                                            )
                                                        )
                                                        val queryParams =
                                                            listDealerGroupAds.firstOrNull { ad ->
                                                                ad.linkTitle.equals(linkTitle, ignoreCase = true)
                                                            }?.searchPageUrlQueryParams
                                                        val searchParams = mapOf(
                                                            (queryParams?.firstOrNull()?.key ?: "") to
                                                                listOf(queryParams?.firstOrNull()?.value ?: "")
                                                        )
                                                        val index = listDealerGroupAds.indexOfFirst { ad ->
                                                            ad.linkTitle.equals(linkTitle, ignoreCase = true)
                                                        }
                                                        val search = Pair(
                                                            searchParams,
                                                            listDealerGroupAds[index].searchKey?.toSearchKey()
                                                        )
                                                        listDealerGroupAds[index].searchKey?.toSearchKey()?.let { searchKey ->
                                                            context.getNavigator().set(
                                                                context,
                                                                GlobalScreens.SearchList(search.first, searchKey, true)
                                                            )
                                                        }
                                                    },
                                                    modifier = Modifier
                                                        .padding(WarpTheme.dimensions.space2)
                                                        .fillMaxWidth(),
                                                    style = WarpButtonStyle.Secondary
                                                )
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }

                    is Resource.Error -> WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.LoadFailed,
                        description = getErrorDescriptionWithCode(
                            context,
                            Throwable(resource.message)
                        ),
                        onRetry = {
                            viewModel.getDealersBrandingInfo(orgId)
                        }
                    )

                    is Resource.Loading -> {
                        // Full-size loading state shown while the resource is Loading. The top bar
                        // stays visible above it.
                        WarpState(
                            modifier = Modifier.fillMaxSize(),
                            type = WarpStateType.Loading,
                        )
                    }
                }
            }
        }
    }
}
