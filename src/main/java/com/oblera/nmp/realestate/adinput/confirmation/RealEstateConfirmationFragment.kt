package com.oblera.nmp.realestate.adinput.confirmation

import android.net.Uri
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationState
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationView
import com.talvimex.vertical.domain.VerticalUseCase
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment

/**
 * The destination real_estate_confirmation of the real_estate_confirmation_graph nav graph (deeplink
 * app://realestate-adinput/confirmation), which a real-estate ad's payment success link opens: [AdInputConfirmationView]
 * driven by the presenter of this fragment's scope (realEstateAdInputModule). Its link names no ad type, so the ad's
 * type is looked up by its id, as the payment link's handler does for a link without one.
 */
class RealEstateConfirmationFragment : ScreenFragment<AdInputConfirmationState, AdInputConfirmationView>() {
    override val stateFactory: () -> AdInputConfirmationState = {
        val args = requireArguments()
        val adId = args.getLong("adId")
        val adType = runBlocking { scope.get<VerticalUseCase>().get(adId) }
            .fold({ AdInType.UNKNOWN }, { AdInType.fromString(it.adType) ?: AdInType.UNKNOWN })
        AdInputConfirmationState(adId, args.getLong("orderId"), adType)
    }

    override val presenter: Presenter<AdInputConfirmationView> by lazy { scope.get<AdInputConfirmationPresenter>() }

    override fun layoutId(): Int = R.layout.adinput_ad_confirmation

    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/confirmation",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
            )
    }
}
