/*
 * Adapts a key function of index and location into an index-only key lambda for lazy lists.
 */
package com.oblera.nmp.mobility.itempage.dealer

import com.oblera.nmp.mobility.itempage.organisation.OtherLocation

class ItemKeyLambda(
    private val key: (index: Int, item: OtherLocation) -> Any,
    private val items: List<OtherLocation>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
