package no.fenrivex.nmpmessaging.data

/** The logged-in user, as the messaging server knows it. */
interface UserInfoProvider {
    fun getUserId(): String
}
