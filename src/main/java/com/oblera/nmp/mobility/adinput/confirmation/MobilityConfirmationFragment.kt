package com.oblera.nmp.mobility.adinput.confirmation

import android.net.Uri
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationState
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationView
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment

/**
 * The destination mobility_confirmation of the mobility_confirmation_graph nav graph (deeplink
 * app://mobility-adinput/confirmation), which the ad input flow opens once a vehicle ad's order is completed:
 * [AdInputConfirmationView] driven by the presenter of this fragment's scope (mobilityAdInputModule).
 */
class MobilityConfirmationFragment : ScreenFragment<AdInputConfirmationState, AdInputConfirmationView>() {
    override val stateFactory: () -> AdInputConfirmationState = {
        val args = requireArguments()
        AdInputConfirmationState(args.getLong("adId"), args.getLong("orderId"), AdInType.valueOf(args.getString("adType")!!))
    }

    override val presenter: Presenter<AdInputConfirmationView> by lazy { scope.get<AdInputConfirmationPresenter>() }

    override fun layoutId(): Int = R.layout.adinput_ad_confirmation

    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://mobility-adinput/confirmation",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
            )
    }
}
