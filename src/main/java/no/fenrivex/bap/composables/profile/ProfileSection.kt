/*
 * Builds the Compose UI for the seller and profile parts of an ad page. ProfileSection draws
 * ProfileWithTooltip and, when a seller is given, a send-message box below it. ProfileWithTooltip
 * wraps ProfileAnchor in a TooltipContainer. For private users it also tracks whether the anchor
 * is fully on screen and reports that through onShowTooltip, while the caller decides through
 * showTooltip whether the tooltip appears. ProfileAnchor supplies a ViewModelStoreOwner from Koin
 * so ProfileCard can reach its view models. RecommerceShopProfileAd and CompanyProfileAd stack
 * price, fraud info, profile or CTA views and the description, getting view models from factories
 * the caller passes in.
 */
package no.fenrivex.bap.composables.profile

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.oblera.nmp.TooltipContainer
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.basicprofile.BasicProfileView
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.profile.card.ProfileCard
import com.oblera.nmp.profile.card.ProfileCardEvent
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import com.oblera.nmp.recommerce.shopprofile.ui.MainCtaButton
import com.oblera.nmp.recommerce.shopprofile.ui.RecommerceShopProfileView
import com.oblera.nmp.recommerce.shopprofile.ui.SecondaryCtaButton
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.description.DescriptionSection
import no.fenrivex.bap.composables.fraud.FraudInfo
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.objectpage.Price
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItSendMessageBox
import org.koin.mp.KoinPlatformTools

/**
 * Shows the profile card for the ad in meta and turns card events into the caller's login or
 * open-profile callbacks.
 */
@Composable
fun ProfileAnchor(
    modifier: Modifier = Modifier,
    context: Context,
    meta: Meta,
    showProfile: (userId: String) -> Unit,
    navigateToLogin: (Context) -> Unit,
) {
    // Resolve the ViewModelStoreOwner from the context's Koin scope, falling back to the root scope.
    val viewModelStoreOwner: ViewModelStoreOwner? = getKoinScope(context)?.get<ViewModelStoreOwner>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ViewModelStoreOwner>()

    // The cast gives the provider the non-null owner type it needs, so ProfileCard and its
    // children resolve view models against the owner found through Koin rather than the
    // surrounding one.
    CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner as ViewModelStoreOwner) {
        NMPTheme {
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // The bottom padding is zero, so the next element sets the gap below the card. The
                // onEvent lambda is remembered with navigateToLogin, context and showProfile as
                // keys, so ProfileCard keeps the same instance across recompositions until one of
                // these changes.
                ProfileCard(
                    values = PaddingValues(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = 0.dp,
                    ),
                    adId = meta.adId.toString(),
                    onEvent =
                        remember(
                            navigateToLogin,
                            context,
                            showProfile,
                        ) {
                            {
                                // A login click passes the captured context back to
                                // navigateToLogin, and an open-profile event forwards only the
                                // userId carried by the event.
                                when (it) {
                                    ProfileCardEvent.LoginClicked -> {
                                        navigateToLogin(context)
                                    }

                                    is ProfileCardEvent.OpenProfile -> {
                                        showProfile(it.userId)
                                    }
                                }
                            }
                        },
                )
            }
        }
    }
}

/**
 * Draws the profile row first and then, only when seller is non-null, a full-width send-message
 * box padded on the start, top and end.
 */
@Composable
fun ProfileSection(
    context: Context,
    adResult: RecommerceResult.Recommerce,
    navigateToLogin: (Context) -> Unit,
    onMessageClicked: (Boolean) -> Unit,
    seller: ContactSeller?,
    showProfile: (userId: String) -> Unit,
    sellerEnabled: Boolean,
    showTooltip: Boolean,
    onShowTooltip: (Boolean) -> Unit,
) {
    val meta = adResult.meta

    val userVisibility = adResult.userVisibility

    // meta is used without a null-safe call, so the profile with its tooltip is always composed,
    // whatever happens with seller.
    meta.let { data ->
        ProfileWithTooltip(context, data, userVisibility, navigateToLogin, showProfile, showTooltip, onShowTooltip)
    }
    seller?.let { sellerData ->
        val sendMessageModifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                )

        // If the seller's action has no text, the primary button label falls back to an empty
        // string.
        val primaryLabel = sellerData.actions.action.text ?: ""
        // The click handler is keyed on sellerEnabled, so each click reports the enabled flag from
        // the latest composition to onMessageClicked.
        val onMessageClick =
            remember(onMessageClicked, sellerEnabled) {
                {
                    onMessageClicked(sellerEnabled)
                }
            }
        ShipItSendMessageBox(
            sendMessageModifier,
            sellerData.text,
            primaryLabel,
            onMessageClick,
        )
    }
}

/**
 * Lays out a shop-profile ad from top to bottom: price, fraud info, shop CTA buttons and the
 * expandable description.
 */
@Composable
fun RecommerceShopProfileAd(
    result: RecommerceResult.RecommerceShopProfileAd,
    isDescriptionExpanded: Boolean,
    onToggleExpandDescription: () -> Unit,
    getRecommerceShopProfileViewModel: (RecommerceShopProfileResponse) -> RecommerceShopProfileViewModel,
    onFraudLinkClicked: (url: String) -> Unit,
) {
    // The price is shown only when disposedText is null or empty. An ad that carries any disposed
    // text skips the price block, and the toLong conversion runs only when a price exists.
    if (result.ad.disposedText.isNullOrEmpty()) {
        Price(
            price = result.ad.price?.toLong(),
            priceType = result.ad.adViewTypeLabel.orEmpty(),
            adType = result.ad.adViewType,
        )
    }
    // Fraud info needs a title, so an ad without a title skips it.
    result.ad.title?.let {
        FraudInfo(
            itemTitle = it,
            onFraudLinkClicked = onFraudLinkClicked,
        )
    }

    // The CTA buttons appear only when the result has a shop profile. The factory is called during
    // composition with that profile to get the view model.
    result.shopProfile?.let { shopProfile ->
        MainCtaButtons(getRecommerceShopProfileViewModel(shopProfile))
    }

    DescriptionSection(
        ad = result.ad,
        isDescriptionExpanded = isDescriptionExpanded,
        onDescriptionToggleClicked = onToggleExpandDescription,
    )
}

