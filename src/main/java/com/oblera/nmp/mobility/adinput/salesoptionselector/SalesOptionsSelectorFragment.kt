/*
 * Hosts the sales options step in a view made by SalesOptionsSelectorComposeView. That view is
 * handed this fragment, whose public fields expose the navigation arguments, navigator and auth.
 */
package com.oblera.nmp.mobility.adinput.salesoptionselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import no.fenrivex.android.auth.Auth
import org.koin.android.ext.android.inject

/** The destination vehicle_sales_options_selector (vehicle_sales_options_selector_graph): the vehicle ad's choice between selling it here and a partner. */
class SalesOptionsSelectorFragment : Fragment() {
    /**
     * Read lazily from the fragment's arguments on first use.
     */
    val salesOptionsSelectorArgs: SalesOptionsSelectorFragmentArgs by navArgs()
    val adInputNavigator: MobilityAdInputNavigator by inject()
    val auth: Auth by inject()

    /**
     * Builds a new view on each call, from the fragment and its context.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SalesOptionsSelectorComposeView(this, requireContext())
}
