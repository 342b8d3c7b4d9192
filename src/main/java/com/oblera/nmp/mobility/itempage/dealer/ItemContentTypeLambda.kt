package com.oblera.nmp.mobility.itempage.dealer

import com.oblera.nmp.mobility.itempage.organisation.OtherLocation

class ItemContentTypeLambda(
    private val items: List<OtherLocation>,
) : (Int) -> Any? {
    // Items have no content type; the item is still looked up for the index
    override fun invoke(it: Int): Any? {
        // Throws for an out-of-range index, like the key lookup.
        items[it]
        return null
    }
}
