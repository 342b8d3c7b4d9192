/*
 * Builds the lower part of a recommerce ad page as a vertical stack of Compose sections. Each
 * section reads the passed RecommerceResult and sends user actions back to RecommerceViewModel
 * through lambdas and method references, so the sections keep no state of their own beyond
 * remembered derived models. The two advertising slots observe view-model flows and render nothing
 * while their value is null. The result's subtype and the brand's shop-profile support decide
 * whether the page shows a plain address, a legacy company profile or a shop profile bottom.
 */
package no.fenrivex.bap.composables.sections

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import com.oblera.nmp.recommerce.shopprofile.util.RecommerceShopProfileBrandConfig
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Feature
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.breadcrumbs.Breadcrumbs
import no.fenrivex.bap.composables.buyertips.BuyerTips
import no.fenrivex.bap.composables.buyertips.fromBuyersTipsToNumberedList
import no.fenrivex.bap.composables.finance.FinanceLinks
import no.fenrivex.bap.composables.metadata.Address
import no.fenrivex.bap.composables.metadata.FraudLinks
import no.fenrivex.bap.composables.metadata.MetadataTable
import no.fenrivex.bap.composables.metadata.Title
import no.fenrivex.bap.composables.profile.RecommerceShopProfileBottom
import no.fenrivex.bap.composables.suggestions.MoreFromSeller
import no.fenrivex.bap.model.NumberedListType
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.RecommerceResult.Recommerce
import no.fenrivex.bap.model.RecommerceResult.RecommercePreview
import no.fenrivex.bap.model.RecommerceResult.RecommerceShopProfileAd
import no.fenrivex.bap.repository.BuyersTips
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.Meta
import no.fenrivex.suggestions.composables.fashion.FashionEntry
import no.fenrivex.suggestions.composables.fashion.visibilityModifier

@Composable
fun ScreenBottomSection(
    context: Context,
    recommerceViewModel: RecommerceViewModel,
    screenState: RecommerceObjectPageState,
    adResult: RecommerceResult,
    advertisingBannerPool: BannerPool,
    onOpenMapClicked: (AdLocation, String) -> Unit,
) {
    // The sections appear on screen in the order they are called inside this Column.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Method references bind to this view model instance, so the child only sees the functions
        // it needs and not the whole view model.
        AddressAndExtendedShopProfile(
            context,
            adResult,
            onOpenMapClicked,
            recommerceViewModel::getCompanyProfileViewModel,
            recommerceViewModel::onExpandFashion,
            recommerceViewModel::onViewFashionBanner,
        )
        // The report lambda reads bapScreenState.adId when it is tapped, not when it is composed,
        // so it uses whatever id the view model holds at that moment.
        LinksAndInfo(
            recommerceViewModel,
            adResult,
            advertisingBannerPool,
            { recommerceViewModel.onReportClicked(context, recommerceViewModel.bapScreenState.adId) },
            { recommerceViewModel.trackFinanceLink(adResult, it, context) },
        )
        // The shop profile is requested lazily through the getter, and only for shop-profile ads
        // on brands that support it.
        BreadcrumbsAndShopProfile(context, adResult, recommerceViewModel::getRecommerceShopProfileViewModel)

        // Expansion comes from screenState rather than local state, so the toggle callback must
        // lead to a new screenState before the list visibly expands or collapses.
        BuyersTips(
            adResult,
            { recommerceViewModel.openLink(context, it) },
            { recommerceViewModel.onToggleExpandBuyerTips(it) },
            screenState.expandedBuyerTips,
        )

        MoreFromSeller(recommerceViewModel = recommerceViewModel, adResult = adResult)

        // The bottom advertising slot is always the last element and adds nothing while its flow
        // value is null.
        AdvertisingBottomPlacement(recommerceViewModel, advertisingBannerPool)
    }
}

/**
 * Shows an about-this-ad title and, when meta.lastUpdated is present, a table with the ad id and
 * the formatted update time. The caller's modifier is applied to the Title only, not to the outer
 * Column.
 */
