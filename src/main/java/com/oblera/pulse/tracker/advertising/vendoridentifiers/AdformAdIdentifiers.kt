/*
 * Data holder pairing two nullable ppId values under the VendorAdIdentifiers base type.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers

import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers

data class AdformAdIdentifiers(override val ppId1: String?, override val ppId2: String?) :
    VendorAdIdentifiers(ppId1 = ppId1, ppId2 = ppId2) {

    /**
     * A null field prints as 'null' inside the quotes, the same as the literal string "null".
     */
    override fun toString(): String {
        return "AdformAdIdentifiers{" +
                "ppId1='" + ppId1 + '\'' +
                ", ppId2='" + ppId2 + '\'' +
                '}'
    }
}
