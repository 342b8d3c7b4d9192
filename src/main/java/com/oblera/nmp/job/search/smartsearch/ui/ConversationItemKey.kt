/*
 * Wraps a key function over index and item into an index-only lookup.
 */
package com.oblera.nmp.job.search.smartsearch.ui

class ConversationItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key.invoke(index, items[index])
}
