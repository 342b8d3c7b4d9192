/*
 * Adds a nullable adId to the two-value ppId holder, and adId takes part in data-class equality
 * and in toString.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers

data class XandrAdIdentifiers(override val ppId1: String?, override val ppId2: String?, val adId: String?) :
    VendorAdIdentifiers(ppId1 = ppId1, ppId2 = ppId2) {

    /**
     * Null values print as 'null' within quotes.
     */
    override fun toString(): String {
        return "XandrAdIdentifiers{" +
                "ppId1='" + ppId1 + '\'' +
                ", ppId2='" + ppId2 + '\'' +
                ", adId='" + adId + '\'' +
                '}'
    }
}
