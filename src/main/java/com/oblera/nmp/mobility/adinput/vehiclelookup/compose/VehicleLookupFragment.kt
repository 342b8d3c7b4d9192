package com.oblera.nmp.mobility.adinput.vehiclelookup.compose

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.Fragment
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.warp.components.WarpToastState
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavArg
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The destination of vehicle_lookup_graph (AdInputScreens.AdInputVehicleLookup, NewAdFragmentDirections.toVehicleLookup):
 * the licence plate lookup of vehicle ad input for the ad type in its arguments, drawn by VehicleLookupComposeView;
 * what it finds goes on through the ad input flow's [MobilityAdInputNavigator].
 */
class VehicleLookupFragment : Fragment() {
    val viewModel: VehicleLookupViewModel by viewModel { parametersOf(requireArguments().getNavArg<AdInType>("adInType")) }
    val adInputNavigator: MobilityAdInputNavigator by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        VehicleLookupComposeView(this, requireContext())

    companion object {
        fun createDeeplink(adInType: AdInType): Uri = buildDeeplink("app://mobility-adinput/vehicle-lookup?adInType=${adInType.name}")
    }
}

/** Does what the view model asks once: hands the lookup's results to the flow, or shows a message. */
internal fun handleEvent(
    event: VehicleLookupEvent?,
    keyboard: SoftwareKeyboardController?,
    fragment: VehicleLookupFragment,
    context: Context,
    toastState: WarpToastState,
) {
    when (event) {
        null -> return
        is VehicleLookupEvent.Completed -> {
            keyboard?.hide()
            fragment.adInputNavigator.onVehicleLookupCompleted(context, event.adType, event.results, event.skipSalesOptions)
        }
        is VehicleLookupEvent.ShowError -> toastState.showToast(context.getString(event.message))
    }
    fragment.viewModel.onEventHandled(event)
}
