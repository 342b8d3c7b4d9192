/*
 * Holds the latest Eid quarantine status as a state flow and provides a suspend call that
 * refreshes it for a user.
 */
package no.fenrivex.nmpmessaging.data.eid

import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.nmpmessaging.data.services.EidQuarantineStatusResponse

public interface MessagingEidQuarantineRepository {
  public val eidQuarantineStatusFlow: StateFlow<EidQuarantineStatusResponse?>
  public suspend fun getEidQuarantineStatus(userId: String)
}
