package no.fenrivex.android.networking

/** Typed reads from the untyped maps that JSON cells are parsed into. */
object HashUtils {
    @JvmStatic
    fun getString(map: Map<*, *>, key: String): String? = map[key]?.toString()

    @JvmStatic
    fun getDouble(map: Map<*, *>, key: String): Double = when (val value = map[key]) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull() ?: 0.0
        else -> 0.0
    }

    @JvmStatic
    fun getBoolean(map: Map<*, *>, key: String): Boolean = when (val value = map[key]) {
        is Boolean -> value
        is String -> value.toBoolean()
        else -> false
    }
}
