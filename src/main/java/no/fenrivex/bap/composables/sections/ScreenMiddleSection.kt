package no.fenrivex.bap.composables.sections

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.recommerce.shopprofile.util.RecommerceShopProfileBrandConfig
import no.fenrivex.bap.composables.description.DescriptionSection
import no.fenrivex.bap.composables.profile.CompanyProfileAd
import no.fenrivex.bap.composables.profile.ProfileSection
import no.fenrivex.bap.composables.profile.RecommerceShopProfileAd
import no.fenrivex.bap.composables.shipit.ShipItBuyerProtection
import no.fenrivex.bap.composables.shipit.stickybutton.stickyButtonVisibilityModifier
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.objectpage.ShipIt
import no.fenrivex.transactiontorget.objectpage.fiksferdig.BuyerProtection
import no.fenrivex.transactiontorget.objectpage.fiksferdig.FiksFerdigInfoBottomSheetDialogFragment
import no.fenrivex.transactiontorget.objectpage.fiksferdig.ShipItData

/**
 * The middle of the recommerce object page. A shop's ad shows the shop's part (its price, fraud
 * info, buttons and description: the shop card, or the company profile where the brand has no
 * shop cards). Another ad shows its price (none once the ad is disposed of; where the seller ships
 * it, the ship-it panel with its buy-now and make-offer buttons and the link to how shipping works,
 * whose buttons the sticky button repeats once the panel has scrolled off), the seller's profile
 * card, the button that contacts the seller (not on the seller's preview; on the user's own ad it
 * tells so), and the description.
 */
@Composable
fun ScreenMiddleSection(
    context: Context?,
    state: RecommerceObjectPageState,
    bannerPool: BannerPool,
    model: RecommerceViewModel,
    result: RecommerceResult,
    showProfile: (String) -> Unit,
    openContact: (Boolean) -> Unit,
    onMakeOfferButtonClicked: (isAuthorized: Boolean, isOfferDialog: Boolean) -> Unit,
) {
    val ad = result.ad
    val isOwner = (result as? RecommerceResult.Recommerce)?.isOwner == true
    var expanded by remember { mutableStateOf(false) }
    val onFraudLinkClicked: (String) -> Unit = { url -> context?.let { model.openLink(it, url) } }
    Column {
        if (result is RecommerceResult.RecommerceShopProfileAd) {
            if (RecommerceShopProfileBrandConfig.supportsShopProfile()) {
                RecommerceShopProfileAd(result, expanded, { expanded = !expanded }, model::getRecommerceShopProfileViewModel, onFraudLinkClicked)
            } else {
                CompanyProfileAd(ad, result.companyProfile, expanded, { expanded = !expanded }, model::getCompanyProfileViewModel, onFraudLinkClicked)
            }
            return@Column
        }
        val sidebar = (result as? RecommerceResult.Recommerce)?.shippingInfo?.sections?.sidebar
        val optedIn = sidebar?.optedIn
        val contactSeller = sidebar?.contactSeller
        if (ad.disposedText.isNullOrEmpty() && optedIn != null && contactSeller != null) {
            val shipItData = ShipItData(optedIn, contactSeller, result.meta.adId, isOwner, state.isPreview, BuyerProtection.NoActiveBuyerProtection)
            Box(modifier = Modifier.stickyButtonVisibilityModifier(state.stickyCtaButton, model::onStickyCtaButtonChanged)) {
                ShipIt(shipItData = shipItData, performTracking = model.pulseTrackerHelper::track, onMakeOfferButtonClicked = onMakeOfferButtonClicked)
            }
            ShipItBuyerProtection(
                buyerProtection = shipItData.buyerProtection,
                moreInfoText = optedIn.shipItInfo.actions.showOnboarding.text.orEmpty(),
                onClick = { context?.getFragmentManager()?.let { FiksFerdigInfoBottomSheetDialogFragment(optedIn.shipItInfo.onboardingModal).show(it, null) } },
            )
        } else if (ad.disposedText.isNullOrEmpty()) {
            Price(price = ad.price?.toLong(), label = ad.adViewTypeLabel)
        }
        if (result is RecommerceResult.Recommerce && context != null) {
            ProfileSection(
                context = context,
                adResult = result,
                navigateToLogin = model::navigateToLogin,
                onMessageClicked = { openContact(isOwner) },
                seller = null,
                showProfile = showProfile,
                sellerEnabled = !isOwner,
                showTooltip = false,
                onShowTooltip = {},
            )
        }
        if (!state.isPreview) {
            val buttonModifier = Modifier
                .fillMaxWidth()
                .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2)
            WarpButton(
                text = stringResource(no.fenrivex.dna.R.string.send_message),
                onClick = { openContact(isOwner) },
                modifier = buttonModifier,
            )
        }
        DescriptionSection(ad = ad, isDescriptionExpanded = expanded, onDescriptionToggleClicked = { expanded = !expanded })
    }
}

/** The ad's kind (e.g. "For sale") and its price in the brand's currency; no price line without one. */
@Composable
private fun Price(price: Long?, label: String?) {
    val formattedPrice = remember(price) { price.formatBrandCurrency() }
    Column(modifier = Modifier.padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space1)) {
        label?.let { WarpText(text = it, style = WarpTextStyle.BodyStrong) }
        if (formattedPrice.isNotEmpty()) WarpText(text = formattedPrice, style = WarpTextStyle.Title1)
    }
}
