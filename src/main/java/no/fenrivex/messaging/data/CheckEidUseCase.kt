package no.fenrivex.messaging.data

import no.fenrivex.android.domain.EIDStatus
import no.fenrivex.nmpmessaging.data.eid.MessagingEidStatusRepository

/** Whether the user must verify with eID before messaging, asked from the server. */
class CheckEidUseCase(private val messagingEidStatusRepository: MessagingEidStatusRepository) {
    suspend operator fun invoke(): Boolean {
        messagingEidStatusRepository.getEidStatus()
        return messagingEidStatusRepository.getEidStatusFlow().value == EIDStatus.REQUIRED
    }
}
