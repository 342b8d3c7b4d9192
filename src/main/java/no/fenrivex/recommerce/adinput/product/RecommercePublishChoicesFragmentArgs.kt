/*
 * Converts the publish choices destination's three arguments to and from a Bundle under the keys
 * adId, adType and adRevision. toBundle writes the two ids as longs and the ad type as a
 * Serializable, and fromBundle checks and reads them back under the same keys.
 */
package no.fenrivex.recommerce.adinput.product

import android.os.Bundle
import androidx.navigation.NavArgs
import no.fenrivex.android.domain.AdInType

/** The ad whose publish choices recommerce_publish_choices shows; all three arguments are required. */
public data class RecommercePublishChoicesFragmentArgs(
    public val adId: Long,
    public val adType: AdInType,
    public val adRevision: Long,
) : NavArgs {
    public fun toBundle(): Bundle =
        Bundle().apply {
            putLong("adId", adId)
            putSerializable("adType", adType)
            putLong("adRevision", adRevision)
        }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): RecommercePublishChoicesFragmentArgs {
            bundle.setClassLoader(RecommercePublishChoicesFragmentArgs::class.java.classLoader)
            // Each key must be present, and a missing one fails require with an
            // IllegalArgumentException that names it, such as "adRevision".
            for (key in listOf("adId", "adType", "adRevision")) {
                require(bundle.containsKey(key)) { "Required argument \"$key\" is missing and does not have an android:defaultValue" }
            }
            // An adType that is present but null still fails, and a value that is not an AdInType
            // throws on the cast.
            val adType = requireNotNull(bundle.get("adType") as AdInType?) { "Argument \"adType\" is marked as non-null but was passed a null value." }
            return RecommercePublishChoicesFragmentArgs(bundle.getLong("adId"), adType, bundle.getLong("adRevision"))
        }
    }
}
