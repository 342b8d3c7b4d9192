package no.fenrivex.ui.components.avatar

/** The avatar of a user profile. */
class AvatarViewModel {
    companion object {
        /** True when the user has no picture of their own: no address, or the service's default image. */
        fun isDefaultAvatarUrl(url: String?): Boolean =
            url.isNullOrBlank() || url.substringAfterLast('/').startsWith("default")
    }
}