@Composable
private fun AboutAdInfo(
    modifier: Modifier = Modifier,
    meta: Meta,
) {
    Column(
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space2,
            vertical = 0.dp,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Title(
            modifier.padding(
                top = WarpTheme.dimensions.space2,
            ),
            text = stringResource(id = R.string.bap_about_ad),
        )
        // With no lastUpdated the table is skipped entirely. If the date formatter returns null,
        // the table still shows, with an empty time.
        meta.lastUpdated?.let { lastUpdated ->
            MetadataTable(
                modifier = Modifier
                    .padding(
                        top = WarpTheme.dimensions.space2,
                    ),
                objectId = meta.adId,
                lastUpdated = DateUtils.toDateAndTime(lastUpdated).orEmpty(),
            )
        }
    }
}

/**
 * Always shows breadcrumbs, then optionally a shop profile bottom underneath them.
 */
@Composable
fun BreadcrumbsAndShopProfile(
    context: Context,
    adResult: RecommerceResult,
    getRecommerceShopProfileViewModel: (RecommerceShopProfileResponse) -> RecommerceShopProfileViewModel,
) {
    Column(
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space1,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Breadcrumbs(context, adResult)
        // This check is the inverse of the one in InitExtendedShopProfile. For a given
        // shop-profile ad, at most one of RecommerceShopProfileBottom and
        // ExtendedProfileBottomLegacy is rendered, depending on supportsShopProfile.
        if (adResult is RecommerceShopProfileAd && RecommerceShopProfileBrandConfig.supportsShopProfile()) {
            adResult.shopProfile?.let {
                // Runs only when shopProfile is non-null; the view model is fetched from the
                // getter with that profile.
                RecommerceShopProfileBottom(getRecommerceShopProfileViewModel.invoke(it))
            }
        }
    }
}

@Composable
fun AdvertisingBottomPlacement(
    viewModel: RecommerceViewModel,
    advertisingBannerPool: BannerPool,
) {
    // Collects the bottom placement flow and wraps its current value, so a null emission removes
    // the slot on the next recomposition.
    val advertisingData by rememberUpdatedState(viewModel.advertisingBottomPlacement.collectAsState().value)
    // It uses larger top padding (space3) than the middle slot (space2).
    advertisingData?.let { data ->
        AdvertisingView(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space2,
                bottom = 0.dp,
            ),
            advertisingData = data,
            pool = advertisingBannerPool,
        )
    }
}

/**
 * Picks the buyer tips by result subtype. Each branch repeats the same call, reading buyersTips
 * from the smart-cast subtype.
 */
@Composable
private fun BuyersTips(
    result: RecommerceResult,
    onLinkClicked: (String) -> Unit,
    onToggleExpanded: (NumberedListType?) -> Unit,
    expandedTips: Boolean,
) {
    when (result) {
        is Recommerce -> {
            RecommerceBuyersTips(result.buyersTips, onLinkClicked, onToggleExpanded, expandedTips)
        }

        is RecommerceShopProfileAd -> {
            RecommerceBuyersTips(result.buyersTips, onLinkClicked, onToggleExpanded, expandedTips)
        }

        is RecommercePreview -> {
            RecommerceBuyersTips(result.buyersTips, onLinkClicked, onToggleExpanded, expandedTips)
        }
    }
}

/**
 * Shop-profile ads go to InitExtendedShopProfile, where the address appears only on the legacy
 * path. Every other result always shows the address, and the fashion entry when its feature flag
 * is on.
 */
@Composable
fun AddressAndExtendedShopProfile(
    context: Context,
    adResult: RecommerceResult,
    onOpenMapClicked: (AdLocation, String) -> Unit,
    getCompanyProfileViewModel: (CompanyProfileModels) -> CompanyProfileViewModel,
    onExpandFashion: (Context) -> Unit,
    onViewFashionBanner: () -> Unit,
) {
    when (adResult) {
        is RecommerceShopProfileAd -> {
            // Adapts the one-argument map callback to the two-argument one by adding the ad title,
            // with a null title sent as an empty string.
            InitExtendedShopProfile(adResult, getCompanyProfileViewModel, onOpenMapClicked = {
                onOpenMapClicked.invoke(it, adResult.ad.title ?: "")
            })
        }

        else -> {
            adResult.ad.location.let {
                // The map callback again gets the tapped location plus the title, or an empty
                // string when the title is null.
                Address(location = it) { location ->
                    onOpenMapClicked.invoke(location, adResult.ad.title ?: "")
                }
            }
            // The fashion entry is controlled by a feature flag. The visibility modifier receives
            // onViewFashionBanner, and the entry receives the expand callback.
            if (Feature.BET_FASHION_ENTRY.isSupported()) {
                FashionEntry(
                    modifier = Modifier
                        .visibilityModifier(onViewFashionBanner)
                        .padding(horizontal = WarpTheme.dimensions.space2, vertical = 0.dp),
                    context = context,
                    onExpandFashion = onExpandFashion,
                )
            }
        }
    }
}

