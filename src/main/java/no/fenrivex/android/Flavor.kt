/*
 * Gives each brand its locale and time zone and reads the build's brand. map compares without
 * regard to case and falls back to TORI for any unknown value, so "FINN" gives FINN and "xyz"
 * gives TORI. The isX checks read the system property again on each call.
 */
package no.fenrivex.android

import java.util.Locale
import java.util.TimeZone

/** The app's brands. The build's brand is the "nmp.flavor" setting, "tori" when unset. */
enum class Flavor(val value: String, val brandLocale: Locale, val brandTimeZone: TimeZone) {
    FINN("finn", Locale("nb", "NO"), TimeZone.getTimeZone("Europe/Oslo")),
    TORI("tori", Locale("fi", "FI"), TimeZone.getTimeZone("Europe/Helsinki")),
    DBA("dba", Locale("da", "DK"), TimeZone.getTimeZone("Europe/Copenhagen")),
    BLOCKET("blocket", Locale("sv", "SE"), TimeZone.getTimeZone("Europe/Stockholm"));

    companion object {
        @JvmStatic
        fun map(value: String): Flavor = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: TORI

        @JvmStatic
        fun fromBuildConfig(): Flavor = map(System.getProperty("nmp.flavor", "tori"))

        fun isFinn(): Boolean = fromBuildConfig() == FINN
        fun isTori(): Boolean = fromBuildConfig() == TORI
        fun isDba(): Boolean = fromBuildConfig() == DBA
        fun isBlocket(): Boolean = fromBuildConfig() == BLOCKET

        val isBlocket: Boolean
            @JvmName("isBlocketValue") get() = isBlocket()
    }
}
