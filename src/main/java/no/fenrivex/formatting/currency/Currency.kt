package no.fenrivex.formatting.currency

/** The currencies prices are shown in. */
enum class Currency {
    NOK,
    DKK,
    SEK,
    EUR;

    companion object {
        /** The currency with this ISO code, in any case; euro for an unknown code. */
        @JvmStatic
        fun from(code: String): Currency = entries.firstOrNull { it.name.equals(code, ignoreCase = true) } ?: EUR
    }
}
