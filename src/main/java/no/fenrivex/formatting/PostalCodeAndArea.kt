package no.fenrivex.formatting

/** "0562 Oslo": the postal code and the area's name, either alone when the other is missing; null when both are. */
fun postalCodeAndArea(postalCode: String?, postalName: String?): String? =
    listOfNotNull(postalCode?.takeIf { it.isNotBlank() }, postalName?.takeIf { it.isNotBlank() })
        .takeIf { it.isNotEmpty() }
        ?.joinToString(" ")
