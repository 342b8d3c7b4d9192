/*
 * Carries the price step's single navigation argument in a Bundle under the key "params". toBundle
 * writes it, and fromBundle reads it back, failing when it is absent.
 */
package no.fenrivex.recommerce.price

import android.os.Bundle
import androidx.navigation.NavArgs
import no.fenrivex.recommerce.navigation.RecommerceFlowNavigationParams

/** The price step's argument: the item and the values gathered for the editor. */
data class PriceFragmentArgs(
    val params: RecommerceFlowNavigationParams,
) : NavArgs {
    /**
     * The key must match the one fromBundle reads and the one the flow navigator writes.
     */
    fun toBundle(): Bundle = Bundle().apply { putSerializable("params", params) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PriceFragmentArgs {
            // The class loader is set so that the serialized params class can be resolved when it
            // is read back.
            bundle.classLoader = PriceFragmentArgs::class.java.classLoader
            // A missing or null value throws IllegalArgumentException, and a value of another type
            // fails the cast with ClassCastException.
            val params = requireNotNull(bundle.getSerializable("params") as RecommerceFlowNavigationParams?) {
                "Required argument \"params\" is missing and does not have an android:defaultValue"
            }
            return PriceFragmentArgs(params)
        }
    }
}
