/*
 * Declares the consent operations: building a message URL from a name and SpidInfo, fetching given
 * consents as a Single, and recording consent or legitimate-interest actions as Completables.
 */
package no.fenrivex.android.consent

import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.urlcommon.MutableFinnUrl

interface Consents {
    /**
     * eventType is "SHOW" unless the caller passes another value.
     */
    fun showMessageEcUrl(
        name: String,
        spidInfo: SpidInfo,
        eventType: String = "SHOW",
    ): MutableFinnUrl

    fun getGivenConsents(): Single<GivenConsentsResponse>

    fun giveConsent(
        definition: ConsentDefinition,
        action: ConsentStatus.Action,
        actionText: String = "",
        purpose: Purpose? = null,
    ): Completable

    fun actOnLegitimateInterest(
        purpose: Purpose,
        action: ConsentStatus.Action,
        actionText: String = "",
    ): Completable
}
