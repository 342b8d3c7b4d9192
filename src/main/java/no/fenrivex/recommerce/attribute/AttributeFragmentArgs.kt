/*
 * Writes the attribute step's navigation argument into a Bundle under the key "params" and reads
 * it back from that key.
 */
package no.fenrivex.recommerce.attribute

import android.os.Bundle
import androidx.navigation.NavArgs
import no.fenrivex.recommerce.navigation.RecommerceFlowNavigationParams

/** The attribute step's argument: the item and the values gathered for the editor. */
data class AttributeFragmentArgs(
    val params: RecommerceFlowNavigationParams,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("params", params) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AttributeFragmentArgs {
            // Setting the class loader lets the params class be found while the bundle is read.
            bundle.classLoader = AttributeFragmentArgs::class.java.classLoader
            // A missing key gives null, and requireNotNull then throws IllegalArgumentException.
            val params = requireNotNull(bundle.getSerializable("params") as RecommerceFlowNavigationParams?) {
                "Required argument \"params\" is missing and does not have an android:defaultValue"
            }
            return AttributeFragmentArgs(params)
        }
    }
}
