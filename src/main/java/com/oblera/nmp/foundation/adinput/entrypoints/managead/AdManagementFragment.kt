/*
 * Hosts the ad-management screen as a ScreenFragment, seeding its state from navigation arguments
 * and taking its presenter from Koin.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.navigation.fragment.navArgs

import no.fenrivex.recommerce.adinput.R

import org.koin.android.ext.android.inject

import no.fenrivex.android.screen.ScreenFragment

class AdManagementFragment : ScreenFragment<AdManagementState, AdManagementView>() {

    private val args: AdManagementFragmentArgs by navArgs()

    /**
     * The lambda defers reading the navigation arguments until the factory is invoked.
     */
    override val stateFactory: () -> AdManagementState = {
        AdManagementState(
            adId = args.adId,
            title = args.title,
            imageUrl = args.imageUrl
        )
    }

    /**
     * Resolved lazily from Koin on first access.
     */
    override val presenter: AdManagementPresenter by inject()

    override fun layoutId(): Int = R.layout.recommerce_adinput_ad_management_screen
}
