package no.fenrivex.trust.core.repository.datasource

/** The trust services take the user's token as a bearer token. */
object DataSourceUtils {
    fun makeBearerToken(token: String): String = "Bearer $token"
}
