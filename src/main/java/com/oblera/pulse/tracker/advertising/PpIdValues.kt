/*
 * Holds the advertising identifier pairs for five vendors, each of which may be null. equals,
 * hashCode and toString are written out by hand and cover all five fields.
 */
package com.oblera.pulse.tracker.advertising

data class PpIdValues(
    val xandr: VendorAdIdentifiers?,
    val adform: VendorAdIdentifiers?,
    val delta: VendorAdIdentifiers?,
    val brandmetrics: VendorAdIdentifiers?,
    val martailer: VendorAdIdentifiers?
) {
    override fun toString(): String {
        return "PpIdValues{xandr=" + xandr + ", adform=" + adform + ", delta=" + delta +
            ", brandmetrics=" + brandmetrics + ", martailer=" + martailer + "}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes first, then each vendor field with its own equals; two null
        // fields count as equal.
        if (other == null || PpIdValues::class.java != other.javaClass) return false

        other as PpIdValues

        if (xandr != other.xandr) return false
        if (adform != other.adform) return false
        if (brandmetrics != other.brandmetrics) return false
        if (martailer != other.martailer) return false

        return delta == other.delta
    }

    override fun hashCode(): Int {
        // A null field contributes 1 instead of a hash. With all five fields null the steps run
        // 32, 993, 30784, 954305, 29583456, so every all-null instance hashes alike.
        var result = 31 + (xandr?.hashCode() ?: 1)
        result = 31 * result + (adform?.hashCode() ?: 1)
        result = 31 * result + (delta?.hashCode() ?: 1)
        result = 31 * result + (brandmetrics?.hashCode() ?: 1)
        result = 31 * result + (martailer?.hashCode() ?: 1)
        return result
    }
}
