/*
 * Resolves a prefixed, uppercased key from the environment, JVM system properties, a
 * SECRET_-prefixed environment variable and then the given map, in that order, returning the first
 * non-null value.
 */
package no.ralrizo.search.db

internal class ConfigProvider(private val prefix: String, private val configuration: Map<String, String>) {
    fun getProperty(name: String) = getPropertyFromSequence(withPrefix(name))

    fun getOrThrow(name: String) = getProperty(name) ?: throw IllegalStateException("Missing required configuration ${withPrefix(name)}")

    private fun getPropertyFromSequence(name: String) = sequenceOf(System.getenv(name), System.getProperty(name), getSecret(name), configuration[name]).firstOrNull { it != null }

    /**
     * Example: prefix "PGSQL_db-1_" and name "user" give "PGSQL_DB_1_USER".
     */
    private fun withPrefix(name: String) = "$prefix$name".uppercase().replace("\\W".toRegex(), "_")

    private fun getSecret(name: String): String? {
        return System.getenv("SECRET_" + name)
    }
}
