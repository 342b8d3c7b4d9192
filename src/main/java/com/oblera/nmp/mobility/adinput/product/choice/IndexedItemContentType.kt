/*
 * Returns null for every in-range index; the item read makes an out-of-range index throw.
 */
package com.oblera.nmp.mobility.adinput.product.choice

/**
 * インデックスに対応するアイテムの contentType を返す（常に null）。
 */
private class IndexedItemContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
