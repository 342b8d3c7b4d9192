/*
 * Pairs two optional identifiers, ppId1 and ppId2, with value-style equality. equals requires the
 * same runtime class and equal ids, and hashCode combines both ids to match.
 */
package com.oblera.pulse.tracker.advertising

open class VendorAdIdentifiers(
    open val ppId1: String?,
    open val ppId2: String?
) {
    override fun toString(): String {
        return "AdvertisingIdentifiers{" +
            "ppId1='" + ppId1 + '\'' +
            ", ppId2='" + ppId2 + '\'' +
            '}'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VendorAdIdentifiers

        if (ppId1 != other.ppId1) return false
        if (ppId2 != other.ppId2) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id contributes 1, so two null ids give (31 + 1) * 31 + 1 = 993.
        var result = 31 + (ppId1?.hashCode() ?: 1)
        result = 31 * result + (ppId2?.hashCode() ?: 1)
        return result
    }
}
