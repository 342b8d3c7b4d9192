package com.oblera.nmp.profile.privateprofile

/** What the private profile header shows: a spinner, an error with retry, or the user's profile. */
sealed interface PrivateProfileState {
    data object LoadingState : PrivateProfileState

    data class ErrorState(val message: String? = null) : PrivateProfileState

    data class ContentState(
        val displayName: String,
        val verified: Boolean,
        val avatar: String? = null,
        val email: String? = null,
        val rating: Float? = null,
        val numberOfReviews: Int? = null,
        val verificationPromptEnabled: Boolean = false,
    ) : PrivateProfileState
}
