package no.fenrivex.mypage.settings.follow

/** What the follow settings screen shows: a spinner while loading, the switch, and an error snackbar. */
data class FollowSettingsState(
    val loading: Boolean = true,
    val allowFollowers: Boolean = false,
    val showError: Boolean = false,
)
