/*
 * Turns the experiment state into a buyer protection value for the object page. An
 * ActiveBuyerProtection comes only from active experiments that both have a variant for the
 * ship-it shield payload experiment and hold a payload for it. Every other path falls back to
 * NoActiveBuyerProtection.
 */
package no.fenrivex.bap.util

import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.Experiments
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment
import no.fenrivex.transactiontorget.objectpage.fiksferdig.BuyerProtection
import no.fenrivex.transactiontorget.objectpage.fiksferdig.Modal

fun getBuyerProtection(experiments: Experiments): BuyerProtection {
    return when (experiments) {
        is Experiments.ActiveExperiments -> {
            val experiment =
                getVariantForExperiment(experiments, AmplitudeExperiment.RECOM_SHIP_IT_SHIELD_PAYLOAD)
            // The variant only gates the feature, and the texts come from the payloads map, so a
            // variant without a stored payload still ends as NoActiveBuyerProtection.
            if (experiment != null) {
                mapBuyerProtection(experiments) ?: BuyerProtection.NoActiveBuyerProtection
            } else {
                BuyerProtection.NoActiveBuyerProtection
            }
        }

        Experiments.NoActiveExperiments -> {
            BuyerProtection.NoActiveBuyerProtection
        }
    }
}

private fun mapBuyerProtection(activeExperiments: Experiments.ActiveExperiments): BuyerProtection? {
    // A null payloads map or a missing entry gives NoActiveBuyerProtection, while a missing modal
    // still builds a Modal with all three fields null.
    return activeExperiments.payloads?.get(AmplitudeExperiment.RECOM_SHIP_IT_SHIELD_PAYLOAD)?.let { payload ->
        BuyerProtection.ActiveBuyerProtection(
            payload.title,
            payload.description,
            payload.linkText,
            Modal(
                payload.modal?.linkText,
                payload.modal?.points,
                payload.modal?.title,
            )
        )
    } ?: BuyerProtection.NoActiveBuyerProtection
}
