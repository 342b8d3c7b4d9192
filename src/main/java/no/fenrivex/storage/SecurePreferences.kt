package no.fenrivex.storage

import java.util.Base64

/** Reads the keys that the build settings hold in Base64. */
object SecurePreferences {
    @JvmStatic
    fun decode(value: String): ByteArray = Base64.getDecoder().decode(value)
}
