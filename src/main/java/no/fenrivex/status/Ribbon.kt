package no.fenrivex.status

import androidx.annotation.ColorRes
import no.fenrivex.dna.R

/** A status label on an ad (e.g. "Solgt") and the style that colours it. */
data class Ribbon(
    val ribbonText: String,
    val ribbonStyle: RibbonStyle = RibbonStyle.DEFAULT,
)

/** The ribbon styles, each with the background colour it is drawn on. */
enum class RibbonStyle(@ColorRes val colorRes: Int) {
    DEFAULT(R.color.legacy_support_warp_background_subtle),
    SUCCESS(R.color.legacy_support_warp_badge_background_positive),
    WARNING(R.color.legacy_support_warp_badge_background_warning),
    ERROR(R.color.legacy_support_warp_badge_background_negative),
    SPONSORED(R.color.legacy_support_warp_badge_background_sponsored),
    DISABLED(R.color.legacy_support_warp_background_disabled),
    TRANSPARENT(R.color.transparent),
    ;

    companion object {
        /** The style whose name matches [name], any case; DEFAULT for null or an unknown name. */
        fun fromString(name: String?): RibbonStyle =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: DEFAULT
    }
}
