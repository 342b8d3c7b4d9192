/*
 * Builds the confirmation screen's state from the fragment arguments adId, orderId and adType,
 * which createDeepLink writes as strings into the deeplink, and takes the presenter from the
 * fragment's scope on first use. Once the view is created, the layout's confirmation_buttons_group
 * gets a Compose button group. Either button hands the state's ad id and type to the
 * AdInputNavigator, with createNew telling it whether another ad follows.
 */
package no.fenrivex.recommerce.adinput.confirmation

import android.net.Uri
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationState
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationView
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.recommerce.adinput.R
import org.koin.android.ext.android.inject

/**
 * The destination recommerce_confirmation of the recommerce_confirmation_graph nav graph (deeplink
 * app://recommerce-adinput/confirmation), which the ad input flow opens once a recommerce ad's order is completed:
 * the foundation's [AdInputConfirmationView] driven by the presenter of this fragment's scope (recommerceAdInputModule),
 * with the [ConfirmationButtonsGroup] that leads on to my ads or to another new ad.
 */
class RecommerceAdInputConfirmationFragment : ScreenFragment<AdInputConfirmationState, AdInputConfirmationView>() {
    private val adInputNavigator: AdInputNavigator by inject()

    override val stateFactory: () -> AdInputConfirmationState = {
        val args = requireArguments()
        AdInputConfirmationState(args.getLong("adId"), args.getLong("orderId"), AdInType.valueOf(args.getString("adType")!!))
    }

    /**
     * Being lazy, the lookup in scope happens on the first read of presenter rather than when the
     * fragment is constructed.
     */
    override val presenter: Presenter<AdInputConfirmationView> by lazy { scope.get<AdInputConfirmationPresenter>() }

    override fun layoutId(): Int = R.layout.recommerce_adinput_ad_confirmation

    override fun afterOnViewCreated(view: AdInputConfirmationView) {
        view.findViewById<ComposeView>(R.id.confirmation_buttons_group).setContent {
            ConfirmationButtonsGroup(
                onGoToMyAdButtonClick = { onConfirmationCompleted(createNew = false) },
                onInsertAnotherAdButtonClick = { onConfirmationCompleted(createNew = true) },
            )
        }
    }

    private fun onConfirmationCompleted(createNew: Boolean) {
        // Before a state exists, a button click does nothing.
        val confirmed = state ?: return
        adInputNavigator.onConfirmationCompleted(requireContext(), confirmed.adId, confirmed.adType, createNew)
    }

    companion object {
        /**
         * The ad type is written as its constant name, for example AdInType.RECOMMERCE as
         * "RECOMMERCE", so that valueOf in stateFactory can read it back.
         */
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://recommerce-adinput/confirmation",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
            )
    }
}
