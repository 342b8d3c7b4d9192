/*
 * Holds the two identifiers of one advertising vendor and passes them to the VendorAdIdentifiers
 * base.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers

data class BrandMetricsIdentifiers(override val ppId1: String?, override val ppId2: String?) :
    VendorAdIdentifiers(ppId1 = ppId1, ppId2 = ppId2) {

    /**
     * Replaces the generated data class text; a null identifier prints in quotes, e.g.
     * ppId1='null'.
     */
    override fun toString(): String {
        return "BrandMetricsIdentifiers{" +
                "ppId1='" + ppId1 + '\'' +
                ", ppId2='" + ppId2 + '\'' +
                '}'
    }
}
