package com.oblera.nmp.mobility.itempage

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.components.DealerInfoCard
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.profile.card.ProfileCard
import com.oblera.nmp.profile.card.ProfileCardEvent
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.SessionHelper
import org.koin.androidx.compose.koinViewModel
import org.koin.core.component.KoinComponent
import theme.FinnTheme
import unnamed.MobilityAdResponse

class MobilityItemPageView(context: Context) : CoordinatorLayout(context), ViewLifecycle, KoinComponent {

    companion object

    private fun renderDealerInfoCard(
        adResponse: MobilityAdResponse,
        vertical: PulseVertical,
        pulseTrackerHelper: PulseTrackerHelper,
        adUserId: String?
    ) {
        // Each call replaces the whole composition of dealerInfoCard, so the dealer card shows
        // only the latest ad passed in.
        dealerInfoCard.setContent {
            val model = koinViewModel<CompanyProfileViewModel>()
            // Reading the collected value here makes the content recompose whenever the company
            // profile changes. Collection pauses while the lifecycle is below STARTED, and the
            // profile can be null until it loads.
            val profile = model.companyProfile.collectAsStateWithLifecycle().value
            NMPTheme {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    DealerInfoCard(
                        companyProfile = profile,
                        vm = model,
                        presenter = presenter,
                        adResponse = adResponse,
                        vertical = vertical,
                        pulseTrackerHelper = pulseTrackerHelper,
                        adUserId = adUserId,
                    )
                    // The button appears only once a profile has loaded and has a non-empty
                    // external URL. A null profile or a blank URL shows the dealer card alone.
                    if (profile?.externalItemUrl.isNotNullOrEmpty()) {
                        Spacer(Modifier.height(FinnTheme.dimensions.paddingLarge))
                        GoToItemButton(
                            profile?.externalItemUrl,
                            adResponse,
                            vertical
                        )
                    }
                }
            }
        }
    }

    /**
     * Renders the banner, then the seller profile card below it, with its message action
     * controlled by showSendMessage.
     */
    @Composable
    private fun TjmContent(
        data: TjmBannerData,
        actions: TjmActions,
        showSendMessage: MutableState<Boolean>
    ) {
        NMPTheme {
            Column {
                TjmBanner(
                    Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                    data,
                    actions::onButtonClicked,
                    actions::onLinkClicked
                )
                Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))

                // Without a user id on the ad, neither the profile card nor the send-message
                // button is shown.
                if (presenter.adUserId != null) {
                    Box(
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                        contentAlignment = Alignment.TopStart
                    ) {
                        NMPTheme {
                            ProfileCard(
                                adId = presenter.adId.toString(),
                                onEvent = { account ->
                                    when (account) {
                                        is ProfileCardEvent.OpenProfile -> presenter.showProfile(account.userId)
                                        // The login dialog is opened from this view's context.
                                        ProfileCardEvent.LoginClicked -> SessionHelper.showLoginDialog(context)
                                    }
                                },
                                actionContent = {
                                    // Offer contacting the seller only when enabled
                                    if (showSendMessage.value) {
                                        FinnButton(
                                            text = stringResource(no.fenrivex.dna.R.string.send_message),
                                            onClick = { presenter.openContact(0) },
                                            buttonStyle = ButtonStyle.Secondary()
                                        )
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
