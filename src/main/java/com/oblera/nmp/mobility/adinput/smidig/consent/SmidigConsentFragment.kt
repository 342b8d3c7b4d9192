package com.oblera.nmp.mobility.adinput.smidig.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination adinput_smidig of smidig_native_graph (the root graph's toSmidigNative, the router's
 * AdInputScreens.Smidig after a vehicle ad's editor): the guided listing's consent for the ad of its smidigArgs.
 */
class SmidigConsentFragment : Fragment() {
    internal val viewModel: SmidigConsentViewModel by viewModel()
    val auth: Auth by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SmidigConsentFragmentOnCreateView1(requireContext(), this)

    fun navigateBack() {
        findNavController().popBackStack()
    }

    fun navigateToSalesOption() {
        val context = requireContext()
        context.navigator.set(context, AdInputScreens.VehicleSalesOptionsSelector(viewModel.smidigArgs.adType, null, null, null))
    }
}