/**
 * Renders, in order, finance links, the about-ad info, the middle advertising slot and the fraud
 * links.
 */
@Composable
fun LinksAndInfo(
    recommerceViewModel: RecommerceViewModel,
    adResult: RecommerceResult,
    advertisingBannerPool: BannerPool,
    onReportClicked: () -> Unit,
    onTrackFinanceLink: (String) -> Unit,
) {
    // Keyed on adResult, so the finance model is rebuilt only when a result that is not equal to
    // the previous one arrives, not on every recomposition.
    val model = remember(adResult) {
        recommerceViewModel.createFinanceLinksModel(adResult)
    }
    // FinanceLinks is skipped when either the model or its financeLinksData is null.
    model?.financeLinksData?.let {
        FinanceLinks(financeLinksData = it, onLinkClicked = onTrackFinanceLink)
    }
    AboutAdInfo(meta = adResult.meta)
    AdvertisingMiddlePlacement(recommerceViewModel, advertisingBannerPool)
    // The tap goes to onReportClicked, which the caller wires to the view model's report action.
    FraudLinks(onTapFraudLink = onReportClicked)
}

/**
 * Same pattern as the bottom slot, but it observes a separate middle-placement flow and uses
 * smaller top padding.
 */
@Composable
fun AdvertisingMiddlePlacement(
    viewModel: RecommerceViewModel,
    advertisingBannerPool: BannerPool,
) {
    // A null value hides this slot without affecting the sections around it.
    val advertisingData by rememberUpdatedState(viewModel.advertisingMiddlePlacement.collectAsState().value)
    advertisingData?.let { data ->
        AdvertisingView(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = 0.dp,
            ),
            advertisingData = data,
            pool = advertisingBannerPool,
        )
    }
}

/**
 * Renders nothing when tips are null or when the conversion to a numbered list yields null.
 */
@Composable
private fun RecommerceBuyersTips(
    buyersTips: BuyersTips?,
    onLinkClicked: (String) -> Unit,
    onToggleExpanded: (NumberedListType?) -> Unit,
    expandedTips: Boolean,
) {
    // The conversion is remembered per tips value, so it reruns only when buyersTips changes.
    buyersTips?.let { tips ->
        remember(tips) { fromBuyersTipsToNumberedList(tips) }?.let { listModel ->
            BuyerTips(
                numberedList = listModel,
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space3,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2,
                    )
                    .fillMaxWidth(),
                onLinkClicked = onLinkClicked,
                onToggleExpand = onToggleExpanded,
                expanded = expandedTips,
            )
        }
    }
}

/**
 * Legacy company-profile path. It draws the address and the extended profile only when the brand
 * lacks shop-profile support and the ad carries a companyProfile. Otherwise this composable shows
 * nothing, not even the address.
 */
@Composable
private fun InitExtendedShopProfile(
    ad: RecommerceShopProfileAd,
    getCompanyProfileViewModel: (CompanyProfileModels) -> CompanyProfileViewModel,
    onOpenMapClicked: (AdLocation) -> Unit,
) {
    val profile = ad.companyProfile
    if (!RecommerceShopProfileBrandConfig.supportsShopProfile() && profile != null) {
        // The company profile view model is requested only inside this branch, so no view model is
        // fetched when nothing is shown.
        val companyProfileViewModel: CompanyProfileViewModel = getCompanyProfileViewModel(profile)
        val location = ad.ad.location
        Address(
            location = location,
            onOpenMapClicked = onOpenMapClicked,
        )

        // The bottom padding matches the space before the following LinksAndInfo content, and the
        // profile is driven entirely by the fetched view model.
        ExtendedProfileBottomLegacy(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = 0.dp,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2,
            ),
            viewModel = companyProfileViewModel,
        )
    }
}
