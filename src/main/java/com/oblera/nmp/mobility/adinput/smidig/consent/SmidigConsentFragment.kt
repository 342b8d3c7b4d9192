package com.oblera.nmp.mobility.adinput.smidig.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import no.fenrivex.android.auth.Auth
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination adinput_smidig of smidig_native_graph (the root graph's toSmidigNative, the router's
 * AdInputScreens.Smidig after a vehicle ad's editor): the guided listing's consent for the ad of its smidigArgs; once
 * it is given, the ad goes on through the ad input flow's MobilityAdInputNavigator.onSmidigCompleted.
 */
class SmidigConsentFragment : Fragment() {
    internal val viewModel: SmidigConsentViewModel by viewModel()
    val auth: Auth by inject()
    private val adInputNavigator: MobilityAdInputNavigator by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SmidigConsentFragmentOnCreateView1(requireContext(), this)

    fun navigateBack() {
        findNavController().popBackStack()
    }

    /** The consent is given: the consented ad goes on in the ad input flow (its publish choices). */
    fun navigateToSalesOption() {
        val args = viewModel.smidigArgs
        adInputNavigator.onSmidigCompleted(requireContext(), args.adId, args.adRevision, args.adType)
    }
}
