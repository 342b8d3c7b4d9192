/*
 * Resolves the brand once, when the companion is initialized: first NMP_BRAND, then the brand key
 * in commons-search-servers.ini, else FINN.
 */
package no.ralrizo.search

import org.constretto.util.StaticlyCachedConfiguration

class BrandManager {
    companion object {
        val brand = try {
            // An unset variable or unknown name makes this throw, which falls through to the
            // config file.
            Brand.valueOf(System.getenv("NMP_BRAND"))
        } catch (e: Exception) {
            try {
                Brand.valueOf(StaticlyCachedConfiguration.config("classpath:commons-search-servers.ini").evaluateToString("brand"))
            } catch (e: Exception) {
                Brand.FINN
            }
        }
    }
}
