package no.fenrivex.android.track

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Wraps this share intent in a chooser that reports the picked target to
 * [ObjectShareCallbackReceiver], which tracks the share.
 */
fun Intent.createShareIntent(
    context: Context,
    adId: Long,
    title: String,
    pulseVertical: PulseVertical,
): Intent {
    val callback = Intent(context, ObjectShareCallbackReceiver::class.java)
        .putExtra("AD_ID", adId)
        .putExtra("VERTICAL", pulseVertical.vertical)
        .putExtra("SUB_VERTICAL", pulseVertical.subVertical)
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        adId.toInt(),
        callback,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
    )
    return Intent.createChooser(this, title, pendingIntent.intentSender)
}
