/*
 * Koin bindings for push messages: one Room database with its DAO and the repository over it, the
 * gateway service and handler that register this device, and the resolver that maps types to
 * notifications.
 */
package no.fenrivex.android.notifications

import no.fenrivex.android.notifications.push.ClearPushMessageUseCase
import androidx.room.Room
import no.fenrivex.android.notifications.push.NotificationResolver
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.messaging.notification.FinnboxNotification
import no.fenrivex.android.notifications.push.PushMessageDatabase
import no.fenrivex.android.notifications.push.PushMessageRepository
import org.koin.android.ext.koin.androidContext
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.fcm.data.FCMDeviceHandler
import no.fenrivex.fcm.data.RegisterDeviceService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** Push messages, their badge count and tracking, and this device's registration for push. */
val notificationsModule = module {
    // Room database file "push_messages", made once; the DAO below comes from this one instance.
    single { Room.databaseBuilder(androidContext(), PushMessageDatabase::class.java, "push_messages").build() }
    single { get<PushMessageDatabase>().pushMessageDao() }
    single { PushMessageRepository(get()) }
    // A factory, so each request gets a new ClearPushMessageUseCase.
    factory { ClearPushMessageUseCase(androidContext(), get(), get()) }
    single { NotificationCountCollector(get()) }
    single { NotificationTracking(get()) }
    // Needs a Retrofit bound under the name "gw".
    single { get<Retrofit>(named("gw")).create(RegisterDeviceService::class.java) }
    single { FCMDeviceHandler(get(), get()) }
    single { IntentFactory() }
    // Only FINNBOX has a notification, so resolve returns null for every other type.
    single { NotificationResolver(mapOf(NotificationType.FINNBOX to FinnboxNotification())) }
}
