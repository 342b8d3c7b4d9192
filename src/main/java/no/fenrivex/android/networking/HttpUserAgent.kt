/*
 * Builds the app's User-Agent string once in init and returns it from toString. The brand comes
 * from Flavor.map("tori") and selects the two app identifiers that fill the format.
 */
package no.fenrivex.android.networking

import android.os.Build
import no.fenrivex.android.Flavor
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.androidutils.ui.toLowerCase
import java.util.Locale

/**
 * Class that holds a computed user agent for the app.
 */
class HttpUserAgent {
    private val brandFlavor: Flavor = Flavor.map("tori")
    /**
     * This `when` has no else branch, so these four cases cover every Flavor value.
     */
    private val androidAppId: String = when (brandFlavor) {
        Flavor.FINN -> "FinnApp_And"
        Flavor.TORI -> "ToriApp_And"
        Flavor.DBA -> "DbaApp_And"
        Flavor.BLOCKET -> "BlocketApp_And"
    }
    private val nativeAppId: String = when (brandFlavor) {
        Flavor.FINN -> "FINNNativeApp"
        Flavor.TORI -> "ToriNativeApp"
        Flavor.DBA -> "DbaNativeApp"
        Flavor.BLOCKET -> "BlocketNativeApp"
    }

    private val userAgent: String

    init {
        val sb = StringBuilder()
        val release = Build.VERSION.RELEASE
        // Locale.toString lowercased, e.g. en_US becomes en_us.
        val locale = Locale.getDefault().toString().toLowerCase()
        val model = Build.MODEL
        val buildId = Build.ID

        // The result looks like "ToriApp_And/<versionName> (Linux; U; Android <release>; en_us;
        // <model> Build/<id>) ToriNativeApp(UA spoofed for tracking) ToriApp_And".
        sb.append(
            String.format(
                "%s/%s (Linux; U; Android %s; %s; %s Build/%s) %s(UA spoofed for tracking) %s",
                androidAppId, AppVersion.versionName, release, locale, model, buildId, nativeAppId, androidAppId
            )
        )
        userAgent = sb.toString()
    }

    override fun toString(): String {
        return userAgent
    }
}
