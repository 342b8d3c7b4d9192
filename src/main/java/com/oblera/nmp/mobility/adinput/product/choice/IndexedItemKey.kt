/*
 * Turns an (index, item) key function into an index-only one by looking up items[index].
 */
package com.oblera.nmp.mobility.adinput.product.choice

/**
 * インデックスから (index, item) を引数とするキー関数を呼び出す。
 */
private class IndexedItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
