/*
 * Fetches a user's Eid quarantine status from the inbox service and publishes it through a state
 * flow that starts as null. Each fetch replaces the held value, and a failed fetch is logged and
 * sets the value to null. Collectors therefore cannot tell a failure from no fetch yet.
 */
package no.fenrivex.nmpmessaging.data.eid

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.fenrivex.nmpmessaging.data.services.EidQuarantineStatusResponse
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService

public class DefaultMessagingEidQuarantineRepository(
  private val messagingInboxService: MessagingInboxService,
) : MessagingEidQuarantineRepository {

  override val eidQuarantineStatusFlow: StateFlow<EidQuarantineStatusResponse?>
    get() = cachedResponse.asStateFlow()

  private var cachedResponse = MutableStateFlow<EidQuarantineStatusResponse?>(null)

  override suspend fun getEidQuarantineStatus(userId: String) {
    when (val getEidQuarantineStatus = messagingInboxService.getEidQuarantineStatus(userId)) {
      is Either.Left -> {
        NmpLog.e(this,
          "Error fetching quarantine status",
          getEidQuarantineStatus.value)
        // A failure clears any earlier status instead of keeping the old one.
        cachedResponse.emit(null)
      }
      is Either.Right -> {
        cachedResponse.emit(getEidQuarantineStatus.value)
      }
    }
  }
}
