/*
 * Maps an aggregated job ad response to JobKeyInfo: it passes sector and extent through, turns the
 * number of positions into text and joins the location parts into one line.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

import no.fenrivex.nam2data.AggregatedJobAdResponse

/**
 * When all three location parts are empty, the location becomes "" rather than null, and the
 * bottom view still hides it.
 */
fun AggregatedJobAdResponse.toJobKeyInfo(): JobKeyInfo {
    return JobKeyInfo(
        sector = sector,
        extent = extent,
        noOfPositions = noOfPositions?.toString(),
        location = location?.let { location ->
            val streetAddress = location.streetAddress.orEmpty()
            val postalCode = location.postalCode.orEmpty()
            val postalName = location.postalName.orEmpty()

            val streetAddressLength = streetAddress.length > 0
            val postalCodeLength = postalCode.length > 0

            // Street "A", code "1", name "B" gives "A, 1 B". Street "A" with name "B" gives "A,
            // B". Code "1" with name "B" gives "1 B". A lone part stands alone.
            buildString {
                if (streetAddressLength) {
                    append(streetAddress)
                }
                if (postalCodeLength) {
                    if (streetAddressLength) append(", ")
                    append(postalCode)
                }
                if (postalName.length > 0) {
                    if (streetAddressLength && postalCodeLength) append(" ")
                    else if (streetAddressLength && !postalCodeLength) append(", ")
                    else if (!streetAddressLength && postalCodeLength) append(" ")
                    append(postalName)
                }
            }
        },
    )
}
