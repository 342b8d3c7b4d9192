package no.fenrivex.nmpmessaging.data.eid

import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.domain.EIDStatus

/** Whether the user must verify with eID before messaging; null until known. */
interface MessagingEidStatusRepository {
    suspend fun getEidStatus()

    fun getEidStatusFlow(): StateFlow<EIDStatus?>
}

val MessagingEidStatusRepository.eidStatusFlow: StateFlow<EIDStatus?> get() = getEidStatusFlow()
