/*
 * Carries the seller ad details screen's two arguments to and from a Bundle. toBundle writes both
 * keys, and fromBundle reads them back, requiring adId and falling back to false when the flag's
 * key is absent.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the sellerAdDetails destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class SellerAdDetailsFragmentArgs(
    val adId: Long,
    val isAcceptTransactionFlow: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("adId", adId)
            putBoolean("isAcceptTransactionFlow", isAcceptTransactionFlow)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SellerAdDetailsFragmentArgs {
            bundle.classLoader = SellerAdDetailsFragmentArgs::class.java.classLoader
            // getLong returns 0 for a missing key, so presence is checked first; otherwise a
            // missing id would quietly load ad 0 instead of failing here.
            require(bundle.containsKey("adId")) {
                "Required argument \"adId\" is missing and does not have an android:defaultValue"
            }
            val adId: Long = bundle.getLong("adId")
            val isAcceptTransactionFlow: Boolean = if (bundle.containsKey("isAcceptTransactionFlow")) bundle.getBoolean("isAcceptTransactionFlow") else false
            return SellerAdDetailsFragmentArgs(adId, isAcceptTransactionFlow)
        }
    }
}
