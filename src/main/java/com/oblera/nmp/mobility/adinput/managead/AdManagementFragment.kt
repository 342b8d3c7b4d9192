/*
 * Hosts the vehicle ad management screen: the navigation arguments seed its initial state, the
 * presenter comes from the fragment's scope, and the companion builds the deeplink that opens it
 * with those same arguments.
 */
package com.oblera.nmp.mobility.adinput.managead

import android.net.Uri
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementFragmentArgs
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementState
import com.oblera.nmp.mobility.adinput.R
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment

/**
 * The vehicle ad management page, destination mobility_ad_management of the mobility_ad_management_graph nav graph
 * (deeplink app://mobility-adinput/ad_management): [AdManagementView] in its layout, driven by the presenter of
 * this fragment's scope (mobilityAdInputModule).
 */
class AdManagementFragment : ScreenFragment<AdManagementState, AdManagementView>() {
    private val args: AdManagementFragmentArgs by navArgs()

    /**
     * The state is built from adId, title and imageUrl, the same three keys createDeepLink writes,
     * so a deeplink carries everything the state needs.
     */
    override val stateFactory: () -> AdManagementState = {
        AdManagementState(adId = args.adId, title = args.title, imageUrl = args.imageUrl)
    }

    /**
     * lazy resolves the presenter from the scope on first access, not when the fragment is
     * constructed.
     */
    override val presenter: Presenter<AdManagementView> by lazy { scope.get<AdManagementPresenter>() }

    override fun layoutId(): Int = R.layout.mobility_adinput_ad_management_screen

    companion object {
        /**
         * adId goes into the link as a decimal string, so 42 becomes "42"; title and imageUrl are
         * passed as given.
         */
        fun createDeepLink(
            adId: Long,
            title: String,
            imageUrl: String,
        ): Uri =
            buildDeeplink(
                "app://mobility-adinput/ad_management",
                "adId" to adId.toString(),
                "title" to title,
                "imageUrl" to imageUrl,
            )
    }
}
