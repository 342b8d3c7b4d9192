package no.fenrivex.users

/** What an object page does from its seller's profile: open the seller's profile or reviews, or log in. */
interface UserProfileCallback {
    val showProfile: (userId: String) -> Unit
    val showPublicFeedbacks: (userSdrn: String) -> Unit
    val navigateToLogin: () -> Unit
        get() = {}
}
