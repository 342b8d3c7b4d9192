/*
 * Turns the buy-now opt-in experiment's JSON payload into a BuyNowPayload. It returns null when
 * experiments are not active, when no payload exists under that key, or when mapping fails.
 */
@file:JvmName("BuyNowPayloadKt")

package com.oblera.nmp.foundation.amplitude.payloads

import com.fasterxml.jackson.core.JsonProcessingException
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.Experiments

import no.fenrivex.json.JsonUtils

fun Experiments.getBuyNowPayload(nmpLogWrapper: NmpLogWrapper): BuyNowPayload? {
  if (this !is Experiments.ActiveExperiments) {
    return null
  }
  return try {
    // Jackson converts the stored JSON tree into the data class. A null payload skips the
    // conversion and yields null.
    payloads?.get(AmplitudeExperiment.RECOM_TRANSACTION_BUY_NOW_OPT_IN)?.let { payload ->
      JsonUtils.objectMapper.treeToValue(payload, BuyNowPayload::class.java)
    }
  } catch (jsonException: JsonProcessingException) {
    nmpLogWrapper.d(
      tag = "getBuyNowPayload",
      message = "Failed to parse buy now payload: $payloads Exception: $jsonException",
    )
    // A parse or mapping failure is logged at debug level with the whole payloads map and becomes
    // null, so callers only see absence.
    null
  } catch (argumentException: IllegalArgumentException) {
    nmpLogWrapper.d(
      tag = "getBuyNowPayload",
      message = "Failed to get buy now payload: $payloads Exception: $argumentException",
    )
    // Same outcome as the parse failure, logged under a different message.
    null
  }
}
