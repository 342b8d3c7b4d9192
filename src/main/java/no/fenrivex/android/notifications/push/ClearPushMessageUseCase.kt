/*
 * Dismisses one push notification and forgets it. The system notification with tag referenceId and
 * id notificationId is cancelled first. The stored entry is then removed, by conversation for
 * FINNBOX and by id for every other type.
 */
package no.fenrivex.android.notifications.push

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationManagerCompat
import arrow.core.Either
import no.fenrivex.android.util.crashes.IAssertUtils

@StabilityInferred(parameters = 0)
class ClearPushMessageUseCase(
    private val context: Context,
    private val pushMessageRepository: PushMessageRepository,
    private val assertUtils: IAssertUtils,
) {

    suspend operator fun invoke(
        notificationType: NotificationType,
        referenceId: String,
        notificationId: Int,
    ) {
        // A failure in either step is reported through assertUtils and does not reach the caller;
        // if the repository step fails, the notification stays cancelled.
        Either.catch {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(referenceId, notificationId)

            when (notificationType) {
                NotificationType.FINNBOX -> pushMessageRepository.clearConversationById(referenceId)
                else -> pushMessageRepository.clearById(referenceId)
            }
        }.onLeft { throwable ->
            assertUtils.sendException(throwable)
        }
    }
}
