/*
 * PendingIntent flag pairs. From Android 12, a PendingIntent needs an explicit mutable or
 * immutable flag.
 */
package no.fenrivex.androidutils

import android.app.PendingIntent

object PendingIntentUtils {
    @JvmStatic
    fun flagsCancelCurrentMutable(): Int = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE

    @JvmStatic
    fun flagsUpdateCurrentImmutable(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
