package com.oblera.nmp.mobility.itempage

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.compose.userprofile.MobilityProfileCard
import com.oblera.nmp.mobility.itempage.compose.userprofile.MobilityProfileCardUiState
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.component.KoinComponent
import theme.FinnTheme
import unnamed.MobilityAdResponse

/**
 * Item page for mobility ads. Where the layout holds a Compose slot, it is filled and shown and
 * the matching old profile segment is hidden.
 */
class MobilityItemPageView @JvmOverloads constructor(
    context: Context,
) : CoordinatorLayout(context), ViewLifecycle, KoinComponent {

    private lateinit var objectPageBody: LinearLayout

    companion object

    @SuppressLint("RxSubscribeOnError")
    private fun renderProfileInfoCard() {
        // Returns null when the layout has no card slot, and then nothing is rendered or made
        // visible.
        val card = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.user_profile_info_card)
        card?.let { recyclerView ->
            recyclerView.setContent {
                NMPTheme {

                    // Starts as logged out so the card can draw before the presenter answers.
                    // Setting it from the callback recomposes the card with the real value.
                    var isLoggedIn by remember { mutableStateOf(false) }
                    getPresenter().isLoggedIn { isLoggedIn = it }

                    val uiState = MobilityProfileCardUiState(
                        adId = getPresenter().adId.toString(),
                        isLoggedIn = isLoggedIn,
                        isMyOwnAd = getPresenter().isMyOwnAd(getPresenter().adLoginId),
                        isAdPreview = getPresenter().isAdPreview()
                    )

                    MobilityProfileCard(
                        uiState = uiState,
                        loginAction = getPresenter().navigateToLogin,
                        requestProfile = { getPresenter().showProfile(it) },
                        openContact = { getPresenter().openContact(0) },
                    )
                }
            }
            // Shown only after content is set, so an empty slot is never visible.
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun renderNewBasicProfile(viewModel: CompanyProfileViewModel,
                                      mobilityAdResponse: MobilityAdResponse,
                                      pulseVertical: PulseVertical) {
        val basicProfileView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.basic_profile)
        basicProfileView?.let {
            basicProfileView.setContent {
                FinnTheme {
                    // Passes this view as the host along with the ad response and tracking
                    // vertical.
                    renderNewBasicProfileContent(viewModel, this@MobilityItemPageView, pulseVertical, mobilityAdResponse)
                }
            }
            basicProfileView.visibility = View.VISIBLE
            // The old basic profile is hidden only when the new one was found, so the page never
            // ends up with neither.
            objectPageBody.findViewById<LayoutSegment>(R.id.old_basic_profile)?.visibility = View.GONE
        }
    }

    private fun renderNewExtendedProfile(viewModel: CompanyProfileViewModel) {
        val extendedProfileTopView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.extended_profile_top)
        val extendedProfileTopOldView = objectPageBody.findViewById<View>(R.id.old_extended_profile_top)
        val extendedProfileBottomOldView = objectPageBody.findViewById<View>(R.id.old_extended_profile_bottom)
        val extendedProfileBottomView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.extended_profile_bottom)
        // Either extended section alone is enough to hide the old basic profile, even if the other
        // slot is missing.
        if (extendedProfileTopView != null || extendedProfileBottomView != null) {
            objectPageBody.findViewById<LayoutSegment>(R.id.old_basic_profile)?.visibility = View.GONE
        }
        extendedProfileTopView?.let {
            extendedProfileTopView.setContent {
                FinnTheme {
                    ExtendedProfileTopLegacy(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium), viewModel)
                }
            }
            extendedProfileTopView.visibility = View.VISIBLE
            // Each old extended section is hidden only if its own new counterpart exists.
            extendedProfileTopOldView?.visibility = View.GONE
        }
        extendedProfileBottomView?.let {
            extendedProfileBottomView.setContent {
                FinnTheme {
                    ExtendedProfileBottomLegacy(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium), viewModel)
                }
            }
            extendedProfileBottomView.visibility = View.VISIBLE
            extendedProfileBottomOldView?.visibility = View.GONE
        }
    }
}
