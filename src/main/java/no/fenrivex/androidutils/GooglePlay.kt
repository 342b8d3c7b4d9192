package no.fenrivex.androidutils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The app's page in the Play Store. */
object GooglePlay {
    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    /** Opens the store listing of this app, or runs [onNotFound] when no store app can show it. */
    @JvmStatic
    fun goToAppListing(context: Context, onNotFound: () -> Unit) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${getPackageName(context)}"))
        if (!ActivityUtils.safeStartActivity(context, intent)) onNotFound()
    }
}
