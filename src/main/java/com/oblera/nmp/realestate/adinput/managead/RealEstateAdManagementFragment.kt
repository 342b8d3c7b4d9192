/*
 * Shows the real-estate ad management screen. The ad id, title and image URL come from the
 * navigation arguments and become the initial AdManagementState, and the presenter from the
 * fragment's Koin scope drives the view. createDeepLink builds the link that opens this screen
 * with those same three values.
 */
package com.oblera.nmp.realestate.adinput.managead

import android.net.Uri
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementFragmentArgs
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementPresenter
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementState
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementView
import com.oblera.nmp.realestate.adinput.R
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.screen.ScreenFragment

/**
 * The real-estate ad management page, destination real_estate_ad_management of the real_estate_ad_management_graph
 * nav graph (deeplink app://realestate-adinput/ad_management): the foundation's [AdManagementView] in its layout,
 * driven by the presenter of this fragment's scope (realEstateAdInputModule).
 */
class RealEstateAdManagementFragment : ScreenFragment<AdManagementState, AdManagementView>() {
    /**
     * navArgs reads the arguments lazily and throws if the fragment has none. Only stateFactory
     * touches it, and only when it is invoked.
     */
    private val args: AdManagementFragmentArgs by navArgs()

    override val stateFactory: () -> AdManagementState = {
        AdManagementState(adId = args.adId, title = args.title, imageUrl = args.imageUrl)
    }

    /**
     * Resolved on first use from this fragment's scope, where realEstateAdInputModule declares
     * AdManagementPresenter with scopedOf.
     */
    override val presenter: AdManagementPresenter by lazy { scope.get<AdManagementPresenter>() }

    override fun layoutId(): Int = R.layout.realestate_adinput_ad_management_screen

    companion object {
        /**
         * Every value goes into the link as a string. The parameter names must match
         * AdManagementFragmentArgs so that navArgs can read them back.
         */
        fun createDeepLink(
            adId: Long,
            title: String,
            imageUrl: String,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/ad_management",
                "adId" to adId.toString(),
                "title" to title,
                "imageUrl" to imageUrl,
            )
    }
}
