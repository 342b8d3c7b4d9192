/*
 * Value type holding two nullable ppId values as a VendorAdIdentifiers, with equality generated
 * from both.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers

data class DeltaAdIdentifiers(override val ppId1: String?, override val ppId2: String?) :
        VendorAdIdentifiers(ppId1 = ppId1, ppId2 = ppId2) {

    /**
     * Replaces the generated data-class string, and renders null fields as 'null' in quotes.
     */
    override fun toString(): String {
        return "DeltaAdIdentifiers{" +
                "ppId1='" + ppId1 + '\'' +
                ", ppId2='" + ppId2 + '\'' +
                '}'
    }
}
