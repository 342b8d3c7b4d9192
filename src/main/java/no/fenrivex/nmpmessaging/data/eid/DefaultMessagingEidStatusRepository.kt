/*
 * Fetches an EID status from the messaging service and keeps the latest result in a state flow
 * that callers read through a read-only view. Each getEidStatus call replaces the cached value: a
 * successful fetch stores the status, and a failure is logged and clears it to null.
 */
package no.fenrivex.nmpmessaging.data.eid

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.fenrivex.android.domain.EIDStatus
import no.fenrivex.nmpmessaging.data.services.MessagingEidService

class DefaultMessagingEidStatusRepository(
    private val messagingEidService: MessagingEidService
) : MessagingEidStatusRepository {

    private var cachedResponse = MutableStateFlow<EIDStatus?>(null)

    override suspend fun getEidStatus() {
        val response: Either<Throwable, EIDStatus> = messagingEidService.getEidStatus()
        if (response.isRight()) {
            val status = response.getOrNull()
            cachedResponse.emit(status)
        }

        if (response.isLeft()) {
            val error = response.leftOrNull()
            NmpLog.e(this, "Error fetching quarantine status: %s", error ?: "unknown")
            cachedResponse.emit(null)
        }
    }

    override fun getEidStatusFlow(): StateFlow<EIDStatus?> {
        // Collectors get the current value at once and then each later change; because StateFlow
        // skips a value equal to the current one, a repeated identical status is not re-emitted.
        return cachedResponse.asStateFlow()
    }
}
