/*
 * Data holder for two nullable ppId values, typed as VendorAdIdentifiers so it can be handled with
 * the other identifier classes.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers

data class MartailerIdentifiers(override val ppId1: String?, override val ppId2: String?) :
    VendorAdIdentifiers(ppId1 = ppId1, ppId2 = ppId2) {

    /**
     * Null values appear as 'null' within quotes.
     */
    override fun toString(): String {
        return "MartailerIdentifiers{" +
                "ppId1='" + ppId1 + '\'' +
                ", ppId2='" + ppId2 + '\'' +
                '}'
    }
}
