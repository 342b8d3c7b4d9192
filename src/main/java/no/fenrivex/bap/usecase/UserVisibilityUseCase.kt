/*
 * Decides how the current user appears on an ad. Signed-out users get SignedOut without a profile
 * lookup; otherwise the profile's anonymous flag picks Anonymous or Private.
 */
package no.fenrivex.bap.usecase

import arrow.core.Either
import com.oblera.nmp.trust.service.ProfileOrcService
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.nam2data.RecommerceAdViewData

public class UserVisibilityUseCase(
    private val profileOrcService: ProfileOrcService,
) {
    public suspend fun getUserVisibility(
        ad: RecommerceAdViewData,
        isLoggedIn: Boolean,
    ): UserVisibility? {
        if (!isLoggedIn) {
            return UserVisibility.SignedOut
        }
        // A failed profile lookup (Left) gives null rather than an error, so callers receive no
        // visibility state.
        return when (
            val profile = profileOrcService.itemWithProfile(ad.meta.adId.toString())
        ) {
            is Either.Left -> null
            is Either.Right -> if (profile.value.anonymous) {
                UserVisibility.Anonymous
            } else {
                UserVisibility.Private
            }
        }
    }
}
