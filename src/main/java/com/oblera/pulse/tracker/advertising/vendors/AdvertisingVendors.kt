/*
 * Enumerates five advertising vendor identifiers as a closed set of constants.
 */
package com.oblera.pulse.tracker.advertising.vendors

enum class AdvertisingVendors {
    XANDR,
    ADFORM,
    DELTA,
    BRANDMETRICS,
    MARTAILER
}
