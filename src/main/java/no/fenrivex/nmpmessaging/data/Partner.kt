/*
 * Holds a conversation partner's profile fields and turns the private image URL into square avatar
 * URLs at a requested pixel size.
 */
package no.fenrivex.nmpmessaging.data

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.nmpmessaging.data.services.UserStatus

data class Partner(
    val id: String?,
    val name: String?,
    private val imageUrl: String?,
    val isEidVerified: Boolean = false,
    val ratingCount: Int? = null,
    val ratingScore: String? = null,
    val memberSince: Int? = null,
    val anonymous: Boolean = false,
    val userStatus: UserStatus = UserStatus.PRESENT,
) {
    /** The avatar at its default size. */
    @get:JvmName("avatarAtDefaultSize")
    val avatar: String? get() = getAvatar()

    /**
     * Java callers get both this and a no-argument overload; the avatar getter's JvmName keeps it
     * from clashing with that overload. A null imageUrl returns null.
     */
    @JvmOverloads
    fun getAvatar(size: Int = 80): String? = imageUrl?.let { UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(size, size) }
}
