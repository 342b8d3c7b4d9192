/*
 * Returns the first value of the first entry with the given key, or null.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

fun List<GamTargeting>.firstOrNull(key: String): String? {
    return firstOrNull { it.key == key }?.value?.firstOrNull()
}
