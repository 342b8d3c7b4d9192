/*
 * Resolves the Namespace once, when the companion is initialised, from the comma-separated
 * CONSTRETTO_TAGS environment variable.
 */
package no.ralrizo.search

import java.util.Locale

class NamespaceManager {
    companion object {
        val namespace: Namespace? = resolveNamespace()

        private fun resolveNamespace(): Namespace? {
            return try {
                val constrettoTags = System.getenv("CONSTRETTO_TAGS")
                // If the variable is unset, the null value throws NullPointerException here, which
                // yields RECOMMERCE.
                val tags = constrettoTags.split(",")
                var namespace: Namespace? = null
                // The first tag naming a known namespace wins
                for (tag in tags) {
                    // Tags are upper-cased but not trimmed, so "recommerce" matches and "
                    // recommerce" does not.
                    try {
                        namespace = Namespace.valueOf(tag.uppercase(Locale.ROOT))
                    } catch (ignore: Exception) {
                    }
                    if (namespace != null) break
                }

                namespace
            } catch (e: NullPointerException) {
                Namespace.RECOMMERCE
            } catch (ignore: Exception) {
                null
            }
        }
    }
}
