/*
 * Moves the buyer-bid-details arguments to and from a Bundle under fixed keys. toBundle writes all
 * three. fromBundle requires transactionId and falls back to the constructor defaults for the
 * other two.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the buyerBidDetails destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class BuyerBidDetailsFragmentArgs(
    val transactionId: String,
    val paymentProcess: Boolean = false,
    val adId: Long = -1L,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("transactionId", transactionId)
            putBoolean("paymentProcess", paymentProcess)
            putLong("adId", adId)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BuyerBidDetailsFragmentArgs {
            // The bundle is given this class's loader before any key is read.
            bundle.classLoader = BuyerBidDetailsFragmentArgs::class.java.classLoader
            require(bundle.containsKey("transactionId")) {
                "Required argument \"transactionId\" is missing and does not have an android:defaultValue"
            }
            // containsKey passes when the key holds null, and !! then throws.
            val transactionId: String = bundle.getString("transactionId")!!
            val paymentProcess: Boolean = if (bundle.containsKey("paymentProcess")) bundle.getBoolean("paymentProcess") else false
            // An absent key gives -1, matching the constructor default.
            val adId: Long = if (bundle.containsKey("adId")) bundle.getLong("adId") else -1L
            return BuyerBidDetailsFragmentArgs(transactionId, paymentProcess, adId)
        }
    }
}
