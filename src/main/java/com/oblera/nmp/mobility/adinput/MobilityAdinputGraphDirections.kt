/*
 * Builds the NavDirections for the vehicle ad input graph's global toBaseProduct action, handing
 * over the base-product state as a bundle argument.
 */
package com.oblera.nmp.mobility.adinput

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState

/** The vehicle ad input graph's (mobility_adinput_graph) global actions that its navigators take. */
class MobilityAdinputGraphDirections private constructor() {
    private data class ToBaseProduct(val state: AdInputBaseProductState) : NavDirections {
        override val actionId: Int = R.id.toBaseProduct

        /**
         * A new bundle on each read; the state goes in serialized under the key "state".
         */
        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("state", state) }
    }

    companion object {
        fun toBaseProduct(state: AdInputBaseProductState): NavDirections = ToBaseProduct(state)
    }
}
