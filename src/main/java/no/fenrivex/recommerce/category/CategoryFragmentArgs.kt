/*
 * Carries the category step's single navigation argument in a Bundle under the key "params".
 * toBundle writes it, and fromBundle reads it back, failing when it is absent.
 */
package no.fenrivex.recommerce.category

import android.os.Bundle
import androidx.navigation.NavArgs
import no.fenrivex.recommerce.navigation.RecommerceFlowNavigationParams

/** The category step's argument: the item and the values gathered for the editor. */
data class CategoryFragmentArgs(
    val params: RecommerceFlowNavigationParams,
) : NavArgs {
    /**
     * The key must match the one fromBundle reads and the one the flow navigator writes when it
     * opens this step.
     */
    fun toBundle(): Bundle = Bundle().apply { putSerializable("params", params) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryFragmentArgs {
            // The class loader is set on the bundle so that the serialized params class can be
            // resolved when it is read back.
            bundle.classLoader = CategoryFragmentArgs::class.java.classLoader
            // A missing key or a null value throws IllegalArgumentException with the message
            // below. A value of another type makes the cast throw ClassCastException.
            val params = requireNotNull(bundle.getSerializable("params") as RecommerceFlowNavigationParams?) {
                "Required argument \"params\" is missing and does not have an android:defaultValue"
            }
            return CategoryFragmentArgs(params)
        }
    }
}
