package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.component.KoinComponent
import unnamed.MobilityAdResponse

/**
 * A null context throws here, even though the parameter type allows null.
 */
class MobilityItemPageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleRes: Int = 0) :
    CoordinatorLayout(context!!, attrs, defStyleRes), ViewLifecycle, KoinComponent {

    companion object

    @Composable
    private fun WriteToSellerButton(companyProfileViewModel: CompanyProfileViewModel) {
        FinnButton(
            title = stringResource(no.fenrivex.dna.R.string.send_message),
            style = ButtonStyle.Primary(),
            onClick = remember(this, companyProfileViewModel) {
                {
                    // Clicks do nothing while the ad is shown as a preview.
                    if (!presenter.isAdPreview()) {
                        // If sendMessageClicked is null, the click does nothing.
                        companyProfileViewModel.sendMessageClicked?.invoke(0)
                    }
                }
            }
        )
    }

    @Composable
    private fun CallSellerButton(
        companyProfile: CompanyProfile?,
        response: MobilityAdResponse?,
        pulseVertical: PulseVertical?
    ) {
        // This scope is tied to this composable's place in the composition.
        val coroutineScope = rememberCoroutineScope()
        // This state is remembered without keys, so it keeps its value across recompositions. It
        // starts as the call label.
        val state = remember {
            mutableStateOf(context.getString(com.oblera.nmp.companyprofile.R.string.companyprofile_call))
        }
        // The call button is shown only when the company profile has a non-null, non-empty
        // callback URL.
        if (companyProfile?.phoneNumberCallbackUrl.isNotNullOrEmpty()) {
            FinnButton(
                title = state.value,
                style = ButtonStyle.Secondary(),
                onClick = remember(this, coroutineScope, companyProfile, pulseVertical, response) {
                    {
                        if (!presenter.isAdPreview()) {
                            // The button title also holds the fetched phone number. Any text other
                            // than the call label or the generic error title (compared ignoring
                            // case) is dialled as a number; those two values trigger a fetch
                            // instead.
                            if (!state.value.equals(
                                    context.getString(com.oblera.nmp.companyprofile.R.string.companyprofile_call), true
                                ) &&
                                !state.value.equals(
                                    context.getString(com.oblera.nmp.mobility.tjm.shared.R.string.mobility_shared_generic_error_title),
                                    true
                                )
                            ) {
                                presenter.openPhoneNumber(state.value)
                                appsFlyersHelper.logEvent(
                                    "cust_contact_message", hashMapOf(
                                        "cust_vertical" to pulseVertical,
                                        "cust_items_category" to response?.let { getCategory(it) }.toString(),
                                        "af_content_id" to response?.meta?.adId.toString(),
                                        "cust_listingType" to (response?.meta?.ownerUrn?.contains("organisation", true)
                                            == true)
                                    )
                                )
                                pulseTrackerHelper.track(
                                    MotorTrackingImpl.trackClickOnCallPhoneNumber(
                                        response?.meta?.adId.toString(),
                                        state.value,
                                        pulseVertical,
                                        response?.let { getCategory(it) }.toString(),
                                        "Non-sticky CTA",
                                        companyProfile?.organisationData?.name
                                    )
                                )
                            } else {
                                // The phone number has not been fetched yet, or the last attempt failed
                                coroutineScope.launch(Dispatchers.IO) {
                                    // The fetch runs on the IO dispatcher in the composition's
                                    // scope, so it is cancelled if the button leaves composition.
                                    callSellerCoroutine(companyProfile, state)
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    @Composable
    private fun GoToItemButton(
        url: String?,
        response: MobilityAdResponse?,
        pulseVertical: PulseVertical?
    ) {
        NMPTheme {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                WarpButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    buttonStyle = WarpButtonStyle.Secondary,
                    text = resources.getString(R.string.see_ad_on_sellers_page),
                    onClick = remember(this@MobilityItemPageView, url, response, pulseVertical) {
                        {
                            if (!presenter.isAdPreview()) {
                                // With a null URL the click does nothing; tracking happens only
                                // after the tab has been opened.
                                url?.let {
                                    presenter.openCustomTab(url)
                                    pulseTrackerHelper.track(
                                        MotorTrackingImpl.trackClickOnOrganizationWebsite(
                                            adId = response?.meta?.adId,
                                            ctaLink = it,
                                            pulseVertical = pulseVertical,
                                            isListOwnedByOrganisation = (response?.meta?.ownerUrn?.contains(
                                                "organisation",
                                                true
                                            ) == true),
                                            category = response?.let { getCategory(it) },
                                            screen = "Itempage",
                                            urn = response?.meta?.adId.toString(),
                                        )
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
