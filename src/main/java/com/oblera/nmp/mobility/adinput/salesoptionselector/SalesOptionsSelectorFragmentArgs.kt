package com.oblera.nmp.mobility.adinput.salesoptionselector

import android.os.Bundle
import androidx.navigation.NavArgs
import no.fenrivex.android.domain.AdInputEditorParams

/** The sales options step's arguments (vehicle_sales_options_selector): the vehicle found and the editor's parameters it goes on with. */
data class SalesOptionsSelectorFragmentArgs(
    val vehicleSummary: String?,
    val licensePlate: String?,
    val params: AdInputEditorParams,
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = SalesOptionsSelectorFragmentArgs(
            vehicleSummary = bundle.getString("vehicleSummary"),
            licensePlate = bundle.getString("licensePlate"),
            params = bundle.getSerializable("params") as AdInputEditorParams,
        )
    }
}
