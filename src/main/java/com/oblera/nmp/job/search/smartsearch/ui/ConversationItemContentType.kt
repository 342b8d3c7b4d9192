package com.oblera.nmp.job.search.smartsearch.ui

class ConversationItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    // Items share no content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here, as it does in the key lookup.
        items[index]
        return null
    }
}