/**
 * Both buttons share one view model. Only the main button has top padding, and each has space1
 * below, so they stack with a small gap between them.
 */
@Composable
private fun MainCtaButtons(viewModel: RecommerceShopProfileViewModel) {
    MainCtaButton(
        modifier =
            Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1,
                ).fillMaxWidth(),
        viewModel = viewModel,
    )
    SecondaryCtaButton(
        modifier =
            Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1,
                ).fillMaxWidth(),
        viewModel = viewModel,
    )
}

/**
 * Wraps the profile anchor in a tooltip. The tooltip's visibility comes from showTooltip, while
 * this composable only reports whether a private profile is fully on screen.
 */
@Composable
fun ProfileWithTooltip(
    context: Context,
    meta: Meta,
    visibility: UserVisibility?,
    navigateToLogin: (Context) -> Unit,
    showProfile: (userId: String) -> Unit,
    showTooltip: Boolean,
    onShowTooltip: (Boolean) -> Unit,
) {
    // Remembered across recompositions and starts as false until a layout pass says otherwise.
    val profileFullyVisible = remember { mutableStateOf(false) }
    // The effect is keyed on the current value. It therefore runs once with the initial false and
    // again each time the value flips, so the caller hears about changes only.
    LaunchedEffect(profileFullyVisible.value) {
        onShowTooltip(profileFullyVisible.value)
    }
    TooltipContainer(
        modifier = Modifier.fillMaxWidth(),
        show = showTooltip,
        trigger = {
            val anchorModifier =
                if (visibility is UserVisibility.Private) {
                    // A position listener is attached only for private visibility. For other users
                    // the flag stays false, so onShowTooltip receives only false.
                    val onGloballyPositioned =
                        remember {
                            { coords: LayoutCoordinates ->
                                // The profile is fully visible when its visible height equals its laid out height
                                val visibleHeight = coords.boundsInWindow().let { it.bottom - it.top }
                                val fullHeight = coords.size.height
                                // boundsInWindow is clipped to what is visible, so a card 120 px
                                // tall with 80 px on screen gives 80 != 120 and false, while a
                                // fully shown card gives 120 == 120 and true. A height of 0 never
                                // counts as visible.
                                profileFullyVisible.value = fullHeight != 0 && visibleHeight == fullHeight.toFloat()
                            }
                        }
                    // Adds the listener to the modifier handed to the trigger, so the anchor keeps
                    // whatever the container applies.
                    it.onGloballyPositioned(onGloballyPositioned)
                } else {
                    it
                }

            ProfileAnchor(
                modifier = anchorModifier,
                context = context,
                meta = meta,
                showProfile = showProfile,
                navigateToLogin = navigateToLogin,
            )
        },
        tooltip = { Tooltip() },
        onTriggerClick = {},
    )
}

/**
 * The tooltip body: one string resource in strong body text, padded with space2.
 */
@Composable
internal fun Tooltip() {
    WarpText(
        text = stringResource(R.string.bap_tooltip),
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        color = WarpTheme.colors.text.default,
        style = WarpTextStyle.BodyStrong,
    )
}

/**
 * Passes the shop profile view model straight to the shared shop profile view.
 */
@Composable
fun RecommerceShopProfileBottom(viewModel: RecommerceShopProfileViewModel) {
    RecommerceShopProfileView(viewModel)
}

/**
 * Renders nothing when models is null. The extended profile wins over the basic one, and when both
 * models are null the when matches no branch and nothing is drawn.
 */
@Composable
fun CompanyProfileAd(
    ad: RecommerceAd,
    models: CompanyProfileModels?,
    isDescriptionExpanded: Boolean,
    onToggleExpandDescription: () -> Unit,
    getCompanyProfileViewModel: (models: CompanyProfileModels) -> CompanyProfileViewModel,
    onFraudLinkClicked: (url: String) -> Unit,
) {
    models?.let {
        when {
            // extended profile
            models.extendedProfileModel != null -> {
                // Same price rule as for shop-profile ads: price appears only when disposedText is
                // null or empty.
                if (ad.disposedText.isNullOrEmpty()) {
                    Price(
                        price = ad.price?.toLong(),
                        priceType = ad.adViewTypeLabel.orEmpty(),
                        adType = ad.adViewType,
                    )
                }
                // The view model is built from the whole models object each time this branch
                // composes.
                ExtendedProfileTopLegacy(
                    modifier = Modifier.padding(WarpTheme.dimensions.space2),
                    viewModel = getCompanyProfileViewModel(models),
                )
                ad.title?.let { FraudInfo(itemTitle = it, onFraudLinkClicked = onFraudLinkClicked) }
                DescriptionSection(
                    ad = ad,
                    isDescriptionExpanded = isDescriptionExpanded,
                    onDescriptionToggleClicked = onToggleExpandDescription,
                )
            }
            // simple profile
            models.basicProfileModel != null -> {
                // The basic branch shows only the profile view and fraud info, with no price and
                // no description.
                BasicProfileView(
                    Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                    getCompanyProfileViewModel(models),
                )
                ad.title?.let { FraudInfo(itemTitle = it, onFraudLinkClicked = onFraudLinkClicked) }
            }
        }
    }
}
