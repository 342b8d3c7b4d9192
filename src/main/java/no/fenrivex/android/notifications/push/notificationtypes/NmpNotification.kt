/*
 * Posts one kind of push notification from the messaging service's worker thread. Subclasses turn
 * a message into its stored row, supply the kind's unread messages and fill a builder for one
 * message or for a summary. show stores the message, reads the unread list and picks the builder
 * by the list's size. Dependencies come from Koin, and the Glide request manager is built on first
 * use.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.android.notifications.push.PushMessageRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * One kind of push notification: a received message is kept, and the notification shows it alone, or sums up
 * every unread message of the kind when there are more.
 */
abstract class NmpNotification<T : PushMessage> : KoinComponent {
    abstract val notificationType: NotificationType
    /**
     * Every post of this kind uses this id, so each post replaces the notification shown before,
     * as when a summary replaces a single message.
     */
    abstract val notificationId: Int
    /** The channel the notification is posted in. */
    abstract val group: String

    protected val pushMessageRepository: PushMessageRepository by inject()
    protected val intentFactory: IntentFactory by inject()
    protected val imageLoader: RequestManager by lazy { Glide.with(get<Context>()) }

    /**
     * show waits on this Single with blockingGet, so slow work here, such as an image download,
     * delays the post.
     */
    abstract fun enrichExpandedContent(context: Context, builder: NotificationCompat.Builder, pushMessage: T): Single<NotificationCompat.Builder>

    abstract fun goToItem(pushMessage: T, context: Context): PendingIntent

    abstract suspend fun mapToDbModel(result: T): PushMessageDb

    abstract fun singleBuilder(context: Context, builder: NotificationCompat.Builder, pushMessage: T): NotificationCompat.Builder

    abstract fun getUnreadPushMessages(): Flow<List<T>>

    abstract fun summaryBuilder(context: Context, builder: NotificationCompat.Builder, unread: Collection<T>): NotificationCompat.Builder

    /** Keeps [pushMessage] and posts the notification (runs on the messaging service's worker thread). */
    fun show(context: Context, pushMessage: T) {
        // runBlocking holds the calling thread until the insert and the first unread list are
        // done. Inserting first lets the list count the new message when getUnreadPushMessages
        // reads the stored rows.
        val unread = runBlocking {
            pushMessageRepository.insert(mapToDbModel(pushMessage))
            getUnreadPushMessages().first()
        }
        val manager = NotificationManagerCompat.from(context)
        // Android keeps an existing channel with the same id, so creating it on each show is
        // allowed; IMPORTANCE_HIGH applies only when the channel is first made.
        manager.createNotificationChannel(NotificationChannel(group, group, NotificationManager.IMPORTANCE_HIGH))
        val builder = NotificationCompat.Builder(context, group)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
        // Example: the first unread message gives a list of one and a single notification, and a
        // second gives two and a summary under the same id. An empty list also takes the single
        // path.
        val notification = if (unread.size > 1) {
            summaryBuilder(context, builder, unread)
        } else {
            enrichExpandedContent(context, singleBuilder(context, builder, pushMessage), pushMessage).blockingGet()
        }
        // When notifications are off, the message is still stored and only the post is skipped.
        if (manager.areNotificationsEnabled()) {
            try {
                manager.notify(notificationId, notification.build())
            } catch (e: SecurityException) {
                // the user has not granted the notification permission
            }
        }
    }
}
