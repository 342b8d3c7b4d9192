/*
 * Turns the front-page Oikotie section experiment's JSON payload into an OikotieSectionPayload. It
 * returns null when experiments are not active, when no payload exists under that key, or when
 * mapping fails.
 */
@file:JvmName("OikotieSectionPayloadKt")

package com.oblera.nmp.foundation.amplitude.payloads

import com.fasterxml.jackson.core.JsonProcessingException
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.Experiments

import no.fenrivex.json.JsonUtils

fun Experiments.getOikotieSectionPayload(nmpLogWrapper: NmpLogWrapper): OikotieSectionPayload? {
  if (this !is Experiments.ActiveExperiments) {
    return null
  }
  return try {
    // Jackson maps the stored JSON tree onto the data class, reading "description" into location.
    // A missing payload short-circuits to null.
    payloads?.get(AmplitudeExperiment.FRONTPAGE_OIKOTIE_SECTION)?.let { payload ->
      JsonUtils.objectMapper.treeToValue(payload, OikotieSectionPayload::class.java)
    }
  } catch (jsonException: JsonProcessingException) {
    nmpLogWrapper.d(
      tag = "getOikotieSectionPayload",
      message = "Failed to parse Oikotie section payload: $payloads Exception: $jsonException",
    )
    // Mapping failures are logged at debug level together with the full payloads map and then
    // reported as null rather than thrown.
    null
  } catch (argumentException: IllegalArgumentException) {
    nmpLogWrapper.d(
      tag = "getOikotieSectionPayload",
      message = "Failed to get Oikotie section payload: $payloads Exception: $argumentException",
    )
    // Same null result as the parse failure, distinguished only by the log message.
    null
  }
}
