package no.fenrivex.android.notifications.push.notificationtypes

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.reactivex.Single
import java.util.Optional
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.IntentFactory

/** What the notification types share: the intent a notification opens, the inbox style and image downloads. */
object NotificationUtils {
    const val EXTRA_NOTIFICATION_DEEPLINK = "NOTIFICATION_DEEPLINK"

    fun getNotificationIntent(context: Context, deeplink: NotificationDeeplink, intentFactory: IntentFactory): Intent =
        intentFactory.create(context).putExtra(EXTRA_NOTIFICATION_DEEPLINK, deeplink)

    fun buildInboxStyle(title: String, summary: String, lines: List<String>): NotificationCompat.InboxStyle {
        val style = NotificationCompat.InboxStyle().setBigContentTitle(title).setSummaryText(summary)
        lines.forEach { style.addLine(it) }
        return style
    }

    /** The image at [url], or empty when it can't be loaded. */
    fun download(imageLoader: RequestManager, url: String, context: Context): Single<Optional<Bitmap>> =
        Single.fromCallable { Optional.of(imageLoader.asBitmap().load(url).submit().get()) }
            .onErrorReturn { Optional.empty() }

    /** As [download], kept in no cache (a private attachment). */
    fun downloadNoCache(imageLoader: RequestManager, url: String, context: Context): Single<Optional<Bitmap>> =
        Single.fromCallable {
            Optional.of(imageLoader.asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).submit().get())
        }.onErrorReturn { Optional.empty() }
}
