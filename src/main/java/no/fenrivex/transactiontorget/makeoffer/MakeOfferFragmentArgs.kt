package no.fenrivex.transactiontorget.makeoffer

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the makeOffer destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class MakeOfferFragmentArgs(
    val adId: Long,
    val isBuyNow: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("adId", adId)
            putBoolean("isBuyNow", isBuyNow)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MakeOfferFragmentArgs {
            bundle.classLoader = MakeOfferFragmentArgs::class.java.classLoader
            require(bundle.containsKey("adId")) {
                "Required argument \"adId\" is missing and does not have an android:defaultValue"
            }
            val adId: Long = bundle.getLong("adId")
            val isBuyNow: Boolean = if (bundle.containsKey("isBuyNow")) bundle.getBoolean("isBuyNow") else false
            return MakeOfferFragmentArgs(adId, isBuyNow)
        }
    }
}
