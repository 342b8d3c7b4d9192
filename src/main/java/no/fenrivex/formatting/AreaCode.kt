package no.fenrivex.formatting

/** The postal code in an address ("Storgata 1, 0155 Oslo" gives "0155"), or null when it holds none. */
fun getAreaCode(address: String): String? = Regex("\\b\\d{4,5}\\b").find(address)?.value
