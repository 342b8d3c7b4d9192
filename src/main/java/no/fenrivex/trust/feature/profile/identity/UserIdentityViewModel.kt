/*
 * Turns user profile data into values ready for display. The visibility flags and the member-since
 * text are computed once, at construction, from the constructor arguments. fromDataModel builds an
 * instance from a UserProfile.
 */
package no.fenrivex.trust.feature.profile.identity

import android.content.Context
import com.oblera.nmp.trust.service.response.UserProfile
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.trust.R
import java.util.Date

/**
 * View model for a user's identity.
 */
class UserIdentityViewModel(
    context: Context,
    val name: String? = null,
    val email: String? = null,
    val profileImageUrl: String? = null,
    val verified: Boolean = false,
    memberSince: Date? = null,
    val description: String? = null,
    val loading: Boolean = false
) {
    /**
     * A null or empty name both give false.
     */
    val nameVisible: Boolean = name.isNullOrEmpty().not()
    val emailVisible: Boolean = email.isNullOrEmpty().not()
    val descriptionVisible: Boolean = description.isNullOrEmpty().not()
    val memberSinceVisible: Boolean = memberSince != null
    /**
     * Built even when memberSince is null, so the text then holds whatever formatDate gives for
     * null; memberSinceVisible says whether to show it.
     */
    val memberSinceFormatted: String = context.resources.getString(
        R.string.trust_member_since,
        FormatUtils.formatDate(memberSince, FormatUtils.DateType.YEAR)
    )

    /**
     * Copies the profile's fields under this class's names, so avatarUrl becomes profileImageUrl.
     */
    companion object {
        // email and loading keep their defaults here.
        @JvmStatic
        fun fromDataModel(context: Context, profile: UserProfile) : UserIdentityViewModel =
            UserIdentityViewModel(
                context = context,
                name = profile.name,
                profileImageUrl = profile.avatarUrl,
                verified = profile.verified,
                memberSince = profile.memberSince,
                description = profile.description
            )
    }
}
